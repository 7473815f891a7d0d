/*
 * Shows a RecyclerView of users with username, name, balance and, when a session setting allows
 * it, a separate DMR balance, and narrows the list by a text query. Each row offers two actions:
 * one opens CreditandDebitActivity for that user, the other asks for confirmation and then posts
 * the username to AppConfig.forgotUrl through ResultRequester. The adapter registers itself as the
 * ResponseListener, so onResult closes the shared progress dialog and then either appends a page
 * from AppData.userList or shows a dialog with the reply. filter clears and refills the caller's
 * users list in place.
 */
package app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.activity.CreditandDebitActivity;
import com.quabevex.model.UserListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.ActionCallback;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.ResultRequester;
import session.SessionStore;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder>
        implements ResponseListener {

    public final Context context;
    /**
     * users is the caller's list, held by reference, and rows are bound from it; allUsers is a
     * copy taken in the constructor and is the list filter searches.
     */
    public List<UserListBean> users,allUsers,displayedUsers;
    public int lastCount = 0;
    public SessionStore prefs;
    /**
     * One dialog per adapter, shared by postRequest and onResult; showProgress and hideProgress
     * check its state before acting.
     */
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    public ResponseListener callback;
    public static final String TAG = "UserListAdapter";

    public UserListAdapter(Context context, List<UserListBean> users,  ActionCallback isReverse) {
        this.context = context;
        this.users = users;

        // Kept so postRequest can hand this adapter to ResultRequester and replies arrive in
        // onResult.
        callback = this;

        prefs = new SessionStore(context);

        progressDialog = new ProgressDialog(context);
        // Non-cancelable, so the user cannot close it while a request is pending; only
        // hideProgress dismisses it.
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Snapshot of the starting rows; rows that onResult later appends to users are not copied
        // here, so filter searches only rows present at construction.
        allUsers = new ArrayList<>();
        allUsers.addAll(this.users);

        displayedUsers = new ArrayList<>();
        displayedUsers .addAll(this.users);
    }

    public void filter(String str) {
        try {
            // The query and each compared field are lowercased with the default locale, so
            // matching ignores case.
            str = str.toLowerCase(Locale.getDefault());
            // Clearing first means users holds only the matches afterwards; an empty query
            // restores the whole snapshot.
            users.clear();
            if (str.length() == 0) {
                users.addAll(allUsers);
            } else
            {
                // The else-if chain adds a user at most once even when several fields match; the
                // query "ra" matches username "raj01" and stops there. A null field throws, and
                // the catch leaves users partly filled.
                for (UserListBean infoclinica : allUsers) {
                    if (infoclinica.getUsername().toLowerCase(Locale.getDefault()).contains(str)) {
                        users.add(infoclinica);
                    }
                    else if (infoclinica.getBalance().toLowerCase(Locale.getDefault()).contains(str)) {
                        users.add(infoclinica);
                    }
                    else if (infoclinica.getName().toLowerCase(Locale.getDefault()).contains(str)) {
                        users.add(infoclinica);
                    }
                }
            }
            // Full refresh, because any number of rows may have been added or removed.
            notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and does not attach the view; RecyclerView adds it
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user, parent, false);
        return new UserViewHolder(itemView);
    }

    public final void showProgress() {
        // Checking first avoids calling show on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        // Dismisses only a visible dialog, so repeated replies are harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        try {
            // Binds from users, which filter may have replaced, so position always refers to the
            // current filtered list.
            if (users.size() > 0 && users != null) {
                holder.username.setText(users.get(position).getUsername());
                holder.name.setText(users.get(position).getName());
                holder.balance.setText(users.get(position).getBalance());

                // The DMR balance appears only when the setting equals "true" exactly; any other
                // value hides it. Both branches set visibility because recycled holders keep their
                // last state.
                if (prefs.getSeparateDmrEnabled().equals("true")) {
                    holder.dmrbalance.setVisibility(View.VISIBLE);
                    holder.dmrbalance.setText(users.get(position).getDmrbalance());
                } else {
                    holder.dmrbalance.setVisibility(View.GONE);

                }
            }
        } catch (Exception e){
             ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView username, balance, name, dmrbalance;
        public TextView reverseButton;
        public LinearLayout forgotLayout;

        /**
         * Inner, not static, so the holder can read the adapter's prefs, users and context.
         */
        public UserViewHolder(View view) {
            super(view);
            username = view.findViewById(R.id.list_username);
            name = view.findViewById(R.id.list_name);
            balance = view.findViewById(R.id.list_balance);
            dmrbalance = view.findViewById(R.id.list_dmrbalance);
            reverseButton = view.findViewById(R.id.list_add_reverse);
            // Checked once, when the holder is created, so a recycled holder keeps the visibility
            // it got then.
            if (prefs.getAddEnabled().equals("false")) {
                reverseButton.setVisibility(View.GONE);
            }
            forgotLayout = view.findViewById(R.id.liner_forgot);
            // Both click targets share one handler, which switches on the view id.
            view.findViewById(R.id.list_add_reverse).setOnClickListener(this);
            view.findViewById(R.id.liner_forgot).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.liner_forgot: {
                        // getAdapterPosition ties the click to the row's current place in users; a
                        // position of -1 makes get throw, and the catch logs it.
                        final String username = users.get(getAdapterPosition())
                                .getUsername();

                        // The length rule depends on the setting: "false" accepts any non-empty
                        // username, while any other value, null included, needs at least ten
                        // characters. "raj01" passes the first rule and fails the second.
                        if (prefs.getIsUserName() != null &&
                                prefs.getIsUserName().equals("false")) {
                            if (username.length()>=1) {
                                // Only the confirm button calls postRequest; cancel just closes
                                // the dialog.
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are))
                                        .setContentText(context.getResources().getString(R.string.forgot_send))
                                        .setCancelText(context.getResources().getString(R.string.no))
                                        .setConfirmText(context.getResources().getString(R.string.yes)).showCancelButton(true).setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        postRequest(username);
                                    }
                                }).show();
                            } else {
                                // A username that is too short gets a warning and no request is
                                // sent.
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops))
                                        .setContentText("User Name Not Valid!")
                                        .show();
                            }
                        } else {
                            // Same dialog flow as above, with the ten-character minimum.
                            if (username.length() >= 10) {
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are))
                                        .setContentText(context.getResources().getString(R.string.forgot_send))
                                        .setCancelText(context.getResources().getString(R.string.no))
                                        .setConfirmText(context.getResources().getString(R.string.yes)).showCancelButton(true).setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        postRequest(username);
                                    }
                                }).show();
                            } else {
                                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops))
                                        .setContentText("User Name Not Valid!")
                                        .show();
                            }
                        }
                        break;
                    }
                    case R.id.list_add_reverse: {
                        // Passes the row's username under usernameKey; the casts below require the
                        // context to be an Activity.
                        Intent intent = new Intent(context, CreditandDebitActivity.class);
                        intent.putExtra(AppConfig.usernameKey,users.get(getAdapterPosition()).getUsername());
                        ((Activity)context).startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        break;
                    }
                }
            } catch (Exception e) {
                 ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

    public final void postRequest(String post) {
        try {
            // When offline, a warning is shown and nothing is sent; the progress dialog is never
            // opened, so nothing needs closing.
            if (AppHolder.apiClient.isConnected(context)) {
                // The message is set before showing, so the dialog opens with the waiting text.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> param = new HashMap<>();
                // The request carries the username under uidKey and asks for the jsonKey format.
                param.put(AppConfig.uidKey, post);
                param.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The reply comes back through callback, which is this adapter, into onResult.
                ResultRequester.getInstance(context).sendRequest(callback, AppConfig.forgotUrl, param);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
             ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String resp, String msg) {
        try {
            // Hidden before branching, so every reply, unknown ones included, closes the dialog
            // opened by postRequest.
            hideProgress();
            // A null resp throws here; the catch logs it after the dialog is already hidden.
            switch (resp) {
                case "USER": {
                    // Appends the page held in AppData.userList instead of replacing the rows.
                    // AppConfig.alwaysTrue becomes true only when the page size equals pageLimit
                    // exactly, and false otherwise.
                    if (AppData.userList.size()>= AppConfig.offsetZero){
                        users.addAll(AppData.userList);
                        if (AppData.userList.size() == AppConfig.pageLimit) {
                            AppConfig.alwaysTrue = true;
                        } else {
                            AppConfig.alwaysTrue = false;
                        }
                        notifyDataSetChanged();
                    }
                    break;
                }
                case "ELSE": {
                    // Clears the shared flag and leaves the rows untouched.
                    AppConfig.alwaysTrue = false;
                    break;
                }
                case "SUCCESS": {
                    // SUCCESS, FAILED and ERROR each show the server's msg, styled as success,
                    // error and warning dialogs.
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success))
                            .setContentText(msg)
                            .show();
                    break;
                }
                case "FAILED": {
                    new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(context.getString(R.string.oops))
                            .setContentText(msg)
                            .show();
                    break;
                }
                case "ERROR": {
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                            .setContentText(msg)
                            .show();
                    break;
                }
                // Any other reply code shows the generic server string instead of msg.
                default: {
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops))
                            .setContentText(context.getString(R.string.server))
                            .show();
                    break;
                }
            }
        } catch  (Exception e) {
             ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
