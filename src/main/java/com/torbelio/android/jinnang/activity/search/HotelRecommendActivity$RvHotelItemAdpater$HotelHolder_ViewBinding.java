/*
 * Binds the hotel card holder's view fields to views found by id inside the item view, and clears
 * them again on unbind. The constructor fills all thirteen fields in one pass. unbind works once:
 * it nulls the stored target, and a second call finds it null and throws.
 */
package com.torbelio.android.jinnang.activity.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelRecommendActivity$RvHotelItemAdpater$HotelHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null once unbind has run, and that is how a repeated unbind
   * is detected.
   */
  private HotelRecommendActivity.RvHotelItemAdpater.HotelHolder target;

  @UiThread
  public HotelRecommendActivity$RvHotelItemAdpater$HotelHolder_ViewBinding(
      HotelRecommendActivity.RvHotelItemAdpater.HotelHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or the view is not of the
    // requested class, and the quoted field name goes into that error message.
    target.fivPhoto = Utils.findRequiredViewAsType(source, R.id.fivPhoto, "field 'fivPhoto'", FrescoImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Field names and ids differ here and in the last two bindings, so renaming a layout id means
    // changing the id argument, not the field.
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tvEnname, "field 'tvEnName'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreText = Utils.findRequiredViewAsType(source, R.id.tvScoreText, "field 'tvScoreText'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvqyer = Utils.findRequiredViewAsType(source, R.id.tvqyer, "field 'tvqyer'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
    target.llHotelStar = Utils.findRequiredViewAsType(source, R.id.llHotelStar, "field 'llHotelStar'", LinearLayout.class);
    target.scrollRecommend = Utils.findRequiredViewAsType(source, R.id.scHotelContent, "field 'scrollRecommend'", LinearLayout.class);
    target.llHotelContent = Utils.findRequiredViewAsType(source, R.id.ffHotelContent, "field 'llHotelContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelRecommendActivity.RvHotelItemAdpater.HotelHolder target = this.target;
    // Fails loudly on a second call instead of silently clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the holder from keeping the item's views alive.
    target.fivPhoto = null;
    target.tvTitle = null;
    target.tvEnName = null;
    target.tvStar = null;
    target.tvScore = null;
    target.tvScoreText = null;
    target.tvArea = null;
    target.tvPrice = null;
    target.tvqyer = null;
    target.tvReason = null;
    target.llHotelStar = null;
    target.scrollRecommend = null;
    target.llHotelContent = null;
  }
}
