/*
 * Binds a two-column card for a post or an ad, sized from the screen width. One provider is built
 * per view type and serves that type for every card it binds. Type 3 gets a square image and every
 * other type a 3:4 upright one. Type 4 sets the ad info, ad mark and title flags to the ad layout,
 * while other types fill in the title, avatar and author name. The image view's tag keeps the last
 * cover loaded into it, so a rebind with the same cover skips the reload.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class PostAdProvider extends BaseItemProvider<PostItem, BaseViewHolder> {
    private int POST_HEGIT_1;
    private int POST_HEGIT_2;
    private Activity mActivity;
    private int viewType;

    // 方图
    private RelativeLayout.LayoutParams paramSquare;
    // 长方图
    private RelativeLayout.LayoutParams paramRectangle;


    public PostAdProvider(Activity activity, int viewType) {
        mActivity = activity;
        // Card width is the screen width less three 5dp gaps, halved. For example, a 1080px screen
        // where 5dp is 15px gives (1080 - 45) / 2 = 517 by integer division. The taller height is
        // then (int)(517 * 1.3333) = 689.
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - DensityUtil.dip2px(5.0F) * 3) / 2;
        POST_HEGIT_2 = (int) (POST_HEGIT_1 * 1.3333);
        // These params objects are templates; each card bound gets its own copy.
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
        paramRectangle = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_2);
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_post_ad;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem item, int position) {

        // A recycled row can still hold an earlier post, so a null item hides the row instead of
        // leaving that content visible.
        if (item == null) {
            ViewUtil.goneView(helper.itemView);
            return;
        }
        ViewUtil.showView(helper.itemView);
        //图片展示（视频则展示封面）
        if (viewType == 3) {
            helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramSquare));
        } else {
            helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramRectangle));
        }
        // TextUtils.equals treats two nulls as equal, so a null cover on a view that has never
        // loaded an image starts no load.
        String oldCover = (String) helper.getView(R.id.fivPic).getTag();
        if (!TextUtils.equals(item.getCover(), oldCover)) {
            // A video passes the avatar and cover together with both width and height; a plain
            // image passes only the cover and the width.
            if (item.isVideo())
                ((FrescoImageView) helper.getView(R.id.fivPic)).setImageUri(item.getAvator(), item.getCover(), POST_HEGIT_1, POST_HEGIT_2);
            else {
                ((FrescoImageView) helper.getView(R.id.fivPic)).setImageURI(item.getCover(), POST_HEGIT_1);
            }
            // The tag is set only after a load is started, so the next bind of the same cover
            // falls through the check above.
            helper.getView(R.id.fivPic).setTag(item.getCover());
        }

        if (viewType == 4) {
            //广告
            helper.setGone(R.id.rlAdInfo, false);
            helper.setGone(R.id.ivAdMark, true);
            helper.setGone(R.id.tvTitle, false);
        } else {
            //标题
            helper.setGone(R.id.tvTitle, true);
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setGone(R.id.rlAdInfo, true);
            helper.setGone(R.id.ivAdMark, false);
            //头像
            ((FrescoImageView) helper.getView(R.id.ficAvatar)).setImageURI(item.getAvator());
            //作者名
            helper.setText(R.id.tvName, item.getUsername());

        }
    }

}
