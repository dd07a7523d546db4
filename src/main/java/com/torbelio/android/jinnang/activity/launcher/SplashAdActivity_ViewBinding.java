// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.video.widget.TextureVideoView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills SplashAdActivity's views from its layout and routes taps on the ad image, the video and
 * the skip text to its single onClick; unbind undoes both.
 */
public class SplashAdActivity_ViewBinding implements Unbinder {
  private SplashAdActivity target;

  /**
   * Kept so that unbind can detach the click listeners even after the activity's fields are
   * cleared.
   */
  private View viewAivAd;

  private View viewVideoView;

  private View viewTvSkipe;

  @UiThread
  public SplashAdActivity_ViewBinding(SplashAdActivity target) {
    // With no explicit root, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashAdActivity_ViewBinding(final SplashAdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent; castView throws the same way when the view has another type.
    view = Utils.findRequiredView(source, R.id.aiv_ad, "field 'aivAd' and method 'onClick'");
    target.aivAd = Utils.castView(view, R.id.aiv_ad, "field 'aivAd'", FrescoImageView.class);
    viewAivAd = view;
    // The debouncing listener drops further clicks until the main thread has handled this one, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onClick'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", TextureVideoView.class);
    viewVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivAdMark gets no listener, so unbind has only its field to clear.
    target.ivAdMark = Utils.findRequiredViewAsType(source, R.id.ivAdMark, "field 'ivAdMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_skipe, "field 'tvSkipe' and method 'onClick'");
    target.tvSkipe = Utils.castView(view, R.id.tv_skipe, "field 'tvSkipe'", TextView.class);
    viewTvSkipe = view;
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
    SplashAdActivity target = this.target;
    // A second unbind throws; target is cleared first so that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aivAd = null;
    target.videoView = null;
    target.ivAdMark = null;
    target.tvSkipe = null;

    // Removing the listeners drops the anonymous callbacks, which hold the activity.
    viewAivAd.setOnClickListener(null);
    viewAivAd = null;
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewTvSkipe.setOnClickListener(null);
    viewTvSkipe = null;
  }
}
