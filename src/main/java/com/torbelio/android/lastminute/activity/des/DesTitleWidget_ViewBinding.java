/*
 * Wires the fields and click handlers of DesTitleWidget to views in an inflated layout. For the
 * back, search and right-hand views the constructor looks the view up, casts it into the field,
 * keeps it in a private field and sets a listener that calls finish, gotoSearch or
 * gotoAllProducts. unbind nulls the widget's six view fields, removes those three listeners
 * through the kept references and drops the target, so a second call throws.
 */
package com.torbelio.android.lastminute.activity.des;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

public class DesTitleWidget_ViewBinding<T extends DesTitleWidget> implements Unbinder {
  protected T target;

  /**
   * Kept here because unbind still needs these views after the widget's own fields are nulled.
   */
  private View viewBack;

  private View viewSearch;

  private View viewRight;

  @UiThread
  public DesTitleWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing view is reported against both.
    view = Utils.findRequiredView(source, R.id.ic_left_image, "field 'mIvBack' and method 'finish'");
    target.mIvBack = Utils.castView(view, R.id.ic_left_image, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a fast double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'gotoSearch'");
    target.mLlSearch = Utils.castView(view, R.id.ll_search, "field 'mLlSearch'", RelativeLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'gotoAllProducts'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", QaTextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoAllProducts();
      }
    });
    // These three views are bound as fields only, with no click handling.
    target.mLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.llTitleLayout, "field 'mLlTitleLayout'", LinearLayout.class);
    target.mBgSearch = Utils.findRequiredViewAsType(source, R.id.bgSearch, "field 'mBgSearch'", ImageView.class);
    target.tvSearchHint = Utils.findRequiredViewAsType(source, R.id.tvSearchHint, "field 'tvSearchHint'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mLlSearch = null;
    target.mTvRight = null;
    target.mLlTitleLayout = null;
    target.mBgSearch = null;
    target.tvSearchHint = null;

    // Removing the listeners stops a later click from calling into a widget whose view fields are
    // now null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewRight.setOnClickListener(null);
    viewRight = null;

    this.target = null;
  }
}
