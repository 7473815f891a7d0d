/*
 * Lets the user pick a mobile operator and a circle, builds a plan-lookup URL from both choices,
 * requests it, and shows the returned plans as tabs with one FullPlanFragment per plan type. The
 * operator and circle lists are parsed from JSON strings held in SessionStore and published to
 * ItemRegistry.fifthItems and thirdItems. The spinner listeners later search those lists by
 * display name. A request is sent only when both selections differ from their placeholders,
 * whichever spinner changes last. The reply arrives in onResult, which reads the plan types from
 * ItemRegistry.fourthItems, orders them and fills the pager.
 */
package app.syreren;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import api.plans.PlanCategoryLoader;
import app.common.AppConfig;
import app.common.AppHolder;
import app.registry.ItemRegistry;
import app.ui2.SpinnerAdapter;
import app.ui2.TabPagerAdapter;
import logging.ErrorLogger;
import dialog.MessageDialog;
import listener.ResponseListener;
import session.SessionStore;
import model.CircleInfo;
import operator.OperatorInfo;
import model.SpinnerItem;

public class RechargePlansFragment extends Fragment implements ResponseListener {

    public static final String TAG = RechargePlansFragment.class.getSimpleName();

    /**
     * These are static, so the values written in onCreateView are shared by every instance of this
     * fragment; the initial strings are overwritten before they are read.
     */
    public static String opcode = "OPCODE";
    public static String opName = "OPNAME";

    public View rootView;
    public Spinner operatorSpinner,circleSpinner;
    public ArrayList<SpinnerItem> operatorItems;
    public ArrayList<SpinnerItem> circleItems;
    public List<OperatorInfo> operatorList;
    public List<CircleInfo> circleList;
    /**
     * selectedCircle and selectedOperator hold the code and simple value that go into the URL;
     * while they equal the default strings, the has...Changed checks return false and no request
     * is made.
     */
    public String selectedCircle = "Select Circle";
    public String selectedOperator = "Select Operator";
    public String defaultCircle = "Select Circle";
    public String defaultOperator = "Select Operator";
    public SessionStore prefs;
    public ProgressDialog progressDialog;
    public ResponseListener listener;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<String> planTypes;
    public TabPagerAdapter pagerAdapter;

    public RechargePlansFragment() {}

    public static RechargePlansFragment newInstance() {
        return new RechargePlansFragment();
    }


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        prefs = new SessionStore(getActivity());
        // The listener handed to PlanCategoryLoader is this fragment, so the reply is delivered to
        // onResult.
        listener = this;
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog stays until hideProgress dismisses it at the start of
        // onResult.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_plansimple, container, false);
        try{

            // Both arguments must be present: a null string makes length() below throw, and the
            // outer catch then skips the rest of the setup, leaving the spinners without
            // listeners.
            opcode = this.getArguments().getString(AppConfig.opCodeKey);
            opName = this.getArguments().getString(AppConfig.opNameKey);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpagerrecharge);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

            operatorSpinner = (Spinner) rootView.findViewById(R.id.select_op);

            // When an operator code is given, the operator spinner is narrowed to that operator;
            // otherwise it lists every operator that has a usable simple value.
            if(opcode.length()>0 && opName.length()>0){
                loadOperatorsForCode(opcode);
            }else{
                loadOperators();
            }


