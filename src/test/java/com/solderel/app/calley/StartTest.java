/*
 * Robolectric tests of how the app starts: SplashActivity, set up in a simulated Android runtime,
 * must choose its next activity from the login state and an optional "tagValue" extra, and the
 * RobotoBold view in lang_select_view must carry its own typeface once inflated.
 */
package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.activity.LanguageSelectionActivity;
import com.solderel.app.calley.activity.NotificationActivity;
import com.solderel.app.calley.activity.SplashActivity;
import com.solderel.app.calley.customfonts.RobotoBold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashSendsANewUserToTheLanguageScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Work posted with a delay on the paused main looper runs only when its clock is advanced,
        // so without this the splash would not yet have started any activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LanguageSelectionActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashSendsALoggedInUserHomeOrToNotifications() {
        Host.loggedIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // After the same Host.loggedIn() call, a tagValue of "1" is expected to lead to
        // NotificationActivity instead of HomeActivity.
        Robolectric.buildActivity(SplashActivity.class, new android.content.Intent().putExtra("tagValue", "1")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(NotificationActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void robotoBoldInflatesWithItsFont() {
        // The parent only lets inflate resolve layout params, because attachToRoot is false.
        FrameLayout parent = new FrameLayout(Host.app());
        RobotoBold name = LayoutInflater.from(Host.app()).inflate(R.layout.lang_select_view, parent, false).findViewById(R.id.langName);
        // Passes only if RobotoBold replaced the platform default font while being inflated.
        assertTrue(name.getTypeface() != null && name.getTypeface() != Typeface.DEFAULT);
    }
}
