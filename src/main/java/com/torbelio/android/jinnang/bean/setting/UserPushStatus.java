/*
 * Holds five independent push switches, one for each notification kind named by its field. Each is
 * a primitive boolean, so a switch that was never set reads as false rather than null.
 */
package com.torbelio.android.jinnang.bean.setting;

public class UserPushStatus {
	/**
	 * The getter uses the is prefix, as every boolean getter here does.
	 */
	private boolean likecollect_push_status;
	private boolean newfans_push_status;
	private boolean pms_push_status;
	/**
	 * The field name stands as written, and its accessors follow it as isReplay_push_status and
	 * setReplay_push_status.
	 */
	private boolean replay_push_status;
	private boolean thread_push_status;

	public boolean isLikecollect_push_status() {
		return likecollect_push_status;
	}

	public void setLikecollect_push_status(boolean likecollect_push_status) {
		this.likecollect_push_status = likecollect_push_status;
	}

	public boolean isNewfans_push_status() {
		return newfans_push_status;
	}

	public void setNewfans_push_status(boolean newfans_push_status) {
		this.newfans_push_status = newfans_push_status;
	}

	public boolean isPms_push_status() {
		return pms_push_status;
	}

	public void setPms_push_status(boolean pms_push_status) {
		this.pms_push_status = pms_push_status;
	}

	public boolean isReplay_push_status() {
		return replay_push_status;
	}

	public void setReplay_push_status(boolean replay_push_status) {
		this.replay_push_status = replay_push_status;
	}

	public boolean isThread_push_status() {
		return thread_push_status;
	}

	public void setThread_push_status(boolean thread_push_status) {
		this.thread_push_status = thread_push_status;
	}
}
