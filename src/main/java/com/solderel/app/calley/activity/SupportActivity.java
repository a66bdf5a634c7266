/*
 * Sends a support message to the server and reports the server's reply. A tap on the button
 * rejects a blank message. Otherwise it builds a GET URL from ServiceHandler.URL_SUPPORT with the
 * session's user id and the URL-encoded text, and loads it with Ion. The callback toasts the
 * reply's Message and closes the screen only when StatusCode is "1".
 */
package com.solderel.app.calley.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.ion.Ion;
import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.customfonts.LightFontEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the user's message to support and shows the answer.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        SessionManagement sessionManagement = new SessionManagement(this);
        LightFontEditText message = findViewById(R.id.supportMessage);
        findViewById(R.id.backArrow).setOnClickListener(view -> finish());
        findViewById(R.id.button).setOnClickListener(view -> {
            // trim makes a message of only spaces count as empty, so only a toast is shown and no
            // request is sent.
            if (message.getText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.enter_message, Toast.LENGTH_SHORT).show();
                return;
            }
            String url;
            try {
                // URLEncoder turns spaces into "+" and escapes "&" and "=", so text such as
                // "a&b=c" cannot split into extra query parameters.
                url = ServiceHandler.URL_SUPPORT + "userid=" + sessionManagement.getUserId() + "&message="
                        + URLEncoder.encode(message.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
            Ion.with(this).load(url).asString().withResponse().setCallback((e, result) -> {
                // A failed request, or a reply without a body, stops here with the no_internet
                // toast.
                if (e != null || result == null || result.getResult() == null) {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(result.getResult());
                    // optString returns "" for a missing key, so a reply without Message shows an
                    // empty toast, and one without StatusCode leaves the screen open.
                    Toast.makeText(this, answer.optString("Message"), Toast.LENGTH_SHORT).show();
                    if (answer.optString("StatusCode").equals("1")) {
                        finish();
                    }
                } catch (JSONException e1) {
                    // Reached when the body is not a JSON object; the screen stays open.
                    Toast.makeText(this, R.string.exception_occ, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }
}
