/*
 * Checks the rules beneath the recharge flows, mostly by calling screens and parsers directly. It
 * covers which operators the grid keeps for a service type, how a code lookup starts the next
 * form, and which session values fill the plan request parameters. It also covers how the bill and
 * DTH plan parsers turn raw answers into list entries and listener reports. Parsers are fed
 * strings through onResponse or onErrorResponse and report through a listener field the test sets.
 * Each call adds one type:text entry to results, so the order of calls in a test maps onto the
 * indexes asserted.
 */
package com.quabevex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.plans.PlanLoader;

import app.common.AppConfig;
import app.registry.ItemRegistry;
import app.request.ViewBillRepository;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.DthActivity;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.plan.activity.PlanActivity;

import data.AppData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import session.SessionStore;

/** The rules under the recharge jobs: the operator grid's filters, the mplan URL templates, the bill and DTH plan parsers. */
@RunWith(RobolectricTestRunner.class)
public class RechargeParsingTest extends RechargeTestBase {

    /** what a parser reported to its listener, as "type:text" */
    final List<String> results = new ArrayList<>();

    /** the grid holds the enabled operators of its service type only; a code picks one only within that type */
    @Test
    public void operatorGridFiltersByTypeAndCode() {
        // The DTH grid shows four operators, and every operator it holds has the DTH provider
        // type, so entries of other types are filtered out.
        OperatorsActivity ops = operators(AppConfig.dthLabel);
        assertEquals(4, ops.gridView.getAdapter().getCount());
        assertTrue(ops.operators.stream().allMatch(o -> o.getProvidertype().equals(AppConfig.dthLabel)));
        // a prepaid code (Airtel, 1) is no DTH operator: nothing is picked, nothing started
        while (shadowOf(ops).getNextStartedActivity() != null) ;
        // The loop above empties the queue of started activities, so the null check after this
        // call sees only what this call would start. A code known only under another service type
        // finds no match here.
        assertEquals(0, ops.selectOperatorByCode(AppConfig.dthLabel, "1").size());
        assertNull(shadowOf(ops).getNextStartedActivity());
        // The number is typed first because the selection passes it on as the numberKey extra of
        // the form it starts.
        type(ops, R.id.number, "01234567890");
        // A code that matches one DTH operator both returns that operator and starts the DTH form,
        // with the code and the number as extras.
        assertEquals("Dish TV", ops.selectOperatorByCode(AppConfig.dthLabel, "17").get(0).getProvidername());
        Intent next = shadowOf(ops).getNextStartedActivity();
        assertEquals(DthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("17", next.getStringExtra(AppConfig.opCodeKey));
        assertEquals("01234567890", next.getStringExtra(AppConfig.numberKey));
        // the lookup's answer without an operator keeps the grid; clearing the number brings back all DTH operators
        ops.onResult("OPCODE", "{\"code\":\"\",\"provider\":\"\",\"state\":\"\",\"opid\":\"null\"}");
        assertEquals(1, ops.operators.size());
        type(ops, R.id.number, "");
        assertEquals(4, ops.operators.size());
        // An ERROR result shows a dialog that holds the app's server string.
        ops.onResult("ERROR", "");
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(ops.getString(R.string.server)));
    }

