/*
 * Finds the seven views of UserNameCardActivity by id and assigns them to its fields, then clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * Each view must exist with the stated type, or findRequiredViewAsType throws and names the field
 * in its message.
 */
package com.torbelio.android.jinnang.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

public class UserNameCardActivity_ViewBinding implements Unbinder {
  private UserNameCardActivity target;

  @UiThread
  public UserNameCardActivity_ViewBinding(UserNameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserNameCardActivity_ViewBinding(UserNameCardActivity target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", FrescoImage.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", QaTextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tvZanNum, "field 'tvZanNum'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", FrescoImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNameCardActivity target = this.target;
    // unbind works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvZanNum = null;
    target.tvCity = null;
    target.ivQRCode = null;
  }
}
