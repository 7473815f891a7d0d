/*
 * Shows the AEPS home screen: a three-column grid of menu entries built from the application's
 * configured menus, a title taken from the settings response, and a close button that finishes the
 * activity. onCreate gets the view model first, then sets the layout, builds the grid, binds the
 * views and finally subscribes to two LiveData streams, so each lazy view lookup runs only after
 * setContentView. When a bank list arrives it is stored on the application instance and, if the
 * configuration asks for a direct launch, the matching action screen opens at once. Menu taps go
 * through onMenuItemClick, which sends eKYC to the authentication screen and every other item to
 * the action screen by its name.
 */
package com.lordafen.aepssdk.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aeps.AepsApplication;

import app.main.MainActivityViewModel;

import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.DirectLaunch;
import com.lordafen.aepssdk.data.DirectLaunchKt;
import com.lordafen.aepssdk.data.MainMenu;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.SettingResponse;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import com.quabevex.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import decoration.MenuItemDecoration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import loading.LoadingState;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * Acts as the adapter's click listener itself, so the grid reports taps straight back to this
 * activity.
 */
public final class MainActivity extends AppCompatActivity implements MainMenuAdapter.OnMenuItemClickListener {
    /**
     * Assigned in onCreate before any other method reads it; each reader throws an
     * uninitialized-property exception if it is still null.
     */
    public MainActivityViewModel mainActivityViewModel;
    /**
     * Built in setupMenu and handed to the RecyclerView; it calls back into this activity through
     * onMenuItemClick.
     */
    public MainMenuAdapter menuAdapter;
    /**
     * Each Lazy below wraps a findViewById lookup that runs on the first read and then keeps its
     * result, so it must not be read before setContentView, or the kept result is null and the
     * getter's non-null check throws.
     */
    public final Lazy titleTextViewLazy;
    public final Lazy menuRecyclerViewLazy;
    public final Lazy logoImageViewLazy;
    public final Lazy guidelineLazy;
    public final Lazy closeImageViewLazy;
    /**
     * Holds the dialog most recently shown for a LOADING state; it stays null until the first
     * LOADING arrives.
     */
    public LoadingDialog loadingDialog;

    /**
     * Only registers the lazy lookups; no view is touched here, because the layout is not set
     * until onCreate.
     */
    public MainActivity() {
        final class CloseImageViewLookup extends Lambda<ImageView> implements Function0<ImageView> {
            public CloseImageViewLookup() {
                super(0);
            }

            @Override
            public final ImageView invoke() {
                // The cast assumes the view with this id in the layout is an ImageView.
                return (ImageView) MainActivity.this.findViewById(R.id.closeImageView);
            }
        }
        closeImageViewLazy = LazyKt.lazy(new CloseImageViewLookup());
        final class TitleTextViewLookup extends Lambda<TextView> implements Function0<TextView> {
            public TitleTextViewLookup() {
                super(0);
            }

            @Override
            public final TextView invoke() {
                return (TextView) MainActivity.this.findViewById(R.id.titleTextView);
            }
        }
        titleTextViewLazy = LazyKt.lazy(new TitleTextViewLookup());
        final class LogoImageViewLookup extends Lambda<ImageView> implements Function0<ImageView> {
            public LogoImageViewLookup() {
                super(0);
            }

            @Override
            public final ImageView invoke() {
                return (ImageView) MainActivity.this.findViewById(R.id.logoImageView);
            }
        }
        logoImageViewLazy = LazyKt.lazy(new LogoImageViewLookup());
        final class GuidelineLookup extends Lambda<Guideline> implements Function0<Guideline> {
            public GuidelineLookup() {
                super(0);
            }

            @Override
            public final Guideline invoke() {
                return (Guideline) MainActivity.this.findViewById(R.id.guideline);
            }
        }
        guidelineLazy = LazyKt.lazy(new GuidelineLookup());
        final class MenuRecyclerViewLookup extends Lambda<RecyclerView> implements Function0<RecyclerView> {
            public MenuRecyclerViewLookup() {
                super(0);
            }

            @Override
            public final RecyclerView invoke() {
                // The cast assumes the view with this id in the layout is a RecyclerView;
                // setupMenu is its first reader.
                return (RecyclerView) MainActivity.this.findViewById(R.id.menuRecyclerView);
            }
        }
        menuRecyclerViewLazy = LazyKt.lazy(new MenuRecyclerViewLookup());
    }

    /**
     * Forces the lazy lookup and rejects a null result, which comes from calling it before
     * setContentView or from a layout without this id.
     */
    public final TextView getTitleTextView() {
        Object value = this.titleTextViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-titleTextView>(...)");
        return (TextView) value;
    }

