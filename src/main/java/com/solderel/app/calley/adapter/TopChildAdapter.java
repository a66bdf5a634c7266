/*
 * Shows a list of feedback entries as rows in a RecyclerView, with two ints given at construction
 * steering each row: showHide picks the layout and which action icons appear, and tag picks which
 * click actions are wired and whether a date/time row is shown. Every click handler casts the
 * context to HomeActivity and reads or writes its fields (dialogs, current caller number, name and
 * note, email lists, tempDate and tempTime), so the adapter works only when built with a
 * HomeActivity context. Tag 4 and 5 rows send a body template with its placeholders filled in, tag
 * 6 rows send an email, and tag 2 rows offer SMS, custom SMS, mail and WhatsApp actions. Tag 3
 * rows let the user pick a date and time, which are stored on the activity before the row is
 * reported through getDataForSelection.
 */
package com.solderel.app.calley.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.bean.FeedbackListBean;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TopChildAdapter extends RecyclerView.Adapter<TopChildAdapter.ViewHolder> {
    private Context context;
    /**
     * Read on every bind and again inside the click handlers at click time, so the entry a click
     * uses is whatever sits at the captured index when the click happens; getItemCount treats a
     * null list as empty.
     */
    ArrayList<FeedbackListBean> list;
    /**
     * tag chooses click behaviour (1 through 6 have their own handling) and showHide chooses
     * layout and icon visibility (0, 1, 5, 6 and 7 are handled apart, anything else takes the
     * telegram-icon branch).
     */
    int tag, showHide;
    /**
     * Used only by the tag 4 and tag 5 send handlers; body has replace called on it at click time,
     * and mailId is passed only by the tag 5 handler.
     */
    String subject, body, mailId;

    public TopChildAdapter(Context context, ArrayList<FeedbackListBean> feedbackListBeans, int tag, int showHide, String subject,
                           String body, String mailId) {
        this.context = context;
        this.list = feedbackListBeans;
        this.tag = tag;
        this.showHide = showHide;
        this.subject = subject;
        this.body = body;
        this.mailId = mailId;
        // One SessionManagement per adapter, supplying the user name for the agent placeholder and
        // the country code for the WhatsApp action.
        sessionManagement = new SessionManagement(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        // showHide 5, 6 and 7 inflate temp_item_new and every other value inflates temp_item; the
        // same ViewHolder lookups and bind code run against whichever layout was chosen.
        if (showHide == 5) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_item_new, parent, false);
        } else if (showHide == 6) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_item_new, parent, false);

        } else if (showHide == 7) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_item_new, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_item, parent, false);
        }
        return new TopChildAdapter.ViewHolder(itemView);
    }

    /**
     * Assigned in the constructor, which runs before any bind, so the click handlers below can use
     * it.
     */
    SessionManagement sessionManagement;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Captured once at bind time and final so the click handlers can use it; handlers read
        // list.get with this index rather than asking the holder again when clicked.
        final int safePosition = holder.getAdapterPosition();
        holder.value.setText(list.get(safePosition).getHeading());
        // showHide 1 hides the SMS, custom SMS and mail icons; 0 shows only the SMS and custom SMS
        // icons and leaves the others as the layout or a previous bind left them; 5, 6 and 7 hide
        // those three, show the arrow icon and hide the time row; any other value makes the three
        // icons INVISIBLE, so they still take space, and shows the telegram icon. The tag branches
        // below can override these settings.
        if (showHide == 1) {
            holder.smsClick.setVisibility(View.GONE);
            holder.customSms.setVisibility(View.GONE);
            holder.mails.setVisibility(View.GONE);
        } else if (showHide == 0) {
            holder.smsClick.setVisibility(View.VISIBLE);
            holder.customSms.setVisibility(View.VISIBLE);
        } else if (showHide == 5) {
            holder.smsClick.setVisibility(View.GONE);
            holder.customSms.setVisibility(View.GONE);
            holder.mails.setVisibility(View.GONE);
            holder.whtsappClick.setVisibility(View.VISIBLE);
            holder.whtsappClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_right_));
            holder.timeLayout.setVisibility(View.GONE);
        } else if (showHide == 6) {
            holder.smsClick.setVisibility(View.GONE);
            holder.customSms.setVisibility(View.GONE);
            holder.mails.setVisibility(View.GONE);
            holder.whtsappClick.setVisibility(View.VISIBLE);
            holder.whtsappClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_right_));
            holder.timeLayout.setVisibility(View.GONE);
        } else if (showHide == 7) {
            holder.smsClick.setVisibility(View.GONE);
            holder.customSms.setVisibility(View.GONE);
            holder.mails.setVisibility(View.GONE);
            holder.whtsappClick.setVisibility(View.VISIBLE);
            holder.whtsappClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_right_));
            holder.timeLayout.setVisibility(View.GONE);
        } else {
            holder.smsClick.setVisibility(View.INVISIBLE);
            holder.customSms.setVisibility(View.INVISIBLE);
            holder.mails.setVisibility(View.INVISIBLE);
            holder.whtsappClick.setVisibility(View.VISIBLE);
            holder.whtsappClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.telegram));
        }

        // An empty or missing description hides the line, and with tag 6 it is hidden even when
        // present.
        if (!"".equals(list.get(safePosition).getDesc())) {
            holder.valueDesc.setVisibility(View.VISIBLE);
            if (list.get(safePosition).getDesc() != null && tag != 6) {
                holder.valueDesc.setVisibility(View.VISIBLE);
                holder.valueDesc.setText(list.get(safePosition).getDesc());
            } else {
                holder.valueDesc.setVisibility(View.GONE);
            }
        } else {
            holder.valueDesc.setVisibility(View.GONE);
        }
        // With tag 3 only the last row shows the date and time controls; for a list of 4 entries
        // only index 3 shows them, and indexes 0 to 2 hide them.
        if (tag == 3) {
            holder.extraView.setVisibility(View.GONE);
            if (safePosition == list.size() - 1) {
                holder.timeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
        } else if (tag == 4) {

            // Tag 4 closes the custom SMS dialog and sends through the activity with the flag
            // false and an empty mail id. Placeholders are replaced in order: name, agent name,
            // contact, notes; for example a body "Hi {%name%}" with caller name "Sam" is sent as
            // "Hi Sam".
            holder.whtsappClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) context).customSmsDialog.dismiss();
                    ((HomeActivity) context).sendServerSiteSmsAndEmail(((HomeActivity) context).currentCallingNumber, list.get(safePosition).getId(), false, subject, body.replace("{%name%}", ((HomeActivity) context).currentCallingName)
                            .replace("{%agent name%}", sessionManagement.getUserName()).replace("{%contact%}", ((HomeActivity) context).currentCallingNumber).replace("{%notes%}",
                                    ((HomeActivity) context).currentCallingNote), "", "");

                }
            });
        } else if (tag == 5) {
            // Same as tag 4 except the flag passed is true and the stored mailId is passed in
            // place of the empty string.
            holder.whtsappClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) context).customSmsDialog.dismiss();
                    ((HomeActivity) context).sendServerSiteSmsAndEmail(((HomeActivity) context).currentCallingNumber, list.get(safePosition).getId(), true, subject,
                            body.replace("{%name%}", ((HomeActivity) context).currentCallingName).replace("{%agent name%}", sessionManagement.getUserName()).replace("{%contact%}", ((HomeActivity)
                                    context).currentCallingNumber).replace("{%notes%}", ((HomeActivity) context).currentCallingNote), mailId, "");
                }
            });
        } else if (tag == 6) {
            // Tag 6 makes the row email-only: the other action icons and the time row are hidden
            // and only the mail icon responds.
            holder.smsClick.setVisibility(View.GONE);
            holder.customSms.setVisibility(View.GONE);
            holder.whtsappClick.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
            holder.mails.setVisibility(View.VISIBLE);
            holder.mails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty caller email shows the email_not toast; otherwise the mailsList
                    // entry at this row's index is sent to that address and the selection dialog
                    // closes, so mailsList and list are read by the same position.
                    if (((HomeActivity) context).callingEmail.equals("")) {
                        Toast.makeText(context, R.string.email_not, Toast.LENGTH_SHORT).show();
                    } else {
                        if (((HomeActivity) context).mailsList.size() > 0) {
                            ((HomeActivity) context).sendEmail(((HomeActivity) context).mailsList.get(safePosition), ((HomeActivity) context).callingEmail);
                            ((HomeActivity) context).dialogForSelectedValue.dismiss();
                        } else {
                            Toast.makeText(context, R.string.email_not, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Only tag 2 wires the four action icons and shows extraView; any other tag reaching
            // this branch just hides extraView, and every tag here hides the time row.
            if (tag == 2) {
                holder.mails.setVisibility(View.GONE);
                // The SMS icon hands this row's description to the activity's sendSMS as the
                // message.
                holder.smsClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HomeActivity) context).sendSMS(list.get(safePosition).getDesc());
                    }
                });
                holder.customSms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the whole entry through the activity's SMS API and closes the
                        // selection dialog; the toast branch runs only when the list has been
                        // emptied since binding.
                        if (list.size() > 0) {
                            ((HomeActivity) context).sendSMSApi(list.get(safePosition));
                            ((HomeActivity) context).dialogForSelectedValue.dismiss();
                        } else {
                            Toast.makeText(context, R.string.no_sms_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.mails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Needs both a caller email and at least one entry in mailProfileList
                        // before sendCustomSms runs; either missing gives the email_not toast and
                        // the dialog stays open.
                        if (((HomeActivity) context).callingEmail.equals("")) {
                            Toast.makeText(context, R.string.email_not, Toast.LENGTH_SHORT).show();
                        } else {
                            if (((HomeActivity) context).mailProfileList.size() > 0) {
                                ((HomeActivity) context).sendCustomSms(true, "", "");
                                ((HomeActivity) context).dialogForSelectedValue.dismiss();
                            } else {
                                Toast.makeText(context, R.string.email_not, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The WhatsApp icon sends this row's description as the message text to the
                // current caller.
                holder.whtsappClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (showHide == 7) {
                        } else {
                        }
                        // Without a stored country code the user is asked for one first
                        if (sessionManagement.getCountryCode().equals("")) {
                            ((HomeActivity) context).openWhatsAppDialog(((HomeActivity) context).currentCallingNumber, list.get(safePosition).getDesc());
                        } else {
                            ((HomeActivity) context).callWahtsapp(sessionManagement.getCountryCode() + ((HomeActivity) context).currentCallingNumber, list.get(safePosition).getDesc());
                        }
                    }
                });
                holder.extraView.setVisibility(View.VISIBLE);
            } else {
                holder.extraView.setVisibility(View.GONE);
            }
            holder.timeLayout.setVisibility(View.GONE);
        }
        if (tag == 3) {
            // Tapping a tag 3 row clears tempDate and tempTime before reporting it, so the report
            // carries no date or time even though binding set tempDate.
            holder.holder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) context).tempDate = "";
                    ((HomeActivity) context).tempTime = "";
                    ((HomeActivity) context).getDataForSelection(list.get(safePosition), tag);
                }
            });
            // Each bind writes today's date, formatted dd-MM-yyyy, both to the date label and to
            // tempDate; the fifth day of the third month shows as "05-03-" followed by the
            // four-digit year.
            try {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                 String formattedDate = df.format(c);
                ((HomeActivity)context).tempDate=formattedDate;
                holder.tv_date.setText(formattedDate);
            } catch (Exception e) {
            }
            holder.tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on today, and setMinDate below disables earlier days.
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog mDatePicker = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker datepicker,
                                                      int selectedyear, int selectedmonth,
                                                      int selectedday) {
                                    java.util.Date now = new java.util.Date();
                                    java.util.Date date1 = null;
                                    SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd");
                                    try {

                                        // DatePicker months are 0-based, so 1 is added; the string
                                        // is not zero-padded, which the yyyy-MM-dd parser still
                                        // reads.
                                        String str = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                                        date1 = sdfr.parse(str);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // The parsed date is midnight of the chosen day, so picking
                                    // today lands before now. In that case the day-of-month token
                                    // of Date.toString (the third space-separated token, always
                                    // two digits) must match the chosen day, zero-padded below 10,
                                    // or the future_date toast is shown. A chosen day after now is
                                    // accepted directly. Accepted dates are written as unpadded
                                    // d-M-yyyy, so day 7 in month index 2 becomes "7-3-" plus the
                                    // year, unlike the dd-MM-yyyy format used at bind.
                                    if (date1.before(now)) {
                                        String s = now.toString();
                                        String tempArray[] = s.split(" ");
                                        if (selectedday < 10) {
                                            if (tempArray[2].equals("0" + selectedday)) {
                                                holder.tv_date.setText((selectedday) + "-"
                                                        + (selectedmonth + 1) + "-" + selectedyear);
                                                ((HomeActivity)context).tempDate=selectedday + "-"
                                                        + (selectedmonth + 1) + "-" + selectedyear;
                                            } else {
                                                Toast.makeText(context, R.string.future_date, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } else {
                                            if (tempArray[2].equals(selectedday + "")) {
                                                holder.tv_date.setText((selectedday) + "-"
                                                        + (selectedmonth + 1) + "-" + selectedyear);
                                                ((HomeActivity)context).tempDate=selectedday + "-"
                                                        + (selectedmonth + 1) + "-" + selectedyear;
                                            } else {
                                                Toast.makeText(context, R.string.future_date, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }

                                    } else {
                                        holder.tv_date.setText((selectedday) + "-"
                                                + (selectedmonth + 1) + "-" + selectedyear);
                                        ((HomeActivity)context).tempDate=selectedday + "-"
                                                + (selectedmonth + 1) + "-" + selectedyear;
                                    }
                                }
                            }, mYear, mMonth, mDay);
                    // Today's time in milliseconds is the earliest day the picker allows.
                    mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
                    mDatePicker.show();
                }
            });
            holder.tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The time picker opens on the current hour and minute.
                    final Calendar c = Calendar.getInstance();
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            // Minutes under 10 are padded, e.g. 14 and 9 become "14:09". The hour
                            // is the 24-hour value even though the picker is built in 12-hour
                            // mode. Either way this row is reported.
                            if (minute < 10) {
                                holder.tv_time.setText(hourOfDay + ":0" + minute);
                                ((HomeActivity)context).tempTime=hourOfDay + ":0" + minute;

                            } else {
                                holder.tv_time.setText(hourOfDay + ":" + minute);
                                ((HomeActivity)context).tempTime=hourOfDay + ":" + minute;
                            }
                            ((HomeActivity) context).getDataForSelection(list.get(safePosition), tag);
                        }
                    }, mHour, mMinute, false);
                    timePickerDialog.show();
                }
            });


        } else if (tag == 1) {
            // Tag 1 rows report the tapped entry; the guard compares the position passed to this
            // bind, not safePosition, with the list size at click time.
            holder.holder_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position < list.size()) {
                        ((HomeActivity) context).getDataForSelection(list.get(safePosition), tag);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list!=null?list.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is reused only for the same
        // position; onCreateViewHolder ignores viewType and picks its layout by showHide alone.
        return position;
    }

    /**
     * Looks up every view once when the holder is created; onBindViewHolder then only changes
     * text, visibility, images and listeners on these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RobotoBold value, tv_date, tv_time;
        LightFontTextView valueDesc;
        RelativeLayout holder_;
        ImageView smsClick, whtsappClick, customSms, mails;
        LinearLayout timeLayout, extraView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.value);
            valueDesc = itemView.findViewById(R.id.valueDesc);
            holder_ = itemView.findViewById(R.id.holder_);
            timeLayout = itemView.findViewById(R.id.timeLayout);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_time = itemView.findViewById(R.id.tv_time);
            smsClick = itemView.findViewById(R.id.smsClick);
            whtsappClick = itemView.findViewById(R.id.whtsappClick);
            extraView = itemView.findViewById(R.id.extraView);
            customSms = itemView.findViewById(R.id.customSms);
            mails = itemView.findViewById(R.id.mails);
        }
    }

}
