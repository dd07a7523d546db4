// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.rentalor.view.tickerview.TickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.NewTaskProgressBar;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds forty-five fields of UserDetailCoverHeaderWidget and attaches twenty-one click listeners,
 * each forwarding the tapped view to the widget's onClick(View). Six of the clickable views get a
 * listener but no field. unbind reverses both.
 */
public class UserDetailCoverHeaderWidget_ViewBinding implements Unbinder {
  private UserDetailCoverHeaderWidget target;

  /**
   * There are twenty-one view fields, one per clickable view. Only unbind reads them, to detach
   * each listener.
   */
  private View view2131362857;

  private View view2131362898;

  private View view2131362864;

  private View view2131363132;

  private View view2131363121;

  private View view2131363117;

  private View view2131363125;

  private View view2131363144;

  private View view2131362897;

  private View view2131363139;

  private View view2131363140;

  private View view2131363124;

  private View view2131363141;

  private View view2131363143;

  private View view2131363138;

  private View view2131363122;

  private View view2131363148;

  private View view2131362919;

  private View view2131363126;

  private View view2131361972;

  private View view2131363123;

  /**
   * Only this two-argument constructor exists, so the caller must pass the root to search, and
   * every id looked up below has to be inside it.
   */
  @UiThread
  public UserDetailCoverHeaderWidget_ViewBinding(final UserDetailCoverHeaderWidget target,
      View source) {
    this.target = target;

    View view;
    // Typed lookups cast the found view to the given class and throw IllegalStateException if the
    // cast fails. The description string names the field in that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivUserDetailSetting, "field 'ivUserDetailSetting' and method 'onClick'");
    target.ivUserDetailSetting = Utils.castView(view, R.id.ivUserDetailSetting, "field 'ivUserDetailSetting'", ImageView.class);
    view2131362857 = view;
    // Butter Knife's debouncing flag is shared by all its listeners. A tap on one of these views
    // therefore also blocks a near-simultaneous tap on any other until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeaderView'", LinearLayout.class);
    // Here the field and the id differ: the view at vMap becomes mapHeader. The same holds for
    // mTvTitle from tvUserNameToolbar, and for vEditUserName from editUserName below.
    view = Utils.findRequiredView(source, R.id.vMap, "field 'mapHeader' and method 'onClick'");
    target.mapHeader = Utils.castView(view, R.id.vMap, "field 'mapHeader'", FrameLayout.class);
    view2131362898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvUserNameToolbar, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto' and method 'onClick'");
    target.sdvPhoto = Utils.castView(view, R.id.sdv_photo, "field 'sdvPhoto'", FrescoImageView.class);
    view2131362864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // mAutoVUserQFLevelDiv must be an AutoChangeLineViewGroup in the layout, otherwise binding
    // stops here.
    target.mAutoVUserQFLevelDiv = Utils.findRequiredViewAsType(source, R.id.autoVUserQFLevelDiv, "field 'mAutoVUserQFLevelDiv'", AutoChangeLineViewGroup.class);
    view = Utils.findRequiredView(source, R.id.sdv_fliggy_banner, "field 'sdvFliggyBanner' and method 'onClick'");
    target.sdvFliggyBanner = Utils.castView(view, R.id.sdv_fliggy_banner, "field 'sdvFliggyBanner'", FrescoImageView.class);
    view2131363132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivScan is a clickable view with a field. Lookup and cast are split so that the found view
    // can also be kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.ivScan, "field 'ivScan'", ImageView.class);
    view2131363121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editUserName, "field 'vEditUserName' and method 'onClick'");
    target.vEditUserName = Utils.castView(view, R.id.editUserName, "field 'vEditUserName'", ImageView.class);
    view2131363117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMileageDiv, "field 'llMileageDiv' and method 'onClick'");
    target.llMileageDiv = Utils.castView(view, R.id.llMileageDiv, "field 'llMileageDiv'", LinearLayout.class);
    view2131363125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If a lookup throws, the fields bound before it are already set on target, but no binding
    // object is returned. Those fields can then only be cleared by the widget itself.
    target.sdvAvatarCover = Utils.findRequiredViewAsType(source, R.id.sdvAvatarCover, "field 'sdvAvatarCover'", FrescoImageView.class);
    target.tvSplite = Utils.findRequiredViewAsType(source, R.id.tvSplite, "field 'tvSplite'", TextView.class);
    // vFootTipRed uses the untyped lookup, so any View at that id is accepted and no cast can
    // fail.
    target.vFootTipRed = Utils.findRequiredView(source, R.id.vFootTipRed, "field 'vFootTipRed'");
    view = Utils.findRequiredView(source, R.id.tvSpecialDescription, "field 'tvSpecialDescription' and method 'onClick'");
    target.tvSpecialDescription = Utils.castView(view, R.id.tvSpecialDescription, "field 'tvSpecialDescription'", TextView.class);
    view2131363144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vTipRed also uses the untyped lookup and accepts any View.
    target.vTipRed = Utils.findRequiredView(source, R.id.vTipRed, "field 'vTipRed'");
    // vFootPrint1 is stored as a plain View with no cast, yet still gets the shared click handler.
    view = Utils.findRequiredView(source, R.id.vFootPrint1, "field 'vFootPrint1' and method 'onClick'");
    target.vFootPrint1 = view;
    view2131362897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBiuTogether, "field 'tvBiuTogether' and method 'onClick'");
    target.tvBiuTogether = Utils.castView(view, R.id.tvBiuTogether, "field 'tvBiuTogether'", TextView.class);
    view2131363139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon' and method 'onClick'");
    target.tvCoupon = Utils.castView(view, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    view2131363140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvMileage and tickerMileage are looked up independently. The code here does not link the
    // text and the ticker.
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tvMileage, "field 'tvMileage'", TextView.class);
    target.tickerMileage = Utils.findRequiredViewAsType(source, R.id.tickerMileage, "field 'tickerMileage'", TickerView.class);
    view = Utils.findRequiredView(source, R.id.llFootprint, "field 'llFootprint' and method 'onClick'");
    target.llFootprint = Utils.castView(view, R.id.llFootprint, "field 'llFootprint'", LinearLayout.class);
    view2131363124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids tickerFootPrint and tickerFootPrint1 differ in capitalisation from their fields, so
    // a search by field name will not find them.
    target.tickerFootprint = Utils.findRequiredViewAsType(source, R.id.tickerFootPrint, "field 'tickerFootprint'", TickerView.class);
    target.tickerFootprint1 = Utils.findRequiredViewAsType(source, R.id.tickerFootPrint1, "field 'tickerFootprint1'", TickerView.class);
    target.flNewTask = Utils.findRequiredViewAsType(source, R.id.fl_new_task, "field 'flNewTask'", FrameLayout.class);
    target.newTaskBackground = Utils.findRequiredViewAsType(source, R.id.new_task_background, "field 'newTaskBackground'", FrescoImageView.class);
    target.newTaskTitle = Utils.findRequiredViewAsType(source, R.id.new_task_title, "field 'newTaskTitle'", TextView.class);
    target.newTaskQuantity = Utils.findRequiredViewAsType(source, R.id.new_task_quantity, "field 'newTaskQuantity'", TextView.class);
    // newTaskBar must be a NewTaskProgressBar, and currStep is the TextView at
    // new_task_progress_curr.
    target.newTaskBar = Utils.findRequiredViewAsType(source, R.id.new_task_progress, "field 'newTaskBar'", NewTaskProgressBar.class);
    target.currStep = Utils.findRequiredViewAsType(source, R.id.new_task_progress_curr, "field 'currStep'", TextView.class);
    // gridLayout holds the ConstraintLayout found at gl_bottom_bar. The cast is to
    // ConstraintLayout, whatever the field name suggests.
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gl_bottom_bar, "field 'gridLayout'", ConstraintLayout.class);
    target.icNotifications = Utils.findRequiredViewAsType(source, R.id.ic_notifications, "field 'icNotifications'", ImageView.class);
    target.headerDiv = Utils.findRequiredViewAsType(source, R.id.headerDiv, "field 'headerDiv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvFavorites, "field 'tvFavorites' and method 'onClick'");
    target.tvFavorites = Utils.castView(view, R.id.tvFavorites, "field 'tvFavorites'", TextView.class);
    view2131363141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrder, "field 'tvOrder' and method 'onClick'");
    target.tvOrder = Utils.castView(view, R.id.tvOrder, "field 'tvOrder'", TextView.class);
    view2131363143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvNotiNum is a display view only. Taps in that area reach the handler through rlNoti, bound
    // further below.
    target.tvNotiNum = Utils.findRequiredViewAsType(source, R.id.tvNotiNum, "field 'tvNotiNum'", TextView.class);
    target.tickerFollow = Utils.findRequiredViewAsType(source, R.id.tickerFollow, "field 'tickerFollow'", TickerView.class);
    view = Utils.findRequiredView(source, R.id.tvAsk, "field 'tvAsk' and method 'onClick'");
    target.tvAsk = Utils.castView(view, R.id.tvAsk, "field 'tvAsk'", TextView.class);
    view2131363138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tickerFans = Utils.findRequiredViewAsType(source, R.id.tickerFans, "field 'tickerFans'", TickerView.class);
    target.tickerZanNum = Utils.findRequiredViewAsType(source, R.id.tickerZanNum, "field 'tickerZanNum'", TickerView.class);
    // From here on, six clickable views get only a listener. The widget holds no reference to
    // them, so they are absent from the field clearing in unbind, and only view2131363122 and its
    // siblings keep them.
    view = Utils.findRequiredView(source, R.id.llFans, "method 'onClick'");
    view2131363122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // For these six views, p0 is the only way the handler can see which view was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vFootPrint2, "method 'onClick'");
    view2131363148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_content gets the same handler. Its description string names only the method, because no
    // field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onClick'");
    view2131362919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZan, "method 'onClick'");
    view2131363126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNoti, "method 'onClick'");
    view2131361972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFollow, "method 'onClick'");
    view2131363123 = view;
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
    UserDetailCoverHeaderWidget target = this.target;
    // A second call throws, so unbind can run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All forty-five fields are nulled in the order they were looked up, releasing the header's
    // views from the widget.
    target.refreshLayout = null;
    target.mAppbar = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.viewPager = null;
    target.ivUserDetailSetting = null;
    target.mHeaderView = null;
    target.mapHeader = null;
    target.mTvTitle = null;
    target.sdvPhoto = null;
    target.tvUsername = null;
    target.mAutoVUserQFLevelDiv = null;
    target.sdvFliggyBanner = null;
    target.ivScan = null;
    target.vEditUserName = null;
    target.llMileageDiv = null;
    target.sdvAvatarCover = null;
    target.tvSplite = null;
    target.vFootTipRed = null;
    target.tvSpecialDescription = null;
    target.vTipRed = null;
    target.vFootPrint1 = null;
    target.tvBiuTogether = null;
    target.tvCoupon = null;
    target.tvMileage = null;
    target.tickerMileage = null;
    target.llFootprint = null;
    target.tickerFootprint = null;
    target.tickerFootprint1 = null;
    target.flNewTask = null;
    target.newTaskBackground = null;
    target.newTaskTitle = null;
    target.newTaskQuantity = null;
    target.newTaskBar = null;
    target.currStep = null;
    target.gridLayout = null;
    target.icNotifications = null;
    target.headerDiv = null;
    target.tvFavorites = null;
    target.tvOrder = null;
    target.tvNotiNum = null;
    target.tickerFollow = null;
    target.tvAsk = null;
    target.tickerFans = null;
    target.tickerZanNum = null;

    // Listeners are removed from all twenty-one clickable views, including the six without fields,
    // before each reference is dropped.
    view2131362857.setOnClickListener(null);
    view2131362857 = null;
    view2131362898.setOnClickListener(null);
    view2131362898 = null;
    view2131362864.setOnClickListener(null);
    view2131362864 = null;
    view2131363132.setOnClickListener(null);
    view2131363132 = null;
    view2131363121.setOnClickListener(null);
    view2131363121 = null;
    view2131363117.setOnClickListener(null);
    view2131363117 = null;
    view2131363125.setOnClickListener(null);
    view2131363125 = null;
    view2131363144.setOnClickListener(null);
    view2131363144 = null;
    view2131362897.setOnClickListener(null);
    view2131362897 = null;
    view2131363139.setOnClickListener(null);
    view2131363139 = null;
    view2131363140.setOnClickListener(null);
    view2131363140 = null;
    view2131363124.setOnClickListener(null);
    view2131363124 = null;
    view2131363141.setOnClickListener(null);
    view2131363141 = null;
    view2131363143.setOnClickListener(null);
    view2131363143 = null;
    view2131363138.setOnClickListener(null);
    view2131363138 = null;
    view2131363122.setOnClickListener(null);
    view2131363122 = null;
    view2131363148.setOnClickListener(null);
    view2131363148 = null;
    view2131362919.setOnClickListener(null);
    view2131362919 = null;
    view2131363126.setOnClickListener(null);
    view2131363126 = null;
    view2131361972.setOnClickListener(null);
    view2131361972 = null;
    view2131363123.setOnClickListener(null);
    // After this the binding holds neither the widget nor any view. Using the views again requires
    // a new binding.
    view2131363123 = null;
  }
}
