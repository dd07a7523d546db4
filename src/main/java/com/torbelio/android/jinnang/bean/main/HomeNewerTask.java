/*
 * Holds a bubbleinfo string, a showMession flag and a nested MessioninfoBean. The bean carries a
 * title, a url, bar text, the current and total step and a quantity. showMession starts false and
 * messioninfo starts null.
 */
package com.torbelio.android.jinnang.bean.main;

public class HomeNewerTask {
	private String bubbleinfo;
	private HomeNewerTask.MessioninfoBean messioninfo;
	private boolean showMession;

	public String getBubbleinfo() {
		return bubbleinfo;
	}

	public void setBubbleinfo(String bubbleinfo) {
		this.bubbleinfo = bubbleinfo;
	}

	public HomeNewerTask.MessioninfoBean getMessioninfo() {
		return messioninfo;
	}

	public void setMessioninfo(HomeNewerTask.MessioninfoBean messioninfo) {
		this.messioninfo = messioninfo;
	}

	public boolean isShowMession() {
		return showMession;
	}

	public void setShowMession(boolean showMession) {
		this.showMession = showMession;
	}

	/**
	 * Every field is kept as given text, and nothing here checks curr_step against total_step. A
	 * progress of curr_step "2" and total_step "5" must be parsed before computing 2/5 = 40%.
	 */
	public static class MessioninfoBean {
		private String bar;
		private String curr_step;
		private String quantity;
		private String title;
		private String total_step;
		private String url;

		public String getBar() {
			return bar;
		}

		public void setBar(String bar) {
			this.bar = bar;
		}

		public String getCurr_step() {
			return curr_step;
		}

		public void setCurr_step(String curr_step) {
			this.curr_step = curr_step;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTotal_step() {
			return total_step;
		}

		public void setTotal_step(String total_step) {
			this.total_step = total_step;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
