// Stand-in for a UIDAI registered-device (RD) fingerprint service app (Mantra, Morpho, ...), a device
// that can't be had here. The AEPS screens ask it through two intents: action
// in.gov.uidai.rdservice.fp.INFO (device info) and in.gov.uidai.rdservice.fp.CAPTURE (extra
// PID_OPTIONS, the PidOptions XML). This class builds the result Intents such an app answers, the way
// the code reads them: DEVICE_INFO and RD_SERVICE_INFO (or DNC / DNR when no device is connected or
// ready), and PID_DATA, a PidData XML built from the PID_OPTIONS it was given (the requested finger
// count and type, a session key, an HMAC and the encrypted block derived from the options). A request
// without valid PID_OPTIONS gets errCode 710 and no data. Tests hand the result back to the screen
// with shadowOf(activity).receiveResult(request, RESULT_OK, result).
package in.gov.uidai.rdservice;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RdService {

    public static final String INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    private static final String DEVICE_INFO = "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" rdsVer=\"1.0.8\""
            + " dc=\"76dfc7e4-6f4d-4a6d-9b39-6e4c2c5d4d21\" mi=\"MFS100\" mc=\"MIIEGDCCAwCgAwIBAgIEA\">"
            + "<additional_info><Param name=\"srno\" value=\"2167435\"/></additional_info></DeviceInfo>";

    private RdService() {
    }

    /** The answer to an INFO request: the device info and a READY RD service, or DNC when not connected. */
    public static Intent info(boolean connected) {
        Intent result = new Intent();
        if (!connected) {
            result.putExtra("DNC", "Device not connected");
            return result;
        }
        result.putExtra("DEVICE_INFO", DEVICE_INFO);
        result.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra RD service\">"
                + "<Interface id=\"CAPTURE\" path=\"" + CAPTURE + "\"/><Interface id=\"DEVICEINFO\" path=\"" + INFO + "\"/></RDService>");
        return result;
    }

    /** The answer to a CAPTURE request: PID_DATA built from its PID_OPTIONS. */
    public static Intent capture(Intent request) {
        String options = request.getStringExtra("PID_OPTIONS");
        Intent result = new Intent();
        String fCount = attr(options, "fCount");
        if (options == null || !options.contains("<PidOptions") || fCount == null) {
            result.putExtra("PID_DATA", "<PidData><Resp errCode=\"710\" errInfo=\"Missing or invalid PID_OPTIONS\" fCount=\"0\" fType=\"0\""
                    + " nmPoints=\"0\" qScore=\"0\"/></PidData>");
            return result;
        }
        String fType = attr(options, "fType");
        String block = Base64.getEncoder().encodeToString(sha256(options + System.nanoTime()));
        result.putExtra("PID_DATA", "<?xml version=\"1.0\"?>\n<PidData>\n"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + (fType == null ? "0" : fType)
                + "\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" nmPoints=\"38\" qScore=\"76\"/>\n"
                + DEVICE_INFO + "\n"
                + "<Skey ci=\"20291231\">" + Base64.getEncoder().encodeToString(sha256("skey" + block)) + "</Skey>\n"
                + "<Hmac>" + Base64.getEncoder().encodeToString(sha256("hmac" + block)) + "</Hmac>\n"
                + "<Data type=\"X\">" + block + "</Data>\n</PidData>");
        return result;
    }

    private static String attr(String xml, String name) {
        if (xml == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
