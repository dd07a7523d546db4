package com.torbelio.android.jinnang.activity.editmedia.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherEditActivity;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherEntity;
import com.torbelio.android.jinnang.activity.post.PostNoteActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.post.SubTag;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.bean.post.UgcVideoInfo;
import com.torbelio.android.jinnang.bean.together.Together;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.window.dialog.BiuTogetherConditionDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 行者编辑、发布页（一起来逛、话题等）的统一跳转
 */
public class BiuRouterUtil {
    public static void navigateToBIUTogether(Activity activity, MediaModel mediaModel, @NonNull BiuTogetherEntity biuTogetherEntity) {
        // After login the action URI reopens together creation. The tag variant below appends the
        // tag id as a query parameter.
        if (QaApplication.getUserManager().isLoginOut()) {
            LoginActivity.startLoginActivityForResultWithAction(activity, "qyer://together/new");
        } else {
            // The editor opens only from the callback, and the Boolean passed to it is not read.
            canPostBiuTogether(activity, aBoolean -> BiuTogetherEditActivity.startActivity(activity, mediaModel, biuTogetherEntity));
        }
    }

    public static void navigateToBIUTogetherWithTagId(Activity activity, String tagId) {
        if (QaApplication.getUserManager().isLoginOut()) {
            LoginActivity.startLoginActivityForResultWithAction(activity, "qyer://together/new?tag=" + tagId);
        } else {
            canPostBiuTogether(activity, aBoolean -> BiuTogetherEditActivity.startActivity(activity, tagId));
        }
    }

    public static void startForOnlineEdit(Activity activity, String conditions, String path, Together mOldTogether, ArrayList<UgcImageInfo> ugcImageInfoList, UgcVideoInfo videoInfo, List<TagInfo> tags) {
        // Unlike the two methods above, this one does no login check before the status check.
        canPostBiuTogether(activity, aBoolean -> BiuTogetherEditActivity.startForOnlineEdit(activity, conditions, path, mOldTogether, ugcImageInfoList, videoInfo, tags));
    }

    public static void canPostBiuTogether(Context context, Action1<Boolean> consumer) {
        QyerRequest<BiuTogetherConditionDialog.Condition> request = QyerReqFactory.newGet(HttpApi.URL_CHECK_TOGETHER_STATUS, BiuTogetherConditionDialog.Condition.class, MainHtpUtil.getHotelOrderSwitch());
        // Both the success and error callbacks run when the single refresh request completes.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(condition -> {
            // A null status result is treated as allowed, and the caller's action runs.
            if (condition == null) {
                if (consumer != null)
                    consumer.call(true);
            } else if (context != null && condition.isShow_pop()) {
                // Only the dialog is shown, and the consumer is never called, so navigation stops
                // here.
                QaDialogUtil.getBiuTogetherConditionDialog(context, condition, null).show();
            } else {
                if (consumer != null)
                    consumer.call(true);
            }
        }, new QyerErrorAction() {
            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // HTTP errors show a fixed network-failure message, and other errors show the
                // error's own message.
                if (joyError.isHttpError()) {
                    ToastUtil.showToast("网络异常，请检查您的网络！");
                } else {
                    ToastUtil.showToast(joyError.getMessage());
                }
            }
        });
    }

    public static void navigateToCommonBIU(Activity activity, List<SearchUgcItem> tagInfoList) {
        PostNoteActivity.startPostCapaForTopic(activity, tagInfoList);
    }

    public static void navigateToCommonBIU(Activity activity, String id, String title, String type, String poiType) {
        PostNoteActivity.startPostCapaForTopic(activity, id, title, type, poiType);
    }

    public static void navigateToCommonBIU4SubTag(Activity activity, @NonNull SubTag subTag) {
        // SubTag fields map as tag_id to id, tagName to title, type to type and ptype to poiType.
        navigateToCommonBIU(activity, subTag.getTag_id(), subTag.getTagName(), subTag.getType(), subTag.getPtype());
    }

    /**
     * This extra isPlace argument selects the place posting screen instead of the topic one.
     */
    public static void navigateToCommonBIU(Activity activity, String id, String title, String type, String poiType, String isPlace) {
        PostNoteActivity.startPostCapaForPlace(activity, id, title, type, poiType, isPlace);
    }
}
