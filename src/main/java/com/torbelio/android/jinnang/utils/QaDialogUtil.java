/*
 * Builds ready-made dialogs for the app's screens as static factory methods, using the
 * setDialogCancelable and getConfirmDialog helpers inherited from QaDialogBaseUtil. Each factory
 * creates a dialog for the given Context and decides whether it can be cancelled. It then sets the
 * texts from string resources or literals and wires the button listeners. It returns the dialog
 * without showing it, so the caller must call show() itself. Buttons without a caller-supplied
 * listener usually just dismiss the dialog. The closing helpers at the end close any Dialog while
 * tolerating null, hidden dialogs and exceptions.
 */
package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentalor.util.ActivityUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.window.dialog.BiuTogetherConditionDialog;
import com.torbelio.android.jinnang.window.dialog.HotelBetterPriceDialog;
import com.torbelio.android.jinnang.window.dialog.HotelCollectAlertDialog;
import com.torbelio.android.jinnang.window.dialog.HotelServiceTelDialog;
import com.torbelio.android.jinnang.window.dialog.QaAlertServiceDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.ixletro.ui.view.dialog.QaConfirmTitleDialog;
import com.torbelio.android.jinnang.window.dialog.QaNewConfirmTitleDialog;
import com.torbelio.android.jinnang.window.dialog.QaTextProgressAlertDialog;
import com.torbelio.android.jinnang.window.dialog.UserEditDialog;
import com.torbelio.android.jinnang.window.dialog.UserGenderDialog;
import com.torbelio.android.jinnang.window.dialog.UserPhotoDialog;
import com.torbelio.android.jinnang.window.dialog.UserQFLevelUpAlertDialog;
import com.torbelio.android.order.bean.OrderInfoSupplierNew;

import java.util.List;

/**
 * Has no fields and only static methods, so callers never need an instance or shared state.
 */
public class QaDialogUtil extends QaDialogBaseUtil {

    /**
     * Only the cancel button is handled here, and it dismisses through the dialog passed to its
     * listener. The confirm button goes to the caller's listener, which gets the same dialog
     * argument and can dismiss it there.
     */
    public static QaConfirmDialog getCommonDeleteDialog(Context context, QaBaseDialog.OnViewClickListener confirmViewClickListener) {
        QaConfirmDialog dlg = new QaConfirmDialog(context);
        setDialogCancelable(dlg, true);
        dlg.setContentText(R.string.confirm_delete);
        dlg.setCancelText(R.string.cancel);
        dlg.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dlg.setConfirmText(R.string.delete);
        dlg.setOnConfirmViewClickListener(confirmViewClickListener);
        return dlg;
    }

    /**
     * 点击确定显示内部etv的对话框
     *
     * @param ctx
     */
    public static QaNewConfirmTitleDialog getConfirmTitleDialog(Context ctx, QaNewConfirmTitleDialog.OnConfirmViewClickListener listener) {
        // This overload is chosen by the listener type, QaNewConfirmTitleDialog's own interface.
        // The title, content and cancel handling are left to that dialog class or to the caller.
        QaNewConfirmTitleDialog dlg = new QaNewConfirmTitleDialog(ctx);
        setDialogCancelable(dlg, true);
        dlg.setConfirmViewClickListener(listener);
        return dlg;
    }

    /**
     * A confirm dialog with a title and a message: cancel only dismisses, confirm runs the listener.
     */
    public static QaConfirmTitleDialog getConfirmTitleDialog(Context ctx, String title, String content,
                                                             QaBaseDialog.OnViewClickListener confirmListener) {
        // Title and content are passed through as given, with no null or empty check. Cancel only
        // dismisses, while confirm is wholly up to confirmListener.
        QaConfirmTitleDialog dlg = new QaConfirmTitleDialog(ctx);
        setDialogCancelable(dlg, true);
        dlg.setTitle(title);
        dlg.setContentText(content);
        dlg.setCancelText(R.string.cancel);
        dlg.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dlg.setConfirmText(R.string.confirm);
        dlg.setOnConfirmViewClickListener(confirmListener);
        return dlg;
    }

