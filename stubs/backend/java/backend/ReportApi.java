package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StandInBackend.invalidToken;

/**
 * Stand-in backend endpoints of the reports: today's / date-range summary, recharge
 * history, DMR wallet history, account statements, fund-transfer and fund-received statements,
 * commission chart, money-transfer report and transaction search.
 *
 * Every report is computed from the live state: the user's recharges (User.transactions, where
 * recharge endpoints append), the DMR transfers (ledger.dmrTransfers[username]) and the balance
 * moves between users (ledger.funds: {tranid, from, to, wallet main|dmr, amount, mode, info,
 * timestamp}). Seed records come from the data.json key "ledger" (its "recharges" go to
 * User.transactions at start). Statement balances run backwards from the user's current balance,
 * so a move recorded later shows up with the right balances. Rows are filtered by dt1/dt2
 * (AppConfig.dateFormatDmy, inclusive), newest first, and paged by offset/rows.
 */
public final class ReportApi {

    private ReportApi() {
    }

    public static void register(StandInBackend b) {
        JsonObject ledger = ledger(b.state);
        if (ledger.has("recharges")) {
            for (Map.Entry<String, JsonElement> e : ledger.getAsJsonObject("recharges").entrySet()) {
                User u = b.state.user(e.getKey());
                List<JsonObject> seeded = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(t -> seeded.add(t.getAsJsonObject().deepCopy()));
                u.transactions.addAll(0, seeded);
            }
        }
        b.route(AppConfig.todaysReportUrl, call -> summary(call, "main"));
        b.route(AppConfig.todaysReportDmrUrl, call -> summary(call, "dmr"));
        b.route(AppConfig.historyRequestUrl, ReportApi::history);
        b.route(AppConfig.historyUrl, ReportApi::history);
        b.route(AppConfig.transactionsDmrUrl, ReportApi::dmrHistory);
        b.route(AppConfig.myStatementNewUrl, call -> statement(call, "main"));
        b.route(AppConfig.myStatementNewDmrUrl, call -> statement(call, "dmr"));
        b.route(AppConfig.fundTransferStatementUrl, call -> funds(call, "main", true));
        b.route(AppConfig.fundTransferStatementDmrUrl, call -> funds(call, "dmr", true));
        b.route(AppConfig.fundReceivedStatementUrl, call -> funds(call, "main", false));
        b.route(AppConfig.fundReceivedStatementDmrUrl, call -> funds(call, "dmr", false));
        b.route(AppConfig.commissionUrl, ReportApi::commission);
        b.route(AppConfig.transactionSearchUrl, ReportApi::search);
    }

    /** the live ledger of the state (the seed's "ledger" section, changed in place) */
    public static JsonObject ledger(State s) {
        if (!s.seed.has("ledger")) {
            s.seed.add("ledger", new JsonObject());
        }
        JsonObject l = s.seed.getAsJsonObject("ledger");
        for (String k : new String[] {"funds"}) {
            if (!l.has(k)) {
                l.add(k, new JsonArray());
            }
        }
        if (!l.has("dmrTransfers")) {
            l.add("dmrTransfers", new JsonObject());
        }
        return l;
    }

    /** records a balance move from one user to another (the caller moves the balances) */
    public static JsonObject recordFund(State s, User from, User to, String wallet, BigDecimal amount, String mode, String info) {
        JsonObject f = new JsonObject();
        f.addProperty("tranid", "FT" + s.randomDigits(8));
        f.addProperty("from", from.username);
        f.addProperty("to", to.username);
        f.addProperty("wallet", wallet);
        f.addProperty("amount", State.money(amount));
        f.addProperty("mode", mode);
        f.addProperty("info", info);
        f.addProperty("timestamp", State.now().replace(' ', 'T'));
        ledger(s).getAsJsonArray("funds").add(f);
        return f;
    }

    /** the user's DMR transfers (live list: transfer endpoints append here) */
    public static JsonArray dmrTransfers(State s, User u) {
        JsonObject all = ledger(s).getAsJsonObject("dmrTransfers");
        if (!all.has(u.username)) {
            all.add(u.username, new JsonArray());
        }
        return all.getAsJsonArray(u.username);
    }

    // ------------------------------------------------------------------ moves of a wallet

    /** One balance move of a wallet: a row of the statement. */
    static final class Move {
        String tranid;
        String timestamp;
        String summary;
        /** recharge, refund, commission, surcharge, addbalance, baltransfer */
        String kind;
        BigDecimal credit = BigDecimal.ZERO;
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal balance;
        JsonObject source;
    }

