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
    int PRIVATE_MODE = 0;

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
    public void setMute(String startTime) {
        editor.putString(MUTE, startTime);
        // commit changes
        editor.commit();
    }


    /*
     * User wants to record from incoming or not
     * params: status
     * */
    public void setIncomingWant(String startTime) {
        editor.putString(INCOMING_REQUIRED, startTime);
        // commit changes
        editor.commit();
    }

    /*
     * User wants to record from misscalls or not
     * params: status
     * */
    public void setMisscallWant(String startTime) {
        editor.putString(MISSCALL_REQUIRED, startTime);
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
    public void setSubscription(String status) {
        editor.putString(SUBSCRIPTION_ID, status);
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
    public void setTotalCallsDone(Integer trigger) {
        // The Integer is unboxed for putInt, so passing null throws NullPointerException.
        editor.putInt(TOTALCALLSDONE, trigger);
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
    public void setParentEmail(String cancelReason) {
        editor.putString(PARENT_EMAIL, cancelReason);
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
        String return_status = pref.getString(CLEAR_DATA, "");
        return return_status;
    }


    public String getCallidnotify() {
        String callId = pref.getString(CALLIDNOTIFY, "");
        return callId;
    }

    /*
     * get cal logs list
     * params:
     * */
    public String getCallLogs() {
        String return_status = pref.getString(TEMPCALLLOGS, "");
        return return_status;
    }

    /*
     * Is incoming required or not
     * params:
     * */
    public String getIncomingRequired() {
        // Unset reads as "1", as does getMisscallRequired().
        String return_status = pref.getString(INCOMING_REQUIRED, "1");
        return return_status;
    }

    /*
     * Is misscall required or not
     * params:
     * */
    public String getMisscallRequired() {
        String return_status = pref.getString(MISSCALL_REQUIRED, "1");
        return return_status;
    }

    /*
     * get incoming  number
     * params:
     * */
    public String getIncomingNumber() {
        String return_data = pref.getString(INCOMINGNUMBER, "");
        return return_data;
    }

    /*
     * get incoming  name
     * params:
     * */
    public String getIncomingName() {
        String return_data = pref.getString(INCOMINGNAME, "");
        return return_data;
    }


    /*
     * get call number
     * params:
     * */
    public String getCallingNumber() {
        String return_status = pref.getString(CALLNUMBER, "");
        return return_status;
    }

    /*
     * get misscall
     * params:
     * */
    public String getMisscall() {
        String return_status = pref.getString(MISSCALL, "");
        return return_status;
    }


    public String getFeedbackData() {
        String return_Data = pref.getString(SET_FEEDBACK_DATA, "");
        return return_Data;
    }


    /*
     * check from login screen
     * params:
     * */
    public String getFromLogin() {
        String return_Data = pref.getString(FROM_LOGIN, "");
        return return_Data;
    }

    public String getSaveCsvList() {
        return pref.getString(SAVE_CSV_LIST, "");
    }


    /*
     * get expiry date
     * params:
     * */
    public String getExpirationDate() {
        String return_status = pref.getString(SET_CANCELLATION_DATE, "");
        return return_status;
    }

    /*
     * get call start time
     * params:
     * */
    public String getStartTime() {
        // The default is built on every call, so while TMPSTARTTIME is unset each call returns the
        // current time as Date text, not a stored value.
        String return_Data = pref.getString(TMPSTARTTIME, "" + Calendar.getInstance().getTime());

        return return_Data;
    }

    /*
     * get parent email
     * params:
     * */
    public String getParentEmail() {
        String return_Data = pref.getString(PARENT_EMAIL, "");
        return return_Data;
    }

    /*
     * get plan temp
     * params:
     * */
    public String getPlanTemp() {
        String return_Data = pref.getString(PLAN_TEMP, "");
        return return_Data;
    }

    /*
     * get power mode
     * params:
     * */
    public String getPowerMode() {
        String return_status = pref.getString(TEMP_POWER_MODE, "");
        return return_status;
    }


    /*
     * get language mode
     * params:
     * */
    public String getLangauage() {
        String return_status = pref.getString(CURRENTLANGUAGE, "");
        return return_status;
    }


    /*
     * get over lay status
     * params:
     * */
    public int getOverlay() {
        // OVERLAY_POP_UP is an int key; setOverlay(), this getter and logoutUser() must all keep
        // using int.
        int return_status = pref.getInt(OVERLAY_POP_UP, 0);
        return return_status;
    }

    /*
     * get Limited calls or not
     * params:
     * */
    public int getLimitedCalls() {
        int return_status = pref.getInt(LIMITED_CALLS, 0);
        return return_status;
    }

    /*
     * get redial status
     * params:
     * */
    public String getRedial() {
        String return_status = pref.getString(REDIAL_LIST, "0");
        return return_status;
    }

    /*
     * get quick update or single
     * params:
     * */
    public String getQuickUpdate() {
        String return_status = pref.getString(QUICK_UPDATE, "0");
        return return_status;
    }


    public String getForceValue() {
        String return_Data = pref.getString(Force_call_value, "");
        return return_Data;
    }

    /*
     * get trigger for auto call next
     * params:
     * */
    public String getTrigger() {
        String return_status = pref.getString(SETTRIGGER, "0");
        return return_status;
    }


    /*
     * get sec for next call
     * params:
     * */
    public String getContinuesCallsTime() {
        // Unset reads as "2". The value is kept as text, so callers must parse it.
        String return_status = pref.getString(DIALSECONDCONTINUES, "2");
        return return_status;
    }

    /*
     * get total calls done on calley
     * params:
     * */
    public Integer getCallsDone() {
        // An unset counter reads as 1, not 0.
        Integer return_status = pref.getInt(TOTALCALLSDONE, 1);
        return return_status;
    }

    /*
     * if call rcvr event available
     * params:
     * */
    public Boolean isCallRcvedEnabled() {
        Boolean return_status = pref.getBoolean(CALLRCVEREVENT, false);
        return return_status;
    }

    /*
     * if auto dial enabled
     * params:
     * */
    public Boolean isAutoDialedEnabled() {
        Boolean return_status = pref.getBoolean(AUTODIALENABLED, false);
        return return_status;
    }

    /*
     * get Number of sccessive calls
     * params:
     * */
    public String getDialCallsCount() {
        String return_status = pref.getString(DIALNUMBERCOUNTS, "1");
        return return_status;
    }

    /*
     * Constructor
     */
    public SessionManagement(Context context) {
        this._context = context;
        // pref and editor are static, so every new SessionManagement replaces them for all
        // instances. They still reach the same file because PREF_NAME is fixed. PRIVATE_MODE 0 is
        // the value of Context.MODE_PRIVATE.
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
        String return_Data = pref.getString(POP_UP_NOTES, "");
        return return_Data;
    }

    /*
     * get List spot one
     * params:
     * */
    public Integer getSpotOne() {
        Integer return_Data = pref.getInt(SPOT_ONE, 0);
        return return_Data;
    }

    /*
     * get List spot two
     * params:
     * */
    public Integer getSpotTwo() {
        Integer return_Data = pref.getInt(SPOT_TWO, 0);
        return return_Data;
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
    public void callState(String time) {
        editor.putString(TEMP_VALUE, time);
        // commit changes
        editor.commit();
    }

    /*
     * save user total calls
     * params: total calls
     * */
    public void userTotalCalls(String time) {
        // Writes USER_TYPE_CHECK, the same key saveUsertypeCheck() writes and both
        // getUserTypeCheck() and getUserTotalCalls() read. The last write from either setter is
        // what both getters return.
        editor.putString(USER_TYPE_CHECK, time);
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
    public void setListLoaded(boolean stype) {
        editor.putBoolean(LIST_LOADED_OR_NOT, stype);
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
        String return_status = pref.getString(User_call_type, "");
        return return_status;
    }


    /*
     * get user type check
     * params:
     * */
    public String getUserTypeCheck() {
        String return_status = pref.getString(USER_TYPE_CHECK, "");
        return return_status;
    }


    /*
     * get post call status
     * params:
     * */
    public String getPostCallStatus() {
        String return_status = pref.getString(Validate_Post_Call, "0");
        return return_status;
    }


    /*
     * Get screen size
     * params: no params
     * */
    public int getScreenSize() {
        int return_status = pref.getInt(SCREEN_SIZE, 0);
        return return_status;
    }


    /*
     * get delay time
     * params:
     * */
    public String getTimeDelay() {
        // Unset reads as "5", the same value logoutUser() writes back.
        String return_status = pref.getString(TIME_DELAY, "5");
        return return_status;
    }

    /*
     * get call state
     * params:
     * */
    public String getCallState() {
        String return_status = pref.getString(TEMP_VALUE, "");
        return return_status;
    }

    /*
     * get total call
     * params:
     * */
    public String getUserTotalCalls() {
        String return_status = pref.getString(USER_TYPE_CHECK, "");
        return return_status;
    }

    /*
     * get save user subscription id
     * params:
     * */
    public String getSubscriptionId() {
        String return_status = pref.getString(SUBSCRIPTION_ID, "");
        return return_status;
    }


    /*
     * get save user subscription cancel date
     * params:
     * */
    public String getSubscriptionCancelDate() {
        String return_status = pref.getString(SUBSCRIPTION_CANCEL_DATE, "");
        return return_status;
    }

    /*
     * get mute status
     * params:
     * */
    public String getMute() {
        String return_status = pref.getString(MUTE, "0");
        return return_status;
    }


    /*
     * get save user subscription expiry date
     * params:
     * */
    public String getSubscriptionExpiryDate() {
        String return_status = pref.getString(SUBSCRIPTION_EXPIRY_DATE, "");
        return return_status;
    }

    /*
     * get save user subscription cancel reason
     * params:
     * */
    public String getSubscriptionCancelReason() {
        String return_status = pref.getString(SUBSCRIPTION_REASON, "");
        return return_status;
    }

    /*
     * get country code
     * params:
     * */
    public String getCountryCode() {
        String return_status = pref.getString(COUNTRY_CODE, "");
        return return_status;
    }

    /*
     * get rating status
     * params:
     * */
    public String getRating() {
        String return_status = pref.getString(RATE_US, "");
        return return_status;
    }

    /*
     * is user paid version or not
     * params:
     * */
    public String checkPaidUnpaid() {
        // Unset reads as "Yes"; only saveCheckPaidUser() changes it.
        String return_status = pref.getString(PAIDUNPAID, "Yes");
        return return_status;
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

    public void setLocalPush(String sttaus) {
        editor.putString(LOCAL_PUSH, sttaus);
        // commit changes
        editor.commit();
    }


    public String isCallStart() {
        String return_status = pref.getString(IS_CALL_START, "0");
        return return_status;
    }


    public String getFeedbckList() {
        String return_data = pref.getString(LOCAL_FEEDBACK_LIST, "");
        return return_data;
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
        String return_status = pref.getString(UPDATE_GCM, "");
        return return_status;
    }

    public String getLocalPush() {
        String return_Data = pref.getString(LOCAL_PUSH, "");
        return return_Data;
    }

    /*
     * get list name
     * params:
     * */
    public String getListName() {
        String return_status = pref.getString(LIST_NAME, "");
        return return_status;
    }

    /*
     * get list id
     * params:
     * */
    public String getListId() {
        String return_status = pref.getString(LIST_ID, "");
        return return_status;
    }

    /*
     * update date check
     * params:
     * */
    public String getUpdateTime() {
        // Unset reads as "0".
        String return_status = pref.getString(UPDATE_TIME, "0");
        return return_status;
    }

    /*
     * get FCM token
     * params:
     * */
    public String getFCMToken() {
        String return_status = pref.getString(FCM_TOKEN, "");
        return return_status;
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
        String userType = pref.getString(USER_TYPE, "nrml");
        return userType;
    }


    /*
     * get user login status
     **/
    public String isLgin() {
        // "0" both when never logged in and after logoutUser(); only saveLoginData() writes "1".
        String isLog = pref.getString(IS_LOGIN, "0");
        return isLog;
    }

    public String getUserId() {
        // Unset reads as "0". logoutUser() leaves USER_ID alone, so the last logged-in id is still
        // returned afterwards.
        String userId = pref.getString(USER_ID, "0");
        return userId;
    }


    /*
     *
     * get Firebase logout status
     * */
    public String getFirbse() {
        String firebase = pref.getString(IS_FIREBASELOGOUT, "");
        return firebase;
    }

    public String getUserName() {
        String userName = pref.getString(USER_NAME, "");
        return userName;
    }

    public String getUserMobile() {
        String userMobile = pref.getString(USER_MOBILE, "");
        return userMobile;
    }

    public String isSliderSeen() {
        // "no" until saveLoginData() runs; logoutUser() does not reset it.
        String sliderSeen = pref.getString(IS_SLIDER_SEEN, "no");
        return sliderSeen;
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
        String userEmail = pref.getString(USER_EMAIL, "");
        return userEmail;
    }

}
