/*
 * A persisted Lotto Hotpicks draw. It has six main numbers and five prize and share tiers, all
 * stored as strings through ORMLite. The CSV constructor sets the draw identity and the sorted
 * numbers, and the prize and share columns stay null until parsePayout fills them. Equality and
 * hashing use only drawNum, so one draw number always means the same logical result.
 */
package com.evtaren.app.uklottery.lottohp;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.uklottery.core.AbstractLotteryResult;

public class LottoHpResult extends AbstractLotteryResult {
    @DatabaseField public String num1;
    @DatabaseField public String num2;
    @DatabaseField public String num3;
    @DatabaseField public String num4;
    @DatabaseField public String num5;
    @DatabaseField public String num6;

    @DatabaseField public String prize1;
    @DatabaseField public String prize2;
    @DatabaseField public String prize3;
    @DatabaseField public String prize4;
    @DatabaseField
    public String prize5;
    @DatabaseField
    public String share1;
    @DatabaseField
    public String share2;
    @DatabaseField
    public String share3;
    @DatabaseField
    public String share4;
    @DatabaseField
    public String share5;

    public LottoHpResult() {
        // needed by ormlite
    }

    /**
     * The row must have at least 10 entries, because index 9 is read. Columns 9 and 0 go to the
     * base constructor, and there are no bonus, ball set or machine columns here.
     */
    public LottoHpResult(String[] csvPieces) {
        super(csvPieces[9], csvPieces[0]);

        // Columns 1 to 6 are put in order by sortWinningNumbers first, so num1 to num6 follow that
        // order rather than the order in the CSV.
        String[] winningNums = {csvPieces[1], csvPieces[2], csvPieces[3], csvPieces[4], csvPieces[5], csvPieces[6]};
        winningNums = sortWinningNumbers(winningNums);
        num1 = winningNums[0];
        num2 = winningNums[1];
        num3 = winningNums[2];
        num4 = winningNums[3];
        num5 = winningNums[4];
        num6 = winningNums[5];
    }

    @Override
    public String toString() {
        return "drawNum=" + drawNum +
                "date=" + drawDate +
                ", num1=" + num1 +
                ", num2=" + num2 +
                ", num3=" + num3 +
                ", num4=" + num4 +
                ", num5=" + num5 +
                ", num6=" + num6 +
                ", prize1=" + prize1 +
                ", prize2=" + prize2 +
                ", prize3=" + prize3 +
                ", prize4=" + prize4 +
                ", prize5=" + prize5 +
                ", share1=" + share1 +
                ", share2=" + share2 +
                ", share3=" + share3 +
                ", share4=" + share4 +
                ", share5=" + share5;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LottoHpResult other = (LottoHpResult) obj;
        return drawNum == other.drawNum;
    }

    @Override
    public int hashCode() {
        // Only drawNum is used, which keeps this consistent with equals. For example, draw 1200
        // hashes to 31 + 1200 = 1231.
        final int prime = 31;
        int result = 1;

        result = prime * result + drawNum;
        return result;
    }
}
