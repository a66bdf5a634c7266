/*
 * Shows the progress of the current call list and starts calling from it. Counts of total,
 * pending, done and rescheduled calls come from the host activity's database connection and appear
 * both as text and as a three-slice pie chart. onCreateView inflates a layout, init binds the
 * views and fills them, and updateUI refreshes the counts and redraws the chart. The start button
 * checks the free-plan limits kept in SessionManagement. It then dials through
 * HomeActivity.callDialEvent, opens a bottom sheet to pick a call mode, or offers to reload the
 * list when nothing is pending.
 */
package com.solderel.app.calley.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.customfonts.CustomButton;
import com.solderel.app.calley.customfonts.LightFontEditText;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Needs a HomeActivity host, because onCreateView and every handler cast getActivity() or
 * getContext() to it to reach dbConnecton, callDialEvent and its other members.
 */
public class GraphFragment extends Fragment {

    /**
     * bottom_sheet is the call-mode chooser; init wraps it in sheetBehavior, which the start
     * button expands and collapses.
     */
    public LinearLayout bottom_sheet,bottom_sheet_whatsapp;

    /**
     * Count labels, each set to a number followed by the calls_ string, for example "4 calls".
     */
    LightFontTextView scheduledView,doneView,pendingView;
    LinearLayout schClick,doneClick,pendingClick;

    /**
     * Wrapped by cnfrmBehaviour in init, the same way bottom_sheet is wrapped by sheetBehavior.
     */
    public LinearLayout call_dialog;

    /**
     * Holds the list name, user name, plan status, call limit, call type, power mode, force value
     * and delay that this fragment reads and writes.
     */
    SessionManagement sessionManagement;
    /**
     * Drives bottom_sheet; the start button reads its state to decide between expanding and
     * collapsing the sheet.
     */
    public BottomSheetBehavior sheetBehavior;
    public BottomSheetBehavior cnfrmBehaviour;
    public BottomSheetBehavior sheet_whatsapp;
    View view;

     /**
      * name_view shows one or two initials built in init; total_record shows the total call count.
      */
     LightFontTextView name_view,total_record;
     RobotoBold list_name;

     /**
      * Assigned in onCreateView by casting the host to HomeActivity.
      */
     Activity context;
     /**
      * Found in init only when an activity is present; updateUI and setData call methods on it
      * directly.
      */
     PieChart pieChart;
    LinearLayout fdsf;
    FrameLayout ggsdg;
    RelativeLayout fsdfgg;
    private static final String TAG = "ABCD";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Picks the layout from HomeActivity.height, so a height of 1920 gives fragment_graph and
        // 1600 gives fragment_graph_mini. Both layouts must contain every id that init looks up.
        if(HomeActivity.height>1620){
            view = inflater.inflate(R.layout.fragment_graph, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_graph_mini, container, false);
        }


        // Throws ClassCastException if the host activity is not a HomeActivity.
        context=(HomeActivity)getActivity();
        sessionManagement=new SessionManagement(getActivity());


