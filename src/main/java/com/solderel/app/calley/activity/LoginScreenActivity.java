/*
 * Checks that both fields are filled, sends the e-mail and password URL-encoded as query
 * parameters of a login request, and on StatusCode "1" copies the user's id, name, type, plan,
 * subscription and redial values into the session. It then opens ScreenOneActivity and closes this
 * task's activities. A refused login shows the server's Message, a failed request a no-internet
 * toast, and a reply that is not JSON an error toast, all staying on this screen.
 */
package com.solderel.app.calley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.ion.Ion;
import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.customfonts.LightFontEditText;
import com.victor.loading.rotate.RotateLoading;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Logs the user in with e-mail and password, keeps what the other screens read, and goes on to
 * the welcome screen.
 */
public class LoginScreenActivity extends AppCompatActivity {

    LightFontEditText email, password;
    RotateLoading rotateloading;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        sessionManagement = new SessionManagement(this);
        email = findViewById(R.id.loginEmail);
        password = findViewById(R.id.loginPassword);
        rotateloading = findViewById(R.id.rotateloading);

        findViewById(R.id.button).setOnClickListener(view -> {
            // The e-mail is checked after trimming and the password as typed, so a password of
            // spaces passes and is sent unchanged.
            if (email.getText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.enter_email, Toast.LENGTH_SHORT).show();
            } else if (password.getText().toString().equals("")) {
                Toast.makeText(this, R.string.enter_password, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Encoding keeps & or = inside the values from splitting the query; UTF-8 is
                    // always supported, so the catch is not reached in practice.
                    login(URLEncoder.encode(email.getText().toString().trim(), "UTF-8"), URLEncoder.encode(password.getText().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void login(String mail, String pass) {
        rotateloading.setVisibility(View.VISIBLE);
        rotateloading.start();
        Ion.with(this).load(ServiceHandler.URL_USER_LOGIN + "email=" + mail + "&password=" + pass).asString().withResponse()
                .setCallback((e, result) -> {
                    // The spinner stops before any branch, so it ends on every outcome.
                    rotateloading.setVisibility(View.GONE);
                    rotateloading.stop();
                    if (e != null || result == null || result.getResult() == null) {
                        Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject user = new JSONObject(result.getResult());
                        if (!user.optString("StatusCode").equals("1")) {
                            Toast.makeText(this, user.optString("Message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each value comes from optString, so a missing field is stored as "".
                        sessionManagement.saveLoginData(user.optString("UserId"), user.optString("Name"), user.optString("Email"),
                                user.optString("UserType"), user.optString("Mobile"));
                        sessionManagement.saveCheckPaidUser(user.optString("IsPaid"));
                        // UserType is stored twice: with the login data and as the value
                        // HomeActivity compares with "B2B Personal".
                        sessionManagement.saveUsertypeCheck(user.optString("UserType"));
                        sessionManagement.setParentEmail(user.optString("ParentEmail"));
                        sessionManagement.setPlanTemp(user.optString("Plan"));
                        sessionManagement.setSubscriptionExpiryDate(user.optString("ExpiryDate"));
                        sessionManagement.setSubscriptionCancelDate(user.optString("CancelDate"));
                        sessionManagement.setSubscriptionReason(user.optString("Reason"));
                        sessionManagement.setRedial(user.optString("Redial"));
                        startActivity(new Intent(this, ScreenOneActivity.class));
                        // finishAffinity closes the activities below, so back from the next screen
                        // does not return to login.
                        finishAffinity();
                    } catch (JSONException e1) {
                        Toast.makeText(this, R.string.exception_occ, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
