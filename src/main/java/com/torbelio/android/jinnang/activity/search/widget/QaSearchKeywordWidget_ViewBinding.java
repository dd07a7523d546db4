/*
 * Binds and unbinds the widget's view fields for ButterKnife. ButterKnife.bind finds the
 * constructor by this class name, and the constructor looks up each view in the inflated tree by
 * resource id and assigns it to the widget's matching field. unbind sets every one of those fields
 * back to null and may succeed only once per binding.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class QaSearchKeywordWidget_ViewBinding implements Unbinder {
  /**
   * The widget whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private QaSearchKeywordWidget target;

  /**
   * Must run on the UI thread. source is the root view the widget inflated, and every id below is
   * searched inside it.
   */
  @UiThread
  public QaSearchKeywordWidget_ViewBinding(QaSearchKeywordWidget target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the stated class;
    // the quoted text names the field in that error message.
    target.fivDesPhotoPlace = Utils.findRequiredViewAsType(source, R.id.fiv_des_photo_place, "field 'fivDesPhotoPlace'", FrescoImageView.class);
    target.tvDesCnNamePlace = Utils.findRequiredViewAsType(source, R.id.tv_des_cn_name_place, "field 'tvDesCnNamePlace'", QaTextView.class);
    target.tvDesEnNamePlace = Utils.findRequiredViewAsType(source, R.id.tv_des_en_name_place, "field 'tvDesEnNamePlace'", QaTextView.class);
    target.tvViewNumPlace = Utils.findRequiredViewAsType(source, R.id.tv_view_num_place, "field 'tvViewNumPlace'", QaTextView.class);
    target.tvTypePlace = Utils.findRequiredViewAsType(source, R.id.tv_type_place, "field 'tvTypePlace'", QaTextView.class);
    target.flExtraPlace = Utils.findRequiredViewAsType(source, R.id.flExtraPlace, "field 'flExtraPlace'", RelativeLayout.class);
    target.fivPhoto = Utils.findRequiredViewAsType(source, R.id.fiv_photo, "field 'fivPhoto'", FrescoImageView.class);
    target.tvKeyLabel = Utils.findRequiredViewAsType(source, R.id.tv_key_label, "field 'tvKeyLabel'", QaTextView.class);
    target.flExtra = Utils.findRequiredViewAsType(source, R.id.flExtra, "field 'flExtra'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.fivDesPhoto = Utils.findRequiredViewAsType(source, R.id.fiv_des_photo, "field 'fivDesPhoto'", FrescoImageView.class);
    target.tvDesCnName = Utils.findRequiredViewAsType(source, R.id.tv_des_cn_name, "field 'tvDesCnName'", QaTextView.class);
    target.tvDesEnName = Utils.findRequiredViewAsType(source, R.id.tv_des_en_name, "field 'tvDesEnName'", QaTextView.class);
    target.tvDestParent = Utils.findRequiredViewAsType(source, R.id.tv_dest_parent, "field 'tvDestParent'", QaTextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.rlDestination = Utils.findRequiredViewAsType(source, R.id.rlDestination, "field 'rlDestination'", RelativeLayout.class);
    target.tvDesSub = Utils.findRequiredViewAsType(source, R.id.tv_des_sub, "field 'tvDesSub'", QaTextView.class);
    target.rvSubItem = Utils.findRequiredViewAsType(source, R.id.rvSubItem, "field 'rvSubItem'", RecyclerView.class);
    target.llDest = Utils.findRequiredViewAsType(source, R.id.llDest, "field 'llDest'", LinearLayout.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.viewSplteDivide = Utils.findRequiredView(source, R.id.viewSplteDivide, "field 'viewSplteDivide'");
    target.llGoSearch = Utils.findRequiredViewAsType(source, R.id.llGoSearch, "field 'llGoSearch'", LinearLayout.class);
  }

  /**
   * Overrides must call this method, and it drops the widget's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    QaSearchKeywordWidget target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops holding the widget even while the fields
    // are being reset.
    this.target = null;

    // Each field assigned in the constructor is set back to null here, one for one.
    target.fivDesPhotoPlace = null;
    target.tvDesCnNamePlace = null;
    target.tvDesEnNamePlace = null;
    target.tvViewNumPlace = null;
    target.tvTypePlace = null;
    target.flExtraPlace = null;
    target.fivPhoto = null;
    target.tvKeyLabel = null;
    target.flExtra = null;
    target.llContent = null;
    target.fivDesPhoto = null;
    target.tvDesCnName = null;
    target.tvDesEnName = null;
    target.tvDestParent = null;
    target.tvMore = null;
    target.rlDestination = null;
    target.tvDesSub = null;
    target.rvSubItem = null;
    target.llDest = null;
    target.viewSplteDivide = null;
    target.llGoSearch = null;
  }
}
