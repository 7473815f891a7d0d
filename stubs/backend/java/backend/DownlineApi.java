package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.StandInBackend.failed;
import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;

/**
 * Stand-in backend endpoints of the downline network: packages, payment modes, the
 * company's banks, creating downline users, adding / reversing balance between a user and its
 * downline, listing and searching downline users, payment (top-up) requests to the upline and
 * their approval, and the downline's transaction history.
 *
 * The downline of a user is every user below it through the parent links (User.parent). The app
 * calls retailers "Vendor"; they are kept with the role "Retailer".
 *
 * Records kept for the reports: every balance move is one fund move of the ledger
 * (ReportApi.recordFund: from, to, wallet main / dmr, amount, mode = the payment mode, info = the
 * payment info), which the fund-transfer / fund-received statements, the statements and the
 * summaries read; it is no recharge, so it stays out of User.transactions. Payment requests are
 * kept in State.paymentRequests (keys in raiseRequest).
 */
public final class DownlineApi {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private DownlineApi() {
    }

    public static void register(StandInBackend b) {
        b.route(AppConfig.packagesUrl, call -> seedList(call, "packages"));
        b.route(AppConfig.paymentModesUrl, call -> seedList(call, "paymentModes"));
        b.route(AppConfig.banksUrl, call -> seedList(call, "companyBanks"));
        b.route(AppConfig.createUserUrl, DownlineApi::createUser);
        b.route(AppConfig.addBalanceUrl, call -> moveBalance(call, true));
        b.route(AppConfig.reverseBalanceUrl, call -> moveBalance(call, false));
        b.route(AppConfig.usersUrl, DownlineApi::users);
        b.route(AppConfig.searchUserUrl, DownlineApi::searchUsers);
        b.route(AppConfig.downlineUsersUrl, DownlineApi::downlineUsers);
        b.route(AppConfig.downlineTransactionsUrl, DownlineApi::downlineTransactions);
        b.route(AppConfig.paymentRequestUrl, DownlineApi::paymentRequest);
        b.route(AppConfig.myPaymentRequestsUrl, DownlineApi::myPaymentRequests);
        b.route(AppConfig.paymentRequestDeleteUrl, DownlineApi::deletePaymentRequest);
        b.route(AppConfig.paymentRequestsUrl, DownlineApi::downlinePaymentRequests);
        b.route(AppConfig.updatePaymentRequestStatusUrl, DownlineApi::updatePaymentRequestStatus);
    }

    /** PackageLoader / PaymentModeRequest / BankListRequest: [std] -> the seed list as is */
    static Object seedList(StandInBackend.Call call, String key) {
        if (call.user() == null) {
            return invalidToken();
        }
        return call.state.seed.getAsJsonArray(key).deepCopy();
    }

