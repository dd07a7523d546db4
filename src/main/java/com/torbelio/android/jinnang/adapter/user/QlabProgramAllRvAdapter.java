/*
 * Turns each program entry into a banner row: a background image, the title text and a divider.
 * When a title is present the image gets a dark overlay. The image is as wide as the screen minus
 * 30dp, and its height is that width divided by 3.5. The divider's minimum height is set to 13dp
 * on every bind.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.QyerLabProgramList;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class QlabProgramAllRvAdapter extends BaseRvAdapter<QyerLabProgramList.Program, BaseViewHolder>{

    /**
     * Image width in pixels. It is computed once in the constructor from the screen width minus
     * 30dp, so every row uses the same width.
     */
    int             width;

    public QlabProgramAllRvAdapter(){
        super(R.layout.item_main_deal_sales_choice);
        width = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(30f);
    }

    @Override
    protected void convert(BaseViewHolder holder, QyerLabProgramList.Program data) {
        FrescoImageView sdvImg = holder.getView(R.id.sdvImg);
        GenericDraweeHierarchy hierarchy = sdvImg.getHierarchy();
        if(TextUtil.isNotEmpty(data.getTitle())){//大标题
            // A title gets a translucent black overlay on the image.
            hierarchy.setOverlayImage(sdvImg.getResources().getDrawable(R.color.black_trans30));
        }else{
            // The overlay is set on both branches because the hierarchy stays with a recycled
            // view, so a row without a title would otherwise keep the previous row's overlay.
            hierarchy.setOverlayImage(null);
        }
        sdvImg.setHierarchy(hierarchy);

        String bgImgUrl = data.getBackground();
        if(TextUtil.isNotEmpty(bgImgUrl)){
            // The height keeps a 3.5:1 ratio. For example, a width of 1050px gives 300.0, and the
            // cast truncates it to 300.
            double height = width/3.5;
            sdvImg.resize(bgImgUrl, width, (int)height);
        }else{
            // Dropping the controller stops a recycled row from still showing the previous entry's
            // background.
            sdvImg.setController(null);
        }

        ((TextView)holder.getView(R.id.tvTitle)).setText(data.getTitle());
        View viewSplit = holder.getView(R.id.viewSplit);
        viewSplit.setMinimumHeight(DensityUtil.dip2px( 13));
    }
}
