/*
 * Holds a wallet's state for display: draws left, the balance as both a string and a Double, two
 * flags, the identity and a list of WalletLog entries. It is Serializable, so the types it holds,
 * WalletLog and IdentityinfoBean, implement Serializable too, and the List put in wallet_activity
 * must itself be serializable, as an ArrayList is.
 */
package com.torbelio.android.jinnang.bean.wallet;

import java.io.Serializable;
import java.util.List;

public class WalletDetail implements Serializable {
	/**
	 * Fixed at 1 so saved forms stay readable after compatible field changes; changing it makes
	 * older forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int draw_count_left;
	private WalletDetail.IdentityinfoBean identityinfo;
	/**
	 * Set on its own, not computed from identityinfo, so the two can disagree if only one is
	 * updated.
	 */
	private boolean idsEmpty;
	private String remain;
	/**
	 * Kept apart from remain with nothing keeping the two in step; being a boxed Double it may be
	 * null.
	 */
	private Double remainDouble;
	private boolean showWithDraw;
	private List<WalletLog> wallet_activity;

	public int getDraw_count_left() {
		return draw_count_left;
	}

	public void setDraw_count_left(int draw_count_left) {
		this.draw_count_left = draw_count_left;
	}

	public WalletDetail.IdentityinfoBean getIdentityinfo() {
		return identityinfo;
	}

	public void setIdentityinfo(WalletDetail.IdentityinfoBean identityinfo) {
		this.identityinfo = identityinfo;
	}

	public boolean isIdsEmpty() {
		return idsEmpty;
	}

	public void setIdsEmpty(boolean idsEmpty) {
		this.idsEmpty = idsEmpty;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public Double getRemainDouble() {
		return remainDouble;
	}

	public void setRemainDouble(Double remainDouble) {
		this.remainDouble = remainDouble;
	}

	public boolean isShowWithDraw() {
		return showWithDraw;
	}

	public void setShowWithDraw(boolean showWithDraw) {
		this.showWithDraw = showWithDraw;
	}

	public List<WalletLog> getWallet_activity() {
		return wallet_activity;
	}

	public void setWallet_activity(List<WalletLog> wallet_activity) {
		this.wallet_activity = wallet_activity;
	}

	/**
	 * Public fields with no accessors; Identityinfo extends this to add a filling constructor.
	 */
	public static class IdentityinfoBean implements Serializable {
		public String identity;
		public String realname;
	}
}
