/*
 * Shows DTH recharge plans for a chosen operator, one tab per plan type, under an operator
 * spinner. Operators are parsed from the JSON cached in SessionStore, stored in
 * ItemRegistry.firstItems and bound to the spinner. When the arguments name an operator, only that
 * operator is offered. Choosing an operator turns its shown name back into a code, fills the
 * session's plan URL template and sends the request through PlanLoader with this fragment as
 * listener. onResult hides the progress dialog, reads ItemRegistry.secondItems, orders the
 * distinct plan types and builds one SimplePlanFragment page per type.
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

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.SpinnerAdapter;
import app.ui2.TabPagerAdapter;
import api.plans.PlanLoader;
import app.common.AppConfig;
import app.common.AppHolder;
import logging.ErrorLogger;
import dialog.MessageDialog;
import listener.ResponseListener;
import model.DthOperator;
import model.DthPlan;
import model.SpinnerItem;
import app.registry.ItemRegistry;
import session.SessionStore;

/**
 * DTH plan offers screen
 */

public class RechargeFragment extends Fragment implements ResponseListener {
    /**
     * Written to ErrorLogger before exceptions are recorded.
     */
    public static final String TAG = RechargeFragment.class.getSimpleName();

    public ProgressDialog progressDialog;
    /**
     * Set to this in onCreate and handed to PlanLoader, so plan responses come back through
     * onResult.
     */
    public ResponseListener presenter;
    public View rootView;
    public SessionStore session;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public ArrayList<String> types;
    public Spinner operatorSpinner;
    /**
     * Holds every parsed operator, including those without plans, and is published as
     * ItemRegistry.firstItems.
     */
    public List<DthOperator> plans;
    /**
     * Rows of the spinner in display order; onItemSelected reads them by the selected position.
     */
    public ArrayList<SpinnerItem> operatorItems;
    /**
     * Holds the chosen operator's code, or defaultOperator as a marker meaning nothing is chosen
     * yet; hasOperatorChosen compares against that marker.
     */
    public String selectedOperator="Select Operator";
    public String defaultOperator="Select Operator";

    /**
     * Static, so the values are shared by all instances; onCreateView overwrites both with the
     * argument values, after which they hold an operator code and name rather than these defaults.
     */
    public static String opcodeKey="OPCODE";
    public static String opnameKey="OPNAME";

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView, because both operator loaders and the URL building read
        // from it.
        session = new SessionStore(getActivity());
        presenter=this;

        // Not cancelable, so only dismissProgress closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_plandth, container, false);

