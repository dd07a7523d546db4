/*
 * Binds sixteen views of a hot-tag row to the holder's fields and releases them again. The
 * constructor fills the tag label, the active marker, the "more" text, the bottom container, and
 * three numbered groups. Each group has a cover image, a type icon, a full-view icon and its
 * container layout. No click listeners are set. unbind nulls every field and may be called only
 * once.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchHotTagLvAdapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, which marks the bindings as cleared.
   */
  private SearchHotTagLvAdapter.DataHolder target;

  @UiThread
  public SearchHotTagLvAdapter$DataHolder_ViewBinding(SearchHotTagLvAdapter.DataHolder target,
                                                      View source) {
    this.target = target;

    // Each lookup fails at once with an exception if the id is missing or the view is not of the
    // named class. The quoted field name identifies which field failed in that message.
    target.tvTagLabel = Utils.findRequiredViewAsType(source, R.id.tvTagLabel, "field 'tvTagLabel'", QaTextView.class);
    target.ivTagActive = Utils.findRequiredViewAsType(source, R.id.ivTagActive, "field 'ivTagActive'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", QaTextView.class);
    // Views suffixed 1, 2 and 3 form three matching cover slots, each with the same four views.
    target.sdvCover1 = Utils.findRequiredViewAsType(source, R.id.sdvCover1, "field 'sdvCover1'", FrescoImageView.class);
    target.ivType1 = Utils.findRequiredViewAsType(source, R.id.ivType1, "field 'ivType1'", ImageView.class);
    target.ivFullView1 = Utils.findRequiredViewAsType(source, R.id.ivFullView1, "field 'ivFullView1'", ImageView.class);
    target.rlImageView1 = Utils.findRequiredViewAsType(source, R.id.rlImageView1, "field 'rlImageView1'", RelativeLayout.class);
    target.sdvCover2 = Utils.findRequiredViewAsType(source, R.id.sdvCover2, "field 'sdvCover2'", FrescoImageView.class);
    target.ivType2 = Utils.findRequiredViewAsType(source, R.id.ivType2, "field 'ivType2'", ImageView.class);
    target.ivFullView2 = Utils.findRequiredViewAsType(source, R.id.ivFullView2, "field 'ivFullView2'", ImageView.class);
    target.rlImageView2 = Utils.findRequiredViewAsType(source, R.id.rlImageView2, "field 'rlImageView2'", RelativeLayout.class);
    target.sdvCover3 = Utils.findRequiredViewAsType(source, R.id.sdvCover3, "field 'sdvCover3'", FrescoImageView.class);
    target.ivType3 = Utils.findRequiredViewAsType(source, R.id.ivType3, "field 'ivType3'", ImageView.class);
    target.ivFullView3 = Utils.findRequiredViewAsType(source, R.id.ivFullView3, "field 'ivFullView3'", ImageView.class);
    target.rlImageView3 = Utils.findRequiredViewAsType(source, R.id.rlImageView3, "field 'rlImageView3'", RelativeLayout.class);
    // Bound last; the order only matters in that a failed lookup leaves the fields before it
    // already set.
    target.llBius = Utils.findRequiredViewAsType(source, R.id.llBius, "field 'llBius'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotTagLvAdapter.DataHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so the holder no
    // longer keeps the inflated layout reachable through them.
    target.tvTagLabel = null;
    target.ivTagActive = null;
    target.tvMore = null;
    target.sdvCover1 = null;
    target.ivType1 = null;
    target.ivFullView1 = null;
    target.rlImageView1 = null;
    target.sdvCover2 = null;
    target.ivType2 = null;
    target.ivFullView2 = null;
    target.rlImageView2 = null;
    target.sdvCover3 = null;
    target.ivType3 = null;
    target.ivFullView3 = null;
    target.rlImageView3 = null;
    target.llBius = null;
  }
}
