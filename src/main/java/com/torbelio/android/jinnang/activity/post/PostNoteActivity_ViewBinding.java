/*
 * Binds seven view fields of PostNoteActivity to views found by id under a source view, and clears
 * them again in unbind. Each lookup is required: a missing id or a view of the wrong type throws
 * at construction, so binding must happen after the activity's layout is set. The target field
 * doubles as the bound flag, so unbind works once and a second call throws.
 */
package com.torbelio.android.jinnang.activity.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.PostNoteKeyboard;
import com.torbelio.richtext.RichEditTextPro;

public class PostNoteActivity_ViewBinding implements Unbinder {
  private PostNoteActivity target;

  @UiThread
  public PostNoteActivity_ViewBinding(PostNoteActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostNoteActivity_ViewBinding(PostNoteActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvSaveToDraft = Utils.findRequiredViewAsType(source, R.id.tvSaveDraft, "field 'mTvSaveToDraft'", TextView.class);
    target.mTvPublish = Utils.findRequiredViewAsType(source, R.id.tvPublish, "field 'mTvPublish'", TextView.class);
    target.mRvPics = Utils.findRequiredViewAsType(source, R.id.rvPics, "field 'mRvPics'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", RichEditTextPro.class);
    target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboard'", PostNoteKeyboard.class);
    target.mRvPlaceTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'mRvPlaceTags'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNoteActivity target = this.target;
    // A null target means unbind already ran; failing loudly avoids clearing fields on an activity
    // that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind hit the check above.
    this.target = null;

    // Dropping these references stops the activity from holding its old views after unbinding.
    target.mIvBack = null;
    target.mTvSaveToDraft = null;
    target.mTvPublish = null;
    target.mRvPics = null;
    target.mEditText = null;
    target.mKeyboard = null;
    target.mRvPlaceTags = null;
  }
}
