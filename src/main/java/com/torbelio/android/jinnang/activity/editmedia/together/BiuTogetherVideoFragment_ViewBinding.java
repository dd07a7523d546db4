/*
 * Binds BiuTogetherVideoFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each id in the source view, casts it where the field needs a specific type,
 * and assigns it to the fragment. Four of the views also get a debouncing click listener that
 * forwards to the fragment's onClick. Those four views are also kept in this object, so unbind can
 * detach their listeners after the fragment's fields are cleared.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.lib.mediaplayer.video.SimpleMediaPlayerView;

public class BiuTogetherVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a second unbind call.
   */
  private BiuTogetherVideoFragment target;

  private View addVideoLayoutView;

  private View changeVideoView;

  private View playButtonView;

  private View stopButtonView;

  @UiThread
  public BiuTogetherVideoFragment_ViewBinding(final BiuTogetherVideoFragment target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, with the quoted description naming the field.
    target.mediaPlayerView = Utils.findRequiredViewAsType(source, R.id.mediaPlayerView, "field 'mediaPlayerView'", SimpleMediaPlayerView.class);
    target.addVideoButton = Utils.findRequiredViewAsType(source, R.id.addVideoButton, "field 'addVideoButton'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addVideoLayout, "field 'addVideoLayout' and method 'onClick'");
    target.addVideoLayout = Utils.castView(view, R.id.addVideoLayout, "field 'addVideoLayout'", FrameLayout.class);
    addVideoLayoutView = view;
    // The debouncing wrapper passes the click on to doClick, which forwards the clicked view so
    // onClick can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // togetherTopic and addVideoButton are bound without listeners, because onClick does not list
    // their ids.
    target.togetherTopic = Utils.findRequiredViewAsType(source, R.id.togetherTopic, "field 'togetherTopic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.changeVideo, "field 'changeVideo' and method 'onClick'");
    target.changeVideo = Utils.castView(view, R.id.changeVideo, "field 'changeVideo'", TextView.class);
    changeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.playButton, "field 'playButton' and method 'onClick'");
    target.playButton = Utils.castView(view, R.id.playButton, "field 'playButton'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mDescrptionEditView = Utils.findRequiredViewAsType(source, R.id.mDescrptionEditView, "field 'mDescrptionEditView'", EditText.class);
    target.editTextLine = Utils.findRequiredView(source, R.id.editTextLine, "field 'editTextLine'");
    view = Utils.findRequiredView(source, R.id.stopButton, "field 'stopButton' and method 'onClick'");
    // No cast is needed here, because stopButton is declared as a plain View.
    target.stopButton = view;
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BiuTogetherVideoFragment target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so an exception part-way through still counts as
    // unbound.
    this.target = null;

    target.mediaPlayerView = null;
    target.addVideoButton = null;
    target.addVideoLayout = null;
    target.togetherTopic = null;
    target.changeVideo = null;
    target.playButton = null;
    target.mDescrptionEditView = null;
    target.editTextLine = null;
    target.stopButton = null;

    // Click listeners are detached last, from the kept view references, because the fragment's
    // fields are already null by this point.
    addVideoLayoutView.setOnClickListener(null);
    addVideoLayoutView = null;
    changeVideoView.setOnClickListener(null);
    changeVideoView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
  }
}
