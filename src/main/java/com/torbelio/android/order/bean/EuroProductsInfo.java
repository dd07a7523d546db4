/*
 * Plain data holder for extra ordering details: three long time values, the need_first_date and
 * print_option strings, and a nested TotalBean that pairs a count with its display text.
 */
package com.torbelio.android.order.bean;

public class EuroProductsInfo {
	/**
	 * The three time values are stored exactly as set; this class fixes no unit or order between
	 * them.
	 */
	private long max_use_time;
	private long min_send_mail_time;
	private long min_use_time;
	private String need_first_date;
	private String print_option;
	private EuroProductsInfo.TotalBean total;

	public long getMax_use_time() {
		return max_use_time;
	}

	public void setMax_use_time(long max_use_time) {
		this.max_use_time = max_use_time;
	}

	public long getMin_send_mail_time() {
		return min_send_mail_time;
	}

	public void setMin_send_mail_time(long min_send_mail_time) {
		this.min_send_mail_time = min_send_mail_time;
	}

	public long getMin_use_time() {
		return min_use_time;
	}

	public void setMin_use_time(long min_use_time) {
		this.min_use_time = min_use_time;
	}

	public String getNeed_first_date() {
		return need_first_date;
	}

	public void setNeed_first_date(String need_first_date) {
		this.need_first_date = need_first_date;
	}

	public String getPrint_option() {
		return print_option;
	}

	public void setPrint_option(String print_option) {
		this.print_option = print_option;
	}

	public EuroProductsInfo.TotalBean getTotal() {
		return total;
	}

	public void setTotal(EuroProductsInfo.TotalBean total) {
		this.total = total;
	}

	/**
	 * Count and label read together through getTotal; total is null until set.
	 */
	public static class TotalBean {
		private int num;
		private String text;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
