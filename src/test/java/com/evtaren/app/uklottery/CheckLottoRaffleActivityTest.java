/*
 * Drives the EuroMillions raffle code list end to end. The game is opened from offline data and
 * the codes are tapped. The list activity is then built from the captured intent, and the test
 * checks the draw header, the full list, and how search text narrows and restores it. Filtering
 * runs off the main thread, so each check waits for the adapter count to change.
 */
package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtaren.app.uklottery.core.LottoFragmentHelper;
import com.evtaren.app.uklottery.eurom.EuroMFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A tap on the EuroMillions raffle codes opens their list for the draw on screen, and the search
 * text filters it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLottoRaffleActivityTest {

    @Test
    public void euroMillionsRaffleTapListsAndFiltersTheDrawsCodes() {
        // open picks the game through the spinner and returns only once requests and background
        // tasks have settled.
        UkLottoActivity app = GameResultsTest.open(LottoFragmentHelper.POSITION_EURO_MILLIONS);
        EuroMFragment euroM = app.fragmentHelper.euroMFragment;
        assertTrue(euroM.raffleText.performClick());
        // Robolectric only records the started intent, so the test builds and sets up the list
        // activity itself from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CheckLottoRaffleActivity activity =
                Robolectric.buildActivity(CheckLottoRaffleActivity.class, intent).setup().get();
        OfflineApp.idle();

        assertEquals("1630", ((TextView) activity.findViewById(R.id.draw_num)).getText().toString());
        assertEquals("15 Dec 2026, Tue",
                ((TextView) activity.findViewById(R.id.draw_date)).getText().toString());
        ListAdapter adapter = activity.getListView().getAdapter();
        List<Object> all = Arrays.asList("ZGQ52499", "GPC75699", "VWP56033");
        assertEquals(all, items(adapter));

        // pc7 matches only GPC75699 although the codes are upper case, so matching ignores case
        // and finds the text inside the code; pc8 matches nothing.
        activity.searchView.setQuery("pc7", false);
        assertTrue(OfflineApp.waitFor(() -> adapter.getCount() == 1));
        assertEquals(Collections.singletonList("GPC75699"), items(adapter));

        activity.searchView.setQuery("pc8", false);
        assertTrue(OfflineApp.waitFor(() -> adapter.getCount() == 0));

        // Empty text brings back all three codes in their original order.
        activity.searchView.setQuery("", false);
        assertTrue(OfflineApp.waitFor(() -> adapter.getCount() == 3));
        assertEquals(all, items(adapter));
    }

    /**
     * Copies the adapter's current items into a list so they can be compared with equals.
     */
    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
