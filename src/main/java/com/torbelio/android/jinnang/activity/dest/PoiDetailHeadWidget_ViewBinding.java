// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.dest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for PoiDetailHeadWidget: the constructor looks up each bound view in source
 * and stores it in the widget's field, and unbind releases them again; an instance serves one bind
 * only, since unbind refuses a second call.
 */
public class PoiDetailHeadWidget_ViewBinding implements Unbinder {
  /**
   * The bound widget; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private PoiDetailHeadWidget target;

  /**
   * This field and the seven below keep the clickable views, so that unbind can remove the
   * listeners set on them.
   */
  private View view2131364152;

  private View view2131364155;

  private View view2131364157;

  private View view2131362644;

  private View view2131364158;

  private View view2131364159;

  private View view2131364161;

  private View view2131364163;

  /**
   * Must run on the main thread, and only after source holds every id below;
   * Utils.findRequiredView throws IllegalStateException naming the field when a view is missing,
   * and the AsType lookups also fail when a view has another class.
   */
  @UiThread
  public PoiDetailHeadWidget_ViewBinding(final PoiDetailHeadWidget target, View source) {
    this.target = target;

    View view;
    target.fivPicture = Utils.findRequiredViewAsType(source, R.id.fivPicture, "field 'fivPicture'", FrescoImageView.class);
    target.rlBannerDiv = Utils.findRequiredViewAsType(source, R.id.rlBannerDiv, "field 'rlBannerDiv'", RelativeLayout.class);
    target.ivAdMark = Utils.findRequiredViewAsType(source, R.id.ivAdMark, "field 'ivAdMark'", ImageView.class);
    target.tvPoiDetail = Utils.findRequiredViewAsType(source, R.id.tvPoiDetail, "field 'tvPoiDetail'", TextView.class);
    target.tvPoiOpenTime = Utils.findRequiredViewAsType(source, R.id.tvPoiOpenTime, "field 'tvPoiOpenTime'", TextView.class);
    target.tvPoiAddress = Utils.findRequiredViewAsType(source, R.id.tvPoiAddress, "field 'tvPoiAddress'", TextView.class);
    // Clickable views are first looked up as plain views, so the same reference can be cast into
    // the widget's field and kept for its listener; the string names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tvPoiGotoMap, "field 'tvPoiGotoMap' and method 'doClick'");
    target.tvPoiGotoMap = Utils.castView(view, R.id.tvPoiGotoMap, "field 'tvPoiGotoMap'", TextView.class);
    view2131364152 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not run doClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same doClick, which must tell the views apart by the view
        // passed in.
        target.doClick(p0);
      }
    });
    // vSpliteTop stays a plain View, so any view type under this id is accepted.
    target.vSpliteTop = Utils.findRequiredView(source, R.id.vSpliteTop, "field 'vSpliteTop'");
    target.tvPoiticket = Utils.findRequiredViewAsType(source, R.id.tvPoiticket, "field 'tvPoiticket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGoToMap, "field 'llGoToMap' and method 'doClick'");
    target.llGoToMap = Utils.castView(view, R.id.llGoToMap, "field 'llGoToMap'", LinearLayout.class);
    view2131364155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.llPoiAddress = Utils.findRequiredViewAsType(source, R.id.llPoiAddress, "field 'llPoiAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llGoWebview, "field 'llGoWebview' and method 'doClick'");
    target.llGoWebview = Utils.castView(view, R.id.llGoWebview, "field 'llGoWebview'", LinearLayout.class);
    view2131364157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fivCover, "field 'mFivCover' and method 'doClick'");
    target.mFivCover = Utils.castView(view, R.id.fivCover, "field 'mFivCover'", FrescoImageView.class);
    view2131362644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGoContact, "field 'llGoContact' and method 'doClick'");
    target.llGoContact = Utils.castView(view, R.id.llGoContact, "field 'llGoContact'", LinearLayout.class);
    view2131364158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoMapAround, "field 'llGoMapAround' and method 'doClick'");
    target.llGoMapAround = Utils.castView(view, R.id.llGoMapAround, "field 'llGoMapAround'", LinearLayout.class);
    view2131364159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.tvGoCity = Utils.findRequiredViewAsType(source, R.id.tvGoCity, "field 'tvGoCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGoDetail, "field 'tvGoDetail' and method 'doClick'");
    target.tvGoDetail = Utils.castView(view, R.id.tvGoDetail, "field 'tvGoDetail'", TextView.class);
    view2131364161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.tvGoBoard = Utils.findRequiredViewAsType(source, R.id.tvGoBoard, "field 'tvGoBoard'", TextView.class);
    // The field is filled from the viewTitle id, not from an id named after the field.
    target.mRlTitle = Utils.findRequiredView(source, R.id.viewTitle, "field 'mRlTitle'");
    view = Utils.findRequiredView(source, R.id.llGotoTicket, "field 'llGotoTicket' and method 'doClick'");
    // The view under llGotoTicket must be a ConstraintLayout in the layout, or the cast throws.
    target.llGotoTicket = Utils.castView(view, R.id.llGotoTicket, "field 'llGotoTicket'", ConstraintLayout.class);
    view2131364163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.rvDealSubItem = Utils.findRequiredViewAsType(source, R.id.rvDealSubItem, "field 'rvDealSubItem'", RecyclerView.class);
    target.tvLowestTicket = Utils.findRequiredViewAsType(source, R.id.tvLowestTicket, "field 'tvLowestTicket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiDetailHeadWidget target = this.target;
    // A second call throws here instead of reaching the view fields below, which are already null
    // by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // widget.
    this.target = null;

    // Nulling the fields lets the views be collected while the widget object lives on; the widget
    // must not use them after unbind.
    target.fivPicture = null;
    target.rlBannerDiv = null;
    target.ivAdMark = null;
    target.tvPoiDetail = null;
    target.tvPoiOpenTime = null;
    target.tvPoiAddress = null;
    target.tvPoiGotoMap = null;
    target.vSpliteTop = null;
    target.tvPoiticket = null;
    target.llGoToMap = null;
    target.llPoiAddress = null;
    target.llGoWebview = null;
    target.mFivCover = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.llGoContact = null;
    target.llGoMapAround = null;
    target.tvGoCity = null;
    target.tvGoDetail = null;
    target.tvGoBoard = null;
    target.mRlTitle = null;
    target.llGotoTicket = null;
    target.rvDealSubItem = null;
    target.tvLowestTicket = null;

    // Each stored click target loses its listener, so a late click can no longer call doClick on
    // an unbound widget.
    view2131364152.setOnClickListener(null);
    view2131364152 = null;
    view2131364155.setOnClickListener(null);
    view2131364155 = null;
    view2131364157.setOnClickListener(null);
    view2131364157 = null;
    view2131362644.setOnClickListener(null);
    view2131362644 = null;
    view2131364158.setOnClickListener(null);
    view2131364158 = null;
    view2131364159.setOnClickListener(null);
    view2131364159 = null;
    view2131364161.setOnClickListener(null);
    view2131364161 = null;
    view2131364163.setOnClickListener(null);
    view2131364163 = null;
  }
}
