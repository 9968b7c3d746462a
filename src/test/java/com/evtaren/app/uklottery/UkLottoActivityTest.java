/*
 * Drives UkLottoActivity through its game picker buttons, its spinner, the overflow menu, back,
 * recreation and the branch taken when ads may be requested. Every test starts from
 * OfflineApp.start. Most use OfflineApp.idle or settle to run posted work before checking the
 * visible fragment, toolbar colour or buttons. The ads flag is static in ConsentHelperUmp, so a
 * single @After resets it for every test.
 */
package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.evtaren.app.commons.ads.ConsentHelperUmp;
import com.evtaren.app.uklottery.core.LottoFragmentHelper;
import com.evtaren.app.uklottery.eurom.EuroMFragment;
import com.evtaren.app.uklottery.lotto.LottoFragment;
import com.evtaren.app.uklottery.lottohp.LottoHpFragment;
import com.evtaren.app.uklottery.set4life.Set4LifeFragment;
import com.evtaren.app.uklottery.thunderball.ThunderballFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * The main screen: game picker, spinner, overflow menu, back, recreation, and its ads branch.
 */
@RunWith(RobolectricTestRunner.class)
public class UkLottoActivityTest {

    @After
    public void noAds() {
        // Without this reset, a test that allows ads would leave them allowed for the tests after
        // it in the same run.
        ConsentHelperUmp.setCanRequestAds(false);
    }

    @Test
    public void pickerButtonsSwitchGames() {
        UkLottoActivity activity = OfflineApp.start().get();
        // Buttons and fragment classes pair by index; the expected spinner position is i+1, one
        // slot after the first entry.
        int[] buttons = {R.id.lotto, R.id.euro_millions, R.id.thunderball, R.id.lotto_hp, R.id.set4life};
        Class<?>[] games = {LottoFragment.class, EuroMFragment.class, ThunderballFragment.class,
                LottoHpFragment.class, Set4LifeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // The buttons live on the picker screen, so it is shown again before each click.
            activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_CHOOSE_LOTTO);
            // Runs the posted fragment switch so the button exists before it is clicked.
            OfflineApp.idle();
            activity.findViewById(buttons[i]).performClick();
            OfflineApp.idle();
            assertEquals(i + 1, activity.lotterySpinner.getSelectedItemPosition());
            assertTrue(games[i].isInstance(activity.currentFragment));
            assertTrue(activity.currentFragment.isVisible());
        }
    }

    @Test
    public void spinnerSwitchesGameToolbarColourAndRefreshButton() {
        UkLottoActivity activity = OfflineApp.start().get();
        assertEquals(View.GONE, activity.refreshButton.getVisibility());

        activity.lotterySpinner.setSelection(LottoFragmentHelper.POSITION_THUNDERBALL);
        OfflineApp.idle();
        assertTrue(activity.currentFragment instanceof ThunderballFragment);
        assertTrue(activity.currentFragment.isVisible());
        // The toolbar colour is an opaque ARGB value for this game; the picker's differs.
        assertEquals(0xFF6A1B9A, activity.actionBarHelper.color);
        // The refresh button only appears once the game's load settles, which is why its check
        // comes after this.
        assertTrue(OfflineApp.settle());
        assertEquals(View.VISIBLE, activity.refreshButton.getVisibility());

        activity.lotterySpinner.setSelection(LottoFragmentHelper.POSITION_CHOOSE_LOTTO);
        OfflineApp.idle();
        assertTrue(activity.currentFragment instanceof ChooseGameFragment);
        assertEquals(0xFF092964, activity.actionBarHelper.color);
        assertEquals(View.GONE, activity.refreshButton.getVisibility());
    }

    @Test
    public void overflowMenuOpensPrivacyStatementOtherAppsAndConsent() {
        UkLottoActivity activity = OfflineApp.start().get();
        // Advances the main looper by 500 ms, running work posted for that span, before the menu
        // is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // clickMenuItem takes a menu item id; the intent it starts shows which item was hit.
        shadowOf(activity).clickMenuItem(8);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacy_statement_url), privacy.getDataString());

        shadowOf(activity).clickMenuItem(20);
        Intent apps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertTrue(apps.getDataString().contains("q=com.evtaren.app"));

        // Hiding the item first lets the check below prove that the click shows it again; the
        // consent stub calls its listener back at once.
        activity.consentMenuItem.setVisible(false);
        shadowOf(activity).clickMenuItem(10);
        assertTrue(activity.consentMenuItem.isVisible());
    }

    @Test
    public void backLeavesTheApp() {
        UkLottoActivity activity = OfflineApp.start().get();
        // ShadowProcess records the kill instead of ending the test JVM, so wasKilled can be
        // checked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withAdsAllowedTheAdUnitsGateDrawsAndExit() {
        // Set before start so the activity's creation takes the ads branch; noAds turns it off
        // afterwards.
        ConsentHelperUmp.setCanRequestAds(true);
        UkLottoActivity activity = OfflineApp.start().get();
        assertNotNull(activity.adsHelper);
        assertNotNull(activity.interstitial);
        assertNotNull(activity.exitDialog);

        // The interstitial stub runs its action at once, so opening Lotto works as it does without
        // ads.
        DrawNavigationTest.openLotto(activity);

        // The ads stub's showAdsBeforeExit finishes and kills the process, so the same outcome as
        // the no-ads path is expected.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void recreatingKeepsTheChosenGame() {
        ActivityController<UkLottoActivity> controller = OfflineApp.start();
        assertTrue(OfflineApp.pick(controller.get(), LottoFragmentHelper.POSITION_LOTTO_HOTPICKS));

        // recreate destroys the activity and builds a new one from saved state; controller.get
        // then returns the new instance.
        controller.recreate();
        OfflineApp.idle();
        UkLottoActivity activity = controller.get();
        assertEquals(LottoFragmentHelper.POSITION_LOTTO_HOTPICKS,
                activity.lotterySpinner.getSelectedItemPosition());
        assertTrue(activity.currentFragment instanceof LottoHpFragment);

        // Turned again while a refresh is under way: the old screen's fetch ends harmlessly.
        activity.refreshButton.performClick();
        controller.recreate();
        // settle must still succeed, and the new screen must show its draw button, once the old
        // screen's fetch has come back.
        assertTrue(OfflineApp.settle());
        assertEquals(View.VISIBLE, controller.get().chooseDrawButton.getVisibility());
    }
}
