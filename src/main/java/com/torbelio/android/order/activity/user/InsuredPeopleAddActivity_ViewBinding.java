/*
 * Binds the seven form fields of InsuredPeopleAddActivity by id from a view tree and clears them
 * again on unbind. Each lookup fails with an exception if the id is missing or the view is not an
 * InsuredFillComponentView.
 */
package com.torbelio.android.order.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.order.view.fill_component.InsuredFillComponentView;
import com.torbelio.order.R;

public class InsuredPeopleAddActivity_ViewBinding implements Unbinder {
  private InsuredPeopleAddActivity target;

  @UiThread
  public InsuredPeopleAddActivity_ViewBinding(InsuredPeopleAddActivity target) {
    // Uses the window's decor view as the root to search for the field ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuredPeopleAddActivity_ViewBinding(InsuredPeopleAddActivity target, View source) {
    this.target = target;

    target.mInfoNameCn = Utils.findRequiredViewAsType(source, R.id.InfoNameCn, "field 'mInfoNameCn'", InsuredFillComponentView.class);
    target.mInfoNameEn = Utils.findRequiredViewAsType(source, R.id.InfoNameEn, "field 'mInfoNameEn'", InsuredFillComponentView.class);
    target.mInfoIdentityType = Utils.findRequiredViewAsType(source, R.id.InfoIdentityType, "field 'mInfoIdentityType'", InsuredFillComponentView.class);
    target.mInfoIdentityNum = Utils.findRequiredViewAsType(source, R.id.InfoIdentityNum, "field 'mInfoIdentityNum'", InsuredFillComponentView.class);
    target.mInfoBirthday = Utils.findRequiredViewAsType(source, R.id.InfoBirthday, "field 'mInfoBirthday'", InsuredFillComponentView.class);
    target.mInfoPhone = Utils.findRequiredViewAsType(source, R.id.InfoPhone, "field 'mInfoPhone'", InsuredFillComponentView.class);
    target.mInfoMail = Utils.findRequiredViewAsType(source, R.id.InfoMail, "field 'mInfoMail'", InsuredFillComponentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuredPeopleAddActivity target = this.target;
    // Unbinding works once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the binding stops referring to the
    // activity even as it releases each view.
    this.target = null;

    target.mInfoNameCn = null;
    target.mInfoNameEn = null;
    target.mInfoIdentityType = null;
    target.mInfoIdentityNum = null;
    target.mInfoBirthday = null;
    target.mInfoPhone = null;
    target.mInfoMail = null;
  }
}
