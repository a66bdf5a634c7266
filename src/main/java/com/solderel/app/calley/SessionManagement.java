package com.solderel.app.calley;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solderel.app.calley.activity.LanguageSelectionActivity;

import java.util.Calendar;

/**
 * Thin wrapper over one private SharedPreferences file. Every setter commits synchronously on the
 * calling thread, so a later getter in any instance sees the value at once. Each getter supplies
 * its own default for a key never written. A key must always be read with the same type it was
 * written with, or the lookup throws ClassCastException.
 */
public class SessionManagement {




    // Shared Preferences
    public static SharedPreferences pref;

    // Editor for Shared preferences
    public static SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "autocalldialergetcalley";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "login";

    // User name
    private static final String USER_NAME = "name";

    // Mobile number
    private static final String USER_MOBILE = "mobile_no";
    private static final String LOCAL_PUSH = "push";

    // Email address
    private static final String USER_EMAIL = "email";
    private static final String USER_ID = "uid";
    private static final String USER_TYPE = "usrtype";
    private static final String USER_TYPE_CHECK = "usrtypepaid";
    private static final String FCM_TOKEN = "fcmToken";
    private static final String COUNTRY_CODE = "cntrycode";
    private static final String User_call_type = "clltype_";
    public static final String SET_FEEDBACK_DATA = "setFeedbackData";
    public static final String SET_CANCELLATION_DATE = "setCancellationDate";
    private static final String SCREEN_SIZE = "sizescreen";
    private static final String SETTEMPSTATUS = "settempstatus";
    private static final String Force_call_value = "force_";
    private static final String Validate_Post_Call = "validate_";
    private static final String RATE_US = "rateus";
    private static final String IS_SLIDER_SEEN = "sliderseen";
    private static final String TIME_DELAY = "tmdelay";
    private static final String TEMP_VALUE = "tmpValue";


    private static final String SUBSCRIPTION_ID = "subs_id";
    private static final String SUBSCRIPTION_EXPIRY_DATE = "exp_date_";
    private static final String SUBSCRIPTION_CANCEL_DATE = "cancel_date_";
    public static final String SUBSCRIPTION_REASON = "cancel_reason";

    public final static String TEMPCALLLOGS = "tmpcalLogs";
    private final static String CALLNUMBER = "callnumber";
    private final static String TMPSTARTTIME = "tmpstarttime";
    private final static String CALLIDNOTIFY = "callnotify";
    private final static String MUTE = "mute";
    private final static String CALLRCVEREVENT = "call_rcvr_event";
    private final static String AUTODIALENABLED = "auto_enabled";
    private final static String DIALNUMBERCOUNTS = "dial_continues";
    private final static String TOTALCALLSDONE = "total_calls_done";
    private final static String DIALSECONDCONTINUES = "second_continues";
    private final static String SPOT_ONE = "spot_one";
    private final static String SPOT_TWO = "spot_two";
    private final static String OVERLAY_POP_UP = "overlay";
    public final static String CLEAR_DATA = "clearData";
    private final static String CURRENTLANGUAGE = "language";
    private final static String QUICK_UPDATE = "quick";
    private final static String POP_UP_NOTES = "inputNotes";
    private static final String REDIAL_LIST = "Redial_";
    private static final String MISSCALL_REQUIRED = "misreq";
    private static final String INCOMING_REQUIRED = "increq";
    private static final String TEMP_POWER_MODE = "powrmode";
    private static final String MISSCALL = "misccall";
    private static final String INCOMINGNUMBER = "incmnumbr";
    private static final String INCOMINGNAME = "incmnme";
    private static final String LIMITED_CALLS = "limited_calls";


    public static final String SAVE_CSV_LIST = "saveCsvList";
    private static final String LIST_LOADED_OR_NOT = "lodornot";

    private static final String PAIDUNPAID = "paidunpaid";
    private static final String UPDATE_GCM = "updategcm";
    private static final String LIST_ID = "listid";
    private static final String LIST_NAME = "listname";
    private static final String UPDATE_TIME = "updatetime";
    private static final String IS_FIREBASELOGOUT = "isfirblog";
    private static final String IS_CALL_START = "IsCallStart";
    private static final String LOCAL_FEEDBACK_LIST = "localFeedbackList";
    private final static String SETTRIGGER = "setrigger";
    private static final String PARENT_EMAIL = "par_email";
    public static final String FROM_LOGIN = "fromLogin";
    private static final String PLAN_TEMP = "plan_tmp";