    /**
     * 获取更新的dialog
     *
     * @param context
     * @param leftListener
     * @param rightListener
     * @return
     */
    public static QaConfirmDialog getJnUpdateDialog(Context context, QaBaseDialog.OnViewClickListener leftListener, QaBaseDialog.OnViewClickListener rightListener) {
        // Both buttons belong to the caller, so what happens after either click depends on
        // leftListener and rightListener. Unlike the broken-package dialog below, it is created
        // with setDialogCancelable(true).
        QaConfirmDialog dialog = new QaConfirmDialog(context);
        setDialogCancelable(dialog, true);
        dialog.setContentText(R.string.jn_has_update);
        dialog.setCancelText(R.string.jn_ignore_update_read);
        dialog.setOnCancelViewClickListener(leftListener);
        dialog.setConfirmText(R.string.jn_update_right_now);
        dialog.setOnConfirmViewClickListener(rightListener);
        return dialog;
    }

    /**
     * 获取包已损坏的dialog
     */
    public static QaConfirmDialog getJnBrokenDialog(Context context, QaBaseDialog.OnViewClickListener leftListener, QaBaseDialog.OnViewClickListener rightListener) {
        QaConfirmDialog dialog = new QaConfirmDialog(context);
        // Passes false, so unlike most factories here the dialog is not cancellable. The user has
        // to pick one of the two caller-supplied buttons.
        setDialogCancelable(dialog, false);
        dialog.setContentText(R.string.guide_jn_broken_tip);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnCancelViewClickListener(leftListener);
        dialog.setConfirmText(R.string.download_reset);
        dialog.setOnConfirmViewClickListener(rightListener);
        return dialog;
    }

    /**
     * 放弃写文章时询问的Dialog
     *
     * @param context
     * @param confirmListener
     * @param cancelListener
     * @return
     */
    public static QaConfirmDialog getWriteArticleDialog(Context context, QaBaseDialog.OnViewClickListener confirmListener, QaBaseDialog.OnViewClickListener cancelListener) {
        // Parameter order is confirm then cancel, the reverse of the left/right order in
        // getJnUpdateDialog. The cancel slot runs cancelListener and the confirm slot, labelled as
        // continuing, runs confirmListener.
        QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
        setDialogCancelable(confirmDialog, true);
        confirmDialog.setContentText(R.string.bbs_write_cancel_content);
        confirmDialog.setCancelText(R.string.bbs_write_cancel_content_cancel);
        confirmDialog.setOnCancelViewClickListener(cancelListener);
        confirmDialog.setConfirmText(R.string.bbs_write_cancel_content_continue);
        confirmDialog.setOnConfirmViewClickListener(confirmListener);
        return confirmDialog;
    }

    /**
     * 退出录制声音
     *
     * @param context
     * @param confirmListener
     * @param cancelListener
     * @return
     */
    public static QaConfirmDialog getExitRecordVoiceDialog(Context context, QaBaseDialog.OnViewClickListener confirmListener, QaBaseDialog.OnViewClickListener cancelListener) {
        QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
        setDialogCancelable(confirmDialog, true);
        // All three texts are string literals rather than resources, unlike the neighbouring
        // factories.
        confirmDialog.setContentText("确定退出录制么");
        confirmDialog.setCancelText("取消");
        confirmDialog.setOnCancelViewClickListener(cancelListener);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setOnConfirmViewClickListener(confirmListener);
        return confirmDialog;
    }

    /** 下方用户修改信息弹框 */
    public static UserEditDialog getUserEditDialog(Context context, UserEditDialog.OnUserEditDialogItemClickListener listener) {
        // This and the next two bottom dialogs share the setter name
        // setOnUserEditDialogItemClickListener, even though each takes its own listener type.
        UserEditDialog dialog = new UserEditDialog(context);
        setDialogCancelable(dialog, true);
        dialog.setOnUserEditDialogItemClickListener(listener);
        return dialog;
    }

