/*
 * Tests the auto-dialer and the app's notification paths under Robolectric. No Host rule is
 * declared, so no ApiServer runs. Time moves only by hand: idle advances the main looper's clock,
 * and callEnds fakes the end of a call by broadcasting the idle phone state. Pushes are built by
 * push and sent through PushHost into two receivers, or broadcast to NotificationService. posted
 * and text then read back what the shadow NotificationManager holds.
 */
package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.PushHost;
import com.solderel.app.calley.activity.AutoDialActivity;
import com.solderel.app.calley.activity.NotificationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The main looper is paused under Robolectric, so delayed posts such as the dial countdown run
     * only once this moves its clock forward by whole seconds.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The idle phone state is what a finished call reports. Sending it lets the dialer see a call
     * end without any real telephony.
     */
    static void callEnds() {
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // A zero-length idle still drains the tasks already due, so the receivers run before this
        // returns.
        idle(0);
    }

    @Test
    public void autoDialRedialsOnceForTwoRepetitions() {
        AutoDialActivity activity = Host.start(AutoDialActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.enteredNumber)).setText("5550199000");
        // The one press here must end in exactly two dials: the first chooser at once and a single
        // redial after the first call ends.
        activity.findViewById(R.id.increaseCallCount).performClick();
        activity.findViewById(R.id.startCalling).performClick();
        // Three seconds of looper time are enough for the countdown before the first dial.
        idle(3);
        // The dial comes as a chooser. The tel: intent is wrapped in the chooser's EXTRA_INTENT,
        // not in its own data.
        Intent chooser = Host.nextStarted();
        assertEquals("tel:5550199000", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        callEnds();
        idle(3);
        assertEquals(Intent.ACTION_CHOOSER, Host.nextStarted().getAction());
        callEnds();
        idle(3);
        // getNextStartedActivity returns null once the queue is empty, so this proves the second
        // call end did not dial again.
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void leavingAutoDialDuringTheCountdownDialsNothing() {
        // The controller is kept, rather than using Host.start, so that the lifecycle can be
        // driven to destroy below.
        ActivityController<AutoDialActivity> controller = Robolectric.buildActivity(AutoDialActivity.class).setup();
        ((TextView) controller.get().findViewById(R.id.enteredNumber)).setText("5550199000");
        controller.get().findViewById(R.id.startCalling).performClick();
        controller.get().findViewById(R.id.backArrow).performClick();
        // The screen is torn down before the three seconds pass, so the pending dial must be
        // dropped with it.
        controller.pause().stop().destroy();
        idle(3);
        assertEquals(null, Host.nextStarted());
    }

    static List<Notification> posted() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String text(Notification n) {
        // This throws a NullPointerException if a notification has no EXTRA_TEXT.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static JSONObject push(String title, String body) throws Exception {
        // The "i" value is built from the title, so pushes with different titles carry different
        // ids. The "custom" field is a JSON string nested inside the payload, not an object.
        return new JSONObject().put("title", title).put("alert", body).put("custom", "{\"i\":\"id-" + title + "\"}");
    }

    static final String REMINDER = "{\"Notificationtype\":\"0\",\"callingName\":\"Carla Mendes\",\"callingNumber\":\"5550111001\"}";

    @Test
    public void aReminderThroughTheExtensionAndTheForegroundHandlerNamesTheContact() throws Exception {
        // Host.loggedIn saves the paid flag as "No", so it is overwritten here before any push
        // arrives.
        Host.loggedIn().saveCheckPaidUser("Yes");
        PushHost.toExtension(Host.app(), push("Reminder", REMINDER));
        // The reminder text is built from the callingName and callingNumber fields of the body.
        assertEquals("Please call Carla Mendes 5550111001", text(posted().get(0)));
        // the app picks notification ids at random from 17, so the second may replace the first
        ((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        PushHost.toForegroundHandler(Host.app(), push("Reminder", REMINDER));
        assertEquals("Please call Carla Mendes 5550111001", text(posted().get(0)));
    }

    @Test
    public void aPlainPushIsShownStoredAndListedAndItsLinkOpens() throws Exception {
        Host.loggedIn().saveCheckPaidUser("Yes");
        // A "u" entry in the custom field carries a link. The last two lines of this test open it
        // from the list row.
        PushHost.toExtension(Host.app(), push("News", "New lists are in").put("custom", "{\"i\":\"id-News\",\"u\":\"https://help.example/content\"}"));
        assertTrue(text(posted().get(0)).startsWith("New lists are in"));
        NotificationActivity activity = Host.start(NotificationActivity.class, new Intent());
        RecyclerView rows = activity.findViewById(R.id.reschduledRecycleView);
        // Only the stored push is listed, so the list has exactly one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("News", ((TextView) rows.getChildAt(0).findViewById(R.id.heading)).getText().toString());
        // a row that showed another notification's picture is bound again to this one, which has none
        ((ImageView) rows.getChildAt(0).findViewById(R.id.imageView)).setImageResource(R.drawable.logo_30);
        // A rebind plus one second of looper time lets the row be laid out again before its image
        // is read.
        rows.getAdapter().notifyDataSetChanged();
        idle(1);
        assertEquals(null, ((ImageView) rows.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
        rows.getChildAt(0).findViewById(R.id.linkValue).performClick();
        assertEquals("https://help.example/content", Host.nextStarted().getDataString());
    }

    /**
     * The delivery path depends on i mod 3. For example, i = 4 gives 1, the foreground handler,
     * and i = 5 gives 2, a broadcast to NotificationService with head and body extras.
     */
    static void toEachReceiver(int i, String title, String body) throws Exception {
        if (i % 3 == 0) PushHost.toExtension(Host.app(), push(title, body));
        if (i % 3 == 1) PushHost.toForegroundHandler(Host.app(), push(title, body));
        if (i % 3 == 2) Host.app().sendBroadcast(new Intent(Host.app(), NotificationService.class).putExtra("head", title).putExtra("body", body));
        idle(0);
    }

    @Test
    public void aLoggedOutUserIsShownAndKeepsAPlainPush() throws Exception {
        // No login is saved in this test. Indices 0 to 2 hit each path once, and each must both
        // post and store its push.
        for (int i = 0; i < 3; i++) toEachReceiver(i, "News " + i, "New lists are in");
        assertEquals(3, posted().size());
        assertEquals(3, new CallDialerDB(Host.app()).getNotifications().size());
    }

    @Test
    public void eighteenRemindersStayApartEachOpeningItsOwnContact() throws Exception {
        Host.loggedIn().saveCheckPaidUser("Yes");
        // Eighteen pushes give six per path. Each body carries its own name and number, so any
        // wrong match shows up below.
        for (int i = 0; i < 18; i++) {
            toEachReceiver(i, "Reminder " + i, "{\"Notificationtype\":\"0\",\"callingName\":\"Contact " + i
                    + "\",\"callingNumber\":\"55501110" + i + "\",\"rescTime\":\"2026-12-18 10:00\"}");
        }
        assertEquals(18, posted().size());
        for (Notification n : posted()) {
            // The saved content intent's "userData" must be the contact with commas where the text
            // has spaces. For example, a userData of "Contact 3,555011103" would match a text
            // ending in "Contact 3 555011103".
            String contact = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("userData");
            assertTrue(text(n).endsWith(contact.replace(",", " ")));
        }
    }

    @Test
    public void withNoPushTheNotificationScreenShowsItsEmptyView() {
        NotificationActivity activity = Host.start(NotificationActivity.class, new Intent());
        // Nothing has been pushed in this test, so the list is empty and its placeholder view must
        // show.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.no_view).getVisibility());
    }

    @Test
    public void aDirectCallWithoutThePermissionPostsThePermissionError() {
        Host.loggedIn().saveCheckPaidUser("Yes");
        // Notificationtype "2" asks for a direct call. No call permission is granted here, so an
        // error notification is expected and nothing may start.
        Host.app().sendBroadcast(new Intent(Host.app(), NotificationService.class)
                .putExtra("head", "Call now").putExtra("body", "{\"Notificationtype\":\"2\",\"callingNumber\":\"5550111002\"}"));
        idle(0);
        assertEquals("Permission Error!", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(null, Host.nextStarted());
    }
}
