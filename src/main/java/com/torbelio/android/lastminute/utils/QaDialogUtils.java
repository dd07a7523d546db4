/*
 * Adds screen-specific dialogs on top of the inherited factories: a discard-edits prompt, a
 * blocking publish-progress dialog and a clear-history prompt, each returned unshown. They reuse
 * setDialogCancelable from the base class. cancelDialog closes any dialog without the caller
 * having to check its state first.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torbelio.android.lastminute.R;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaCommonConfirmDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressAlertDialog;

/**
 * Qa App dialog实例化工具类
 */
public class QaDialogUtils extends QaDialogBaseUtil {

	/**
	 * 放弃编辑dialog提示
	 * @param context
	 * @param giveupLisn
	 * @return
	 */
	public static QaCommonConfirmDialog getGiveUpEditingDialog(Context context, QaBaseDialog.OnViewClickListener giveupLisn) {
		QaCommonConfirmDialog giveupEditingDialog = new QaCommonConfirmDialog(context);
		setDialogCancelable(giveupEditingDialog, true);
		// The confirm button, labeled continue editing, only dismisses and keeps the user in the
		// editor. The cancel button, labeled give up, runs the caller's giveupLisn, and this code
		// does not dismiss the dialog on that path.
		giveupEditingDialog.setContentText(R.string.u_sure_give_up_editing);
		giveupEditingDialog.setConfirmText(R.string.continue_edit);
		giveupEditingDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog baseDialog, View view) {
				baseDialog.dismiss();
			}
		});
		giveupEditingDialog.setCancelText(R.string.giveup);
		giveupEditingDialog.setOnCancelViewClickListener(giveupLisn);
		return giveupEditingDialog;
	}

	/**
	 * 发送未完成时的加载提示
	 * @param context
	 * @param lisn
	 * @return
	 */
	public static QaTextProgressAlertDialog getPublishLoadingDialog(Context context, QaBaseDialog.OnViewClickListener lisn) {
		QaTextProgressAlertDialog publishLoadingDialog = new QaTextProgressAlertDialog(context);
		// Back key and outside touches are disabled, so the cancel-labeled button wired to lisn is
		// the only way out this code provides.
		setDialogCancelable(publishLoadingDialog, false);
		publishLoadingDialog.setContentText(R.string.loading_sending);
		publishLoadingDialog.setConfirmText(R.string.cancel);
		publishLoadingDialog.setOnConfirmViewClickListener(lisn);
		return publishLoadingDialog;
	}


	/**
	 * 确定清理浏览记录
	 * @param context
	 * @param tipLabel
	 * @param tip
	 * @param ignoreLisn
	 * @param updateLisn
	 * @return
	 */
	public static QaConfirmDialog getHistoryClearDialog(Context context, String tipLabel, String tip, QaBaseDialog.OnViewClickListener ignoreLisn,
			QaBaseDialog.OnViewClickListener updateLisn) {
		QaConfirmDialog clearDialog = new QaConfirmDialog(context);
		setDialogCancelable(clearDialog, true);
		clearDialog.setLableTip(tipLabel);
		clearDialog.setContentText(tip);
		clearDialog.setCancelText(R.string.cancel);
		// Wiring: the cancel button runs updateLisn and the confirm button runs ignoreLisn, and
		// neither path dismisses the dialog here.
		clearDialog.setOnCancelViewClickListener(updateLisn);
		clearDialog.setConfirmText(R.string.confirm_ding);
		clearDialog.setOnConfirmViewClickListener(ignoreLisn);
		return clearDialog;
	}

	/**
	 * 取消dialog显示
	 * @param dialog
	 */
	public static void cancelDialog(Dialog dialog) {
		try {
			// Null or hidden dialogs are skipped. cancel() is used rather than dismiss(), so it
			// also fires the dialog's OnCancelListener, such as the one set by
			// setDialogCancelable.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		} catch (Exception ex) {
			// Any exception from cancel is printed and swallowed, so callers can invoke this
			// during teardown without guarding it.
			ex.printStackTrace();
		}
	}


}
