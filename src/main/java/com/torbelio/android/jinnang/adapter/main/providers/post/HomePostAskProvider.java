/*
 * Binds a question post into a feed card with a square picture, title, author avatar and name, and
 * a count label, for view type 37.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HomePostAskProvider extends BaseItemProvider<PostItem, BaseViewHolder> {


    private Activity mActivity;
    private int POST_HEGIT_1;
    private RelativeLayout.LayoutParams paramSquare;

    public HomePostAskProvider(Activity activity) {
        this.mActivity = activity;
        // This is the width of one of two columns with three 5dp gaps. Example: on a 1080px screen
        // at 3x density, (1080 - 15*3) / 2 = 517px, because integer division drops the half.
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - DensityUtil.dip2px(5) * 3) / 2;
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
    }

    @Override
    public int viewType() {
        return 37;
    }

    @Override
    public int layout() {
        return R.layout.item_post_ask;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem item, int position) {
        if (item == null) {
            ViewUtil.goneView(helper.itemView);
            return;
        }
        ViewUtil.showView(helper.itemView);

        // Each bind gives the view a fresh copy of the square params, so views never share one
        // mutable LayoutParams instance.
        helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramSquare));

        helper.setText(R.id.tvTitle, item.getTitle());
        ((FrescoImageView) helper.getView(R.id.ficAvatar)).setImageURI(item.getAvator());
        helper.setText(R.id.tvName, item.getUsername());
        // The count label is filled from the likes field.
        helper.setText(R.id.tvReplyConut, item.getLikes());
    }
}
