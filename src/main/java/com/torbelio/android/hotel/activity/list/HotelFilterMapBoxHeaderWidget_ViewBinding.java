/*
 * Looks up each view of the map header by id and stores it in the widget's fields, then routes
 * taps on the zoom icon, the hotel card and the load-by-area label to the widget's onClick. The
 * constructor fails at once through Utils' required-view lookup when an id is missing or has the
 * wrong class, and the error names the field. unbind undoes this in order: it detaches the three
 * listeners, then nulls every bound field. It may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.torbelio.android.hotel.activity.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.mapbox.mapboxsdk.maps.MapView;
import com.torbelio.android.hotel.view.RadarView;
import com.torbelio.android.hotel.R;

/**
 * Binds the map header's views, every one required, and its taps (zoom, the hotel card, loading the area's hotels).
 */
public class HotelFilterMapBoxHeaderWidget_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private HotelFilterMapBoxHeaderWidget target;

  @UiThread
  public HotelFilterMapBoxHeaderWidget_ViewBinding(final HotelFilterMapBoxHeaderWidget target, View view) {
    this.target = target;

    // The quoted text names the field in the error thrown when the id is missing or the view is
    // not of the given class.
    target.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", ConstraintLayout.class);
    target.mapView = Utils.findRequiredViewAsType(view, R.id.mapView, "field 'mapView'", MapView.class);
    target.zoomIcon = Utils.findRequiredViewAsType(view, R.id.zoomIcon, "field 'zoomIcon'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(view, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.hotelCard = Utils.findRequiredViewAsType(view, R.id.hotelCard, "field 'hotelCard'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvEnname = Utils.findRequiredViewAsType(view, R.id.tvEnname, "field 'tvEnname'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(view, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreText = Utils.findRequiredViewAsType(view, R.id.tvScoreText, "field 'tvScoreText'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(view, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.ffStar = Utils.findRequiredViewAsType(view, R.id.ffStar, "field 'ffStar'", FrameLayout.class);
    target.fivPhoto = Utils.findRequiredViewAsType(view, R.id.fivPhoto, "field 'fivPhoto'", FrescoImage.class);
    target.tvLoadByArea = Utils.findRequiredViewAsType(view, R.id.tvLoadByArea, "field 'tvLoadByArea'", TextView.class);
    target.tvDrawByArea = Utils.findRequiredViewAsType(view, R.id.tvDrawByArea, "field 'tvDrawByArea'", TextView.class);
    target.radarView = Utils.findRequiredViewAsType(view, R.id.radarView, "field 'radarView'", RadarView.class);
    target.llHotelInfo = Utils.findRequiredViewAsType(view, R.id.llHotelInfo, "field 'llHotelInfo'", LinearLayout.class);
    target.tvSplit = Utils.findRequiredViewAsType(view, R.id.tvSplit, "field 'tvSplit'", TextView.class);
    target.tvStarText = Utils.findRequiredViewAsType(view, R.id.tvStarText, "field 'tvStarText'", TextView.class);
    // Taken as a plain View, so only its presence is checked.
    target.vLine = Utils.findRequiredView(view, R.id.vLine, "field 'vLine'");
    // One debouncing listener serves all three views, so a tap that arrives before an earlier one
    // has been handled is dropped, whichever view it hits.
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.zoomIcon.setOnClickListener(click);
    target.hotelCard.setOnClickListener(click);
    target.tvLoadByArea.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled.
    HotelFilterMapBoxHeaderWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed first, while the fields still reach the views; afterwards there is no
    // reference left to remove them by.
    target.zoomIcon.setOnClickListener(null);
    target.hotelCard.setOnClickListener(null);
    target.tvLoadByArea.setOnClickListener(null);
    target.container = null;
    target.mapView = null;
    target.zoomIcon = null;
    target.rlBottom = null;
    target.hotelCard = null;
    target.tvTitle = null;
    target.tvEnname = null;
    target.tvPrice = null;
    target.tvScore = null;
    target.tvScoreText = null;
    target.tvArea = null;
    target.ffStar = null;
    target.fivPhoto = null;
    target.tvLoadByArea = null;
    target.tvDrawByArea = null;
    target.radarView = null;
    target.llHotelInfo = null;
    target.tvSplit = null;
    target.tvStarText = null;
    target.vLine = null;
  }
}
