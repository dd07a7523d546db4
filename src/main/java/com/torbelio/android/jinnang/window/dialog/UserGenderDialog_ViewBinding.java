/*
 * Binds the UserGenderDialog view fields by resource id and routes taps on the three option rows
 * to the dialog's onClick. unbind() nulls every field and detaches those row listeners.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class UserGenderDialog_ViewBinding implements Unbinder {
  private UserGenderDialog target;

  /**
   * The three clickable rows are kept here so unbind can remove their listeners even after the
   * dialog's own fields are nulled.
   */
  private View maleClickView;
  private View femaleClickView;
  private View secretClickView;

  @UiThread
  public UserGenderDialog_ViewBinding(UserGenderDialog target) {
    // Uses the window's decor view as the lookup root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGenderDialog_ViewBinding(final UserGenderDialog target, View source) {
    this.target = target;

    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivMaleSelected = Utils.findRequiredViewAsType(source, R.id.iv_male_selected, "field 'ivMaleSelected'", ImageView.class);
    View view;
    // This description names both the field and the method, and it appears in the exception if
    // ll_male is absent.
    view = Utils.findRequiredView(source, R.id.ll_male, "field 'llMale' and method 'onClick'");
    target.llMale = Utils.castView(view, R.id.ll_male, "field 'llMale'", LinearLayout.class);
    maleClickView = view;
    // The debouncing listener ignores repeat taps that arrive before it re-enables, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same target.onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_female, "field 'llFemale' and method 'onClick'");
    target.llFemale = Utils.castView(view, R.id.ll_female, "field 'llFemale'", LinearLayout.class);
    femaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFemaleSelected = Utils.findRequiredViewAsType(source, R.id.iv_female_selected, "field 'ivFemaleSelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_secret, "field 'llSecret' and method 'onClick'");
    target.llSecret = Utils.castView(view, R.id.ll_secret, "field 'llSecret'", LinearLayout.class);
    secretClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSecretSelected = Utils.findRequiredViewAsType(source, R.id.iv_secret_selected, "field 'ivSecretSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGenderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of nulling twice.
    this.target = null;

    target.tvTop = null;
    target.ivMaleSelected = null;
    target.llMale = null;
    target.tvBottom = null;
    target.llFemale = null;
    target.ivFemaleSelected = null;
    target.llSecret = null;
    target.ivSecretSelected = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer reference it.
    maleClickView.setOnClickListener(null);
    maleClickView = null;
    femaleClickView.setOnClickListener(null);
    femaleClickView = null;
    secretClickView.setOnClickListener(null);
    secretClickView = null;
  }
}
