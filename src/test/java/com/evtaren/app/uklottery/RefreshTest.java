/*
 * Checks that a refresh from the activity's toolbar button or from the Lotto fragment's pull-down
 * issues the Lotto fetches in order. It also checks that a refresh with no active network shows a
 * toast and sends nothing, and that a failed fetch stops both progress indicators. Each test
 * starts the app through OfflineApp and, in most tests, opens Lotto through DrawNavigationTest
 * before acting. The list from OfflineApp.recordRequests is compared after the action, so it is
 * taken just before it.
 */
package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.evtaren.app.uklottery.core.LottoFragmentHelper;
import com.evtaren.app.uklottery.core.mock.MockResponseCreator;
import com.evtaren.app.uklottery.lotto.LottoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Refreshing from the toolbar and by pulling down, without a connection, and a failed fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    @Test
    public void refreshButtonAndPullDownFetchAgain() throws Exception {
        UkLottoActivity activity = OfflineApp.start().get();
        LottoFragment lotto = DrawNavigationTest.openLotto(activity);
        // List equality also checks order: the history page is expected before the CSV.
        List<String> fetch = Arrays.asList(lotto.getDrawHistoryUrl(), lotto.getCsvResultsUrl());

        List<String> requests = OfflineApp.recordRequests();
        activity.refreshButton.performClick();
        // The wheel is checked before waitFor lets the fetches answer, so the click itself must
        // show it.
        assertEquals(View.VISIBLE, activity.progressWheel.getVisibility());
        assertEquals(fetch, requests);
        // Letting the first refresh finish keeps its requests apart from those of the pull below.
        assertTrue(OfflineApp.waitFor(() -> activity.progressWheel.getVisibility() == View.GONE));

        // The same recording list is emptied, so only the pull's requests are compared at the end.
        requests.clear();
        ViewGroup pulled = lotto.swipeRefresh;
        // A vertical pull of 1000 pixels at x=100, fed through the refresh layout's own touch
        // dispatch.
        OfflineApp.drag(pulled::dispatchTouchEvent, 100, 10, 100, 1010, 10, 20);
        assertTrue(lotto.swipeRefresh.isRefreshing());
        // Robolectric draws nothing, so the spinner's view animation never ends by itself: end it
        // as a draw would, which is what hands the pull on to the refresh listener.
        View spinner = pulled.getChildAt(1);
        // View.onAnimationEnd is protected, so it is reached by reflection and made accessible
        // first.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        onAnimationEnd.invoke(spinner);
        assertEquals(fetch, requests);
    }

    @Test
    public void withoutConnectionRefreshSaysSoAndFetchesNothing() {
        UkLottoActivity activity = OfflineApp.start().get();
        DrawNavigationTest.openLotto(activity);
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection. It is set after Lotto
        // opened, so only the refresh below runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        List<String> requests = OfflineApp.recordRequests();
        activity.refreshButton.performClick();
        assertEquals(activity.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void failedFetchShowsTheErrorAndStopsTheProgress() {
        UkLottoActivity activity = OfflineApp.start().get();
        LottoFragment lotto = DrawNavigationTest.openLotto(activity);
        // Drops toasts raised while opening Lotto, so the wait below sees only one from this
        // fetch.
        ShadowToast.reset();

        // Draw 2854 is in the CSV, but the offline site has no prize breakdown for it: a 404.
        lotto.selectDraw(2854);
        assertEquals(View.VISIBLE, lotto.progressBar.getVisibility());
        assertTrue(OfflineApp.waitFor(() -> ShadowToast.getLatestToast() != null));
        // A failed fetch reports the same no-internet text as a missing connection.
        assertEquals(activity.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, lotto.progressBar.getVisibility());
        assertEquals(View.GONE, activity.progressWheel.getVisibility());
        // After the failure the chosen draw number still shows, in brackets.
        assertEquals("[2854]", lotto.drawNumView.getText().toString());
    }

    @Test
    public void failedFirstFetchIsNotRepeated() {
        // A fresh fragment is enough to read the CSV URL, and removing its entry leaves that fetch
        // with no offline answer.
        String csvUrl = new LottoFragment().getCsvResultsUrl();
        String csv = MockResponseCreator.mockAssetsByUrl.remove(csvUrl);
        try {
            UkLottoActivity activity = OfflineApp.start().get();
            List<String> requests = OfflineApp.recordRequests();
            assertTrue(OfflineApp.pick(activity, LottoFragmentHelper.POSITION_LOTTO));
            // Two requests in all: the first load sends each fetch once, so a repeat would raise
            // the count.
            assertEquals(2, requests.size());
            assertEquals(View.GONE, activity.progressWheel.getVisibility());
        } finally {
            MockResponseCreator.mockAssetsByUrl.put(csvUrl, csv);
        }
    }
}