    public final RecyclerView getMenuRecyclerView() {
        Object value = this.menuRecyclerViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-menuRecyclerView>(...)");
        return (RecyclerView) value;
    }

    public final ImageView getCloseImageView() {
        Object value = this.closeImageViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-close>(...)");
        return (ImageView) value;
    }

    /**
     * The order matters: the view model must exist before setupListeners reads it, and
     * setContentView must come before initMenu and bindViews because both resolve views through
     * the lazy lookups.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        setContentView(R.layout.aeps_activity_main);
        initMenu();
        bindViews();
        setupListeners();
    }

    /**
     * Wires the close icon and fills the title from the settings held by the application instance.
     */
    public final void bindViews() {
        getCloseImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity.onCloseClick(MainActivity.this, view);
            }
        });
        // getSettingResponse must already hold a value when this screen opens; it is dereferenced
        // without a check.
        SettingResponse settingResponse = AepsApplication.Companion.getInstance().getSettingResponse();
        TextView titleTextView = getTitleTextView();
        String aepshomescreennotes = settingResponse.getAepshomescreennotes();
        // String.valueOf turns a null note into the text "null" rather than throwing, so a missing
        // note shows that word as the title.
        titleTextView.setText(String.valueOf(aepshomescreennotes));
    }

    /**
     * Click handler for the close icon; finishing removes this screen from the back stack.
     */
    public static final void onCloseClick(MainActivity mainActivity, View view) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.finish();
    }

    public final void initMenu() {
        setupMenu();
    }

    /**
     * Converts the configured menus to MainMenu items through convertToMainMenu and lays them out
     * three per row; for example, seven items give rows of 3, 3 and 1.
     */
    public final void setupMenu() {
        ArrayList<MainMenu> convertToMainMenu = DirectLaunchKt.convertToMainMenu(this, AepsApplication.Companion.getInstance().getAepsConfiguration().getMenus());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        MainActivity mainActivity = this;
        // The activity serves both as the context the adapter uses to resolve icon names and as
        // its click listener.
        this.menuAdapter = new MainMenuAdapter(mainActivity, convertToMainMenu, this);
        RecyclerView menuRecyclerView = getMenuRecyclerView();
        menuRecyclerView.setLayoutManager(gridLayoutManager);
        MainMenuAdapter mainMenuAdapter = this.menuAdapter;
        // The adapter was assigned just above, so this check cannot fire here.
        if (mainMenuAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuAdapter");
            mainMenuAdapter = null;
        }
        menuRecyclerView.setAdapter(mainMenuAdapter);
        // Attaches a MenuItemDecoration built from the application context and the divider
        // drawable.
        getMenuRecyclerView().addItemDecoration(new MenuItemDecoration(getApplicationContext(), R.drawable.divider));
    }

    /**
     * Both observers are bound to this activity's lifecycle, so callbacks arrive only while it is
     * at least started and stop once it is destroyed.
     */
    public final void setupListeners() {
        MainActivityViewModel mainActivityViewModel = this.mainActivityViewModel;
        if (mainActivityViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainActivityViewModel");
            mainActivityViewModel = null;
        }
        LiveData<List<Bank>> banks = mainActivityViewModel.getBanks();
        final class BanksHandler extends Lambda implements Function1 {
            public BanksHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((List) obj);
                return Unit.INSTANCE;
            }

            /**
             * A null list is ignored entirely: the stored banks stay as they were and no direct
             * launch happens.
             */
            public final void invoke(List<Bank> list) {
                if (list != null) {
                    // Replaces the application's bank list, first with an empty list and then with
                    // the received one.
                    AepsApplication.Companion.getInstance().setBanks(new ArrayList());
                    AepsApplication.Companion.getInstance().setBanks(list);
                    AepsConfiguration aepsConfiguration = AepsApplication.Companion.getInstance().getAepsConfiguration();
                    DirectLaunch directLaunch = aepsConfiguration.getDirectLaunch();
                    // With no direct-launch setting, or with it switched off, the user stays on
                    // the menu grid.
                    if (directLaunch == null || !directLaunch.isDirectLaunch()) {
                        return;
                    }
                    // Runs on every non-null emission, including the latest value a LiveData
                    // redelivers when a recreated activity observes it again.
                    MenuAction action = aepsConfiguration.getDirectLaunch().getAction();
                    // Each supported action opens its screen at once, passing a localized menu
                    // title as the name; any other action leaves the user on the grid.
                    switch (action) {
                        case MINI_STATEMENT:
                            ActionActivity.Starter starter = ActionActivity.starter;
                            MainActivity mainActivity = MainActivity.this;
                            String string2 = MainActivity.this.getString(R.string.aeps_menu_mini_statement);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.aeps_menu_mini_statement)");
                            starter.start(mainActivity, string2);
                            return;
                        case EKYC:
                            // eKYC goes to the authentication screen instead, with the same
                            // arguments onMenuItemClick uses for the eKYC item.
                            AuthenticateActivity.Companion.startWithDefaults(AuthenticateActivity.companion, MainActivity.this, "", "EKYC", false, null, 16, null);
                            return;
                        case BALANCE_ENQUIRY:
                            ActionActivity.Starter starter2 = ActionActivity.starter;
                            MainActivity mainActivity2 = MainActivity.this;
                            String string3 = MainActivity.this.getString(R.string.aeps_menu_enquiry);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.aeps_menu_enquiry)");
                            starter2.start(mainActivity2, string3);
                            return;
                        case AADHAR_PAY:
                            ActionActivity.Starter starter3 = ActionActivity.starter;
                            MainActivity mainActivity3 = MainActivity.this;
                            String string4 = MainActivity.this.getString(R.string.aeps_menu_aadhar_pay);
                            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.aeps_menu_aadhar_pay)");
                            starter3.start(mainActivity3, string4);
                            return;
                        case CASH_WITHDRAWAL:
                            ActionActivity.Starter starter4 = ActionActivity.starter;
                            MainActivity mainActivity4 = MainActivity.this;
                            String string5 = MainActivity.this.getString(R.string.aeps_menu_withdrawal);
                            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.aeps_menu_withdrawal)");
                            starter4.start(mainActivity4, string5);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
        BanksHandler banksHandler = new BanksHandler();
        // MainFunctionObserver adapts the handler to LiveData's Observer interface.
        banks.observe(this, new MainFunctionObserver(banksHandler));
        MainActivityViewModel mainActivityViewModel2 = this.mainActivityViewModel;
        if (mainActivityViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainActivityViewModel");
            mainActivityViewModel2 = null;
        }
        // Drives the progress dialog while the view model's network work runs.
        LiveData<LoadingState> tranNetworkLoadingStateLiveData = mainActivityViewModel2.tranNetworkLoadingStateLiveData();
        final class LoadingStateHandler extends Lambda implements Function1 {
            public LoadingStateHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((LoadingState) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(LoadingState loadingState) {
                MainActivity mainActivity = MainActivity.this;
                // A null state fails this check and throws, so the view model must not post null
                // on this stream.
                Intrinsics.checkNotNullExpressionValue(loadingState, "it");
                mainActivity.handleLoadingState(loadingState);
            }
        }
        LoadingStateHandler loadingStateHandler = new LoadingStateHandler();
        tranNetworkLoadingStateLiveData.observe(this, new MainFunctionObserver(loadingStateHandler));
    }

    /**
     * LOADING builds and shows a new dialog each time and stores it in loadingDialog in place of
     * the previous reference; DISMISS closes only the dialog stored there, and any other state
     * does nothing.
     */
    public final void handleLoadingState(LoadingState loadingState) {
        LoadingDialog newInstance;
        LoadingDialog loadingDialog = null;
        switch (loadingState) {
            case LOADING:
                LoadingDialog.Companion companion = LoadingDialog.Companion;
                String string = getString(R.string.aeps_bank_req_message);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.aeps_bank_req_message)");
                newInstance = companion.newInstance(string);
                this.loadingDialog = newInstance;
                if (newInstance == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
                } else {
                    loadingDialog = newInstance;
                }
                // Shown through the support fragment manager under the tag "loadingDialog".
                loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
                break;
            case DISMISS:
                LoadingDialog loadingDialog2 = this.loadingDialog;
                // Null until the first LOADING, so a DISMISS that arrives first is ignored.
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the tapped name with the localized eKYC label; for example, the item whose name
     * equals aeps_menu_ekyc opens authentication, while any other name, such as the withdrawal
     * label, is passed unchanged to ActionActivity.
     */
    @Override
    public void onMenuItemClick(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        if (Intrinsics.areEqual(name, getString(R.string.aeps_menu_ekyc))) {
            AuthenticateActivity.Companion.startWithDefaults(AuthenticateActivity.companion, this, "", "EKYC", false, null, 16, null);
        } else {
            ActionActivity.starter.start(this, name);
        }
    }
}
