/*
 * Looks up every view of KeyWordViewHolder's card by id: the banner part, the destination block
 * with its photo and labels, and the horizontal recycler of child places. Each one is stored in a
 * holder field. Unbind clears all of them and the target. Every id is required, so the keyword
 * layout must contain them all, with the view types given here, or the constructor throws.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchAllTipsAdapter$KeyWordViewHolder_ViewBinding<T extends SearchAllTipsAdapter.KeyWordViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllTipsAdapter$KeyWordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.flExtra = Utils.findRequiredViewAsType(source, R.id.flExtra, "field 'flExtra'", RelativeLayout.class);
    // fivPhoto comes from fiv_photo and, on the next line, tvTitleKey from tv_key_label, so these
    // field names do not match their ids.
    target.fivPhoto = Utils.findRequiredViewAsType(source, R.id.fiv_photo, "field 'fivPhoto'", FrescoImageView.class);
    target.tvTitleKey = Utils.findRequiredViewAsType(source, R.id.tv_key_label, "field 'tvTitleKey'", TextView.class);
    target.llDest = Utils.findRequiredViewAsType(source, R.id.llDest, "field 'llDest'", LinearLayout.class);
    target.rlDestination = Utils.findRequiredViewAsType(source, R.id.rlDestination, "field 'rlDestination'", RelativeLayout.class);
    target.fivDesPhoto = Utils.findRequiredViewAsType(source, R.id.fiv_des_photo, "field 'fivDesPhoto'", FrescoImageView.class);
    target.tvDesCnName = Utils.findRequiredViewAsType(source, R.id.tv_des_cn_name, "field 'tvDesCnName'", TextView.class);
    target.tvDesEnName = Utils.findRequiredViewAsType(source, R.id.tv_des_en_name, "field 'tvDesEnName'", TextView.class);
    target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tvViewNum'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvDesSub = Utils.findRequiredViewAsType(source, R.id.tv_des_sub, "field 'tvDesSub'", TextView.class);
    // recyclerView comes from rvSubItem, which is the same id GuideDataHolder uses for its nested
    // recycler.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvSubItem, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check is what makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flExtra = null;
    target.fivPhoto = null;
    target.tvTitleKey = null;
    target.llDest = null;
    target.rlDestination = null;
    target.fivDesPhoto = null;
    target.tvDesCnName = null;
    target.tvDesEnName = null;
    target.tvViewNum = null;
    target.tvType = null;
    target.tvDesSub = null;
    target.recyclerView = null;

    // Dropping the target last lets the check above detect any later repeated call.
    this.target = null;
  }
}
