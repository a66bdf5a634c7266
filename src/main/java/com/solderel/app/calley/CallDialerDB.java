/*
 * Keeps a local SQLite copy of a call list, its extra phone numbers and its notifications, and
 * answers the queries the dialer makes against that copy. Every public method opens the writable
 * database through the nested SQLiteOpenHelper subclass and stores the handle in the shared sdb
 * field. It then runs its statements and closes the handle again, so no connection is held between
 * calls. Rows arrive in bulk from server-list beans, are rewritten one at a time by
 * updateCallStatus, and are read back as CallItem lists, a RawServerList, a key/value map or
 * counts. Those reads are selected by the text in the status column, where '0' and 'skip' are
 * counted as pending and '1' as called.
 */
package com.solderel.app.calley;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.solderel.app.calley.bean.OtherNumbers;
import com.solderel.app.calley.bean.RawServerList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one helper for the lifetime of the object; the database itself is opened and closed around
 * each operation instead of being kept open.
 */
public class CallDialerDB {

    /**
     * File name handed to SQLiteOpenHelper, which creates the file in the app's database directory
     * on the first open and runs onCreate at that point.
     */
    private static final String DATABASE_NAME = "calley_master.db";

    /**
     * Main table with one row per contact, keyed by phone_id, holding both the server-supplied
     * details and the outcome of the call in the same row.
     */
    private static final String TABLE_NAME = "CallDialertable";

    /**
     * Notification rows written by insertNotification and read back in full by getNotifications.
     */
    private static final String TABLE_NAME_NOTIFICATION = "notifications";
    /**
     * Additional numbers per contact, linked to the main table only by a phone_id column with no
     * foreign-key constraint.
     */
    private static final String TABLE_NAME_EXTRA_NUMBERS = "extranumber";
    private static final String TABLE_PERSONAL_USER_COUNT = "persnlTable";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a lower stored version
     * makes it call onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Each column constant is used both in the CREATE TABLE statements and as a ContentValues key
     * or cursor column name. Changing one therefore changes the schema only of newly created
     * files, while a file created earlier keeps the old column name.
     */
    private static final String FIELD_IS_TIMESTAMP = "Timestamp";
    private static final String FIELD_IS_ORG_NAME = "OrganisationName";
    private static final String FIELD_IS_MEMBER_NAME = "MemberName";
    private static final String FIELD_IS_LINKED_IN_PROFILE = "linkedInProfileLink";
    private static final String FIELD_IS_INTRST_JOB = "intrstjob";
    private static final String FIELD_IS_CAMPAIGN_NAME = "campaginname";
    private static final String FIELD_IS_PRODUCT_PITCHED = "pitched";
    private static final String FIELD_EDUCATION_BACKGROUND = "education";
    private static final String FIELD_COLLEGE = "collge";
    private static final String FIELD_TEMP_OTHER_ID = "othr_id";
    /**
     * Primary key of the main table and the link column of the extra-number table;
     * updateCallStatus and getOtherNumberData select rows by it.
     */
    private static final String FIELD_PHONE_ID = "phone_id";
    private static final String FIELD_NOTI_ID = "noti_id";
    private static final String FIELD_PHONE_NUMBER = "number";
    private static final String FIELD_PHONE_NAME = "name";
    private static final String FILED_NOTES = "notes";

    /**
     * Columns of the notification table, used by insertNotification and getNotifications.
     */
    private static final String FIELD_NOTI_DATE = "noti_date";
    private static final String FIELD_NOTI_READ_OR_NOT = "noti_read";
    private static final String FIELD_NOTI_LINK = "noti_link";
    private static final String FIELD_NOTI_TITLE = "noti_title";
    private static final String FIELD_NOTI_IMG = "noti_img";
    private static final String FIELD_NOTI_DESCS = "noti_desc";
    private static final String FIELD_ZIP = "zip";
    private static final String FIELD_AGE = "age";
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_COMPANY = "company";
    private static final String FIELD_DATE_FOR_CALL = "dateCall";
    private static final String FIELD_NUMBER_FOR_CALL = "numbrCall";

