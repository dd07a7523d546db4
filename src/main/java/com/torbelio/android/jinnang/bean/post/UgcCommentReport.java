/*
 * One report option: its text and whether it is selected. The no-argument constructor leaves the
 * text null and the flag false.
 */
package com.torbelio.android.jinnang.bean.post;

public class UgcCommentReport {
	private String report;
	private boolean selected;

	public UgcCommentReport() {
	}

	public UgcCommentReport(String report, boolean selected) {
		this.report = report;
		this.selected = selected;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
