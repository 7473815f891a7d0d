package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A user account of the stand-in backend (see StandInBackend). Read from data.json by Gson (field
 * names = JSON keys) and kept in memory; tests read and change it through StandInBackend.user(name).
 */
public class User {
    public String userid = "";
    public String username = "";
    public String mobile = "";
    public String password = "";
    /** Retailer, Dealer, MDealer, SDealer or Admin */
    public String role = "Retailer";
    /** username of the upline user ("" for the admin) */
    public String parent = "";
    /** "active", or "pending" for a self-registered user not yet approved */
    public String status = "active";
    /** the package (commission plan) id the user was created with */
    public String packageid = "1";
    public BigDecimal balance = BigDecimal.ZERO;
    public BigDecimal dmrbalance = BigDecimal.ZERO;
    /** login needs the OTP step (statuscode LOGINOTP) when true */
    public boolean otp = false;
    public BigDecimal saletarget = BigDecimal.ZERO;

    // profile
    public String firstname = "";
    public String lastname = "";
    public String email = "";
    public String outletname = "";
    public String address = "";
    public String taluk = "";
    public String district = "";
    public String state = "";
    public String pincode = "";
    public String dob = "";

    // identity documents / KYC
    public String aadhaarnumber = "";
    public String pancard = "";
    public String gstin = "";
    public String isaadharverified = "false";
    public String ispancardverified = "false";
    public String isgstinverified = "false";
    public String aadhaarfilepath = "";
    public String aadhaarfile2path = "";
    public String pancardfilepath = "";
    public String profilepicturepath = "";
    public String shoppicturepath = "";
    public String gstfilepath = "";
    public String kycstatus = "PENDING";
    public String kycremark = "";

    // banking / AEPS
    public String ipayoutletid = "";
    public String BankAccountNumber = "";
    public String IFSCODE = "";

    public String lastlogin = "";
    public String lastactivity = "";

    /** login-JSON flag overrides for this user (over loginDefaults and roleFlags) */
    public JsonObject flags = new JsonObject();

    /**
     * The user's transactions, newest last: JSON objects with at least providername, mn, amt,
     * timestamp, status (SUCCESS / FAILED / PENDING / REFUND). Feeds lastrecharge and the totals
     * of the login JSON; later endpoints (recharge, transfers) append to it.
     */
    public List<JsonObject> transactions = new ArrayList<>();

    public String fullName() {
        return (firstname + " " + lastname).trim();
    }

    /** the user's login-JSON flag value, or null when the user has no override */
    public String flag(String key) {
        return flags != null && flags.has(key) && !flags.get(key).isJsonNull() ? flags.get(key).getAsString() : null;
    }

    @Override
    public String toString() {
        return username + " (" + role + ", balance " + balance + ", dmr " + dmrbalance + ")";
    }
}