    /*
     * save call logs
     * params: call logs
     * */
    public void setCallLogs(String callLogs) {
        editor.putString(TEMPCALLLOGS, callLogs);
        // commit changes
        editor.commit();
    }

    /*
     * save call id
     * params: id
     * */
    public void setCallId(String id) {
        editor.putString(CALLIDNOTIFY, id);

        // commit changes
        editor.commit();
    }

    /*
     * save call number
     * params: number
     * */
    public void setCallNumber(String number) {
        editor.putString(CALLNUMBER, number);

        // commit changes
        editor.commit();
    }

    /*
     * save call start time
     * params: start time
     * */
    public void setStartTime(String startTime) {
        editor.putString(TMPSTARTTIME, startTime);
        // commit changes
        editor.commit();
    }

    /*
     * mute enable or disable
     * params: mute status
     * */
    public void setMute(String status) {
        editor.putString(MUTE, status);
        // commit changes
        editor.commit();
    }


    /*
     * User wants to record from incoming or not
     * params: status
     * */
    public void setIncomingWant(String status) {
        editor.putString(INCOMING_REQUIRED, status);
        // commit changes
        editor.commit();
    }

    /*
     * User wants to record from misscalls or not
     * params: status
     * */
    public void setMisscallWant(String status) {
        editor.putString(MISSCALL_REQUIRED, status);
        // commit changes
        editor.commit();
    }

    /*
     * Call redial or not
     * params: status
     * */
    public void setRedial(String status) {
        editor.putString(REDIAL_LIST, status);

        // commit changes
        editor.commit();
    }

    public void savePowerMode(String status) {
        editor.putString(TEMP_POWER_MODE, status);
        // commit changes
        editor.commit();
    }

    /*
     * Enter subscription on local
     * params: subscription id
     * */
    public void setSubscription(String subscriptionId) {
        editor.putString(SUBSCRIPTION_ID, subscriptionId);
        // commit changes
        editor.commit();
    }

    /*
     * Enter subscription cancel date on local
     * params: cancel date
     * */
    public void setSubscriptionCancelDate(String cancelDate) {
        editor.putString(SUBSCRIPTION_CANCEL_DATE, cancelDate);
        // commit changes
        editor.commit();
    }


    /*
     * Auto dial next call trigger
     * params: trigger
     * */
    public void setTrigger(String trigger) {
        editor.putString(SETTRIGGER, trigger);
        // commit changes
        editor.commit();
    }


    /*
     * Auto redial call sec
     * params: sec
     * */
    public void setContinuesCallsTime(String sec) {
        editor.putString(DIALSECONDCONTINUES, sec);
        // commit changes
        editor.commit();
    }

    /*
     * Save total calls done in calley
     * params: total calls
     * */
    public void setTotalCallsDone(Integer totalCalls) {
        // The Integer is unboxed for putInt, so passing null throws NullPointerException.
        editor.putInt(TOTALCALLSDONE, totalCalls);
        // commit changes
        editor.commit();
    }

    /*
     * if  auto dial enabled
     * params:
     * */
    public void setAutodialenabled(Boolean enable) {
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the
        // same holds for setCallRcvrEvent().
        editor.putBoolean(AUTODIALENABLED, enable);
        // commit changes
        editor.commit();
    }

    /*
     * Total calls need to auto dial
     * params:
     * */
    public void setDialNumberOfCalls(String calls) {
        editor.putString(DIALNUMBERCOUNTS, calls);
        // commit changes
        editor.commit();
    }

    /*
     *  if call rcvr event enabled
     * params:
     * */
    public void setCallRcvrEvent(Boolean enable) {
        editor.putBoolean(CALLRCVEREVENT, enable);
        // commit changes
        editor.commit();
    }

    /*
     * Enter subscription expiry date on local
     * params: expiry date
     * */
    public void setSubscriptionExpiryDate(String expDate) {
        editor.putString(SUBSCRIPTION_EXPIRY_DATE, expDate);
        // commit changes
        editor.commit();
    }

    /*
     * Enter subscription cancel reason on local
     * params: cancel reason
     * */
    public void setSubscriptionReason(String cancelReason) {
        editor.putString(SUBSCRIPTION_REASON, cancelReason);
        // commit changes
        editor.commit();
    }


