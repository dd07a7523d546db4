package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.bean.dest.PoiGuideRelate;
import com.torbelio.android.jinnang.bean.user.QFLevelBean;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * Fills a wrapping row (a ViewGroup that breaks into lines) with one entry per item: a level's icon, or a
 * category's name; each entry entryWidth wide (a size in pixels, or a LayoutParams constant). A tap on an
 * entry goes to the listener with the row, the entry and its item.
 */
public class IconListAutoChangeUtil {

    public interface AutoViewEntityClickListener<T> {
        void callbackEntryOnClick(ViewGroup iconListDiv, View view, T data);
    }

    public static <T> void invalidateAutoViewList(Context context, final ViewGroup iconListDiv, List<T> entities, int entryWidth,
                                                  final AutoViewEntityClickListener<T> listener) {
        iconListDiv.removeAllViews();
        if (entities == null) {
            return;
        }
        for (final T entity : entities) {
            View entry = createEntry(context, entity);
            iconListDiv.addView(entry, new ViewGroup.LayoutParams(entryWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                entry.setOnClickListener(v -> listener.callbackEntryOnClick(iconListDiv, v, entity));
            }
        }
    }

    private static View createEntry(Context context, Object entity) {
        if (entity instanceof QFLevelBean) {
            FrescoImageView icon = new FrescoImageView(context);
            icon.setMinimumWidth(DensityUtil.dip2px(40));
            icon.setMinimumHeight(DensityUtil.dip2px(16));
            icon.setImageURI(((QFLevelBean) entity).getLevel());
            return icon;
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, DensityUtil.dip2px(8), 0, DensityUtil.dip2px(8));
        if (entity instanceof PoiGuideRelate.CategoryBean) {
            text.setText(((PoiGuideRelate.CategoryBean) entity).getCate_name());
        }
        return text;
    }
}
