package pid;

import com.lordafen.aepssdk.data.CaptureResponse;
import com.lordafen.aepssdk.data.DeviceInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;

import logging.ErrorLogger;

/**
 * Reads the XML answers of a UIDAI RD service: the PID data of a capture (PID_DATA), the device
 * info (DEVICE_INFO) and the RD service info (RD_SERVICE_INFO).
 */
public class SplitXML {

    public static final String TAG = "SplitXML";

    /**
     * The capture's PID data: Resp (errCode, errInfo, counts, nmPoints, qScore), DeviceInfo
     * (dpId, rdsId, rdsVer, dc, mi, mc and the srno param), Skey (ci + session key), Hmac and Data.
     * Null when there is no XML or it can't be read.
     */
    public CaptureResponse splitPidData(String xml) {
        // Null, blank or unreadable XML gives null, not an empty response.
        Element root = parse(xml);
        if (root == null) {
            return null;
        }
        CaptureResponse response = new CaptureResponse();
        // first() searches all descendants, so the first Resp at any depth is used.
        Element resp = first(root, "Resp");
        if (resp != null) {
            // attr gives null for a missing attribute, so any of these setters may get null.
            response.setErrCode(attr(resp, "errCode"));
            response.setErrInfo(attr(resp, "errInfo"));
            response.setfCount(attr(resp, "fCount"));
            response.setfType(attr(resp, "fType"));
            response.setiCount(attr(resp, "iCount"));
            response.setiType(attr(resp, "iType"));
            response.setpCount(attr(resp, "pCount"));
            response.setpType(attr(resp, "pType"));
            response.setNmPoints(attr(resp, "nmPoints"));
            response.setqScore(attr(resp, "qScore"));
        }
        Element device = first(root, "DeviceInfo");
        if (device != null) {
            response.setDpID(attr(device, "dpId"));
            response.setRdsID(attr(device, "rdsId"));
            response.setRdsVer(attr(device, "rdsVer"));
            response.setDc(attr(device, "dc"));
            response.setMi(attr(device, "mi"));
            response.setMc(attr(device, "mc"));
            // Params at any depth under DeviceInfo. The name match ignores case, and if several
            // srno params exist the last one wins.
            NodeList params = device.getElementsByTagName("Param");
            for (int i = 0; i < params.getLength(); i++) {
                Element param = (Element) params.item(i);
                if ("srno".equalsIgnoreCase(attr(param, "name"))) {
                    response.setSrno(attr(param, "value"));
                }
            }
        }
        Element skey = first(root, "Skey");
        if (skey != null) {
            response.setCi(attr(skey, "ci"));
            // The text is trimmed, so line breaks and indentation around the key are dropped.
            response.setSessionKey(skey.getTextContent().trim());
        }
        Element hmac = first(root, "Hmac");
        if (hmac != null) {
            response.setHmac(hmac.getTextContent().trim());
        }
        Element data = first(root, "Data");
        if (data != null) {
            response.setPidDatatype(attr(data, "type"));
            response.setPiddata(data.getTextContent().trim());
        }
        return response;
    }

    /** The PID XML as it is sent to the server: on one line, without the line breaks. */
    public static String getRawData(String xml) {
        // Null gives "" rather than null.
        if (xml == null) {
            return "";
        }
        // Only CR and LF are removed, and spaces and tabs stay. For example "<a>\r\n <b/>\n</a>"
        // becomes "<a> <b/></a>".
        return xml.replace("\r", "").replace("\n", "").trim();
    }

    /** The RD service status ("READY") when the RD service info says it is ready, otherwise null. */
    public String splitRdServiceInfo(String xml) {
        Element root = parse(xml);
        if (root == null) {
            return null;
        }
        String status = attr(root, "status");
        // The status is returned as written, so "Ready" stays "Ready". Another status or a missing
        // attribute gives null.
        return "READY".equalsIgnoreCase(status) ? status : null;
    }

    /** The device info (dpId, rdsId, rdsVer, dc, mi, mc); null when it can't be read. */
    public DeviceInfo splitDeviceInfo(String xml) {
        Element root = parse(xml);
        if (root == null) {
            return null;
        }
        // Accepts DeviceInfo as the root element or nested anywhere below it.
        Element device = "DeviceInfo".equals(root.getTagName()) ? root : first(root, "DeviceInfo");
        if (device == null) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDpId(attr(device, "dpId"));
        deviceInfo.setRdsId(attr(device, "rdsId"));
        deviceInfo.setRdsVer(attr(device, "rdsVer"));
        deviceInfo.setDc(attr(device, "dc"));
        deviceInfo.setMi(attr(device, "mi"));
        deviceInfo.setMc(attr(device, "mc"));
        return deviceInfo;
    }

    private static Element parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // setFeature throws ParserConfigurationException when the parser lacks the
                // feature. Entity references are then left unexpanded instead.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException unsupported) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Every external entity or DTD resolves to empty input, so nothing is loaded from its
            // system id.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document document = builder.parse(new InputSource(new StringReader(xml.trim())));
            return document.getDocumentElement();
        } catch (Exception e) {
            // Errors are logged and swallowed, and the callers see null.
            ErrorLogger.getInstance().logException(e);
            return null;
        }
    }

    private static Element first(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    private static String attr(Element element, String name) {
        // getAttribute returns "" for a missing attribute. hasAttribute turns that into null, so
        // "" means the attribute is present but empty.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
