/*
 * Shows one of several call lists inside the home screen, chosen by HomeActivity.currentTab when
 * the view is created: locally stored pending or dialled numbers, scheduled calls fetched from the
 * server, or incoming calls fetched from the server. init picks the data source and an adapter
 * page code, and each load replaces mItems and sets a fresh CallListAdapter. Search text, feedback
 * chips and the filter sheet build narrowed copies of mItems or reload through getList. Scheduled
 * calls can be rescheduled or deleted through an edit dialog, and hitServer applies a successful
 * answer to both the shown list and mItems. Choices pass between these steps through shared fields
 * such as selectedItemId, listIdFromFilter, typeOfRadioButonString, fromDateString, toDateString
 * and globalCalendar.
 */
package com.solderel.app.calley.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.CallItem;
import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.WrapContentLinearLayoutManager;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.bean.FeedbackListBean;
import com.solderel.app.calley.customfonts.CustomButton;
import com.solderel.app.calley.customfonts.LightFontEditText;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads HomeActivity fields directly (total_calls, rotateloading, dbConnecton, feedbackList,
 * currentTab) through casts of getActivity(), so it only works while hosted by HomeActivity; any
 * other host makes those casts throw ClassCastException.
 */
public class Tab2 extends Fragment {

    View view;
    /**
     * Full list for the current tab as last loaded. Search, feedback-chip filtering and the "~"
     * reset all build their results from it, and a confirmed delete removes the row from it as
     * well.
     */
    private ArrayList<CallItem> mItems;
    CallListAdapter adapter;
    LightFontEditText search;
    /**
     * Id of the chip highlighted in a page-5 chip row. An empty string matches no chip id that is
     * not itself empty, so every chip is drawn with the grey outline.
     */
    String selectedItemId = "";
    /**
     * Text of the radio button last checked in the filter sheet; the Done handler compares it with
     * string resources to choose the sort code.
     */
    String typeOfRadioButton = "";
    /**
     * List id recorded by tapping a chip whose description is empty. The filter sheet's Done sends
     * it as listid to getList, and the close icon resets it to "".
     */
    String listIdFromFilter = "";
    ImageView filterView;
    LinearLayout bottom_sheet;
    BottomSheetBehavior sheetBehavior;
    /**
     * Date labels in the filter sheet. Their text doubles as the "not chosen" marker: Done
     * compares it with the frm_date and to_date_ strings.
     */
    RobotoBold fromDate, toDate;
    SimpleDateFormat format;
    /**
     * globalCalendar holds the reschedule time from the edit dialog and is set only once both the
     * date and time pickers finish; date is the calendar filled by the filter sheet's date picker.
     */
    Calendar globalCalendar, date;
    /**
     * Page code given to every CallListAdapter built for the main list: 2, 3, 4 or 6, chosen in
     * init from currentTab.
     */
    int tabClickValue;
    LightFontTextView tv_date;
    /**
     * Sort code sent as sortby by getList, "0" or "1". It stays null until the filter sheet's Done
     * sets it, and getList replaces null with "0" before building the URL.
     */
    String typeOfRadioButonString;

    LinearLayout no_view_;
    LinearLayout searchOption;
    LinearLayout listDataView;
    RecyclerView recyclerView, horizonTabsRecycle;
    /**
     * Display pattern for the picked reschedule time in tv_date. Unlike format, it uses the
     * device's default locale, so month names follow the user's language.
     */
    SimpleDateFormat format1;

