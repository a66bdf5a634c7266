/*
 * Handles broadcast intents whose extras "head", "body", "img" and "url" describe a message. The
 * login flag and the paid status in the session decide what happens next. A JSON body can post a
 * call-reminder notification or place a phone call straight away. Other bodies are posted as a
 * plain or picture notification and also written to the local database. The helpers share state
 * through fields: onReceive sets tempContext and tagValue, each notification helper replaces
 * builder, buildNotification posts that builder through tempContext, and getLaunchIntent copies
 * tagValue into the tap intent, so onReceive must set these fields before any helper runs.
 */
package com.solderel.app.calley;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends BroadcastReceiver {

    /**
     * Opened again for each broadcast and also used inside the image callbacks, so a picture row
     * is only stored after its image has loaded.
     */
    public CallDialerDB dbConnecton;
    /**
     * Each notification helper replaces this builder just before it calls buildNotification, which
     * reads it.
     */
    NotificationCompat.Builder builder;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Set to "0" for JSON bodies and to "1" for plain broadcasts. getLaunchIntent reads it when it
     * runs, so an image callback that finishes later uses the value the field holds at that
     * moment.
     */
    public String tagValue="0";
    SessionManagement sessionManagement;
    /**
     * buildNotification gets the NotificationManager from this context, so it has to be set before
     * any notification is built.
     */
    Context tempContext;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        tempContext = context;
        dbConnecton = new CallDialerDB(context);
        sessionManagement = new SessionManagement(context);
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // Captured when the broadcast arrives, not when an image finishes loading, and stored with
        // each row as day-month-year and 24-hour time.
        final String strDate = sdf2.format(currentTime.getTime());

        if (null != intent) {
            if(sessionManagement.isLgin().equals("1")) {
                // Any paid status except "No", in any letter case, takes the paid path; "No" takes
                // the limited path below.
                if (!sessionManagement.checkPaidUnpaid().equalsIgnoreCase("No")) {

                    try {
                        tagValue = "0";
                        // A body that is not JSON throws JSONException, and the catch block then
                        // posts it as a plain message.
                        JSONObject dObj = new JSONObject(intent.getStringExtra("body"));
                        if (dObj.optString("Notificationtype").equals("0")) {
                            // Type "0" is a call reminder: the headline comes from "head", the
                            // message from a string resource, and the call fields go into the tap
                            // intent. This path stores no database row.
                            notificationActionsForText(context, intent.getStringExtra("head"), context.getResources().getString(R.string.plz_xall_to), dObj.optString("callingName"), dObj.optString("callingNumber"), dObj.optString("rescTime"), dObj.optString("callingNote"), dObj.optString("listId"), dObj.optString("id"),dObj.optString("inputnote"));
                        } else if (dObj.optString("Notificationtype").equals("2")) {

                            // Type "2" dials straight away, which needs the CALL_PHONE permission.
                            // Without it, only a notification asking for the permission is posted.
                            // Any other type does nothing on this path.
                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                notificationActionsForText(context, "Permission Error!", "Give Call phone permission from Setting", "", "", "", "", "", "","");
                            } else {

                                // The call id, number and start time are saved in the session
                                // before the dialer starts; the time is saved in Date.toString
                                // form.
                                sessionManagement.setCallId(dObj.optString("Callid"));
                                sessionManagement.setCallNumber(dObj.optString("callingNumber"));
                                sessionManagement.setStartTime("" + Calendar.getInstance().getTime());
                                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                                // An activity started from a receiver's context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Uri.encode escapes characters such as '#' that would otherwise
                                // cut off the tel: URI.
                                dialIntent.setData(Uri.parse("tel:" + Uri.encode(dObj.optString("callingNumber"))));
                                context.startActivity(dialIntent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tagValue = "1";
                        if (intent.getStringExtra("img") != null) {
                            // Glide loads the image asynchronously. The notification and the row
                            // are created only in onResourceReady, so if the load fails nothing is
                            // shown or stored.
                            Glide.with(context).asBitmap().load(intent.getStringExtra("img")).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    notificationActionsForTextImg(context, intent.getStringExtra("head"), intent.getStringExtra("body"), resource);
                                    dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), intent.getStringExtra("img"), intent.getStringExtra("url"), strDate);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        } else {
                            // With no image, the body is shown as-is and the row stores an empty
                            // image string.
                            notificationActionsForText(context, intent.getStringExtra("head"), intent.getStringExtra("body"), "", "", "", "", "","","");
                            dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), "", intent.getStringExtra("url"), strDate);
                        }

                    }

                }else{
                try {
                JSONObject dObj = new JSONObject(intent.getStringExtra("body"));
                // Unpaid users can only get the direct call of type "3"; types "0" and "2" are not
                // handled on this path.
                if (dObj.optString("Notificationtype").equals("3")) {
                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        notificationActionsForText(context, "Permission Error!", "Give Call phone permission from Setting", "", "", "", "", "", "","");
                    } else {
                        sessionManagement.setCallId(dObj.optString("Callid"));
                        sessionManagement.setCallNumber(dObj.optString("callingNumber"));
                        sessionManagement.setStartTime("" + Calendar.getInstance().getTime());
                        Intent dialIntent = new Intent(Intent.ACTION_CALL);
                        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialIntent.setData(Uri.parse("tel:" + Uri.encode(dObj.optString("callingNumber"))));
                        context.startActivity(dialIntent);
                    }
                }else{
                    // Any other JSON body that contains the text "listId" is dropped without a
                    // notification or a row.
                    if(intent.getStringExtra("body").contains("listId")){

                    }else{
                tagValue="1";
                if (intent.getStringExtra("img") != null) {
                 // Ion loads the image asynchronously. The notification is posted and the row
                 // stored only when the load ends without an exception and with a bitmap.
                 Ion.with(context).load(intent.getStringExtra("img")).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                  @Override
                  public void onCompleted(Exception e, Bitmap result) {
                if (e == null && result != null && !result.equals("")) {
                    notificationActionsForTextImg(context, intent.getStringExtra("head"), intent.getStringExtra("body"), result);
                    dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), intent.getStringExtra("img"), intent.getStringExtra("url"), strDate);
                                    }
                                }
                            });
                        } else {
                            notificationActionsForText(context, intent.getStringExtra("head"), intent.getStringExtra("body"), "", "", "", "", "","","");
                            dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), "", intent.getStringExtra("url"), strDate);
                        }
                    }
                }

                } catch (JSONException e) {
                e.printStackTrace();
                        // A body that is not JSON goes through the same "listId" text filter
                        // before it is shown.
                        if(!intent.getStringExtra("body").contains("listId")){
                tagValue="1";
                if (intent.getStringExtra("img") != null) {
                        Glide.with(context).asBitmap().load(intent.getStringExtra("img")).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            notificationActionsForTextImg(context, intent.getStringExtra("head"), intent.getStringExtra("body"), resource);
                                dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), intent.getStringExtra("img"), intent.getStringExtra("url"), strDate);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        } else {
                            notificationActionsForText(context, intent.getStringExtra("head"), intent.getStringExtra("body"), "", "", "", "", "","","");
                            dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), "", intent.getStringExtra("url"), strDate);

                        }

                    }
                    }
            }
            }else{
                // Logged-out path: image broadcasts are shown no matter what the body holds.
                tagValue = "1";
                if (intent.getStringExtra("img") != null) {
                    Ion.with(context).load(intent.getStringExtra("img")).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e == null && result != null && !result.equals("")) {
                                notificationActionsForTextImg(context, intent.getStringExtra("head"), intent.getStringExtra("body"), result);
                                dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), intent.getStringExtra("img"), intent.getStringExtra("url"), strDate);
                            }
                        }
                    });
                } else {

                    // This branch is the logged-out one: all but a direct call is shown and stored.
                    if (!sessionManagement.isLgin().equals("1")) {
                        // A broadcast without a "body" extra posts nothing.
                        if (intent.hasExtra("body")) {
                            try {
                                JSONObject dObj = new JSONObject(intent.getStringExtra("body"));
                                // The optString check is true only for type "2", and that case is
                                // skipped.
                                if(dObj.optString("Notificationtype").equals("2")){

                                }else{
                                    notificationActionsForText(context, intent.getStringExtra("head"), intent.getStringExtra("body"), "", "", "", "", "","","");
                                    dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), "", intent.getStringExtra("url"), strDate);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON is shown and stored as plain text.
                                notificationActionsForText(context, intent.getStringExtra("head"), intent.getStringExtra("body"), "", "", "", "", "","","");
                                dbConnecton.insertNotification(intent.getStringExtra("head"), intent.getStringExtra("body"), "", intent.getStringExtra("url"), strDate);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds a text notification. A random id from 28 up to Integer.MAX_VALUE - 1 is used both as
     * the notification id and as the PendingIntent request code, so each notification is posted
     * separately and gets its own tap intent.
     */
    private void notificationActionsForText(Context context, String title, String message, String callingName, String callingNumber, String rescTime, String callingNote,String listId,String recordId,String inputNote) {
        int notificationId = new Random().nextInt(Integer.MAX_VALUE - 28) + (28);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_30);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_30));
        builder.setContentTitle(title);
        // Message, name and number are joined with spaces, so empty fields leave trailing spaces:
        // "Hi", "" and "" become "Hi  ".
        builder.setContentText(message + " " + callingName + " " + callingNumber);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message + " " + callingName + " " + callingNumber));
        builder.setAutoCancel(true);
        // Name and number are packed into one string, for example "A" and "123" become "A,123", or
        // just "," when both are empty.
        PendingIntent contentIntent = getLaunchIntent(notificationId,context, callingName + "," + callingNumber, rescTime, callingNote,listId,recordId,inputNote);
        builder.setContentIntent(contentIntent);
        buildNotification(notificationId);
    }


    /**
     * Builds a picture notification from an image that is already loaded. Its tap intent gets
     * empty call fields, so only tagValue is added to it.
     */
    private void notificationActionsForTextImg(Context context, String title, String message, Bitmap imgId) {
        int notificationId = new Random().nextInt(Integer.MAX_VALUE - 28) + (28);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_30);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_30));
        builder.setContentTitle(title);
        builder.setContentText(message);
        // The expanded view shows the bitmap, while the collapsed text shows the raw message.
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imgId));
        builder.setAutoCancel(true);
        PendingIntent contentIntent = getLaunchIntent(notificationId,context, "", "", "","","","");
        builder.setContentIntent(contentIntent);
        buildNotification(notificationId);
    }


    /**
     * Posts whatever the notification helpers last put in builder. On Android O and later, the
     * channel is created on every call and its id is set on the builder before build(); creating a
     * channel that already exists does not reset its settings.
     */
    private void buildNotification(int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) tempContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The array alternates off and on durations in milliseconds, starting with a 100 ms
            // delay.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Uri custom_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Sound set on the builder only applies before Android O; from O on, the channel decides
        // the sound.
        builder.setSound(custom_sound);
        mNotificationManager.notify(notificationId, builder.build());
    }

    /**
     * Builds the intent that opens SplashActivity when a notification is tapped. The call extras
     * are added only when time_value is not empty; optString returns "" for a missing key, so a
     * reminder without "rescTime" opens with only tagValue.
     */
    public PendingIntent getLaunchIntent(int notificationId,Context context, String userData, String time_value, String values,String listId,String recordId,String inputNote) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the splash screen start a fresh task and clears
        // any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!time_value.equals("")) {
            // The list id is stored under the key "notificationId", and the record id under
            // "numberId".
            intent.putExtra("notificationId", listId);
            intent.putExtra("userData", userData);
            intent.putExtra("timeValue", time_value);
            intent.putExtra("noteValue", values);
            intent.putExtra("numberId",recordId);
            intent.putExtra("inputnote",inputNote);
        }

        intent.putExtra("tagValue", tagValue);
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same request code before
        // this one is created; the random ids make such a clash rare.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
