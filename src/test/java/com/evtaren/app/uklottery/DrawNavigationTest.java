/*
 * Tests moving between Lotto draws in offline mode. One path picks an earlier draw in the draw
 * list and hands its result back. Another swipes one draw older or newer. A third reopens the app
 * with no network and finds the last viewed draw in the database. openLotto and fling are shared
 * steps, and each waits on the main looper or on settled requests before asserting.
 */
package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.evtaren.app.uklottery.core.LottoFragmentHelper;
import com.evtaren.app.uklottery.lotto.LottoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Choosing an earlier draw, swiping between draws, and the last viewed draw.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawNavigationTest {

    @Test
    public void choosingAnEarlierDrawShowsItWithItsPayout() {
        UkLottoActivity activity = OfflineApp.start().get();
        LottoFragment lotto = openLotto(activity);

        activity.chooseDrawButton.performClick();
        // The choose button starts the draw list for a result; the test builds that activity from
        // the recorded request intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity select = Robolectric.buildActivity(SelectDrawActivity.class, request).setup().get();
        ListView list = select.findViewById(android.R.id.list);
        // Six draws are listed; clicking row 1 picks an earlier draw than the one shown.
        assertEquals(6, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Handing the list's result intent back to the main activity completes the round trip;
        // waitFor then gives the payout time to load.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(OfflineApp.waitFor(() -> lotto.prize1View.getText().toString().equals("6,840,892")));
        GameResultsTest.assertTexts("[2855] 09 Dec 2026, Wed", lotto.drawNumView, lotto.drawDateView);
    }

    @Test
    public void selectDrawWithoutDrawsSaysSoAndCloses() {
        // Started with no draws to list, the activity shows a toast and finishes at once.
        Activity select = Robolectric.buildActivity(SelectDrawActivity.class).setup().get();
        assertEquals("No draw dates found!", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
    }

    @Test
    public void swipesStepBetweenDrawsAndRefreshPastTheLatest() {
        UkLottoActivity activity = OfflineApp.start().get();
        LottoFragment lotto = openLotto(activity);

        // Dragging from x 50 to 300 steps back one draw, to 2855; the wait on the share text lets
        // that draw finish showing before the number is checked.
        fling(activity, 50, 300);
        assertTrue(OfflineApp.waitFor(() -> lotto.share1View.getText().length() > 0));
        assertEquals("[2855]", lotto.drawNumView.getText().toString());

        fling(activity, 300, 50);
        assertTrue(OfflineApp.waitFor(() -> lotto.share1View.getText().length() > 0));
        assertEquals("[2856]", lotto.drawNumView.getText().toString());

        // Recording starts just before the last swipe, so only the requests that swipe makes are
        // captured.
        List<String> requests = OfflineApp.recordRequests();
        fling(activity, 300, 50);
        // Swiping newer from the latest draw does not move; it asks again for the draw history and
        // then the CSV results, in that order.
        assertEquals(Arrays.asList(lotto.getDrawHistoryUrl(), lotto.getCsvResultsUrl()), requests);
    }

    @Test
    public void lastViewedDrawIsShownAgainFromTheDatabase() {
        UkLottoActivity first = OfflineApp.start().get();
        LottoFragment lotto = openLotto(first);
        // Selecting 2855 directly makes it the last viewed draw when the activity finishes.
        lotto.selectDraw(2855);
        assertTrue(OfflineApp.waitFor(() -> lotto.prize1View.getText().toString().equals("6,840,892")));
        first.finish();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the reopened screen must come from the
        // database and show the no-internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        UkLottoActivity again = OfflineApp.start().get();
        // Selecting and then idling is enough here, since with no network there are no requests to
        // settle.
        again.lotterySpinner.setSelection(LottoFragmentHelper.POSITION_LOTTO);
        OfflineApp.idle();
        LottoFragment reopened = again.fragmentHelper.lottoFragment;
        GameResultsTest.assertTexts("[2855] 6,840,892", reopened.drawNumView, reopened.prize1View);
        assertEquals(again.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
    }

    static LottoFragment openLotto(UkLottoActivity activity) {
        // Each of the two loads selects the latest draw and may fetch its payout: wait for all.
        assertTrue(OfflineApp.pick(activity, LottoFragmentHelper.POSITION_LOTTO));
        LottoFragment lotto = activity.fragmentHelper.lottoFragment;
        // pick has already settled by now, so the share text must be filled without any further
        // waiting.
        assertTrue(lotto.share1View.getText().length() > 0);
        return lotto;
    }

    private static void fling(Activity activity, float fromX, float toX) {
        // Four moves 10 ms apart at y 300; the short, quick drag is taken as a swipe, and idle
        // then runs whatever it posted.
        OfflineApp.drag(activity::dispatchTouchEvent, fromX, 300, toX, 300, 4, 10);
        OfflineApp.idle();
    }
}
