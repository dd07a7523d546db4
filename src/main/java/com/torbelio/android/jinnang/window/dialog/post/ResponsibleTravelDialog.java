/*
 * Shows a bottom sheet with an icon and a text block taken from a UgcExtraInfo. setRtInfo only
 * stores the data, and show applies it after super.show, so a later setRtInfo takes effect on the
 * next show.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcExtraInfo;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class ResponsibleTravelDialog extends JBottomSheetDialog {

    private FrescoImageView mIvTitle;
    private TextView mTvContent;
    private UgcExtraInfo mRtInfo;

    public ResponsibleTravelDialog(@NonNull Context context) {
        super(context);
    }

    public ResponsibleTravelDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View viewContent = inflateLayout(R.layout.view_ugc_rt_dialog);
        mIvTitle = viewContent.findViewById(R.id.ivTitle);
        mTvContent = (TextView) viewContent.findViewById(R.id.tvContent);
        setContentView(viewContent);
        // The sheet container is found only after setContentView and is made transparent.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        super.onCreate(savedInstanceState);

        // The window is anchored to the bottom after super.onCreate.
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
        }

    }

    public void setRtInfo(UgcExtraInfo rtInfo) {
        mRtInfo = rtInfo;
    }

    @Override
    public void show() {
        // super.show runs onCreate on first show, so the views are set before the stored info is
        // applied; with no info, the layout's defaults stay.
        super.show();
        if (mRtInfo != null) {
            if (mIvTitle != null) {
                mIvTitle.setImageURI(mRtInfo.getIcon());
            }

            if (mTvContent != null) {
                mTvContent.setText(mRtInfo.getContent());
            }
        }
    }
}
