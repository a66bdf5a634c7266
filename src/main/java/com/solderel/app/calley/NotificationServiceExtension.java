/*
 * Handles each OneSignal push as it arrives, either showing its own notification in place of the
 * SDK's or placing a phone call directly. remoteNotificationReceived reads the push as JSON and
 * picks a path from the session's login and paid flags and from a Notificationtype field inside
 * the body, saving some pushes through CallDialerDB. notificationActionsForText and
 * notificationActionsForTextImg fill the shared builder field, then buildNotification posts it on
 * a single high-importance channel. tagValue is set before each build and read by getLaunchIntent,
 * which attaches it to the SplashActivity intent that a tap opens.
 */
package com.solderel.app.calley;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solderel.app.calley.activity.SplashActivity;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServiceExtension  implements OneSignal.OSRemoteNotificationReceivedHandler{
    /**
     * Shared by the two notificationActions methods, which create and fill it, and
     * buildNotification, which adds the channel and sound and builds from it, so buildNotification
     * must only run after one of them.
     */
    NotificationCompat.Builder builder;
    SessionManagement sessionManagement;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Copied onto every launch intent as the tagValue extra: "0" for call reminders shown to paid
     * logged-in users, "1" for pushes shown as plain text or a picture.
     */
    public String tagValue = "0";
    public CallDialerDB dbConnecton;

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {

        OSNotification notification = notificationReceivedEvent.getNotification();
        dbConnecton = new CallDialerDB(context);
        sessionManagement = new SessionManagement(context);
        notification.mutableCopy();
        // optString returns an empty string for a missing key, so an absent bigPicture sends a
        // push down the text-only paths, and an absent body makes the JSON parsing below throw.
        JSONObject data = notification.toJSONObject();
        // Completing with null tells OneSignal not to display the push itself, so every
        // notification the user sees from here is built by this class.
        notificationReceivedEvent.complete(null);

        // Timestamp saved with each stored notification: day-month-year, then 24-hour hours and
        // minutes of the moment the push was handled.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String format = simpleDateFormat.format(Calendar.getInstance().getTime());


        if (data != null && !data.equals("")){
            // Logged-in users (isLgin exactly "1") get the typed handling below; any other value
            // falls to the final else.
            if (sessionManagement.isLgin().equals("1")){
                // Any paid value other than "No", compared ignoring case, counts as paid, so an
                // empty value also takes this branch.
                if(!sessionManagement.checkPaidUnpaid().equalsIgnoreCase("No")) {
                    tagValue = "0";
                    try {
                        // A body that is not a JSON object throws here, and the catch below treats
                        // the push as an ordinary message.
                        JSONObject object = new JSONObject(data.optString("body"));

                        // Type "0" is a call reminder: its text is the plz_xall_to string plus
                        // name and number, the body's listId travels as numId and its id as
                        // listId, and nothing is saved to the database. Types other than "0" and
                        // "2" fall through with nothing shown.
                        if (object.optString("Notificationtype").equals("0")) {
                            notificationActionsForText(context, data.optString("title"), context.getResources().getString(R.string.plz_xall_to), object.optString("callingName"), object.optString("callingNumber"), object.optString("rescTime"), object.optString("callingNote"), object.optString("listId"), object.optString("id"), object.optString("inputnote"));
                        }else if (object.optString("Notificationtype").equals("2")) {

                            // ACTION_CALL needs CALL_PHONE at runtime and throws SecurityException
                            // without it, so a missing permission shows a prompt notification
                            // instead and returns.
                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                notificationActionsForText(context, "Permission Error!", "Give Call phone permission from Setting","", "", "", "", "", "", "");
                                return;
                            }

                            // The call id, number and start time are written to the session before
                            // dialing, so they are already there when the call begins; the start
                            // time is Date.toString() text.
                            sessionManagement.setCallId(object.optString("Callid"));
                            sessionManagement.setCallNumber(object.optString("callingNumber"));
                            sessionManagement.setStartTime("" + Calendar.getInstance().getTime());
                            Intent dialIntentWifi = new Intent(Intent.ACTION_CALL);
                            // The context here is not an Activity, so starting one needs NEW_TASK;
                            // Uri.encode escapes characters such as '#' that a URI would otherwise
                            // read as the start of a fragment.
                            dialIntentWifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            dialIntentWifi.setData(Uri.parse("tel:" + Uri.encode(object.optString("callingNumber"))));
                            context.startActivity(dialIntentWifi);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached for plain-text bodies: tagValue becomes "1" and the push is
                        // shown as a regular message.
                        tagValue = "1";

                        // With a picture URL, the row is saved before the image loads, so it is
                        // stored even if the download fails; the notification is posted only once
                        // Glide delivers the bitmap.
                        if (!data.optString("bigPicture").isEmpty()){
                            dbConnecton.insertNotification(data.optString("title"),data.optString("body"),data.optString("bigPicture"),data.optString("launchURL"), format);
                            Glide.with(context)
                                    .asBitmap()
                                    .load(data.optString("bigPicture"))
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                            notificationActionsForTextImg(context, data.optString("title"), data.optString("body"), bitmap);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });

                        }else {
                            // No picture: the body is shown as text and saved with an empty
                            // picture field.
                            notificationActionsForText(context, data.optString("title"), data.optString("body"),"", "", "", "", "", "", "");
                            dbConnecton.insertNotification(data.optString("title"),data.optString("body"),"",data.optString("launchURL"), format);
                        }
                    }
                }else {

                    try{
                        JSONObject object = new JSONObject(data.optString("body"));

                        // For users not counted as paid, direct dialing is triggered by type "3"
                        // instead of "2".
                        if (object.optString("Notificationtype").equals("3")) {

                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                notificationActionsForText(context, "Permission Error!", "Give Call phone permission from Setting","", "", "", "", "", "", "");
                                return;
                            }

                            sessionManagement.setCallId(object.optString("Callid"));
                            sessionManagement.setCallNumber(object.optString("callingNumber"));
                            sessionManagement.setStartTime("" + Calendar.getInstance().getTime());
                            Intent dialIntentWifi = new Intent(Intent.ACTION_CALL);
                            dialIntentWifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            dialIntentWifi.setData(Uri.parse("tel:" + Uri.encode(object.optString("callingNumber"))));
                            context.startActivity(dialIntentWifi);

                        }else if (!data.optString("body").contains("listId")){
                            tagValue = "1";
                            if (!data.optString("bigPicture").isEmpty()){

                                // Unlike the Glide paths, this saves the row only after Ion
                                // delivers the image, so a failed download leaves neither a
                                // notification nor a stored row.
                                Ion.with(context)
                                        .load(data.optString("bigPicture"))
                                        .asBitmap()
                                        .setCallback(new FutureCallback<Bitmap>() {
                                            @Override
                                            public void onCompleted(Exception e, Bitmap bitmap) {
                                                if (e == null && bitmap != null && !bitmap.equals("")){
                                                    notificationActionsForTextImg(context, data.optString("title"), data.optString("body"), bitmap);
                                                    dbConnecton.insertNotification(data.optString("title"),data.optString("body"),data.optString("bigPicture"),data.optString("launchURL"), format);
                                                }
                                            }
                                        });

                            }else {
                                notificationActionsForText(context, data.optString("title"), data.optString("body"),"", "", "", "", "", "", "");
                                dbConnecton.insertNotification(data.optString("title"),data.optString("body"),"",data.optString("launchURL"), format);
                            }
                        }

                    }catch (JSONException e){

                        e.printStackTrace();
                        // Non-JSON bodies get the same listId filter but load through Glide, which
                        // saves the row before loading, as in the paid branch.
                        if (!data.optString("body").contains("listId")){
                            tagValue = "1";
                            if (!data.optString("bigPicture").isEmpty()){
                                dbConnecton.insertNotification(data.optString("title"),data.optString("body"),data.optString("bigPicture"),data.optString("launchURL"), format);
                                Glide.with(context)
                                        .asBitmap()
                                        .load(data.optString("bigPicture"))
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                                notificationActionsForTextImg(context, data.optString("title"), data.optString("body"), bitmap);
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });

                            }else {
                                notificationActionsForText(context, data.optString("title"), data.optString("body"),"", "", "", "", "", "", "");
                                dbConnecton.insertNotification(data.optString("title"),data.optString("body"),"",data.optString("launchURL"), format);
                            }
                        }
                    }
                }
            }else{

                // Logged-out users: pushes with a picture are saved first and shown only if the
                // Ion download succeeds.
                tagValue = "1";
                if (!data.optString("bigPicture").isEmpty()){
                    dbConnecton.insertNotification(data.optString("title"),data.optString("body"),data.optString("bigPicture"),data.optString("launchURL"), format);

                    Ion.with(context)
                            .load(data.optString("bigPicture"))
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    if (e == null && bitmap != null && !bitmap.equals("")){
                                        notificationActionsForTextImg(context, data.optString("title"), data.optString("body"), bitmap);
                                    }
                                }
                            });

                }else {
                    // This branch is the logged-out one: all but a direct call is shown and stored.
                    if (!sessionManagement.isLgin().equals("1")){

                        try {
                            JSONObject object = new JSONObject(data.optString("body"));

                            // JSON bodies of any type but "2" are shown with the raw JSON as their
                            // text.
                            if (!(object.optString("Notificationtype").equals("2"))){
                                notificationActionsForText(context, data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                                dbConnecton.insertNotification(data.optString("title"),data.optString("body"),"",data.optString("launchURL"), format);
                            }

                        } catch (JSONException e) {
                            // A non-JSON body is shown and saved as a plain message.
                            e.printStackTrace();
                            notificationActionsForText(context, data.optString("title"), data.optString("body"), "", "", "", "", "", "", "");
                            dbConnecton.insertNotification(data.optString("title"),data.optString("body"),"",data.optString("launchURL"), format);
                        }

                    }
                }
            }
        }
    }

    /**
     * Builds a text notification: name and number are appended to the quote, and the reminder
     * details go to getLaunchIntent, which attaches them only when userTime is non-empty.
     */
    private void notificationActionsForText(Context context, String title, String quote, String name, String number, String userTime, String note, String numId, String listId, String inputNote) {
        // nextInt(MAX_VALUE - 28) yields 0 to MAX_VALUE - 29, so ids run from 28 to MAX_VALUE - 1.
        // A fresh random id per push makes it unlikely that a later notification replaces an
        // earlier one, and as the request code it keeps each tap intent's extras apart.
        int notificationId = new Random().nextInt(Integer.MAX_VALUE - 28) + 28;

        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_30);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_30));
        builder.setContentTitle(title);
        // Empty fields still leave their spaces: the permission prompt shows its message followed
        // by two trailing spaces, and a reminder with name A and number 123 shows the quote
        // followed by " A 123".
        builder.setContentText(quote + " " + name + " " + number);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(quote + " " + name + " " + number));
        builder.setAutoCancel(true);
        // Name and number are joined with a comma, so A and 123 arrive in the userData extra as
        // "A,123".
        PendingIntent contentIntent = getLaunchIntent(notificationId, context, name+","+number, userTime, note, numId, listId, inputNote);

        builder.setContentIntent(contentIntent);
        buildNotification(notificationId, context);
    }

    /**
     * Picture variant: BigPictureStyle shows img when expanded, with the quote as the collapsed
     * text.
     */
    private void notificationActionsForTextImg(Context context, String title, String quote, Bitmap img) {
        int notificationId = new Random().nextInt(Integer.MAX_VALUE - 28) + 28;
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_30);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_30));
        builder.setContentTitle(title);
        builder.setContentText(quote);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img));
        builder.setAutoCancel(true);
        // An empty time means the launch intent carries only tagValue.
        PendingIntent contentIntent = getLaunchIntent(notificationId, context, "", "","","","","");
        builder.setContentIntent(contentIntent);
        buildNotification(notificationId, context);
    }

    /**
     * Posts whatever builder currently holds under notificationId.
     */
    private void buildNotification(int notificationId, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        /*
         * Setting Channel in Notification
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel id again does not change its importance, lights or
            // vibration, which Android fixes at first creation; setChannelId must be set before
            // build() below.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Android reads the pattern as alternating off and on durations in milliseconds,
            // starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // On Android 8 and later the channel decides the sound and this setting is ignored; it
        // applies on older versions.
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(notificationSoundUri);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Builds the tap action: SplashActivity opens in a fresh task, clearing any existing one,
     * carrying the reminder extras and tagValue.
     */
    public PendingIntent getLaunchIntent(int requestCode, Context context, String name, String time, String note, String numId, String listId, String inputNoteId) {

        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Reminder extras are added only when time is non-empty; numId is stored under
        // notificationId and listId under numberId.
        if (!time.equals("")) {
            resultIntent.putExtra("notificationId", numId);
            resultIntent.putExtra("userData", name);
            resultIntent.putExtra("timeValue", time);
            resultIntent.putExtra("noteValue", note);
            resultIntent.putExtra("numberId", listId);
            resultIntent.putExtra("inputnote", inputNoteId);
        }

        resultIntent.putExtra("tagValue", tagValue);

        // From Android 12 a PendingIntent must state FLAG_MUTABLE or FLAG_IMMUTABLE, or creation
        // throws; CANCEL_CURRENT replaces any earlier intent with the same request code, which the
        // random ids keep distinct.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        }else {
            return PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }
}
