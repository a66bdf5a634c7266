/*
 * Shows a disclosure screen before any permission is requested. Its proceed button opens
 * PermissionActivity and closes this screen with finishAffinity, so pressing back on the
 * permission screen does not return to the disclosure.
 */
package com.solderel.app.calley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solderel.app.calley.R;

public class PermissionDisclosureActivity extends AppCompatActivity {
    private static final String TAG = "TAG_PERMISSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_disclosure);
        findViewById(R.id.proceedpermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PermissionDisclosureActivity.this, PermissionActivity.class);
                startActivity(intent);
                PermissionDisclosureActivity.this.finishAffinity();
            }
        });
    }
}
