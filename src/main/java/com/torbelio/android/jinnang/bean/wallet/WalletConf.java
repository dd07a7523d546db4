/*
 * Holds the withdrawal settings: a list of range strings, a warning text in DrawWarnBean and the
 * user's identity as an Identityinfo. Its one rule, isNeedGetIds, answers true when identityinfo
 * is null or its identity is null or empty, so a set realname alone does not count.
 */
package com.torbelio.android.jinnang.bean.wallet;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class WalletConf {
	private List<String> draw_range;
	private WalletConf.DrawWarnBean draw_warn;
	private Identityinfo identityinfo;

	public List<String> getDraw_range() {
		return draw_range;
	}

	public void setDraw_range(List<String> draw_range) {
		this.draw_range = draw_range;
	}

	public WalletConf.DrawWarnBean getDraw_warn() {
		return draw_warn;
	}

	public void setDraw_warn(WalletConf.DrawWarnBean draw_warn) {
		this.draw_warn = draw_warn;
	}

	public Identityinfo getIdentityinfo() {
		return identityinfo;
	}

	public void setIdentityinfo(Identityinfo identityinfo) {
		this.identityinfo = identityinfo;
	}

	/** Whether a withdrawal of num needs the user's name and ID first: no identity is on file yet. */
	public boolean isNeedGetIds(Context context, String num) {
		// TextUtils.isEmpty treats null and "" alike; a blank " " identity counts as present.
		return identityinfo == null || TextUtils.isEmpty(identityinfo.identity);
	}

	public static class DrawWarnBean {
		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
