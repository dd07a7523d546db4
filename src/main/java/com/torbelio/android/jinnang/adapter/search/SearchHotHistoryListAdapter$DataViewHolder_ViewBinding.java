/*
 * Binds the views of a search keyword row to the holder's fields and sends taps on the clear
 * button and the name area to the holder's onClick. The constructor finds each view by id in the
 * source view and fails if a required view is missing or has the wrong type. It keeps the two
 * clickable views so unbind can detach their listeners. unbind clears everything in one pass;
 * calling it a second time throws.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

public class SearchHotHistoryListAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private SearchHotHistoryListAdapter.DataViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View imItemClearView;
  private View tvItemNameDivView;

  @UiThread
  public SearchHotHistoryListAdapter$DataViewHolder_ViewBinding(
      final SearchHotHistoryListAdapter.DataViewHolder target, View source) {
    this.target = target;

    View view;
    target.viewShortLine = Utils.findRequiredView(source, R.id.view_short_line, "field 'viewShortLine'");
    target.tvItemCategory = Utils.findRequiredViewAsType(source, R.id.tv_item_category, "field 'tvItemCategory'", QaTextView.class);
    view = Utils.findRequiredView(source, R.id.im_item_clear, "field 'imItemClear' and method 'onClick'");
    target.imItemClear = Utils.castView(view, R.id.im_item_clear, "field 'imItemClear'", LinearLayout.class);
    imItemClearView = view;
    // The debouncing listener drops rapid repeated taps before it forwards the click to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", QaTextView.class);
    view = Utils.findRequiredView(source, R.id.tvItemNameDiv, "field 'tvItemNameDiv' and method 'onClick'");
    target.tvItemNameDiv = Utils.castView(view, R.id.tvItemNameDiv, "field 'tvItemNameDiv'", LinearLayout.class);
    tvItemNameDivView = view;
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
    SearchHotHistoryListAdapter.DataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so a second unbind hits the exception above instead
    // of running twice.
    this.target = null;

    target.viewShortLine = null;
    target.tvItemCategory = null;
    target.imItemClear = null;
    target.tvItemName = null;
    target.tvItemNameDiv = null;

    // Detaching the listeners means the views no longer hold the anonymous classes that reference
    // the holder.
    imItemClearView.setOnClickListener(null);
    imItemClearView = null;
    tvItemNameDivView.setOnClickListener(null);
    tvItemNameDivView = null;
  }
}
