/*
 * Builds one page of a post-call panel, chosen by currentPage: a feedback list, a notes box,
 * reschedule times, SMS templates or email templates. onCreateView inflates the layout and calls
 * init. For unpaid sessions on the list pages, init shows an upgrade view; otherwise it fills the
 * RecyclerView through the inner PostCallAdapter, whose tag matches the page number. Choices and
 * typed notes are not returned to a caller. They are written into public fields of the hosting
 * activity, which is cast to HomeActivity throughout. Each selection calls notifyDataSetChanged,
 * so every row redraws against those shared fields.
 */
package com.solderel.app.calley.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.bean.FeedbackListBean;
import com.solderel.app.calley.customfonts.LightFontEditText;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BlankFragment extends Fragment {
    View view;
    /**
     * Page index that drives init: 0 feedback, 1 notes, 2 reschedule, 3 SMS, 4 email; for any
     * other value init sets no visibility and no adapter.
     */
    int currentPage = 0;
    RobotoBold freeView;
    SessionManagement sessionManagement;
    RecyclerView recycleViewInner;
    /**
     * These three initializers only matter for the no-argument constructor; the other constructor
     * replaces them with the caller's lists, so a null argument reaches PostCallAdapter unchanged.
     */
    ArrayList<FeedbackListBean> feedbackList = new ArrayList<>();
    ArrayList<FeedbackListBean> smsList = new ArrayList<>();
    ArrayList<FeedbackListBean> emailList = new ArrayList<>();
    /**
     * On page 3 these fill the {%name%}, {%contact%} and {%notes%} placeholders, and number is
     * also the SMS and WhatsApp target.
     */
    String number = "", name = "", note = "";
    /**
     * Notes box, visible only on page 1; its text is mirrored into the activity as the user types.
     */
    LightFontEditText inputBox;

    /**
     * The lists are stored by reference, not copied, so later changes the caller makes to them
     * show up when the adapter binds.
     */
    public BlankFragment(int currentPage, ArrayList<FeedbackListBean> feedbackList, ArrayList<FeedbackListBean> smsList,
                         ArrayList<FeedbackListBean> emailList, String number, String name, String note) {
        this.currentPage = currentPage;
        this.feedbackList = feedbackList;
        this.smsList = smsList;
        this.emailList = emailList;
        this.number = number;
        this.name = name;
        this.note = note;
    }

    /**
     * The framework recreates fragments through this constructor. When it is used, currentPage
     * stays 0 and the lists and strings stay empty.
     */
    public BlankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_blank, container, false);
        // Recreated with each view; read later for the paid check and for the WhatsApp country
        // code.
        sessionManagement = new SessionManagement(getActivity());
        init();
        return view;
    }

    private void init() {
        freeView = view.findViewById(R.id.freeView);
        recycleViewInner = view.findViewById(R.id.recycleView);
        inputBox = view.findViewById(R.id.inputBox);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        recycleViewInner.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleViewInner.setNestedScrollingEnabled(false);

        freeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from startActivity, for example when nothing can open the link, is
                // caught and ignored, so the tap simply does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.dialer-app.example/pricing"));
                    startActivity(i);
                } catch (Exception e) {

                }
            }
        });

        if (currentPage == 0) {

            // Only an exact "No" counts as unpaid: the upgrade view appears and no adapter is set,
            // so no feedback rows are shown.
            if (sessionManagement.checkPaidUnpaid().equals("No")) {
                freeView.setVisibility(View.VISIBLE);
            } else {
                recycleViewInner.setVisibility(View.VISIBLE);
                inputBox.setVisibility(View.GONE);
                // Tag 1 binds rows from feedbackList; the schedule list is not needed, so null is
                // passed.
                PostCallAdapter adapter = new PostCallAdapter(getActivity(), feedbackList, 1, null);
                recycleViewInner.setAdapter(adapter);
            }


        } else if (currentPage == 1) {

            // Page 1 needs no adapter: it only swaps the list for the notes box.
            recycleViewInner.setVisibility(View.GONE);
            inputBox.setVisibility(View.VISIBLE);

        } else if (currentPage == 2) {

            recycleViewInner.setVisibility(View.VISIBLE);
            inputBox.setVisibility(View.GONE);

            // Ids "1" to "6" are matched against the activity's reschduleTimeId; the sixth row is
            // recognised by its text, not its id, and opens the date and time pickers.
            ArrayList<FeedbackListBean> list = new ArrayList<>();
            list.add(new FeedbackListBean("1", getResources().getString(R.string.after_15), "", null));
            list.add(new FeedbackListBean("2", getResources().getString(R.string.after_2), "", null));
            list.add(new FeedbackListBean("3", getResources().getString(R.string.after_6), "", null));
            list.add(new FeedbackListBean("4", getResources().getString(R.string.tmrrw_10), "", null));
            list.add(new FeedbackListBean("5", getResources().getString(R.string.tmrrw_2), "", null));
            list.add(new FeedbackListBean("6", getResources().getString(R.string.custom), "", null));
            // Tag 2 reaches the adapter's fallback branches, which read listSchdule; any tag other
            // than 1, 3 or 4 behaves the same way.
            PostCallAdapter adapter = new PostCallAdapter(getActivity(), null, 2, list);
            recycleViewInner.setAdapter(adapter);

        } else if (currentPage == 3) {

            if (sessionManagement.checkPaidUnpaid().equals("No")) {
                freeView.setVisibility(View.VISIBLE);
            } else {

                recycleViewInner.setVisibility(View.VISIBLE);
                inputBox.setVisibility(View.GONE);
                // Tag 3 binds SMS templates, with placeholders filled from the fragment's name,
                // number and note.
                PostCallAdapter adapter = new PostCallAdapter(getActivity(), smsList, 3, null);
                recycleViewInner.setAdapter(adapter);
            }
        } else if (currentPage == 4) {

            if (sessionManagement.checkPaidUnpaid().equals("No")) {
                freeView.setVisibility(View.VISIBLE);
            } else {
                recycleViewInner.setVisibility(View.VISIBLE);
                inputBox.setVisibility(View.GONE);
                // Tag 4 binds email templates: the subject comes from the heading and the body
                // from the HTML description.
                PostCallAdapter adapter = new PostCallAdapter(getActivity(), emailList, 4, null);
                recycleViewInner.setAdapter(adapter);
            }
        }

        // The watcher is attached on every page, but it only fires where the box can be edited,
        // which is page 1.
        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each change copies the whole current text into the activity's inputNotes, so the
            // activity always holds the latest notes without reading the view.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                ((HomeActivity) getActivity()).inputNotes = inputBox.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A single adapter serves four row kinds, chosen by tag. The constructor's tag picks the
     * layout, the holder's view lookups, the binding and the row count.
     */
    public class PostCallAdapter extends RecyclerView.Adapter<PostCallAdapter.ViewHolder> {

        private Context context;
        int tag;
        /**
         * Tags 1, 3 and 4 read list and other tags read listSchdule; the unused one may be null.
         */
        ArrayList<FeedbackListBean> list, listSchdule;

        public PostCallAdapter(Context context, ArrayList<FeedbackListBean> list, int tag, ArrayList<FeedbackListBean> listSchdule) {
            this.context = context;
            this.list = list;
            this.listSchdule = listSchdule;
            this.tag = tag;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            // The layout depends only on tag, not on viewType; tags 3 and 4 share the SMS row
            // layout.
            if (tag == 1) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_item, parent, false);
            } else if (tag == 3) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_item, parent, false);
            } else if (tag == 4) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_item, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_layout, parent, false);
            }


            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // Feedback rows show one radio button per row; which one is checked is decided by the
            // activity's feedbackItemId, not by the button's own state.
            if (tag == 1) {
                holder.textValue.setText(list.get(i).getHeading());
                holder.subvalue.setText(list.get(i).getDesc());
                // Tapping a row records its id, heading and description in the activity, then
                // redraws every row so the radio buttons reflect the new choice.
                holder.viewClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       ((HomeActivity) getActivity()).feedbackItemId = list.get(i).getId();
                        ((HomeActivity) getActivity()).feedbackHeading = list.get(i).getHeading();
                        ((HomeActivity) getActivity()).feedbackDesc = list.get(i).getDesc();
                        notifyDataSetChanged();

                    }
                });

                // If feedbackItemId already holds a row's id, for example "2" set earlier, that
                // row is checked and its heading and description are copied again, keeping all
                // three fields in step. A null feedbackItemId would throw here.
                if (((HomeActivity) getActivity()).feedbackItemId.equals(list.get(i).getId())) {
                    holder.radioCheck.setChecked(true);
                    ((HomeActivity) getActivity()).feedbackItemId = list.get(i).getId();
                    ((HomeActivity) getActivity()).feedbackHeading = list.get(i).getHeading();
                    ((HomeActivity) getActivity()).feedbackDesc = list.get(i).getDesc();

                } else {
                    holder.radioCheck.setChecked(false);
                }

            } else if (tag == 3) {

                // Placeholders are filled from the fragment's fields, e.g. "Call {%contact%}" with
                // number "5550100" becomes "Call 5550100". String.replace throws if name, number
                // or note is null.
                holder.textValue.setText(list.get(i).getHeading().replace("{%name%}", name).replace("{%contact%}", number).replace("{%notes%}", note));
                holder.subvalue.setText(list.get(i).getDesc().replace("{%name%}", name).replace("{%contact%}", number).replace("{%notes%}", note));

                // SMS rows use the same feedbackItemId field as the feedback page to decide which
                // row is highlighted in white-on-colour.
                if (((HomeActivity) getActivity()).feedbackItemId.equals(list.get(i).getId())) {
                    holder.relativeView.setBackground(ContextCompat.getDrawable(context, R.drawable.curved_shape));
                    holder.textValue.setTextColor(Color.WHITE);
                    holder.subvalue.setTextColor(Color.WHITE);
                } else {
                    holder.relativeView.setBackground(ContextCompat.getDrawable(context, R.drawable.white_curved));
                    holder.textValue.setTextColor(Color.BLACK);
                    holder.subvalue.setTextColor(Color.GRAY);
                }

                // Both the SMS and WhatsApp icons are shown on every SMS row.
                holder.smsViewId.setVisibility(View.VISIBLE);
                holder.whatsappViewId.setVisibility(View.VISIBLE);


                holder.smsViewId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The smsto URI uses the raw number; the message body is the description
                        // with its placeholders filled.
                        Uri uri = Uri.parse("smsto:" + number);
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        // When the heading is null, a prompt is shown and the SMS composer is not
                        // opened.
                        if(list.get(i).getHeading()!=null) {
                            smsIntent.putExtra("sms_body", list.get(i).getDesc().replace("{%name%}", name).replace("{%contact%}", number)
                                    .replace("{%notes%}", note));
                            context.startActivity(smsIntent);
                            Toast.makeText(context, R.string.sms_is_sent, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, R.string.select_sms_list, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                holder.whatsappViewId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty stored country code, the activity's dialog handles the
                        // number. Otherwise the code is prefixed by plain concatenation, so "91"
                        // and "5550100" become "915550100". In both cases the description is sent
                        // without placeholder substitution.
                        if(sessionManagement.getCountryCode().equals("")){
                            ((HomeActivity)getActivity()).openWhatsAppDialog(number, list.get(i).getDesc());

                        }else {
                            ((HomeActivity)getActivity()).callWahtsapp(sessionManagement.getCountryCode() + number, list.get(i).getDesc());
                        }
                    }
                });

            } else if (tag == 4) {
                holder.textValue.setText(list.get(i).getHeading());
                // API 24 and above use the flagged fromHtml; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.subvalue.setText(Html.fromHtml(list.get(i).getDesc(),Html.FROM_HTML_MODE_COMPACT));
                }else{
                    holder.subvalue.setText(Html.fromHtml(list.get(i).getDesc()));
                }
                holder.smsViewId.setVisibility(View.VISIBLE);
                // The SMS icon slot is reused as the email button, and the WhatsApp icon is
                // hidden.
                holder.smsViewId.setImageResource(R.drawable.email);
                holder.whatsappViewId.setVisibility(View.GONE);
                holder.smsViewId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String subject = list.get(i).getHeading();
                        String text = list.get(i).getDesc();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The recipient is the activity's callingEmail. The subject and body are
                        // the raw heading and description, so any HTML markup is sent as plain
                        // text.
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[] { ((HomeActivity)getActivity()).callingEmail });
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        // The chooser lets the user pick a mail app; if no app can handle the
                        // intent, a toast is shown instead.
                        try {
                            startActivity(Intent
                                    .createChooser(intent, "Send mail..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(context,
                                    "There are no email clients installed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });



            } else {

                // Schedule rows show only the option text; selection is tracked by the activity's
                // reschduleTimeId.
                holder.value.setText(listSchdule.get(i).getHeading());

                // A tap stores the row id and redraws all rows. If the row's text equals the
                // custom string, the date and time pickers open, so a translated label still
                // matches because both sides come from the same resource.
                holder.value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) getActivity()).reschduleTimeId = listSchdule.get(i).getId();
                        notifyDataSetChanged();
                        if (listSchdule.get(i).getHeading().equals(getResources().getString(R.string.custom))) {
                            showDateTimePicker();
                        }
                    }
                });

                // resHeading is updated during binding, not on click, so it follows the selected
                // row only once that row is bound again after notifyDataSetChanged.
                if (((HomeActivity) getActivity()).reschduleTimeId.equals(listSchdule.get(i).getId())) {
                    holder.value.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_more_curv));
                    holder.value.setTextColor(Color.WHITE);
                    ((HomeActivity) getActivity()).resHeading = listSchdule.get(i).getHeading();
                } else {
                    holder.value.setBackground(ContextCompat.getDrawable(context, R.drawable.white_more_curv));
                    holder.value.setTextColor(Color.GRAY);
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, so a holder is only reused for the same
            // position; onCreateViewHolder does not read this value.
            return position;
        }

        @Override
        public int getItemCount() {
            // Tags 1, 3 and 4 count list; all other tags count listSchdule. A null list for the
            // chosen tag throws here.
            if (tag == 1) {
                return list.size();
            } else if (tag == 3) {
                return list.size();
            } else if (tag == 4) {
                return list.size();
            } else {
                return listSchdule.size();
            }

        }

        /**
         * The holder looks up only the views that the current tag's layout needs; all other fields
         * stay null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RobotoBold textValue;
            LightFontTextView subvalue;
            RadioButton radioCheck;
            RelativeLayout relativeView;
            LightFontTextView charValue;
            LinearLayout viewClick;
            ImageView smsViewId, whatsappViewId;
            RobotoBold value;
            LightFontTextView feedback, time;

            /**
             * Tags 3 and 4 look up the same views because they inflate the same row layout.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                if (tag == 1) {
                    textValue = itemView.findViewById(R.id.textValue);
                    subvalue = itemView.findViewById(R.id.subvalue);
                    radioCheck = itemView.findViewById(R.id.radioCheck);
                    relativeView = itemView.findViewById(R.id.relativeView);
                    viewClick = itemView.findViewById(R.id.viewClick);
                } else if (tag == 3) {

                    textValue = itemView.findViewById(R.id.textValue);
                    subvalue = itemView.findViewById(R.id.subvalue);
                    relativeView = itemView.findViewById(R.id.relativeView);
                    smsViewId = itemView.findViewById(R.id.smsViewId);
                    whatsappViewId = itemView.findViewById(R.id.whatsappViewId);
                    charValue = itemView.findViewById(R.id.charValue);
                    viewClick = itemView.findViewById(R.id.viewClick);
                } else if (tag == 4) {

                    textValue = itemView.findViewById(R.id.textValue);
                    subvalue = itemView.findViewById(R.id.subvalue);
                    relativeView = itemView.findViewById(R.id.relativeView);
                    smsViewId = itemView.findViewById(R.id.smsViewId);
                    whatsappViewId = itemView.findViewById(R.id.whatsappViewId);
                    charValue = itemView.findViewById(R.id.charValue);
                    viewClick = itemView.findViewById(R.id.viewClick);
                } else {
                    // Fallback rows have a single text view that serves as both label and tap
                    // target.
                    value = itemView.findViewById(R.id.value);
                }
            }
        }

        /**
         * Chains two dialogs: choosing a date opens the time dialog, and only completing both
         * updates the activity. Cancelling either dialog leaves the earlier tempDate and tempTime
         * unchanged. Both dialogs start at the current date and time.
         */
        public void showDateTimePicker() {
            final Calendar currentDate = Calendar.getInstance();
            final Calendar date = Calendar.getInstance();
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The year, month and day are set first; the hour and minute stay at the
                    // present time until the time is chosen.
                    date.set(year, monthOfYear, dayOfMonth);
                    new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // hourOfDay is always 0 to 23, even when the dialog shows a 12-hour
                            // clock. Only the minute is zero-padded in tempTime, so 9:05 gives
                            // "9:05" and 14:30 gives "14:30".
                            date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            date.set(Calendar.MINUTE, minute);
                            // Handed to the activity in TopChildAdapter's formats, so the custom
                            // choice is saved.
                            ((HomeActivity) getActivity()).tempDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date.getTime());
                            ((HomeActivity) getActivity()).tempTime = hourOfDay + ":" + (minute < 10 ? "0" : "") + minute;
                        }
                    }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
                }
            }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
        }


    }


}
