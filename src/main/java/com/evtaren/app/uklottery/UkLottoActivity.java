/*
 * Main screen where a spinner chooses a lottery; the matching fragment from LottoFragmentHelper
 * replaces the container, and the action bar colour, refresh button and draw controls follow the
 * interfaces that fragment implements. onCreate builds the toolbar, spinner and buttons, then
 * starts the consent flow; when it finishes the Mobile Ads SDK is initialised and, only if ads may
 * be requested, the app-open, interstitial, exit dialog and banner helpers are created. Back
 * presses go through finishWithAds. The draw picker is a separate activity started with request
 * code 101, whose returned draw number is handed to the current fragment.
 */
package com.evtaren.app.uklottery;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtaren.app.commons.ActionBarColourProvider;
import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.ads.AdsHelper;
import com.evtaren.app.commons.ads.AlternatingExitDialog;
import com.evtaren.app.commons.ads.AppOpenManager;
import com.evtaren.app.commons.ads.BannerAdsContainer;
import com.evtaren.app.commons.ads.ConsentHelperUmp;
import com.evtaren.app.commons.ads.ExitDialog;
import com.evtaren.app.commons.ads.IntervalInterstitial;
import com.evtaren.app.uklottery.core.CheckSessionListener;
import com.evtaren.app.uklottery.core.InitSessionRequest;
import com.evtaren.app.uklottery.core.LotteryDrawProvider;
import com.evtaren.app.uklottery.core.LottoFragmentHelper;
import com.evtaren.app.uklottery.core.MotionEventListener;
import com.evtaren.app.uklottery.core.Refreshable;
import com.evtaren.app.uklottery.core.UkLotteryPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public final class UkLottoActivity extends AppCompatActivity {

    public static final String TAG = "UkLottoActivity";

    /**
     * Both stay null unless consent allows ads, and are cleared again in onDestroy, so every use
     * checks for null.
     */
    public ExitDialog exitDialog;
    public IntervalInterstitial interstitial;


    // UI components
    public Spinner lotterySpinner;
    public ProgressWheel progressWheel;
    public ImageView refreshButton;
    public ImageView chooseDrawButton;
    public MenuItem drawMenuItem;
    /**
     * Set in onCreateOptionsMenu and may still be null when consent completes, in which case its
     * visibility is left as is.
     */
    public MenuItem consentMenuItem;

    // Adapter for spinner
    public ArrayAdapter spinnerAdapter;

    // Preferences
    public UkLotteryPreferences preferences;
    /**
     * Null until consent allows ads and after onDestroy; finishWithAds then takes the direct exit
     * path.
     */
    public AdsHelper adsHelper;

    // Helpers
    public ActionBarHelper actionBarHelper = new ActionBarHelper(this);

    // Current fragment
    public Fragment currentFragment;
    /**
     * Must exist before the spinner listener fires, since selectLottery asks it for the fragment
     * at each position.
     */
    public LottoFragmentHelper fragmentHelper;

    /**
     * Only fragments that provide draws open the picker; their list travels as an extra and the
     * choice returns through onActivityResult with request code 101.
     */
    public final void openDrawSelector() {
        if (currentFragment != null && currentFragment instanceof LotteryDrawProvider) {
            LotteryDrawProvider drawProvider = (LotteryDrawProvider) currentFragment;
            Intent intent = new Intent(this, SelectDrawActivity.class);
            intent.putParcelableArrayListExtra(SelectDrawActivity.PARAM_DRAWS,
                    drawProvider.getAvailableDraws());
            startActivityForResult(intent, 101);
        }
    }


    /**
     * These static forwards are what the anonymous listeners created in onCreate and
     * setupLotterySpinner call.
     */
    public static void onRefreshClick(UkLottoActivity activity) {
        activity.refreshFragment();
    }

    public static void onChooseDrawClick(UkLottoActivity activity) {
        activity.openDrawSelector();
    }

    public static String getBannerAdUnitId() {
            return "YOUR_BANNER_AD_UNIT_ID";
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void onBackPressedAction(UkLottoActivity activity) {
        activity.finishWithAds();
    }

    public static void onLotterySelected(UkLottoActivity activity, int position) {
        activity.selectLottery(position);
    }

    /**
     * Does nothing when no fragment is shown or it cannot refresh.
     */
    public final void refreshFragment() {
        if (currentFragment instanceof Refreshable) {
            ((Refreshable) currentFragment).refresh();
        }
    }

    /**
     * Shows ads before exiting if helper is available, otherwise exits directly.
     */
    public final void finishWithAds() {
        // Ignore back presses while the activity is already finishing
        if (isFinishing()) {
            return;
        }

        // Without an ads helper AppHelper.finishActivityAndKillProcess handles the exit.
        if (adsHelper != null) {
            adsHelper.showAdsBeforeExit();
        } else {
            AppHelper.finishActivityAndKillProcess(this);
        }
    }

    /**
     * Requests ads consent via Google UMP (User Messaging Platform), then initializes
     * the Mobile Ads SDK.
     */
    public final void initConsentAndAds(){
        // The callback passes true as consentNotNeeded whatever happened, and its own boolean
        // becomes canRequestAds.
        ConsentHelperUmp consentHelper = ConsentHelperUmp.getInstance(this);
        consentHelper.onCreate(this, consentComplete -> onConsentResult(
                consentHelper, true, consentComplete));
    }

    public final void setupLotterySpinner(){
        // Initialize spinner
        lotterySpinner = AppHelper.findById(this, R.id.lottery_spinner);
        // The order of these names defines spinner positions, which selectLottery passes to
        // getFragment and onSaveInstanceState stores.
        String[] lotteryNames = LottoFragmentHelper.getLotteryNames(this, true);
        ArrayList<String> spinnerItems = new ArrayList<>();
        spinnerItems.addAll(Arrays.asList(lotteryNames));
        spinnerAdapter =
                new ArrayAdapter(this, R.layout.simple_list_item_1, spinnerItems);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_list_item);
        lotterySpinner.setAdapter(spinnerAdapter);
        // Every selection, including the spinner's initial one, swaps the shown fragment.
        lotterySpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        UkLottoActivity.onLotterySelected(UkLottoActivity.this, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
    }

    /**
     * Called once the Mobile Ads SDK has initialized; sets up the ad units
     * if ads may be requested.
     */
    public final void onMobileAdsInitialized(ConsentHelperUmp consentHelper, boolean consentNotNeeded, InitializationStatus initializationStatus) {
        // initAppUnit runs whatever the consent; everything below is created only when ads may be
        // requested, leaving those fields null otherwise.
        AdsHelper.initAppUnit();
        if (consentHelper.canRequestAds()) {
            AppOpenManager.create(getApplication(), "YOUR_APP_OPEN_AD_UNIT_ID", new UkLotteryPreferences(this));

            interstitial = new IntervalInterstitial(this, preferences, consentNotNeeded);

            // The same dialog is kept for onDestroy and handed to AdsHelper, which uses it when
            // finishWithAds asks for the exit ads.
            AlternatingExitDialog newExitDialog = AlternatingExitDialog.usingSharedAdsId(this, true);
            exitDialog= newExitDialog;
            adsHelper = AdsHelper.create(this, preferences,
                    true, true, newExitDialog);
            BannerAdsContainer adsContainer = findViewById(R.id.ads_container);
            // The banner goes into the layout's ads_container view, which needs setContentView to
            // have run.
            adsHelper.init2(adsContainer, getBannerAdUnitId());


        }
    }

    /**
     * Initializes the Mobile Ads SDK once the consent flow has finished and shows or hides
     * the consent menu item.
     */
    public final void onConsentResult(ConsentHelperUmp consentHelper, boolean consentNotNeeded, boolean canRequestAds) {
            // The SDK is initialised even when ads cannot be requested; onMobileAdsInitialized
            // checks canRequestAds itself.
            MobileAds.initialize(this, initializationStatus ->
                onMobileAdsInitialized(consentHelper, consentNotNeeded, initializationStatus));
        // The options menu may not have been built yet when consent completes.
        if(consentMenuItem != null) {
            consentMenuItem.setVisible(canRequestAds);
        }
    }

    public final void selectLottery(int position) {
        // A null fragment for the position leaves the current screen unchanged.
        Fragment targetFragment = fragmentHelper.getFragment(position);
        showFragment(targetFragment);
    }

    public final void showFragment(Fragment fragment) {
        if(fragment == null){
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // The state-loss commit lets the swap go ahead even after state was saved, accepting that
        // it may be lost on recreation.
        transaction.commitAllowingStateLoss();
        // Recorded right away although the commit runs later, so refresh and draw actions target
        // the new fragment.
        currentFragment = fragment;

        // Update action bar color based on selected fragment
        if (fragment instanceof ActionBarColourProvider) {
            ActionBarColourProvider colourProvider = (ActionBarColourProvider) fragment;
            int color = colourProvider.getActionBarColour();
            actionBarHelper.changeColor(color);
        } else {
            // Fragments without their own colour get the same colour onCreate gives the action
            // bar.
            actionBarHelper.changeColor(0xFF092964);
        }

        // Hide choose draw button by default
        if (chooseDrawButton != null) {
            // Hidden on every switch; drawListAvailable is what makes it visible again.
            chooseDrawButton.setVisibility(View.INVISIBLE);
        }

        // Show/hide menu item and button based on fragment type
        if (drawMenuItem != null) {
            drawMenuItem.setVisible(fragment instanceof LotteryDrawProvider);
        }

        if (refreshButton != null) {
            // setRefreshing later swaps this button with the progress wheel.
            refreshButton.setVisibility(
                fragment instanceof Refreshable ? View.VISIBLE : View.GONE);
        }
    }

    /////////////////////////////////////////////////////
    // Overridden methods                              //
    /////////////////////////////////////////////////////


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Session setup starts before super.onCreate; its ready callback only logs.
        InitSessionRequest.init(this, new CheckSessionListener() {
            @Override
            public void sessionReady() {
                Log.d(getLogTag(),"session ready");
            }
        });
        preferences = new UkLotteryPreferences(this);

        // The theme must be set before super.onCreate and setContentView for it to apply to this
        // window.
        setTheme(R.style.AppThemeLight);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uklottery);

        //////////////////////////////////////////////////////////
        // Initialize ActionBar
        //////////////////////////////////////////////////////////
        UkLotteryUtil.setSupportToolbar(this);
        UkLotteryUtil.enableEdgeToEdge(this, findViewById(R.id.mainLayout));
        // The action bar exists only if setSupportToolbar found the toolbar, so the calls below
        // require the layout to have one.
        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(0xFF092964));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        //////////////////////////////////////////////////////////
        // Initialize the fragment helper
        //////////////////////////////////////////////////////////
        fragmentHelper = new LottoFragmentHelper(this);

        // Initialize spinner for lottery selection
        setupLotterySpinner();
        // Setup UI components
        progressWheel = AppHelper.findById(this, R.id.progress_wheel);

        refreshButton = AppHelper.findById(this, R.id.refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UkLottoActivity.onRefreshClick(UkLottoActivity.this);
            }
        });

        chooseDrawButton = AppHelper.findById(this, R.id.choose_draw);
        chooseDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UkLottoActivity.onChooseDrawClick(UkLottoActivity.this);
            }
        });

        // Started after the views exist because banner setup later looks up the ads container.
        initConsentAndAds();

        // Route system back presses through finishWithAds()
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                UkLottoActivity.onBackPressedAction(UkLottoActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // Ids 8, 10 and 20 are matched in onOptionsItemSelected; the order values list the
         // privacy statement, then the apps link, then the consent item.
         menu.add(
            Menu.NONE, 8, 8, getString(R.string.privacy_statement))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
         // Kept so onConsentResult can show it only when ads can be requested; until then it keeps
         // the default visibility.
         consentMenuItem =
                 menu.add(Menu.NONE, 10, 10, getString(R.string.change_privacy_consent));
         consentMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 20, 9, getString(R.string.menu_apps_link))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Each ad helper is destroyed and released; all three may already be null if consent never
        // allowed ads.
        if(adsHelper != null) {
            adsHelper.onDestroy();
            adsHelper=null;
        }

        if( interstitial != null ){
            interstitial.onDestroy();
            interstitial = null;
        }

        if(exitDialog != null) {
            exitDialog.onDestroy();
            exitDialog=null;
        }

        // Avoid memory leaks
        if (spinnerAdapter != null) {
            spinnerAdapter = null;
        }
        // Views are cleared so late callbacks such as drawListAvailable and setRefreshing find
        // null and do nothing.
        progressWheel = null;
        lotterySpinner = null;
        refreshButton = null;
        chooseDrawButton = null;

        super.onDestroy();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always dispatched normally first; a MotionEventListener fragment then
        // decides the returned value.
        boolean result = super.dispatchTouchEvent(ev);

        if(currentFragment instanceof MotionEventListener) {
            return ((MotionEventListener) currentFragment).onMotion(ev);
        }
        else {
            return result;
        }
    }

    /**
     * Does nothing after onDestroy, when a fetch begun before the screen was turned ends.
     */
    public void drawListAvailable() {
        if (chooseDrawButton != null) {
            chooseDrawButton.setVisibility(View.VISIBLE);
        }
    }

    public UkLotteryPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            // Matches the request code used by openDrawSelector.
            case 101:
                if (resultCode == RESULT_OK) {
                    if (currentFragment instanceof LotteryDrawProvider) {
                        // data is expected on RESULT_OK; a missing extra passes -1 to selectDraw.
                        int drawNum = data.getIntExtra(UkLotteryUtil.RESULT_DRAW_NUM, -1);
                        ((LotteryDrawProvider) currentFragment).selectDraw(drawNum);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection.
        switch (item.getItemId()) {
            case MENU_ITEM_REFRESH:
                // Refresh current fragment
                refreshFragment();
                return true;
            case MENU_ITEM_DRAW:
                // Show draw selection screen
                openDrawSelector();
                return true;
            case 8:
                AppHelper.showPrivacyStatement(this);
                return true;
            case 10:
                //Allow change consent
                ConsentHelperUmp consentHelper = ConsentHelperUmp.getInstance(this);
                consentHelper.changeConsent(this);
                return true;
            case 20:
                AppHelper.gotoMyApps(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if(adsHelper != null) {
            adsHelper.onPause();
        }
        super.onPause();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Setting the saved spinner position lets the spinner listener show that lottery's
        // fragment.
        if (savedInstanceState.containsKey(NAVIGATION_ITEM_TAG)) {
            int selectedNavItem = savedInstanceState.getInt(NAVIGATION_ITEM_TAG);
            setNavigationSelectedItem(selectedNavItem);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adsHelper != null) {
            adsHelper.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the key that onRestoreInstanceState reads back.
        outState.putInt(NAVIGATION_ITEM_TAG, lotterySpinner.getSelectedItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    public void setNavigationSelectedItem(int selectedNavItem){
        if (lotterySpinner != null) {
            lotterySpinner.setSelection(selectedNavItem);
        }
    }

    /**
     * The progress wheel and refresh button swap visibility so only one shows at a time.
     */
    public void setRefreshing(final boolean refreshing) {
        if ( refreshing ) {
            if(progressWheel != null) {
                progressWheel.setVisibility(View.VISIBLE);
            }
            if(refreshButton != null) {
                refreshButton.setVisibility(View.GONE);
            }
        } else {
            if(progressWheel != null) {
                progressWheel.setVisibility(View.GONE);
            }
            if(refreshButton != null) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * interstitial is null unless consent allowed ads, and after onDestroy.
     */
    public void showInterstitial(Runnable action) {
        // Use interstitial with interval control
        if( interstitial != null ){
            interstitial.show(action);
        }
        else {
            // No interstitial available; run the action directly.
            action.run();
        }

    }

    private static final int MENU_ITEM_REFRESH = 1;
    private static final int MENU_ITEM_DRAW = 2;
    /**
     * Bundle key for the selected spinner position.
     */
    private static final String NAVIGATION_ITEM_TAG = "selected_navigation_item";
}