    /*
     * when user enters parent email
     * params: parent email
     * */
    public void setParentEmail(String parentEmail) {
        editor.putString(PARENT_EMAIL, parentEmail);
        // commit changes
        editor.commit();
    }


    /*
     * when user plan temp
     * params: status
     * */
    public void setPlanTemp(String status) {
        editor.putString(PLAN_TEMP, status);
        // commit changes
        editor.commit();
    }


    /*
     * save user type  when user check paid status
     * params: type
     * */
    public void saveUsertypeCheck(String type) {
        editor.putString(USER_TYPE_CHECK, type);
        // commit changes
        editor.commit();
    }


    /*
     * get clear data status
     * params:
     * */
    public String getClearData() {
        return pref.getString(CLEAR_DATA, "");
    }


    public String getCallidnotify() {
        return pref.getString(CALLIDNOTIFY, "");
    }

    /*
     * get cal logs list
     * params:
     * */
    public String getCallLogs() {
        return pref.getString(TEMPCALLLOGS, "");
    }

    /*
     * Is incoming required or not
     * params:
     * */
    public String getIncomingRequired() {
        // Unset reads as "1", as does getMisscallRequired().
        return pref.getString(INCOMING_REQUIRED, "1");
    }

    /*
     * Is misscall required or not
     * params:
     * */
    public String getMisscallRequired() {
        return pref.getString(MISSCALL_REQUIRED, "1");
    }

    /*
     * get incoming  number
     * params:
     * */
    public String getIncomingNumber() {
        return pref.getString(INCOMINGNUMBER, "");
    }

    /*
     * get incoming  name
     * params:
     * */
    public String getIncomingName() {
        return pref.getString(INCOMINGNAME, "");
    }


    /*
     * get call number
     * params:
     * */
    public String getCallingNumber() {
        return pref.getString(CALLNUMBER, "");
    }

    /*
     * get misscall
     * params:
     * */
    public String getMisscall() {
        return pref.getString(MISSCALL, "");
    }


    public String getFeedbackData() {
        return pref.getString(SET_FEEDBACK_DATA, "");
    }


    /*
     * check from login screen
     * params:
     * */
    public String getFromLogin() {
        return pref.getString(FROM_LOGIN, "");
    }

    public String getSaveCsvList() {
        return pref.getString(SAVE_CSV_LIST, "");
    }


    /*
     * get expiry date
     * params:
     * */
    public String getExpirationDate() {
        return pref.getString(SET_CANCELLATION_DATE, "");
    }

    /*
     * get call start time
     * params:
     * */
    public String getStartTime() {
        // The default is built on every call, so while TMPSTARTTIME is unset each call returns the
        // current time as Date text, not a stored value.
        return pref.getString(TMPSTARTTIME, "" + Calendar.getInstance().getTime());
    }

    /*
     * get parent email
     * params:
     * */
    public String getParentEmail() {
        return pref.getString(PARENT_EMAIL, "");
    }

    /*
     * get plan temp
     * params:
     * */
    public String getPlanTemp() {
        return pref.getString(PLAN_TEMP, "");
    }

    /*
     * get power mode
     * params:
     * */
    public String getPowerMode() {
        return pref.getString(TEMP_POWER_MODE, "");
    }


    /*
     * get language mode
     * params:
     * */
    public String getLangauage() {
        return pref.getString(CURRENTLANGUAGE, "");
    }


    /*
     * get over lay status
     * params:
     * */
    public int getOverlay() {
        // OVERLAY_POP_UP is an int key; setOverlay(), this getter and logoutUser() must all keep
        // using int.
        return pref.getInt(OVERLAY_POP_UP, 0);
    }

    /*
     * get Limited calls or not
     * params:
     * */
    public int getLimitedCalls() {
        return pref.getInt(LIMITED_CALLS, 0);
    }

    /*
     * get redial status
     * params:
     * */
    public String getRedial() {
        return pref.getString(REDIAL_LIST, "0");
    }

    /*
     * get quick update or single
     * params:
     * */
    public String getQuickUpdate() {
        return pref.getString(QUICK_UPDATE, "0");
    }


    public String getForceValue() {
        return pref.getString(Force_call_value, "");
    }

    /*
     * get trigger for auto call next
     * params:
     * */
    public String getTrigger() {
        return pref.getString(SETTRIGGER, "0");
    }


