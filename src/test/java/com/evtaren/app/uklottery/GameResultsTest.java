/*
 * One test for each game. Each starts the app offline, picks the game at its spinner position and
 * waits for loading to settle. It then compares the draw number and date, the drawn numbers, the
 * first and last prize rows, and the row stored in the database under that draw number.
 * assertTexts joins several views' texts with single spaces, so one string checks a group of views
 * in order.
 */
package com.evtaren.app.uklottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtaren.app.uklottery.core.DatabaseHelper;
import com.evtaren.app.uklottery.core.LottoFragmentHelper;
import com.evtaren.app.uklottery.eurom.EuroMFragment;
import com.evtaren.app.uklottery.lotto.LottoFragment;
import com.evtaren.app.uklottery.lottohp.LottoHpFragment;
import com.evtaren.app.uklottery.set4life.Set4LifeFragment;
import com.evtaren.app.uklottery.thunderball.ThunderballFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Each game, picked in the spinner, shows its latest offline draw and its payout, and
 * stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameResultsTest {

    @Test
    public void lotto() throws Exception {
        LottoFragment f = open(LottoFragmentHelper.POSITION_LOTTO).fragmentHelper.lottoFragment;
        assertTexts("[2856] 12 Dec 2026, Sat", f.drawNumView, f.drawDateView);
        // Six main numbers come first, then the bonus number, each padded to two digits.
        assertTexts("05 14 29 34 36 49 41", f.num1View, f.num2View, f.num3View, f.num4View,
                f.num5View, f.num6View, f.bonusView);
        assertTexts("4,560,335 0 Free Dip 1,300,077", f.prize1View, f.share1View, f.prize6View,
                f.share6View);
        // The last prize tier is shown as Free Dip, but the stored row keeps the longer text, so
        // the screen shortens what the database holds.
        assertEquals("Free Lotto Lucky Dip",
                DatabaseHelper.get().getLottoResultDao().queryForId(2856).prize6);
    }

    @Test
    public void euroMillions() throws Exception {
        EuroMFragment f = open(LottoFragmentHelper.POSITION_EURO_MILLIONS).fragmentHelper.euroMFragment;
        assertTexts("[1630] 15 Dec 2026, Tue", f.drawNumText, f.drawDateText);
        assertTexts("04 38 39 44 45 05 07", f.num1Text, f.num2Text, f.num3Text, f.num4Text,
                f.num5Text, f.star1Text, f.star2Text);
        // The raffle type is shown in its own view, and all the codes share one view, separated by
        // commas.
        assertTexts("Millionaire Maker ZGQ52499, GPC75699, VWP56033", f.raffleTypeText, f.raffleText);
        assertTexts("54,000,691 0 950,000 3", f.prize1Text, f.share1Text, f.prize14Text, f.share14Text);
        // queryForId takes the draw number shown in brackets; share14 is stored as the text 3, not
        // as a number.
        assertEquals("3", DatabaseHelper.get().getEuroMResultDao().queryForId(1630).share14);
    }

    @Test
    public void thunderball() throws Exception {
        ThunderballFragment f =
                open(LottoFragmentHelper.POSITION_THUNDERBALL).fragmentHelper.thunderballFragment;
        assertTexts("[3273] 15 Dec 2026, Tue", f.drawNumView, f.drawDateView);
        assertTexts("05 18 19 24 39 07", f.winningNum1View, f.winningNum2View, f.winningNum3View,
                f.winningNum4View, f.winningNum5View, f.thunderballView);
        // The last tier's prize is a plain 3 while its share is 81,834; the stored share9 keeps
        // the comma.
        assertTexts("500,844 0 3 81,834", f.prizeView1, f.shareView1, f.prizeView9, f.shareView9);
        assertEquals("81,834", DatabaseHelper.get().getThunderballResultDao().queryForId(3273).share9);
    }

    @Test
    public void lottoHotPicks() throws Exception {
        LottoHpFragment f = open(LottoFragmentHelper.POSITION_LOTTO_HOTPICKS).fragmentHelper.lottoHpFragment;
        assertTexts("[2856] 12 Dec 2026, Sat", f.drawNumView, f.drawDateView);
        // Hot Picks shows six numbers and has no bonus view.
        assertTexts("03 26 34 52 55 59", f.num1View, f.num2View, f.num3View, f.num4View,
                f.num5View, f.num6View);
        assertTexts("560,858 2 6 120,977", f.prize1View, f.share1View, f.prize5View, f.share5View);
        assertEquals("120,977", DatabaseHelper.get().getLottoHpResultDao().queryForId(2856).share5);
    }

    @Test
    public void setForLife() throws Exception {
        Set4LifeFragment f = open(LottoFragmentHelper.POSITION_SET4LIFE).fragmentHelper.set4LifeFragment;
        assertTexts("[432] 14 Dec 2026, Mon", f.drawNumView, f.drawDateView);
        assertTexts("14 16 33 43 46 10", f.num1View, f.num2View, f.num3View, f.num4View,
                f.num5View, f.lifeView);
        // The top prize is a phrase, so the joined text mixes words and numbers.
        assertTexts("10,000 every month for 30 years 0 5 69,391", f.prize1View, f.share1View,
                f.prize8View, f.share8View);
        assertEquals("69,391", DatabaseHelper.get().getSet4LifeResultDao().queryForId(432).share8);
    }

    /**
     * Shared with the other tests in this package; it fails if settling did not finish within ten
     * seconds.
     */
    static UkLottoActivity open(int position) {
        UkLottoActivity activity = OfflineApp.start().get();
        assertTrue(OfflineApp.pick(activity, position));
        return activity;
    }

    /**
     * Joining puts every view's text into a single failure message; an empty view still adds its
     * separator and shows up as a double space.
     */
    static void assertTexts(String expected, TextView... views) {
        assertEquals(expected, Arrays.stream(views).map(v -> v.getText().toString())
                .collect(Collectors.joining(" ")));
    }
}
