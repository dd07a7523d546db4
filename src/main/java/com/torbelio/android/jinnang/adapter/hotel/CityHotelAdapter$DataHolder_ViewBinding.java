/*
 * Connects the views of one hotel group row to a DataHolder. The constructor looks up each
 * required view by id under the row's root and stores it in the holder's fields. It also routes
 * clicks on the more row to the holder's onClick through a debouncing listener. unbind undoes all
 * of this and drops the target, so it can run only once.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityHotelAdapter$DataHolder_ViewBinding<T extends CityHotelAdapter.DataHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.rlMoreDiv so unbind can still remove the listener after it has cleared
   * the holder's fields.
   */
  private View rlMoreDivView;

  @UiThread
  public CityHotelAdapter$DataHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fivIcon = Utils.findRequiredViewAsType(source, R.id.fivIcon, "field 'fivIcon'", FrescoImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", QaTextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", QaTextView.class);
    target.rvSubItem = Utils.findRequiredViewAsType(source, R.id.rvSubItem, "field 'rvSubItem'", RecyclerView.class);
    // A single lookup serves both the field and the click listener, and the view is then cast to
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlMoreDiv, "field 'rlMoreDiv' and method 'onClick'");
    target.rlMoreDiv = Utils.castView(view, R.id.rlMoreDiv, "field 'rlMoreDiv'", RelativeLayout.class);
    rlMoreDivView = view;
    // Repeated taps in quick succession are filtered before they reach target.onClick.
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
    // A second call fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fivIcon = null;
    target.tvTitle = null;
    target.tvSubject = null;
    target.rvSubItem = null;
    target.rlMoreDiv = null;

    // Detaching the listener drops the anonymous class's captured reference to the holder.
    rlMoreDivView.setOnClickListener(null);
    rlMoreDivView = null;

    this.target = null;
  }
}
