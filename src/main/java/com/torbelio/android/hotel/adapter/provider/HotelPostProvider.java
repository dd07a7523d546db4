/*
 * Turns one post record into a grid tile. The constructor works out two tile sizes once from the
 * screen width, and convert runs on every bind of a recycled row. convert sizes the picture, picks
 * the group and media tags, and reloads the cover only when its URL changes. It also wires the
 * like controls, which send the user to login when logged out and otherwise change the item's like
 * count and flag before the post service records the like. setNumTextVisibility hides the count
 * when it is numeric and not above zero.
 */
package com.torbelio.android.hotel.adapter.provider;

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

public class HotelPostProvider extends BaseItemProvider<PostBase, BaseViewHolder> {
    private Activity mActivity;
    private RelativeLayout.LayoutParams paramSquare;
    private RelativeLayout.LayoutParams paramRectangle;

    private int viewType;

    private int padding_left_likeTv, padding_top_likeTv;

    private int POST_HEGIT_1;
    private int POST_HEGIT_2;


    public HotelPostProvider(Activity mActivity, int viewType) {
        this.mActivity = mActivity;
        // Width of one of two columns with three 5dp gaps. For example, on a 1080px screen where
        // dip2px(5) gives 15, this is (1080 - 45) / 2 = 517.
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - DensityUtil.dip2px(5) * 3) / 2;
        // Roughly a 3:4 portrait height, truncated to int: 517 * 1.3333 = 689.3 becomes 689.
        POST_HEGIT_2 = (int) (POST_HEGIT_1 * 1.3333);
        // These two param objects are built once and hold the tile sizes; each bound row gets its own params.
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
        paramRectangle = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_2);
        this.viewType = viewType;
        // Offsets the like count text from the heart icon inside the LikeButton.
        padding_left_likeTv = DensityUtil.dip2px(3);
        padding_top_likeTv = DensityUtil.dip2px(2);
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
    public void convert(BaseViewHolder holder, PostBase item, int position) {
        // A null item hides the whole row. The next line shows it again, because a recycled view
        // may have been hidden by an earlier null bind.
        if (item == null) {
            ViewUtil.goneView(holder.itemView);
            return;
        }
        ViewUtil.showView(holder.itemView);
        holder.addOnClickListener(R.id.fivPic);
        // Square posts get a width-by-width tile, and all others get the taller width-by-height
        // tile.
        if (item.isSquare()) {
            holder.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramSquare.width, paramSquare.height));
        } else {
            holder.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramRectangle.width, paramRectangle.height));
        }


        if (item.isGroup()) {
            holder.setText(R.id.tv_item_group, item.getGroup_name());
            // In every setGone call here, the flag is true in the branch that fills the view and
            // false where there is nothing to show.
            holder.setGone(R.id.tv_item_group, true);
        } else {
            holder.setGone(R.id.tv_item_group, false);
        }

        // The full-view tag wins over the video and voice tags, and only one tag view is shown at
        // a time. Video is checked before voice.
        if (item.isFullView()) {
            holder.getView(R.id.ivType2).setBackgroundResource(R.drawable.ic_tag_pic_3d);
            holder.setGone(R.id.ivType2, true);
            holder.setGone(R.id.ivType, false);
        } else {
            holder.setGone(R.id.ivType2, false);
            if (item.isVideo()) {
                holder.getView(R.id.ivType).setBackgroundResource(R.drawable.ic_tag_video);
                holder.setGone(R.id.ivType, true);
            } else if (item.hasVoice()) {
                holder.getView(R.id.ivType).setBackgroundResource(R.drawable.ic_tag_sound);
                holder.setGone(R.id.ivType, true);
            } else {
                holder.setGone(R.id.ivType, false);
            }
        }
        // The tag holds the last cover URL loaded into this image view. A rebind with the same
        // cover skips a new image request.
        Object tag = holder.getView(R.id.fivPic).getTag();
        if (!TextUtils.equals(item.getCover(), (String) tag)) {
            // Videos pass both the sub cover and the cover with both tile sizes. Other posts load
            // the cover with only the column width.
            if (item.isVideo()) {
                ((FrescoImage) holder.getView(R.id.fivPic)).setImageUri(item.getSub_cover(),
                        item.getCover(),
                        POST_HEGIT_1,
                        POST_HEGIT_2);
            } else {
                ((FrescoImage) holder.getView(R.id.fivPic)).setImageURI(item.getCover(), Integer.valueOf(POST_HEGIT_1));
            }
            holder.getView(R.id.fivPic).setTag(item.getCover());
        }

        holder.setText(R.id.tvTitle, item.getTitle());
        ((FrescoImage) holder.getView(R.id.ficAvatar)).setImageURI(item.getAvator());
        holder.setText(R.id.tvName, item.getUsername());
        LinearLayout llLike = holder.getView(R.id.llLike);
        LikeButton likeButton = holder.getView(R.id.qLike);
        likeButton.getNumTextView().setPadding(padding_left_likeTv, padding_top_likeTv, 0, 0);
        likeButton.getNumTextView().setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(mActivity, R.font.dinpro_bold), "custom dinpro_bold null"));
        // Row and button clicks share one path: logged-out users go to login, and logged-in users
        // get a forwarded click on the LikeButton, which toggles it and fires the listener below.
        llLike.setOnClickListener(v -> {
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
        // Normalizes the count before display, for example "-2" or "" becomes "0", and clears the
        // liked flag.
        if ((TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0) || TextUtil.isEmpty(item.getLikes())) {
            item.setLikes("0");
            item.setHas_liked(0);
        }
        likeButton.setEnabled(true);
        // Set again on each bind and closes over this item, so a recycled button updates the post
        // it now shows.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton, boolean isLikeFromUser) {
                likeButton.setSelected(true);
                likeButton.setLiked(true);
                likeButton.showGoodView();
                item.setHas_liked(1);
                if (TextUtil.isNumeric(item.getLikes())) {
                    // The count is raised locally before the request. Only exactly 1000 is
                    // shortened to "1k", so 1001 shows as "1001".
                    final int likes = item.getLikesInt() + 1;
                    item.setLikes(String.valueOf(likes));

                    if (likes == 1000) {
                        likeButton.setNumText("1k");
                    } else {
                        likeButton.setNumText(String.valueOf(likes));
                    }
                } else {
                    // A non-numeric count, for example one already shortened, is shown unchanged
                    // and not incremented.
                    likeButton.setNumText(item.getLikes());
                }
                setNumTextVisibility(item, likeButton);
                // Sends "1" for like and "0" for unlike, after the item and view are already
                // updated.
                QyHotelConfig.getPostService().postLike(mActivity, item.getId(), "1");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setSelected(false);
                likeButton.setLiked(false);
                item.setHas_liked(0);
                if (TextUtil.isNumeric(item.getLikes())) {
                    // Going from 1 to 0 makes setNumTextVisibility hide the count.
                    int likes = item.getLikesInt() - 1;
                    item.setLikes(String.valueOf(likes));
                    likeButton.setNumText(String.valueOf(likes));
                } else {
                    likeButton.setNumText(item.getLikes());
                }
                setNumTextVisibility(item, likeButton);
                QyHotelConfig.getPostService().postLike(mActivity, item.getId(), "0");
            }
        });
        if (item.isLiked()) {
            likeButton.setSelected(true);
            likeButton.setLiked(true);
        } else {
            likeButton.setSelected(false);
            likeButton.setLiked(false);
        }
        // Shows the stored count, which is "0" at least after the normalization above.
        likeButton.setNumText(item.getLikes());
        setNumTextVisibility(item, likeButton);

    }

    //如果like为0就不显示数字
    public void setNumTextVisibility(PostBase base, LikeButton likeButton) {
        // A non-numeric count stays visible. An empty count has already become "0" in convert.
        if (TextUtil.isNumeric(base.getLikes()) && base.getLikesInt() <= 0) {
            ViewUtil.goneView(likeButton.getNumTextView());
        } else
            ViewUtil.showView(likeButton.getNumTextView());
    }
}
