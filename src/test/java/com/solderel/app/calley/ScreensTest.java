package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.solderel.app.calley.activity.ChangePasswordActivity;
import com.solderel.app.calley.activity.GamificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public Host host = new Host();

    @Test
    public void statisticsShowWhatTheStandInCounted() {
        Host.loggedIn();
        GamificationActivity activity = Host.start(GamificationActivity.class, new Intent());
        BarChart chart = activity.findViewById(R.id.verticalBarChart);
        Host.waitFor(() -> chart.getBarData() != null);
        // seed: calls today (120 s), yesterday (0 s), 2 days ago (60 s) and 20 days ago (300 s)
        assertEquals("3", ((TextView) activity.findViewById(R.id.totalCallsWeek)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.spokenCallsWeek)).getText().toString());
        assertEquals("480", ((TextView) activity.findViewById(R.id.durationCallsMonthly)).getText().toString());
        assertEquals("160", ((TextView) activity.findViewById(R.id.avgCallsMonthly)).getText().toString());
        assertEquals(2, chart.getBarData().getDataSets().size());
        assertEquals(120f, chart.getBarData().getDataSets().get(1).getEntries().get(6).getY(), 0f);
    }

    @Test
    public void changePasswordChecksItsFieldsThenAsksTheServer() {
        Host.loggedIn();
        ChangePasswordActivity activity = Host.start(ChangePasswordActivity.class, new Intent());
        TextView current = activity.findViewById(R.id.current_pass), fresh = activity.findViewById(R.id.new_pass),
                confirm = activity.findViewById(R.id.cnfrm_pass);
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please enter current password", ShadowToast.getTextOfLatestToast());
        current.setText("wrong");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        fresh.setText("new1");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        confirm.setText("new2");
        activity.findViewById(R.id.button).performClick();
        assertEquals("New Password and Confirm Password should match", ShadowToast.getTextOfLatestToast());

        confirm.setText("new1");
        activity.findViewById(R.id.button).performClick();
        Host.waitFor(() -> "Please provide the correct current password".equals(ShadowToast.getTextOfLatestToast()));
        current.setText("asha123");
        activity.findViewById(R.id.button).performClick();
        Host.waitFor(activity::isFinishing);
        assertEquals("new1", host.api.state.getAsJsonArray("Users").get(0).getAsJsonObject().get("Password").getAsString());
    }
}
