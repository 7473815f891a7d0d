/*
 * Hosts two payment-request screens as swipeable tabs under a toolbar with a back arrow. onCreate
 * builds a TabPagerAdapter holding a new-request fragment and a request-list fragment and attaches
 * it to the ViewPager. It then links the TabLayout to that pager, and only after that replaces
 * each tab's view with an inflated custom_tab label that carries a top icon. This order is
 * required because setupWithViewPager creates the tabs that setupTabIcons fetches by index from
 * the adapter's pages.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevex.R;

import app.home.MyPaymentRequestFragment;
import app.home.NewPaymentRequestFragment;
import logging.ErrorLogger;
import session.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequestActivity extends AppCompatActivity {

    public static final String TAG = PaymentRequestActivity.class.getSimpleName();

    public Context context;
    public Bundle savedInstanceState;

    public ProgressDialog progressDialog;
    public SessionStore session;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Assumes tabs 0 and 1 already exist. getTabAt returns null for a missing index, so with fewer
     * than two adapter pages the call on it throws, and onCreate's try block catches that. Each
     * tab inflates its own view because one View cannot have two parents.
     */
    public final void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_payment));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_request, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.icon_allrequest));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    /**
     * The order of the addFragment calls fixes the tab order: the new-request fragment is position
     * 0 and the list fragment is position 1, matching the icons that setupTabIcons assigns by
     * index.
     */
    public final void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NewPaymentRequestFragment(), "Payment Request");
        adapter.addFragment(new MyPaymentRequestFragment(), "All Payment Request");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens; it is set on the window before
        // super.onCreate and setContentView run.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_and_list_tabs);
        context = this;
        this.savedInstanceState = savedInstanceState;

        session = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.payment_request));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Pager and tab wiring is wrapped so that a missing view or tab is logged through
        // ErrorLogger and the activity stays open with a working toolbar.
        try {
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);
            // Rebuilds the tabs from the adapter's page titles and discards any tabs made earlier,
            // which is why setupTabIcons must follow this call rather than precede it.
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and their titles in two parallel lists. addFragment appends to both, so
     * index n of each list describes the same page, and getCount, getItem and getPageTitle all
     * read by that shared index.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }
    }
}
