/*
 * Connects PushSettingActivity's annotated fields to views under a source view and routes touches
 * on the five switches to the activity's onTouch. Each switch is found as a required view, cast to
 * SwitchButton and assigned to its activity field. It is also kept in a field here so unbind can
 * remove its touch listener later. The interaction container is assigned the same way but gets no
 * listener. unbind nulls the activity's fields, then detaches and forgets every stored switch.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentalor.view.lollipop.switchbutton.SwitchButton;
import com.torbelio.android.jinnang.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  /**
   * Holds the all-push switch so unbind can detach its touch listener; the four fields below do
   * the same for the pms, new-fans, reply and like-collect switches, in that order.
   */
  private View view2131364344;

  private View view2131364348;

  private View view2131364347;

  private View view2131364349;

  private View view2131364346;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PushSettingActivity_ViewBinding(final PushSettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when no view has this id, and the description text names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.tbAllPush, "field 'mAllPush' and method 'onTouch'");
    target.mAllPush = Utils.castView(view, R.id.tbAllPush, "field 'mAllPush'", SwitchButton.class);
    view2131364344 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's result is returned unchanged, so a true from its onTouch consumes the
        // event.
        return target.onTouch(p0, p1);
      }
    });
    target.mInteractiveDiv = Utils.findRequiredViewAsType(source, R.id.llInteractiveDiv, "field 'mInteractiveDiv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tbRemindPms, "field 'mSbPmsRemind' and method 'onTouch'");
    target.mSbPmsRemind = Utils.castView(view, R.id.tbRemindPms, "field 'mSbPmsRemind'", SwitchButton.class);
    view2131364348 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbRemindNewFans, "field 'mSbNewFansRemind' and method 'onTouch'");
    target.mSbNewFansRemind = Utils.castView(view, R.id.tbRemindNewFans, "field 'mSbNewFansRemind'", SwitchButton.class);
    view2131364347 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbRemindReply, "field 'mSbReplyRemind' and method 'onTouch'");
    target.mSbReplyRemind = Utils.castView(view, R.id.tbRemindReply, "field 'mSbReplyRemind'", SwitchButton.class);
    view2131364349 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbRemindLikeCollect, "field 'mSbLikeCollectRemind' and method 'onTouch'");
    target.mSbLikeCollectRemind = Utils.castView(view, R.id.tbRemindLikeCollect, "field 'mSbLikeCollectRemind'", SwitchButton.class);
    view2131364346 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllPush = null;
    target.mInteractiveDiv = null;
    target.mSbPmsRemind = null;
    target.mSbNewFansRemind = null;
    target.mSbReplyRemind = null;
    target.mSbLikeCollectRemind = null;

    // Removing each listener drops the reference from the switch back to the activity.
    view2131364344.setOnTouchListener(null);
    view2131364344 = null;
    view2131364348.setOnTouchListener(null);
    view2131364348 = null;
    view2131364347.setOnTouchListener(null);
    view2131364347 = null;
    view2131364349.setOnTouchListener(null);
    view2131364349 = null;
    view2131364346.setOnTouchListener(null);
    view2131364346 = null;
  }
}
