/*
 * Finds one media view inside a post-detail list item and gives a subclass a hook to set it up,
 * plus show, hide and lifecycle hooks. The constructor stores the id, host holder and item view,
 * then calls init. init finds the view by id and passes it to initConverterView. Because this
 * happens inside the superclass constructor, subclass fields set in initConverterView must have no
 * field initializers, or those initializers would overwrite them afterwards.
 */
package com.torbelio.android.jinnang.adapter.post.detail.media;

import android.view.View;

import androidx.annotation.IdRes;

import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailConverter;

public abstract class BaseDetailMediaConverter<T,H extends BaseViewHolder, V extends View> implements DetailConverter<T, H> {

    protected H       mHostHolder;
    @IdRes
    private  int mMediaViewId;
    private  V mConverterView;
    protected View    mItemView;

    /**
     * The id is stored before init is called, because init looks the view up by that id.
     */
    public BaseDetailMediaConverter(H hostHolder, View itemView, @IdRes int mediaViewId) {
        mMediaViewId  = mediaViewId;
        mHostHolder = hostHolder;
        mItemView   = itemView;
        init(mHostHolder,itemView);
    }

    @Override
    public void init(H holder, View itemView) {
        // If the id is not in itemView this stays null, and hide, show and subclasses then receive
        // null.
        mConverterView = itemView.findViewById(mMediaViewId);
        initConverterView(holder,mConverterView);
    }

    protected abstract void initConverterView(H hostHolder, V converterView);

    protected V getConverterView() {
        return mConverterView;
    }

    public void hide() {
        ViewUtil.goneView(mConverterView);
    }

    public void show() {
        ViewUtil.showView(mConverterView);
    }

    /**
     * Default does nothing; subclasses override it to start playback or interaction when the item
     * becomes current.
     */
    public void active() {

    }

    /** 数据有效性判断 */
    public boolean checkData(T dataBean) {
        // The default accepts any data, including null, so subclasses that read fields must
        // override this.
        return true;
    }

    public void deActive() {

    }

}