    /** 下方用户修改头像弹框 */
    public static UserPhotoDialog getUserPhotoEditDialog(Context context, UserPhotoDialog.OnPhotoEditDialogItemClickListener listener) {
        UserPhotoDialog dialog = new UserPhotoDialog(context);
        setDialogCancelable(dialog, true);
        dialog.setOnUserEditDialogItemClickListener(listener);
        return dialog;
    }

    /** 下方用户修改信息弹框性别选择框 */
    public static UserGenderDialog getUserGenderDialog(Context context, String selectIndex, UserGenderDialog.OnGenderSelectedDialogItemClickListener listener) {
        UserGenderDialog dialog = new UserGenderDialog(context);
        setDialogCancelable(dialog, true);
        dialog.setOnUserEditDialogItemClickListener(listener);
        // selectIndex is passed through TextUtil.filterEmpty with "0" before it is applied as the
        // selected item. The listener is already set at that point.
        dialog.setSelectedItem(TextUtil.filterEmpty(selectIndex, "0"));
        return dialog;
    }

    /** 地图路线的dialog */
    public static QaConfirmTitleDialog getMapDialog(Context context, QaBaseDialog.OnViewClickListener confirmListener) {
        QaConfirmTitleDialog dlg = new QaConfirmTitleDialog(context);
        setDialogCancelable(dlg, true);
        // Uses the resource-id setter setTitleText, whereas the string overload of
        // getConfirmTitleDialog uses setTitle.
        dlg.setTitleText(R.string.tip);
        dlg.setContentText(R.string.map_route_dialog_content);
        dlg.setCancelText(R.string.cancel);
        dlg.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dlg.setConfirmText(R.string.confirm_ding);
        dlg.setOnConfirmViewClickListener(confirmListener);
        return dlg;
    }

