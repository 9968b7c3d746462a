package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checks that the raffle list shows the draw's codes and filters them as the search text changes. */
@RunWith(RobolectricTestRunner.class)
public class CheckLottoRaffleActivityTest {

    @Test
    public void showsDrawAndCodesAndFiltersIgnoringCase() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckLottoRaffleActivity.class)
                .putExtra(CheckLottoRaffleActivity.PARAM_RAFFLES, "MM;ABC1,abd2,XYZ3")
                .putExtra(CheckLottoRaffleActivity.PARAM_DRAW_NUM, "2841")
                .putExtra(CheckLottoRaffleActivity.PARAM_DRAW_DATE, "Sat 14 Jun 2025");
        CheckLottoRaffleActivity activity =
                Robolectric.buildActivity(CheckLottoRaffleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("2841", ((TextView) activity.findViewById(R.id.draw_num)).getText().toString());
        assertEquals("Sat 14 Jun 2025",
                ((TextView) activity.findViewById(R.id.draw_date)).getText().toString());
        ListAdapter adapter = activity.getListView().getAdapter();
        assertEquals(Arrays.asList("MM", "ABC1", "abd2", "XYZ3"), items(adapter));

        activity.searchView.setQuery("aB", false);
        assertTrue(OfflineApp.waitFor(() -> adapter.getCount() == 2));
        assertEquals(Arrays.asList("ABC1", "abd2"), items(adapter));

        activity.searchView.setQuery("", false);
        assertTrue(OfflineApp.waitFor(() -> adapter.getCount() == 4));
        assertEquals(Arrays.asList("MM", "ABC1", "abd2", "XYZ3"), items(adapter));
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
