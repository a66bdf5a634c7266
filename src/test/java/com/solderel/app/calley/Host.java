package com.solderel.app.calley;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.koushikdutta.ion.Ion;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Test helpers: the API stand-in for each test, waiting on the main looper, and reading screens. */
public class Host extends ExternalResource {
    public ApiServer api;

    @Override
    protected void before() throws Throwable {
        api = new ApiServer(URI.create(ServiceHandler.BASE_URL).getPort(), Paths.get("stubs/api/seed.json"));
    }

    @Override
    protected void after() {
        api.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Ion answers arrive from its own thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        for (int turn = 1; ; turn++) {
            // Ion's event loop now and then misses its wake-up and waits for the next request:
            // give it one every half second
            if (turn % 25 == 0) Ion.getDefault(app()).getServer().post(() -> { });
            // a little clock each turn, so that layout frames run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seed's first user in as LoginScreenActivity does. */
    public static SessionManagement loggedIn() {
        SessionManagement session = new SessionManagement(app());
        session.saveLoginData("101", "Asha Rao", "asha@example.com", "B2B Personal", "5550100101");
        session.saveCheckPaidUser("No");
        session.saveUsertypeCheck("B2B Personal");
        session.setRedial("1");
        return session;
    }

    /** Presses OK on the newest alert, date or time picker dialog. */
    public static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
