/*
 * Binds InsuranceDateSelectActivity's five view fields by ID, either from the activity's decor
 * view or from a given root, and clears them again in unbind. Each lookup is required, so a
 * missing or mistyped view fails during binding rather than later.
 */
package com.torbelio.android.order.activity.insurance;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.torbelio.android.library.calendar.CalendarPickerView;
import com.torbelio.order.R;

public class InsuranceDateSelectActivity_ViewBinding implements Unbinder {
  private InsuranceDateSelectActivity target;

  @UiThread
  public InsuranceDateSelectActivity_ViewBinding(InsuranceDateSelectActivity target) {
    // Using the decor view as the root finds any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceDateSelectActivity_ViewBinding(InsuranceDateSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not of the given class; the
    // string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.edtGoDay = Utils.findRequiredViewAsType(source, R.id.edtGoDay, "field 'edtGoDay'", EditText.class);
    target.edtBackDay = Utils.findRequiredViewAsType(source, R.id.edtBackDay, "field 'edtBackDay'", EditText.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceDateSelectActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.edtGoDay = null;
    target.edtBackDay = null;
    target.mCalendarView = null;
  }
}
