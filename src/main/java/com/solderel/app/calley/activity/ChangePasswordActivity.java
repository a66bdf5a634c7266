/*
 * Change-password form. A submit tap runs validateValue over the three fields, and only if it
 * passes does it show the spinner and call newPasswrdApi with the current and new passwords.
 * newPasswrdApi posts the user id and both passwords as JSON and reacts to StatusCode, closing the
 * screen on "1". Two other controls close the screen or open SupportActivity.
 */
package com.solderel.app.calley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.victor.loading.rotate.RotateLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    private TextInputEditText cnfrm_pass, new_pass;
    private TextInputEditText current_pass;
    RotateLoading rotateloading;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        sessionManagement = new SessionManagement(this);
        cnfrm_pass=findViewById(R.id.cnfrm_pass);
        new_pass=findViewById(R.id.new_pass);
        rotateloading=findViewById(R.id.rotateloading);
        current_pass=findViewById(R.id.current_pass);
        findViewById(R.id.fsdfs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateValue())
                {
                    // The spinner starts only after validation passes, so a rejected form never
                    // leaves it running.
                    rotateloading.setVisibility(View.VISIBLE);
                    rotateloading.start();
                    // The confirm value is not sent; it only serves the match check.
                    newPasswrdApi(current_pass.getText().toString(), new_pass.getText().toString());
                }
            }
        });
        findViewById(R.id.helpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChangePasswordActivity.this,SupportActivity.class));
            }
        });
    }
    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false.
     * Current, new and confirm must each be non-empty, and then new and confirm must match
     * exactly. For example, filled fields with new "abc" and confirm "abd" reach the last check
     * and fail. Text is not trimmed, so a space-only entry counts as filled and "abc " does not
     * match "abc".
     */
    private boolean validateValue() {
        if(current_pass.getText().toString().equals(""))
        {
            Toast.makeText(ChangePasswordActivity.this, "Please enter current password", Toast.LENGTH_SHORT).show();
            return false;
        }else if(new_pass.getText().toString().equals(""))
        {
            Toast.makeText(ChangePasswordActivity.this, "Please enter new password", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(cnfrm_pass.getText().toString().equals(""))
        {
            Toast.makeText(ChangePasswordActivity.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(!new_pass.getText().toString().equals(cnfrm_pass.getText().toString()))
        {
            Toast.makeText(ChangePasswordActivity.this, "New Password and Confirm Password should match", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }
    private void newPasswrdApi(String old , String newP)
    {
        // The passwords go in a POST body, so they stay out of the URL and the logs that keep it.
        JsonObject body = new JsonObject();
        body.addProperty("uId", sessionManagement.getUserId());
        body.addProperty("oldPass", old);
        body.addProperty("newPass", newP);
        Ion.with(this)
                .load(ServiceHandler.URL_CHANGE_PASSWORD)
                .setJsonObjectBody(body)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Stopping the spinner first means every outcome, error included, clears
                        // it.
                        rotateloading.setVisibility(View.GONE);
                        rotateloading.stop();
                        if (e == null) {
                            if(result!=null && !result.equals(""))
                            {
                                try {
                                    JSONObject jsonObject=new JSONObject(result.getResult());
                                    // Only StatusCode "1" counts as success; every other code is
                                    // reported as a wrong current password.
                                    if(jsonObject.optString("StatusCode").equals("1"))
                                    {
                                        Toast.makeText(ChangePasswordActivity.this, "Please check your mail address for updated password", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                    else{
                                        Toast.makeText(ChangePasswordActivity.this, "Please provide the correct current password", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    Toast.makeText(ChangePasswordActivity.this, "Exception occurred", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                Toast.makeText(ChangePasswordActivity.this, "Not able to reach to server right now", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            // A failed request, where e is non-null, gets the same
                            // unreachable-server message as a missing reply.
                            Toast.makeText(ChangePasswordActivity.this, "Not able to reach to server right now", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