    /** 安装plan的对话框 */
    public static QaConfirmDialog getPlanInstallDialog(final Activity activity) {
        // Reuses the inherited getConfirmDialog with a message resource and a confirm listener,
        // then relabels the confirm button as install. On confirm it dismisses first and only then
        // opens the plan download address through ActivityUtil.startUriActivity.
        QaConfirmDialog confirmDialog = getConfirmDialog(activity, R.string.download_plan_to_edit, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                ActivityUtil.startUriActivity(activity, "https://www.tripguide.example/getapp/plan", true);
            }
        });
        confirmDialog.setConfirmText(R.string.install);
        return confirmDialog;
    }

    /** 打开plan的对话框 */
    public static QaConfirmDialog getPlanOpenDialog(final Activity activity, int resId, final Intent intent) {
        QaConfirmDialog confirmDialog = getConfirmDialog(activity, resId, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                // startActivity throws when no installed app can handle the intent. The catch
                // turns any exception into a toast about the plan app version being too low, and
                // prints the stack trace only when LogMgr.isDebug() is true.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.toast_plan_app_version_low);
                    if (LogMgr.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        });
        confirmDialog.setConfirmText(R.string.open);
        return confirmDialog;
    }

    /** 打开第三方app的对话框 */
    public static QaConfirmDialog getThirdAppOpenDialog(final Activity activity, String desc, final String appName, final Intent intent) {
        // Same pattern as getPlanOpenDialog, but the message is a caller string (desc) rather than
        // a resource id.
        QaConfirmDialog confirmDialog = getConfirmDialog(activity, desc, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // The failure resource is used as a String.format pattern with appName as its
                    // only argument. Nothing is logged in this branch.
                    ToastUtil.showToast(String.format(activity.getString(R.string.qyer_open_third_app_failed), appName));
                }
            }
        });
        confirmDialog.setConfirmText(R.string.open);
        return confirmDialog;
    }

    /** 发布中的loadingDialog */
    public static QaTextProgressAlertDialog getPublishLoadingDialog(Context context, QaBaseDialog.OnViewClickListener cancelViewListener) {
        QaTextProgressAlertDialog dlg = new QaTextProgressAlertDialog(context);
        // Not cancellable, so the progress dialog stays up while sending. The single button shows
        // the cancel text but sits in the confirm slot and runs cancelViewListener, which decides
        // whether to abort and close.
        setDialogCancelable(dlg, false);
        dlg.setContentText(R.string.loading_sending);
        dlg.setConfirmText(R.string.cancel);
        dlg.setOnConfirmViewClickListener(cancelViewListener);
        return dlg;
    }

    /**
     * dialog内容提示是否放弃编辑
     *
     * @param context
     * @param giveUpListener
     * @return
     */
    public static QaConfirmDialog getGiveUpEditingDialog(Context context, QaBaseDialog.OnViewClickListener giveUpListener) {
        // Labels and slots are crossed. The confirm button reads as continue-editing and only
        // dismisses, while the cancel button reads as give-up and runs giveUpListener.
        QaConfirmDialog dlg = new QaConfirmDialog(context);
        setDialogCancelable(dlg, true);
        dlg.setContentText(R.string.u_sure_give_up_editing);
        dlg.setConfirmText(R.string.continue_edit);
        dlg.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dlg.setCancelText(R.string.giveup);
        dlg.setOnCancelViewClickListener(giveUpListener);
        return dlg;
    }

    /**
     * 定位提示弹框
     *
     * @param context
     * @return
     */
    public static QaConfirmDialog getLocationDialog(Context context, QaBaseDialog.OnViewClickListener giveUpListener) {
        // Likewise, the confirm slot carries the literal refuse label and only dismisses. The
        // cancel slot carries the go-to-settings label and runs the listener passed as
        // giveUpListener.
        QaConfirmDialog dlg = new QaConfirmDialog(context);
        setDialogCancelable(dlg, true);
        dlg.setContentText(R.string.u_sure_location);
        dlg.setConfirmText("拒绝");
        dlg.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dlg.setCancelText("去设置");
        dlg.setOnCancelViewClickListener(giveUpListener);
        return dlg;
    }

    /**
     * Returns a bare QaAlertServiceDialog: no cancelability, texts or listeners are set here.
     */
    public static QaAlertServiceDialog getHotelServiceDialog(Context context) {
        return new QaAlertServiceDialog(context);
    }

    /** 酒店客服电话dialog */
    public static HotelServiceTelDialog getHotelServiceTelDialog(Context context, List<OrderInfoSupplierNew> list, QaBaseDialog.OnViewClickListener listener) {
        // This and the next factory skip setDialogCancelable and keep the dialog class's own
        // setting. The list or condition is handed to the constructor as given.
        HotelServiceTelDialog dialog = new HotelServiceTelDialog(context, list);
        dialog.setOnConfirmViewClickListener(listener);
        return dialog;
    }

    public static BiuTogetherConditionDialog getBiuTogetherConditionDialog(Context context, BiuTogetherConditionDialog.Condition condition, QaBaseDialog.OnViewClickListener listener) {
        BiuTogetherConditionDialog dialog = new BiuTogetherConditionDialog(context, condition);
        dialog.setOnConfirmViewClickListener(listener);
        return dialog;
    }

    /**
     * 清空历史记录提示
     *
     * @param context
     * @param title
     * @param desc
     * @param confirmListener
     * @param cancelListener
     * @return
     */
    public static QaConfirmDialog getHistoryClearDialog(Context context, String title, String desc,
                                                        QaBaseDialog.OnViewClickListener confirmListener, QaBaseDialog.OnViewClickListener cancelListener) {
        // Title and description are shown as given. Cancel and confirm both run caller listeners,
        // with the confirm button labelled by confirm_ding.
        QaConfirmDialog dialog = new QaConfirmDialog(context);
        setDialogCancelable(dialog, true);
        dialog.setTitle(title);
        dialog.setContentText(desc);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnCancelViewClickListener(cancelListener);
        dialog.setConfirmText(R.string.confirm_ding);
        dialog.setOnConfirmViewClickListener(confirmListener);
        return dialog;
    }

    public static HotelCollectAlertDialog getHotelCollectAlertDialog(Context context, QaBaseDialog.OnViewClickListener listener) {
        HotelCollectAlertDialog dialog = new HotelCollectAlertDialog(context);
        // Set as not cancellable, like the better-price dialog below. The confirm listener is the
        // only callback wired.
        setDialogCancelable(dialog, false);
        dialog.setOnConfirmViewClickListener(listener);
        return dialog;
    }

    public static HotelBetterPriceDialog getHotelBetterPriceDialog(Context context, String arriveDate, String leaveDate, String cityName, String hotelName,
                                                                   String weekCount, String price, String hotelUrl, QaBaseDialog.OnViewClickListener listener) {
        HotelBetterPriceDialog dialog = new HotelBetterPriceDialog(context);
        setDialogCancelable(dialog, false);
        // All stay details are passed as strings in the order setData expects. No date or price
        // parsing or validation happens here.
        dialog.setData(arriveDate, leaveDate, cityName, hotelName, weekCount, price, hotelUrl);
        dialog.setOnConfirmViewClickListner(listener);
        return dialog;
    }


    public static QaConfirmDialog getCommonCustomDialog(Context context, String body, String confirmTxt, String cancelTxt,
                                                        final QaBaseDialog.OnViewClickListener listener) {
        QaConfirmDialog dlg = new QaConfirmDialog(context);
        // Calls setCanceledOnTouchOutside(false) directly instead of setDialogCancelable, so only
        // outside touches are blocked. The cancel button closes through dismissDialog, which copes
        // with a dialog that is already hidden.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentText(body);
        dlg.setCancelText(cancelTxt);
        dlg.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dismissDialog(dialog);
            }
        });
        dlg.setConfirmText(confirmTxt);
        dlg.setOnConfirmViewClickListener(listener);
        return dlg;
    }

    /**
     * 获取草稿提醒Dialog
     *
     * @param context
     * @return
     */
    public static QaConfirmDialog getDraftAlertDialog(Context context) {
        // No listeners are set, so the caller must attach both button listeners to the returned
        // dialog. Outside touches do not close it.
        QaConfirmDialog dialog = new QaConfirmDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("草稿提示");
        dialog.setContentText("你有一篇草稿还未发布，快去完成吧");
        dialog.setCancelText("丢弃");
        dialog.setConfirmText("继续编辑");
        return dialog;
    }

    public static UserQFLevelUpAlertDialog getUserQFLevelUpAlertDialog(Context context, String status, QaBaseDialog.OnViewClickListener listener) {
        UserQFLevelUpAlertDialog dialog = new UserQFLevelUpAlertDialog(context);
        // A switch on a String throws NullPointerException when status is null, so callers must
        // pass a non-null value. "1" to "3" select the matching level-up image, and any other
        // value, for example "4" or "", passes 0.
        switch (status) {
            case "1":
                dialog.setAlertImageRes(R.drawable.ic_qflevel_up_alert_1);
                break;
            case "2":
                dialog.setAlertImageRes(R.drawable.ic_qflevel_up_alert_2);
                break;
            case "3":
                dialog.setAlertImageRes(R.drawable.ic_qflevel_up_alert_3);
                break;
            default:
                dialog.setAlertImageRes(0);
                break;
        }
        dialog.setOnConfirmViewClickListener(listener);
        return dialog;
    }

    /**
     * 关闭dialog(捕获崩溃)
     *
     * @param dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // Checks for null and isShowing first, so repeated or late calls do nothing. Any exception
        // thrown by dismiss is caught and only printed, never rethrown.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guards as dismissDialog, but cancel() also notifies the dialog's OnCancelListener
     * before dismissing. Use it when cancel handling should run.
     */
    public static void cancelDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
