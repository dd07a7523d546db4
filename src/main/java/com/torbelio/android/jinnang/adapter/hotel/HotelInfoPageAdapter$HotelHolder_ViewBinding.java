/*
 * Connects a HotelInfoPageAdapter.HotelHolder to its inflated page layout. The constructor looks
 * up each required child view by id and stores it in the matching holder field, and unbind() later
 * clears those fields. The binding must exist before the holder touches any of its views, and
 * unbind() may run only once per instance.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelInfoPageAdapter$HotelHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind() sets it to null, which is how a second unbind
   * call is detected.
   */
  private HotelInfoPageAdapter.HotelHolder target;

  @UiThread
  public HotelInfoPageAdapter$HotelHolder_ViewBinding(HotelInfoPageAdapter.HotelHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source or the view is not of the given
    // class, ButterKnife throws, and the quoted field name appears in that error.
    target.fivPhoto = Utils.findRequiredViewAsType(source, R.id.fivPhoto, "field 'fivPhoto'", FrescoImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tvEnname, "field 'tvEnName'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreText = Utils.findRequiredViewAsType(source, R.id.tvScoreText, "field 'tvScoreText'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvqyer = Utils.findRequiredViewAsType(source, R.id.tvqyer, "field 'tvqyer'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tvTagText1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tvTagText2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tvTagText3, "field 'tag3'", TextView.class);
    target.llHotelStar = Utils.findRequiredViewAsType(source, R.id.llHotelStar, "field 'llHotelStar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelInfoPageAdapter.HotelHolder target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference detaches the holder from the page layout, even while the
    // holder object itself is still referenced.
    target.fivPhoto = null;
    target.tvTitle = null;
    target.tvEnName = null;
    target.tvStar = null;
    target.tvScore = null;
    target.tvScoreText = null;
    target.tvArea = null;
    target.tvPrice = null;
    target.tvqyer = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.llHotelStar = null;
  }
}
