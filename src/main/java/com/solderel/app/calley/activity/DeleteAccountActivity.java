/*
 * Shows the account-deletion screen. A confirmation dialog comes first, then a network check, and
 * only when the device is online does deleteAccountApiCall post the current user id to the delete
 * endpoint. The asynchronous Ion callback dismisses the shared blocking ProgressDialog and
 * branches on the server's StatusCode, clearing the local CallDialerDB and ending the session on
 * success. The SessionManagement and CallDialerDB fields are set in onCreate before any button
 * listener can fire, and the callback relies on both.
 */
package com.solderel.app.calley.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solderel.app.calley.CallDialerDB;
import com.solderel.app.calley.ConnectionDetector;
import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.victor.loading.rotate.RotateLoading;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountActivity extends AppCompatActivity {

    RelativeLayout verifyUi;
    public CallDialerDB dbConnecton;
    RotateLoading rotateloading;
    SessionManagement sessionManagement;
    private ConnectionDetector connectionDetector;
    ScrollView scrollView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);


        // One builder is shared by every tap on the delete button. Each tap resets its message,
        // title and both buttons, then creates a fresh AlertDialog, so each new listener replaces
        // the one set by the previous tap.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);


        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hands the address to whatever app handles ACTION_VIEW. The catch keeps the
                    // screen alive when no such app is installed, and the tap then does nothing.
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://youtu.be/fhCnE8oVpeE?si=h9d1qKFb2wb6CgPj"));
                    startActivity(viewIntent);
                } catch (Exception e) {

                }
            }
        });


        sessionManagement = new SessionManagement(DeleteAccountActivity.this);

        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        dbConnecton = new CallDialerDB(this);



        // It cannot be dismissed by back or by an outside touch, so the screen stays blocked until
        // the request callback dismisses it.
        progressDialog = new ProgressDialog(DeleteAccountActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);


        findViewById(R.id.movetohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setMessage("Are you sure you want to delete your account?");
                dialog.setTitle("Delete Account");
                dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which){

                                // The connectivity check runs only after YES is chosen. When
                                // offline, no request is sent and the progress dialog is never
                                // shown.
                                if(ConnectionDetector.isConnected(DeleteAccountActivity.this)){
                                    deleteAccountApiCall();
                                }else{
                                Toast.makeText(DeleteAccountActivity.this, R.string.no_internet,
                                        Toast.LENGTH_SHORT).show();
                            }


                            }
                        });


                // The empty handler is enough because AlertDialog buttons dismiss the dialog on
                // their own, so cancel just closes it with nothing changed.
                dialog.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                AlertDialog alertDialog2 = dialog.create();
                alertDialog2.show();

            }
        });



    }

    private void deleteAccountApiCall() {
        progressDialog.setMessage("Loading data...");
        progressDialog.show();


        String urlVerify ;

     // The user id goes into the query string here and into the JSON body below, so the server
     // receives it in both places.
     try {
         urlVerify = ServiceHandler.URL_DELETE_ACCOUNT+"userid="+sessionManagement.getUserId();
     }catch (Exception e){
         e.printStackTrace();
        urlVerify ="";
     }


        JSONObject user = new JSONObject();

        try {
            user.put("userid", sessionManagement.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // The org.json text is re-parsed into a Gson JsonObject because Ion's setJsonObjectBody
        // takes the Gson type. The body sent is a single userid field.
        JsonObject json = (JsonObject) new JsonParser().parse(user.toString());
        Ion.with(DeleteAccountActivity.this)
                .load(urlVerify)
                .setJsonObjectBody(json)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Dismissing first means every branch below, success or failure, releases
                        // the blocking dialog.
                        progressDialog.dismiss();
                        if (e == null) {
                            if (result != null && !result.equals("")) {

                                try {
                                    JSONObject jsonObject = new JSONObject(result.getResult());

                                    // A missing or unrecognised StatusCode matches neither branch,
                                    // so the screen stays as it is and shows no message.
                                    String statusCode = jsonObject.optString("StatusCode");
                                    if (statusCode.equals("1")) {
                                    try {
                                        // The local database is cleared before the session is
                                        // logged out. A SQLException from clear skips logoutUser,
                                        // so the user stays signed in with the local data already
                                        // wiped.
                                        dbConnecton.clear();
                                        sessionManagement.logoutUser("");
                                    } catch (SQLException e1) {
                                        e1.printStackTrace();
                                    }
                                    } else if(statusCode.equals("3")) {
                                        Toast.makeText(DeleteAccountActivity.this, "Teams User cannot be deleted.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(DeleteAccountActivity.this, R.string.exception_occ, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(DeleteAccountActivity.this, R.string.not_able, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any Ion exception lands here, not only a lost connection, and each
                            // one is reported with the no-internet message.
                            Toast.makeText(DeleteAccountActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    }