    /**
     * Filter-sheet dates as year-month-day without zero padding, for example a pick of 7 March
     * ends in "-3-7". The one-argument showDateTimePicker writes them and Done reads them.
     */
    String fromDateString = "", toDateString = "";
    CustomButton getttingLink;
    SessionManagement sessionManagement;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both formats are created before init so the pickers and hitServer find them ready later.
        view = inflater.inflate(R.layout.tab2, container, false);
        sessionManagement = new SessionManagement(getActivity());
        // Wire format for reschedule times sent by hitServer; Locale.US keeps the digits ASCII
        // whatever the device language.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        try {
            // init declares SQLException because of the local history query; it is only printed
            // here, so a failure leaves whatever views init had already set up.
            init();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Finds the views, then branches on currentTab. Tabs 2 and 3 read local history synchronously
     * and set the adapter at once, while tabs 4 and 5 start server loads whose callbacks set it
     * later. The search listener is attached last, for every tab.
     */
    private void init() throws SQLException {
        search = view.findViewById(R.id.search);
        filterView = view.findViewById(R.id.filterView);
        searchOption = view.findViewById(R.id.searchOption);
        listDataView = view.findViewById(R.id.listDataView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Both recyclers use WrapContentLinearLayoutManager, one vertical and one horizontal, with
        // nested scrolling turned off so they do not run a nested scroll of their own inside the
        // parent layout.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager((requireContext()), RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        no_view_ = view.findViewById(R.id.no_view_);
        getttingLink = view.findViewById(R.id.getttingLink);

        horizonTabsRecycle = view.findViewById(R.id.horizonTabsRecycle);
        horizonTabsRecycle.setLayoutManager(new WrapContentLinearLayoutManager((requireContext()), RecyclerView.HORIZONTAL, false));
        horizonTabsRecycle.setNestedScrollingEnabled(false);
        // Opens the help page in a browser. Any exception, such as having no app that can handle
        // the view intent, is swallowed, so the tap simply does nothing.
        getttingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dialer-app.example/getting-started"));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }

            }
        });

        // Search hint combines the search_in string with the list name stored in the session.
        search.setHint(getResources().getString(R.string.search_in) + " " + sessionManagement.getListName());
        ((HomeActivity) getActivity()).total_calls.setVisibility(View.VISIBLE);

        // Tab 2 shows the locally stored "list" history with page code 2; the filter icon and the
        // list chips row are hidden.
        if (((HomeActivity) getActivity()).currentTab == 2) {
            tabClickValue = 2;
            filterView.setVisibility(View.GONE);
            listDataView.setVisibility(View.GONE);
            // getCallHistory reads local storage synchronously, so the count and empty view can be
            // set straight away.
            mItems = ((HomeActivity) getActivity()).dbConnecton.getCallHistory("list");
            if (mItems != null && mItems.size() != 0)
                no_view_.setVisibility(View.GONE);
            else
                no_view_.setVisibility(View.VISIBLE);

            ((HomeActivity) getActivity()).total_calls.setText(mItems.size() + " " + getResources().getString(R.string.numbrs_));
            adapter = new CallListAdapter(getActivity(), mItems, null, tabClickValue);
            recyclerView.setAdapter(adapter);

        } else if (((HomeActivity) getActivity()).currentTab == 3) {
            // Tab 3 shows the locally stored "history" (dialled numbers) with page code 3, the
            // chips row visible.
            tabClickValue = 3;

            filterView.setVisibility(View.GONE);
            listDataView.setVisibility(View.VISIBLE);
            mItems = ((HomeActivity) getActivity()).dbConnecton.getCallHistory("history");
            ((HomeActivity) getActivity()).total_calls.setText(mItems.size() + " " + getResources().getString(R.string.numbrs_));


            if (mItems != null && mItems.size() != 0)
                no_view_.setVisibility(View.GONE);
            else
                no_view_.setVisibility(View.VISIBLE);

            // Both tests are exact string matches: checkPaidUnpaid must return "Yes" and getRedial
            // must return "1" for the reload icon to appear.
            if (sessionManagement.checkPaidUnpaid().equals("Yes") && sessionManagement.getRedial().equals("1")) {
                filterView.setVisibility(View.VISIBLE);
                filterView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.reload));
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the confirmation dialog, passing the session's list id and name.
                        callLoadDialog(Tab2.this.sessionManagement.getListId(), Tab2.this.sessionManagement.getListName());
                    }
                });
            } else {
                filterView.setVisibility(View.GONE);
            }
            adapter = new CallListAdapter(getActivity(), mItems, null, tabClickValue);
            recyclerView.setAdapter(adapter);

            // Paid users get HomeActivity.feedbackList as chips (page 5); tapping a chip with a
            // description filters mItems by that chip's id through filter().
            if (sessionManagement.checkPaidUnpaid().equals("Yes")) {
                horizonTabsRecycle.setAdapter(new CallListAdapter(getActivity(), null, ((HomeActivity) getActivity()).feedbackList, 5));

            } else {
                horizonTabsRecycle.setVisibility(View.GONE);
            }


        } else if (((HomeActivity) getActivity()).currentTab == 4) {
            // Tab 4 shows scheduled calls from the server with page code 4; paid users get the
            // filter icon, which opens the sheet in list mode (type 1).
            tabClickValue = 4;
            if (sessionManagement.checkPaidUnpaid().equals("Yes")) {
                filterView.setVisibility(View.VISIBLE);
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFilterSheet(1);
                    }
                });
            } else {
                filterView.setVisibility(View.GONE);
            }

            listDataView.setVisibility(View.GONE);
            // Empty list id and dates request the unfiltered scheduled list; the adapter is set
            // only when the response arrives.
            getList("", "", "", tabClickValue);
        } else if (((HomeActivity) getActivity()).currentTab == 5) {
            // Tab 5 uses page code 6, which the adapter renders as incoming calls with the "I"
            // badge.
            tabClickValue = 6;
            filterView.setVisibility(View.GONE);
            listDataView.setVisibility(View.GONE);
            getIncomingCalls("", "", "", tabClickValue);


        }


        // Only afterTextChanged acts. Every edit refilters mItems from scratch, so deleting
        // characters widens the result again.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData(search.getText().toString());
            }
        });
    }

    /**
     * Confirmation dialog; its button dismisses it and asks HomeActivity to erase the list data
     * for the list id and name stored in the session.
     */
    public void callLoadDialog(String listId, String listName) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.load_contact_layout);


        // The window spans the screen width and takes its height from the inflated layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // getActivity() is checked because the fragment may have been detached by the time
                // the button is pressed.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).eraseUserListData(sessionManagement.getListId(), sessionManagement.getListName());
                }


            }
        });
        dialog.show();
    }

    /**
     * An empty string restores all of mItems. Otherwise an item is kept when its name or notes
     * contain the text ignoring case, or its number contains the text exactly as typed. For
     * example, "ra" keeps the name "Ravi" and the notes "call Rahul", and "98" keeps the number
     * "9812345".
     */
    private void filterData(String charText) {
        if (charText.equals("")) {
            // Reset only runs while mItems exists and the fragment is attached; otherwise the
            // previous adapter stays.
            if (mItems != null && (getActivity() != null)) {
                ((HomeActivity) getActivity()).total_calls.setText(mItems.size() + (getResources().getString(R.string.numbrs_)));
                adapter = new CallListAdapter(getActivity(), mItems, null, tabClickValue);
                recyclerView.setAdapter(adapter);

            }

        } else {
            ArrayList<CallItem> mItemNEw = new ArrayList<>();
            if (mItems != null) {
                for (CallItem item : mItems) {
                    // Name, then number, then notes are tested; the else-if chain adds an item at
                    // most once even when several fields match.
                    if (item.getCallName() != null && item.getCallName().toLowerCase().contains(charText.toLowerCase())) {
                        mItemNEw.add(item);
                    } else if (item.getCallNumber() != null && item.getCallNumber().contains(charText)) {
                        mItemNEw.add(item);
                    } else if (item.getNotes() != null && item.getNotes().toLowerCase().contains(charText.toLowerCase())) {
                        mItemNEw.add(item);
                    }
                }
                // With no match the adapter is removed, so the list shows nothing and the counter
                // reads 0.
                if (mItemNEw.size() > 0) {
                    ((HomeActivity) getActivity()).total_calls.setText(mItemNEw.size() + (getResources().getString(R.string.numbrs_)));
                    adapter = new CallListAdapter(getActivity(), mItemNEw, null, tabClickValue);
                    recyclerView.setAdapter(adapter);
                } else {
                    ((HomeActivity) getActivity()).total_calls.setText("0" + (getResources().getString(R.string.numbrs_)));
                    recyclerView.setAdapter(null);
                }
            }
        }
    }

    /**
     * One adapter for two shapes: call rows for pages 2, 3, 4 and 6 read list, and chips for page
     * 5 read list1. Callers build a new adapter for each load or filter rather than changing the
     * lists in place, except hitServer, which edits list and notifies single rows.
     */
    public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
        ArrayList<CallItem> list;
        ArrayList<FeedbackListBean> list1;
        int page;
        private Context context;

        public CallListAdapter(Context context, ArrayList<CallItem> list, ArrayList<FeedbackListBean> list1, int page) {
            this.context = context;
            this.list = list;
            this.list1 = list1;
            this.page = page;
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView only reuses a
         * holder for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public CallListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View viewView;

            // page 5 shows the horizontal list/feedback chips instead of call rows
            if (page == 5)
                viewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_for_search, parent, false);
            else
                viewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_item_new, parent, false);
            // Both layouts go through the same ViewHolder, which looks up the ids of both.
            return new ViewHolder(viewView);
        }

        /**
         * Reads the holder's current adapter position instead of i, and the click listeners below
         * capture that value for use when tapped.
         */
        @Override
        public void onBindViewHolder(@NonNull CallListAdapter.ViewHolder holder, int i) {
            int safePosition = holder.getAdapterPosition();
            // Call-row path: number, name, notes and the time label are filled first, then the
            // page code adjusts badge, visibility and extra lines.
            if (page != 5) {
                holder.number.setText(list.get(safePosition).getCallNumber());
                // Name and notes are compared with "" directly; an empty value shows the label
                // followed by "NA".
                if (list.get(safePosition).getCallName().equals(""))
                    holder.name.setText(getResources().getString(R.string.name_) + " NA");

                else
                    holder.name.setText(list.get(safePosition).getCallName());
                if (list.get(safePosition).getNotes().equals(""))
                    holder.notes.setText(getResources().getString(R.string.notes_) + ": NA");
                else
                    holder.notes.setText(getResources().getString(R.string.notes_) + ": " + list.get(safePosition).getNotes());

                // The email line is hidden on every call page.
                holder.email.setVisibility(View.GONE);

                // Default time label: "Sch:" with the date on page 4, the incoming label
                // elsewhere; page 2 hides it and page 3 replaces it below.
                if (page == 4)
                    holder.time.setText("Sch: " + list.get(safePosition).getCreatedate());
                else
                    holder.time.setText(getResources().getString(R.string.incoming) + ": " + list.get(safePosition).getCreatedate());


                // Page 2, pending local list: grey "P" badge, with time and feedback hidden.
                if (page == 2) {
                    holder.typeView.setText("P");
                    holder.time.setVisibility(View.GONE);
                    holder.feedback.setVisibility(View.GONE);
                    holder.typeView.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_color_circle_shape));
                } else if (page == 3) {
                    // Page 3, dialled history: green "C" badge; the dialled time and feedback show
                    // only for paid users.
                    holder.typeView.setText("C");
                    if (sessionManagement.checkPaidUnpaid().equals("Yes")) {
                        holder.time.setVisibility(View.VISIBLE);
                        holder.feedback.setVisibility(View.VISIBLE);

                        // The text "null" is treated like a missing date, as org.json's optString
                        // turns a JSON null into that string.
                        if (list.get(safePosition).getCreatedate() != null && !list.get(safePosition).getCreatedate().equals("null")) {
                            holder.time.setText(getResources().getString(R.string.dialled) + ": " + list.get(safePosition).getCreatedate());
                            holder.time.setVisibility(View.VISIBLE);
                        } else {
                            holder.time.setVisibility(View.GONE);
                        }
                        // The feedback line appears only when a heading exists, but it shows the
                        // description after the feedback_ label.
                        if (list.get(safePosition).getFeedback_heading() != null && !list.get(safePosition).getFeedback_heading().equals("")) {
                            holder.feedback.setVisibility(View.VISIBLE);
                            holder.feedback.setText(getResources().getString(R.string.feedback_) + list.get(safePosition).getFeedback_desc());
                        } else {
                            holder.feedback.setVisibility(View.GONE);
                        }
                    }

                    // Call notes appear only when non-empty; pages 4 and 6 use the same rule.
                    if (list.get(safePosition).getInputNotes() != null && !list.get(safePosition).getInputNotes().equals("")) {
                        holder.inputNotes.setVisibility(View.VISIBLE);
                        holder.inputNotes.setText(getResources().getString(R.string.call_notes) + ": " + list.get(safePosition).getInputNotes());
                    } else {
                        holder.inputNotes.setVisibility(View.GONE);
                    }

                    holder.typeView.setBackground(ContextCompat.getDrawable(context, R.drawable.green_color_circle_shape));
                } else if (page == 4) {
                    // Page 4, scheduled calls: "S" badge and the "Sch:" time always visible.
                    holder.typeView.setText("S");
                    holder.time.setVisibility(View.VISIBLE);
                    holder.typeView.setBackground(ContextCompat.getDrawable(context, R.drawable.color_circle_shape));
                    if (sessionManagement.checkPaidUnpaid().equals("Yes")) {
                        holder.editView.setVisibility(View.VISIBLE);
                        holder.feedback.setVisibility(View.VISIBLE);
                        // Feedback appears only when the heading is non-empty, and then shows the
                        // description.
                        if (list.get(safePosition).getFeedback_heading().equals(""))
                            holder.feedback.setVisibility(View.GONE);

                        else {
                            holder.feedback.setVisibility(View.VISIBLE);
                            holder.feedback.setText(getResources().getString(R.string.feedback_) + list.get(safePosition).getFeedback_desc());
                        }

                        // Editing is offered only to paid users on page 4; the dialog acts on this
                        // bind position in the shown list, which a search may have narrowed.
                        holder.editView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // safePosition indexes adapter.list, which openEditDialog and
                                // hitServer read and change.
                                openEditDialog(safePosition);
                            }
                        });

                    }
                    if (list.get(safePosition).getInputNotes() != null && !list.get(safePosition).getInputNotes().equals("")) {
                        holder.inputNotes.setVisibility(View.VISIBLE);
                        holder.inputNotes.setText(getResources().getString(R.string.call_notes) + ": " + list.get(safePosition).getInputNotes());
                    } else {
                        holder.inputNotes.setVisibility(View.GONE);
                    }
                } else if (page == 6) {
                    // Page 6, incoming calls: "I" badge and the edit icon hidden even for paid
                    // users.
                    holder.typeView.setText("I");
                    holder.time.setVisibility(View.VISIBLE);
                    holder.typeView.setBackground(ContextCompat.getDrawable(context, R.drawable.incoming_cicle_shape));
                    if (sessionManagement.checkPaidUnpaid().equals("Yes")) {
                        holder.editView.setVisibility(View.GONE);
                        holder.feedback.setVisibility(View.VISIBLE);
                        if (list.get(i).getFeedback_heading().equals(""))
                            holder.feedback.setVisibility(View.GONE);
                        else {
                            holder.feedback.setVisibility(View.VISIBLE);
                            holder.feedback.setText(getResources().getString(R.string.feedback_) + list.get(safePosition).getFeedback_desc());
                        }
                    }
                    if (list.get(i).getInputNotes() != null && !list.get(safePosition).getInputNotes().equals("")) {
                        holder.inputNotes.setVisibility(View.VISIBLE);
                        holder.inputNotes.setText(getResources().getString(R.string.call_notes) + ": " + list.get(safePosition).getInputNotes());
                    } else {
                        holder.inputNotes.setVisibility(View.GONE);
                    }

                } else {
                    // Any other page code hides the edit icon and the time.
                    holder.editView.setVisibility(View.GONE);
                    holder.time.setVisibility(View.GONE);
                }

                // Taps on the row body go to an empty handler, so only the call button and the
                // edit icon react.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                holder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The quick-update flag is stored as "1" before the item is handed to
                        // HomeActivity.callDialEvent; a SQLException from that call is only
                        // printed.
                        sessionManagement.saveQickUpdate("1");
                        try {
                            ((HomeActivity) getActivity()).callDialEvent(list.get(safePosition));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                if (page == 5) {
                    // Chip path: the label comes from the bean's heading, and the chip's selected
                    // look is decided at the end of this branch.
                    holder.nameView.setText(list1.get(i).getHeading());
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Returns when list1 no longer holds the bound index, so a tap on a
                            // stale chip is ignored.
                            if (list1.size() <= i)
                                return;
                            // Marks this chip selected. A chip with an empty description only
                            // records its id as listIdFromFilter for the filter sheet; any other
                            // chip filters mItems by its id at once.
                            selectedItemId = list1.get(safePosition).getId();

                            if (list1.get(safePosition).getDesc().equals("")) {
                                listIdFromFilter = list1.get(safePosition).getId();
                            } else
                                filter(list1.get(safePosition).getId());

                            try {
                                // Rebinding every chip moves the highlight from the old selection
                                // to the new one; exceptions are swallowed.
                                notifyDataSetChanged();
                            } catch (Exception e) {

                            }

                        }
                    });

                    // Close clears the selection and the recorded list id, then restores the full
                    // mItems through filter("~") when the chip's id is non-null or when reading it
                    // throws.
                    holder.closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedItemId = "";
                            listIdFromFilter = "";
                            try {
                                if (list1.get(safePosition).getId() != null)
                                    filter("~");
                            } catch (Exception e) {
                                filter("~");
                            }

                            try {
                                notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                        }
                    });
                    // Only the chip whose id equals selectedItemId gets the theme background,
                    // white text and a close icon; all others use the grey outline and black text.
                    if (selectedItemId.equals(list1.get(safePosition).getId())) {
                        holder.viewLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.theme_color_more_curved));
                        holder.nameView.setTextColor(Color.WHITE);
                        holder.closeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_outline_curved));
                        holder.nameView.setTextColor(Color.BLACK);
                        holder.closeView.setVisibility(View.GONE);
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives a count of 0, so an adapter built with no list shows no rows.
            if (page == 5) {
                if (list1 != null) return list1.size();
            } else {
                if (list != null) return list.size();
            }
            return 0;
        }

        /**
         * findViewById returns null for ids missing from the inflated layout, so a chip holder has
         * only the chip views and a call holder only the call views; onBindViewHolder keeps the
         * two apart by page.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LightFontTextView number, notes, time, feedback, email;
            RobotoBold name, typeView;
            RelativeLayout view;
            ImageView editView, callButton, closeView;
            LinearLayout viewLayout;
            LightFontTextView nameView;
            LightFontTextView inputNotes;


            public ViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.number);
                name = itemView.findViewById(R.id.name);
                notes = itemView.findViewById(R.id.notes);
                feedback = itemView.findViewById(R.id.feedback);
                time = itemView.findViewById(R.id.time);
                view = itemView.findViewById(R.id.view);
                typeView = itemView.findViewById(R.id.typeView);
                editView = itemView.findViewById(R.id.editView);
                callButton = itemView.findViewById(R.id.callButton);
                email = itemView.findViewById(R.id.email);
                nameView = itemView.findViewById(R.id.nameView);
                closeView = itemView.findViewById(R.id.closeView);
                viewLayout = itemView.findViewById(R.id.viewLayout);
                inputNotes = itemView.findViewById(R.id.inputNotes);


            }
        }
    }

    /**
     * position is the bind position in adapter.list. The tv_date field is pointed at this dialog's
     * label so that showDateTimePicker() can write the chosen time into it.
     */
    private void openEditDialog(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.edit_call_dialog);
        tv_date = dialog.findViewById(R.id.tv_date);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker();
            }
        });
        // Delete dismisses first and sends an empty date and time, since only the call id and type
        // matter for it.
        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // position indexes the shown list (adapter.list), not the full mItems.
                hitServer("delete", position, adapter.list.get(position).getCallId(), "", "");
            }
        });
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label still showing select_date means no time was picked; once the pickers
                // have changed it, globalCalendar has been set too.
                if (tv_date.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_date)))

                    Toast.makeText(getActivity(), R.string.pls_selct_date, Toast.LENGTH_SHORT).show();

                else {
                    dialog.dismiss();
                    // Converts the picked time to the wire pattern and sends "Custom" as
                    // scheduleTime with the update type.
                    String dateTime = format.format(globalCalendar.getTime());
                    hitServer("update", position, adapter.list.get(position).getCallId(), dateTime, "Custom");

                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a GET URL from the call id, the session user id, the update type, the encoded
     * schedule date and the raw time, then applies a successful answer to the shown row.
     */
    private void hitServer(final String typeOfUpdate, final int position, String callId, String date, String time) {
        // The answer may come after this tab has left home, so home is kept for it.
        final HomeActivity homeActivity = (HomeActivity) getActivity();
        // Errors while showing the spinner are swallowed so the request still goes out.
        try {
            ((HomeActivity) getActivity()).rotateloading.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).rotateloading.start();
        } catch (Exception e) {

        }
        String url = "";
        try {
            // Only scheduleDate is URL-encoded: with UTF-8 a space becomes "+" and each colon
            // "%3A", so "14:30:05" after the date is sent as "+14%3A30%3A05".
            url = ServiceHandler.URL_CHANGE_STATUS_OFCALL + "id=" + callId + "&userId=" + sessionManagement.getUserId() + "&type=" + typeOfUpdate + "&scheduleDate=" + URLEncoder.encode(date, "UTF-8") + "&scheduleTime=" + time;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Ion runs the request asynchronously; the callback stops the spinner first whatever the
        // outcome.
        Ion.with(getActivity()).load(url).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                homeActivity.rotateloading.setVisibility(View.GONE);
                homeActivity.rotateloading.stop();
                // An exception or empty answer gives the no_internet toast, a StatusCode other
                // than "1" gives maybe_deleted, and unparsable JSON gives exception_occ.
                if (e == null) {
                    if (result != null && !result.equals("")) {

                        try {
                            JSONObject jsonObject = new JSONObject(result.getResult());
                            if (jsonObject.optString("StatusCode").equals("1")) {
                                if (typeOfUpdate.contains("delete")) {

                                    // Removing and notifying the single row leaves the other rows
                                    // in place. The row leaves the shown list and, after a search,
                                    // the full mItems too.
                                    mItems.remove(adapter.list.remove(position));
                                    try {
                                        adapter.notifyItemRemoved(position);
                                    } catch (Exception e1) {

                                    }
                                    Toast.makeText(homeActivity, R.string.numbr_deleted_success, Toast.LENGTH_SHORT).show();

                                } else {
                                    // Update writes the date that was sent into createdate, which
                                    // page 4 shows after "Sch:", then rebinds only that row.
                                    CallItem callItem = adapter.list.get(position);
                                    callItem.setCreatedate(date);
                                    adapter.list.set(position, callItem);
                                    try {
                                        adapter.notifyItemChanged(position);
                                    } catch (Exception e1) {

                                    }
                                    Toast.makeText(homeActivity, R.string.numbr_updated_success, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(homeActivity, R.string.maybe_deleted, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(homeActivity, R.string.exception_occ, Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(homeActivity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(homeActivity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the date picker, and its callback opens the time picker, both starting at the current
     * moment with a 12-hour time picker. Only after the time is chosen are globalCalendar and
     * tv_date set, so cancelling either dialog leaves them as they were.
     */
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The calendar was created when the picker opened, so its seconds stay those of
                // that moment after hour and minute are replaced.
                date.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        globalCalendar = date;
                        // The same calendar object becomes globalCalendar, and the label shows it
                        // in the display pattern.
                        tv_date.setText(format1.format(globalCalendar.getTime()));

                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DATE)).show();

    }

    /**
     * Requests incoming calls for the session user and rebuilds mItems from the response, then
     * sets a new adapter with the given page code.
     */
    private void getIncomingCalls(final String tabId, final String fromDate, final String toDate, int page) {
        ((HomeActivity) getActivity()).rotateloading.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).rotateloading.start();


        // The URL is the service base followed by userid and the session user id.
        String url = ServiceHandler.URL_INCOMING_CALLS + "userid=" + sessionManagement.getUserId();


        Ion.with(getActivity()).load(url).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                // Stopping the spinner sits in a try because the fragment may no longer be
                // attached to the activity.
                try {
                    ((HomeActivity) getActivity()).rotateloading.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).rotateloading.stop();
                } catch (Exception e2) {

                }
                if (e == null) {
                    if (result != null && !result.equals("")) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result.getResult());
                            // StatusCode "1" means success; any other value shows a count of 0 and
                            // the empty view.
                            if (jsonObject.optString("StatusCode").equals("1")) {
                                recyclerView.setVisibility(View.VISIBLE);
                                no_view_.setVisibility(View.GONE);

                                mItems = new ArrayList<>();

                                JSONArray jsonArray = jsonObject.optJSONArray("IncomingCallList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = jsonArray.optJSONObject(i);
                                    // Only Number, Name, CallDate and CallDuration come from each
                                    // entry; every other CallItem field is "".
                                    CallItem callItem = new CallItem("", data.optString("Number"), data.optString("Name"),
                                            "", "", "", "", "", "", data.optString("CallDate"),
                                            "", "", data.optString("CallDuration"), "", "", "",
                                            "", "", "", "", "", "", "",
                                            "", "", "", "");

                                    mItems.add(callItem);

                                }

                                // The adapter and count are set only while the fragment is
                                // attached and HomeActivity's counter exists.
                                if (getActivity() != null && ((HomeActivity) getActivity()).total_calls != null) {
                                    ((HomeActivity) getActivity()).total_calls.setText(mItems.size() + " " + getResources().getString(R.string.numbrs_));
                                    adapter = new CallListAdapter(getActivity(), mItems, null, page);
                                    recyclerView.setAdapter(adapter);
                                }
                            } else {
                                try {
                                    if (((HomeActivity) getActivity()).total_calls != null) {
                                        ((HomeActivity) getActivity()).total_calls.setText("0" + " " + getResources().getString(R.string.numbrs_));
                                    }
                                } catch (Exception e2) {

                                }
                                recyclerView.setVisibility(View.GONE);
                                no_view_.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(getActivity(), R.string.exception_occ, Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        Toast.makeText(getActivity(), R.string.exception_occ, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();


                }


            }
        });


    }

    /**
     * Loads scheduled calls for the session user, optionally narrowed by list id and date range
     * and sorted by typeOfRadioButonString, then rebuilds mItems and the adapter for the given
     * page.
     */
    private void getList(String tabId, String fromDate, String toDate, final int page) {
        String url = "";


        ((HomeActivity) getActivity()).rotateloading.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).rotateloading.start();

        try {
            // A chosen from-date is stretched to the start of its day and a to-date to its end
            // before encoding, so both end days are inside the range: "...-3-7" becomes
            // "...-3-7+00%3A00" and the to-date gets "+23%3A59". Empty dates are sent empty.
            if (!fromDate.equals(""))
                fromDate = URLEncoder.encode(fromDate + " " + "00:00", "UTF-8");
            if (!toDate.equals(""))
                toDate = URLEncoder.encode(toDate + " " + "23:59", "UTF-8");

            // Before Done has ever been pressed the sort code is null and is sent as "0".
            if (typeOfRadioButonString == null)
                typeOfRadioButonString = "0";

            // inputtype is always sent empty.
            url = ServiceHandler.URL_GET_PENDING_LIST + "uid=" + sessionManagement.getUserId() + "&listid=" + tabId + "&from=" + fromDate + "&to=" + toDate + "&inputtype=" + "&sortby=" + typeOfRadioButonString;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }


        Ion.with(getActivity()).load(url).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                try {
                    ((HomeActivity) getActivity()).rotateloading.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).rotateloading.stop();
                } catch (Exception e2) {

                }
                if (e == null) {
                    if (result != null && !result.equals("")) {

                        JSONObject jsonObject = null;
                        try {
                            // A response whose body is null goes to the empty view instead of JSON
                            // parsing.
                            if (result != null && result.getResult() != null) {
                                jsonObject = new JSONObject(result.getResult());
                                if (jsonObject.optString("StatusCode").equals("1")) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    no_view_.setVisibility(View.GONE);

                                    mItems = new ArrayList<>();

                                    // A missing CallListData array shows the empty view even when
                                    // StatusCode is "1".
                                    JSONArray jsonArray = jsonObject.optJSONArray("CallListData");
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.optJSONObject(i);
                                            // Each entry supplies id, mobile, first name, status,
                                            // feedback message, notes, input notes, reschedule
                                            // time, list id, create date and email, with "" for
                                            // the other CallItem fields; optString gives "" for
                                            // absent keys.
                                            CallItem callItem = new CallItem(data.optString("Id"), data.optString("mobile"), data.optString("firstname"),
                                                    data.optString("Status"), "", "", data.optString("feedbackmessage"), data.optString("Notes"),
                                                    data.optString("inputNotes"), data.optString("RescheduleDateTime"), data.optString("ListId"), data.optString("createdate"), "", "",
                                                    "", "", "", data.optString("email"), "", "", "", "", "", "", "", "", "");

                                            mItems.add(callItem);

                                        }

                                        // The adapter and count are set only while attached and
                                        // while HomeActivity's counter exists.
                                        if (getActivity() != null && ((HomeActivity) getActivity()).total_calls != null) {
                                            ((HomeActivity) getActivity()).total_calls.setText(mItems.size() + " " + getResources().getString(R.string.numbrs_));
                                            adapter = new CallListAdapter(getActivity(), mItems, null, page);
                                            recyclerView.setAdapter(adapter);
                                        }
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        no_view_.setVisibility(View.VISIBLE);

                                    }

                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    no_view_.setVisibility(View.VISIBLE);

                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                no_view_.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(getActivity(), R.string.exception_occ, Toast.LENGTH_SHORT).show();


                        }


                    } else {
                        Toast.makeText(getActivity(), R.string.exception_occ, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();


                }


            }
        });
    }

    // "~" restores the full list; any other value filters by feedback id
    private void filter(String query) {
        if (query.equals("~")) {
            // Restoring uses the current mItems, so rows deleted since the last load stay gone.
            adapter = new CallListAdapter(getActivity(), mItems, null, tabClickValue);
            recyclerView.setAdapter(adapter);
        } else {
            ArrayList<CallItem> mItemNEw = new ArrayList<>();
            // Any item that does not match clears the adapter, and it is set again below only when
            // at least one item matched, so zero matches leaves the list empty. Matching is a
            // case-insensitive equality test, so id "1" does not match "12".
            for (CallItem item : mItems) {
                if (item.getFeedback_id() != null && item.getFeedback_id().equalsIgnoreCase(query)) {
                    mItemNEw.add(item);
                } else
                    recyclerView.setAdapter(null);

            }
            // Only a non-empty match list gets a new adapter.
            if (mItemNEw.size() > 0) {
                adapter = new CallListAdapter(getActivity(), mItemNEw, null, tabClickValue);
                recyclerView.setAdapter(adapter);
            }


        }
    }

    /**
     * Opens or closes the filter sheet. Type 1 shows the list filter with sort and dates, and any
     * other value shows the feedback view. Each call also starts a request for the user's lists,
     * shown as chips, and reattaches all listeners.
     */
    public void openFilterSheet(int type) {
        bottom_sheet = view.findViewById(R.id.bottom_sheet_filter);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // This local filterView is the sheet's panel, not the icon held in the field of the same
        // name.
        RelativeLayout filterView = bottom_sheet.findViewById(R.id.filterView);
        LinearLayout feedback_view = bottom_sheet.findViewById(R.id.feedback_view);
        if (type == 1) {
            filterView.setVisibility(View.VISIBLE);
            feedback_view.setVisibility(View.GONE);
        } else {
            feedback_view.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.GONE);
        }


        RadioGroup radioView = bottom_sheet.findViewById(R.id.radioView);
        RobotoBold doneView = bottom_sheet.findViewById(R.id.doneView);
        fromDate = bottom_sheet.findViewById(R.id.fromDate);
        toDate = bottom_sheet.findViewById(R.id.toDate);

        // Labels are reset on each opening, so Done sends no dates until new ones are picked;
        // fromDateString and toDateString keep old values but are read only when a label has
        // changed.
        fromDate.setText(getResources().getString(R.string.frm_date));
        toDate.setText(getResources().getString(R.string.to_date_));

        radioView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up in the fragment's root view by the id the group
                // reports.
                RadioButton radioButton = view.findViewById(checkedId);
                typeOfRadioButton = radioButton.getText().toString();
            }
        });

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker("0");
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker("1");
            }
        });

        // Reassigns the horizonTabsRecycle field to the recycler found inside the sheet, so later
        // uses of the field refer to that one.
        horizonTabsRecycle = bottom_sheet.findViewById(R.id.horizonTabsRecycle);
        try {
            horizonTabsRecycle.setLayoutManager(new LinearLayoutManager((getActivity()), RecyclerView.HORIZONTAL, false));
        } catch (Exception e) {
        }


        // The spinner is shown only while attached; it is stopped in the callback only when the
        // request succeeds.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).rotateloading.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).rotateloading.start();
        }


        String url = ServiceHandler.URL_SERVERLIST + "userid=" + sessionManagement.getUserId();


        Ion.with(getActivity()).load(url).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                if (e == null) {
                    if (getActivity() != null) {
                        ((HomeActivity) getActivity()).rotateloading.setVisibility(View.GONE);
                        ((HomeActivity) getActivity()).rotateloading.stop();
                    }

                    if (result != null && !result.equals("")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result.getResult());
                            if (jsonObject.optString("StatusCode").equals("1")) {
                                ArrayList<FeedbackListBean> list = new ArrayList<>();

                                // Each Data entry becomes a chip from ListId and ListName with an
                                // empty description, so tapping it records listIdFromFilter
                                // instead of filtering at once.
                                for (int i = 0; i < jsonObject.optJSONArray("Data").length(); i++) {
                                    FeedbackListBean feedbackListBean = new FeedbackListBean(jsonObject.optJSONArray("Data").optJSONObject(i).optString("ListId"), jsonObject.optJSONArray("Data").optJSONObject(i).optString("ListName"), "",null);
                                    list.add(feedbackListBean);
                                }

                                // Chips are shown to paid users only, though the adapter is set
                                // either way.
                                listDataView.setVisibility(View.VISIBLE);
                                if (sessionManagement.checkPaidUnpaid().equals("Yes")) {
                                    horizonTabsRecycle.setVisibility(View.VISIBLE);

                                } else {
                                    horizonTabsRecycle.setVisibility(View.GONE);

                                }

                                horizonTabsRecycle.setAdapter(new CallListAdapter(getActivity(), null, list, 5));


                            } else {

                                Toast.makeText(requireActivity(), R.string.error_nolist, Toast.LENGTH_SHORT).show();


                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(requireActivity(), R.string.exception_occ, Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                }


            }
        });


        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen radio label maps to a sort code: the alphabat label gives "0", the
                // schdule_Date label "1", and any other label or none gives "0".
                if (typeOfRadioButton.equals(getResources().getString(R.string.alphabat))) {
                    typeOfRadioButonString = "0";
                } else if (typeOfRadioButton.equals(getResources().getString(R.string.schdule_Date))) {
                    typeOfRadioButonString = "1";
                } else {
                    typeOfRadioButonString = "0";
                }

                // Dates must be both chosen or both left alone: only a to-date asks for a
                // from-date, only a from-date asks for a to-date, and neither sends the request
                // with no range.
                if (fromDate.getText().toString().equals(getResources().getString(R.string.frm_date)) && !toDate.getText().toString().equals(getResources().getString(R.string.to_date_))) {
                    Toast.makeText(getActivity(), R.string.slct_frm_date, Toast.LENGTH_SHORT).show();
                } else if (toDate.getText().toString().equals(getResources().getString(R.string.to_date_)) && !fromDate.getText().toString().equals(getResources().getString(R.string.frm_date))) {
                    Toast.makeText(getActivity(), R.string.slct_to_date, Toast.LENGTH_SHORT).show();
                } else {
                    String frmDat = "", toDat = "";
                    if (!fromDate.getText().toString().equals(getResources().getString(R.string.frm_date))) {
                        frmDat = fromDateString;
                    }
                    if (!toDate.getText().toString().equals(getResources().getString(R.string.to_date_))) {
                        toDat = toDateString;
                    }
                    // Reloads with page code 4 using the recorded list id and dates, then
                    // collapses the sheet.
                    getList(listIdFromFilter, frmDat, toDat, 4);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Each call toggles the sheet: anything but expanded expands it, and expanded collapses
        // it.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * typeView "0" fills the from-date and any other value the to-date. DatePicker months start at
     * 0, so a pick of 7 March arrives as month 2; the label gets "7-3-" followed by the year, and
     * the string gets the year followed by "-3-7".
     */
    public void showDateTimePicker(final String typeView) {
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);

                if (typeView.equals("0")) {
                    fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    fromDateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                } else {
                    toDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    toDateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                }

            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DATE)).show();

    }

}
