/*
 * Binds a PostBase into a card of a two-column feed: it sizes the cover square or taller, picks
 * the group, 3D, video or voice badges, loads the cover, and fills in the title, avatar and name.
 * It also wires up a like control. The sizes and layout-param templates are computed once in the
 * constructor and shared by every bind. A like needs login; it then updates the item's count and
 * the button locally and calls postLike with "1" or "0".
 */
package com.torbelio.android.hotel.adapter.biu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.post.PostBase;

import java.util.Objects;

public class HotelTagPostProvider extends BaseItemProvider<PostBase, BaseViewHolder> {

    private Activity mActivity;
    private int POST_HEGIT_1;
    private int POST_HEGIT_2;
    private RelativeLayout.LayoutParams paramSquare;
    private RelativeLayout.LayoutParams paramRectangle;
    private int viewType;
    private int padding_left_likeTv;
    private int padding_top_likeTv;

    public HotelTagPostProvider(Activity mActivity, int viewType) {
        this.mActivity = mActivity;
        // Two columns with three 10dp gaps: if dip2px(10) gives 30 on a 1080px screen,
        // POST_HEGIT_1 is (1080-90)/2 = 495, and POST_HEGIT_2 is 495*1.3333 truncated to 659.
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - DensityUtil.dip2px(10) * 3) / 2;
        POST_HEGIT_2 = (int) (POST_HEGIT_1 * 1.3333);
        // These LayoutParams objects are templates; each card bound gets its own copy.
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
        paramRectangle = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_2);
        this.viewType = viewType;
        padding_left_likeTv = DensityUtil.dip2px(2);
        padding_top_likeTv = DensityUtil.dip2px(5);

    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.qh_item_post_base;
    }

    @Override
    public void convert(BaseViewHolder helper, PostBase item, int position) {
        // A null item hides the row instead of binding it; the showView call below undoes that
        // when the holder is reused for a real item.
        if (item == null) {
            ViewUtil.goneView(helper.itemView);
            return;
        }
        ViewUtil.showView(helper.itemView);
        helper.addOnClickListener(R.id.fivPic);
        //封面处理
        if (item.isSquare()) {
            helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramSquare));
        } else {
            helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramRectangle));
        }

        //组图处理
        if (item.isGroup()) {
            helper.setText(R.id.tv_item_group, item.getGroup_name());
            helper.setGone(R.id.tv_item_group, true);
        } else {
            helper.setGone(R.id.tv_item_group, false);
        }
        //3D全景设置
        if (item.isFullView()) {
            helper.getView(R.id.ivType2).setBackgroundResource(R.drawable.ic_tag_pic_3d);
            helper.setGone(R.id.ivType2, true);
            helper.setGone(R.id.ivType, false);
        } else {
            //隐藏3D图
            helper.setGone(R.id.ivType2, false);
            //视频处理
            if (item.isVideo()) {
                helper.getView(R.id.ivType).setBackgroundResource(R.drawable.ic_tag_video);
                helper.setGone(R.id.ivType, true);
            } else if (item.hasVoice()) {
                helper.getView(R.id.ivType).setBackgroundResource(R.drawable.ic_tag_sound);
                helper.setGone(R.id.ivType, true);
            } else {
                helper.setGone(R.id.ivType, false);
            }
        }
        //图片处理
        String tag = (String) helper.getView(R.id.fivPic).getTag();
        // The cover URL is kept as the image view's tag, so rebinding a holder with the same cover
        // skips reloading the image; the tag is written only after the load call.
        if (!TextUtils.equals(item.getCover(), tag)) {
            if (item.isVideo()) {//如果是视频采用视频首帧
                ((FrescoImage) helper.getView(R.id.fivPic)).setImageUri(item.getSub_cover(), item.getCover(), POST_HEGIT_1, POST_HEGIT_2);
            } else {
                ((FrescoImage) helper.getView(R.id.fivPic)).setImageURI(item.getCover(), POST_HEGIT_1);
            }
            helper.getView(R.id.fivPic).setTag(item.getCover());
        }
        //标题
        helper.setText(R.id.tvTitle, item.getTitle());
        //头像
        ((FrescoImage) helper.getView(R.id.ficAvatar)).setImageURI(item.getAvator());
        //用户名
        helper.setText(R.id.tvName, item.getUsername());

        LinearLayout view = (LinearLayout) helper.getView(R.id.llLike);
        LikeButton likeButton = (LikeButton) helper.getView(R.id.qLike);
        // Padding and typeface are applied on every bind; requireNonNull throws with the given
        // message if getFont returns null.
        likeButton.getNumTextView().setPadding(padding_left_likeTv, padding_top_likeTv, 0, 0);
        likeButton.getNumTextView().setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(this.mActivity, R.font.dinpro_bold), "custom dinpro_bold null"));

        //点赞点击，未登录时跳转登录
        view.setOnClickListener(v -> {
            // The row and the button both send a logged-out user to login instead of liking, and
            // both pass a logged-in tap to likeButton.onClick, so tapping either acts the same.
            // The listeners are set again on every bind so that they capture the current item.
            if (!QyHotelConfig.getLoginService().isLogin()) {
                QyHotelConfig.getLoginService().startLoginActivity(mActivity);
            } else {
                likeButton.onClick(likeButton);
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QyHotelConfig.getLoginService().isLogin()) {
                    QyHotelConfig.getLoginService().startLoginActivity(mActivity);
                } else {
                    likeButton.onClick(likeButton);
                }
            }
        });
        //点赞数为空或不大于0时重置
        if ((TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0) || TextUtil.isEmpty(item.getLikes())) {
            // Normalises the count before it is shown: an empty value, or a numeric value of 0 or
            // less, becomes "0" and clears has_liked, so "-3" becomes "0". A non-empty non-numeric
            // value is kept as it is.
            item.setLikes("0");
            item.setHas_liked(0);
        }
        likeButton.setEnabled(true);
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton, boolean isUser) {
                likeButton.setSelected(true);
                likeButton.setLiked(true);
                likeButton.showGoodView();
                item.setHas_liked(1);
                // A numeric count rises by one and is written back to the item. Only exactly 1000
                // is shown as "1k", so 999 becomes "1k" but 1000 becomes "1001". A non-numeric
                // count is shown again unchanged.
                if (TextUtil.isNumeric(item.getLikes())) {
                    int num = item.getLikesInt();
                    num++;
                    item.setLikes(String.valueOf(num));
                    if (num == 1000) {
                        likeButton.setNumText("1k");
                    } else {
                        likeButton.setNumText(String.valueOf(num));
                    }
                } else {
                    likeButton.setNumText(item.getLikes());
                }
                setNumTextVisibility(item, likeButton);
                //点赞post接口
                QyHotelConfig.getPostService().postLike(mActivity, item.getId(), "1");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setSelected(false);
                likeButton.setLiked(false);
                item.setHas_liked(0);
                // The count is decremented, and setNumTextVisibility hides it once it reaches 0 or
                // below, so going from 1 to 0 hides the number.
                if (TextUtil.isNumeric(item.getLikes())) {
                    int num = item.getLikesInt();
                    num--;
                    item.setLikes(String.valueOf(num));
                    likeButton.setNumText(String.valueOf(num));
                } else {
                    likeButton.setNumText(item.getLikes());
                }

                setNumTextVisibility(item, likeButton);
                //点赞post接口
                QyHotelConfig.getPostService().postLike(mActivity, item.getId(), "0");
            }
        });

        //更新点赞状态
        if (item.isLiked()) {
            // The like state comes from item.isLiked after the listener is attached, and the count
            // text is reset from the item so a reused holder shows this post's numbers.
            likeButton.setSelected(true);
            likeButton.setLiked(true);
        } else {
            likeButton.setSelected(false);
            likeButton.setLiked(false);
        }
        likeButton.setNumText(item.getLikes());
        setNumTextVisibility(item, likeButton);
    }

    /**
     * Hides the count only when it is numeric and 0 or less; any non-numeric text stays visible.
     */
    public void setNumTextVisibility(PostBase item, LikeButton likeButton) {
        if ((TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0)) {
            ViewUtil.goneView(likeButton.getNumTextView());
        } else {
            ViewUtil.showView(likeButton.getNumTextView());
        }
    }
}
