/*
 * Routes NFC tag intents to one activity while it is in front. The constructor gets the device's
 * default NFC adapter and builds a PendingIntent aimed at the same activity class. enableDispatch
 * and disableDispatch register or drop that intent with the adapter, and Android requires them to
 * run from onResume and before onPause returns. Both do nothing when getDefaultAdapter returned
 * null on a device without NFC.
 */
package com.cashfree.pg.ui.hidden.checkout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;

public class NfcForegroundHelper {


    /**
     * Shared by every instance; covers the tech, tag and NDEF discovery actions, so any of those
     * tag events is routed to the activity.
     */
    public static final IntentFilter[] techFilters = new IntentFilter[]{
        (new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)),
        (new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)),
        (new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)),
    };

    public final NfcAdapter nfcAdapter;
    public final Activity activity;

    public PendingIntent pendingIntent = null;

    public NfcForegroundHelper(Activity activity) {
        this.activity = activity;
        // Null on devices without NFC hardware, which is why both dispatch methods check it first.
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);

        // From Android 12 (S) a PendingIntent must declare its mutability; it is mutable so the
        // system can add the tag extras. SINGLE_TOP hands the intent to the running instance
        // through onNewIntent instead of starting a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }

    }

    public void disableDispatch() {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    public void enableDispatch() {
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, techFilters, null);
        }
    }

}
