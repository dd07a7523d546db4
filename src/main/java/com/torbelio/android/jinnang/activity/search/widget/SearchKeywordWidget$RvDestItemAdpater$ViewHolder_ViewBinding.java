/*
 * ButterKnife binding for the hot-destination row holder: the constructor looks up the row
 * container, image, name and visit-count views by id in the inflated row and assigns them to the
 * holder's fields, and unbind clears those fields again.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchKeywordWidget$RvDestItemAdpater$ViewHolder_ViewBinding implements Unbinder {
  private SearchKeywordWidget.RvDestItemAdpater.ViewHolder target;

  @UiThread
  public SearchKeywordWidget$RvDestItemAdpater$ViewHolder_ViewBinding(SearchKeywordWidget.RvDestItemAdpater.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rlChildDestination, "field 'rlItem'", RelativeLayout.class);
    target.fivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'fivPic'", FrescoImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvSubDestName, "field 'tvName'", QaTextView.class);
    target.tvBeenTo = Utils.findRequiredViewAsType(source, R.id.tvSubBeenTO, "field 'tvBeenTo'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeywordWidget.RvDestItemAdpater.ViewHolder target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.fivPic = null;
    target.tvName = null;
    target.tvBeenTo = null;
  }
}
