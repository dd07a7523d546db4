// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AppendAskTagActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private AppendAskTagActivity target;

  /**
   * Kept only so that unbind can remove the click listener set below.
   */
  private View viewIvClear;

  @UiThread
  public AppendAskTagActivity_ViewBinding(AppendAskTagActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppendAskTagActivity_ViewBinding(final AppendAskTagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    // Taps on the clear icon reach the activity's onClick through a debouncing listener, which
    // drops taps that arrive before the previous one has cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.lvAutocomplete = Utils.findRequiredViewAsType(source, R.id.lv_autocomplete, "field 'lvAutocomplete'", ListView.class);
    target.qtvTag = Utils.findRequiredViewAsType(source, R.id.qtv_tag, "field 'qtvTag'", AutoChangeLineViewGroup.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppendAskTagActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.ivClear = null;
    target.lvAutocomplete = null;
    target.qtvTag = null;
    target.tvTip = null;

    // The listener is removed so the icon no longer refers back to the activity.
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
  }
}
