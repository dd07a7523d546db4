package com.torbelio.android.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torbelio.android.hotel.R;

/**
 * A pop-up of one ad picture: a tap on the picture does the ad's action and closes it, the close button only closes it.
 */
public class QaAdImageDialog extends Dialog {

    public QaAdImageDialog(Context context, String cover, final View.OnClickListener onAdClick) {
        super(context);
        setContentView(R.layout.qh_dialog_ad_image);
        ImageView ivAd = findViewById(R.id.ivAd);
        Glide.with(context).load(cover).into(ivAd);
        ivAd.setOnClickListener(v -> {
            dismiss();
            onAdClick.onClick(v);
        });
        findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
    }
}
