/*
 * Fetches the user's commission rates from the server and shows them in an animated expandable
 * list, one group per provider type, with providers as child rows. onCreate sets up the toolbar
 * and progress dialog, then calls fetchCommissions, which posts the API token. The reply comes
 * back through onResult, and a "COMM" status triggers setupListView. setupListView turns the
 * shared AppData.commissionTypes into GroupItem and ChildItem rows with buildGroupList and binds
 * them through SocialListAdapter. The four index-range fields carry values from one loop iteration
 * to the next inside buildGroupList, so each range depends on the ones computed before it.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.CommissionRequest;
import com.quabevex.R;
import com.quabevex.model.DataOuter;
import com.quabevex.model.Slab;
import com.quabevex.view.AnimatedExpandableListView;
import logging.ErrorLogger;
import listener.ResponseListener;
import session.SessionStore;
import data.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableSocialListViewActivity extends AppCompatActivity implements ResponseListener {

    public static final String TAG = "ExpandableSocialListViewActivity";
    // Running index ranges into the provider and slab lists
    public int groupStart = 0;
    public int groupEnd = 0;
    /**
     * Slab range fields are reset only when the provider index is 0. Otherwise they continue from
     * the previous slabEnd, including a value left by an earlier type.
     */
    public int slabStart = 0;
    public int slabEnd = 0;
    /**
     * Holds this activity, so request results are delivered to onResult.
     */
    public ResponseListener responseListener;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    public SessionStore session;
    public Context context;
    public Toolbar toolbar;
    public SocialListAdapter adapter;
    public AnimatedExpandableListView expandableListView;

    /**
     * Lets the anonymous group-click listener reach the list view. It returns the field as it is
     * at call time, which is null until setupListView has run.
     */
    public static AnimatedExpandableListView getListView(ExpandableSocialListViewActivity activity) {
        return activity.expandableListView;
    }

    @Override
    public void onResult(String r, String m) {
        try {
            hideProgress();
            if (r.equals("COMM")) {
                setupListView();
            } else if (r.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(m)
                        .show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the commission request only when the device is connected. Offline, it shows the
     * network dialog and sends nothing, so onResult is never called and the list stays unbuilt.
     */
    public final void fetchCommissions() {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // The request carries only the session API token and the response-format key.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                CommissionRequest.getInstance(getApplicationContext())
                        .sendRequest(responseListener, AppConfig.commissionUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Appends one GroupItem per commission type to items and returns that same list. If an
     * exception is thrown partway, it is logged and the list is returned with the groups added so
     * far.
     */
    public final List<GroupItem> buildGroupList(List<GroupItem> items) {
        try {
            if (AppData.commissionTypes.size() > 0) {
                if (AppData.commissionTypes != null) {
                    for (int type = 0; type < AppData.commissionTypes.size(); type++) {
                        // groupStart and groupEnd form a running range over provider counts. For
                        // example, counts 3 and 2 give type 0 the range [0,3) and type 1 the range
                        // [3,5).
                        if (type == 0) {
                            groupStart = 0;
                            groupEnd = AppData.commissionTypes.get(type).getProviderscount();
                        } else {
                            groupStart = groupEnd;
                            groupEnd = groupEnd + AppData.commissionTypes.get(type).getProviderscount();
                        }

                        GroupItem group = new GroupItem();
                        group.providerType = AppData.commissionTypes.get(type).getProvidertype();
                        group.icon = AppData.commissionTypes.get(type).getIcon();

                        if (AppConfig.enabled) {
                            Log.e(TAG, "Commission  :: " + AppData.commissionTypes.get(type).getProvidertype());
                        }

                        if (AppConfig.enabled) {
                            Log.e(TAG, "size  :: " + AppData.commissionTypes.get(type).getIcon());
                        }

                        if (AppConfig.enabled) {
                            Log.e(TAG, "old  :: " + groupStart);
                        }

                        if (AppConfig.enabled) {
                            Log.e(TAG, "new  :: " + groupEnd);
                        }

                        // The provider index uses the running range, so for type 1 in the example
                        // above, entries 3 and 4 of that type's own getData() list are read. A
                        // list shorter than groupEnd throws, and the catch below returns the
                        // partial list.
                        for (int provider = groupStart; provider < groupEnd; provider++) {
                            ChildItem child = new ChildItem();
                            child.providerName = ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getProvidername();
                            child.commissionText = ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).ispercent() ? " % " + ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getCommission() : " \u20b9 " + ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getCommission();

                            if (((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).isslab()) {
                                child.slabs = new ArrayList<String>();

                                // Slab indices run cumulatively over getSlab() in the same way.
                                // For example, slab counts 2 and then 3 give the ranges [0,2) and
                                // [2,5).
                                if (provider == 0) {
                                    slabStart = 0;
                                    slabEnd = 0 + ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getSlabcount();
                                } else {
                                    slabStart = slabEnd;
                                    slabEnd = slabEnd + ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getSlabcount();
                                }

                                // Index 0 holds the "slab" label, so the spinner's first row is
                                // that label. Every slab provider therefore has a non-empty list,
                                // which makes getChildItemView show the spinner. Non-slab children
                                // keep the empty list from ChildItem, so their spinner is hidden.
                                child.slabs.add(0, "slab");

                                for (int i = slabStart, j = 1; i < slabEnd; i++, j++) {
                                    String symbol = ((Slab) ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getSlab().get(i)).getIspercent() == false ? " \u20b9 " : " % ";
                                    String text = ((Slab) ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getSlab().get(i)).getMin() + " to " +
                                            ((Slab) ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getSlab().get(i)).getMax() +
                                            " = " + symbol + ((Slab) ((DataOuter) AppData.commissionTypes.get(type).getData().get(provider)).getSlab().get(i)).getCommission();

                                    child.slabs.add(j, text);
                                }
                            }

                            group.children.add(child);
                        }

                        items.add(group);
                    }
                }
            }

            return items;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Dismisses only when the dialog is showing, so extra calls do nothing.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Rebuilds the rows from AppData into a new list and a new adapter on every call, so a
     * repeated "COMM" result replaces the previous list content.
     */
    public final void setupListView() {
        try {
            List<GroupItem> items = buildGroupList(new ArrayList<GroupItem>());
            adapter = new SocialListAdapter(this);
            adapter.setGroups(items);

            expandableListView = (AnimatedExpandableListView) findViewById(R.id.expandable_lv_social_list_view);
            expandableListView.setAdapter(adapter);

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    // Expand or collapse the group with animation.
                    if (getListView(ExpandableSocialListViewActivity.this).isGroupExpanded(groupPosition)) {
                        getListView(ExpandableSocialListViewActivity.this).collapseGroupAnimated(groupPosition);

                    } else {
                        getListView(ExpandableSocialListViewActivity.this).expandGroupAnimated(groupPosition);
                    }
                    return true;
                }

            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                            int childPosition, long id) {

                    // Returning false leaves child clicks to the list's default handling.
                    return false;
                }

            });

            // Set indicator (arrow) to the right
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // Converts 50dp to pixels. At density 3.0 this gives 150px, so on a 1080px-wide
            // display the indicator occupies 930 to 1080.
            int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

            expandableListView.setIndicatorBoundsRelative(width - widthPixels, width);
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The empty if branch means show() is called only when the dialog is not already visible.
     */
    public final void showProgress() {
        if (progressDialog.isShowing()) ;
        else
            progressDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, including the list lookup later
        // done in setupListView.
        setContentView(R.layout.activity_expandable_list_view_social);

        context = this;
        // Must be assigned before fetchCommissions, which passes it to the request.
        responseListener = ExpandableSocialListViewActivity.this;
        session = new SessionStore(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.recharge_commision));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving the screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                onBackPressed();
            }
        });

        // Created before fetchCommissions because that call sets the message and shows the dialog.
        // Making it non-cancelable keeps it up until onResult hides it.
        progressDialog = new ProgressDialog(ExpandableSocialListViewActivity.this);
        progressDialog.setCancelable(false);

        try {
            fetchCommissions();
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * One list group: the provider type title, its icon text and its provider rows.
     */
    public static class GroupItem {
        public String providerType;
        public String icon;
        public List<ChildItem> children = new ArrayList<ChildItem>();
    }

    /**
     * One provider row. slabs stays empty unless the provider is slab-based, and then index 0
     * holds the "slab" label.
     */
    public static class ChildItem {
        public String providerName;
        public String commissionText;
        public ArrayList<String> slabs = new ArrayList<String>();
    }

    public static class GroupViewHolder {
        public TextView nameView;
        public TextView iconView;
    }

    public static class ChildViewHolder {
        public LinearLayout childLayout;
        public TextView providerView;
        public TextView percentView;
        public Spinner slabSpinner;
    }

    /**
     * Serves groups to the animated list. setGroups must be called before the list queries any
     * counts or views, because groups starts null.
     */
    public class SocialListAdapter extends AnimatedExpandableListView.AnimatedAdapter implements View.OnClickListener {

        public List<GroupItem> groups;

        public void setGroups(List<GroupItem> groups) {
            this.groups = groups;
        }

        public LayoutInflater inflater;

        public SocialListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions. This matches hasStableIds only while the groups list is not
            // changed after binding.
            return childPosition;
        }

        @Override
        public View getChildItemView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            GroupItem group = getGroup(groupPosition);

            // A recycled row keeps its holder in the view tag, so the lookups run only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.list_item_expandable_social_child, parent, false);
                holder.childLayout = (LinearLayout) convertView.findViewById(R.id.expandable_item_social_child_Linear);
                holder.providerView = (TextView) convertView.findViewById(R.id.list_provider);
                holder.percentView = (TextView) convertView.findViewById(R.id.list_percent);
                holder.slabSpinner = (Spinner) convertView.findViewById(R.id.list_slab);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            holder.providerView.setText(item.providerName);
            holder.percentView.setText(item.commissionText);

            // A non-empty slabs list always starts with the "slab" label, so any provider with
            // slab data gets a visible spinner.
            if (item.slabs.size() > 0) {
                holder.slabSpinner.setVisibility(View.VISIBLE);

                // A new ArrayAdapter is built on every bind, so a recycled row never shows another
                // provider's slabs.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        ExpandableSocialListViewActivity.this.context, android.R.layout.simple_list_item_1, item.slabs);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                holder.slabSpinner.setAdapter(spinnerArrayAdapter);
            } else {
                // INVISIBLE keeps the spinner's space, so rows with and without slabs line up the
                // same way.
                holder.slabSpinner.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public int getChildItemCount(int groupPosition) {
            return groups.get(groupPosition).children.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder holder;
            GroupItem item = getGroup(groupPosition);

            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.list_item_expandable_social, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.expandable_item_social_name);
                holder.iconView = (TextView) convertView.findViewById(R.id.expandable_item_social_icon);
                convertView.setTag(holder);

            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.nameView.setText(item.providerType);
            holder.iconView.setText(item.icon);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onClick(View v) {

        }

    }

}
