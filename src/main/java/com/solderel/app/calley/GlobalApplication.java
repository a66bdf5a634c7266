/*
 * Sets up process-wide services and handles push messages that arrive while the app is in the
 * foreground. onCreate opens the notification database, enables Crashlytics, loads the session and
 * starts OneSignal. It then installs a handler that suppresses OneSignal's own display and
 * decides, from login state, paid status and a Notificationtype inside the JSON-encoded body,
 * whether to show a text or image notification, store it, drop it or dial a number. Display goes
 * through the two notificationActions methods, which fill the shared builder field before
 * buildNotification posts it, while getLaunchIntent reads the shared tagValue field that the
 * handler sets beforehand.
 */
package com.solderel.app.calley;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solderel.app.calley.activity.SplashActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends Application {



    /**
     * Set in onCreate only after the database and Crashlytics setup, so getInstance returns null
     * before that point or if either of those steps throws.
     */
    private static GlobalApplication mInstance;
    /**
     * The single channel id used for every notification posted on API 26 and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static final String TAG = GlobalApplication.class.getSimpleName();
    /**
     * Shared between the two notificationActions methods, which each replace it, and
     * buildNotification, which builds from whatever it holds at that moment.
     */
    NotificationCompat.Builder builder;
    /**
     * Sent as the tagValue extra. The handler sets "1" for ordinary text or image messages and "0"
     * on the paid call path. It is read when getLaunchIntent runs, which for an image is after the
     * download finishes.
     */
    public String tagValue = "0";
    SessionManagement sessionManagement;
    /**
     * The notification history store. Each row is written with title, body, image URL, launch URL
     * and arrival time.
     */
    public CallDialerDB dbConnecton;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can load once the
        // application starts its own setup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception in setup is caught and ignored, so the steps after a failing one are
        // skipped, including the OneSignal handlers.
        try {
            dbConnecton = new CallDialerDB(getApplicationContext());
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            mInstance = this;
            sessionManagement = new SessionManagement(getApplicationContext());

            OneSignal.initWithContext(this);
            OneSignal.setAppId(getString(R.string.onesignalKey));

            // Opening a notification only logs it here; the navigation comes from the
            // PendingIntent built in getLaunchIntent.
            OneSignal.setNotificationOpenedHandler(result -> OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE,
                    "OSNotificationOpenedResult result: " + result.toString()));

            // Called for each message received in the foreground. The message branches first on
            // logged in and paid, logged in and unpaid, or logged out, and then on whether its
            // body parses as JSON.
            OneSignal.setNotificationWillShowInForegroundHandler(notificationReceivedEvent -> {
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE,
                        "NotificationWillShowInForegroundHandler fired! with notification event: " + notificationReceivedEvent.toString());
                // Get data here
                JSONObject data = notificationReceivedEvent.getNotification().toJSONObject();

                // The notification is rebuilt below, so OneSignal must not display it
                notificationReceivedEvent.complete(null);

                Calendar c = Calendar.getInstance();

                // The arrival time as day-month-year followed by 24-hour hours:minutes, stored
                // with each saved notification.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                String formattedDate = df.format(c.getTime());

                // Nothing is shown, stored or dialed for a null payload.
                if (data != null && !data.equals("")) {
                    // isLgin returning "1" means logged in; any other value takes the logged-out
                    // branch at the end.
                    if (sessionManagement.isLgin().equals("1")){

                        // Every paid status except "No", matched ignoring case, takes the paid
                        // path; "No" goes to the unpaid path below.
                        if (!sessionManagement.checkPaidUnpaid().equalsIgnoreCase("No") ) {

                            // Reset to "0" so that a call-reminder notification built next opens
                            // the splash screen with that tag.
                            tagValue="0";
                            try {
                                // The body field must itself be JSON. Plain text throws here and
                                // is handled in the catch as an ordinary message.
                                JSONObject json_data = new JSONObject(data.optString("body"));
                                // Type "0" is a call reminder. Its text is the
                                // R.string.plz_xall_to string followed by the calling name and
                                // number, and rescTime, callingNote, listId, id and inputnote
                                // travel as launch extras, provided rescTime is non-empty.
                                if (json_data.optString("Notificationtype").equals("0")) {
                                    String body = getResources().getString(R.string.plz_xall_to);

                                    notificationActionsForText(getApplicationContext(), data.optString("title"), body, json_data.optString("callingName"),json_data.optString("callingNumber"), json_data.optString("rescTime"), json_data.optString("callingNote"), json_data.optString("listId"), json_data.optString("id"), json_data.optString("inputnote"));

                                } else if (json_data.optString("Notificationtype").equals("2")) {

                                    // Checked first because starting ACTION_CALL without
                                    // CALL_PHONE throws a SecurityException; the user gets an
                                    // error notification instead.
                                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        notificationActionsForText(getApplicationContext(), "Permission Error!", "Give Call phone permission from Setting", "", "", "", "", "", "", "");

                                    } else {
                                        // The call id, the number and the start time, as
                                        // Date.toString text, are stored in the session before the
                                        // call is placed.
                                        sessionManagement.setCallId(json_data.optString("Callid"));
                                        sessionManagement.setCallNumber(json_data.optString("callingNumber"));
                                        sessionManagement.setStartTime("" + Calendar.getInstance().getTime());


                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        // Needed because the activity is started from the
                                        // application context rather than from an Activity.
                                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Uri.encode percent-encodes characters such as + and #,
                                        // so they pass as part of the number instead of being read
                                        // as URI syntax.
                                        callIntent.setData(Uri.parse("tel:" + Uri.encode(json_data.optString("callingNumber"))));
                                        startActivity(callIntent);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON is treated as a regular message with tag
                                // "1".
                                tagValue="1";
                                if (!data.optString("bigPicture").isEmpty()) {
                                    // Stored before the image is fetched, so the row exists even
                                    // if the download never completes and no notification appears.
                                    dbConnecton.insertNotification(data.optString("title"),data.optString("body"),data.optString("bigPicture"),data.optString("launchURL"),formattedDate);
                                    Glide.with(getApplicationContext())
                                            .asBitmap()
                                            .load(data.optString("bigPicture"))
                                            .into(new CustomTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    // Only a loaded bitmap posts the big-picture
                                                    // notification.
                                                    notificationActionsForTextImg(getApplicationContext(), data.optString("title"), data.optString("body"), resource);
                                                }
                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                                }
                                            });

                                }

                                else {
                                    notificationActionsForText(getApplicationContext(), data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                                    dbConnecton.insertNotification(data.optString("title"),data.optString("body"),"",data.optString("launchURL"),formattedDate);
                                }

                            }
                        }
                        else
                        {
                            // Unpaid path: only type "3" dials, call reminders are dropped, and
                            // every other message is shown and stored.
                            try {

                                JSONObject json_data = new JSONObject(data.optString("body"));
                                if (json_data.optString("Notificationtype").equals("3")) {

                                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                        notificationActionsForText(getApplicationContext(), "Permission Error!", "Give Call phone permission from Setting","","","","","","","");

                                    } else {

                                        sessionManagement.setCallId(json_data.optString("Callid"));
                                        sessionManagement.setCallNumber(json_data.optString("callingNumber"));
                                        sessionManagement.setStartTime("" + Calendar.getInstance().getTime());
                                        Intent  callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        callIntent.setData(Uri.parse("tel:" + Uri.encode(json_data.optString("callingNumber"))));
                                        startActivity(callIntent);

                                    }
                                }


                                else if (data.optString("body").contains("listId")) {
                                    return;
                                }
                                else {
                                    tagValue = "1";

                                    // Unlike the Glide branches, this one stores the row only
                                    // after Ion delivers the bitmap, so a failed download leaves
                                    // no record.
                                    if (!data.optString("bigPicture").isEmpty()) {
                                        Ion.with(getApplicationContext())
                                                .load(data.optString("bigPicture"))
                                                .asBitmap()
                                                .setCallback(new FutureCallback<Bitmap>() {
                                                    @Override
                                                    public void onCompleted(Exception e, Bitmap result) {
                                                        // Ion reports failure through e, so only a
                                                        // successful load posts and stores.
                                                        if (e == null && result != null && !result.equals("")){
                                                            notificationActionsForTextImg(getApplicationContext(), data.optString("title"), data.optString("body"), result);
                                                            dbConnecton.insertNotification(data.optString("title"), data.optString("body"), data.optString("bigPicture"), data.optString("launchURL"), formattedDate);
                                                        }
                                                    }
                                                });

                                    } else {
                                        notificationActionsForText(getApplicationContext(), data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                                        dbConnecton.insertNotification(data.optString("title"), data.optString("body"), "", data.optString("launchURL"), formattedDate);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The same listId filter is applied to bodies that are not JSON.
                                if (!data.optString("body").contains("listId")){

                                    tagValue = "1";

                                    if (!data.optString("bigPicture").isEmpty()) {
                                        dbConnecton.insertNotification(data.optString("title"), data.optString("body"), data.optString("bigPicture"), data.optString("launchURL"), formattedDate);
                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(data.optString("bigPicture"))
                                                .into(new CustomTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        notificationActionsForTextImg(getApplicationContext(), data.optString("title"), data.optString("body"), resource);

                                                    }

                                                    @Override
                                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                                    }
                                                });

                                    } else {
                                        notificationActionsForText(getApplicationContext(), data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                                        dbConnecton.insertNotification(data.optString("title"), data.optString("body"), "", data.optString("launchURL"), formattedDate);
                                    }
                                }


                            }
                        }


                    } else {
                        // Logged out: image messages are stored first and shown once Ion returns
                        // the bitmap.
                        tagValue = "1";
                        if (!data.optString("bigPicture").isEmpty()) {
                            dbConnecton.insertNotification(data.optString("title"), data.optString("body"), data.optString("bigPicture"), data.optString("launchURL"), formattedDate);
                            Ion.with(getApplicationContext())
                                    .load(data.optString("bigPicture"))
                                    .asBitmap()
                                    .setCallback(new FutureCallback<Bitmap>() {
                                        @Override
                                        public void onCompleted(Exception e, Bitmap result) {
                                            if (e == null && result != null && !result.equals("")){
                                                notificationActionsForTextImg(getApplicationContext(),data.optString("title"),data.optString("body"),result);
                                            }
                                        }
                                    });
                        } else {
                            // This branch is the logged-out one: all but a direct call is shown and stored.
                            if (!sessionManagement.isLgin().equals("1")) {

                                try {

                                    JSONObject json_data = new JSONObject(data.optString("body"));
                                    if (!json_data.optString("Notificationtype").equals("2")) {

                                        notificationActionsForText(getApplicationContext(), data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                                        dbConnecton.insertNotification(data.optString("title"), data.optString("body"), "", data.optString("launchURL"), formattedDate);
                                    }

                                } catch (JSONException e) {
                                    // A body that is not JSON is shown and stored as plain text.
                                    e.printStackTrace();
                                    notificationActionsForText(getApplicationContext(), data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                                    dbConnecton.insertNotification(data.optString("title"), data.optString("body"), "", data.optString("launchURL"), formattedDate);
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Posts a text notification whose body is the message followed by the calling name and number,
     * separated by spaces. With an empty name and number this leaves two trailing spaces.
     */
    private void notificationActionsForText(Context context,String title,String body,String callingName,String callingNumber,String rescTime,String callingNote,String listId,String id,String inputNote){

        Random rand = new Random();
        // nextInt(Integer.MAX_VALUE - 28) gives 0 to MAX_VALUE - 29, so adding 28 yields an id
        // from 28 to MAX_VALUE - 1 without overflow. Ids under 28 are never used, and distinct ids
        // stop a new post from replacing an earlier notification and its intent, though a repeat
        // is possible.
        int notificationId = rand.nextInt(Integer.MAX_VALUE - 28) + 28;
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_30);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_30));
        builder.setContentTitle(title);
        builder.setContentText(body+" "+callingName+" "+callingNumber);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body+" "+callingName+" "+callingNumber));
        builder.setAutoCancel(true);
        // The name and number go together as one comma-joined extra, for example "X,5551234", or
        // just "," when both are empty.
        PendingIntent resultIntent = getLaunchIntent(notificationId, context, callingName + "," + callingNumber, rescTime, callingNote, listId,id,inputNote);
        builder.setContentIntent(resultIntent);
        buildNotification(notificationId);

    }
    /**
     * Image variant: the message becomes the content text and the bitmap the big picture. It
     * passes empty launch arguments, so only tagValue is attached.
     */
    final void notificationActionsForTextImg(Context context, String title, String message, Bitmap bitmapIcon) {

        Random rand = new Random();

        int notificationId = rand.nextInt(Integer.MAX_VALUE - 28) + 28;
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_30);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_30));
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon));
        builder.setAutoCancel(true);
        PendingIntent resultIntent = getLaunchIntent(notificationId, context, "", "", "", "","","");
        builder.setContentIntent(resultIntent);

        buildNotification(notificationId);


    }
    /**
     * Posts whatever the builder field currently holds, so it must follow one of the
     * notificationActions methods.
     */
    private void buildNotification(int notificationId) {

        @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every post. Creating a channel whose id already exists
            // does not change its importance, lights or vibration, so edits here do not reach a
            // channel that was made earlier.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // On API 26 and later, a notification without a channel id is not shown.
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Takes effect below API 26; from API 26 the channel decides the sound.
        builder.setSound(defaultSoundUri);

        notificationManager.notify(notificationId, builder.build());


    }

    /**
     * Builds the tap action that opens SplashActivity in a cleared new task. Call-specific extras
     * are added only when time is non-empty, and the "notificationId" extra carries the LId
     * argument, not the id parameter. The id parameter serves as the request code, so together
     * with FLAG_CANCEL_CURRENT each notification keeps its own extras.
     */
    public PendingIntent getLaunchIntent(int id, Context context, String users, String time, String note, String LId, String numId,String inputNote) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!time.equals("")) {
            intent.putExtra("notificationId", LId);
            intent.putExtra("userData", users);
            intent.putExtra("timeValue", time);
            intent.putExtra("noteValue", note);
            intent.putExtra("numberId", numId);
            intent.putExtra("inputnote", inputNote);
        }
        // tagValue is attached in every case, using the field's value at this moment.
        intent.putExtra("tagValue", tagValue);
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    }


    /**
     * Returns the instance saved in onCreate, or null before that has run.
     */
    public static synchronized GlobalApplication getInstance() {
        return mInstance;
    }
}
