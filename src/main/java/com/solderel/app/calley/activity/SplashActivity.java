/*
 * Plays a bundled splash video full screen, then after 3000 ms routes the user according to the
 * session kept by SessionManagement. A logged-in user gets the stored language applied to the
 * locale and is sent to NotificationActivity or HomeActivity, with extras from the launching
 * intent passed on. Anyone else goes to LanguageSelectionActivity with the task cleared. The
 * delayed routing is posted on the shared handler, which onDestroy clears.
 */
package com.solderel.app.calley.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    SessionManagement sessionManagement;
    Intent myIntent;
    Space space;
    /**
     * Created with the activity on the main thread, so the delayed route runs on the UI thread and
     * can start activities.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        sessionManagement = new SessionManagement(SplashActivity.this);
        VideoView videoView=findViewById(R.id.videoview);
        space=findViewById(R.id.fsdfdsf);

        videoView.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.splashscreen));
        // The VideoView draws on its own surface, and this puts that surface above the window
        // content.
        videoView.setZOrderOnTop(true);
        videoView.start();

        // The delay is fixed and does not wait for the video to finish.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Only the exact string "1" counts as logged in; any other value leads to language
                // selection.
                if (sessionManagement.isLgin().equals("1")) {
                    Log.d("ContentValues", "run: isLogin1");

                    // With no stored language the device locale is kept; otherwise it becomes both
                    // the process default and this activity's resource configuration before the
                    // next screen starts.
                    if (!sessionManagement.getLangauage().equals("")){
                        String languageToLoad = sessionManagement.getLangauage();  // your language
                        Locale locale = new Locale(languageToLoad);
                        Locale.setDefault(locale);
                        Resources resources =SplashActivity.this.getResources();
                        Configuration configuration = resources.getConfiguration();
                        configuration.setLocale(locale);
                        resources.updateConfiguration(configuration,resources.getDisplayMetrics());

                    }

                    if (getIntent().hasExtra("tagValue")){
                        // A tagValue of "1" opens the notification screen and passes the flag on;
                        // any other tagValue falls back to HomeActivity.
                        if (getIntent().getStringExtra("tagValue").equals("1")){
                            myIntent = new Intent(SplashActivity.this, NotificationActivity.class);
                            myIntent.putExtra("tagValue","1");
                        }else {
                            myIntent = new Intent(SplashActivity.this, HomeActivity.class);
                            // On this path six notification extras are forwarded, numberId and
                            // inputnote included.
                            if (getIntent().hasExtra("userData")){
                                myIntent.putExtra("userData", getIntent().getStringExtra("userData"));
                                myIntent.putExtra("timeValue", getIntent().getStringExtra("timeValue"));
                                myIntent.putExtra("noteValue", getIntent().getStringExtra("noteValue"));
                                myIntent.putExtra("notificationId", getIntent().getStringExtra("notificationId"));
                                myIntent.putExtra("numberId", getIntent().getStringExtra("numberId"));
                                myIntent.putExtra("inputnote", getIntent().getStringExtra("inputnote"));
                            }
                        }
                    }else {
                        myIntent = new Intent(SplashActivity.this, HomeActivity.class);
                        // Without tagValue only four extras are forwarded; numberId and inputnote
                        // are not passed.
                        if (getIntent().hasExtra("userData")){
                            myIntent.putExtra("userData", getIntent().getStringExtra("userData"));
                            myIntent.putExtra("timeValue", getIntent().getStringExtra("timeValue"));
                            myIntent.putExtra("noteValue", getIntent().getStringExtra("noteValue"));
                            myIntent.putExtra("notificationId", getIntent().getStringExtra("notificationId"));
                        }
                    }
                    startActivity(myIntent);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    SplashActivity.this.finish();
                } else {
                    Intent i = new Intent(SplashActivity.this, LanguageSelectionActivity.class);
                    startActivity(i);
                    // Clears this activity and those below it in the task, leaving language
                    // selection as the root.
                    finishAffinity();
                    // Called after startActivity so the fade replaces the default transition.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its 3 s routes nowhere.
        handler.removeCallbacksAndMessages(null);
    }
}
