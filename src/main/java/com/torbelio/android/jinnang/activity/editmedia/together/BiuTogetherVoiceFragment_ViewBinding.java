/*
 * Connects BiuTogetherVoiceFragment to its inflated layout in the way ButterKnife does. The
 * constructor finds each view by id, checks its type and stores it in the fragment's field. It
 * attaches a debouncing click listener to the three clickable views, and each listener forwards to
 * the fragment's single onClick. unbind undoes all of this once, clearing the fields and detaching
 * the listeners so the destroyed view is no longer held by the fragment.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class BiuTogetherVoiceFragment_ViewBinding implements Unbinder {
  private BiuTogetherVoiceFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View mGuideInputTvView;

  private View changeBgButtonView;

  private View addVoiceLayoutView;

  @UiThread
  public BiuTogetherVoiceFragment_ViewBinding(final BiuTogetherVoiceFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException, naming the field in
    // the message.
    target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.mBackgroundIv, "field 'mBackgroundIv'", ImageView.class);
    target.togetherTopic = Utils.findRequiredViewAsType(source, R.id.togetherTopic, "field 'togetherTopic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mGuideInputTv, "field 'mGuideInputTv' and method 'onClick'");
    target.mGuideInputTv = Utils.castView(view, R.id.mGuideInputTv, "field 'mGuideInputTv'", TextView.class);
    mGuideInputTvView = view;
    // The debouncing listener ignores a repeated click that arrives before the next frame, so one
    // tap cannot open a sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDescrptionEditView = Utils.findRequiredViewAsType(source, R.id.mDescrptionEditView, "field 'mDescrptionEditView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changeBgButton, "field 'changeBgButton' and method 'onClick'");
    target.changeBgButton = Utils.castView(view, R.id.changeBgButton, "field 'changeBgButton'", ImageView.class);
    changeBgButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", FrameLayout.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rvPics, "field 'rvPics'", RecyclerView.class);
    target.voiceIcon = Utils.findRequiredViewAsType(source, R.id.voiceIcon, "field 'voiceIcon'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addVoiceLayout, "field 'addVoiceLayout' and method 'onClick'");
    target.addVoiceLayout = Utils.castView(view, R.id.addVoiceLayout, "field 'addVoiceLayout'", LinearLayout.class);
    addVoiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BiuTogetherVoiceFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundIv = null;
    target.togetherTopic = null;
    target.mGuideInputTv = null;
    target.mDescrptionEditView = null;
    target.changeBgButton = null;
    target.headerContainer = null;
    target.rvPics = null;
    target.voiceIcon = null;
    target.duration = null;
    target.addVoiceLayout = null;

    // Detaching the listeners drops their references to the fragment held through target.
    mGuideInputTvView.setOnClickListener(null);
    mGuideInputTvView = null;
    changeBgButtonView.setOnClickListener(null);
    changeBgButtonView = null;
    addVoiceLayoutView.setOnClickListener(null);
    addVoiceLayoutView = null;
  }
}
