package com.solderel.app.calley;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Receives the phone state. When a call ends (the state goes back to idle) it records the event
 * and tells AutoDialActivity through "com.amp.CALLEVENT", sent to this app alone.
 */
public class CallStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            new SessionManagement(context).setCallRcvrEvent(true);
            context.sendBroadcast(new Intent("com.amp.CALLEVENT").setPackage(context.getPackageName()));
        }
    }
}
