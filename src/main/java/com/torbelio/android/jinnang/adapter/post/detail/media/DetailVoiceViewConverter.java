/*
 * Shows a post's first voice clip as a 30dp-high player inside a container. initConverterView
 * creates the player and controller in code, clears whatever the container already held and adds
 * the player. convert sets the player up lazily with the clip's URL and gives the controller the
 * duration and stats info. checkData must pass first, because convert reads the first voice entry
 * without checks.
 */
package com.torbelio.android.jinnang.adapter.post.detail.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.VoiceInfo;
import com.torbelio.android.jinnang.view.video.UgcVoiceController;
import com.torbelio.android.jinnang.view.video.UgcVoicePlayerView;

/**
 * 语音对象转换器
 * 
 */

public class DetailVoiceViewConverter extends  BaseDetailMediaConverter<UgcDetail,BaseViewHolder,FrameLayout> {

    private static final String TAG = "DetailVoiceViewConverter";
    private UgcVoicePlayerView mVoicePlayerView;
    private UgcVoiceController mVoiceController;

    public DetailVoiceViewConverter(BaseViewHolder hostHolder, View itemView, @IdRes int mediaViewId) {
        super(hostHolder,itemView,mediaViewId);
    }

    @Override
    protected void initConverterView(BaseViewHolder hostHolder, FrameLayout converterView) {
        // The player is built in code, not inflated, and the controller is linked to it in both
        // directions.
        mVoicePlayerView = new UgcVoicePlayerView(converterView.getContext());
        mVoiceController = new UgcVoiceController(converterView.getContext(), mVoicePlayerView);
        mVoicePlayerView.setController(mVoiceController);
        // The player's first child gets a transparent background so the container's background
        // shows through.
        mVoicePlayerView.getChildAt(0).setBackgroundResource(R.color.transparent);
        //防止被复用
        if (converterView.getChildCount()>0)
        {
            converterView.removeAllViews();
        }
        // Width fills the container; the height of 30dp is converted to pixels for the current
        // screen density.
        converterView.addView(mVoicePlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30)));
    }

    @Override
    public void convert(UgcDetail dataBean, int position) {
        // Only the first clip is used; a list with more entries plays just the first one.
        VoiceInfo voiceCommon = dataBean.getVoice_info().get(0);
        mVoicePlayerView.setPlayTag(TAG);
        // Unlike the video converter, the raw data position is used here with no header offset,
        // for both the play position and the stats index.
        mVoicePlayerView.setPlayPosition(position);
        mVoicePlayerView.setReleaseWhenLossAudio(false);
        mVoicePlayerView.setUpLazy(voiceCommon.getUrl(), true, null, null, "");
        mVoiceController.setDuration(voiceCommon.getDurationTxt());
        mVoiceController.setEventInfo(String.valueOf(position), dataBean.getId(), dataBean.getReco_id());
    }

    @Override
    public boolean checkData(UgcDetail dataBean) {
        // No image list is required, since convert reads no images.
        return dataBean != null && CollectionUtil.isNotEmpty(dataBean.getVoice_info())&&dataBean.getVoice_info().get(0)!=null;
    }
    @Override
    public void onDetachedFormWindow() {

    }
}