                // A Spinner also reports its initial selection after layout, so this handler runs
                // once without any user input.
                operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Reset first, so a name that matches no registry entry, such as the
                            // placeholder, leaves the operator unset instead of keeping the
                            // previous choice.
                            selectedOperator = defaultOperator;
                            // Matching is by display name because operatorItems skips some entries
                            // and adds a placeholder, so its positions do not line up with the
                            // registry list; if several entries share a name, the last one wins.
                            String selectedItem = operatorItems.get(position).getName();
                            if (ItemRegistry.fifthItems != null && ItemRegistry.fifthItems.size() > 0) {
                                for (int i = 0; i < ItemRegistry.fifthItems.size(); i++) {
                                    String name = ItemRegistry.fifthItems.get(i).getName();
                                    if (name.equals(selectedItem)) {
                                        selectedOperator = ItemRegistry.fifthItems.get(i).getSimple();
                                    }
                                }
                            }
                            // A request is sent only when both spinners hold a real choice, so the
                            // second selection triggers it whichever spinner that is.
                            if (hasOperatorChanged() && hasCircleChanged()) {
                                // Fill the token, circle and operator placeholders of the plan URL template
                                String url = AppConfig.baseUrl + prefs.getSimpleUrl().replaceAll(AppConfig.mplanTokenKey, prefs.getApiToken()).replaceAll(AppConfig.mplanCircleParamKey, selectedCircle).replaceAll(AppConfig.mplanOpParamKey, selectedOperator).replaceAll(" ", "%20");
                                requestPlans(url);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorLogger.getInstance().recordException(e);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });




                // The circle listener mirrors the operator one, but it searches
                // ItemRegistry.thirdItems and takes the code instead of the simple value.
                circleSpinner = (Spinner) rootView.findViewById(R.id.select_circle);
                loadCircles();
                circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            selectedCircle = defaultCircle;
                            String selectedItem = circleItems.get(position).getName();
                            if (ItemRegistry.thirdItems != null && ItemRegistry.thirdItems.size() > 0) {
                                for (int i = 0; i < ItemRegistry.thirdItems.size(); i++) {
                                    String name = ItemRegistry.thirdItems.get(i).getName();
                                    if (name.equals(selectedItem)) {
                                        // The last matching title wins; the fixed first spinner
                                        // item maps to a code only if the circle JSON holds an
                                        // entry with that same title.
                                        selectedCircle = ItemRegistry.thirdItems.get(i).getCode();
                                    }
                                }
                            }
                            if (hasOperatorChanged() && hasCircleChanged()) {
                                // Fill the token, circle and operator placeholders of the plan URL template
                                String url = AppConfig.baseUrl + prefs.getSimpleUrl().replaceAll(AppConfig.mplanTokenKey, prefs.getApiToken()).replaceAll(AppConfig.mplanCircleParamKey, selectedCircle).replaceAll(AppConfig.mplanOpParamKey, selectedOperator).replaceAll(" ", "%20");
                                requestPlans(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorLogger.getInstance().recordException(e);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResult(String status, String message) {
        try {
            // Dismissed before the status check so the dialog closes on every outcome.
            hideProgress();
            if (status.equals("SUCCESS")) {
                planTypes = new ArrayList<String>();

                // Reads whatever the registry holds when the reply arrives; if it is empty, the
                // pager gets no tabs.
                if (ItemRegistry.fourthItems != null && ItemRegistry.fourthItems.size() > 0) {
                    for (int i = 0; i < ItemRegistry.fourthItems.size(); i++) {
                        planTypes.add(ItemRegistry.fourthItems.get(i).getType());
                    }
                }

                // Deduplicating through a HashSet loses the original order; the loop below puts
                // the known types back into a fixed order.
                Set<String> set = new HashSet<>(planTypes);
                planTypes.clear();
                planTypes.addAll(set);

                // Known plan types come first in this order, any others follow
                ArrayList<String> planTypes1 = new ArrayList<>();
                ArrayList<String> planTypes2 = new ArrayList<>(Arrays.asList("FULLTT", "TOPUP",
                        "3G/4G", "RATE CUTTER", "SMS", "Romaing", "COMBO",
                        "FRC"));
                // Example: collected types [SMS, DATA, TOPUP, SMS] dedupe to three, and the result
                // is [TOPUP, SMS, DATA]. Names must match the list exactly, Romaing included.
                for (int i = 0; i < planTypes2.size(); i++) {
                    String planType2 = planTypes2.get(i);
                    if (planTypes.contains(planType2)) {
                            planTypes1.add(planType2);
                            planTypes.remove(planType2);
                    }
                }
                planTypes1.addAll(planTypes);
                planTypes = planTypes1;
                // Tab titles and fragments share one index, since both come from the final
                // planTypes order.
                List<Fragment> fragments = createPlanFragments();
                // getChildFragmentManager makes this fragment, not the activity, own the tab
                // fragments.
                pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments, planTypes);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else if (status.equals("FAILED")) {
                new MessageDialog(getActivity(), MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (status.equals("ERROR")) {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final List<Fragment> createPlanFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        try {
            // Each page gets its index and type in its arguments, which survive recreation of the
            // fragment; FullPlanFragment filters the registry by that type.
            for (int i = 0; i < planTypes.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("type", planTypes.get(i));
                Fragment fragment = Fragment.instantiate(getActivity(), FullPlanFragment.class.getName(), bundle);
                fragmentList.add(fragment);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        return fragmentList;
    }

    public final void hideProgress() {
        // The isShowing checks let showProgress and hideProgress be called repeatedly without
        // showing the dialog twice or dismissing one that is not showing.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void loadCircles() {
        try {
            // Returns quietly when the fragment is detached or no circle JSON is stored, and the
            // spinner then has no adapter.
            if (getActivity() != null) {
                if (prefs.getMplanCircle() != null && prefs.getMplanCircle().length() > 0) {
                    circleList = new ArrayList<>();
                    circleItems = new ArrayList<>();
                    // Index 0 is a fixed entry, so spinner index j holds circleList item j-1; for
                    // example, the third JSON entry gets id "3" and spinner index 3.
                    SpinnerItem item = new SpinnerItem("Tamil Nadu", R.drawable.ic_finger_right_direction);
                    circleItems.add(0, item);
                    JSONArray jsonArray = new JSONArray(prefs.getMplanCircle());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsn = jsonArray.getJSONObject(i);
                        CircleInfo circleInfo = new CircleInfo();
                        int j = i + 1;
                        circleInfo.setId("" + j);
                        // getString throws when title or code is missing; the catch then abandons
                        // the whole list, and thirdItems keeps its previous value.
                        circleInfo.setName(jsn.getString("title"));
                        circleInfo.setCode(jsn.getString("code"));
                        circleList.add(circleInfo);
                        circleItems.add(j, new SpinnerItem(jsn.getString("title"), R.drawable.ic_india_republic));
                    }
                    // Published for the circle listener, which looks up codes by title.
                    ItemRegistry.thirdItems = circleList;
                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), R.id.custome_txt, circleItems, 14, getResources().getColor(R.color.white), 48);
                    circleSpinner.setAdapter(spinnerAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public final void loadOperators() {
        try {
            if (getActivity() != null) {
                if (prefs.getMobileOperatorsJson() != null && prefs.getMobileOperatorsJson().length() > 0) {
                    operatorList = new ArrayList<>();
                    operatorItems = new ArrayList<>();
                    SpinnerItem item = new SpinnerItem(defaultOperator, R.drawable.ic_finger_right_direction);
                    operatorItems.add(0, item);
                    JSONArray jsonArray = new JSONArray(prefs.getMobileOperatorsJson());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsn = jsonArray.getJSONObject(i);
                        OperatorInfo operatorInfo = new OperatorInfo();
                        int j = i + 1;
                        operatorInfo.setId("" + j);
                        operatorInfo.setName(jsn.getString("operator"));
                        operatorInfo.setCode(jsn.getString("code"));
                        operatorInfo.setSimple(jsn.getString("simple"));
                        operatorInfo.setRoffer(jsn.getString("roffer"));
                        operatorList.add(operatorInfo);
                        // Every operator goes into operatorList, but only those whose simple value
                        // is longer than one character get a spinner entry, so the others cannot
                        // be chosen here.
                        if (jsn.getString("simple").length() > 1) {
                            operatorItems.add(new SpinnerItem(jsn.getString("operator"), R.drawable.ic_tower));
                        }
                    }
                    ItemRegistry.fifthItems = operatorList;
                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), R.id.custome_txt, operatorItems, 14, getResources().getColor(R.color.white), 48);
                    operatorSpinner.setAdapter(spinnerAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Builds the same registry list as loadOperators, but the spinner offers only operators whose
     * code equals opcd. Each match is inserted at index 0, so the last match is shown first. With
     * no match, only the placeholder is listed and no request can follow.
     */
    public final void loadOperatorsForCode(String opcd) {
        try {
            if (getActivity() != null) {
                if (prefs.getMobileOperatorsJson() != null && prefs.getMobileOperatorsJson().length() > 0) {
                    operatorList = new ArrayList<>();
                    operatorItems = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(prefs.getMobileOperatorsJson());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsn = jsonArray.getJSONObject(i);
                        OperatorInfo operatorInfo = new OperatorInfo();
                        operatorInfo.setName(jsn.getString("operator"));
                        operatorInfo.setCode(jsn.getString("code"));
                        operatorInfo.setSimple(jsn.getString("simple"));
                        operatorInfo.setRoffer(jsn.getString("roffer"));
                        operatorList.add(operatorInfo);
                        if (jsn.getString("simple").length() > 1 && jsn.getString("code").equals(opcd)) {
                            operatorItems.add(0, new SpinnerItem(jsn.getString("operator"), R.drawable.ic_tower));
                        }
                    }
                    if(operatorItems.size()==0){
                        operatorItems.add(0, new SpinnerItem(defaultOperator, R.drawable.ic_finger_right_direction));
                    }
                    ItemRegistry.fifthItems = operatorList;
                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), R.id.custome_txt, operatorItems, 14, getResources().getColor(R.color.white), 48);
                    operatorSpinner.setAdapter(spinnerAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public final void requestPlans(String url) {
        try {
            // Without a connection, only a warning dialog appears; the progress dialog is never
            // opened, so nothing waits for onResult.
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                // The request carries no extra parameters; everything it needs is already in the
                // URL.
                HashMap<String, String> params = new HashMap<>();
                PlanCategoryLoader plc = PlanCategoryLoader.getInstance(getActivity());
                plc.sendRequest(listener, url, params);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE).setTitleText(getActivity().getResources().getString(R.string.oops)).setContentText(getActivity().getResources().getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * True only when the circle is neither the placeholder nor null; a null value makes equals
     * throw, and the catch returns false.
     */
    public final boolean hasCircleChanged() {
        boolean hasSet = true;
        try {
            hasSet = selectedCircle.equals(defaultCircle) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return hasSet;
    }

    /**
     * Same rule for the operator: the placeholder or a null value gives false.
     */
    public final boolean hasOperatorChanged() {
        boolean hasSet = true;
        try {
            hasSet = selectedOperator.equals(defaultOperator) ? false : true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
        return hasSet;
    }


}
