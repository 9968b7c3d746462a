package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void opensWithGameSpinnerOverThePicker() {
        UkLottoActivity activity = OfflineApp.start().get();

        SpinnerAdapter adapter = activity.lotterySpinner.getAdapter();
        String[] expected = {"Please choose", "Lotto", "EuroMillions", "Thunderball",
                "Lotto HotPicks", "Set For Life"};
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], adapter.getItem(i));
        }
        assertTrue(activity.currentFragment instanceof ChooseGameFragment);
        assertTrue(activity.currentFragment.isVisible());
    }
}