    /** the wallet's moves, oldest first, with the balance after each (running back from the current balance) */
    static List<Move> moves(State s, User u, String wallet) {
        List<Move> list = new ArrayList<>();
        if (wallet.equals("main")) {
            for (JsonObject t : u.transactions) {
                payments(list, t, str(t, "tranid"), str(t, "providername") + " " + str(t, "mn"), dec(t, "amt"));
            }
        } else {
            for (JsonElement e : dmrTransfers(s, u)) {
                JsonObject t = e.getAsJsonObject();
                payments(list, t, str(t, "tranid"), "Money transfer to " + str(t, "bene_name") + " A/c " + str(t, "acno"), dec(t, "amount"));
            }
        }
        for (JsonElement e : ledger(s).getAsJsonArray("funds")) {
            JsonObject f = e.getAsJsonObject();
            if (!wallet.equals(str(f, "wallet"))) {
                continue;
            }
            boolean out = u.username.equals(str(f, "from"));
            if (out || u.username.equals(str(f, "to"))) {
                User other = s.user(str(f, out ? "to" : "from"));
                String name = other == null ? "" : other.fullName() + " (" + other.username + ")";
                Move m = move(list, f, str(f, "tranid"), out ? "baltransfer" : "addbalance",
                        (out ? "Balance transferred to " : "Balance received from ") + name);
                if (out) {
                    m.debit = dec(f, "amount");
                } else {
                    m.credit = dec(f, "amount");
                }
            }
        }
        list.sort((a, b) -> a.timestamp.replace(' ', 'T').compareTo(b.timestamp.replace(' ', 'T')));
        BigDecimal balance = wallet.equals("main") ? u.balance : u.dmrbalance;
        for (int i = list.size() - 1; i >= 0; i--) {
            Move m = list.get(i);
            m.balance = balance;
            balance = balance.subtract(m.credit).add(m.debit);
        }
        return list;
    }

    /** the moves of one recharge or transfer: its debit (unless FAILED), surcharge, refund (amount and surcharge), commission */
    private static void payments(List<Move> list, JsonObject t, String tranid, String summary, BigDecimal amount) {
        String status = str(t, "status");
        if (status.equals("FAILED")) {
            return;
        }
        move(list, t, tranid, "recharge", summary).debit = amount;
        if (dec(t, "surcharge").signum() > 0) {
            move(list, t, tranid, "surcharge", "Surcharge " + summary).debit = dec(t, "surcharge");
        }
        if (status.equals("REFUND")) {
            move(list, t, tranid, "refund", "Refund " + summary).credit = amount.add(dec(t, "surcharge"));
        } else if (dec(t, "commission").signum() > 0) {
            move(list, t, tranid, "commission", "Commission " + summary).credit = dec(t, "commission");
        }
    }

    private static Move move(List<Move> list, JsonObject source, String tranid, String kind, String summary) {
        Move m = new Move();
        m.tranid = tranid;
        m.timestamp = str(source, "timestamp");
        m.kind = kind;
        m.summary = summary.trim();
        m.source = source;
        list.add(m);
        return m;
    }

    // ------------------------------------------------------------------ endpoints

