/*
 * Fills the picture, tag, name and info fields of one product card holder in the mall's horizontal
 * list from its item view, and nulls them in unbind, which can succeed only once per binding.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * ButterKnife 生成的代码，别手敲
 */
public class CityQyMallWidget$CityQyMallPagerAdapter$RvSubItemAdapter$ViewHolder_ViewBinding<T extends CityQyMallWidget.CityQyMallPagerAdapter.RvSubItemAdapter.ViewHolder> implements Unbinder {
  protected T target;
  @UiThread
  public CityQyMallWidget$CityQyMallPagerAdapter$RvSubItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, so the card layout must
    // contain all four ids.
    target.fivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'fivPic'", FrescoImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", QaTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", QaTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", QaTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so repeated unbinds fail here instead of
    // passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fivPic = null;
    target.tvTag = null;
    target.tvName = null;
    target.tvInfo = null;

    this.target = null;
  }
}
