/*
 * Shows a user's weekly and monthly call statistics and a grouped bar chart of daily calls and
 * durations, all loaded from one GET request fired in onCreate. The Ion callback fills the eight
 * TextViews from the WeeklyStatus and MonthlyStatus objects. When Graph_Data is present, it builds
 * the chart in a fixed order: createChartData turns the array into two datasets,
 * configureChartAppearance sets the axes and labels from the same array, and prepareChartData
 * attaches the data and groups the bars. The progress dialog is shown before the request and
 * dismissed in the callback.
 */
package com.solderel.app.calley.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamificationActivity extends AppCompatActivity {
    SessionManagement sessionManagement;
    ProgressDialog progressDialog;


    private BarChart chart;
    private static final int GROUPS = 2;
    /**
     * With two datasets, BAR_WIDTH and BAR_SPACE combine with the 0.5 group space used in
     * prepareChartData to make each group exactly one x unit wide: (0.2 + 0.05) * 2 + 0.5 = 1.0.
     */
    private static final float BAR_SPACE = 0.05f;
    private static final float BAR_WIDTH = 0.2f;

    private static final String GROUP_1_LABEL = "Calls";
    private static final String GROUP_2_LABEL = "Durations";


    TextView totalCallsWeek;
    TextView spokenCallsWeek;
    TextView durationCallsWeek;
    TextView avgCallsWeek;


    TextView totalCallsMonthly;
    TextView spokenCallsMonthly;
    TextView durationCallsMonthly;
    TextView avgCallsMonthly;
    CombinedChart mBarChart ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification);
        sessionManagement = new SessionManagement(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        totalCallsWeek = findViewById(R.id.totalCallsWeek);
        spokenCallsWeek = findViewById(R.id.spokenCallsWeek);
        durationCallsWeek = findViewById(R.id.durationCallsWeek);
        avgCallsWeek = findViewById(R.id.avgCallsWeek);

        totalCallsMonthly = findViewById(R.id.totalCallsMonthly);
        spokenCallsMonthly = findViewById(R.id.spokenCallsMonthly);
        durationCallsMonthly = findViewById(R.id.durationCallsMonthly);
        avgCallsMonthly = findViewById(R.id.avgCallsMonthly);



        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        chart = findViewById(R.id.verticalBarChart);
        getGamificationData();



    }

    private void configureChartAppearance(JSONArray chartArray) {
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition( XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // This is required to center X Axis labels
        xAxis.setCenterAxisLabels(true);
        // Manipulating X Axis labels
        // We want to have 0, 1, 2 on X axis so we set granularity to 1
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        // Labels are indexed by position in chartArray, so label i sits under bar group i,
        // matching the x values assigned in createChartData.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getLabels(chartArray)));

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        // Leaves 35 percent headroom above the tallest bar. Both datasets share this single left
        // axis starting at zero, so call counts and durations are drawn on one scale.
        yAxis.setSpaceTop(35f);
        yAxis.setAxisMinimum(0f);
        yAxis.enableGridDashedLine(10f, 10f, 0f);

        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setAxisMinimum(0f);
        // The x range runs from 0 to the entry count because each group is one unit wide. For
        // example, three days give an axis of 0 to 3, with groups occupying [0,1), [1,2) and
        // [2,3).
        chart.getXAxis().setAxisMaximum(chartArray.length());

        // Enables horizontal scroll
        chart.setDragEnabled(true);

        // Set the number of entries we want to show
        chart.setVisibleXRangeMaximum(3f);
        chart.setExtraOffsets(5f, 5f, 5f, 15f);
    }

    private ArrayList<String> getLabels( JSONArray chartArray){
        ArrayList<String> label = new ArrayList<>();
        // Walking the array in order keeps the label list aligned, index for index, with the bar
        // entries.
        for(int i=0; chartArray.length()>i ; i++){
            JSONObject jobj = chartArray.optJSONObject(i);
            label.add(jobj.optString("call_date"));
        }
        return label;
    }

    private BarData createChartData( JSONArray chartData) {

        if(chartData!=null){
            ArrayList<BarEntry> values1 = new ArrayList<>();
            ArrayList<BarEntry> values2 = new ArrayList<>();

            for (int i = 0; i < chartData.length(); i++) {

                JSONObject jObject = chartData.optJSONObject(i);

                // Both datasets use the array index as x. groupBars later shifts the bars within
                // each group, so the shared x does not make them overlap.
                float x = i;
                // Values arrive as text and are parsed with Integer.parseInt, so each element must
                // carry whole-number strings under total_calls and call_durations.
                float y1 = Integer.parseInt(jObject.optString("total_calls"));
                float y2 = Integer.parseInt(jObject.optString("call_durations"));
                values1.add(new BarEntry(x, y1));
                values2.add(new BarEntry(x, y2));
            }

            BarDataSet set1, set2;

                set1 = new BarDataSet(values1, GROUP_1_LABEL);

                set2 = new BarDataSet(values2, GROUP_2_LABEL);

            set1.setColor(Color.parseColor("#77ace4"));
            set2.setColor(Color.parseColor("#3b3b3f"));

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            BarData data = new BarData(dataSets);
            // Per-bar value labels are turned off, so the numbers are read only against the axes.
            data.setDrawValues(false);
            return data;
        }else{
            return null;
        }

    }

    private void prepareChartData( BarData data) {
        chart.setData(data);
        chart.getBarData().setBarWidth(BAR_WIDTH);
        // This must follow setBarWidth, since groupBars spaces the bars using the width already
        // set. Starting at 0 keeps group i inside [i, i+1), which matches the axis range set in
        // configureChartAppearance.
        chart.groupBars(0, 0.5f, BAR_SPACE);
        // Requests a redraw so the newly attached and grouped data appears.
        chart.invalidate();
    }


    public  void getGamificationData() {
        progressDialog.setMessage("Loading data...");
        progressDialog.show();

        String url = ServiceHandler.URL_GAMIFICATION + "userid=" + sessionManagement.getUserId();


        Log.d("ContentValues", "getGamificationData: "+url);

        Ion.with(this)
                .load(url)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        progressDialog.dismiss();
                        if (e == null) {
                            // Parsing happens only when the response has body text. An empty
                            // result is reported with the no-internet message, as is any Ion
                            // exception below.
                            if (result != null && !result.equals("")) {

                                try {
                                    if(result.getResult()!=null) {
                                        JSONObject jsonObject = new JSONObject(result.getResult());

                                        String statusCode = jsonObject.optString("StatusCode");
                                        // Any other StatusCode leaves the text fields and the
                                        // chart untouched and shows no message.
                                        if (statusCode.equals("1")) {


                                            JSONObject jsonWeekly = jsonObject.optJSONObject("WeeklyStatus");
                                            JSONObject jsonMonthly = jsonObject.optJSONObject("MonthlyStatus");
                                            JSONArray chartArray = jsonObject.optJSONArray("Graph_Data");

                                            totalCallsWeek.setText(jsonWeekly.optString("TotalCalls"));
                                            spokenCallsWeek.setText(jsonWeekly.optString("SpokenCalls"));
                                            durationCallsWeek.setText(jsonWeekly.optString("CallDurations"));
                                            avgCallsWeek.setText(jsonWeekly.optString("AvgCallSpokenDuration"));

                                            totalCallsMonthly.setText(jsonMonthly.optString("TotalCalls"));
                                            spokenCallsMonthly.setText(jsonMonthly.optString("SpokenCalls"));
                                            durationCallsMonthly.setText(jsonMonthly.optString("CallDurations"));
                                            avgCallsMonthly.setText(jsonMonthly.optString("AvgCallSpokenDuration"));

                                            // Without Graph_Data the statistics still show, but
                                            // the chart gets no data. The three chart calls run
                                            // only together and in this order, because
                                            // prepareChartData needs the data built first.
                                            if(chartArray!=null ) {
                                                BarData data = createChartData(chartArray);
                                                configureChartAppearance(chartArray);
                                                prepareChartData(data);
                                            }

                                        }
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(GamificationActivity.this, R.string.exception_occ, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(GamificationActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GamificationActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog!= null)
                        progressDialog.dismiss();
                    }
                });
    }

}
