package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.BankAepsResponse;
import com.lordafen.aepssdk.data.BankKt;
import com.lordafen.aepssdk.data.CaptureResponse;
import com.lordafen.aepssdk.data.DeviceInfo;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import in.gov.uidai.rdservice.RdService;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pid.SplitXML;

/** The rules the AEPS jobs rest on: bank list, RD service XML, SSL pinning switch. */
@RunWith(RobolectricTestRunner.class)
public class AepsRulesTest {

    @Test
    public void banksWithoutIinAreLeftOutAndTheIinIsTheBanksKey() {
        BankAepsResponse response = new Gson().fromJson("{\"status\":\"\",\"statuscode\":\"SUCCESS\",\"message\":\"\",\"data\":["
                + "{\"name\":\"State Bank of India\",\"iin\":\"607094\",\"ftype\":2},"
                + "{\"name\":\"Closed Bank\",\"iin\":\"NULL\",\"aepsEnabled\":false,\"ftype\":2}]}", BankAepsResponse.class);
        List<Bank> banks = BankKt.toBankList(response);
        assertEquals(1, banks.size());
        assertEquals("607094", banks.get(0).getBank_iin());
        assertEquals("607094", banks.get(0).getId());
        assertEquals("State Bank of India", banks.get(0).getBank_name());
        assertTrue(banks.get(0).is_down());
    }

    @Test
    public void pidAndDeviceInfoXmlAreRead() {
        Intent request = new Intent(RdService.CAPTURE).putExtra("PID_OPTIONS",
                "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" env=\"P\"/></PidOptions>");
        String pid = RdService.capture(request).getStringExtra("PID_DATA");
        CaptureResponse capture = new SplitXML().splitPidData(pid);
        assertEquals("0", capture.getErrCode());
        assertEquals("1", capture.getfCount());
        assertEquals("2", capture.getfType());
        assertEquals("2167435", capture.getSrno());
        assertEquals("X", capture.getPidDatatype());
        assertTrue(!capture.getSessionKey().isEmpty() && !capture.getHmac().isEmpty() && !capture.getPiddata().isEmpty());
        assertTrue(!SplitXML.getRawData(pid).contains("\n"));

        Intent info = RdService.info(true);
        DeviceInfo device = new SplitXML().splitDeviceInfo(info.getStringExtra("DEVICE_INFO"));
        assertEquals("MANTRA.MSIPL", device.getDpId());
        assertEquals("MFS100", device.getMi());
        assertEquals("READY", new SplitXML().splitRdServiceInfo(info.getStringExtra("RD_SERVICE_INFO")));
        assertNull(new SplitXML().splitRdServiceInfo("<RDService status=\"NOTREADY\"/>"));
        assertEquals("710", new SplitXML().splitPidData(RdService.capture(new Intent(RdService.CAPTURE))
                .getStringExtra("PID_DATA")).getErrCode());
    }

    @Test
    public void pinningOffPassesWithoutAnyCall() {
        app.provider.SslPinningProvider.Companion.init(RuntimeEnvironment.getApplication());
        assertTrue(app.provider.SslPinningProvider.Companion.getInstance().checkPinning(
                new SslPinningConfiguration(false, "127.0.0.1:9", Collections.singletonList(""))));
    }
}
