/*
 * A persisted Lotto draw. Its ORMLite columns hold the six main numbers, the bonus, ballSet,
 * machine and raffles, plus six prize and share strings per draw. The CSV constructor fills the
 * number fields from one parsed row, and the prize and share fields stay null until the handler's
 * parsePayout sets them. equals and hashCode look only at drawNum, so two objects for the same
 * draw count as equal whatever else they hold.
 */
package com.evtaren.app.uklottery.lotto;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.uklottery.core.AbstractLotteryResult;

public class LottoResult extends AbstractLotteryResult {
	@DatabaseField public String num1;
	@DatabaseField public String num2;
	@DatabaseField public String num3;
	@DatabaseField public String num4;
	@DatabaseField public String num5;
	@DatabaseField public String num6;
	@DatabaseField public String bonus;
	@DatabaseField public String ballSet;
	@DatabaseField public String machine;
	@DatabaseField public String raffles;

	@DatabaseField public String prize1;
	@DatabaseField public String prize2;
	@DatabaseField public String prize3;
	@DatabaseField public String prize4;
	@DatabaseField public String prize5;
	@DatabaseField public String prize6;
	@DatabaseField public String share1;
	@DatabaseField public String share2;
	@DatabaseField public String share3;
	@DatabaseField public String share4;
	@DatabaseField public String share5;
	@DatabaseField public String share6;
	
    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public LottoResult() {
    }

    /**
     * The row must have at least 11 entries, because index 10 is read. Columns 10 and 0 go to the
     * base constructor, column 7 is the bonus, and columns 8 and 9 are ballSet and machine.
     */
    public LottoResult(String[] csvPieces) {
        super(csvPieces[10], csvPieces[0]);
        bonus = csvPieces[7];
        ballSet = csvPieces[8];
        machine = csvPieces[9];

        // Columns 1 to 6 are put in order by sortWinningNumbers before being assigned, so num1 to
        // num6 follow that order rather than the order of the CSV columns.
        String[] winningNums = {csvPieces[1], csvPieces[2], csvPieces[3], csvPieces[4], csvPieces[5], csvPieces[6]};
        winningNums = AbstractLotteryResult.sortWinningNumbers(winningNums);
        num1 = winningNums[0];
        num2 = winningNums[1];
        num3 = winningNums[2];
        num4 = winningNums[3];
        num5 = winningNums[4];
        num6 = winningNums[5];
    }
 
	@Override
	public String toString() {
		String key = ", num1=" + num1;
		key += ", num2=" + num2;
		key += ", num3=" + num3;
		key += ", num4=" + num4;
		key += ", num5=" + num5;

		key += ", prize1=" + prize1;
		key += ", prize2=" + prize2;
		key += ", prize3=" + prize3;
		key += ", prize4=" + prize4;
		key += ", prize5=" + prize5;
		key += ", prize6=" + prize6;
		key += ", share1=" + share1;
		key += ", share2=" + share2;
		key += ", share3=" + share3;
		key += ", share4=" + share4;
		key += ", share5=" + share5;
		key += ", share6=" + share6;

		return key;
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
		LottoResult other = (LottoResult) obj;
        return drawNum == other.drawNum;
	}

	@Override
	public int hashCode() {
		// Only drawNum is used, which matches equals. For example, draw 2500 hashes to 31 * 1 +
		// 2500 = 2531.
		final int prime = 31;
		int result = 1;

		result = prime * result + drawNum;
		return result;
	}
}