    /** RechargeStatusClient (CreateUserActivity): role, packageId, username, email, address, mobile, name */
    static Object createUser(StandInBackend.Call call) {
        State s = call.state;
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        String appRole = call.param(AppConfig.roleKey);
        if (!appRole.matches("Vendor|Dealer|MDealer|SDealer") || !allowed(s, me, "allowcreate" + appRole.toLowerCase(Locale.ROOT))) {
            return failed("You are not allowed to create a user of type " + appRole + ".");
        }
        String name = call.param(AppConfig.nameKey);
        String mobile = call.param(AppConfig.mobileKey);
        String email = call.param(AppConfig.emailKey);
        String packageId = call.param(AppConfig.packageIdKey);
        String username = call.param(AppConfig.usernameKey).isEmpty() ? mobile : call.param(AppConfig.usernameKey);
        if (name.isEmpty() || call.param(AppConfig.addressLabel).isEmpty()) {
            return failed("Please enter the name and the address.");
        }
        if (!mobile.matches("[0-9]{10}")) {
            return failed("Please enter a valid 10 digit mobile number.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed("Please enter a valid email address.");
        }
        if (find(s.seed.getAsJsonArray("packages"), "id", packageId) == null) {
            return failed("Please select a package.");
        }
        if (s.userByLogin(mobile) != null || s.user(username) != null) {
            return failed("The mobile number " + mobile + " is already registered.");
        }
        User u = new User();
        u.username = username;
        u.mobile = mobile;
        u.password = "pw" + s.randomDigits(6);
        u.role = "Vendor".equals(appRole) ? "Retailer" : appRole;
        u.parent = me.username;
        u.packageid = packageId;
        int sp = name.indexOf(' ');
        u.firstname = sp < 0 ? name : name.substring(0, sp);
        u.lastname = sp < 0 ? "" : name.substring(sp + 1).trim();
        u.email = email;
        u.address = call.param(AppConfig.addressLabel);
        s.addUser(u);
        s.sms(mobile, "Welcome " + u.firstname + ". Username " + u.username + ", password " + u.password);
        return ok("User " + name + " created. The login details were sent to " + mobile + ".");
    }

    /**
     * CreditDebitRequest (CreditandDebitActivity, RequestsAdapter2): uid, amount, paymentModeId,
     * paymentInfo, type (main / dmr). Add: my wallet -> the downline user's; reverse: back.
     */
    static Object moveBalance(StandInBackend.Call call, boolean add) {
        State s = call.state;
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        if (!allowed(s, me, add ? "allowaddbalance" : "allowreversebalance")) {
            return failed("You are not allowed to " + (add ? "add" : "reverse") + " balance.");
        }
        User other = s.userByLogin(call.param(AppConfig.uidKey));
        if (other == null || !inDownline(s, me, other)) {
            return failed("No user " + call.param(AppConfig.uidKey) + " in your downline.");
        }
        BigDecimal amt = amount(call.param(AppConfig.amountKey));
        if (amt == null) {
            return failed("Please enter a valid amount.");
        }
        JsonObject mode = find(s.seed.getAsJsonArray("paymentModes"), "id", call.param(AppConfig.paymentModeIdKey));
        if (mode == null) {
            return failed("Please select a payment mode.");
        }
        boolean dmr = "dmr".equals(call.param(AppConfig.typeKey));
        User from = add ? me : other;
        User to = add ? other : me;
        BigDecimal available = dmr ? from.dmrbalance : from.balance;
        if (amt.compareTo(available) > 0) {
            return failed("Insufficient balance: " + from.fullName() + " has Rs " + State.money(available) + (dmr ? " (DMR)." : "."));
        }
        if (dmr) {
            from.dmrbalance = from.dmrbalance.subtract(amt);
            to.dmrbalance = to.dmrbalance.add(amt);
        } else {
            from.balance = from.balance.subtract(amt);
            to.balance = to.balance.add(amt);
        }
        ReportApi.recordFund(s, from, to, dmr ? "dmr" : "main", amt, mode.get("paymentmode").getAsString(), call.param(AppConfig.paymentInfoKey));
        return ok("Rs " + State.money(amt) + (add ? " credited to " : " debited from ") + other.fullName() + " (" + other.username + ").");
    }

    /** UserListRequester: role -> [{userid, username, name, balance, dmrbalance}] of my downline */
    static Object users(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        String role = "Vendor".equals(call.param(AppConfig.roleKey)) ? "Retailer" : call.param(AppConfig.roleKey);
        JsonArray a = new JsonArray();
        for (User u : downline(call.state, me)) {
            if (u.role.equals(role)) {
                a.add(userRow(u));
            }
        }
        return a;
    }

    /** UserListRequest: input -> my downline users whose username, mobile or name holds it */
    static Object searchUsers(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        String q = call.param(AppConfig.inputKey).toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (User u : downline(call.state, me)) {
            if (u.username.contains(q) || u.mobile.contains(q) || u.fullName().toLowerCase(Locale.ROOT).contains(q)) {
                a.add(userRow(u));
            }
        }
        return a;
    }

    /** DownLineUserLoader: [std] -> [{username, name}] of my downline */
    static Object downlineUsers(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        JsonArray a = new JsonArray();
        for (User u : downline(call.state, me)) {
            JsonObject o = new JsonObject();
            o.addProperty("username", u.username);
            o.addProperty("name", u.fullName());
            a.add(o);
        }
        return a;
    }

    /**
     * DownLineLoader: username ("0" = all my downline), dt1, dt2 (dd-MM-yyyy), offset, rows ->
     * the service transactions (entries with a providername) of the user, newest first, one page.
     */
    static Object downlineTransactions(StandInBackend.Call call) {
        State s = call.state;
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        String who = call.param(AppConfig.usernameKey);
        LocalDate from = date(call.param(AppConfig.dt1Key));
        LocalDate to = date(call.param(AppConfig.dt2Key));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : downline(s, me)) {
            if (!who.isEmpty() && !"0".equals(who) && !u.username.equals(who)) {
                continue;
            }
            for (JsonObject t : u.transactions) {
                LocalDate day = date(text(t, "timestamp"));
                if (!t.has("providername") || day == null || from != null && day.isBefore(from) || to != null && day.isAfter(to)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"tranid", "reqid", "mn", "amt", "providername", "providertype", "optranid", "status"}) {
                    o.addProperty(k, text(t, k));
                }
                o.addProperty("amountcharged", t.has("amountcharged") ? text(t, "amountcharged") : text(t, "amt"));
                o.addProperty("uname", u.fullName());
                o.addProperty("username", u.username);
                o.addProperty("timestamp", text(t, "timestamp").replace(' ', 'T'));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> b.get("timestamp").getAsString().compareTo(a.get("timestamp").getAsString()));
        return page(rows, call.param(AppConfig.offsetKey), call.param(AppConfig.rowsKey));
    }

