/*
 * Connects BBSTopHeaderView's annotated fields and its onClick method to views inside a given
 * source view, and unbind undoes this. The constructor looks up each required view by ID and casts
 * the title views to TextView. Title clicks go through a DebouncingOnClickListener that calls
 * target.onClick. The clickable views are kept in view2131365517, view2131365518 and
 * view2131365519 so that unbind can detach their listeners, and unbind may run only once per
 * binding.
 */
package com.torbelio.android.jinnang.activity.bbs.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class BBSTopHeaderView_ViewBinding implements Unbinder {
  private BBSTopHeaderView target;

  private View view2131365517;

  private View view2131365518;

  private View view2131365519;

  @UiThread
  public BBSTopHeaderView_ViewBinding(final BBSTopHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1' and method 'onClick'");
    target.tvTitle1 = Utils.castView(view, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    view2131365517 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2' and method 'onClick'");
    target.tvTitle2 = Utils.castView(view, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    view2131365518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title3, "field 'tvTitle3' and method 'onClick'");
    target.tvTitle3 = Utils.castView(view, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    view2131365519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The separators are only looked up and not cast, because the target declares them as plain
    // View.
    target.vSpilt1 = Utils.findRequiredView(source, R.id.v_spilt1, "field 'vSpilt1'");
    target.vSpilt2 = Utils.findRequiredView(source, R.id.v_spilt2, "field 'vSpilt2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSTopHeaderView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.vSpilt1 = null;
    target.vSpilt2 = null;

    // Clearing the listeners drops the views' references to the target, which the anonymous
    // listeners hold.
    view2131365517.setOnClickListener(null);
    view2131365517 = null;
    view2131365518.setOnClickListener(null);
    view2131365518 = null;
    view2131365519.setOnClickListener(null);
    view2131365519 = null;
  }
}
