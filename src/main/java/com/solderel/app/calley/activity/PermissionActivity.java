/*
 * Guides the user through three grants: reading the call log, reading phone state and drawing over
 * other apps. Tapping a card either requests the permission or, if it is already held, marks the
 * card and shows a toast. Runtime answers arrive in onRequestPermissionsResult, while the overlay
 * grant is checked again in onResume after the user returns from system settings. The continue
 * button opens HomeActivity only once both runtime permissions are granted and popOver is "yes".
 */
package com.solderel.app.calley.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solderel.app.calley.R;

public class PermissionActivity extends AppCompatActivity {
    private static final String TAG = "TAG_PERMISSION";
    CardView calllogCard,phoneStateCard,popUpCard;
    /**
     * Set to "yes" in onRequestPermissionsResult when the matching runtime permission is granted.
     */
    private String callLog="";
    private String phoneState="";
    /**
     * Gates the continue button. onResume or checkPermission set it to "yes" when
     * Settings.canDrawOverlays reports the overlay grant, and this class never resets it.
     */
    private String popOver="";
    /**
     * Request code sent with the overlay settings intent in checkPermission.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;
    public static final String PERMISSION_PAGE = "permission_page";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        calllogCard = findViewById(R.id.calllogCard);
        phoneStateCard = findViewById(R.id.phoneStateCard);
        popUpCard = findViewById(R.id.popUpCard);
        findViewById(R.id.calllog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRuntimePermission has a side effect. When the permission is missing, it
                // starts the system request and returns false, so the card gets marked later by
                // onRequestPermissionsResult rather than here.
                if(getRuntimePermission()){
                    calllogCard.setBackgroundResource(R.drawable.card_bg);
                    Toast.makeText(PermissionActivity.this, R.string.permisson_given, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.phonesate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getRuntimeStatePermission()){
                    phoneStateCard.setBackgroundResource(R.drawable.card_bg);
                    Toast.makeText(PermissionActivity.this, R.string.permisson_given, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    checkPermission();
                }

        });
        findViewById(R.id.movetohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first missing grant shows the same toast. The
                // overlay check reads popOver rather than asking Settings again.
                if(ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_CALL_LOG)!= PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(PermissionActivity.this, R.string.all_permissin, Toast.LENGTH_SHORT).show();

                }else if(ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(PermissionActivity.this, R.string.all_permissin, Toast.LENGTH_SHORT).show();

                }else if(!(popOver.equals("yes"))){
                    Toast.makeText(PermissionActivity.this, R.string.all_permissin, Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent intent = new Intent(PermissionActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task with
                    // the same affinity, so pressing back from HomeActivity does not return here.
                    PermissionActivity.this.finishAffinity();

                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

            // Runs on first display and on every return, including the return from the overlay
            // settings screen that checkPermission opens, so granting there marks the card when
            // the user comes back.
            if (Settings.canDrawOverlays(this)) {
                popUpCard.setBackgroundResource(R.drawable.card_bg);
                popOver = "yes";
            }

    }
    /** this method used to take asked Runtime permission from user **/


    private boolean getRuntimePermission() {
        if (ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            // Request code 123 is matched in onRequestPermissionsResult to mark the call-log card.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 123);
            return false;
        } else {
            return true;
        }
    }

    private boolean getRuntimeStatePermission() {
        if (ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 145 is matched in onRequestPermissionsResult to mark the phone-state
            // card.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 145);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Without the overlay grant, it explains the need in a dialog that only its button can close;
     * the button then opens this app's page in the overlay settings. With the grant already held,
     * it marks the card and sets popOver directly.
     */
    public void checkPermission() {
        if (!Settings.canDrawOverlays(this)) {
            try {

                final Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // A transparent window background lets the dialog layout's own shape show instead
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.permission_dialog);
                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + PermissionActivity.this.getPackageName()));
                        PermissionActivity.this.startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                    }
                });
                dialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(PermissionActivity.this, "Please allow App overlay permission", Toast.LENGTH_SHORT).show();
            }
        } else {
            popUpCard.setBackgroundColor(ContextCompat.getColor(PermissionActivity.this,R.color.light_green));
            popUpCard.setRadius(10);
            popOver = "yes";

            Toast.makeText(this, R.string.permisson_given, Toast.LENGTH_SHORT).show();
        }
    }

    /** called back when the user answers a permission request **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted answer marks its card.
        if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            return;
        }
        if(requestCode == 123){
            calllogCard.setBackgroundResource(R.drawable.card_bg);
            callLog = "yes";
        }else if(requestCode == 145){
            phoneStateCard.setBackgroundResource(R.drawable.card_bg);
            phoneState = "yes";
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when the call-log permission is held. Otherwise this call starts the
        // request again and a toast explains why.
        if(getRuntimePermission()){
            super.onBackPressed();
        }else{
            Toast.makeText(this, R.string.all_permissin, Toast.LENGTH_SHORT).show();

        }
    }
}
