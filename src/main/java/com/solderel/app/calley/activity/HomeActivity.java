/*
 * Drives one calling session from list to list. getListData pulls the chosen list from the server,
 * rewrites the local database with its rows, and keeps the feedback types, templates and profiles
 * in the session. callDialEvent dials a row or the next pending contact and marks the session as
 * mid-call. When the dialer returns, onResume turns the stored start time into start, end and
 * duration, then either saves at once (call type "1") or opens the after-call view, whose dialogs
 * fill the choice fields through getDataForSelection. saveCall writes those fields locally and
 * posts them, and nextCall refreshes the graph and, in the automatic modes, counts down to the
 * next dial.
 */
package com.solderel.app.calley.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.solderel.app.calley.CallDialerDB;
import com.solderel.app.calley.CallItem;
import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.adapter.TopChildAdapter;
import com.solderel.app.calley.bean.FeedbackListBean;
import com.solderel.app.calley.bean.OtherNumbers;
import com.solderel.app.calley.bean.RawServerList;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;
import com.solderel.app.calley.fragment.BeforeLoadNumberFragment;
import com.solderel.app.calley.fragment.BlankFragment;
import com.solderel.app.calley.fragment.GraphFragment;
import com.victor.loading.rotate.RotateLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The dashboard: hosts the bottom navigation with the list, graph and tab screens, loads the chosen
 * call list, dials through it, and after each call shows the after-call screen (feedback, notes,
 * reschedule, SMS and e-mail) whose choices are saved locally and sent to the server.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Screen height in pixels, set in onCreate; static so other classes can read it without a
     * reference to this activity.
     */
    public static int height;
    /**
     * Opened once in onCreate and used for every list, history and status write made from this
     * screen.
     */
    public CallDialerDB dbConnecton;
    public int currentTab;
    /**
     * Set to true by saveCall's callback when an unpaid user's call is answered with IsLimitOver
     * "1"; this class never sets it back.
     */
    public boolean tempKeyForGlobalCount;
    public RobotoBold upgrade;
    public SwipeRefreshLayout pullToRefresh;
    public LightFontTextView total_calls;
    public RotateLoading rotateloading;

    // the contact being called, as the after-call screens read it
    public String currentCallingNumber = "", currentCallingName = "", currentCallingNote = "", callingEmail = "";
    /**
     * Set by callDialEvent and onResume; callDuration is whole seconds as text and stays "0" until
     * a call ends.
     */
    String currentCallId = "", callStart = "", callEnd = "", callDuration = "0";
    // the choices of the after-call screens
    public String feedbackItemId = "", feedbackHeading = "", feedbackDesc = "", inputNotes = "";
    /**
     * reschduleTimeId holds "1" to "6" from the reschedule dialog, or "" when no reschedule was
     * chosen; rescheduleDate reads tempDate and tempTime as d-M-yyyy and H:mm for the custom
     * choice.
     */
    public String reschduleTimeId = "", resHeading = "", tempDate = "", tempTime = "";
    // what the server sent with the list: feedback types, templates and sending profiles
    public ArrayList<FeedbackListBean> feedbackList = new ArrayList<>(), smsList = new ArrayList<>(), mailsList = new ArrayList<>(),
            smsProfileList = new ArrayList<>(), mailProfileList = new ArrayList<>();
    /**
     * Kept so the open profile picker and the open list dialog can be dismissed later, as
     * getDataForSelection does for dialogForSelectedValue.
     */
    public Dialog customSmsDialog, dialogForSelectedValue;

    SessionManagement sessionManagement;
    LightFontTextView timerView;
    View postCallView;
    /**
     * Countdown to the next automatic dial; kept so callDialEvent and cancelTimer can stop it.
     */
    CountDownTimer nextCallTimer;
    /**
     * Format of the start, end and reschedule times saved locally and posted; Locale.US keeps its
     * digits ASCII whatever the device language.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sessionManagement = new SessionManagement(this);
        dbConnecton = new CallDialerDB(this);
        height = getResources().getDisplayMetrics().heightPixels;
        setSupportActionBar(findViewById(R.id.toolbar));

        upgrade = findViewById(R.id.upgrade);
        total_calls = findViewById(R.id.total_calls);
        rotateloading = findViewById(R.id.rotateloading);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        timerView = findViewById(R.id.timerView);
        postCallView = findViewById(R.id.postCallView);
        // Restores the feedback types, templates and profiles kept from the last loaded list, so
        // the after-call dialogs have entries before any new download.
        readListExtras(sessionManagement.getFeedbackData());

        // The upgrade button shows only for the "B2B Personal" user type; its click opens the
        // subscription screen with upgrade set to "1".
        upgrade.setVisibility(sessionManagement.getUserTypeCheck().equals("B2B Personal") ? View.VISIBLE : View.GONE);
        upgrade.setOnClickListener(v -> startActivity(new Intent(this, CancelSubsActivity.class).putExtra("upgrade", "1")));
        // Pull-to-refresh reloads without the centre spinner, since its own indicator already
        // shows; getListData stops that indicator in its callback.
        pullToRefresh.setOnRefreshListener(() -> getListData(false));

        // the after-call screen: its page tabs, the lists behind its dialogs, and saving
        ViewGroup tabs = findViewById(R.id.postCallTabs);
        // Each tab child's tag must be a numeric string: it is parsed as the page number for
        // showPostCallPage, and a non-numeric tag would throw when tapped.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setOnClickListener(v -> showPostCallPage(Integer.parseInt((String) v.getTag())));
        }
        ViewGroup lists = findViewById(R.id.postCallLists);
        // Same tag rule: each list child's tag is the dialog kind passed to openSelectionDialog
        // (1, 2, 3 or 6).
        for (int i = 0; i < lists.getChildCount(); i++) {
            lists.getChildAt(i).setOnClickListener(v -> openSelectionDialog(Integer.parseInt((String) v.getTag())));
        }
        // Saving marks the call with status "1", hides the after-call view and moves on, which may
        // start the countdown to the next dial.
        findViewById(R.id.postCallSave).setOnClickListener(v -> {
            saveCall("1");
            postCallView.setVisibility(View.GONE);
            nextCall();
        });

        // The pre-load fragment fills the main frame; getListData later puts GraphFragment into
        // pagerSection.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeFrame, new BeforeLoadNumberFragment()).commit();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Only opens the disclosure screen; the permissions themselves are not requested here.
            startActivity(new Intent(this, PermissionDisclosureActivity.class));
        }
        // a tapped call reminder, forwarded by SplashActivity
        if (getIntent().hasExtra("userData")) {
            // showReminder expects the userData extra as "name,number".
            showReminder(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a call this screen dialled: take its times, then save it (uninterrupted mode)
        // or ask for its feedback.
        if (sessionManagement.isCallStart().equals("1")) {
            // Cleared first so a later resume, for example after a dialog or rotation, does not
            // handle the same call again.
            sessionManagement.saveCallStartStatus("0");
            Date end = Calendar.getInstance().getTime();
            Date start;
            try {
                // setStartTime stored Date.toString(), which writes this English pattern, so it
                // parses back with Locale.US; if parsing fails, start equals end and the duration
                // is 0.
                start = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(sessionManagement.getStartTime());
            } catch (ParseException e) {
                start = end;
            }
            callStart = dateTimeFormat.format(start);
            callEnd = dateTimeFormat.format(end);
            // Whole seconds, truncated: a start 125.8 seconds before the end gives "125".
            callDuration = String.valueOf((end.getTime() - start.getTime()) / 1000);
            // Call type "1" skips the after-call screen: the call is saved with status "unintrupt"
            // and no feedback, and the next dial follows.
            if (sessionManagement.getCallType().equals("1")) {
                saveCall("unintrupt");
                nextCall();
            } else {
                // Otherwise the after-call view opens on page 0 with the contact's name and
                // number; its save button finishes the call.
                postCallView.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.postCallName)).setText(currentCallingName + " " + currentCallingNumber);
                showPostCallPage(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuSettings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.menuNotifications) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.menuStatistics) {
            startActivity(new Intent(this, GamificationActivity.class));
        } else if (id == R.id.menuAutoDial) {
            startActivity(new Intent(this, AutoDialActivity.class));
        } else if (id == R.id.menuSearch) {
            try {
                // Search gets the local call history as an extra with tag 2; a database error only
                // logs, and no screen opens.
                startActivity(new Intent(this, SearchActivity.class).putExtra("list", dbConnecton.getCallHistory("list")).putExtra("tag", 2));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.menuSubscription) {
            startActivity(new Intent(this, CancelSubsActivity.class));
        } else if (id == R.id.menuDeleteAccount) {
            startActivity(new Intent(this, DeleteAccountActivity.class));
        } else if (id == R.id.menuLogout) {
            try {
                // as account deletion does: the next user sees none of this user's rows
                dbConnecton.clear();
                // Runs only after the rows are cleared; if clear throws, the catch skips the
                // logout as well.
                sessionManagement.logoutUser("mobile");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Loads the chosen list from the server into the local database, keeps the feedback types,
     * templates and profiles that come with it, and shows the dashboard.
     */
    public void getListData(boolean showLoader) {
        // Only the first load and a list erase show the spinner; pull-to-refresh passes false.
        if (showLoader) {
            rotateloading.setVisibility(View.VISIBLE);
            rotateloading.start();
        }
        // The list id is read from the session at request time, which is why eraseUserListData
        // saves it before calling this.
        String url = ServiceHandler.fileUrl + sessionManagement.getUserId() + "&listid=" + sessionManagement.getListId();
        Ion.with(this).load(url).asString().withResponse().setCallback((e, result) -> {
            // Spinner and refresh indicator are stopped before any branch, so they end on every
            // outcome, failure included.
            rotateloading.setVisibility(View.GONE);
            rotateloading.stop();
            pullToRefresh.setRefreshing(false);
            if (e != null || result == null || result.getResult() == null) {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result.getResult());
                // Any StatusCode other than "1" leaves the local rows and the kept extras as they
                // were.
                if (!jsonObject.optString("StatusCode").equals("1")) {
                    Toast.makeText(this, R.string.error_nolist, Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<RawServerList> list = new ArrayList<>();
                ArrayList<OtherNumbers> otherNumbers = new ArrayList<>();
                JSONArray callList = jsonObject.optJSONArray("CallList");
                // A missing CallList gives zero rows, since the null check sits in the loop
                // condition.
                for (int i = 0; callList != null && i < callList.length(); i++) {
                    JSONObject c = callList.optJSONObject(i);
                    ArrayList<OtherNumbers> numbers = new ArrayList<>();
                    JSONArray extra = c.optJSONArray("OtherNumbers");
                    for (int j = 0; extra != null && j < extra.length(); j++) {
                        // Each extra number carries its contact's Id; the same numbers go into the
                        // contact's row and into the list stored by addExtraNumbers.
                        numbers.add(new OtherNumbers(c.optString("Id"), extra.optString(j), "0", ""));
                    }
                    otherNumbers.addAll(numbers);
                    // optString gives "" for absent keys, except IsRescheduled and Status, which
                    // default to "0".
                    list.add(new RawServerList(c.optString("Address"), c.optString("Age"), c.optString("Company"), c.optString("Email"),
                            c.optString("FeedbackId"), c.optString("FeedbackDesc"), c.optString("FeedbackName"), c.optString("Id"),
                            c.optString("InputNotes"), c.optString("IsRescheduled", "0"), c.optString("MaritalStatus"), c.optString("Name"),
                            c.optString("Notes"), c.optString("Phone"), c.optString("Reason"), c.optString("Status", "0"), c.optString("Title"),
                            c.optString("Zip"), numbers, c.optString("Academy_Product_Pitched"), c.optString("CampaignName"),
                            c.optString("College"), c.optString("EducationBackground"), c.optString("InterestedJobIn"),
                            c.optString("LinkedInProfileLink"), c.optString("MemberName"), c.optString("OrganisationName"),
                            c.optString("Timestamp")));
                }
                // Old rows are cleared before the new ones are added, so the database holds only
                // this list's contacts.
                dbConnecton.clear();
                dbConnecton.addDataToLocal(list);
                dbConnecton.addExtraNumbers(otherNumbers);
                // CallList is dropped so the session keeps only the remaining fields, such as the
                // feedback types, templates and profiles that readListExtras and onCreate read
                // back.
                jsonObject.remove("CallList");
                sessionManagement.setFeedbackData(jsonObject.toString());
                readListExtras(jsonObject.toString());
                sessionManagement.setListLoaded(true);
                // commitAllowingStateLoss because the callback may arrive after the activity saved
                // its state, where a plain commit throws IllegalStateException.
                getSupportFragmentManager().beginTransaction().replace(R.id.pagerSection, new GraphFragment()).commitAllowingStateLoss();
            } catch (JSONException | SQLException e1) {
                e1.printStackTrace();
                Toast.makeText(this, R.string.exception_occ, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to set every call of the list back to pending, then loads the list again.
     */
    public void eraseUserListData(String listId, String listName) {
        rotateloading.setVisibility(View.VISIBLE);
        rotateloading.start();
        String url = ServiceHandler.URL_FLUSH_API + "userid=" + sessionManagement.getUserId() + "&listid=" + listId;
        Ion.with(this).load(url).asString().withResponse().setCallback((e, result) -> {
            // Any response body counts as success; its content is not inspected.
            if (e == null && result != null && result.getResult() != null) {
                // Saved before getListData(true), which reads the list id and name from the
                // session.
                sessionManagement.saveListId(listId);
                sessionManagement.saveListName(listName);
                // The spinner stays visible here; getListData hides it when its own request ends.
                getListData(true);
            } else {
                rotateloading.setVisibility(View.GONE);
                rotateloading.stop();
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dials the given row of a list, or with null the next pending contact, and records the
     * call's start for onResume.
     */
    public void callDialEvent(CallItem item) throws SQLException {
        // a countdown still running would dial the same contact again
        cancelTimer(0);
        // Without CALL_PHONE the permission is requested and nothing is dialled; the caller has to
        // dial again after the grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        if (item == null) {
            // getHashValues gives the next pending contact; an empty map means none is left, so an
            // automatic run stops here.
            HashMap next = dbConnecton.getHashValues();
            if (next.isEmpty()) {
                return;
            }
            item = new CallItem();
            item.setCallId((String) next.get("number_id"));
            item.setCallNumber((String) next.get("number"));
            item.setCallName((String) next.get("name"));
            item.setNotes((String) next.get("notes"));
            item.setEmail((String) next.get("email"));
        }
        currentCallId = item.getCallId();
        // Null fields become "" because fillTemplate passes them to String.replace, which throws
        // on a null replacement, and the after-call screens display them.
        currentCallingNumber = orEmpty(item.getCallNumber());
        currentCallingName = orEmpty(item.getCallName());
        currentCallingNote = orEmpty(item.getNotes());
        callingEmail = orEmpty(item.getEmail());
        // Clears the previous call's choices so they are not saved with this one.
        feedbackItemId = feedbackHeading = feedbackDesc = inputNotes = reschduleTimeId = resHeading = tempDate = tempTime = "";

        // With the start-status flag set below, these let onResume recognise the return from this
        // call.
        sessionManagement.setCallId(currentCallId);
        sessionManagement.setCallNumber(currentCallingNumber);
        // Stored as Date.toString(), the pattern onResume parses back.
        sessionManagement.setStartTime("" + Calendar.getInstance().getTime());
        sessionManagement.saveCallStartStatus("1");
        // For unpaid users ("No") each dial is added to the limited-call count.
        if (sessionManagement.checkPaidUnpaid().equals("No")) {
            sessionManagement.setLimitedCalls(sessionManagement.getLimitedCalls() + 1);
        }
        // Power mode "3" opens WhatsApp with an empty message instead of the phone dialer; the
        // country code is asked once and then kept in the session.
        if (sessionManagement.getPowerMode().equals("3")) {
            if (sessionManagement.getCountryCode().equals("")) {
                openWhatsAppDialog(currentCallingNumber, "");
            } else {
                callWahtsapp(sessionManagement.getCountryCode() + currentCallingNumber, "");
            }
        } else {
            // Uri.encode keeps characters such as spaces or # in the number from breaking the tel:
            // URI.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(currentCallingNumber))));
        }
    }

    /**
     * Stops the countdown to the next automatic call.
     */
    public void cancelTimer(int type) throws SQLException {
        // The timer is null until nextCall has started one.
        if (nextCallTimer != null) {
            nextCallTimer.cancel();
        }
        timerView.setVisibility(View.GONE);
    }

    /** The reminder's contact ("name,number"), time and notes, with a button that calls it. */
    private void showReminder(Intent intent) {
        String user = intent.getStringExtra("userData");
        CallItem item = new CallItem();
        item.setCallId(intent.getStringExtra("numberId"));
        // Split at the last comma, so a name with commas stays whole: "Shop,Front,12345" gives
        // name "Shop,Front" and number "12345". userData must contain a comma, since with none
        // substring(0, -1) throws.
        item.setCallName(user.substring(0, user.lastIndexOf(',')));
        item.setCallNumber(user.substring(user.lastIndexOf(',') + 1));
        item.setNotes(intent.getStringExtra("noteValue"));
        new AlertDialog.Builder(this).setTitle(R.string.plz_xall_to)
                .setMessage(item.getCallName() + " " + item.getCallNumber() + "\n" + getString(R.string.schdule_Date) + ": "
                        + intent.getStringExtra("timeValue") + "\n" + getString(R.string.notes_) + ": " + item.getNotes() + "\n"
                        + getString(R.string.call_notes) + ": " + intent.getStringExtra("inputnote"))
                .setPositiveButton(R.string.call_now, (dialog, which) -> {
                    try {
                        // Dials this reminder's contact directly rather than the next pending one.
                        callDialEvent(item);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.close_, null).show();
    }

    private String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private void readListExtras(String listData) {
        try {
            // A missing array gives an empty list; text that is not JSON throws here and leaves
            // all five lists as they were.
            JSONObject jsonObject = new JSONObject(listData);
            feedbackList = beans(jsonObject.optJSONArray("FeedbackTypes"));
            smsList = beans(jsonObject.optJSONArray("SmsTemplates"));
            mailsList = beans(jsonObject.optJSONArray("EmailTemplates"));
            smsProfileList = beans(jsonObject.optJSONArray("SmsProfiles"));
            mailProfileList = beans(jsonObject.optJSONArray("MailProfiles"));
        } catch (JSONException e) {
            // no list loaded yet
        }
    }

    private ArrayList<FeedbackListBean> beans(JSONArray array) {
        ArrayList<FeedbackListBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Each element becomes a bean of its Id, Heading and Desc, with "" for any absent key.
            list.add(new FeedbackListBean(o.optString("Id"), o.optString("Heading"), o.optString("Desc"), null));
        }
        return list;
    }

    private void showPostCallPage(int page) {
        // A new BlankFragment gets the current lists and contact each time, so the page shows the
        // choices made since it was last drawn.
        getSupportFragmentManager().beginTransaction().replace(R.id.postCallPager, new BlankFragment(page, feedbackList, smsList, mailsList,
                currentCallingNumber, currentCallingName, currentCallingNote)).commitAllowingStateLoss();
    }

    /**
     * The after-call list dialogs: 1 feedback types, 2 SMS templates, 3 reschedule times with a
     * date and time, 6 e-mail templates.
     */
    private void openSelectionDialog(int tag) {
        // Tag 3 starts from a new list, so the reschedule times are never appended to the server's
        // feedback list.
        ArrayList<FeedbackListBean> list = tag == 1 ? feedbackList : tag == 2 ? smsList : tag == 6 ? mailsList : new ArrayList<>();
        // Their positions give ids "1" to "6", the cases rescheduleDate handles; the last one is
        // the custom entry.
        int[] times = {R.string.after_15, R.string.after_2, R.string.after_6, R.string.tmrrw_10, R.string.tmrrw_2, R.string.custom};
        for (int i = 0; tag == 3 && i < times.length; i++) {
            list.add(new FeedbackListBean(String.valueOf(i + 1), getString(times[i]), "", null));
        }
        // Kept in dialogForSelectedValue so getDataForSelection can close it after a pick.
        dialogForSelectedValue = listDialog(new TopChildAdapter(this, list, tag, tag == 2 ? 0 : 1, "", "", ""));
    }

    private Dialog listDialog(TopChildAdapter adapter) {
        // Shared by the list, profile and template pickers: each adapter gets a fresh dialog,
        // which is returned for later dismissal.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.select_dialog);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        dialog.show();
        return dialog;
    }

    /**
     * Tag 1 records the chosen feedback, tag 3 the chosen reschedule time ("6" is the custom date
     * and time in tempDate and tempTime).
     */
    public void getDataForSelection(FeedbackListBean bean, int tag) {
        // Any tag other than 1 is treated as a reschedule choice.
        if (tag == 1) {
            feedbackItemId = bean.getId();
            feedbackHeading = bean.getHeading();
            feedbackDesc = bean.getDesc();
        } else {
            reschduleTimeId = bean.getId();
            resHeading = bean.getHeading();
        }
        if (dialogForSelectedValue != null) {
            dialogForSelectedValue.dismiss();
        }
        // Returns to the page the choice belongs to: page 0 for feedback, page 2 for rescheduling.
        showPostCallPage(tag == 1 ? 0 : 2);
    }

    private String fillTemplate(String text) {
        // Replaces every occurrence of each placeholder: "Hi {%contact%}" with number "12345"
        // becomes "Hi 12345".
        return text.replace("{%name%}", currentCallingName).replace("{%agent name%}", sessionManagement.getUserName())
                .replace("{%contact%}", currentCallingNumber).replace("{%notes%}", currentCallingNote);
    }

    public void sendSMS(String text) {
        // smsto: with sms_body opens the messaging app with the filled text; the user still has to
        // send it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + currentCallingNumber));
        intent.putExtra("sms_body", fillTemplate(text));
        startActivity(intent);
    }

    /** Sends the template through the server: the user picks an SMS profile first. */
    public void sendSMSApi(FeedbackListBean template) {
        // Opens the SMS profile picker as kind 4, carrying the template's heading and body;
        // nothing is sent from this method itself.
        customSmsDialog = listDialog(new TopChildAdapter(this, smsProfileList, 4, 5, template.getHeading(), template.getDesc(), ""));
    }

    public void sendCustomSms(boolean isMail, String subject, String body) {
        // Mail uses the mail profiles as kind 5 and passes the contact's e-mail; SMS uses the SMS
        // profiles as kind 4.
        customSmsDialog = listDialog(new TopChildAdapter(this, isMail ? mailProfileList : smsProfileList, isMail ? 5 : 4, 5, subject, body,
                callingEmail));
    }

    public void sendServerSiteSmsAndEmail(String number, String profileId, boolean isMail, String subject, String body, String mailId,
                                          String attachment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Number and To are both filled whichever kind is sent; only the URL below differs
            // between mail and SMS.
            jsonObject.put("UserId", sessionManagement.getUserId());
            jsonObject.put("ProfileId", profileId);
            jsonObject.put("Number", number);
            jsonObject.put("To", mailId);
            jsonObject.put("Subject", subject);
            jsonObject.put("Body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(isMail ? ServiceHandler.URL_SEND_MAILS : ServiceHandler.URL_SEND_SMS, jsonObject, (e, result) -> {
            if (e == null && result != null && result.getResult() != null) {
                try {
                    // The server's Message text is shown as it is, whether the send worked or not.
                    Toast.makeText(this, new JSONObject(result.getResult()).optString("Message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                    Toast.makeText(this, R.string.exception_occ, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Posts the body as JSON, as the app's other screens do with Ion. */
    private void postJson(String url, JSONObject body, FutureCallback<Response<String>> callback) {
        // Ion's JSON body takes a Gson JsonObject, so the org.json object is printed and parsed
        // again with Gson.
        Ion.with(this).load(url).setJsonObjectBody((JsonObject) JsonParser.parseString(body.toString())).asString().withResponse()
                .setCallback(callback);
    }

    public void sendEmail(FeedbackListBean template, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_EMAIL has to be an array; the chooser lets the user pick the mail app.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, template.getHeading());
        intent.putExtra(Intent.EXTRA_TEXT, fillTemplate(template.getDesc()));
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /** Asks for the country code, keeps it, then opens WhatsApp. */
    public void openWhatsAppDialog(String number, String text) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.country_code_dialog);
        EditText countryCode = dialog.findViewById(R.id.countryCode);
        dialog.findViewById(R.id.button).setOnClickListener(v -> {
            String code = countryCode.getText().toString().trim();
            // An empty code keeps the dialog open and shows a hint.
            if (code.equals("")) {
                Toast.makeText(this, R.string.enter_country_code, Toast.LENGTH_SHORT).show();
            } else {
                // Kept in the session so later WhatsApp dials from callDialEvent skip this dialog.
                sessionManagement.setCountryCode(code);
                dialog.dismiss();
                callWahtsapp(code + number, text);
            }
        });
        dialog.show();
    }

    public void callWahtsapp(String fullNumber, String text) {
        try {
            // The number is the country code joined directly to the contact's number, for example
            // "44" and "12345" give "4412345"; the filled text is URL-encoded so spaces or &
            // cannot end the query early.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("whatsapp://send?phone=" + fullNumber + "&text=" + URLEncoder.encode(fillTemplate(text), "UTF-8"))));
        } catch (UnsupportedEncodingException | android.content.ActivityNotFoundException e) {
            // A missing WhatsApp raises ActivityNotFoundException, which shows the install hint.
            Toast.makeText(this, R.string.install_whats, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the call with the after-call choices in SQLite and sends it to the server, whose
     * answer says when an unpaid user's daily calls are used up.
     */
    private void saveCall(String status) {
        // A call counts as rescheduled only when a reschedule choice was made.
        String isRescheduled = reschduleTimeId.equals("") ? "0" : "1";
        String scheduleDate = isRescheduled.equals("1") ? rescheduleDate() : "";
        RawServerList row = null;
        try {
            // The contact's extra details are looked up by number; on a database error or no
            // match, a blank row supplies "" for each of them.
            row = dbConnecton.getOtherDetailsWithId(currentCallingNumber);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (row == null) {
            row = new RawServerList("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, "", "", "", "", "", "", "", "", "");
        }
        // The local status is written before the post, so it stays even when the upload fails.
        dbConnecton.updateCallStatus(currentCallId, status, callStart, callEnd, callDuration, feedbackItemId, feedbackHeading, feedbackDesc,
                inputNotes, isRescheduled, scheduleDate, resHeading, "0", row.getAcademy_Product_Pitched(), row.getCampaignName(),
                row.getCollege(), row.getEducationBackground(), row.getInterestedJobIn(), row.getLinkedInProfileLink(), row.getMemberName(),
                row.getOrganisationName(), row.getTimestamp());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", sessionManagement.getUserId());
            jsonObject.put("ListId", sessionManagement.getListId());
            jsonObject.put("CallId", currentCallId);
            jsonObject.put("Number", currentCallingNumber);
            jsonObject.put("Status", status);
            jsonObject.put("StartTime", callStart);
            jsonObject.put("EndTime", callEnd);
            jsonObject.put("Duration", callDuration);
            jsonObject.put("FeedbackId", feedbackItemId);
            jsonObject.put("FeedbackName", feedbackHeading);
            jsonObject.put("FeedbackDesc", feedbackDesc);
            jsonObject.put("InputNotes", inputNotes);
            jsonObject.put("IsRescheduled", isRescheduled);
            jsonObject.put("RescheduleDateTime", scheduleDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(ServiceHandler.URL_USER_FEEDBACK, jsonObject, (e, result) -> {
            if (e == null && result != null && result.getResult() != null) {
                try {
                    // Only unpaid users are checked against the server's IsLimitOver flag.
                    if (sessionManagement.checkPaidUnpaid().equals("No")
                            && new JSONObject(result.getResult()).optString("IsLimitOver").equals("1")) {
                        tempKeyForGlobalCount = true;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // On a failed request only a toast shows; the call remains saved locally.
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The reschedule choice as a date: after 15 minutes, 2 or 6 hours, tomorrow 10:00 or 14:00, or custom. */
    private String rescheduleDate() {
        Calendar calendar = Calendar.getInstance();
        switch (reschduleTimeId) {
            case "1":
                // 15 minutes from now, for example 17:50 becomes 18:05.
                calendar.add(Calendar.MINUTE, 15);
                break;
            case "2":
                calendar.add(Calendar.HOUR_OF_DAY, 2);
                break;
            case "3":
                calendar.add(Calendar.HOUR_OF_DAY, 6);
                break;
            case "4":
            case "5":
                // One day is added first, then the hour set to 10 or 14 with minutes and seconds
                // zeroed: choice "5" made at 23:30 gives 14:00:00 the next day.
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, reschduleTimeId.equals("4") ? 10 : 14);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                break;
            default:
                try {
                    // The custom date and time accept fields without leading zeros; if they do not
                    // parse, the calendar keeps the current time.
                    calendar.setTime(new SimpleDateFormat("d-M-yyyy H:mm", Locale.US).parse(tempDate + " " + tempTime));
                } catch (ParseException e) {
                    // no custom date picked: now
                }
        }
        return dateTimeFormat.format(calendar.getTime());
    }

    /** Updates the dashboard, then in the automatic modes dials the next pending contact after the delay. */
    private void nextCall() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.pagerSection);
        // Only a GraphFragment is refreshed; any other fragment in pagerSection is left as it is.
        if (shown instanceof GraphFragment) {
            ((GraphFragment) shown).updateUI();
        }
        String powerMode = sessionManagement.getPowerMode();
        // Automatic means call type "1" or power mode "2" or "3"; quick update "1" turns the
        // countdown off even then.
        boolean automatic = sessionManagement.getCallType().equals("1") || powerMode.equals("2") || powerMode.equals("3");
        if (!automatic || sessionManagement.getQuickUpdate().equals("1")) {
            return;
        }
        timerView.setVisibility(View.VISIBLE);
        // The delay is whole seconds from the session, so "5" gives 5000 ms with a tick each
        // second.
        nextCallTimer = new CountDownTimer(Integer.parseInt(sessionManagement.getTimeDelay()) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up so the display starts at 5 rather than 4 for a five-second delay.
                timerView.setText(getString(R.string.next_call_in, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                timerView.setVisibility(View.GONE);
                try {
                    // null dials the next pending contact, which sets up the next onResume cycle.
                    callDialEvent(null);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
