/*
 * Holds one draw's number and date with the date's display string, can travel through a Parcel,
 * and sorts by draw number.
 */
package com.evtaren.app.uklottery.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtaren.app.uklottery.UkLotteryUtil;

import java.util.Date;

public class Draw implements Comparable<Draw>, Parcelable {

	public int drawNum;
	public String drawDateStr;
	public Date drawDate;

	public Draw(int drawNum, Date drawDate) {
		this.drawNum = drawNum;
		this.drawDate = drawDate;
		drawDateStr = UkLotteryUtil.formatDisplayDate(drawDate);
	}
	
	public Date getDrawDate() {
		return drawDate;
	}
	
	public String getDrawDateStr() {
		return drawDateStr;
	}

	public int getDrawNum() {
		return drawNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(drawNum);
		// Only the number and the date as epoch milliseconds are written, so drawDate must be
		// non-null here.
		dest.writeLong(drawDate.getTime());
	}
	
	public static final Creator<Draw> CREATOR = new Creator<Draw>() {
		
		@Override
		public Draw createFromParcel(Parcel source) {
			return new Draw(source);
		}
		
		@Override
		public Draw[] newArray(int size) {
			return new Draw[size];
		}
	};
	
	public Draw(Parcel in) {
		this.drawNum = in.readInt();
		this.drawDate = new Date(in.readLong());
		// The display string is not parcelled but rebuilt from the restored date.
		this.drawDateStr = UkLotteryUtil.formatDisplayDate(this.drawDate);
	}

	@Override
	public int compareTo(Draw another) {
		// Ordering uses only the draw number, so draws 1500 and 1501 sort in that order whatever
		// their dates.
		return Integer.compare(drawNum, another.drawNum);
	}

}
