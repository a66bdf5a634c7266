#!/usr/bin/env bash
# Android part of the Maven build, run by maven-antrun-plugin in generate-sources:
#  1. explode every AAR that maven-dependency-plugin copied into target/aars and
#     unpack its classes.jar (and libs/*.jar) into target/classes, so that kotlinc,
#     javac and surefire see the classes;
#  2. merge the app manifest with every AAR manifest (Google's manifest-merger,
#     classpath in $MERGER_CP) into target/aapt/AndroidManifest.xml;
#  3. link the app's res/ and every AAR's res/ with Debian's aapt (v1) against the
#     API-29 framework-res.apk: the app's R.java into target/generated-sources/aapt
#     and a resources apk (with the assets) that Robolectric loads (binary resources);
#  4. an R.java for every library package, holding the symbols of its R.txt with
#     the ids aapt gave them: what --extra-packages does, at 1/45 of the source
#     (3.5 MB instead of 158 MB of R.java here; javac 2 s instead of 24 s).
set -euo pipefail

BASEDIR=${1:?basedir}
OUT=${2:?build directory}
APP_ID=${3:?application id}
AARS=$OUT/aars
EXPLODED=$OUT/aar-exploded
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/aapt
APK=$OUT/aapt/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVA=${JAVA:-java}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$OUT/aapt"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$OUT/aapt"

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
manifests=()
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  d=$EXPLODED/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/MANIFEST.MF'
  done
  manifests+=("$d/AndroidManifest.xml")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg $d/R.txt")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt v1 knows neither aapt2's <id name=".."/> shorthand nor a format on an
  # android: attribute inside <declare-styleable> (constraintlayout 2.x), and
  # framework-res (API 29) has no android:lStar (API 31, androidx.core 1.7+)
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e '/name="android:lStar"/d' \
    -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  # aapt v1 wants an id declared before a layout names it with @id/ (no +):
  # declare every id of the library's R.txt
  if [ -s "$d/R.txt" ]; then
    mkdir -p "$d/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      awk '$2 == "id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $3 }' "$d/R.txt"
      echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  fi
  res_args+=(-S "$d/res")
done

# Robolectric takes the PackageManager's view (application meta-data, Firebase's
# ComponentDiscoveryService, ...) from the manifest inside the resources apk
"$JAVA" -cp "${MERGER_CP:?classpath of com.android.tools.build:manifest-merger}" \
  com.android.manifmerger.Merger \
  --main "$BASEDIR/src/main/AndroidManifest.xml" \
  --libs "$(IFS=:; echo "${manifests[*]}")" \
  --property PACKAGE="$APP_ID" \
  --remove-tools-declarations --log WARNING \
  --out "$OUT/aapt/AndroidManifest.xml"

assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/aapt/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${assets[@]}" \
  --output-text-symbols "$OUT/aapt" \
  -J "$GEN" \
  -F "$APK"
set +x

for entry in "${pkgs[@]}"; do
  pkg=${entry%% *} rtxt=${entry#* }
  [ -s "$rtxt" ] || continue
  dir=$GEN/${pkg//.//}
  [ -f "$dir/R.java" ] && continue            # two AARs, one package
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; t[k] = $1; v[k] = $1 == "int[]" ? substr($0, index($0, "{")) : $4; next }
    {
      k = $2 " " $3
      if (!(k in t)) { missing++; next }      # stale symbol of an older dependency
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "    public static final " t[k] " " $3 " = " v[k] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}"
      if (missing) printf "%s: %d symbols of its R.txt are in no resource table, left out\n", pkg, missing > "/dev/stderr"
    }' "$OUT/aapt/R.txt" "$rtxt" > "$dir/R.java"
done