    /** MainReportClient / DmrReportClient: apiToken, dt1, dt2 -> the wallet's summary over the range */
    static Object summary(StandInBackend.Call call, String wallet) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String from = day(call.param(AppConfig.dt1Key));
        String to = day(call.param(AppConfig.dt2Key));
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (String k : new String[] {"addbalance", "addoldrefund", "baltransfer", "totalrecharge", "commission", "surcharge"}) {
            sums.put(k, BigDecimal.ZERO);
        }
        BigDecimal current = wallet.equals("main") ? u.balance : u.dmrbalance;
        BigDecimal opening = current;
        BigDecimal closing = current;
        for (Move m : moves(call.state, u, wallet)) {
            String d = m.timestamp.substring(0, 10);
            BigDecimal net = m.credit.subtract(m.debit);
            if (d.compareTo(from) >= 0) {
                opening = opening.subtract(net);
            }
            if (d.compareTo(to) > 0) {
                closing = closing.subtract(net);
            } else if (d.compareTo(from) >= 0) {
                String k = m.kind.equals("recharge") ? "totalrecharge" : m.kind.equals("refund") ? "addoldrefund" : m.kind;
                sums.put(k, sums.get(k).add(m.credit).add(m.debit));
            }
        }
        BigDecimal expected = opening.add(sums.get("addbalance")).add(sums.get("addoldrefund")).add(sums.get("commission"))
                .subtract(sums.get("baltransfer")).subtract(sums.get("totalrecharge")).subtract(sums.get("surcharge"));
        JsonObject o = new JsonObject();
        o.addProperty("user", u.fullName() + " (" + u.username + ")");
        o.addProperty("Rolename", u.role);
        o.addProperty("openingbal", State.money(opening));
        sums.forEach((k, v) -> o.addProperty(k, State.money(v)));
        o.addProperty("closingbalance", State.money(closing));
        o.addProperty("expectedclosing", State.money(expected));
        o.addProperty("diff", State.money(closing.subtract(expected)));
        return o;
    }

    /** HistoryRequest: apiToken, offset, rows, dt1, dt2, mn, status -> recharges [{tranid, timestamp, summary, deduction, balance, status, ...}] */
    static Object history(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        return historyRows(call, u.transactions, moves(call.state, u, "main"), "amt", "providername");
    }

    /** DmrHistoryClient: the same over the user's DMR transfers */
    static Object dmrHistory(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        List<JsonObject> list = new ArrayList<>();
        dmrTransfers(call.state, u).forEach(e -> list.add(e.getAsJsonObject()));
        return historyRows(call, list, moves(call.state, u, "dmr"), "amount", "bene_name");
    }

    private static JsonArray historyRows(StandInBackend.Call call, List<JsonObject> records, List<Move> moves, String amtKey, String nameKey) {
        String mn = call.param(AppConfig.mnKey);
        String status = call.param(AppConfig.statusKey);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : records) {
            if (!inRange(call, str(t, "timestamp")) || !str(t, "mn").contains(mn) && !str(t, "acno").contains(mn)
                    || !status.isEmpty() && !status.equalsIgnoreCase(str(t, "status"))) {
                continue;
            }
            String balance = "";
            for (Move m : moves) {
                if (m.source == t) {
                    balance = State.money(m.balance);
                }
            }
            BigDecimal amt = dec(t, amtKey);
            JsonObject r = new JsonObject();
            r.addProperty("tranid", str(t, "tranid"));
            r.addProperty("timestamp", str(t, "timestamp").replace(' ', 'T'));
            r.addProperty("summary", (str(t, nameKey) + " " + str(t, "mn") + " " + str(t, "acno")).replaceAll("\\s+", " ").trim()
                    + " Rs " + State.money(amt));
            r.addProperty("deduction", str(t, "status").equals("FAILED") ? "0.00" : State.money(amt.negate()));
            r.addProperty("balance", balance);
            r.addProperty("status", str(t, "status"));
            r.addProperty("isrefundrequest", t.has("isrefundrequest") ? str(t, "isrefundrequest") : "false");
            r.addProperty("isrefundprocessed", t.has("isrefundprocessed") ? str(t, "isrefundprocessed") : "Complain");
            rows.add(r);
        }
        return page(call, rows);
    }

    /** PaymentListRequest: apiToken, dt1, dt2, offset, rows -> the wallet's moves [{id, timestamp, summary, credit, debit, balance}] */
    static Object statement(StandInBackend.Call call, String wallet) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Move m : moves(call.state, u, wallet)) {
            if (inRange(call, m.timestamp)) {
                JsonObject r = new JsonObject();
                r.addProperty("id", m.tranid);
                r.addProperty("timestamp", m.timestamp.replace(' ', 'T'));
                r.addProperty("summary", m.summary);
                r.addProperty("credit", State.money(m.credit));
                r.addProperty("debit", State.money(m.debit));
                r.addProperty("balance", State.money(m.balance));
                rows.add(r);
            }
        }
        return page(call, rows);
    }

    /** FundTransferRequester / FundReceivedRequester: apiToken, offset, rows, dt1, dt2 -> the balance moves sent (or received) */
    static Object funds(StandInBackend.Call call, String wallet, boolean sent) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Move m : moves(call.state, u, wallet)) {
            if (!m.kind.equals(sent ? "baltransfer" : "addbalance") || !inRange(call, m.timestamp)) {
                continue;
            }
            User other = call.state.user(str(m.source, sent ? "to" : "from"));
            JsonObject r = new JsonObject();
            r.addProperty("tranid", m.tranid);
            r.addProperty("timestamp", m.timestamp.replace(' ', 'T'));
            r.addProperty("UserId", other == null ? "" : other.userid);
            if (sent) {
                r.addProperty("UserName", other == null ? "" : other.username);
                r.addProperty("FirstName", other == null ? "" : other.firstname);
            } else {
                r.addProperty("paymentby", other == null ? "" : other.fullName() + " (" + other.username + ")");
            }
            r.addProperty("PaymentMode", str(m.source, "mode"));
            r.addProperty("paymentinfo", str(m.source, "info"));
            r.addProperty("CREDIT", State.money(m.credit));
            r.addProperty("DEBIT", State.money(m.debit));
            r.addProperty("Balance", State.money(m.balance));
            rows.add(r);
        }
        return page(call, rows);
    }

    /**
     * CommissionRequest: apiToken -> [{providertype, icon, providerscount, data[{providercode, providername, commission,
     * ispercent, isslab, slabcount, slab[]}]}], one group per provider type of the operator list, with the rates of
     * ledger.commission[role][providercode] (else [role]["default"]).
     */
    static Object commission(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject rates = ledger(call.state).getAsJsonObject("commission").getAsJsonObject(u.role);
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonElement e : call.state.operators) {
            JsonObject op = e.getAsJsonObject();
            byType.computeIfAbsent(str(op, "providertype"), k -> new ArrayList<>()).add(op);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : byType.entrySet()) {
            JsonArray data = new JsonArray();
            for (JsonObject op : g.getValue()) {
                String code = str(op, "providercode");
                JsonObject rate = rates.has(code) ? rates.getAsJsonObject(code) : rates.getAsJsonObject("default");
                JsonObject d = new JsonObject();
                d.addProperty("providercode", code);
                d.addProperty("providername", str(op, "providername"));
                d.addProperty("commission", str(rate, "commission"));
                d.addProperty("ispercent", rate.get("ispercent").getAsBoolean());
                JsonArray slab = rate.has("slab") ? rate.getAsJsonArray("slab") : new JsonArray();
                d.addProperty("isslab", slab.size() > 0);
                d.addProperty("slabcount", slab.size());
                d.add("slab", slab.deepCopy());
                data.add(d);
            }
            JsonObject t = new JsonObject();
            t.addProperty("providertype", g.getKey());
            t.addProperty("icon", g.getKey().substring(0, 1));
            t.addProperty("providerscount", g.getValue().size());
            t.add("data", data);
            out.add(t);
        }
        return out;
    }

    /** TransactionLoader: apiToken, mn -> the user's recharges to that number (or with that transaction id) */
    static Object search(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        String mn = call.param(AppConfig.mnKey);
        JsonArray rows = new JsonArray();
        for (int i = u.transactions.size() - 1; i >= 0 && !mn.isEmpty(); i--) {
            JsonObject t = u.transactions.get(i);
            if (mn.equals(str(t, "mn")) || mn.equals(str(t, "tranid"))) {
                JsonObject r = new JsonObject();
                for (String k : new String[] {"tranid", "reqid", "mn", "amt", "providername", "optranid", "status"}) {
                    r.addProperty(k, str(t, k));
                }
                r.addProperty("timestamp", str(t, "timestamp").replace(' ', 'T'));
                r.addProperty("isrefundrequest", t.has("isrefundrequest") ? str(t, "isrefundrequest") : "false");
                r.addProperty("isrefundprocessed", t.has("isrefundprocessed") ? str(t, "isrefundprocessed") : "Complain");
                rows.add(r);
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ helpers

    /** rows newest first, from offset, at most rows (AppConfig.pageSizeDefault when absent) */
    static JsonArray page(StandInBackend.Call call, List<JsonObject> rows) {
        int offset = number(call.param(AppConfig.offsetKey), 0);
        int size = number(call.param(AppConfig.rowsKey), Integer.parseInt(AppConfig.pageSizeDefault));
        JsonArray a = new JsonArray();
        for (int i = rows.size() - 1 - offset; i >= 0 && a.size() < size; i--) {
            a.add(rows.get(i));
        }
        return a;
    }

    private static boolean inRange(StandInBackend.Call call, String timestamp) {
        String d = timestamp.length() < 10 ? "" : timestamp.substring(0, 10);
        return d.compareTo(day(call.param(AppConfig.dt1Key))) >= 0 && d.compareTo(day(call.param(AppConfig.dt2Key))) <= 0;
    }

    /** a date of the app (dd-MM-yyyy) as yyyy-MM-dd; an unreadable one is today */
    static String day(String appDate) {
        SimpleDateFormat in = new SimpleDateFormat(AppConfig.dateFormatDmy);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(appDate));
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static BigDecimal dec(JsonObject o, String key) {
        try {
            return new BigDecimal(str(o, key));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
