/*
 * Feeds hand-built CSV text and HTML pages straight to the game handlers and result classes and
 * checks what they extract, with no network or screen. The tests cover CSV rows with a header and
 * a bad row, result equality, date-to-link pairing on the history page, and payouts read only from
 * the prize breakdown section. Pages are built in loops so their row counts match what the
 * handlers expect.
 */
package com.evtaren.app.uklottery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.eurom.EuroMHandler;
import com.evtaren.app.uklottery.eurom.EuroMResult;
import com.evtaren.app.uklottery.lotto.LottoHandler;
import com.evtaren.app.uklottery.lotto.LottoResult;
import com.evtaren.app.uklottery.lottohp.LottoHpHandler;
import com.evtaren.app.uklottery.set4life.Set4LifeResult;
import com.evtaren.app.uklottery.thunderball.ThunderballResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * The parsing rules that every game rests on: CSV rows, the history page and the prize breakdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultParsingTest {

    @Test
    public void csvRowsSkipTheHeaderAndAnyBadRowLosesTheList() {
        LottoHandler handler = new LottoHandler();
        // One header row and two data rows, newest first, with the draw number in the last column.
        ArrayList<Draw> draws = handler.parseCsvResult("DrawDate,B1,B2,B3,B4,B5,B6,Bonus,Set,M,DrawNumber\n"
                + "12-Dec-2026,10,2,33,9,45,21,1,7,M1,2856\n09-Dec-2026,1,2,3,4,5,6,7,8,M2,2855\n");
        assertEquals(2, draws.size());
        // The parsed list keeps file order until sorted; after sorting, the lower draw 2855 comes
        // first.
        assertEquals(2856, draws.get(0).getDrawNum());
        Collections.sort(draws);
        assertEquals(2855, draws.get(0).getDrawNum());
        // Balls come out in numeric order: 10,2,33,9,45,21 becomes 2 9 10 21 33 45, with bonus 1
        // kept last. A text sort would put 10 before 2.
        LottoResult latest = handler.getResult(2856);
        assertEquals("2 9 10 21 33 45 1", String.join(" ", latest.num1, latest.num2, latest.num3,
                latest.num4, latest.num5, latest.num6, latest.bonus));

        // A single non-numeric field makes the whole result empty.
        assertTrue(handler.parseCsvResult("12-Dec-2026,1,2,x,4,5,6,7,8,M1,2856\n").isEmpty());
    }

    @Test
    public void resultsOfOneDrawAreEqualAndHashAlike() {
        // The two rows differ in every field but the last, 700, yet each class puts them into a
        // single set entry.
        String[] row = {"13-Dec-2026", "1", "2", "3", "4", "5", "6", "7", "8", "700"};
        String[] other = {"16-Dec-2026", "9", "8", "7", "6", "5", "4", "3", "2", "700"};
        assertEquals(1, new HashSet<>(Arrays.asList(new ThunderballResult(row),
                new ThunderballResult(other))).size());
        assertEquals(1, new HashSet<>(Arrays.asList(new Set4LifeResult(row),
                new Set4LifeResult(other))).size());
    }

    @Test
    public void historyPairsEachDateWithItsLinkAndFailsWhenRowsAreMissing() {
        LottoHpHandler handler = new LottoHpHandler();
        StringBuilder page = new StringBuilder("<div class=\"table_row_heading\">Draws</div>");
        Calendar day = new GregorianCalendar(2026, Calendar.DECEMBER, 12);
        // Writes as many rows as the handler reads, so the full page parses without error.
        for (int i = 0; i < handler.getHistoryToBeRead(); i++) {
            // Each row is "Sat 12 Dec 2026"-style date text, balls, then a link ending in the draw
            // id.
            page.append(String.format(Locale.ENGLISH, "<span>%ta %<td %<tb %<tY</span><span>1 2 3</span>"
                    + "<span><a href=\"/hp/prize-breakdown/%d\">Prizes</a></span>\n", day, 2856 - i));
            day.add(Calendar.DAY_OF_MONTH, -3);
        }
        DrawHistory history = handler.parseDrawHistory(page + "<div id=\"footer_wrapper\">");
        assertEquals(Integer.valueOf(2856), history.getSiteDrawId(date(2026, Calendar.DECEMBER, 12)));
        assertEquals(Integer.valueOf(2855), history.getSiteDrawId(date(2026, Calendar.DECEMBER, 9)));
        // 10 Dec has no row, so no id is found for it.
        assertNull(history.getSiteDrawId(date(2026, Calendar.DECEMBER, 10)));

        // The last row dated on a Saturday and every row after it are cut off, and so is the
        // footer, leaving too few rows to parse.
        String shortPage = page.substring(0, page.lastIndexOf("<span>Sat"));
        assertThrows(RuntimeException.class, () -> handler.parseDrawHistory(shortPage));
    }

    @Test
    public void payoutIsReadOnlyFromTheBreakdownSection() {
        // A tier-0 prize placed before the breakdown marker must be ignored.
        StringBuilder page = new StringBuilder("<td id=\"prize_per_player_0\">£9</td>"
                + "Prize breakdown listed below<table>");
        // Fourteen tiers: tier i pays "£1,00i" inside a div and has i winners, so tier 0 pays
        // 1,000 and tier 5 pays 1,005.
        for (int i = 0; i < 14; i++) {
            page.append("<td id=\"prize_per_player_").append(i).append("\"><div>£1,00").append(i)
                    .append("</div></td><td id=\"winners_count_").append(i).append("\">").append(i)
                    .append("</td>\n");
        }
        // A winners count placed after the end marker must be ignored as well.
        page.append("</table><!-- prize_breakdown --><td id=\"winners_count_0\">99</td>");
        LottoResult lotto = new LottoHandler().parsePayout(new LottoResult(), page.toString());
        // prize1 and share1 come from tier 0, prize6 and share6 from tier 5, with the £ sign and
        // the div removed.
        assertEquals("1,000 0 1,005 5", String.join(" ", lotto.prize1, lotto.share1, lotto.prize6,
                lotto.share6));

        // Tier 13's prize becomes text with a line break and spaces; EuroMillions reads it as
        // prize14, collapsed to "2.50 + Free dip".
        String lastTier = page.toString().replace("<div>£1,0013</div>", "£2.50<br/>\n   + Free dip");
        EuroMResult euro = new EuroMHandler().parsePayout(new EuroMResult(), lastTier);
        assertEquals("2.50 + Free dip", euro.prize14);
        assertEquals("1,0012", UkLotteryUtil.cleanPrizePerPlayer("<div>£1,0012</div>"));
    }

    /**
     * Months are Calendar's zero-based constants, and the result is midnight in the local time
     * zone.
     */
    private static Date date(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTime();
    }
}
