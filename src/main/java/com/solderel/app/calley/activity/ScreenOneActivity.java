/*
 * Welcome screen that greets the user with the name from SessionManagement and offers three
 * actions. One button opens a video through ACTION_VIEW, another opens a WhatsApp help chat with a
 * prefilled message, and a third opens HomeActivity and closes this screen with finishAffinity.
 */
package com.solderel.app.calley.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.net.URLEncoder;

public class ScreenOneActivity extends AppCompatActivity {
    RobotoBold userName;
    SessionManagement sessionManagement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_one);
        sessionManagement = new SessionManagement(this);
        userName = findViewById(R.id.userName);
        userName.setText(getResources().getString(R.string.hi_)+" "+sessionManagement.getUserName());
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure, such as having no app that can view the link, is swallowed without
                // feedback.
                try{
                    String url =  "https://www.youtube.com/watch?v=R3Iv2Izi5yA";
                    Intent implicit = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(implicit);
                }catch (Exception e){

                }
            }
        });
        findViewById(R.id.movetohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScreenOneActivity.this, HomeActivity.class);
                startActivity(intent);
                // finishAffinity clears this screen and the ones under it in the task, so pressing
                // back from HomeActivity does not reopen it.
                ScreenOneActivity.this.finishAffinity();
            }
        });

        findViewById(R.id.whatsappHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String phone = "+15550100000";
                    // The message is URL-encoded so its spaces and "?" survive as a single query
                    // value. The whatsapp scheme resolves only when an app that handles it is
                    // installed.
                    String url = "whatsapp://send?phone=" + phone + "&text=" + URLEncoder.encode("I need help getting started?", "UTF-8");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(ScreenOneActivity.this, R.string.install_whats, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
