/*
 * Shows a screen whose spinner decides which plan fragment fills the container_mplan view.
 * onCreate reads the category, operator, circle, offer code and connection type from the intent
 * extras, calls one of three setup methods to give the spinner a single entry, and then registers
 * a selection listener. When a selection is reported, the listener compares the entry's label with
 * string resources and swaps in the plans, offers or DTH fragment, forwarding the operator and
 * circle. planItems is shared between the setup methods, which replace it, and the listener, which
 * indexes it, so an adapter must be set before any selection arrives.
 */
package com.quabevex.plan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quabevex.R;

import app.common.AppConfig;
import app.syreren.RechargeFragment;
import app.syreren.RechargeOffersFragment;
import app.syreren.RechargePlansFragment;
import app.registry.ItemRegistry;
import app.ui2.SpinnerAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import session.SessionStore;
import model.SpinnerItem;

import java.util.ArrayList;

public class PlanActivity extends AppCompatActivity {
    public static final String TAG = PlanActivity.class.getSimpleName();
    public Toolbar toolbar;
    public Context context;
    public Spinner typeSpinner;
    public SessionStore sessionStore;
    public ProgressDialog progressDialog;
    /**
     * The next four fields start empty and are overwritten from the intent extras when extras are
     * present.
     */
    public  String operatorName="";
    public String circleName="";
    public String offerCode="";
    public String connectionType="";


    /**
     * Used when there are no extras; after a selection it holds the chosen spinner label instead
     * of the category.
     */
    public String category="Mobile Plans";

    public ArrayList<SpinnerItem> planItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        context=this;
        sessionStore=new SessionStore(getApplicationContext());
        progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A failure anywhere in this block is logged and the screen stays only partly set up.
        try {
            Bundle bundle=getIntent().getExtras();
            if(bundle!=null){
                category=(String)bundle.get(AppConfig.typeParamKey);
                // operatorName comes from opCodeKey and circleName from opNameKey, and the
                // listener forwards them under the same keys.
                operatorName=(String)bundle.get(AppConfig.opCodeKey);
                circleName=(String)bundle.get(AppConfig.opNameKey);
                offerCode=(String)bundle.get(AppConfig.inputNumberKey);
                connectionType=(String) bundle.get(AppConfig.simpleRofferValue);
            }
            typeSpinner =  findViewById(R.id.Spinner_type);
            // For the mobile category any connection type other than the roffer value uses the
            // simple list. A category that is neither mobile nor DTH gets no adapter, so no
            // fragment is loaded.
            if(AppConfig.mobileTypeValue.equals(category)) {
                if(connectionType.equals(AppConfig.simpleValue)){
                    setupSimpleAdapter();
                }else if(connectionType.equals(AppConfig.rofferValue)){
                    setupRofferAdapter();
                }else{
                    setupSimpleAdapter();
                }

            }else if(AppConfig.dthTypeValue.equals(category)){
                setupDthAdapter();
            }


            // A Spinner reports its initial selection after layout, so position 0 loads a fragment
            // without a tap from the user.
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // The label of each setup method's single entry is the resource string
                        // compared below, so the setup method chosen in onCreate decides which
                        // branch runs.
                        category=planItems.get(i).getLabel();
                        FragmentTransaction fTransaction;
                        if(category.equals(getResources().getString(R.string.plan_simple))){
                            // Clears the shared static fourthItems list before the plans fragment
                            // is created; the DTH branch does not clear it.
                            ItemRegistry.fourthItems=new ArrayList<>();
                            Bundle bundle=new Bundle();
                            bundle.putString(AppConfig.opCodeKey, operatorName);
                            bundle.putString(AppConfig.opNameKey, circleName);

                            Fragment mFragment = RechargePlansFragment.newInstance();
                            fTransaction = getSupportFragmentManager().beginTransaction();
                            // Arguments are set before the commit, while the fragment is not yet
                            // attached, and replace removes whatever fragment the container held
                            // before.
                            mFragment.setArguments(bundle);
                            fTransaction.replace(R.id.container_mplan, mFragment);
                            fTransaction.commit();
                        }else if(category.equals(getResources().getString(R.string.plan_roffer))){
                            ItemRegistry.fourthItems=new ArrayList<>();
                            Bundle bundle=new Bundle();
                            bundle.putString(AppConfig.opCodeKey, operatorName);
                            bundle.putString(AppConfig.opNameKey, circleName);
                            // Only the offers fragment also receives the offer code, under
                            // inputNumberKey.
                            bundle.putString(AppConfig.inputNumberKey, offerCode);
                            Fragment mFragment = RechargeOffersFragment.newInstance();
                            fTransaction = getSupportFragmentManager().beginTransaction();
                            mFragment.setArguments(bundle);
                            fTransaction.replace(R.id.container_mplan, mFragment);
                            fTransaction.commit();
                        }else if(category.equals(getResources().getString(R.string.plan_dth))){
                            Bundle bundle=new Bundle();
                            bundle.putString(AppConfig.opCodeKey, operatorName);
                            bundle.putString(AppConfig.opNameKey, circleName);
                            Fragment mFragment = RechargeFragment.newInstance();
                            fTransaction = getSupportFragmentManager().beginTransaction();
                            mFragment.setArguments(bundle);
                            fTransaction.replace(R.id.container_mplan, mFragment);
                            fTransaction.commit();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { //the onNothingSelected must be also implemented
                }
            });

        } catch (Exception e) {
            // The TAG is logged as a Crashlytics breadcrumb before the exception is recorded, so
            // reports can be traced to this screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Each setup method replaces planItems with a one-item list, holding a resource label and an
     * arrow icon, and attaches a new SpinnerAdapter. The setup method has to run after typeSpinner
     * is found.
     */
    public final void setupSimpleAdapter() {
        try {
            planItems=new ArrayList<>();
            planItems.add(0, new SpinnerItem(getResources().getString(R.string.plan_simple), R.drawable.ic_finger_right_direction));
            SpinnerAdapter planAdapter = new SpinnerAdapter(context, R.id.custome_txt, planItems, 0, 0, 0);
            typeSpinner.setAdapter(planAdapter);
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    public final void setupRofferAdapter() {
        try {
            planItems=new ArrayList<>();
            // The roffer label sends the listener to the offers fragment.
            planItems.add(0, new SpinnerItem(getResources().getString(R.string.plan_roffer), R.drawable.ic_finger_right_direction));
            SpinnerAdapter planAdapter = new SpinnerAdapter(context, R.id.custome_txt, planItems, 0, 0, 0);
            typeSpinner.setAdapter(planAdapter);
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void setupDthAdapter() {
        try {
            planItems=new ArrayList<>();
            // The DTH label sends the listener to RechargeFragment.
            planItems.add(0, new SpinnerItem(getResources().getString(
                    R.string.plan_dth), R.drawable.ic_finger_right_direction));
            SpinnerAdapter planAdapter = new SpinnerAdapter(context, R.id.custome_txt, planItems, 0, 0, 0);
            typeSpinner.setAdapter(planAdapter);
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