    /** PaymentStatusRequest (NewPaymentRequestFragment): amount, bankId, paymentModeId, paymentInfo, type */
    static Object paymentRequest(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        try {
            JsonObject r = raiseRequest(call.state, me, call.param(AppConfig.amountKey), call.param(AppConfig.bankIdKey),
                    call.param(AppConfig.paymentModeIdKey), call.param(AppConfig.paymentInfoKey), call.param(AppConfig.typeKey));
            return ok("Payment request " + r.get("prid").getAsString() + " of Rs " + r.get("amt").getAsString() + " sent for approval.");
        } catch (IllegalArgumentException e) {
            return failed(e.getMessage());
        }
    }

    /**
     * Records a payment request of the user to its upline: {prid, username, name, to, amt, bankid,
     * bank, accountnumber, paymentmodeid, paymentmode, paymentinfo, type, status PENDING, timestamp}.
     */
    public static JsonObject raiseRequest(State s, User me, String amount, String bankId, String modeId, String info, String type) {
        BigDecimal amt = amount(amount);
        JsonObject mode = find(s.seed.getAsJsonArray("paymentModes"), "id", modeId);
        JsonObject bank = find(s.seed.getAsJsonArray("companyBanks"), "id", bankId);
        if (!allowed(s, me, "allowrequestpayment") || s.user(me.parent) == null) {
            throw new IllegalArgumentException("You can't raise payment requests.");
        }
        if (amt == null || mode == null || info.isEmpty() || !bankId.isEmpty() && bank == null) {
            throw new IllegalArgumentException("Please enter the amount, payment mode, bank and payment details.");
        }
        JsonObject r = new JsonObject();
        r.addProperty("prid", String.valueOf(1001 + s.paymentRequests.size()));
        r.addProperty("username", me.username);
        r.addProperty("name", me.fullName());
        r.addProperty("to", me.parent);
        r.addProperty("amt", State.money(amt));
        r.addProperty("bankid", bankId);
        r.addProperty("bank", bank == null ? "" : bank.get("bankname").getAsString());
        r.addProperty("accountnumber", bank == null ? "" : bank.get("accountnumber").getAsString());
        r.addProperty("paymentmodeid", modeId);
        r.addProperty("paymentmode", mode.get("paymentmode").getAsString());
        r.addProperty("paymentinfo", info);
        r.addProperty("type", "dmr".equals(type) ? "dmr" : "main");
        r.addProperty("status", "PENDING");
        r.addProperty("timestamp", State.now());
        s.paymentRequests.add(r);
        return r;
    }

    /** PaymentRequestLoader: [std] -> my requests, newest first */
    static Object myPaymentRequests(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        JsonArray a = new JsonArray();
        for (int i = call.state.paymentRequests.size() - 1; i >= 0; i--) {
            JsonObject r = call.state.paymentRequests.get(i);
            if (text(r, "username").equals(me.username) && !"DELETED".equals(text(r, "status"))) {
                JsonObject o = r.deepCopy();
                o.addProperty("timestamp", text(r, "timestamp").replace(' ', 'T'));
                a.add(o);
            }
        }
        return a;
    }