    /*
     * get sec for next call
     * params:
     * */
    public String getContinuesCallsTime() {
        // Unset reads as "2". The value is kept as text, so callers must parse it.
        return pref.getString(DIALSECONDCONTINUES, "2");
    }

    /*
     * get total calls done on calley
     * params:
     * */
    public Integer getCallsDone() {
        // An unset counter reads as 1, not 0.
        return pref.getInt(TOTALCALLSDONE, 1);
    }

    /*
     * if call rcvr event available
     * params:
     * */
    public Boolean isCallRcvedEnabled() {
        return pref.getBoolean(CALLRCVEREVENT, false);
    }

    /*
     * if auto dial enabled
     * params:
     * */
    public Boolean isAutoDialedEnabled() {
        return pref.getBoolean(AUTODIALENABLED, false);
    }

    /*
     * get Number of sccessive calls
     * params:
     * */
    public String getDialCallsCount() {
        return pref.getString(DIALNUMBERCOUNTS, "1");
    }

    /*
     * Constructor
     */
    public SessionManagement(Context context) {
        this._context = context;
        // pref and editor are static, so every new SessionManagement replaces them for all
        // instances. They still reach the same file because PREF_NAME is fixed.
        pref = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /*
     * save quickupdate or not
     * params:
     * */
    public void saveQickUpdate(String value) {
        editor.putString(QUICK_UPDATE, value);
        // commit changes
        editor.commit();
    }

    /*
     * Save expiration date
     * params: date
     * */
    public void setExpirationDate(String value) {
        // Stored under SET_CANCELLATION_DATE, which getExpirationDate() reads. It is separate from
        // SUBSCRIPTION_EXPIRY_DATE and SUBSCRIPTION_CANCEL_DATE.
        editor.putString(SET_CANCELLATION_DATE, value);
        // commit changes
        editor.commit();
    }


    public void setFromLogin(String value) {
        editor.putString(FROM_LOGIN, value);
        // commit changes
        editor.commit();
    }

    /*
     * Save save csv list arra to get import
     * params: list
     * */
    public void setSaveCsvList(String value) {
        editor.putString(SAVE_CSV_LIST, value);
        // commit changes
        editor.commit();
    }

    /*
     * Save overlay status
     * params: status
     * */
    public void setOverlay(int value) {
        editor.putInt(OVERLAY_POP_UP, value);
        // commit changes
        editor.commit();
    }


    /*
     * Save popup notes
     * params: notes
     * */
    public void setPopUpNotes(String value) {
        editor.putString(POP_UP_NOTES, value);
        // commit changes
        editor.commit();
    }

    /*
     * Save value for Spot one
     * params: int
     * */
    public void setSpotOne(int value) {
        editor.putInt(SPOT_ONE, value);
        // commit changes
        editor.commit();
    }


    /*
     * Save value for Spot two
     * params: int
     * */
    public void setSpotTwo(int value) {
        editor.putInt(SPOT_TWO, value);
        // commit changes
        editor.commit();
    }


    public void setTempStatus(String value) {
        editor.putString(SETTEMPSTATUS, value);
        // commit changes
        editor.commit();
    }

    /*
     * get popup note data
     * params:
     * */
    public String getPopUpNotes() {
        return pref.getString(POP_UP_NOTES, "");
    }

    /*
     * get List spot one
     * params:
     * */
    public Integer getSpotOne() {
        return pref.getInt(SPOT_ONE, 0);
    }

    /*
     * get List spot two
     * params:
     * */
    public Integer getSpotTwo() {
        return pref.getInt(SPOT_TWO, 0);
    }

    /*
     * Set current language Status
     * params:
     * */
    public void setLanaguage(String value) {
        editor.putString(CURRENTLANGUAGE, value);
        // commit changes
        editor.commit();
    }

    /*
     * Set misscall
     * params:
     * */
    public void setMissCall(String value) {
        editor.putString(MISSCALL, value);
        // commit changes
        editor.commit();
    }


    /*
     * Set limited calls
     * params:
     * */
    public void setLimitedCalls(int value) {
        editor.putInt(LIMITED_CALLS, value);
        // commit changes
        editor.commit();
    }


    /*
     * Incoming number
     * params:
     * */
    public void setIncomingNumber(String value) {
        editor.putString(INCOMINGNUMBER, value);
        // commit changes
        editor.commit();
    }


    public void setFeedbackData(String value) {
        editor.putString(SET_FEEDBACK_DATA, value);
        // commit changes
        editor.commit();
    }

    /*
     * Incoming name
     * params:
     * */
    public void setIncomingName(String value) {
        editor.putString(INCOMINGNAME, value);
        // commit changes
        editor.commit();
    }

    /*
     * save force call value
     * params: value
     * */
    public void setForceValue(String values) {
        editor.putString(Force_call_value, values);

        // commit changes
        editor.commit();
    }


    /*
     * save clear data status
     * params: status
     * */
    public void setClearData(String values) {
        editor.putString(CLEAR_DATA, values);

        // commit changes
        editor.commit();
    }

    /*
     * Save screen size
     * params: size
     * */
    public void saveScreenSize(int size) {
        editor.putInt(SCREEN_SIZE, size);
        // commit changes
        editor.commit();
    }

    public void SAVE_VALID_POST_CALL(String postStatus) {
        editor.putString(Validate_Post_Call, postStatus);
        // commit changes
        editor.commit();
    }

    /*
     * save rating status
     * params:
     * */
    public void saveRating(String status) {
        editor.putString(RATE_US, status);
        // commit changes
        editor.commit();
    }


    /*
     * Save delay calley
     * params: time
     * */
    public void setTimeDelay(String time) {
        editor.putString(TIME_DELAY, time);
        // commit changes
        editor.commit();
    }

    /*
     * save call state
     * params: state
     * */
    public void callState(String state) {
        editor.putString(TEMP_VALUE, state);
        // commit changes
        editor.commit();
    }

    /*
     * save user total calls
     * params: total calls
     * */
    public void userTotalCalls(String totalCalls) {
        // Writes USER_TYPE_CHECK, the same key saveUsertypeCheck() writes and both
        // getUserTypeCheck() and getUserTotalCalls() read. The last write from either setter is
        // what both getters return.
        editor.putString(USER_TYPE_CHECK, totalCalls);
        // commit changes
        editor.commit();
    }

    /*
     * save country code
     * params:
     * */
    public void setCountryCode(String code) {
        editor.putString(COUNTRY_CODE, code);
        // commit changes
        editor.commit();
    }

    /*
     * save call type
     * params:
     * */
    public void setCallType(String stype) {
        editor.putString(User_call_type, stype);
        // commit changes
        editor.commit();
    }


    /*
     * save list loaded status
     * params:
     * */
    public void setListLoaded(boolean loaded) {
        editor.putBoolean(LIST_LOADED_OR_NOT, loaded);
        // commit changes
        editor.commit();
    }

    /*
     * get list loaded status
     * params:
     * */
    public Boolean checkLoadedOrNot() {
        return pref.getBoolean(LIST_LOADED_OR_NOT, false);
    }

    /*
     * get Call Type
     * params:
     * */
    public String getCallType() {
        return pref.getString(User_call_type, "");
    }


    /*
     * get user type check
     * params:
     * */
    public String getUserTypeCheck() {
        return pref.getString(USER_TYPE_CHECK, "");
    }


    /*
     * get post call status
     * params:
     * */
    public String getPostCallStatus() {
        return pref.getString(Validate_Post_Call, "0");
    }


    /*
     * Get screen size
     * params: no params
     * */
    public int getScreenSize() {
        return pref.getInt(SCREEN_SIZE, 0);
    }


    /*
     * get delay time
     * params:
     * */
    public String getTimeDelay() {
        // Unset reads as "5", the same value logoutUser() writes back.
        return pref.getString(TIME_DELAY, "5");
    }

    /*
     * get call state
     * params:
     * */
    public String getCallState() {
        return pref.getString(TEMP_VALUE, "");
    }

    /*
     * get total call
     * params:
     * */
    public String getUserTotalCalls() {
        return pref.getString(USER_TYPE_CHECK, "");
    }

    /*
     * get save user subscription id
     * params:
     * */
    public String getSubscriptionId() {
        return pref.getString(SUBSCRIPTION_ID, "");
    }


    /*
     * get save user subscription cancel date
     * params:
     * */
    public String getSubscriptionCancelDate() {
        return pref.getString(SUBSCRIPTION_CANCEL_DATE, "");
    }

    /*
     * get mute status
     * params:
     * */
    public String getMute() {
        return pref.getString(MUTE, "0");
    }


    /*
     * get save user subscription expiry date
     * params:
     * */
    public String getSubscriptionExpiryDate() {
        return pref.getString(SUBSCRIPTION_EXPIRY_DATE, "");
    }

    /*
     * get save user subscription cancel reason
     * params:
     * */
    public String getSubscriptionCancelReason() {
        return pref.getString(SUBSCRIPTION_REASON, "");
    }

    /*
     * get country code
     * params:
     * */
    public String getCountryCode() {
        return pref.getString(COUNTRY_CODE, "");
    }

    /*
     * get rating status
     * params:
     * */
    public String getRating() {
        return pref.getString(RATE_US, "");
    }

    /*
     * is user paid version or not
     * params:
     * */
    public String checkPaidUnpaid() {
        // Unset reads as "Yes"; only saveCheckPaidUser() changes it.
        return pref.getString(PAIDUNPAID, "Yes");
    }


    /*
     * save call start status
     * params:
     * */
    public void saveCallStartStatus(String callStartStatus) {
        editor.putString(IS_CALL_START, callStartStatus);
        // commit changes
        editor.commit();
    }

    public void saveListId(String listId) {
        editor.putString(LIST_ID, listId);
        // commit changes
        editor.commit();
    }

    public void saveListName(String listName) {
        editor.putString(LIST_NAME, listName);
        // commit changes
        editor.commit();
    }

    public void localFeedbackList(String feedback) {
        editor.putString(LOCAL_FEEDBACK_LIST, feedback);
        // commit changes
        editor.commit();
    }

    public void setLocalPush(String status) {
        editor.putString(LOCAL_PUSH, status);
        // commit changes
        editor.commit();
    }


    public String isCallStart() {
        return pref.getString(IS_CALL_START, "0");
    }


    public String getFeedbckList() {
        return pref.getString(LOCAL_FEEDBACK_LIST, "");
    }

    /*
     * save last update date for server hit
     * params:
     * */
    public void saveUpdateTime(String updateDate) {
        editor.putString(UPDATE_TIME, updateDate);
        // commit changes
        editor.commit();
    }


    /*
     * save FCM token
     * params:
     * */
    public void saveFCMToken(String fcmToken) {
        editor.putString(FCM_TOKEN, fcmToken);
        // commit changes
        editor.commit();
    }

    /*
     * save ispaid
     * params:
     * */
    public void saveCheckPaidUser(String code) {
        editor.putString(PAIDUNPAID, code);
        // commit changes
        editor.commit();
    }


    /*
     * save gcm update status
     * params:
     * */
    public void saveGCMStatus() {
        // Always stores "yes". logoutUser() writes "", which is also what isGCMUpdate() returns
        // for a never-set key.
        editor.putString(UPDATE_GCM, "yes");
        // commit changes
        editor.commit();
    }

    /*
     * get gcm update status
     * params:
     * */
    public String isGCMUpdate() {
        return pref.getString(UPDATE_GCM, "");
    }

    public String getLocalPush() {
        return pref.getString(LOCAL_PUSH, "");
    }

    /*
     * get list name
     * params:
     * */
    public String getListName() {
        return pref.getString(LIST_NAME, "");
    }

    /*
     * get list id
     * params:
     * */
    public String getListId() {
        return pref.getString(LIST_ID, "");
    }

    /*
     * update date check
     * params:
     * */
    public String getUpdateTime() {
        // Unset reads as "0".
        return pref.getString(UPDATE_TIME, "0");
    }

    /*
     * get FCM token
     * params:
     * */
    public String getFCMToken() {
        return pref.getString(FCM_TOKEN, "");
    }


    /*
     * Create login session
     * */
    public void saveLoginData(String id, String name, String email, String type, String mobile) {
        // Storing login value as "1"
        // save all user data to local shared pref

        if (name == null || name.trim().length() <= 0) {
            // Both branches write the same keys and differ only in USER_NAME: a null, empty or
            // whitespace-only name is stored as "". IS_SLIDER_SEEN becomes "yes" on every login. A
            // null id, email, type or mobile removes that key, so its getter falls back to its
            // default (getUserId() then gives "0").
            editor.putString(IS_LOGIN, "1");

            editor.putString(USER_ID, id);

            // No name given, store empty name
            editor.putString(USER_NAME, "");

            /*Mark slider as seen*/
            editor.putString(IS_SLIDER_SEEN, "yes");

            // Storing email in pref
            editor.putString(USER_EMAIL, email);

            // Storing user type in pref
            editor.putString(USER_TYPE, type);
            // Storing mobile in pref
            editor.putString(USER_MOBILE, mobile);

            // commit changes
            editor.commit();

        } else {
            editor.putString(IS_LOGIN, "1");

            editor.putString(USER_ID, id);

            // Storing name in pref
            editor.putString(USER_NAME, name);

            /*Mark slider as seen*/
            editor.putString(IS_SLIDER_SEEN, "yes");

            // Storing email in pref
            editor.putString(USER_EMAIL, email);

            // Storing user type in pref
            editor.putString(USER_TYPE, type);
            // Storing mobile in pref
            editor.putString(USER_MOBILE, mobile);

            // commit changes
            editor.commit();
        }

    }


    public String getUserType() {
        // Unset reads as "nrml". After logoutUser() it reads "", because logout writes an empty
        // string rather than removing the key.
        return pref.getString(USER_TYPE, "nrml");
    }


    /*
     * get user login status
     **/
    public String isLgin() {
        // "0" both when never logged in and after logoutUser(); only saveLoginData() writes "1".
        return pref.getString(IS_LOGIN, "0");
    }

    public String getUserId() {
        // Unset reads as "0". logoutUser() leaves USER_ID alone, so the last logged-in id is still
        // returned afterwards.
        return pref.getString(USER_ID, "0");
    }


    /*
     *
     * get Firebase logout status
     * */
    public String getFirbse() {
        return pref.getString(IS_FIREBASELOGOUT, "");
    }

    public String getUserName() {
        return pref.getString(USER_NAME, "");
    }

    public String getUserMobile() {
        return pref.getString(USER_MOBILE, "");
    }

    public String isSliderSeen() {
        // "no" until saveLoginData() runs; logoutUser() does not reset it.
        return pref.getString(IS_SLIDER_SEEN, "no");
    }


    /**
     * Clear session details and open language selection
     */
    public void logoutUser(String type) {

        // Only the keys below are reset. USER_ID, USER_NAME, USER_EMAIL, IS_SLIDER_SEEN, the
        // subscription keys and the other session keys keep their values after logout. TIME_DELAY
        // and SETTRIGGER go back to the same defaults their getters use ("5" and "0"), so a reader
        // cannot tell a reset from a never-set key.
        editor.putString(IS_LOGIN, "0");

        editor.putString(TEMPCALLLOGS, "");
        editor.putString(UPDATE_GCM, "");

        editor.putString(User_call_type, "");

        editor.putString(USER_TYPE, "");

        editor.putString(COUNTRY_CODE, "");
        editor.putString(LIST_NAME, "");
        editor.putString(USER_MOBILE, "");
        editor.putString(TIME_DELAY, "5");
        editor.putString(TEMP_VALUE, "");
        editor.putInt(OVERLAY_POP_UP, 0);
        editor.putString(SETTRIGGER, "0");
        editor.putString(CURRENTLANGUAGE, "");
        editor.putInt(SPOT_ONE, 0);
        editor.putBoolean(LIST_LOADED_OR_NOT, false);

        // type must not be null, since equals is called on it. Only "admin", "mobile" and "down"
        // are recorded for getFirbse(); any other value stores "".
        if (type.equals("admin")) {
            editor.putString(IS_FIREBASELOGOUT, "admin");
        } else if (type.equals("mobile")) {
            editor.putString(IS_FIREBASELOGOUT, "mobile");
        } else if (type.equals("down")) {
            editor.putString(IS_FIREBASELOGOUT, "down");
        } else {
            editor.putString(IS_FIREBASELOGOUT, "");
        }

        // Committed before the activity starts, so the language screen already reads the
        // logged-out state.
        editor.commit();

        // After logout redirect user to Language Selection Activity
        Intent i = new Intent(_context, LanguageSelectionActivity.class);

        // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK drops the existing back
        // stack, so Back cannot return to a screen from the ended session.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starting Language Selection Activity
        _context.startActivity(i);


    }


    /**
     * Get stored user email
     */
    public String getUserEmail() {
        return pref.getString(USER_EMAIL, "");
    }

}
