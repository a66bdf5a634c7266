/*
 * Tests the remaining screens against the local ApiServer that the Host rule runs for each test:
 * statistics, password change, settings, support, account deletion, cancelling a subscription,
 * search, call details and the web page. Actions are driven by clicks and field edits. Outcomes
 * are read from toasts, from SessionManagement and from what the server recorded in its state,
 * supportMails and cancellations. Any step that waits on the server goes through Host.waitFor,
 * because Ion delivers replies on its own thread.
 */
package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.github.mikephil.charting.charts.BarChart;
import com.solderel.app.calley.activity.CallDetailsActivity;
import com.solderel.app.calley.activity.CancelSubsActivity;
import com.solderel.app.calley.activity.ChangePasswordActivity;
import com.solderel.app.calley.activity.DeleteAccountActivity;
import com.solderel.app.calley.activity.GamificationActivity;
import com.solderel.app.calley.activity.LanguageSelectionActivity;
import com.solderel.app.calley.activity.SearchActivity;
import com.solderel.app.calley.activity.SettingActivity;
import com.solderel.app.calley.activity.SupportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public Host host = new Host();

    @Test
    public void statisticsShowWhatTheStandInCounted() {
        // The country code is saved before the screen opens and checked again at the end, so
        // loading the statistics must leave it untouched.
        Host.loggedIn().setCountryCode("+91");
        GamificationActivity activity = Host.start(GamificationActivity.class, new Intent());
        BarChart chart = activity.findViewById(R.id.verticalBarChart);
        // The chart has data only after the server answers. Its non-null bar data is the signal
        // that the counters are filled too.
        Host.waitFor(() -> chart.getBarData() != null);
        // seed: calls today (120 s), yesterday (0 s), 2 days ago (60 s) and 20 days ago (300 s)
        assertEquals("3", ((TextView) activity.findViewById(R.id.totalCallsWeek)).getText().toString());
        // The spoken counts cover only calls with a non-zero duration, so the week's 3 calls give
        // 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.spokenCallsWeek)).getText().toString());
        // The month's duration is 120 + 0 + 60 + 300 = 480 seconds, and 160 is 480 divided by 3.
        assertEquals("480", ((TextView) activity.findViewById(R.id.durationCallsMonthly)).getText().toString());
        assertEquals("160", ((TextView) activity.findViewById(R.id.avgCallsMonthly)).getText().toString());
        assertEquals(2, chart.getBarData().getDataSets().size());
        // The second data set holds durations, and index 6 carries today's 120 seconds.
        assertEquals(120f, chart.getBarData().getDataSets().get(1).getEntries().get(6).getY(), 0f);
        assertEquals("+91", new SessionManagement(activity).getCountryCode());
    }

    @Test
    public void changePasswordChecksItsFieldsThenAsksTheServer() {
        Host.loggedIn();
        ChangePasswordActivity activity = Host.start(ChangePasswordActivity.class, new Intent());
        TextView current = activity.findViewById(R.id.current_pass), fresh = activity.findViewById(R.id.new_pass),
                confirm = activity.findViewById(R.id.cnfrm_pass);
        // The fields are checked in order: current, new, confirm, then whether they match. Each
        // click reports only the first failure, so the test fills one field at a time.
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please enter current password", ShadowToast.getTextOfLatestToast());
        current.setText("wrong");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        fresh.setText("new1");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        confirm.setText("new2");
        activity.findViewById(R.id.button).performClick();
        assertEquals("New Password and Confirm Password should match", ShadowToast.getTextOfLatestToast());

        confirm.setText("new1");
        activity.findViewById(R.id.button).performClick();
        // All local checks pass here, so the wrong current password is caught by the server.
        Host.waitFor(() -> "Please provide the correct current password".equals(ShadowToast.getTextOfLatestToast()));
        current.setText("asha123");
        activity.findViewById(R.id.button).performClick();
        Host.waitFor(activity::isFinishing);
        // The server's state must show the first user's password changed to the new value.
        assertEquals("new1", host.api.state.getAsJsonArray("Users").get(0).getAsJsonObject().get("Password").getAsString());

        // with the server gone, the spinner stops
        host.api.stop();
        ChangePasswordActivity offline = Host.start(ChangePasswordActivity.class, new Intent());
        // All three fields hold the same value, so the local checks pass and only the request can
        // fail.
        for (int id : new int[]{R.id.current_pass, R.id.new_pass, R.id.cnfrm_pass}) ((TextView) offline.findViewById(id)).setText("new1");
        offline.findViewById(R.id.button).performClick();
        Host.waitFor(() -> "Not able to reach to server right now".equals(ShadowToast.getTextOfLatestToast()));
        // The loading spinner must be hidden after the failed request, not left running.
        assertEquals(View.GONE, offline.findViewById(R.id.rotateloading).getVisibility());
    }

    @Test
    public void settingsShowTheProfileSaveEachSwitchAndCheckTheDelay() {
        SessionManagement session = Host.loggedIn();
        session.saveCheckPaidUser("Yes");
        SettingActivity activity = Host.start(SettingActivity.class, new Intent());
        // The name is followed by the user type in brackets, and the caps field shows the first
        // letters of the two name words.
        assertEquals("Asha Rao (B2B Personal)", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals("AR", ((TextView) activity.findViewById(R.id.userCaps)).getText().toString());
        // no parent account or plan saved: nothing after the labels
        assertEquals(activity.getString(R.string.par_acc) + ": ", ((TextView) activity.findViewById(R.id.parentAccount)).getText().toString());
        assertEquals(activity.getString(R.string.curr_subs) + ": ", ((TextView) activity.findViewById(R.id.planCheck)).getText().toString());
        ((CompoundButton) activity.findViewById(R.id.muteSwitch)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.incomingSwitch)).setChecked(false);
        ((CompoundButton) activity.findViewById(R.id.misscallSwitch)).setChecked(false);
        ((CompoundButton) activity.findViewById(R.id.inputnotes)).setChecked(true);
        // Each switch writes to the session as soon as it is toggled, with no save button. Mute
        // and the other flags are stored as "1" or "0", while the notes switch is read back
        // through getOverlay as an int.
        assertEquals("1", session.getMute());
        assertEquals("0", session.getIncomingRequired());
        assertEquals("0", session.getMisscallRequired());
        assertEquals(1, session.getOverlay());
        // A new settings screen reads the stored mute flag back into its switch.
        assertTrue(((CompoundButton) Host.start(SettingActivity.class, new Intent()).findViewById(R.id.muteSwitch)).isChecked());

        activity.findViewById(R.id.callDelay).performClick();
        Dialog delay = ShadowDialog.getLatestDialog();
        TextView value = delay.findViewById(R.id.delayValue);
        // The delay dialog refuses an empty value with one message and "2" with another. Only "7"
        // is saved, as the string "7".
        value.setText("");
        delay.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.value_delay), ShadowToast.getTextOfLatestToast());
        value.setText("2");
        delay.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.entrdelay3), ShadowToast.getTextOfLatestToast());
        value.setText("7");
        delay.findViewById(R.id.button).performClick();
        assertEquals("7", session.getTimeDelay());

        activity.findViewById(R.id.changeLang).performClick();
        // Language change starts its screen with checkFrom "1", which sends the user back to home
        // rather than to login.
        assertEquals("1", Host.nextStarted().getStringExtra("checkFrom"));
        activity.findViewById(R.id.changePasswrd).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.suport).performClick();
        assertEquals(SupportActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void supportSendsTheMessageAndRefusesAnEmptyOne() {
        Host.loggedIn();
        SupportActivity activity = Host.start(SupportActivity.class, new Intent());
        // An empty message is refused on the device. A sent one must reach the server's
        // supportMails list word for word.
        activity.findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.enter_message), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.supportMessage)).setText("The dialer stops after one call");
        activity.findViewById(R.id.button).performClick();
        Host.waitFor(activity::isFinishing);
        assertEquals("The dialer stops after one call", host.api.supportMails.get(0).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void deletingTheAccountLogsOutAndATeamUserIsRefused() {
        SessionManagement session = Host.loggedIn();
        // the first network goes away while the connection is checked; the second is up
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Network 1 has no NetworkInfo, and network 2 is a connected Wi-Fi network, which is what
        // the deletion request needs.
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(1), null);
        connectivity.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DeleteAccountActivity activity = Host.start(DeleteAccountActivity.class, new Intent());
        activity.findViewById(R.id.movetohome).performClick();
        // Deletion runs only after OK is pressed on the confirm dialog. The test waits for the
        // login flag to become "0".
        Host.confirmLatestDialog();
        Host.waitFor(() -> session.isLgin().equals("0"));
        // One user is left in the server's list, and the app goes back to language selection.
        assertEquals(1, host.api.state.getAsJsonArray("Users").size());
        assertEquals(LanguageSelectionActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // The session is now saved as the team user. The server refuses to delete it, and the
        // login flag stays "1".
        session.saveLoginData("102", "Ben Ortiz", "ben@example.com", "B2B Team", "5550100102");
        activity = Host.start(DeleteAccountActivity.class, new Intent());
        activity.findViewById(R.id.movetohome).performClick();
        Host.confirmLatestDialog();
        Host.waitFor(() -> "Teams User cannot be deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", session.isLgin());
    }

    @Test
    public void aSubscriptionIsCancelledOnlyWithAReasonAndStaysCancelled() {
        SessionManagement session = Host.loggedIn();
        // The expiry date is saved before the screen opens, so it can be shown again on the
        // cancelled card.
        session.setSubscriptionExpiryDate("2027-06-30");
        CancelSubsActivity activity = Host.start(CancelSubsActivity.class, new Intent());
        assertEquals("Active", ((TextView) activity.findViewById(R.id.currentStatus)).getText().toString());
        RadioGroup reasons = activity.findViewById(R.id.radioGroup);
        // The reasons come from the server as radio buttons. The test waits until both have been
        // added.
        Host.waitFor(() -> reasons.getChildCount() == 2);
        activity.findViewById(R.id.canceclSubsButton).performClick();
        // Submitting with no reason chosen is refused with a toast and sends nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please select the cancelation reason"));
        // The second reason is picked. It must be both saved in the session and recorded by the
        // server.
        reasons.getChildAt(1).performClick();
        activity.findViewById(R.id.canceclSubsButton).performClick();
        Host.waitFor(activity::isFinishing);
        assertEquals("Missing features", session.getSubscriptionCancelReason());
        assertEquals("Missing features", host.api.cancellations.get(0).getAsJsonObject().get("FeedBackTypeDesc").getAsString());
        // The same checks are run twice: once right after cancelling, and again after logging out
        // and back in.
        Runnable showsTheCancelledCard = () -> {
            CancelSubsActivity reopened = Host.start(CancelSubsActivity.class, new Intent());
            assertEquals(View.VISIBLE, reopened.findViewById(R.id.cancelledStatusCard).getVisibility());
            assertEquals(View.GONE, reopened.findViewById(R.id.cancelContent).getVisibility());
            assertEquals("2027-06-30", ((TextView) reopened.findViewById(R.id.expiryOn2)).getText().toString());
            assertEquals("Missing features", ((TextView) reopened.findViewById(R.id.cancelReason)).getText().toString());
        };
        showsTheCancelledCard.run();
        // after Log out: a user who never cancelled sees the form, the one who did still her cancelled card
        session.logoutUser("mobile");
        Host.waitFor(OnboardingTest.login("ben@example.com", "ben123")::isFinishing);
        assertEquals("Active", ((TextView) Host.start(CancelSubsActivity.class, new Intent()).findViewById(R.id.currentStatus)).getText().toString());
        Host.waitFor(OnboardingTest.login("asha@example.com", "asha123")::isFinishing);
        showsTheCancelledCard.run();

        // With "upgrade" set to "1", the screen shows the upgrade part and hides the cancel form.
        activity = Host.start(CancelSubsActivity.class, new Intent().putExtra("upgrade", "1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgradeContent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cancelContent).getVisibility());
    }

    @Test
    public void searchMatchesNameNumberAndNotesWithItsCounter() {
        ArrayList<CallItem> list = new ArrayList<>();
        list.add(new CallItem("1", "5550111001", "Carla Mendes", "0", "", "", "", "Asked for a demo", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        list.add(new CallItem("2", "5550111002", "Dev Patel", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        list.add(new CallItem("3", "5550122003", "Elif Kaya", "0", "", "", "", null, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        // The list passed in is what the screen searches. The counter is read right after each
        // edit, so filtering must happen as the text changes.
        SearchActivity activity = Host.start(SearchActivity.class, new Intent().putExtra("list", list).putExtra("tag", 2));
        TextView search = activity.findViewById(R.id.search), counter = activity.findViewById(R.id.counter);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Matching ignores case: "DEV" finds one name.
        search.setText("DEV");
        assertEquals("1 found", counter.getText().toString());
        // "5550111" matches the first two numbers but not the third, which starts "5550122", so
        // the counter shows 2.
        search.setText("5550111");
        assertEquals("2 found", counter.getText().toString());
        // Notes are searched too: only the first item's notes contain "demo".
        search.setText("demo");
        assertEquals(1, rows.getAdapter().getItemCount());
        search.setText("elif");
        // The filtered row is laid out only after the looper runs. Its null notes must show as
        // "NA".
        Host.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Notes : NA", ((TextView) rows.getChildAt(0).findViewById(R.id.notes)).getText().toString());
        search.setText("nobody");
        // When nothing matches, the counter is hidden instead of showing zero.
        assertEquals(View.GONE, counter.getVisibility());
    }

    @Test
    public void callDetailsAndTheWebPageScreenRunAsWritten() {
        CallDetailsActivity details = Host.start(CallDetailsActivity.class, new Intent());
        // Started with an empty intent, the call details list has 20 rows.
        assertEquals(20, ((RecyclerView) details.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        // The web page screen takes its title from "heading" and loads the URL from "loadUrl".
        WebViewActivity web = Host.start(WebViewActivity.class, new Intent().putExtra("loadUrl", "https://help.example/").putExtra("heading", "Help"));
        assertEquals("Help", web.getSupportActionBar().getTitle());
        assertEquals("https://help.example/", shadowOf((WebView) web.findViewById(R.id.webViewLoad)).getLastLoadedUrl());
    }
}
