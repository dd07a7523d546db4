// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds eighteen views of EditeUserInforActivity to its fields. It sends clicks on seven of them
 * to its single onClick(View): llInfor, llName, llGander, llCity, sdvPhoto, llBirthday and
 * llAgeSetting. unbind reverses both.
 */
public class EditeUserInforActivity_ViewBinding implements Unbinder {
  private EditeUserInforActivity target;

  /**
   * Each of these seven fields holds one clickable view, and only unbind reads it to remove that
   * view's listener. The activity never sees these fields.
   */
  private View view2131362862;

  private View view2131362863;

  private View view2131362861;

  private View view2131362860;

  private View view2131362864;

  private View view2131362859;

  private View view2131362858;

  @UiThread
  public EditeUserInforActivity_ViewBinding(EditeUserInforActivity target) {
    // Uses the decor view as the root, so this constructor works only after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditeUserInforActivity_ViewBinding(final EditeUserInforActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and the method, when the
    // layout has no view with this id. A renamed id therefore fails at bind time rather than
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.ll_infor, "field 'llInfor' and method 'onClick'");
    // The type check is done after the lookup and kept separate from it. That lets the same found
    // view be stored in the field, kept for unbind and given the listener.
    target.llInfor = Utils.castView(view, R.id.ll_infor, "field 'llInfor'", LinearLayout.class);
    view2131362862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view. It is passed through so that the one handler in the activity
        // receives which of the seven rows was clicked.
        target.onClick(p0);
      }
    });
    // Views that only display text get a typed lookup and no listener, so they have no entry among
    // the fields kept for unbind.
    target.tvInfor = Utils.findRequiredViewAsType(source, R.id.tv_infor, "field 'tvInfor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    view2131362863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gander, "field 'llGander' and method 'onClick'");
    target.llGander = Utils.castView(view, R.id.ll_gander, "field 'llGander'", LinearLayout.class);
    view2131362861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGander = Utils.findRequiredViewAsType(source, R.id.tv_gander, "field 'tvGander'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onClick'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    view2131362860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    // sdv_photo must be a FrescoImageView in the layout, otherwise castView throws here.
    view = Utils.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto' and method 'onClick'");
    target.sdvPhoto = Utils.castView(view, R.id.sdv_photo, "field 'sdvPhoto'", FrescoImageView.class);
    view2131362864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups run in this order and the first failure ends the constructor. The error therefore
    // always names the earliest missing or mistyped view, and the fields after it stay unset.
    target.tvCityLabel = Utils.findRequiredViewAsType(source, R.id.tv_city_label, "field 'tvCityLabel'", TextView.class);
    target.tvGenderLabel = Utils.findRequiredViewAsType(source, R.id.tv_gender_label, "field 'tvGenderLabel'", TextView.class);
    target.tvNameLabel = Utils.findRequiredViewAsType(source, R.id.tvNameLabel, "field 'tvNameLabel'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBirthday, "field 'llBirthday' and method 'onClick'");
    target.llBirthday = Utils.castView(view, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
    view2131362859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBirthdayLabel = Utils.findRequiredViewAsType(source, R.id.tvBirthdayLabel, "field 'tvBirthdayLabel'", TextView.class);
    target.tvAgeSetting = Utils.findRequiredViewAsType(source, R.id.tvAgeSetting, "field 'tvAgeSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAgeSetting, "field 'llAgeSetting' and method 'onClick'");
    target.llAgeSetting = Utils.castView(view, R.id.llAgeSetting, "field 'llAgeSetting'", LinearLayout.class);
    view2131362858 = view;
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
    EditeUserInforActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above rejects any later call even though
    // the fields are cleared one by one after it.
    this.target = null;

    // Every bound field is nulled so that the activity holds no views after unbinding. Code that
    // still reads these fields afterwards gets null.
    target.llInfor = null;
    target.tvInfor = null;
    target.llName = null;
    target.tvName = null;
    target.llGander = null;
    target.tvGander = null;
    target.llCity = null;
    target.tvCity = null;
    target.sdvPhoto = null;
    target.tvCityLabel = null;
    target.tvGenderLabel = null;
    target.tvNameLabel = null;
    target.tvTip = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvBirthdayLabel = null;
    target.tvAgeSetting = null;
    target.llAgeSetting = null;

    // The anonymous listeners capture target. Removing them means the views no longer keep the
    // activity reachable once the binding is released.
    view2131362862.setOnClickListener(null);
    view2131362862 = null;
    view2131362863.setOnClickListener(null);
    view2131362863 = null;
    view2131362861.setOnClickListener(null);
    view2131362861 = null;
    view2131362860.setOnClickListener(null);
    view2131362860 = null;
    view2131362864.setOnClickListener(null);
    view2131362864 = null;
    view2131362859.setOnClickListener(null);
    view2131362859 = null;
    view2131362858.setOnClickListener(null);
    view2131362858 = null;
  }
}
