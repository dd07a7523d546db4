/*
 * Binds the eight views of a two-product row into a GoodsViewHolder and sends taps on either half
 * to its onClick, and unbind undoes all of it. The constructor needs the inflated row layout and
 * runs on the UI thread. unbind may run only once.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class DesLocalRushBuyRecommendWidget$RecommendProductAdapter$GoodsViewHolder_ViewBinding<T extends DesLocalRushBuyRecommendWidget.RecommendProductAdapter.GoodsViewHolder> implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The left half is kept here as well, so unbind can still detach its listener after the holder's
   * llLeft field has been cleared.
   */
  private View viewLeft;

  private View viewRight;

  @UiThread
  public DesLocalRushBuyRecommendWidget$RecommendProductAdapter$GoodsViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    target.aivLeftPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_left_photo, "field 'aivLeftPhoto'", FrescoImageView.class);
    target.tvLeftDealtitle = Utils.findRequiredViewAsType(source, R.id.tv_left_dealtitle, "field 'tvLeftDealtitle'", TextView.class);
    target.tvLeftPrice = Utils.findRequiredViewAsType(source, R.id.tv_left_price, "field 'tvLeftPrice'", TextView.class);
    // The view is looked up as a plain View first, so the same reference can be cast into llLeft
    // and also carry the click listener.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onClick'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    viewLeft = view;
    // A DebouncingOnClickListener filters out rapid repeat taps, so one double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.aivRightPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_right_photo, "field 'aivRightPhoto'", FrescoImageView.class);
    target.tvRightDealtitle = Utils.findRequiredViewAsType(source, R.id.tv_right_dealtitle, "field 'tvRightDealtitle'", TextView.class);
    target.tvRightPrice = Utils.findRequiredViewAsType(source, R.id.tv_right_price, "field 'tvRightPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aivLeftPhoto = null;
    target.tvLeftDealtitle = null;
    target.tvLeftPrice = null;
    target.llLeft = null;
    target.aivRightPhoto = null;
    target.tvRightDealtitle = null;
    target.tvRightPrice = null;
    target.llRight = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the holder reachable.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;

    this.target = null;
  }
}
