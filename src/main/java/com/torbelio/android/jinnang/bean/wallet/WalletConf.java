package com.torbelio.android.jinnang.bean.wallet;

public class WalletConf {
	private String draw_range;
	private WalletConf.DrawWarnBean draw_warn;
	private Identityinfo identityinfo;

	public String getDraw_range() {
		return draw_range;
	}

	public void setDraw_range(String draw_range) {
		this.draw_range = draw_range;
	}

	public WalletConf.DrawWarnBean getDraw_warn() {
		return draw_warn;
	}

	public void setDraw_warn(WalletConf.DrawWarnBean draw_warn) {
		this.draw_warn = draw_warn;
	}

	public void setIdentityinfo(Identityinfo identityinfo) {
		this.identityinfo = identityinfo;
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