    /**
     * Status text drives the selections. getPendingCalls and the 'list' query take '0' or 'skip',
     * calledCallNumber takes '1', the 'history' query takes '1' or 'unintrupt', and 'temp' and
     * 'unintrupt' each have a query of their own.
     */
    private static final String FIELD_CALL_STATUS = "status";
    private static final String FIELD_START_TIME = "strtime";
    private static final String FIELD_END_TIME = "endtime";
    private static final String FIELD_CALL_DURATION = "duation_";
    private static final String FIELD_INPUT_NOTES = "input_notes";
    private static final String FIELD_FEEDBACK_HEADING = "call_feedback_heading";
    private static final String FIELD_FEEDBACK_DESC = "feedback_desc";
    private static final String FIELD_FEEDBACK_ID = "feedback_id";

    private static final String FIELD_REASON = "reason";
    private static final String FIELD_EMAIL = "email";
    private static final String FIELD_MARITAL_STATUS = "marital";
    private static final String FIELD_TITLE = "title";
    /**
     * Extra-number columns; addExtraNumbers fills status with '0' and comment with an empty string
     * for every new row.
     */
    private static final String FIELD_EXTRA_NUMBER_VALUES = "extravalue";
    private static final String FIELD_EXTRA_NUMBER_STATUS = "extrastatus";
    private static final String FIELD_EXTRA_NUMBER_COMMENT = "extracmmnt";

    /**
     * Written by updateCallStatus and read back into CallItem by getCallHistory.
     */
    private static final String FIELD_DND = "dndvalue";
    private static final String FIELD_SCHEDULE_HEADING = "sch_head";
    private static final String FIELD_SCHEDULE_DATE = "sch_time";
    /**
     * getReSchduleCalls counts rows where this holds the text '1'; addDataToLocal and
     * updateCallStatus both write it.
     */
    private static final String FIELD_SCHEDULED_OR_NOT = "isSchduled";

    /**
     * Used to build the helper and to show toasts from the error paths.
     */
    private Context context;
    /**
     * Set by open and used by the method that called it; after close it refers to a closed handle,
     * so each method must call open before touching it.
     */
    private SQLiteDatabase sdb;
    /**
     * Created once in the constructor; getWritableDatabase on it creates the file and tables on
     * first use and returns the database.
     */
    private CallDBHelper sdbHelper;

    public CallDialerDB(Context context) {
        this.context = context;
        sdbHelper = new CallDBHelper(this.context);
    }

