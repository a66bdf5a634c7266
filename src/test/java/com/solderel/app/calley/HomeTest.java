/*
 * Robolectric tests of HomeActivity: loading a list from Tab1, the call modes and their limits,
 * the contacts, history, schedule and incoming tabs, schedule edits on the server, the menu,
 * uninterrupted dialing, and a tapped call reminder. The static helpers loadList, openTab, rows,
 * rowsOf and text are also used by AfterCallTest. Server-side effects are read from
 * host.api.state, whose Lists array holds Contacts objects with Id, Status and RescheduleDateTime,
 * next to a CallHistory array. Each test starts from the logged-in session and the call
 * permissions set in setUp.
 */
package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.onesignal.PushHost;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.activity.SplashActivity;
import com.solderel.app.calley.fragment.GraphFragment;
import com.solderel.app.calley.fragment.Tab1;
import com.solderel.app.calley.fragment.Tab2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public Host host = new Host();
    SessionManagement session;

    @Before
    public void setUp() {
        // Tests change this session directly, for example to mark a paid user or set the daily
        // call count.
        session = Host.loggedIn();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
    }

    /** Opens home, picks the given list on Tab1 and waits for the dashboard. */
    static ActivityController<HomeActivity> loadList(String listName) {
        // setup takes the activity through create, start and resume, which shows Tab1 and starts
        // its list request.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Tab1 fills its list from an asynchronous request, so this waits until the adapter is set
        // and at least one row is laid out.
        Host.waitFor(() -> {
            RecyclerView lists = home.findViewById(R.id.recyclerView);
            return lists != null && lists.getAdapter() != null && lists.getChildCount() > 0;
        });
        RecyclerView lists = home.findViewById(R.id.recyclerView);
        // Clicks every row whose text equals listName. If none matches, no list is picked and the
        // dashboard wait below cannot succeed.
        for (int i = 0; i < lists.getChildCount(); i++) {
            TextView row = lists.getChildAt(i).findViewById(R.id.value);
            if (row.getText().toString().equals(listName)) row.performClick();
        }
        // The dashboard counts as loaded once GraphFragment sits in pagerSection and pendingView
        // exists.
        Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.pagerSection) instanceof GraphFragment
                && home.findViewById(R.id.pendingView) != null);
        return controller;
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aListLoadedFromTab1FillsTheDashboard() {
        HomeActivity home = loadList("Spring leads").get();
        // The list of this test holds three contacts, one of them scheduled, so total and pending
        // both read 3 and scheduled reads 1.
        assertEquals("Spring leads", text(home, R.id.list_name));
        assertEquals("AR", text(home, R.id.name_view));
        assertEquals("3 calls", text(home, R.id.total_record));
        assertEquals("3 calls", text(home, R.id.pendingView));
        assertEquals("1 calls", text(home, R.id.scheduledView));
        assertEquals(3, home.feedbackList.size());
        // Loading a list also records in the session that a list is loaded.
        assertTrue(session.checkLoadedOrNot());
    }

    @Test
    public void standardModeDialsTheFirstPendingNumber() {
        HomeActivity home = loadList("Spring leads").get();
        home.findViewById(R.id.strcall).performClick();
        home.findViewById(R.id.stndrMode).performClick();
        Intent call = Host.nextStarted();
        // Standard mode starts a direct ACTION_CALL to the first pending number rather than
        // opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550111001", call.getDataString());
        assertEquals("1", session.isCallStart());
        // Each started call counts toward the daily total that unpaid users are limited by.
        assertEquals(1, session.getLimitedCalls());
    }

    @Test
    public void aDelayOutOfBoundsIsRefused() {
        HomeActivity home = loadList("Spring leads").get();
        home.findViewById(R.id.strcall).performClick();
        ((TextView) home.findViewById(R.id.input_delay)).setText("2");
        home.findViewById(R.id.stndrMode).performClick();
        assertEquals(home.getString(R.string.entrdelay3), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void anEmptyListShowsTheNoNumberSheet() {
        HomeActivity home = loadList("Spring leads").get();
        // Call type "0" with every contact marked called leaves nothing to dial.
        session.setCallType("0");
        // Sets status "1" on each of the list's three contacts, 1001 to 1003, so none is pending.
        home.dbConnecton.updateCallStatus("1001", "1", "", "", "", "", "", "", "", "0", "", "", "0", "", "", "", "", "", "", "", "", "");
        home.dbConnecton.updateCallStatus("1002", "1", "", "", "", "", "", "", "", "0", "", "", "0", "", "", "", "", "", "", "", "", "");
        home.dbConnecton.updateCallStatus("1003", "1", "", "", "", "", "", "", "", "0", "", "", "0", "", "", "", "", "", "", "", "", "");
        home.findViewById(R.id.strcall).performClick();
        // Instead of a call, a bottom sheet offering reloadList appears.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.reloadList));
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void anUnpaidUserAt25CallsGetsTheDailyLimit() {
        HomeActivity home = loadList("Spring leads").get();
        // An unpaid user at 25 calls gets the daily_limit dialog, and no call is started.
        session.setLimitedCalls(25);
        home.findViewById(R.id.strcall).performClick();
        assertEquals(home.getString(R.string.daily_limit),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.heading)).getText().toString());
        assertEquals(null, Host.nextStarted());
    }

    /**
     * Switches tabs through the given view id and returns what now fills pagerSection. The cast
     * only works for tabs built on Tab2; the home item shows Tab1 and would throw
     * ClassCastException.
     */
    static Tab2 openTab(HomeActivity home, int menuId) {
        home.findViewById(menuId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.pagerSection);
        return (Tab2) tab;
    }

    /**
     * Turns the checked SQLException into an AssertionError, so callers, including lambdas passed
     * to Host.waitFor, need no throws clause.
     */
    static java.util.ArrayList<CallItem> rowsOf(HomeActivity home, String query) {
        try {
            return home.dbConnecton.getCallHistory(query);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView rows(Tab2 tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void eachTabShowsItsRows() {
        HomeActivity home = loadList("Spring leads").get();
        Tab2 contacts = openTab(home, R.id.contacts);
        assertEquals(3, rows(contacts).getAdapter().getItemCount());
        assertEquals("3 numbers", home.total_calls.getText().toString());
        ((TextView) contacts.getView().findViewById(R.id.search)).setText("dev");
        assertEquals(1, rows(contacts).getAdapter().getItemCount());

        Tab2 history = openTab(home, R.id.history);
        // History is empty because no call has been made yet.
        assertEquals(0, rows(history).getAdapter().getItemCount());

        Tab2 schedule = openTab(home, R.id.schedule);
        // The schedule and incoming tabs load from the server, so their adapters appear only after
        // a wait.
        Host.waitFor(() -> rows(schedule).getAdapter() != null);
        // both lists of the user hold a scheduled call
        assertEquals(2, rows(schedule).getAdapter().getItemCount());

        Tab2 incoming = openTab(home, R.id.incoming);
        Host.waitFor(() -> rows(incoming).getAdapter() != null);
        assertEquals(2, rows(incoming).getAdapter().getItemCount());
    }

    @Test
    public void aScheduledCallIsMovedAndDeletedOnTheStandIn() {
        // A paid user, which these schedule actions are tested for.
        session.saveCheckPaidUser("Yes");
        HomeActivity home = loadList("Spring leads").get();
        Tab2 schedule = openTab(home, R.id.schedule);
        Host.waitFor(() -> rows(schedule).getAdapter() != null && rows(schedule).getChildCount() == 2);
        rows(schedule).getChildAt(0).findViewById(R.id.editView).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        // Opens the date picker; the two confirmations accept today's date and then the current
        // time without changing them.
        edit.findViewById(R.id.tv_date).performClick();
        Host.confirmLatestDialog();
        Host.confirmLatestDialog();
        edit.findViewById(R.id.save).performClick();
        Host.waitFor(() -> home.getString(R.string.numbr_updated_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // LocalDate.toString gives yyyy-MM-dd, so the moved contact's RescheduleDateTime must
        // start with today's date.
        assertTrue(contact("1003").get("RescheduleDateTime").getAsString().startsWith(java.time.LocalDate.now().toString()));

        rows(schedule).getChildAt(0).findViewById(R.id.editView).performClick();
        // Delete removes the row from the schedule, 2 down to 1, and clears RescheduleDateTime on
        // the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Host.waitFor(() -> rows(schedule).getAdapter().getItemCount() == 1);
        assertTrue(!contact("1003").has("RescheduleDateTime"));
    }

    @Test
    public void afterASearchDeleteActsOnTheShownRow() {
        session.saveCheckPaidUser("Yes");
        HomeActivity home = loadList("Spring leads").get();
        Tab2 schedule = openTab(home, R.id.schedule);
        Host.waitFor(() -> rows(schedule).getAdapter() != null && rows(schedule).getChildCount() == 2);
        TextView search = schedule.getView().findViewById(R.id.search);
        // "femi" narrows the schedule to one row, contact 1101 from the other list, which is not
        // first in the unfiltered order.
        search.setText("femi");
        shadowOf(Looper.getMainLooper()).idle();
        rows(schedule).getChildAt(0).findViewById(R.id.editView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Host.waitFor(() -> rows(schedule).getAdapter().getItemCount() == 0);
        assertTrue(!contact("1101").has("RescheduleDateTime"));
        // Only the row shown under the filter was deleted; contact 1003, first in the full list,
        // keeps its schedule.
        assertTrue(contact("1003").has("RescheduleDateTime"));
        search.setText("");
        // Clearing the search shows the one remaining row again.
        assertEquals(1, rows(schedule).getAdapter().getItemCount());
    }

    /**
     * Counts the fragments attached to pagerSection; more than one would mean tabs were stacked
     * rather than replaced.
     */
    static long tabsShown(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.pagerSection).count();
    }

    @Test
    public void eachTabTakesThePlaceOfTheLast() {
        // No list is loaded here, so the home item brings back Tab1.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        openTab(controller.get(), R.id.contacts);
        openTab(controller.get(), R.id.history);
        assertEquals(1, tabsShown(controller.get()));
        controller.get().findViewById(R.id.home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabsShown(controller.get()));
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.pagerSection) instanceof Tab1);
        // After recreate, the restored fragments still leave only one in pagerSection.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabsShown(controller.get()));
    }

    @Test
    public void theSpinnerStopsWhenTheScheduleTabIsLeftOrTheServerIsGone() {
        session.saveCheckPaidUser("Yes");
        HomeActivity home = loadList("Spring leads").get();
        Tab2 schedule = openTab(home, R.id.schedule);
        Host.waitFor(() -> rows(schedule).getAdapter() != null && rows(schedule).getChildCount() == 2);
        rows(schedule).getChildAt(0).findViewById(R.id.editView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Leaving for the contacts tab before the delete reply arrives; the spinner must still be
        // hidden once the success toast shows.
        home.findViewById(R.id.contacts).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Host.waitFor(() -> home.getString(R.string.numbr_deleted_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.rotateloading.getVisibility());

        Tab2 again = openTab(home, R.id.schedule);
        Host.waitFor(() -> rows(again).getAdapter() != null && rows(again).getChildCount() == 1);
        // With the server stopped, both a delete and a fresh schedule load fail with no_internet,
        // and the spinner must end hidden each time.
        host.api.stop();
        rows(again).getChildAt(0).findViewById(R.id.editView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Host.waitFor(() -> home.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.rotateloading.getVisibility());

        // Clears the earlier no_internet toast so the next wait needs a new one.
        ShadowToast.reset();
        openTab(home, R.id.schedule);
        Host.waitFor(() -> home.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.rotateloading.getVisibility());
    }

    @Test
    public void aFeedbackChipShowsOnlyTheRowsOfThatFeedback() {
        session.saveCheckPaidUser("Yes");
        HomeActivity home = loadList("Spring leads").get();
        // 1001 gets feedback id "1" and 1002 gets "12", so history holds two rows with different
        // feedback.
        home.dbConnecton.updateCallStatus("1001", "1", "", "", "", "1", "Interested", "", "", "0", "", "", "0", "", "", "", "", "", "", "", "", "");
        home.dbConnecton.updateCallStatus("1002", "1", "", "", "", "12", "Referred", "", "", "0", "", "", "0", "", "", "", "", "", "", "", "", "");
        Tab2 history = openTab(home, R.id.history);
        assertEquals(2, rows(history).getAdapter().getItemCount());
        ((RecyclerView) history.getView().findViewById(R.id.horizonTabsRecycle)).getChildAt(0).findViewById(R.id.nameView).performClick();
        assertEquals(1, rows(history).getAdapter().getItemCount());
    }

    /**
     * Searches every list's contacts for the given Id and returns that JSON object, or null if no
     * contact has it. Changes made to the result change the server state itself.
     */
    com.google.gson.JsonObject contact(String id) {
        for (com.google.gson.JsonElement list : host.api.state.getAsJsonArray("Lists")) {
            for (com.google.gson.JsonElement c : list.getAsJsonObject().getAsJsonArray("Contacts")) {
                if (c.getAsJsonObject().get("Id").getAsString().equals(id)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aContactOfTheListIsCalledFromItsRow() {
        HomeActivity home = loadList("Spring leads").get();
        Tab2 contacts = openTab(home, R.id.contacts);
        // The second row's call button dials that contact's number and sets the session's
        // quick-update flag to "1".
        rows(contacts).getChildAt(1).findViewById(R.id.callButton).performClick();
        assertEquals("tel:5550111002", Host.nextStarted().getDataString());
        assertEquals("1", session.getQuickUpdate());
    }

    @Test
    public void theHistoryTabReloadsTheListOnTheStandIn() {
        session.saveCheckPaidUser("Yes");
        HomeActivity home = loadList("Spring leads").get();
        home.dbConnecton.updateCallStatus("1001", "1", "", "", "", "2", "Call back", "Asked to call again", "", "0", "", "", "0", "", "", "", "", "", "", "", "", "");
        // The server contact is marked called as well, so the reload below must reset it to "0".
        contact("1001").addProperty("Status", "1");
        Tab2 history = openTab(home, R.id.history);
        assertEquals(1, rows(history).getAdapter().getItemCount());
        RecyclerView chips = history.getView().findViewById(R.id.horizonTabsRecycle);
        // Three chips are expected for the one history row.
        assertEquals(3, chips.getAdapter().getItemCount());
        history.getView().findViewById(R.id.filterView).performClick();
        // Confirming the filter dialog reloads the list. The server status goes back to "0", local
        // history empties, the dashboard returns, and the list is stored again with its 3 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Host.waitFor(() -> contact("1001").get("Status").getAsString().equals("0") && rowsOf(home, "history").isEmpty()
                && home.getSupportFragmentManager().findFragmentById(R.id.pagerSection) instanceof GraphFragment);
        assertEquals(3, rowsOf(home, "list").size());
    }

    @Test
    public void theMenuOpensTheAppsScreensAndLogsOut() {
        HomeActivity home = loadList("Spring leads").get();
        // Items and expected screen class names are paired by index; each click must start that
        // screen.
        int[] items = {R.id.menuSettings, R.id.menuNotifications, R.id.menuStatistics, R.id.menuAutoDial, R.id.menuSearch,
                R.id.menuSubscription, R.id.menuDeleteAccount};
        String[] screens = {"SettingActivity", "NotificationActivity", "GamificationActivity", "AutoDialActivity", "SearchActivity",
                "CancelSubsActivity", "DeleteAccountActivity"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals("com.solderel.app.calley.activity." + screens[i], Host.nextStarted().getComponent().getClassName());
        }
        // The upgrade view starts a screen with an "upgrade" extra.
        home.upgrade.performClick();
        assertTrue(Host.nextStarted().hasExtra("upgrade"));
        // Logout clears the login flag and the stored list rows, then opens language selection.
        shadowOf(home).clickMenuItem(R.id.menuLogout);
        assertEquals("0", session.isLgin());
        assertTrue(rowsOf(home, "list").isEmpty());
        assertEquals("com.solderel.app.calley.activity.LanguageSelectionActivity", Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void uninterruptedModeMarksTheRowAndDialsTheNextAfterTheDelay() throws Exception {
        ActivityController<HomeActivity> controller = loadList("Spring leads");
        HomeActivity home = controller.get();
        home.findViewById(R.id.strcall).performClick();
        ((TextView) home.findViewById(R.id.input_delay)).setText("3");
        home.findViewById(R.id.unintrupted).performClick();
        assertEquals("tel:5550111001", Host.nextStarted().getDataString());

        // On return from the first call, the row is saved under "unintrupt", no post-call view is
        // shown, and the countdown view runs instead.
        controller.pause().resume();
        assertEquals(1, home.dbConnecton.getCallHistory("unintrupt").size());
        assertEquals(View.GONE, home.findViewById(R.id.postCallView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.timerView).getVisibility());
        // Idling 4 seconds, longer than the 3-second delay, lets the countdown dial the second
        // number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("tel:5550111002", Host.nextStarted().getDataString());

        // Start pressed during the next countdown dials once
        controller.pause().resume();
        // Pressing start during a countdown dials the third number at once, and the countdown must
        // not dial again: after another 4 seconds nothing is started.
        home.findViewById(R.id.strcall).performClick();
        assertEquals("tel:5550111003", Host.nextStarted().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, Host.nextStarted());
        Host.waitFor(() -> host.api.state.getAsJsonArray("CallHistory").size() == 6);
    }

    @Test
    public void aTappedCallReminderOpensHomeWhoseCallIsSavedOnThatRow() throws Exception {
        session.saveCheckPaidUser("Yes");
        loadList("Spring leads");
        // A reminder push for contact 1003, handed to the app's notification extension the way
        // OneSignal would.
        PushHost.toExtension(Host.app(), NotificationTest.push("Reminder", "{\"Notificationtype\":\"0\",\"callingName\":\"Elif Kaya\","
                + "\"callingNumber\":\"5550111003\",\"rescTime\":\"2026-12-18 10:00\",\"callingNote\":\"\",\"listId\":\"7\",\"id\":\"1003\"}"));
        // Tapping the posted notification leads into SplashActivity, which after 3 idle seconds
        // starts HomeActivity with the reminder intent.
        NotificationTest.posted().get(0).contentIntent.send();
        Host.start(SplashActivity.class, Host.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, Host.nextStarted()).setup();
        // HomeActivity opens with an alert naming the contact, number and schedule date;
        // confirming it dials that number.
        assertTrue(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
                .startsWith("Elif Kaya 5550111003\nSchedule date: 2026-12-18 10:00"));
        Host.confirmLatestDialog();
        assertEquals("tel:5550111003", Host.nextStarted().getDataString());

        controller.pause().resume();
        controller.get().findViewById(R.id.postCallSave).performClick();
        // Saving after the call stores the history row under the reminder's contact id 1003 and
        // marks that contact called on the server.
        assertEquals("1003", rowsOf(controller.get(), "history").get(0).getCallId());
        Host.waitFor(() -> contact("1003").get("Status").getAsString().equals("1"));
    }
}
