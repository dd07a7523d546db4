/*
 * Shows a row of AdverInfo items, each inflated from custom_data_view and reused through a view
 * holder kept in the row's tag. Each bind sets the pane's margins by position and loads the item's
 * cover asynchronously with a default drawable. A listener rounds each loaded bitmap's corners
 * before it is shown.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.AdverInfo;

import java.util.List;

/**
 * 水平方向的列表适配器，布局见custom_data_view.xml
 */
public class NessaryArrayAdapter extends ArrayAdapter<AdverInfo> {

    int LastPosition = -1;

    private LayoutInflater mInflater = null;
    /**
     * Computed once per adapter as a third of the screen width less 70dp; for example, a 1080px
     * screen where 70dp is 210px gives (1080 - 210) / 3 = 290.
     */
    int aivWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(70)) / 3;

    public NessaryArrayAdapter(Context context, List<AdverInfo> objects) {
        super(context, R.layout.custom_data_view, objects);
        // Fetched once from the context's system services and reused for every row inflated in
        // getView.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setLastPosition(int LastPosition) {
        this.LastPosition = LastPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A new row is inflated against the parent without attaching, so its layout params suit
        // the parent, and its holder is stored as the tag. A recycled row just reads that holder
        // back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_data_view, parent, false);
            holder = new Holder();
            holder.aiv = (AsyncImageView) convertView.findViewById(R.id.ivNessary);
            holder.llPane = (FrameLayout) convertView.findViewById(R.id.llPane);
            convertView.setTag(holder);
        } else {// 取缓存
            holder = (Holder) convertView.getTag();
        }

        // The cast requires llPane's parent in the layout to be a LinearLayout, or a
        // ClassCastException is thrown here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.llPane.getLayoutParams();

        // 第一项左右都留边距，其余只留右边距
        if (position == 0) {
            lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else {
            lp.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        }

        // Both branches set all four margins, so a recycled row that last showed position 0 loses
        // its left margin. Setting the params again applies the change.
        holder.llPane.setLayoutParams(lp);

        holder.aiv.setRemoveCacheOnDetachedFromWindow(false);
        holder.aiv.setAsyncCacheScaleImage(getItem(position).getCover(),
                R.drawable.layer_bg_cover_def_120);
        // A new listener is set on every bind. A null bitmap is passed on as null rather than
        // rounded.
        holder.aiv.setAsyncImageListener(new AsyncImageView.AsyncImageListener() {

            @Override
            public Bitmap onImageLocalBitmap(String imageUrl, Bitmap bitmap) {
                return bitmap == null ? null : ImageUtil.toRoundRectBitmap(bitmap);
            }
        });

        return convertView;
    }

    private static class Holder {
        public AsyncImageView aiv;
        public FrameLayout llPane;
    }
}
