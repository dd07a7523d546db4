// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentalor.view.tickerview.TickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  private View view2131362894;

  private View view2131362884;

  private View view2131362896;

  private View view2131362895;

  private View view2131362897;

  private View view2131362898;

  private View view2131362893;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_info, "field 'tvEditMyInfo' and method 'onClick'");
    target.tvEditMyInfo = Utils.castView(view, R.id.tv_edit_info, "field 'tvEditMyInfo'", TextView.class);
    view2131362894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fiv_user_avator, "field 'fivUserAvator' and method 'onClick'");
    target.fivUserAvator = Utils.castView(view, R.id.fiv_user_avator, "field 'fivUserAvator'", FrescoImageView.class);
    view2131362884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onClick'");
    target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    view2131362896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_status, "field 'tvFollowStatus' and method 'onClick'");
    target.tvFollowStatus = Utils.castView(view, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
    view2131362895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHeaderView = Utils.findRequiredView(source, R.id.header, "field 'mHeaderView'");
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.tvFootprintLabel1 = Utils.findRequiredViewAsType(source, R.id.tvFootprintLabel1, "field 'tvFootprintLabel1'", TextView.class);
    target.tickerFootPrint = Utils.findRequiredViewAsType(source, R.id.tickerFootPrint, "field 'tickerFootPrint'", TickerView.class);
    target.tvFootprintLabel2 = Utils.findRequiredViewAsType(source, R.id.tvFootprintLabel2, "field 'tvFootprintLabel2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vFootPrint1, "field 'vFootPrint1' and method 'onClick'");
    target.vFootPrint1 = view;
    view2131362897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.vMap, "field 'mapHeader' and method 'onClick'");
    target.mapHeader = Utils.castView(view, R.id.vMap, "field 'mapHeader'", FrameLayout.class);
    view2131362898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sdvAvatarCover = Utils.findRequiredViewAsType(source, R.id.sdvAvatarCover, "field 'sdvAvatarCover'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_card, "field 'mTvCard' and method 'onShareIconClick'");
    target.mTvCard = Utils.castView(view, R.id.tv_card, "field 'mTvCard'", TextView.class);
    view2131362893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.tvEditMyInfo = null;
    target.fivUserAvator = null;
    target.tvUserName = null;
    target.tvMsg = null;
    target.tvFollowStatus = null;
    target.mHeaderView = null;
    target.mAppbar = null;
    target.toolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.tvFootprintLabel1 = null;
    target.tickerFootPrint = null;
    target.tvFootprintLabel2 = null;
    target.vFootPrint1 = null;
    target.refreshLayout = null;
    target.mapHeader = null;
    target.sdvAvatarCover = null;
    target.mTvCard = null;

    view2131362894.setOnClickListener(null);
    view2131362894 = null;
    view2131362884.setOnClickListener(null);
    view2131362884 = null;
    view2131362896.setOnClickListener(null);
    view2131362896 = null;
    view2131362895.setOnClickListener(null);
    view2131362895 = null;
    view2131362897.setOnClickListener(null);
    view2131362897 = null;
    view2131362898.setOnClickListener(null);
    view2131362898 = null;
    view2131362893.setOnClickListener(null);
    view2131362893 = null;
  }
}
