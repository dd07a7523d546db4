/*
 * Butter Knife view binding for the related-city item holder. The constructor finds the cover
 * image and the two name views in the item view, casts them, and stores them in the holder's
 * fields. unbind() clears them again.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityDestWidget$RvSubItemAdpater$ViewHolder_ViewBinding<T extends CityDestWidget.RvSubItemAdpater.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public CityDestWidget$RvSubItemAdpater$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // findRequiredViewAsType throws if the id is missing from the item layout or the view has a
      // different type. The quoted field name appears in that error message.
      target.sdvCateCover = Utils.findRequiredViewAsType(source, R.id.sdvCateCover, "field 'sdvCateCover'", FrescoImageView.class);
      target.tvCnName = Utils.findRequiredViewAsType(source, R.id.tvCnName, "field 'tvCnName'", TextView.class);
      target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tvEnName, "field 'tvEnName'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         // A second unbind call throws, because the first call cleared target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.sdvCateCover = null;
         target.tvCnName = null;
         target.tvEnName = null;
         this.target = null;
      }
   }
}