    /** PaymentStatusClient: promoId -> my pending request is withdrawn */
    static Object deletePaymentRequest(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        JsonObject r = find(call.state.paymentRequests, "prid", call.param(AppConfig.promoIdKey));
        if (r == null || !text(r, "username").equals(me.username) || !"PENDING".equals(text(r, "status"))) {
            return failed("Only your pending requests can be deleted.");
        }
        r.addProperty("status", "DELETED");
        return ok("Payment request " + text(r, "prid") + " deleted.");
    }

    /** PaymentRequestsClient: [std] -> the pending requests made to me */
    static Object downlinePaymentRequests(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        JsonArray a = new JsonArray();
        for (JsonObject r : call.state.paymentRequests) {
            if (text(r, "to").equals(me.username) && "PENDING".equals(text(r, "status"))) {
                JsonObject o = r.deepCopy();
                o.addProperty("timestamp", text(r, "timestamp").replace(' ', 'T'));
                a.add(o);
            }
        }
        return a;
    }

    /** AcceptRequester / RejectRequester: promoId, status (1 approved, 2 rejected) for a request made to me */
    static Object updatePaymentRequestStatus(StandInBackend.Call call) {
        User me = call.user();
        if (me == null) {
            return invalidToken();
        }
        String status = call.param(AppConfig.statusKey);
        JsonObject r = find(call.state.paymentRequests, "prid", call.param(AppConfig.promoIdKey));
        if (!allowed(call.state, me, "allowupdatepaymentrequests") || r == null || !text(r, "to").equals(me.username)
                || !"PENDING".equals(text(r, "status")) || !status.matches("[12]")) {
            return failed("No pending payment request " + call.param(AppConfig.promoIdKey) + " to you.");
        }
        r.addProperty("status", "1".equals(status) ? "APPROVED" : "REJECTED");
        r.addProperty("updatedby", me.username);
        r.addProperty("updated", State.now());
        return ok("Payment request " + text(r, "prid") + ("1".equals(status) ? " approved." : " rejected."));
    }

    // ------------------------------------------------------------------ helpers

    /** the user's login-JSON flag (own flags, then roleFlags[role], then loginDefaults) is "true" */
    static boolean allowed(State s, User u, String key) {
        String v = u.flag(key);
        if (v == null && s.roleFlags.has(u.role) && s.roleFlags.getAsJsonObject(u.role).has(key)) {
            v = s.roleFlags.getAsJsonObject(u.role).get(key).getAsString();
        }
        if (v == null && s.loginDefaults.has(key)) {
            v = s.loginDefaults.get(key).getAsString();
        }
        return "true".equals(v);
    }

    /** every user below `top` through the parent links */
    public static List<User> downline(State s, User top) {
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != top && inDownline(s, top, u)) {
                list.add(u);
            }
        }
        return list;
    }

    static boolean inDownline(State s, User top, User u) {
        User p = s.user(u.parent);
        for (int depth = 0; p != null && depth < 20; depth++) {
            if (p == top) {
                return true;
            }
            p = s.user(p.parent);
        }
        return false;
    }

    private static JsonObject userRow(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.userid);
        o.addProperty("username", u.username);
        o.addProperty("name", u.fullName());
        o.addProperty("balance", State.money(u.balance));
        o.addProperty("dmrbalance", State.money(u.dmrbalance));
        return o;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** a positive amount, or null */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text);
            return v.signum() > 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** a dd-MM-yyyy date, or the date of a yyyy-MM-dd[ T]HH:mm:ss timestamp, or null */
    private static LocalDate date(String text) {
        try {
            return text.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(text, DMY) : LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray page(List<JsonObject> rows, String offset, String count) {
        int from = offset.matches("\\d+") ? Integer.parseInt(offset) : 0;
        int n = count.matches("\\d+") ? Integer.parseInt(count) : rows.size();
        JsonArray a = new JsonArray();
        for (int i = from; i < rows.size() && i < from + n; i++) {
            a.add(rows.get(i));
        }
        return a;
    }
}
