/*
 * Holds account counters as strings, each defaulting to "0", and turns them into ints on read.
 * Setters store whatever string arrives. Every getter parses with Integer.parseInt and falls back
 * to 0 when parsing fails, printing the stack trace only when Logger.isDebug() is true. A bad
 * value therefore shows as zero rather than reaching the caller as an error.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.Logger;

public class MyInfo {

	private String	subscribe_count	= "0";
	private String	favor_count		= "0";
	private String	diz_count		= "0";
	private String	unpay_count		= "0";
	private String	extra_info		= "0";

	private String	apply_refund	= "0";
	private String	to_travel		= "0";
	private String	toreview		= "0";

	/**
	 * For example, "12" gives 12, while null, "", "12.5" or "3000000000" (beyond int range) all
	 * throw NumberFormatException and give 0.
	 */
	public int getSubscribe_count() {
		int count = 0;
		try {
			count = Integer.parseInt(subscribe_count);
		} catch (NumberFormatException e) {
			// Debug-only trace; otherwise the parse failure is silent.
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setSubscribe_count(String subscribe_count) {
		this.subscribe_count = subscribe_count;
	}

	public int getFavor_count() {
		int count = 0;
		try {
			count = Integer.parseInt(favor_count);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setFavor_count(String favor_count) {
		this.favor_count = favor_count;
	}

	public int getDiz_count() {
		int count = 0;
		try {
			count = Integer.parseInt(diz_count);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setDiz_count(String diz_count) {
		this.diz_count = diz_count;
	}

	/**
	 * This string is separate from the int unpay_count held by HomeUserInfo; nothing here copies
	 * one into the other.
	 */
	public int getUnpay_count() {
		int count = 0;
		try {
			count = Integer.parseInt(unpay_count);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	// 待付款的个数
	public void setUnpay_count(String unpay_count) {
		this.unpay_count = unpay_count;
	}

	/**
	 * Parsed the same way as the counts, so any non-integer text stored here also reads as 0.
	 */
	public int getExtra_info() {
		int count = 0;
		try {
			count = Integer.parseInt(extra_info);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setExtra_info(String extra_info) {
		this.extra_info = extra_info;
	}

	// 待退款的个数
	public int getApply_refund() {
		int count = 0;
		try {
			count = Integer.parseInt(apply_refund);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setApply_refund(String apply_refund) {
		this.apply_refund = apply_refund;
	}

	// 待出行的个数
	public int getTo_travel() {
		int count = 0;
		try {
			count = Integer.parseInt(to_travel);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setTo_travel(String to_travel) {
		this.to_travel = to_travel;
	}

	// 待评论的个数
	public int getToreview() {
		int count = 0;
		try {
			count = Integer.parseInt(toreview);
		} catch (NumberFormatException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}

		return count;
	}

	public void setToreview(String toreview) {
		this.toreview = toreview;
	}

}
