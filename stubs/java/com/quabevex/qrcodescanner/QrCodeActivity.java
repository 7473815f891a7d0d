// Stand-in for the camera QR code scanner screen (QrCodeActivity of the QrCodeScanner library that the
// app bundles under com.quabevex.qrcodescanner; its source is not in the app and there is no
// camera on this machine).
//
// It answers the way the scanner answers ScanPayActivity: the decoded text as the "got_qr_scan_relult"
// extra of a RESULT_OK result. The text is what the caller hands over in the "scanned_text" extra;
// without it nothing was decoded, so it answers RESULT_CANCELED with "error_decoding_image" set.
package com.quabevex.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QrCodeActivity extends Activity {

    public static final String EXTRA_SCANNED_TEXT = "scanned_text";
    public static final String SCAN_RESULT_KEY = "got_qr_scan_relult";
    public static final String DECODE_ERROR_KEY = "error_decoding_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCANNED_TEXT);
        Intent data = new Intent();
        if (text != null && text.length() > 0) {
            data.putExtra(SCAN_RESULT_KEY, text);
            setResult(RESULT_OK, data);
        } else {
            data.putExtra(DECODE_ERROR_KEY, "No QR code could be decoded");
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