    /**
     * Returns this so calls can be chained; every public method calls it before using sdb.
     */
    private CallDialerDB open() {
        sdb = sdbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Releases the handle taken in open; methods call it after closing their cursor.
     */
    private void close() {
        sdb.close();
    }
    /**
     * Inserts every bean from newlist into the main table inside one transaction, so the rows are
     * committed together once the loop finishes. If a getter or put throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row of this call.
     * The exception then propagates without reaching close. An empty list commits nothing but
     * still opens the database.
     */
    public void addDataToLocal(ArrayList<RawServerList> newlist) throws SQLException {
        open();
        sdb.beginTransaction();
        try {
            // One ContentValues is reused for all rows; this works because every key is set again
            // on each pass, so no value from one person carries into the next insert.
            ContentValues cv = new ContentValues();
            for (RawServerList person : newlist) {
                cv.put(FIELD_ADDRESS, person.getAddress());
                cv.put(FIELD_AGE, person.getAge());
                cv.put(FIELD_COMPANY, person.getCompany());
                cv.put(FIELD_FEEDBACK_ID, person.getFeedbackId());
                cv.put(FIELD_FEEDBACK_HEADING, person.getFeedbackname());
                cv.put(FIELD_FEEDBACK_DESC, person.getFeedbackdesc());
                // The server call id becomes phone_id, the INTEGER PRIMARY KEY, and a null id lets
                // SQLite assign the next rowid. An id already present makes insert fail. insert
                // reports that by returning -1 instead of throwing, so that row is skipped and the
                // transaction continues.
                cv.put(FIELD_PHONE_ID, person.getCallId());
                cv.put(FILED_NOTES, person.getNotes());
                cv.put(FIELD_SCHEDULED_OR_NOT, person.getIsRescheduled());
                cv.put(FIELD_MARITAL_STATUS, person.getMartialStatus());
                cv.put(FIELD_PHONE_NAME, person.getName());
                cv.put(FIELD_PHONE_NUMBER, person.getPhone());
                cv.put(FIELD_REASON, person.getReason());
                cv.put(FIELD_CALL_STATUS, person.getStatus());
                cv.put(FIELD_TITLE, person.getTitle());
                cv.put(FIELD_EMAIL, person.getEmail());
                cv.put(FIELD_ZIP, person.getZip());
                cv.put(FIELD_IS_PRODUCT_PITCHED, person.getAcademy_Product_Pitched());
                cv.put(FIELD_IS_CAMPAIGN_NAME, person.getCampaignName());
                cv.put(FIELD_COLLEGE, person.getCollege());
                cv.put(FIELD_EDUCATION_BACKGROUND, person.getEducationBackground());
                cv.put(FIELD_IS_INTRST_JOB, person.getInterestedJobIn());
                cv.put(FIELD_IS_LINKED_IN_PROFILE, person.getLinkedInProfileLink());
                cv.put(FIELD_IS_MEMBER_NAME, person.getMemberName());
                cv.put(FIELD_IS_ORG_NAME, person.getOrganisationName());
                cv.put(FIELD_IS_TIMESTAMP, person.getTimestamp());
                sdb.insert(TABLE_NAME, null, cv);
            }
            // Marks the transaction for commit; without this call endTransaction would roll back
            // every insert.
            sdb.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, committing or rolling back the transaction begun
            // above.
            sdb.endTransaction();
        }
        // Reached only when no exception escaped the try block.
        close();
    }
    /**
     * Looks up main-table rows by their number column and maps the columns to a RawServerList.
     * When several rows share the number, the loop replaces personal on each pass, so the last row
     * returned wins; no match leaves null. The argument goes through String.valueOf, so a null
     * phoneNumber is matched as the text 'null'.
     */
    public RawServerList getOtherDetailsWithId(String phoneNumber) throws SQLException {
        RawServerList personal = null;
        open();
        try {
            String sqls = "SELECT * FROM " + TABLE_NAME + " WHERE " + FIELD_PHONE_NUMBER + "= ?";
            // The number is bound as a parameter, not concatenated into the SQL.
            Cursor cursor = sdb.rawQuery(sqls, new String[]{String.valueOf(phoneNumber)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Arguments follow the constructor's positional order, and the literal null
                    // fills a slot that no column of this table supplies. A column absent from the
                    // cursor gives index -1, getString then throws, and the catch below handles
                    // it.
                    personal = new RawServerList(cursor.getString(cursor.getColumnIndex(FIELD_ADDRESS)),
                            cursor.getString(cursor.getColumnIndex(FIELD_AGE)),
                            cursor.getString(cursor.getColumnIndex(FIELD_COMPANY)),
                            cursor.getString(cursor.getColumnIndex(FIELD_EMAIL)),
                            cursor.getString(cursor.getColumnIndex(FIELD_FEEDBACK_ID)),
                            cursor.getString(cursor.getColumnIndex(FIELD_FEEDBACK_DESC)),
                            cursor.getString(cursor.getColumnIndex(FIELD_FEEDBACK_HEADING)),
                            cursor.getString(cursor.getColumnIndex(FIELD_PHONE_ID)),
                            cursor.getString(cursor.getColumnIndex(FIELD_INPUT_NOTES)),
                            cursor.getString(cursor.getColumnIndex(FIELD_SCHEDULED_OR_NOT)),
                            cursor.getString(cursor.getColumnIndex(FIELD_MARITAL_STATUS)),
                            cursor.getString(cursor.getColumnIndex(FIELD_PHONE_NAME)),
                            cursor.getString(cursor.getColumnIndex(FILED_NOTES)),
                            cursor.getString(cursor.getColumnIndex(FIELD_PHONE_NUMBER)),
                            cursor.getString(cursor.getColumnIndex(FIELD_REASON)),
                            cursor.getString(cursor.getColumnIndex(FIELD_CALL_STATUS)),
                            cursor.getString(cursor.getColumnIndex(FIELD_TITLE)),
                            cursor.getString(cursor.getColumnIndex(FIELD_ZIP)), null,
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_PRODUCT_PITCHED)),
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_CAMPAIGN_NAME)),
                            cursor.getString(cursor.getColumnIndex(FIELD_COLLEGE)),
                            cursor.getString(cursor.getColumnIndex(FIELD_EDUCATION_BACKGROUND)),
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_INTRST_JOB)),
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_LINKED_IN_PROFILE)),
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_MEMBER_NAME)),
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_ORG_NAME)),
                            cursor.getString(cursor.getColumnIndex(FIELD_IS_TIMESTAMP)));
                }
            }
            cursor.close();
            close();
        } catch (Exception e) {
            // Any exception in the query or the RawServerList constructor is reported with a toast,
            // and null is returned.
            e.printStackTrace();
            Toast.makeText(context,"Database not initialized, Launch your app again", Toast.LENGTH_SHORT).show();
        }
        return personal;
    }

    /**
     * Inserts each OtherNumbers bean into the extra-number table in one transaction, linking it to
     * its contact through phone_id. Every new row starts with an empty comment and status '0', and
     * getOtherNumberData reads those columns back. As in addDataToLocal, an exception rolls back
     * the whole batch and skips close.
     */
    public void addExtraNumbers(ArrayList<OtherNumbers> newOtherNumbers) throws SQLException {
        open();
        sdb.beginTransaction();
        try {
            ContentValues cv3 = new ContentValues();
            for (OtherNumbers otherNumberPut : newOtherNumbers) {
                cv3.put(FIELD_PHONE_ID, otherNumberPut.getOtherNumberId());
                cv3.put(FIELD_EXTRA_NUMBER_VALUES, otherNumberPut.getOtherNumber());
                cv3.put(FIELD_EXTRA_NUMBER_COMMENT, "");
                cv3.put(FIELD_EXTRA_NUMBER_STATUS, "0");
                sdb.insert(TABLE_NAME_EXTRA_NUMBERS, null, cv3);
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }
        close();
    }

    /**
     * Returns the extra numbers stored for one contact id, or an empty list. An empty Pid returns
     * at once without opening the database. A null Pid throws inside the try, and that exception,
     * like any query failure, is swallowed, so the caller gets whatever was collected before the
     * failure.
     */
    public ArrayList<OtherNumbers> getOtherNumberData(String Pid) throws SQLException {
        ArrayList<OtherNumbers> recordList = new ArrayList<>();
        try {
            if(Pid.equals("")){
                return recordList;
            }
            open();
            // phone_id has INTEGER affinity in this table, so SQLite converts numeric text such as
            // '42' to the integer 42 before comparing.
            String query = "SELECT * FROM " + TABLE_NAME_EXTRA_NUMBERS + " WHERE " + FIELD_PHONE_ID + "= ?";
            Cursor cur = sdb.rawQuery(query, new String[]{Pid});
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    recordList.add(new OtherNumbers(cur.getString(cur.getColumnIndex(FIELD_PHONE_ID)), cur.getString(cur.getColumnIndex(FIELD_EXTRA_NUMBER_VALUES)),
                            cur.getString(cur.getColumnIndex(FIELD_EXTRA_NUMBER_STATUS)), cur.getString(cur.getColumnIndex(FIELD_EXTRA_NUMBER_COMMENT))));
                }
            }
            cur.close();
            close();
        } catch (Exception e) {
        }
        return recordList;
    }
    /**
     * Returns the main-table rows chosen by a keyword, each mapped to a CallItem. 'history' takes
     * status '1' or 'unintrupt', 'list' takes '0' or 'skip', and 'temp' and 'unintrupt' take that
     * single status. Any exception from the query or the mapping is printed and shown as a toast,
     * the rows built so far are still returned, and close runs in both cases.
     */
    public ArrayList<CallItem> getCallHistory(String query) throws SQLException {
        open();
        ArrayList<CallItem> recordList = new ArrayList<CallItem>();
        try {
            String Query = "";
            // The keyword is compared with equals, so a null argument throws inside the try and
            // ends in the toast path.
            if (query.equals("history")) {
                // ORDER BY compares status as text, so '1' sorts before 'unintrupt' because the
                // digit 1 is lower than the letter u, and rows with status 1 come first. Rows with
                // equal status have no order set by the query.
                Query = "SELECT * FROM " + TABLE_NAME + " WHERE " + FIELD_CALL_STATUS + "= '1' OR " + FIELD_CALL_STATUS + "= 'unintrupt' ORDER BY " + FIELD_CALL_STATUS;
            } else if (query.equals("list")) {
                // By the same text comparison, '0' sorts before 'skip', so rows with status 0 are
                // listed ahead of skipped ones.
                Query = "SELECT * FROM " + TABLE_NAME + " WHERE " + FIELD_CALL_STATUS + "= '0' OR " + FIELD_CALL_STATUS + "= 'skip' ORDER BY " + FIELD_CALL_STATUS;
            } else if (query.equals("temp")) {
                Query = "SELECT * FROM " + TABLE_NAME + " WHERE " + FIELD_CALL_STATUS + "= 'temp' ORDER BY " + FIELD_CALL_STATUS;
            } else if (query.equals("unintrupt")) {
                Query = "SELECT * FROM " + TABLE_NAME + " WHERE " + FIELD_CALL_STATUS + "= 'unintrupt' ORDER BY " + FIELD_CALL_STATUS;
            }
            Cursor cur = sdb.rawQuery(Query, null);
            // A fresh cursor sits before the first row, where isAfterLast is false, so this
            // amounts to a non-empty check; moveToNext then visits every row.
            if (cur != null && cur.getCount() > 0 && !cur.isAfterLast()) {
                while (cur.moveToNext()) {
                    // Each getString must sit at the matching CallItem constructor position.
                    // getColumnIndexOrThrow throws on a missing column, which lands in the catch
                    // below and is reported with a toast.
                    recordList.add(new CallItem(cur.getString(cur.getColumnIndexOrThrow(FIELD_PHONE_ID)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_PHONE_NUMBER)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_PHONE_NAME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_CALL_STATUS)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_FEEDBACK_ID)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_FEEDBACK_HEADING)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_FEEDBACK_DESC)),
                            cur.getString(cur.getColumnIndexOrThrow(FILED_NOTES)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_INPUT_NOTES)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_END_TIME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_START_TIME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_END_TIME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_CALL_DURATION)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_SCHEDULE_HEADING)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_SCHEDULE_DATE)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_SCHEDULED_OR_NOT)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_DND)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_EMAIL)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_PRODUCT_PITCHED)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_CAMPAIGN_NAME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_COLLEGE)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_EDUCATION_BACKGROUND)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_INTRST_JOB)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_LINKED_IN_PROFILE)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_MEMBER_NAME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_ORG_NAME)),
                            cur.getString(cur.getColumnIndexOrThrow(FIELD_IS_TIMESTAMP))
                    ));
                    // Logs the selecting SQL once for each row added.
                    Log.d("recordListquery", Query);
                }
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"Database not initialized, Launch your app again", Toast.LENGTH_SHORT).show();
        }
        close();
        return recordList;
    }

    /**
     * noti_read is not set, so it stays NULL.
     */
    public void insertNotification(String title, String desc, String image, String link, String date){
        // Any failure in open or close falls into the empty outer catch and is not reported; only
        // a failed insert is printed.
        try {
            open();
            ContentValues cv2 = new ContentValues();
            cv2.put(FIELD_NOTI_TITLE, title);
            cv2.put(FIELD_NOTI_DESCS, desc);
            cv2.put(FIELD_NOTI_IMG, image);
            cv2.put(FIELD_NOTI_LINK, link);
            cv2.put(FIELD_NOTI_DATE, date);

            try{
                // insertOrThrow raises on a failed insert instead of returning -1. The error is
                // printed here, and because it is caught at this level, close below still runs.
                sdb.insertOrThrow(TABLE_NAME_NOTIFICATION, null, cv2);
            }catch (Exception e){
                e.printStackTrace();
            }
            close();
        } catch (Exception e) { }
    }

    /**
     * Reads every notification row and wraps each in a NotificationItems whose first constructor
     * argument is always the empty string. The query has no ORDER BY, so the row order is whatever
     * SQLite returns, and the id column is not read. No exception is caught here, so failures
     * propagate to the caller.
     */
    public ArrayList<NotificationItems> getNotifications()  throws SQLException {
        open();
        ArrayList<NotificationItems> notificationItems = new ArrayList<>();
        String query = "SELECT * FROM "+ TABLE_NAME_NOTIFICATION;
        Cursor cur =  sdb.rawQuery(query, null);
        if(cur!=null && cur.getCount() > 0){
            while(cur.moveToNext()){
                notificationItems.add(new NotificationItems("",
                        cur.getString(cur.getColumnIndex(FIELD_NOTI_TITLE)),
                        cur.getString(cur.getColumnIndex(FIELD_NOTI_DESCS)),
                        cur.getString(cur.getColumnIndex(FIELD_NOTI_IMG)),
                        cur.getString(cur.getColumnIndex(FIELD_NOTI_LINK)),
                        cur.getString(cur.getColumnIndex(FIELD_NOTI_DATE))));
            }
        }
        cur.close();
        close();
        return notificationItems;
    }
    /**
     * Returns one pending row as a raw HashMap from fixed string keys to column text. Because of
     * the ORDER BY, that row has status '0' if any exists and otherwise 'skip'. LIMIT 1 means the
     * loop runs at most once, and with no pending row the map comes back empty. Callers must use
     * the keys spelled here, such as 'number_id' for phone_id and 'feedback_head' for the heading
     * column.
     */
    public HashMap getHashValues() throws SQLException {
        open();
        HashMap map = new HashMap();
        String query = "SELECT * FROM "+TABLE_NAME + " WHERE "+FIELD_CALL_STATUS+"= '0' OR "+FIELD_CALL_STATUS+"= 'skip' ORDER BY "+FIELD_CALL_STATUS+" LIMIT 1 ";
        Cursor cursor = sdb.rawQuery(query, null);
        if(cursor!=null && cursor.getCount() > 0){
            while(cursor.moveToNext()){
                map.put("number",cursor.getString(cursor.getColumnIndex(FIELD_PHONE_NUMBER)));
                map.put("name",cursor.getString(cursor.getColumnIndex(FIELD_PHONE_NAME)));
                map.put("number_id",cursor.getString(cursor.getColumnIndex(FIELD_PHONE_ID)));
                map.put("address",cursor.getString(cursor.getColumnIndex(FIELD_ADDRESS)));
                map.put("age",cursor.getString(cursor.getColumnIndex(FIELD_AGE)));
                map.put("company",cursor.getString(cursor.getColumnIndex(FIELD_COMPANY)));
                map.put("email",cursor.getString(cursor.getColumnIndex(FIELD_EMAIL)));
                map.put("feedback_id",cursor.getString(cursor.getColumnIndex(FIELD_FEEDBACK_ID)));
                map.put("feedback_head",cursor.getString(cursor.getColumnIndex(FIELD_FEEDBACK_HEADING)));
                map.put("feedback_desc",cursor.getString(cursor.getColumnIndex(FIELD_FEEDBACK_DESC)));
                map.put("inputNotes",cursor.getString(cursor.getColumnIndex(FIELD_INPUT_NOTES)));
                map.put("isRescheduled",cursor.getString(cursor.getColumnIndex(FIELD_SCHEDULED_OR_NOT)));
                map.put("maritalStatus",cursor.getString(cursor.getColumnIndex(FIELD_MARITAL_STATUS)));
                map.put("notes",cursor.getString(cursor.getColumnIndex(FILED_NOTES)));
                map.put("reason",cursor.getString(cursor.getColumnIndex(FIELD_REASON)));
                map.put("status",cursor.getString(cursor.getColumnIndex(FIELD_CALL_STATUS)));
                map.put("title",cursor.getString(cursor.getColumnIndex(FIELD_TITLE)));
                map.put("zip",cursor.getString(cursor.getColumnIndex(FIELD_ZIP)));
            }
        }
        cursor.close();
        close();
        return map ;
    }
    /**
     * Overwrites the call-outcome columns of the main-table row whose phone_id equals phoneid and
     * leaves contact columns such as name, address and company as they are. Each of the 22
     * parameters goes to its own column by position, and a null argument stores SQL NULL there. If
     * no row has that id, update changes nothing and raises no error. Any thrown exception is
     * printed and shown as a toast.
     */
    public void updateCallStatus(String phoneid, String status, String Strtime, String endtime, String duration, String feedbackID,
                                 String sch_heading, String sch_desc, String notes, String isAReschedule, String sch_date, String sch_time, String isDNDValue, String product_pitched, String campaign_name, String college, String educaton_background, String int_job, String link_profile, String member_N, String org_name, String timestamp) {
        try {
            open();
            ContentValues cv = new ContentValues();
            // Writing phone_id back with the same value used in the WHERE clause leaves the key
            // unchanged.
            cv.put(FIELD_PHONE_ID, phoneid);
            cv.put(FIELD_CALL_STATUS, status);
            cv.put(FIELD_START_TIME, Strtime);
            cv.put(FIELD_END_TIME, endtime);
            cv.put(FIELD_CALL_DURATION, duration);
            cv.put(FIELD_FEEDBACK_HEADING, sch_heading);
            cv.put(FIELD_FEEDBACK_DESC, sch_desc);
            cv.put(FIELD_FEEDBACK_ID, feedbackID);
            cv.put(FIELD_INPUT_NOTES, notes);
            cv.put(FIELD_SCHEDULED_OR_NOT, isAReschedule);
            cv.put(FIELD_SCHEDULE_DATE, sch_date);
            cv.put(FIELD_SCHEDULE_HEADING, sch_time);
            cv.put(FIELD_DND, isDNDValue);
            cv.put(FIELD_IS_PRODUCT_PITCHED, product_pitched);
            cv.put(FIELD_IS_CAMPAIGN_NAME, campaign_name);
            cv.put(FIELD_COLLEGE, college);
            cv.put(FIELD_EDUCATION_BACKGROUND, educaton_background);
            cv.put(FIELD_IS_INTRST_JOB, int_job);
            cv.put(FIELD_IS_LINKED_IN_PROFILE, link_profile);
            cv.put(FIELD_IS_MEMBER_NAME, member_N);
            cv.put(FIELD_IS_ORG_NAME, org_name);
            cv.put(FIELD_IS_TIMESTAMP, timestamp);
            // The id is bound as a parameter; because phone_id is the INTEGER PRIMARY KEY, numeric
            // text such as '7' matches rowid 7.
            sdb.update(TABLE_NAME, cv, FIELD_PHONE_ID + " = ?", new String[]{phoneid});
            close();
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(context,"Database not initialized, Launch your app again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Counts all main-table rows by fetching them and reading getCount, giving zero for an empty
     * table.
     */
    public int getAllTotalCallNumber() throws SQLException {
        int callAllNumber = 0;
        open();
        String query = "SELECT * FROM "+TABLE_NAME;
        Cursor cursor = sdb.rawQuery(query, null);
        if(cursor!=null && cursor.getCount() > 0){
            cursor.moveToFirst();
            callAllNumber = cursor.getCount();
        }
        try{ cursor.close(); }catch (Exception e){ }
        close();
        return callAllNumber;
    }
    /**
     * Counts rows whose status is exactly the text '1'.
     */
    public int calledCallNumber() throws SQLException {
        int calledCallNumber = 0;
        open();
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE "+FIELD_CALL_STATUS+"= '1' ";
        Cursor cursor = sdb.rawQuery(query, null);
        if(cursor!=null && cursor.getCount() > 0){
            cursor.moveToFirst();
            calledCallNumber = cursor.getCount();
        }
        cursor.close();
        close();
        return calledCallNumber;
    }
    /**
     * Counts rows with status '0' or 'skip', the same set the 'list' query returns; it closes sdb
     * directly, which has the same effect as close().
     */
    public int getPendingCalls() throws SQLException {
        int pendingCallNumber = 0;
        open();
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE "+FIELD_CALL_STATUS+"= '0' OR "+FIELD_CALL_STATUS+"= 'skip' ";
        Cursor cursor = sdb.rawQuery(query, null);
        if(cursor!=null && cursor.getCount() > 0){
            cursor.moveToFirst();
            pendingCallNumber = cursor.getCount();
        }
        cursor.close();
        sdb.close();
        return pendingCallNumber;
    }
    /**
     * Counts rows whose isSchduled column holds the text '1', whatever their call status.
     */
    public int getReSchduleCalls() throws SQLException {
        int rescheduled = 0;
        open();
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE "+FIELD_SCHEDULED_OR_NOT+"= '1'";
        Cursor cursor = sdb.rawQuery(query, null);
        if(cursor!=null && cursor.getCount() > 0){
            cursor.moveToFirst();
            rescheduled = cursor.getCount();
        }
        cursor.close();
        close();
        return rescheduled;
    }

    /**
     * Deletes every row from the three tables and leaves the tables themselves in place. A failure
     * on the main table propagates, while failures on the notification or extra-number table are
     * ignored. AUTOINCREMENT keys keep counting above their previous highest value afterwards,
     * because SQLite keeps that counter in sqlite_sequence.
     */
    public void clear() throws SQLException {
        open();
        sdb.delete(TABLE_NAME, null, null);
        try{
            sdb.delete(TABLE_NAME_NOTIFICATION, null, null);
            sdb.delete(TABLE_NAME_EXTRA_NUMBERS, null, null);
        }catch (Exception e){}
        close();
    }
    /**
     * Builds the schema when the database file is first created; SQLiteOpenHelper calls onCreate
     * only at that point, not on later opens.
     */
    private class CallDBHelper extends SQLiteOpenHelper {
        public CallDBHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase){
            // phone_id INTEGER PRIMARY KEY AUTOINCREMENT makes it the rowid: an insert that
            // supplies an id keeps it, and one without an id gets a value above any used before.
            // Every other column is TEXT, so values such as age or duration are stored and
            // compared as text.
            String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
                    + FIELD_PHONE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FIELD_PHONE_NUMBER + " TEXT , "
                    + FIELD_PHONE_NAME + " TEXT , "
                    + FILED_NOTES + " TEXT , "
                    + FIELD_CALL_STATUS + " TEXT, "
                    + FIELD_START_TIME + " TEXT, "
                    + FIELD_END_TIME + " TEXT, "
                    + FIELD_CALL_DURATION + " TEXT, "
                    + FIELD_FEEDBACK_ID + " TEXT, "
                    + FIELD_FEEDBACK_HEADING + " TEXT, "
                    + FIELD_FEEDBACK_DESC + " TEXT, "
                    + FIELD_REASON + " TEXT, "
                    + FIELD_ADDRESS + " TEXT, "
                    + FIELD_AGE + " TEXT, "
                    + FIELD_COMPANY + " TEXT, "
                    + FIELD_EMAIL + " TEXT, "
                    + FIELD_MARITAL_STATUS + " TEXT, "
                    + FIELD_TITLE + " TEXT, "

                    + FIELD_ZIP + " TEXT, "
                    + FIELD_INPUT_NOTES + " TEXT, "
                    + FIELD_DND + " TEXT, "
                    + FIELD_SCHEDULE_DATE + " TEXT, "
                    + FIELD_SCHEDULE_HEADING + " TEXT, "
                    + FIELD_IS_PRODUCT_PITCHED + " TEXT, "
                    + FIELD_IS_CAMPAIGN_NAME + " TEXT, "
                    + FIELD_COLLEGE + " TEXT, "
                    + FIELD_EDUCATION_BACKGROUND + " TEXT, "
                    + FIELD_IS_INTRST_JOB + " TEXT, "
                    + FIELD_IS_LINKED_IN_PROFILE + " TEXT, "
                    + FIELD_IS_MEMBER_NAME + " TEXT, "
                    + FIELD_IS_ORG_NAME + " TEXT, "
                    + FIELD_IS_TIMESTAMP + " TEXT, "
                    + FIELD_SCHEDULED_OR_NOT + " TEXT  );";
            sqLiteDatabase.execSQL(CREATE_TABLE);

            // Each notification row receives its own autoincrement noti_id, separate from any
            // contact key.
            String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NAME_NOTIFICATION + "( "
                    + FIELD_NOTI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FIELD_NOTI_DESCS + " TEXT, "
                    + FIELD_NOTI_IMG + " TEXT, "
                    + FIELD_NOTI_LINK + " TEXT, "
                    + FIELD_NOTI_DATE + " TEXT, "
                    + FIELD_NOTI_READ_OR_NOT + " TEXT, "
                    + FIELD_NOTI_TITLE + " TEXT  );";
            sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION);
            // othr_id is this table's own key, while phone_id is a plain INTEGER column. Several
            // extra numbers can therefore share one contact id, and nothing requires that id to
            // exist in the main table.
            String CREATE_TABLE_EXTRANUMBERS = "CREATE TABLE " + TABLE_NAME_EXTRA_NUMBERS + "( "
                    + FIELD_TEMP_OTHER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FIELD_PHONE_ID + " INTEGER, "
                    + FIELD_EXTRA_NUMBER_VALUES + " TEXT, "
                    + FIELD_EXTRA_NUMBER_STATUS + " TEXT, "
                    + FIELD_EXTRA_NUMBER_COMMENT + " TEXT  );";
            sqLiteDatabase.execSQL(CREATE_TABLE_EXTRANUMBERS);
        }
        /**
         * Called when the stored version is lower than DATABASE_VERSION; this body makes no schema
         * change.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
