/*
 * Links the tag holder's title and underline fields to their views by id. unbind sets both back to
 * null and throws if it is called a second time.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class UserCollectionFolderListTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserCollectionFolderListTagAdapter.ViewHolder target;

  @UiThread
  public UserCollectionFolderListTagAdapter$ViewHolder_ViewBinding(
      UserCollectionFolderListTagAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // vLine is typed as a plain View, so it is looked up without a type check.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCollectionFolderListTagAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.tvTitle = null;
    target.vLine = null;
  }
}
