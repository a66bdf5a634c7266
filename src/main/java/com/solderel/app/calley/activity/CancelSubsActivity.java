/*
 * Subscription screen with two modes, chosen by whether the launching intent carries an "upgrade"
 * extra. In upgrade mode, a tap opens a payment page in an embedded WebView, keyed by the Base64
 * form of the user id. Otherwise it reads subscription state from SessionManagement. An empty
 * cancel date shows the active status and a cancel form whose reason radio buttons are built from
 * a server list; a set date shows the cancelled status and the stored reason. Tapping a reason
 * records its id and text in shared fields, which the cancel button checks and cancelSubscription
 * posts; success saves the new dates and reason to the session. Back, the up arrow, a successful
 * cancel and the help-article link all finish with result code 1111.
 */
package com.solderel.app.calley.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.customfonts.RobotoBold;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelSubsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag for the Log.d call that prints the cancel response.
     */
    public static final String TAG = "ABCD";
    LinearLayout cancelContent;
    RobotoBold currentStatus,activeDate,cancelledDate,subscriptionName,expiryOn,expiryOn2,cancelReason;
    EditText commnts;
    RadioGroup radioGroup;
    SessionManagement sessionManagement;
    ProgressBar progressBar;
    /**
     * Id and text of the reason radio button tapped last, filled by onClick. An empty desc means
     * no reason has been picked yet, and it blocks the cancel request.
     */
    String id="",desc="";
    MaterialCardView cancelledStatusCard;
    MaterialCardView upgradeContent;
    MaterialCardView upgradeClick;
    WebView webViewLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_subs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManagement=new SessionManagement(this);
        upgradeContent=findViewById(R.id.upgradeContent);
        cancelContent=findViewById(R.id.cancelContent);
        upgradeClick=findViewById(R.id.upgradeClick);
        webViewLoad=findViewById(R.id.webViewLoad);
        progressBar=findViewById(R.id.progressBar);
        radioGroup=findViewById(R.id.radioGroup);
        commnts=findViewById(R.id.commnts);
        activeDate=findViewById(R.id.activeDate);
        cancelledDate=findViewById(R.id.cancelledDate);
        subscriptionName=findViewById(R.id.subscriptionName);
        expiryOn=findViewById(R.id.expiryOn);
        expiryOn2=findViewById(R.id.expiryOn2);
        currentStatus=findViewById(R.id.currentStatus);
        cancelledStatusCard=findViewById(R.id.cancelledStatusCard);
        cancelReason=findViewById(R.id.cancelReason);
        getSupportActionBar().setTitle("Subscription");
        // Only the presence of the extra matters; its value is never read.
        if(getIntent().hasExtra("upgrade")){
            upgradeContent.setVisibility(View.VISIBLE);
            cancelContent.setVisibility(View.GONE);
            upgradeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upgradeContent.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    webViewLoad.setVisibility(View.VISIBLE);
                    try {
                        // The user id is turned into UTF-8 bytes and Base64-encoded before it goes
                        // into the uid query parameter. The checked encoding exception from
                        // getBytes is why this block sits in a try.
                        String base64 = Base64.encodeToString(sessionManagement.getUserId().getBytes("UTF-8"), Base64.DEFAULT);
                        webViewLoad.loadUrl("https://subscriptions.example/paypalsubscriptionsb2b.aspx?uid="+base64);
                        webViewLoad.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }
                            // Keeps every link inside this WebView by loading it here and
                            // returning true. The one help-article link is also opened through
                            // ACTION_VIEW and set as the result data with code 1111, and then the
                            // screen finishes.
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                webViewLoad.loadUrl(url);
                                if(url.equals("https://help.example/portal/en/kb/articles/setting-up-agent-account"))
                                {
                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        setResult(1111, i);
                                        startActivity(i);
                                        finish();
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The spinner is hidden both on finish and on error, so it does
                                // not stay up whichever way the page load ends.
                                progressBar.setVisibility(View.GONE);
                            }
                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view, request, error);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        webViewLoad.getSettings().setJavaScriptEnabled(true);
                        webViewLoad.setHorizontalScrollBarEnabled(false);
                    } catch (Exception e) {

                    }
                }
            });
        }else{
            // An empty stored cancel date is read as an active subscription: the reason list is
            // fetched and the cancel form is shown. Any other value shows the cancelled card with
            // the saved expiry date and reason.
            if(sessionManagement.getSubscriptionCancelDate().equals("")){
                getReasonList();
                activeDate.setText("Current subscription - Calley B2B Pro\n" +
                        "Expiring on - "+sessionManagement.getSubscriptionExpiryDate()+"\n" +
                        "Current Status - Active\n");
                subscriptionName.setText("Calley B2B Pro");
                expiryOn.setText(sessionManagement.getSubscriptionExpiryDate());
                currentStatus.setText("Active");
                cancelContent.setVisibility(View.VISIBLE);
                cancelledStatusCard.setVisibility(View.GONE);
            }else{
                cancelledDate.setText("Current subscription - Calley B2B Pro\n" +
                        "Expiring on - "+sessionManagement.getSubscriptionExpiryDate()+"\n" +
                        "Current Status - Cancelled\n"+
                        "Cancellation Reason - "+sessionManagement.getSubscriptionCancelReason()+"");
                cancelContent.setVisibility(View.GONE);
                expiryOn2.setText(sessionManagement.getSubscriptionExpiryDate());
                cancelReason.setText(sessionManagement.getSubscriptionCancelReason());
                cancelledStatusCard.setVisibility(View.VISIBLE);
            }
            // The upgrade card is hidden in both status branches.
            upgradeContent.setVisibility(View.GONE);
        }
        // This listener is set in every mode. Until a reason button is tapped, desc is empty, so a
        // tap only shows a prompt and nothing is sent.
        findViewById(R.id.canceclSubsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(desc.equals("")){
                    Toast.makeText(CancelSubsActivity.this, "Please select the cancelation reason to help us to provide you better service.", Toast.LENGTH_SHORT).show();
                }else{
                    cancelSubscription();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Sets code 1111 on back, matching the other exits, so the caller gets the same code
        // however the screen is left.
        setResult(1111, new Intent());
        super.onBackPressed();
    }
    /**
     * Fetches the reason list and adds one radio button per entry to radioGroup. The body is read
     * as a JSON object whose Data array holds objects with Id and CancelFeedbackDesc.
     */
    private void getReasonList(){
        progressBar.setVisibility(View.VISIBLE);
        Ion.with(this)
                .load(ServiceHandler.URL_CANCEL_REASON)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        progressBar.setVisibility(View.GONE);
                        if (e == null) {
                            if(s!=null && !s.equals("")){
                                try {
                                    JSONObject jsonObject=new JSONObject(s);
                                    JSONArray jsonArray=jsonObject.optJSONArray("Data");
                                    ArrayList<String> list=new ArrayList<>();
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1=jsonArray.optJSONObject(i);
                                        // Each entry is packed as "Id~Desc" and split apart again
                                        // below. For example, Id 3 with text Too costly gives
                                        // "3~Too costly", which becomes a button with id 3 and
                                        // that label. A description containing a further ~ keeps
                                        // only the part before it, so "4~a~b" shows "a".
                                        list.add(jsonObject1.optString("Id")+"~"+jsonObject1.optString("CancelFeedbackDesc"));
                                    }
                                    for(int i=0;i<list.size();i++){
                                        AppCompatRadioButton radioButton=new AppCompatRadioButton(CancelSubsActivity.this);
                                        // States and colors pair up by index: unchecked buttons
                                        // are tinted dark grey and checked ones rgb(242,81,112).
                                        // The minus sign on the attribute is how a ColorStateList
                                        // marks a state as absent.
                                        int[][] states = new int[][] {
                                                new int[] {-android.R.attr.state_checked}, // not checked
                                                new int[] {android.R.attr.state_checked}// checked

                                        };
                                        int[] colors = new int[] {
                                                Color.DKGRAY,
                                                Color.rgb(242,81,112)
                                        };
                                        ColorStateList colorStateList=new ColorStateList(states,colors);
                                        radioButton.setSupportButtonTintList(colorStateList);
                                        // The server Id becomes the view id, which is how onClick
                                        // gets it back. It must parse as an integer.
                                        radioButton.setId(Integer.parseInt(list.get(i).split("~")[0]));
                                        radioButton.setHighlightColor(getResources().getColor(R.color.colorPrimary));
                                        radioButton.setText(list.get(i).split("~")[1]);
                                        radioButton.setTextColor(Color.BLACK);
                                        // Every reason button reports its taps to the activity's
                                        // onClick.
                                        radioButton.setOnClickListener(CancelSubsActivity.this);
                                        radioGroup.addView(radioButton);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }else{
                            Toast.makeText(CancelSubsActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Only the reason buttons use this listener, which is why the cast to RadioButton holds. The
     * view id is turned back into the string id, so a button made from Id 3 stores id "3" and its
     * label as desc.
     */
    @Override
    public void onClick(View view) {
        id=""+view.getId();
        desc=((RadioButton)view).getText().toString();
    }
    /**
     * Posts the cancel request, built from the user id, the picked reason, the typed comments, an
     * empty SubscriptionId and the device type. On StatusCode "1" it stores the returned
     * ExpiryDate, CancelDate and Reason in the session and finishes with code 1111. Any other code
     * shows an error toast and keeps the screen open.
     */
    private void cancelSubscription(){
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("UserId",sessionManagement.getUserId());
            jsonObject.put("FeedBackTypeId",id);
            jsonObject.put("FeedBackTypeDesc",desc);
            jsonObject.put("Comments",commnts.getText().toString());
            jsonObject.put("SubscriptionId","");
            jsonObject.put("DeviceType","Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ion's setJsonObjectBody takes a Gson JsonObject, so the org.json object is turned into
        // text and parsed again into one.
        JsonParser jsonParser = new JsonParser();
        JsonObject gsonObject = (JsonObject) jsonParser.parse(jsonObject.toString());
        Ion.with(this)
                .load(ServiceHandler.URL_CANCEL_SUBSCRIPTION)
                .setJsonObjectBody(gsonObject)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        // The spinner is hidden first, so every outcome, failure included, clears
                        // it.
                        progressBar.setVisibility(View.GONE);
                        if (e == null) {
                            if(s!=null && !s.equals("")){
                                try {
                                    JSONObject jsonObject=new JSONObject(s);
                                    Log.d(TAG, "onCompleted: "+jsonObject);
                                    if(jsonObject.optString("StatusCode").equals("1")){
                                        Toast.makeText(CancelSubsActivity.this, "Cancellation is successfully done.", Toast.LENGTH_SHORT).show();
                                        sessionManagement.setSubscriptionExpiryDate(jsonObject.optString("ExpiryDate"));
                                        // A non-empty CancelDate saved here makes the next opening
                                        // of this screen take the cancelled branch.
                                        sessionManagement.setSubscriptionCancelDate(jsonObject.optString("CancelDate"));
                                        sessionManagement.setSubscriptionReason(jsonObject.optString("Reason"));
                                        Intent intentResult=new Intent();
                                        setResult(1111, intentResult);
                                        finish();
                                    }else{
                                        Toast.makeText(CancelSubsActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }else{
                            Toast.makeText(CancelSubsActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * The up arrow finishes with code 1111, as back does; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(1111, new Intent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