        try {
          // If the arguments or either string is absent, the resulting exception lands in the
          // outer catch, and the spinner listener below is never attached.
          opcodeKey=getArguments() .getString(AppConfig.opCodeKey);
          opnameKey=getArguments() .getString(AppConfig.opNameKey);
          viewPager =  rootView.findViewById(R.id.viewpagerrecharge);
          tabLayout =  rootView.findViewById(R.id.tabs);

            operatorSpinner =rootView.findViewById(R.id.select_op);

           // With both a code and a name the spinner offers only the matching operator; otherwise
           // it lists every operator that has plans.
           if(opcodeKey.length()>0 && opnameKey.length()>0){
               loadOperatorsFor(opcodeKey);

           }else {
               loadOperatorList();
           }
            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                    try {
                        // Reset first, so that a row whose name matches no operator, such as the
                        // placeholder, leaves the marker in place and sends no request.
                        selectedOperator = defaultOperator;
                        String str = operatorItems.get(pos).getName();
                        List<DthOperator> plans = ItemRegistry.firstItems;
                        if( plans!=null && plans.size()>0) {
                            // The loop does not stop at the first hit, so if two operators share a
                            // name the last one's code is used.
                            for (int i = 0; i < ItemRegistry.firstItems .size(); i++) {
                                if (ItemRegistry.firstItems .get(i).getOperator().equals(str)) {
                                    selectedOperator=ItemRegistry.firstItems .get(i).getCode();
                                }
                            }
                        }

                        // Example: picking the row named after an operator whose code is "X1" sets
                        // selectedOperator to "X1", which differs from the marker, so the URL is
                        // built and sent.
                        if(hasOperatorChosen()){

                            // Fill the token and operator into the plan URL template
                            String newURL = AppConfig.planBaseUrl+session.getDthUrl().replaceAll(AppConfig.mplanTokenKey,session.getApiToken())
                                    .replaceAll(AppConfig.mplanOpParamKey,selectedOperator)
                                    .replaceAll(" ","%20");
                            // The template keys were replaced with replaceAll, so they are matched
                            // as regular expressions, and spaces in the result become %20.
                            sendRequest(newURL);
                        }

                    }catch (Exception e){
                        // Any failure during selection is only logged; the screen keeps its
                        // current tabs.
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

        return  rootView;
    }


    @Override public void onResume() {
        super.onResume();

    }


    @Override
    public void onResult(String errorCode, String msg) {
        // A null errorCode throws at the first equals and ends in the catch, after the dialog has
        // already been dismissed.
        try {
            // Done before checking the result, so the dialog closes on success and on every error
            // branch alike.
            dismissProgress();
            if (errorCode.equals("SUCCESS")) {

                types=new ArrayList<>();

                List<DthPlan> dthOffers = ItemRegistry.secondItems;
                if (dthOffers != null && dthOffers.size() > 0) {
                    for (int i = 0; i < ItemRegistry.secondItems.size(); i++) {
                        types.add(ItemRegistry.secondItems.get(i).getType());
                    }
                }
                // The HashSet removes duplicate types but loses their original order.
                HashSet<String> hashSet = new HashSet<String>(types);
                types.clear();
                types.addAll(hashSet);

                // Known plan types come first, in this order; the rest follow
                ArrayList<String> typeOrder=new ArrayList<>();
                // Example: distinct types {"Topup", "Plan", "Add-On Pack"} become ["Plan", "Add-On
                // Pack", "Topup"]; types not in this list keep the HashSet's order after the known
                // ones.
                ArrayList<String> orderedType = new ArrayList<>(Arrays.asList("Plan","Add-On Pack"));
                String aType;
                for (int i=0;i<orderedType.size();i++){
                    aType=orderedType.get(i);
                    if(types.contains(aType)) {
                        typeOrder.add(aType);
                        types.remove(aType);
                    }
                }
                typeOrder.addAll(types);
                types=typeOrder;

                // Pages are built from the final types list, so page i and tab title i describe
                // the same type.
                List<Fragment> bundles = createFragments() ;
                // The child fragment manager is used because the pages live inside this fragment.
                pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(),bundles,types) ;
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);


            } else if (errorCode.equals("FAILED")) {

                (new MessageDialog(getActivity(),MessageDialog.ERROR_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();

            } else if (errorCode.equals("ERROR")) {

                (new MessageDialog(getActivity(),MessageDialog.WARNING_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();

            } else {

                (new MessageDialog(getActivity(),MessageDialog.WARNING_TYPE))
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg)
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Each page receives its index and type name as arguments. On an exception, the pages built so
     * far are returned.
     */
    private List<Fragment> createFragments() {
        List<Fragment> bundles=new ArrayList<>() ;
        try {


            for (int i=0;i<types.size() ; i++){

                Bundle bundle =new Bundle() ;
                bundle.putInt("position",i) ;
                bundle.putString("type",types.get(i)) ;
                // The bundle becomes the new fragment's arguments.
                Fragment countryPage = Fragment.instantiate(getActivity(),
                        SimplePlanFragment.class.getName(), bundle);
                bundles.add(countryPage) ;
            }

        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
        return bundles ;
    }


    /**
     * The isShowing guard makes repeated calls harmless.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void loadOperatorList () {

        try {

            if (getActivity() != null) {

                // Without cached operator JSON the spinner gets no adapter, so no selection and no
                // request can happen.
                if (session.getDthOperatorsJson() != null && session.getDthOperatorsJson().length()>0){

                    String ServiceName;
                    String ServiceCode;
                    String have_plan;
                    String hasCustomerInfo;
                    DthOperator plan;

                    plans = new ArrayList<>();
                    operatorItems = new ArrayList<>();

                    // The placeholder takes position 0, and its name matches no operator, so
                    // selecting it keeps the marker.
                    operatorItems.add(0,new SpinnerItem(defaultOperator,R.drawable.ic_finger_right_direction));

                    JSONArray jsonarray = new JSONArray(session.getDthOperatorsJson());
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        plan = new DthOperator();
                        // Ids are 1-based positions in the JSON array.
                        plan.setId(""+(i+1));
                        ServiceName = jsonobject.getString("operator");
                        ServiceCode = jsonobject.getString("code");
                        // getString throws when a key is missing, which aborts the whole parse
                        // before any adapter is set.
                        hasCustomerInfo = jsonobject.getString("custinfo");
                        have_plan = jsonobject.getString("plan");

                        plan.setOperator(ServiceName);
                        plan.setCode(ServiceCode);
                        plan.setCustInfo(hasCustomerInfo);
                        plan.setPlan(have_plan);
                        plans.add(plan);

                        // Only operators that offer plans are listed
                        if(jsonobject.getString("plan").length()>1) {
                            // An operator whose "plan" value is one character or shorter stays in
                            // plans but gets no spinner row.
                            operatorItems.add(new SpinnerItem(jsonobject.getString("operator"), R.drawable.ic_tower));
                        }
                    }

                    // The full list, not just the spinner rows, is published, because
                    // onItemSelected maps names back to codes through it.
                    ItemRegistry.firstItems=plans ;


                    SpinnerAdapter adapterX = new SpinnerAdapter(getActivity(),
                            R.id.custome_txt,
                            operatorItems,
                            14,
                            getResources().getColor(R.color.white),
                            48);

                    operatorSpinner.setAdapter(adapterX);

                }
            }

        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

    }


    /**
     * Parses the same cached JSON as loadOperatorList, but lists only the operator whose code
     * equals opCode and whose "plan" value is longer than one character. Unlike loadOperatorList,
     * it sets no ids and adds no placeholder in front.
     */
    private void loadOperatorsFor (String opCode) {

        try {

            if (getActivity() != null) {

                if (session.getDthOperatorsJson() != null && session.getDthOperatorsJson().length()>0){

                    String ServiceName;
                    String ServiceCode;
                    String have_plan;
                    String hasCustomerInfo;
                    DthOperator plan;

                    plans = new ArrayList<>();
                    operatorItems = new ArrayList<>();


                    JSONArray jsonarray = new JSONArray(session.getDthOperatorsJson());
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        plan = new DthOperator();
                        ServiceName = jsonobject.getString("operator");
                        ServiceCode = jsonobject.getString("code");
                        hasCustomerInfo = jsonobject.getString("custinfo");
                        have_plan = jsonobject.getString("plan");

                        plan.setOperator(ServiceName);
                        plan.setCode(ServiceCode);
                        plan.setCustInfo(hasCustomerInfo);
                        plan.setPlan(have_plan);
                        plans.add(plan);

                        if(jsonobject.getString("plan").length()>1 && jsonobject.getString("code").equals(opCode)) {
                            // Inserted at index 0, so if several entries match, the last one comes
                            // first.
                            operatorItems.add(0, new SpinnerItem(jsonobject.getString("operator"), R.drawable.ic_tower));
                        }
                    }
                    // When nothing matches, only the placeholder is shown, so any selection keeps
                    // the marker and sends no request.
                    if(operatorItems.size()==0){
                        operatorItems.add(0,new SpinnerItem(defaultOperator,R.drawable.ic_finger_right_direction));
                    }

                    ItemRegistry.firstItems=plans ;


                    SpinnerAdapter adapterX = new SpinnerAdapter(getActivity(),
                            R.id.custome_txt,
                            operatorItems,
                            14,
                            getResources().getColor(R.color.white),
                            48);

                    operatorSpinner.setAdapter(adapterX);

                }
            }

        }catch (Exception e){
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

    }


    /**
     * The guard keeps a repeated call from showing the dialog twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Shows the progress dialog and sends the plan request only when connected; otherwise it shows
     * a network warning and changes nothing.
     */
    private void sendRequest(String newUrlDth){
        try {
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog .setMessage(AppConfig.waitingText);
                showProgress();
                HashMap<String, String> headers = new HashMap<>();
                // The request carries no headers; its outcome is delivered to presenter.onResult.
                PlanLoader.getInstance(getActivity()).sendRequest(presenter, newUrlDth, headers);
            } else {
                (new MessageDialog(getActivity(),MessageDialog.WARNING_TYPE))
                        .setTitleText(getActivity().getResources().getString(R.string.oops))
                        .setContentText(getActivity().getResources().getString(R.string.network_conn))
                        .show();
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when selectedOperator differs from defaultOperator; the catch is reached
     * only if selectedOperator is null, which yields false.
     */
    private boolean hasOperatorChosen() {
        try{
            if(this.selectedOperator.equals(defaultOperator)){
                return false;
            }else
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
