/*
 * Binds the eight detail and author views of UserDetailInforActivity from a layout into its fields
 * and clears them again in unbind. The one-argument constructor uses the activity's decor view as
 * the root. Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is
 * missing or the view has another type.
 */
package com.torbelio.android.jinnang.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserDetailInforActivity_ViewBinding implements Unbinder {
  private UserDetailInforActivity target;

  @UiThread
  public UserDetailInforActivity_ViewBinding(UserDetailInforActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the
    // activity's full hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailInforActivity_ViewBinding(UserDetailInforActivity target, View source) {
    this.target = target;

    target.sdvPhoto = Utils.findRequiredViewAsType(source, R.id.sdv_photo, "field 'sdvPhoto'", FrescoImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfor = Utils.findRequiredViewAsType(source, R.id.tv_infor, "field 'tvInfor'", TextView.class);
    target.tvDetailInfor = Utils.findRequiredViewAsType(source, R.id.tv_detail_infor, "field 'tvDetailInfor'", TextView.class);
    target.llInfor = Utils.findRequiredViewAsType(source, R.id.ll_infor, "field 'llInfor'", LinearLayout.class);
    target.mIvIcon=Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mQtvAuthor=Utils.findRequiredViewAsType(source, R.id.authorinfo, "field 'mQtvAuthor'", QaTextView.class);
    target.mRlAuthor=Utils.findRequiredViewAsType(source, R.id.rlAuthor, "field 'mRlAuthor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailInforActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so every later call reaches the throw above.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object itself may still be
    // alive.
    target.sdvPhoto = null;
    target.tvName = null;
    target.tvInfor = null;
    target.tvDetailInfor = null;
    target.llInfor = null;

    target.mIvIcon=null;
    target.mQtvAuthor=null;
    target.mRlAuthor=null;
  }
}
