/*
 * Robolectric tests of the screen shown after a call ends. Each test loads a list, dials its first
 * contact in standard mode and returns from the call, then works the post-call pages, template
 * lists and save button. Results are checked in the local database through HomeTest.rowsOf and in
 * the JSON server state that host.api keeps. callEnds must run first, because page and listDialog
 * read the home field it sets.
 */
package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.adapter.ChildViewAdapter;
import com.solderel.app.calley.adapter.TopChildAdapter;
import com.solderel.app.calley.bean.FeedbackListBean;
import com.solderel.app.calley.fragment.Tab2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {
    /**
     * A new Host per test, so server state, sent messages and started intents begin fresh in each
     * test.
     */
    @Rule
    public Host host = new Host();
    SessionManagement session;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void setUp() {
        // The logged-in session that the tests change, for example to mark a paid user.
        session = Host.loggedIn();
        // Granted up front so the calling steps in HomeActivity can start a call without a
        // permission prompt.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
    }

    /** Loads the list, calls its first contact in standard mode and comes back from the call. */
    void callEnds() {
        // Picks the list by its shown name on Tab1 and returns once the dashboard is up.
        controller = HomeTest.loadList("Spring leads");
        home = controller.get();
        home.findViewById(R.id.strcall).performClick();
        home.findViewById(R.id.stndrMode).performClick();
        // Takes the dial intent, so later Host.nextStarted calls only see activities started after
        // it.
        Host.nextStarted();
        // Pausing and resuming acts out leaving for the dialer and coming back, which is what
        // brings up the post-call view checked below.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.postCallView).getVisibility());
    }

    /**
     * Selects the post-call tab at the given index, runs queued main-thread work so the pager
     * switches, and returns that page's list. Page 0 holds feedback types, 1 the notes box, and 2
     * the reschedule slots.
     */
    RecyclerView page(int page) {
        ViewGroup tabs = home.findViewById(R.id.postCallTabs);
        tabs.getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.postCallPager).findViewById(R.id.recycleView);
    }

    /**
     * Clicks the item in postCallLists whose tag matches and returns the list in the dialog it
     * opens. Tag "2" opens the message templates.
     */
    RecyclerView listDialog(String tag) {
        home.findViewById(R.id.postCallLists).findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
    }

    @Test
    public void feedbackNotesAndRescheduleAreSavedLocallyAndOnTheStandIn() {
        // A paid user, so page 0 is not covered by the free-plan view.
        session.saveCheckPaidUser("Yes");
        callEnds();
        // Feedback first, then notes, then a reschedule slot, then save; the saved row is expected
        // to carry all three.
        page(0).getChildAt(0).findViewById(R.id.viewClick).performClick();
        page(1);
        ((TextView) home.findViewById(R.id.inputBox)).setText("Bring samples");
        page(2).getChildAt(1).findViewById(R.id.value).performClick();
        home.findViewById(R.id.postCallSave).performClick();

        CallItem saved = HomeTest.rowsOf(home, "history").get(0);
        assertEquals("5550111001", saved.getCallNumber());
        assertEquals("1", saved.getFeedback_id());
        assertEquals("Bring samples", saved.getInputNotes());
        Tab2 history = HomeTest.openTab(home, R.id.history);
        assertEquals(1, HomeTest.rows(history).getAdapter().getItemCount());

        // The first contact of the first list in the server state. Saving uploads asynchronously,
        // so the checks wait for its Status to turn "1".
        JsonObject carla = host.api.state.getAsJsonArray("Lists").get(0).getAsJsonObject().getAsJsonArray("Contacts").get(0).getAsJsonObject();
        Host.waitFor(() -> carla.get("Status").getAsString().equals("1"));
        assertEquals("1", carla.get("IsRescheduled").getAsString());
        assertEquals("Bring samples", carla.get("InputNotes").getAsString());
        Tab2 schedule = HomeTest.openTab(home, R.id.schedule);
        Host.waitFor(() -> HomeTest.rows(schedule).getAdapter() != null);
        // Schedule held 2 rows before this call (see HomeTest.eachTabShowsItsRows); the new
        // reschedule makes it 3.
        assertEquals(3, HomeTest.rows(schedule).getAdapter().getItemCount());
    }

    @Test
    public void aCustomRescheduleDateAndTimeAreSaved() {
        callEnds();
        RecyclerView times = page(2);
        // Row 5 is the custom date slot. It has to be scrolled into view first, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        times.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        times.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.value).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 15);
        Host.confirmLatestDialog();
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        Host.confirmLatestDialog();
        home.findViewById(R.id.postCallSave).performClick();
        JsonObject carla = host.api.state.getAsJsonArray("Lists").get(0).getAsJsonObject().getAsJsonArray("Contacts").get(0).getAsJsonObject();
        Host.waitFor(() -> carla.get("Status").getAsString().equals("1"));
        assertEquals("2027-01-15 09:05:00", carla.get("RescheduleDateTime").getAsString());
    }

    @Test
    public void anSmsTemplateOpensTheSmsAppWithItsPlaceholdersFilled() {
        callEnds();
        // smsClick on the first template opens the device SMS app: the number goes into the smsto:
        // URI, and the filled-in text goes into the sms_body extra.
        listDialog("2").getChildAt(0).findViewById(R.id.smsClick).performClick();
        Intent sms = Host.nextStarted();
        assertEquals("smsto:5550111001", sms.getDataString());
        assertEquals("Hi Carla Mendes, thanks for your time. Asha Rao", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aServerSideSmsThroughAProfileReachesTheStandIn() {
        callEnds();
        // customSms on the second template opens a sending-profile dialog instead. Picking a
        // profile sends through the server, whose sentMessages should hold the text with the
        // contact's name, number and notes filled in.
        listDialog("2").getChildAt(1).findViewById(R.id.customSms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView profiles = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        profiles.getChildAt(0).findViewById(R.id.whtsappClick).performClick();
        Host.waitFor(() -> "SMS sent to 5550111001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hi Carla Mendes, I tried 5550111001. Notes: Asked for a demo",
                host.api.sentMessages.get(0).getAsJsonObject().get("Body").getAsString());
    }

    @Test
    public void whatsAppAsksForTheCountryCodeFirst() {
        callEnds();
        listDialog("2").getChildAt(0).findViewById(R.id.whtsappClick).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Pressing the button with no country code entered only toasts enter_country_code.
        ask.findViewById(R.id.button).performClick();
        assertEquals(home.getString(R.string.enter_country_code), ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.countryCode)).setText("91");
        ask.findViewById(R.id.button).performClick();
        assertEquals("91", session.getCountryCode());
        // The saved code is put before the number, so "91" and 5550111001 become
        // phone=915550111001. The text is URL-encoded, with "+" for spaces.
        assertTrue(Host.nextStarted().getDataString().startsWith("whatsapp://send?phone=915550111001&text=Hi+Carla+Mendes"));
    }

    @Test
    public void anUnpaidUserSeesTheFreePlanOnThePaidPages() {
        callEnds();
        // Pages 0, 3 and 4 are paid pages that show freeView to this unpaid user. Page 2 is
        // checked afterwards as a page that stays open.
        for (int paidPage : new int[]{0, 3, 4}) {
            page(paidPage);
            assertEquals(View.VISIBLE, home.findViewById(R.id.postCallPager).findViewById(R.id.freeView).getVisibility());
        }
        page(2);
        assertEquals(View.GONE, home.findViewById(R.id.postCallPager).findViewById(R.id.freeView).getVisibility());
    }

    @Test
    public void listRowsBindTheirTextsAndMayLackADescription() {
        ArrayList<FeedbackListBean> beans = new ArrayList<>();
        // A null description is the case under test; binding must not fail on it.
        beans.add(new FeedbackListBean("1", "Thanks", null, null));
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new ChildViewAdapter(Host.app(), beans, 1, null),
                new TopChildAdapter(Host.app(), beans, 1, 1, "", "", ""))) {
            RecyclerView list = new RecyclerView(Host.app());
            list.setLayoutManager(new LinearLayoutManager(Host.app()));
            list.setAdapter(adapter);
            // An exact 480×800 measure and layout makes the RecyclerView create its children, so
            // getChildAt(0) exists without an activity.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            assertEquals("Thanks", Host.texts(list.getChildAt(0)).get(0));
        }
    }
}
