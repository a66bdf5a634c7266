/*
 * Tests the path from first launch to the home screen: language choice, walkthrough, login,
 * welcome screen and the permission gate. The Host rule starts a local ApiServer before each test,
 * on BASE_URL's port and filled from the seed file, and stops it afterwards, so logins reach real
 * HTTP handlers. Server replies arrive on Ion's thread, so any step that waits on the network goes
 * through Host.waitFor. Screens are checked by the intent each one starts next.
 */
package com.solderel.app.calley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.activity.InitViewpagerActivity;
import com.solderel.app.calley.activity.LanguageSelectionActivity;
import com.solderel.app.calley.activity.LoginScreenActivity;
import com.solderel.app.calley.activity.PermissionActivity;
import com.solderel.app.calley.activity.PermissionDisclosureActivity;
import com.solderel.app.calley.activity.ScreenOneActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @Rule
    public Host host = new Host();

    /**
     * This fails with a NullPointerException if no activity was started, so it also asserts that a
     * start happened.
     */
    static String startedClass() {
        return Host.nextStarted().getComponent().getClassName();
    }

    @Test
    public void theTickMovesAndTheChosenLanguageIsSavedAndApplied() {
        LanguageSelectionActivity activity = Host.start(LanguageSelectionActivity.class, new Intent());
        RecyclerView languages = activity.findViewById(R.id.languageRecycler);
        // The click goes to the name inside the third row. The idle lets the adapter rebind so the
        // tick can move.
        languages.getChildAt(2).findViewById(R.id.langName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tick must move, not be copied: row 2 shows it and row 0, which held it before, hides
        // it.
        assertEquals(View.VISIBLE, languages.getChildAt(2).findViewById(R.id.selectedImg).getVisibility());
        assertEquals(View.GONE, languages.getChildAt(0).findViewById(R.id.selectedImg).getVisibility());
        activity.findViewById(R.id.selectClick).performClick();
        assertEquals("fr", new SessionManagement(activity).getLangauage());
        // Saving "fr" must also switch the running configuration's locale, not just the stored
        // preference.
        assertEquals(Locale.FRENCH.getLanguage(), activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(LoginScreenActivity.class.getName(), startedClass());

        // With checkFrom "1" the same button goes to the home screen instead of login. This is the
        // extra that settings sends when it opens this screen.
        Host.start(LanguageSelectionActivity.class, new Intent().putExtra("checkFrom", "1")).findViewById(R.id.selectClick).performClick();
        assertEquals(HomeActivity.class.getName(), startedClass());
    }

    @Test
    public void theWalkthroughLeadsToLogin() {
        InitViewpagerActivity walkthrough = Host.start(InitViewpagerActivity.class, new Intent());
        assertEquals(3, ((ViewPager) walkthrough.findViewById(R.id.pager)).getAdapter().getCount());
        walkthrough.findViewById(R.id.button).performClick();
        assertEquals(LoginScreenActivity.class.getName(), startedClass());
    }

    /**
     * The fields are filled and submitted without waiting. Callers must wait for the reply
     * themselves, because it comes from another thread.
     */
    static LoginScreenActivity login(String email, String password) {
        LoginScreenActivity activity = Host.start(LoginScreenActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.loginEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.loginPassword)).setText(password);
        activity.findViewById(R.id.button).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsReachTheWelcomeScreenWithTheSessionSaved() {
        LoginScreenActivity activity = login("asha@example.com", "asha123");
        // The screen finishes only after the server's answer, so the test waits for that before
        // reading the session.
        Host.waitFor(activity::isFinishing);
        assertEquals(ScreenOneActivity.class.getName(), startedClass());
        SessionManagement session = new SessionManagement(activity);
        // The session must hold the seeded first user's data: login flag "1", user id "101",
        // unpaid, the same user type, the expiry date from the server and redial on.
        assertEquals("1", session.isLgin());
        assertEquals("101", session.getUserId());
        assertEquals("No", session.checkPaidUnpaid());
        assertEquals("B2B Personal", session.getUserTypeCheck());
        assertEquals("2027-06-30", session.getSubscriptionExpiryDate());
        assertEquals("1", session.getRedial());
    }

    @Test
    public void aWrongPasswordOrEmptyFieldStaysOnTheLoginScreen() {
        // Empty fields are refused on the device with a toast, before any request is sent.
        LoginScreenActivity activity = login("", "");
        assertEquals(activity.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());
        activity = login("asha@example.com", "nope");
        // The wrong-password message comes from the server. The screen stays open and the login
        // flag stays "0".
        Host.waitFor(() -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        assertEquals("0", new SessionManagement(activity).isLgin());
    }

    @Test
    public void theWelcomeScreenGreetsTheUserAndLeadsHome() {
        // Host.loggedIn fills the session directly, so the welcome screen needs no server call to
        // show the name.
        Host.loggedIn();
        ScreenOneActivity activity = Host.start(ScreenOneActivity.class, new Intent());
        assertEquals("Hi Asha Rao", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        activity.findViewById(R.id.movetohome).performClick();
        assertEquals(HomeActivity.class.getName(), startedClass());
    }

    @Test
    public void homeAsksForThePermissionsItLacksAndTheOnboardingLeadsBackOnlyWithAllHeld() {
        Host.loggedIn();
        // Without the call log, phone state and overlay grants, home sends the user to the
        // disclosure screen first.
        Host.start(HomeActivity.class, new Intent());
        assertEquals(PermissionDisclosureActivity.class.getName(), startedClass());
        Host.start(PermissionDisclosureActivity.class, new Intent()).findViewById(R.id.proceedpermission).performClick();
        assertEquals(PermissionActivity.class.getName(), startedClass());

        PermissionActivity permissions = Host.start(PermissionActivity.class, new Intent());
        permissions.findViewById(R.id.movetohome).performClick();
        assertEquals(permissions.getString(R.string.all_permissin), ShadowToast.getTextOfLatestToast());
        // With a permission missing, the home button shows the toast and starts nothing.
        assertEquals(null, Host.nextStarted());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // The popup control is pressed after the grants and before the home button.
        permissions.findViewById(R.id.popup).performClick();
        permissions.findViewById(R.id.movetohome).performClick();
        assertEquals(HomeActivity.class.getName(), startedClass());
    }
}
