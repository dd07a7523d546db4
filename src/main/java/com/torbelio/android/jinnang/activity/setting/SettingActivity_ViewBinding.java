/*
 * Copies the seven views that SettingActivity declares with @BindView from a source view into its
 * fields, failing fast if one is missing, and clears them again in unbind.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit source view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and, where a class is given, to be of that type; the
    // quoted field name only labels the error raised on failure.
    target.mLlLogout = Utils.findRequiredViewAsType(source, R.id.llLogout, "field 'mLlLogout'", LinearLayout.class);
    target.mAivUserAvatar = Utils.findRequiredViewAsType(source, R.id.aivSettingUserAvatar, "field 'mAivUserAvatar'", FrescoImageView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'mTvLogin'", QaTextView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'mTvCacheSize'", QaTextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'mTvVersion'", QaTextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAboutApp, "field 'tvAbout'", TextView.class);
    // Kept as a plain View, so no type cast is checked.
    target.mRlDevelop = Utils.findRequiredView(source, R.id.rlDevelop, "field 'mRlDevelop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlLogout = null;
    target.mAivUserAvatar = null;
    target.mTvLogin = null;
    target.mTvCacheSize = null;
    target.mTvVersion = null;
    target.tvAbout = null;
    target.mRlDevelop = null;
  }
}