        // init declares SQLException, and only that exception is caught here; it is printed and
        // the view is still returned.
        try {

            init();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(sessionManagement.getSpotTwo()==0) {

                    }

                }
            },2000);


        } catch (SQLException e) {
            e.printStackTrace();
        }




        // The same view is kept in the field view, which init uses for every findViewById.
        return view;
    }

    /**
     * Adds the entries in the order pending, done, scheduled, which differs from the parameter
     * order. Colors are matched to entries by index, so pending gets the blue, done the grey and
     * scheduled the green. Because updateUI turns on percent values, scheduled 2, pending 5 and
     * done 3 become slices of 50, 30 and 20 percent.
     */
    private void setData(float scheduled, float pending, float done) {

        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();

        // Each entry carries a drawable, but setDrawIcons(false) below keeps them from being
        // drawn.
        yVals1.add(new PieEntry(pending, getResources().getDrawable(R.drawable.arrow_back)));
        yVals1.add(new PieEntry(done, getResources().getDrawable(R.drawable.arrow_back)));
        yVals1.add(new PieEntry(scheduled, getResources().getDrawable(R.drawable.arrow_back)));

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setDrawIcons(false);
        // Leaves a gap between neighbouring slices.
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        // How far a tapped slice moves out from the center when highlighted.
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Must stay in step with the entry order above: first color for pending, second for done,
        // third for scheduled.
        int[] COLORFUL_COLORS_NEW = {
                Color.rgb(124, 181, 236),
                Color.rgb(165, 165, 165),
                Color.rgb(144, 237, 125)};

        for (int c : COLORFUL_COLORS_NEW)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Adds a percent sign to each label, matching the percent values turned on in updateUI.
        data.setValueFormatter(new PercentFormatter());

        data.setValueTextSize(11f);
        // The percentage labels are drawn fully transparent, so they cannot be seen; slices show
        // only by color.
        data.setValueTextColor(Color.TRANSPARENT);
        // Replaces whatever data the chart held before, so repeated updateUI calls do not stack
        // slices.
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        // Forces a redraw so the new data shows at once.
        pieChart.invalidate();
    }

    /**
     * Must run after onCreateView has set view. It binds every widget, fills the initials and list
     * name, loads counts and chart through updateUI, and wires the start button.
     */
    private void init() throws SQLException {

        fdsf=view.findViewById(R.id.fdsf);
        ggsdg=view.findViewById(R.id.ggsdg);
        fsdfgg=view.findViewById(R.id.fsdfgg);


        list_name=view.findViewById(R.id.list_name);
        total_record=view.findViewById(R.id.total_record);

        name_view=view.findViewById(R.id.name_view);

        pendingView=view.findViewById(R.id.pendingView);
        doneView=view.findViewById(R.id.doneView);
        scheduledView=view.findViewById(R.id.scheduledView);

        pendingClick=view.findViewById(R.id.pendingClick);
        doneClick=view.findViewById(R.id.doneClick);
        schClick=view.findViewById(R.id.schClick);


        bottom_sheet =view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from requires the view to be a child of a CoordinatorLayout with a
        // bottom-sheet behavior set in the layout; otherwise it throws IllegalArgumentException.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        call_dialog=view.findViewById(R.id.call_dialog);
        cnfrmBehaviour=BottomSheetBehavior.from(call_dialog);


        list_name.setText(sessionManagement.getListName());

        // Builds initials. An empty name gives "C". "Ana Ruiz" gives "AR". "Ana " splits to just
        // "Ana", because split drops trailing empty strings, and gives "A". " Ana" splits to ""
        // and "Ana", so charAt(0) throws and the catch falls back to "C". A name without spaces
        // gives its first letter.
        String full_name=sessionManagement.getUserName();

        if(full_name.equals("")){
            name_view.setText("C");
        }else if(full_name.contains(" ")){

            try {
                String name[]=full_name.split(" ");
                if(name.length==1){
                    name_view.setText(String.valueOf(name[0].charAt(0)));
                }else{
                    name_view.setText(String.valueOf(name[0].charAt(0))+ String.valueOf(name[1].charAt(0)));
                }
            }catch (Exception e){
                name_view.setText("C");
            }

        }else{
            String first_name= String.valueOf(full_name.charAt(0));
            name_view.setText(first_name);
        }



        // Any exception here, including a database failure, is swallowed, leaving the labels empty
        // and the chart unfilled.
        try {

            if(getActivity()!=null){

                total_record.setText(((HomeActivity)getActivity()).dbConnecton.getAllTotalCallNumber()+" "+getResources().getString(R.string.calls_));

                pendingView.setText(((HomeActivity)getActivity()).dbConnecton.getPendingCalls()+" "+getResources().getString(R.string.calls_));

                doneView.setText(((HomeActivity)getActivity()).dbConnecton.calledCallNumber()+" "+getResources().getString(R.string.calls_));

                scheduledView.setText(((HomeActivity)getActivity()).dbConnecton.getReSchduleCalls()+" "+getResources().getString(R.string.calls_));


                // pieChart must be assigned before updateUI, which configures it and calls
                // setData.
                pieChart=view.findViewById(R.id.piechart);




                updateUI();





            }

        }catch (Exception e){

        }






        // Start-calling button. In order it checks plan limits, then the pending count, then the
        // stored call type, and that order decides whether a call starts, a dialog appears or the
        // mode sheet opens.
        view.findViewById(R.id.strcall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches HomeActivity's current tab before any other check, so the switch
                // happens even when calling is then refused.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).currentTab=1;
                }


                sessionManagement.saveQickUpdate("0");
                // A free plan ("No") is refused once getLimitedCalls reaches 25, so 24 still
                // passes and 25 shows the daily-limit dialog. It is also refused when
                // HomeActivity's tempKeyForGlobalCount flag is set.
                if(sessionManagement.checkPaidUnpaid().equals("No") && sessionManagement.getLimitedCalls() >=25){
                    showMessageDialog(getResources().getString(R.string.personal_plan),"0");
                }  else if(sessionManagement.checkPaidUnpaid().equals("No") && ((HomeActivity) getContext()).tempKeyForGlobalCount){
                    showMessageDialog(getResources().getString(R.string.personal_plan),"0");
                }  else {

                    try {
                        // With calls pending, call types "0" and "1" dial straight away, and any
                        // other stored type opens the mode chooser.
                        if (getActivity() != null && ((HomeActivity) getActivity()).dbConnecton.getPendingCalls() > 0) {
                            if (sessionManagement.getCallType().equals("0")) {
                                if (getActivity() != null) {
                                    ((HomeActivity) getActivity()).callDialEvent(null);
                                }


                            } else if(sessionManagement.getCallType().equals("1")){
                                if (getActivity() != null) {
                                    ((HomeActivity) getActivity()).callDialEvent(null);
                                }

                            }else{


                                // no call mode chosen yet: let the user pick one from the bottom sheet
                                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                                    // If the sheet is already expanded, a press on this path does
                                    // nothing; the listeners below are set again on each
                                    // expansion.
                                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                                    RobotoBold stndrMode,unintrupted,powerMode,whatsappMode;

                                    stndrMode=bottom_sheet.findViewById(R.id.stndrMode);

                                    unintrupted = bottom_sheet.findViewById(R.id.unintrupted);
                                    powerMode = bottom_sheet.findViewById(R.id.powerMode);
                                    whatsappMode = bottom_sheet.findViewById(R.id.whatsappMode);

                                    // Pre-fills the delay with the stored value, so a valid
                                    // earlier delay passes validation unchanged.
                                    LightFontEditText input_delay=bottom_sheet.findViewById(R.id.input_delay);
                                    input_delay.setText(sessionManagement.getTimeDelay());
                                    //Whatsapp mode is available for paid user
                                    if(sessionManagement.checkPaidUnpaid().equals("No")){
                                        // On a free plan only stndrMode stays visible.
                                        unintrupted.setVisibility(View.GONE);
                                        powerMode.setVisibility(View.GONE);
                                        whatsappMode.setVisibility(View.GONE);
                                    }


                                    unintrupted.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {





                                            // Same delay check in all four mode buttons: empty
                                            // text shows entrdelay, and a number under 3 or over
                                            // 120 shows its own message. For example "2" is
                                            // refused, "150" is refused and "30" passes.
                                            if (input_delay.getText().toString().equals("")) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay), Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())<3){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay3) , Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())>120){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay120) , Toast.LENGTH_SHORT).show();
                                            }else {

                                                // Uninterrupted mode stores call type "1", power
                                                // mode "5" and force value "1". The type "1" means
                                                // later presses dial directly without showing the
                                                // sheet.
                                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                                sessionManagement.setTimeDelay(input_delay.getText().toString().trim());
                                                sessionManagement.setCallType("1");
                                                sessionManagement.savePowerMode("5");
                                                sessionManagement.setForceValue("1");

                                                if (getActivity() != null) {
                                                    try {
                                                        ((HomeActivity)getActivity()).callDialEvent(null);
                                                    } catch (SQLException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                        }
                                    });

                                    stndrMode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (input_delay.getText().toString().equals("")) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay), Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())<3){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay3) , Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())>120){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay120) , Toast.LENGTH_SHORT).show();
                                            }else {
                                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                                // Standard mode stores call type "0", force value
                                                // "0" and power mode "1", along with the checked
                                                // delay.
                                                sessionManagement.setCallType("0");
                                                sessionManagement.setForceValue("0");
                                                sessionManagement.savePowerMode("1");
                                                sessionManagement.setTimeDelay(input_delay.getText().toString().trim());

                                                if (getActivity() != null) {
                                                    try {
                                                        ((HomeActivity)getActivity()).callDialEvent(null);
                                                    } catch (SQLException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }



                                        }
                                    });

                                    powerMode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The trimmed text is what gets stored, while the
                                            // checks below parse the text as entered.
                                            String delay = input_delay.getText().toString().trim();

                                            if (input_delay.getText().toString().equals("")) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay), Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())<3){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay3) , Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())>120){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay120) , Toast.LENGTH_SHORT).show();
                                            }else {
                                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                                // Power mode stores power mode "2", call type "0",
                                                // an empty force value and an empty call state.
                                                sessionManagement.savePowerMode("2");
                                                sessionManagement.setTimeDelay(delay);
                                                sessionManagement.setCallType("0");
                                                sessionManagement.setForceValue("");
                                                sessionManagement.callState("");


                                                if (getActivity() != null) {
                                                    try {

                                                        ((HomeActivity)getActivity()).callDialEvent(null);

                                                    } catch (SQLException e) {
                                                        e.printStackTrace();
                                                    }

                                                }



                                            }

                                        }
                                    });


                                    whatsappMode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            String delay = input_delay.getText().toString().trim();

                                            if (input_delay.getText().toString().equals("")) {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay), Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())<3){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay3) , Toast.LENGTH_SHORT).show();
                                            }else if(Integer.parseInt(input_delay.getText().toString())>120){
                                                Toast.makeText(getActivity(), getResources().getString(R.string.entrdelay120) , Toast.LENGTH_SHORT).show();
                                            }else{
                                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                                // Differs from power mode only in storing power mode
                                                // "3".
                                                sessionManagement.savePowerMode("3");
                                                sessionManagement.setTimeDelay(delay);
                                                sessionManagement.setCallType("0");
                                                sessionManagement.setForceValue("");
                                                sessionManagement.callState("");

                                                if (getActivity() != null) {
                                                    try {

                                                        ((HomeActivity)getActivity()).callDialEvent(null);

                                                    } catch (SQLException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        }
                                    });

                                }
                            }
                       } else {

                    // Reached when the first check was not true: no activity, or a pending count
                    // that is not above zero.
                    try {
                        if (getActivity() != null && ((HomeActivity) getActivity()).dbConnecton.getPendingCalls() == 0) {

                            // A count of exactly zero opens a sheet that can either cancel or
                            // reload the list.
                            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                            dialog.setContentView(getLayoutInflater().inflate(R.layout.no_number_layout, null));
                            // Cancel closes the sheet and passes 1 to HomeActivity.cancelTimer.
                            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (getActivity() != null) {
                                        try {
                                            ((HomeActivity) getActivity()).cancelTimer(1);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            // Reload closes the sheet and asks HomeActivity to fetch the list
                            // again with true.
                            dialog.findViewById(R.id.reloadList).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (getActivity() != null) {

                                        ((HomeActivity) getActivity()).getListData(true);
                                    }
                                }
                            });

                            dialog.show();


                        }
                        else {
                            // Call type "0" dials at once; any other type toggles the mode sheet.
                            if (sessionManagement.getCallType().equals("0")) {

                                if (getActivity() != null) {
                                    ((HomeActivity) getActivity()).callDialEvent(null);
                                }


                            } else {


                                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                                    // This standard button skips delay validation. It stores call
                                    // type "0", dials, then collapses the sheet and stores force
                                    // value "0" and power mode "1".
                                    bottom_sheet.findViewById(R.id.stndrMode).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            sessionManagement.setCallType("0");
                                            if (getActivity() != null) {
                                                try {
                                                    ((HomeActivity) getActivity()).callDialEvent(null);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }

                                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                                sessionManagement.setCallType("0");
                                                sessionManagement.setForceValue("0");
                                                sessionManagement.savePowerMode("1");
                                            }
                                        }
                                    });
                                } else {
                                    // Pressing start while the sheet is open closes it.
                                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                }
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }


                }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }


                }
            }
        });

    }

    /**
     * Builds a custom dialog whose content depends on tag. "0" shows the daily-limit heading with
     * an upgrade button, "2" shows the logged-out heading with a close button, and "3" shows the
     * error icon, plus the web_panel text when message is empty. Other tags leave the layout as
     * inflated. This class only calls it with "0".
     */
    private void showMessageDialog(String message,String tag) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.youtube_dialog);
        // Sized after setContentView so the dialog spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
         RobotoBold heading= dialog.findViewById(R.id.heading);
         RobotoBold text= dialog.findViewById(R.id.text);
         LinearLayout view2= dialog.findViewById(R.id.view2);
        LinearLayout view1= dialog.findViewById(R.id.view1);
         CustomButton button= dialog.findViewById(R.id.button);

         ImageView icon=dialog.findViewById(R.id.dasff);

        // Under tag "3" a non-empty message is not shown; only the icon changes.
        if(tag.equals("3")){
            if(message.equals("")){
                view2.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
                heading.setText(getResources().getString(R.string.error_));
                button.setText(getResources().getString(R.string.close_));
                text.setText(getResources().getString(R.string.web_panel));
            }
            icon.setImageResource(R.drawable.error);

        }else if(tag.equals("0")){
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.logout_icon);
            heading.setText(getResources().getString(R.string.daily_limit));
            button.setText(getResources().getString(R.string.upgrade_subs));
            text.setText(message);
        }else if(tag.equals("2")){
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.logout_icon);
            heading.setText(getResources().getString(R.string.logged_out));
            button.setText(getResources().getString(R.string.close_));
            text.setText(message);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under tag "0" the button opens the pricing page with ACTION_VIEW. Any failure,
                // such as no app to handle it, is ignored, and the dialog is dismissed either way.
                if(tag.equals("0")){
                    try {
                        Intent intent=new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.app.example/pricing/"));
                        startActivity(intent);
                    }catch (Exception e){

                    }

                dialog.dismiss();
                }else{
                    dialog.dismiss();
                }


            }
        });

        // Lets the back key close the dialog without pressing the button.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Refreshes the four count labels and the chart from the database. It returns true on success,
     * and also when there is no activity, in which case nothing changes. It returns false if any
     * step throws. Each count query runs twice per call, once for its label and once for the
     * chart.
     */
    public boolean updateUI(){

        try {

            if(getActivity()!=null){

                total_record.setText(((HomeActivity)getActivity()).dbConnecton.getAllTotalCallNumber()+" "+getResources().getString(R.string.calls_));

                pendingView.setText(((HomeActivity)getActivity()).dbConnecton.getPendingCalls()+" "+getResources().getString(R.string.calls_));

                doneView.setText(((HomeActivity)getActivity()).dbConnecton.calledCallNumber()+" "+getResources().getString(R.string.calls_));

                scheduledView.setText(((HomeActivity)getActivity()).dbConnecton.getReSchduleCalls()+" "+getResources().getString(R.string.calls_));


                // Counts become floats because chart entries take float values.
                float scheduled = ((HomeActivity)getActivity()).dbConnecton.getReSchduleCalls();
                float pending = ((HomeActivity)getActivity()).dbConnecton.getPendingCalls();
                float done = ((HomeActivity)getActivity()).dbConnecton.calledCallNumber();
                // Turns slice values into shares of their sum, so the percent formatter in setData
                // shows proportions rather than raw counts.
                pieChart.setUsePercentValues(true);
                pieChart.getDescription().setEnabled(false);
                pieChart.setExtraOffsets(5, 5, 5, 5);

                // Sets how much the chart's spin slows down after the user lets go of a drag.
                pieChart.setDragDecelerationFrictionCoef(0.95f);

                pieChart.setDrawHoleEnabled(true);
                pieChart.setHoleColor(Color.TRANSPARENT);

                pieChart.setTransparentCircleColor(Color.WHITE);
                // Alpha runs from 0 to 255, so 110 makes the ring around the hole partly
                // see-through.
                pieChart.setTransparentCircleAlpha(110);

                // Hole radius, as a percent of the chart radius, leaving a ring.
                pieChart.setHoleRadius(58f);
                pieChart.setRotationAngle(0);
                // enable rotation of the chart by touch
                pieChart.setRotationEnabled(true);
                pieChart.setHighlightPerTapEnabled(true);


                // Grows the slices in over 1400 ms, replayed on every updateUI call.
                pieChart.animateY(1400, Easing.EaseInOutQuad);


                Legend l = pieChart.getLegend();
                // Places the legend outside the pie area.
                l.setDrawInside(false);
                l.setXEntrySpace(7f);
                l.setYEntrySpace(0f);
                l.setYOffset(0f);




                // Runs after the chart is configured, so the new data uses these settings.
                setData(scheduled, pending, done);



            }



            return true;
        }catch (Exception e){
            // Also covers a null pieChart when init found no activity, so the method then returns
            // false instead of crashing.
            e.printStackTrace();
        }


        return  false;
    }


}
