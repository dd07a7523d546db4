/*
 * Shows a post drawn as a BiuLongPicView and sends that picture to the tapped channel. The view is
 * built in the constructor, using the link the source gives for COPY, and is added to the dialog
 * in onCreate. It becomes a bitmap only when a channel is tapped, so the picture matches its
 * layout at that moment. Each tap wraps the bitmap in a new Image2ShareInfo, hands it to
 * QaShareDialog.share, then closes the dialog.
 */
package com.torbelio.android.jinnang.share.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.share.beanutil.Image2ShareInfo;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.window.dialog.QaBaseDialog;

/**
 * Shares a post as one long picture: the picture, then WeChat, Moments, QQ or saving it to the album.
 */
public class BiuPicShareDialog extends QaBaseDialog implements View.OnClickListener {

    private final Activity mActivity;
    /**
     * Built once in the constructor so that onCreate can attach it and onClick can draw it later.
     */
    private final BiuLongPicView mLongPicView;

    public BiuPicShareDialog(Activity activity, Bean2ShareInfo source, UgcDetail detail) {
        super(activity);
        mActivity = activity;
        // The printed link is whatever the source gives for COPY; for UgcDetail2ShareInfo that is
        // the link tagged "_copy_android".
        mLongPicView = new BiuLongPicView(activity, detail, source.getShareInfo(QaShareDialog.ShareType.COPY).getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_biu_pic_share);
        ((FrameLayout) findViewById(R.id.flPic)).addView(mLongPicView);
        findViewById(R.id.tvWeixin).setOnClickListener(this);
        findViewById(R.id.tvMoments).setOnClickListener(this);
        findViewById(R.id.tvQQ).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        QaShareDialog.ShareType type = null;
        if (id == R.id.tvWeixin) {
            type = QaShareDialog.ShareType.WEIXIN_SESSION;
        } else if (id == R.id.tvMoments) {
            type = QaShareDialog.ShareType.WEIXIN_TIMELINE;
        } else if (id == R.id.tvQQ) {
            type = QaShareDialog.ShareType.QQ;
        } else if (id == R.id.tvSave) {
            type = QaShareDialog.ShareType.SAVE_IMAGE;
        }
        // Cancel, or any view without a channel, leaves type null, so nothing is shared but the
        // dialog still closes.
        if (type != null) {
            // Each tap writes a new PNG to the cache through Image2ShareInfo, and every channel
            // receives that file's path as its image.
            QaShareDialog.share(mActivity, type, new Image2ShareInfo(mLongPicView.toBitmap()));
        }
        dismiss();
    }
}
