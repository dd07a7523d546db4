/*
 * Shows the first image of a post as a 720 panorama over a cover image and a loading view. convert
 * sets the cover, stores the start progress and starts a Glide bitmap load; when the load ends,
 * successful or not, the cover and loader are hidden and the panorama is shown. active hides the
 * overlays, attaches the shared gyroscope observer and rewinds to the stored progress. deActive
 * undoes this: it detaches the gyroscope, rewinds again and brings back the cover and the stopped
 * loader. checkData guards convert against a null post or a missing first image.
 */
package com.torbelio.android.jinnang.adapter.post.detail.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.MathUtil;
import com.luck.picture.lib.widget.panorama.PanoramaLoadingView;
import com.luck.picture.lib.widget.panorama.PanoramaView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * 720全景文件对象转换器
 * 
 */
public class DetailPanoramaViewConverter extends BaseDetailMediaConverter<UgcDetail,BaseViewHolder,FrameLayout> {

    private PanoramaView        mPanoramaView;
    private PanoramaLoadingView mLoadingView;
    private FrameLayout         mFlPanoramaContainer;
    /**
     * Start progress parsed in convert; active, deActive and the load callback all apply it.
     */
    private float               mStartProgress;
    private FrescoImageView     ivCover;


    public DetailPanoramaViewConverter(BaseViewHolder hostHolder, View itemView, @IdRes int mediaViewId) {
        super(hostHolder,itemView,mediaViewId);
    }

    @Override
    protected void initConverterView(BaseViewHolder hostHolder, FrameLayout converterView) {
        // The container itself is the converter view; the panorama, loader and cover are looked up
        // inside it.
        mFlPanoramaContainer = converterView;
        mPanoramaView = mFlPanoramaContainer.findViewById(R.id.panoramaView);
        mLoadingView = mFlPanoramaContainer.findViewById(R.id.loadingview);
        ivCover = mFlPanoramaContainer.findViewById(R.id.ivCover);
    }

    @Override
    public void convert(UgcDetail dataBean,int position) {
        // The cover is set first so something is visible while the full panorama bitmap loads.
        ivCover.setImageURI(dataBean.getCover());
        //只取第一张全景图
        UgcImageInfo imgCommon = dataBean.getImg_info().get(0);
        // A null or non-numeric position starts from 0. The value is kept so that active
        // and deActive can reset the view to the same start point.
        mStartProgress = MathUtil.parseFloat(imgCommon.getFullviewpos(), 0);
        // Only the URL and progress are passed; the loader is shown inside downloadPic before the
        // request starts.
        downloadPic(imgCommon.getUrl(), mStartProgress);
    }

    @Override
    public boolean checkData(UgcDetail dataBean) {
        // Matches what convert reads: a non-empty image list whose first entry is non-null, so
        // get(0) in convert cannot fail once this passes.
        return dataBean != null && CollectionUtil.isNotEmpty(dataBean.getImg_info()) && dataBean.getImg_info().get(0) != null;
    }
    
    @Override
    public void active() {
        // The overlays are hidden here as well, so a panorama activated before its load finished
        // still becomes visible.
        ViewUtil.goneView(ivCover);
        ViewUtil.goneView(mLoadingView);
        ViewUtil.showView(mPanoramaView);
        // The gyroscope observer comes from a shared handler, so only the active item should hold
        // it; deActive removes it.
        mPanoramaView.getPanoramaImageView().setGyroscopeObserver(UgcManagerHandler.getGyroscopeObserver());
        mPanoramaView.getPanoramaImageView().setProgress(mStartProgress);
    }

    @Override
    public void deActive() {
        // Removing the observer first stops sensor updates from moving the view after the reset
        // below.
        mPanoramaView.getPanoramaImageView().removeGyroscopeObserver();
        mPanoramaView.getPanoramaImageView().setProgress(mStartProgress);
        ViewUtil.showView(ivCover);
        ViewUtil.showView(mLoadingView);
        mLoadingView.stopAnim();
        ViewUtil.goneView(mPanoramaView);
    }
    @Override
    public void onDetachedFormWindow() {

    }
    
    /**
     * The Glide target wraps the panorama image view, so Glide ties the request to that view.
     */
    private void downloadPic(String picUrl, final float progress) {
        ViewUtil.showView(mLoadingView);

        Glide.with(mFlPanoramaContainer.getContext())
                .asBitmap()
                .load(picUrl)
                .into(new ImageViewTarget<Bitmap>(mPanoramaView.getPanoramaImageView()) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null bitmap skips only the image setup; the overlays below are still
                        // swapped.
                        if (resource != null) {
                            mPanoramaView.getPanoramaImageView().setImageBitmap(resource);
                            // Frame-select mode is turned off so the newly loaded bitmap is shown
                            // as a normal panorama.
                            mPanoramaView.setSelectPanoramaFrameMode(false);
                            mPanoramaView.getPanoramaImageView().setProgress(progress);
                        }
                        // Shown even before active runs, so a loaded item displays the panorama
                        // right away.
                        ViewUtil.showView(mPanoramaView);
                        ViewUtil.goneView(mLoadingView);
                        ViewUtil.goneView(ivCover);
                        mLoadingView.stopAnim();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load hides the cover and loader too and leaves an empty
                        // panorama view in view.
                        ViewUtil.showView(mPanoramaView);
                        ViewUtil.goneView(mLoadingView);
                        ViewUtil.goneView(ivCover);
                        mLoadingView.stopAnim();
                    }
                });
    }
}
