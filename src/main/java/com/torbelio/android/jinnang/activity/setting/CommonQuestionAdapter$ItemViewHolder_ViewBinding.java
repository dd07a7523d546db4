/*
 * Binds ItemViewHolder's itemContent to its view by id. Utils.findRequiredViewAsType throws if
 * that view is missing or has the wrong type. unbind nulls the field and refuses a second call.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

public class CommonQuestionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CommonQuestionAdapter.ItemViewHolder target;

  @UiThread
  public CommonQuestionAdapter$ItemViewHolder_ViewBinding(CommonQuestionAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.itemContent = Utils.findRequiredViewAsType(source, R.id.common_question_item_content, "field 'itemContent'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonQuestionAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContent = null;
  }
}