    /** the plan screen fills the session's templates: token and operator (DTH plans), token, operator and the chosen circle (simple plans) */
    @Test
    public void planUrlsFillTheTemplatePlaceholders() {
        // A logged-in session supplies the token that the plan screen puts into its requests.
        android.app.Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        String token = new SessionStore(home).getApiToken();
        Intent dth = new Intent(home, PlanActivity.class);
        dth.putExtra(AppConfig.typeParamKey, AppConfig.dthTypeValue);
        dth.putExtra(AppConfig.opCodeKey, "17");
        dth.putExtra(AppConfig.opNameKey, "Dish TV");
        // setup runs the screen's start, which sends the DTH plan request with the operator code
        // taken from the extras.
        Robolectric.buildActivity(PlanActivity.class, dth).setup();
        waitUntil(() -> backend.lastParams("/mplan/dth") != null);
        assertEquals(token, backend.lastParams("/mplan/dth").get("token").getAsString());
        assertEquals("17", backend.lastParams("/mplan/dth").get("operator").getAsString());
        Intent simple = new Intent(home, PlanActivity.class);
        simple.putExtra(AppConfig.typeParamKey, AppConfig.mobileTypeValue);
        // The simple value under this key asks for simple plans, so the request goes to the simple
        // plans endpoint and not to the R-offer one.
        simple.putExtra(AppConfig.simpleRofferValue, AppConfig.simpleValue);
        simple.putExtra(AppConfig.opCodeKey, "5");
        simple.putExtra(AppConfig.opNameKey, "Vodafone");
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, simple).setup().get();
        waitUntil(() -> backend.lastParams("/mplan/simple") != null);
        ((android.widget.Spinner) plans.findViewById(R.id.select_circle)).setSelection(4);
        waitUntil(() -> backend.lastParams("/mplan/simple").get("circle").getAsString().equals("DL"));
        assertEquals(token, backend.lastParams("/mplan/simple").get("token").getAsString());
        assertEquals("Vodafone", backend.lastParams("/mplan/simple").get("operator").getAsString());
    }

    /** bill fetch answers: fields and extra info of a bill, the biller's refusal, an empty answer, a broken one, a 503 */
    @Test
    public void billAnswersAreParsed() {
        ViewBillRepository bills = ViewBillRepository.getInstance(RuntimeEnvironment.getApplication());
        // Each report from the repository is recorded, so the indexes of results follow the order
        // of the onResponse and onErrorResponse calls.
        bills.callback = (type, text) -> results.add(type + ":" + text);
        bills.onResponse("{\"success\":\"true\",\"data\":[{\"dueDate\":\"2026-12-20\",\"billAmount\":\"1240.00\","
                + "\"statusMessage\":\"ok\",\"acceptPayment\":\"true\",\"acceptPartPay\":\"false\",\"maxBillAmount\":\"1240.00\","
                + "\"customername\":\"Anita Rao\",\"billnumber\":\"B-77\",\"billdate\":\"2026-12-01\",\"billperiod\":\"NOV\","
                + "\"AddInfo\":[{\"name\":\"Units\",\"value\":\"212\"}]}]}");
        // A successful answer reports BILL:true, stores the first bill's fields in the shared
        // AppData bill list, and stores its AddInfo name/value pairs in the extra info list.
        assertEquals("BILL:true", results.get(0));
        assertEquals("Anita Rao", AppData.viewBillList.get(0).getCustomername());
        assertEquals("1240.00", AppData.viewBillList.get(0).getBillAmount());
        assertEquals("2026-12-20", AppData.viewBillList.get(0).getDueDate());
        assertEquals("B-77", AppData.viewBillList.get(0).getBillnumber());
        assertEquals("Units=212", AppData.additionalInfoList.get(0).getName() + "=" + AppData.additionalInfoList.get(0).getValue());
        // A refusal reports BILL:false and keeps the biller's status message; with no AddInfo in
        // the answer, the extra info list ends up empty.
        bills.onResponse("{\"success\":\"false\",\"data\":[{\"dueDate\":\"\",\"billAmount\":\"\",\"statusMessage\":\"Bill already paid\","
                + "\"acceptPayment\":\"\",\"acceptPartPay\":\"\",\"maxBillAmount\":\"\",\"customername\":\"\",\"billnumber\":\"\","
                + "\"billdate\":\"\",\"billperiod\":\"\"}]}");
        assertEquals("BILL:false", results.get(1));
        assertEquals("Bill already paid", AppData.viewBillList.get(0).getStatusMessage());
        assertEquals(0, AppData.additionalInfoList.size());
        // An empty body reports BILL:null, a bill missing most of its fields reports the generic
        // error, and a 503 reports the maintenance message.
        bills.onResponse("");
        bills.onResponse("{\"success\":\"true\",\"data\":[{\"billAmount\":\"5\"}]}");
        bills.onErrorResponse(new ServerError(new NetworkResponse(503, new byte[0], false, 0, new ArrayList<>())));
        assertEquals(List.of("BILL:null", "ERROR:Something wrong happening!!", "ERROR:" + AppConfig.maintenanceMessage),
                results.subList(2, 5));
    }

    /** DTH plan answers: plans and add-on packs with their month prices; a refused answer empties the list; empty/broken */
    @Test
    public void dthPlanAnswersAreParsed() {
        PlanLoader loader = PlanLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.listener = (type, text) -> results.add(type + ":" + text);
        // The records object groups plans by category, and the rs map of each entry gives a price
        // for each period.
        loader.onResponse("{\"status\":\"1\",\"records\":{\"Plan\":[{\"plan_name\":\"Super Family HD\",\"desc\":\"300 channels\","
                + "\"rs\":{\"1 MONTHS\":\"299\",\"3 MONTHS\":\"870\",\"6 MONTHS\":\"1700\",\"1 YEAR\":\"3300\"},\"last_update\":\"2026-12-01\"}],"
                + "\"Add-On Pack\":[{\"plan_name\":\"Sports\",\"rs\":{\"3 MONTHS\":\"170\"}}]}}");
        assertEquals("SUCCESS:Load", results.get(0));
        // One plan and one pack give two entries, each tagged with the records key it came from.
        assertEquals(2, ItemRegistry.dthPlans.size());
        assertEquals("Super Family HD 299 870 1700 3300 Plan", describe(0));
        // A period absent from rs reads as 0, so a pack priced only for three months gives 0 170 0
        // 0.
        assertEquals("Sports 0 170 0 0 Add-On Pack", describe(1));
        // A status of 0 empties the plan list but still reports SUCCESS:Load. A bare array reports
        // No Record Found, and markup that is not JSON reports the generic error.
        loader.onResponse("{\"status\":\"0\",\"records\":{}}");
        assertEquals(0, ItemRegistry.dthPlans.size());
        loader.onResponse("[]");
        loader.onResponse("<html>");
        assertEquals(List.of("SUCCESS:Load", "ELSE:No Record Found!", "ERROR:Something wrong happening!!"), results.subList(1, 4));
    }

    /**
     * Joins a stored plan's name, its four period prices and its type with spaces, so a single
     * assert checks the whole entry.
     */
    static String describe(int i) {
        model.DthPlan p = ItemRegistry.dthPlans.get(i);
        return String.join(" ", p.getPlanName(), p.getOneMonth(), p.getThreeMonths(), p.getSixMonths(), p.getOneYear(), p.getType());
    }
}
