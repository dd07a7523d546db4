/*
 * Attaches the views of a CityDetailHotelFragmentTest to its fields and sends clicks on five of
 * them to the target's single onClick, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. The constructor resolves every view by id from the given source. A
 * missing view or a wrong type makes it throw, so binding either completes fully or fails. The
 * views that get listeners are also kept here, because unbind must remove those listeners after it
 * has cleared the target's fields. unbind may run only once; a second call throws.
 */
package com.torbelio.android.hotel.activity.channel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.hotel.R;

public class CityDetailHotelFragmentTest_ViewBinding implements Unbinder {
  /**
   * Set for the whole life of the binding and nulled by unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  private CityDetailHotelFragmentTest target;

  /**
   * This and the next four fields hold the raw clickable views, so unbind can detach their
   * listeners without reading the target's fields, which it has already nulled by then.
   */
  private View startDateListenedView;

  private View endDateListenedView;

  private View searchActionListenedView;

  private View searchMapActionListenedView;

  private View hotelSelectionEndListenedView;

  @UiThread
  public CityDetailHotelFragmentTest_ViewBinding(CityDetailHotelFragmentTest target, View source) {
    this.target = target;

    target.tvStartLabel = Utils.findRequiredViewAsType(source, R.id.tvStartLabel, "field 'tvStartLabel'", TextView.class);
    View view;
    // Clickable views are found untyped first and then cast, because the same View is needed both
    // for the typed field and for the listener; the description string names both the field and
    // the method so a lookup failure reports both.
    view = Utils.findRequiredView(source, R.id.tvStartDate, "field 'tvStartDate' and method 'onClick'");
    target.tvStartDate = Utils.castView(view, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    startDateListenedView = view;
    // Each listener passes the clicked view to the same target.onClick, so that method must tell
    // the five sources apart by view id; the debouncing base class drops repeat clicks that arrive
    // before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate' and method 'onClick'");
    target.tvEndDate = Utils.castView(view, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    endDateListenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dateSelectRl = Utils.findRequiredViewAsType(source, R.id.dateSelectRl, "field 'dateSelectRl'", RelativeLayout.class);
    // Dividers are bound as plain View, so no cast step is needed.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    view = Utils.findRequiredView(source, R.id.tvSearchAction, "field 'tvSearchAction' and method 'onClick'");
    target.tvSearchAction = Utils.castView(view, R.id.tvSearchAction, "field 'tvSearchAction'", TextView.class);
    searchActionListenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchMapAction, "field 'tvSearchMapAction' and method 'onClick'");
    target.tvSearchMapAction = Utils.castView(view, R.id.tvSearchMapAction, "field 'tvSearchMapAction'", TextView.class);
    searchMapActionListenedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.hotelBoardRecycler = Utils.findRequiredViewAsType(source, R.id.hotelBoardRecycler, "field 'hotelBoardRecycler'", RecyclerView.class);
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.hotelFilterTitle = Utils.findRequiredViewAsType(source, R.id.hotelFilterTitle, "field 'hotelFilterTitle'", TextView.class);
    target.poiRecycler = Utils.findRequiredViewAsType(source, R.id.poiRecycler, "field 'poiRecycler'", RecyclerView.class);
    target.starPriceRecycler = Utils.findRequiredViewAsType(source, R.id.starPriceRecycler, "field 'starPriceRecycler'", RecyclerView.class);
    target.hotelRecycler = Utils.findRequiredViewAsType(source, R.id.hotelRecycler, "field 'hotelRecycler'", RecyclerView.class);
    // The id and field keep the spelling tvHotelSelectioinEnd; the layout and the target class
    // must use that exact spelling.
    view = Utils.findRequiredView(source, R.id.tvHotelSelectioinEnd, "field 'tvHotelSelectioinEnd' and method 'onClick'");
    target.tvHotelSelectioinEnd = Utils.castView(view, R.id.tvHotelSelectioinEnd, "field 'tvHotelSelectioinEnd'", TextView.class);
    hotelSelectionEndListenedView = view;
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
    CityDetailHotelFragmentTest target = this.target;
    // A second unbind fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so this binding stops
    // pointing at the target even if a later step fails.
    this.target = null;

    target.tvStartLabel = null;
    target.tvStartDate = null;
    target.tvTime = null;
    target.tvEndDate = null;
    target.dateSelectRl = null;
    target.divider1 = null;
    target.tvSearchAction = null;
    target.tvSearchMapAction = null;
    target.divider2 = null;
    target.hotelBoardRecycler = null;
    target.divider3 = null;
    target.hotelFilterTitle = null;
    target.poiRecycler = null;
    target.starPriceRecycler = null;
    target.hotelRecycler = null;
    target.tvHotelSelectioinEnd = null;

    // Listeners are detached and the stored views released; all five are non-null here, because
    // the constructor either set every one or threw.
    startDateListenedView.setOnClickListener(null);
    startDateListenedView = null;
    endDateListenedView.setOnClickListener(null);
    endDateListenedView = null;
    searchActionListenedView.setOnClickListener(null);
    searchActionListenedView = null;
    searchMapActionListenedView.setOnClickListener(null);
    searchMapActionListenedView = null;
    hotelSelectionEndListenedView.setOnClickListener(null);
    hotelSelectionEndListenedView = null;
  }
}
