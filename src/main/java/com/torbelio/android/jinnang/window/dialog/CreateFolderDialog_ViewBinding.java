/*
 * Fills the create-folder dialog's title, text field and two button fields from its view tree, and
 * clears them again on unbind. A second unbind throws.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

public class CreateFolderDialog_ViewBinding implements Unbinder {
  private CreateFolderDialog target;

  @UiThread
  public CreateFolderDialog_ViewBinding(CreateFolderDialog target) {
    // The window's decor view is the search root, so every view in the dialog can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateFolderDialog_ViewBinding(CreateFolderDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.mCreateFolderTitle = Utils.findRequiredViewAsType(source, R.id.tvCreateFolderTitle, "field 'mCreateFolderTitle'", QaTextView.class);
    target.mEtCreateFolder = Utils.findRequiredViewAsType(source, R.id.etCreateFolder, "field 'mEtCreateFolder'", EditText.class);
    target.cancle = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'cancle'", QaTextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'confirm'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFolderDialog target = this.target;
    // Clearing target first makes a repeated unbind fail rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No click listeners were attached by this binding, so unbinding only drops the field
    // references.
    target.mCreateFolderTitle = null;
    target.mEtCreateFolder = null;
    target.cancle = null;
    target.confirm = null;
  }
}
