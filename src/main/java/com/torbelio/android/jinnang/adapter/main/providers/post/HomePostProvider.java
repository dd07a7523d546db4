/*
 * Binds a feed post into a two-column card. It sizes the picture as a square or a taller rectangle
 * from the item's flag, shows group, media-type and hate-overlay markers, loads the cover only
 * when it changed, and wires up a like button. Both constructors precompute the card sizes from
 * the screen width, and the four-argument one also stores a topic id and name that the like
 * analytics add. The like and unlike handlers edit the item's count and liked flag in place,
 * refresh the count label through setNumTextVisibility, and send the change through UgcLikeUtils.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.guide.GuideOpenPushActivity;
import com.torbelio.android.jinnang.activity.guide.OpenPushType;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.utils.UgcLikeUtils;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

public class HomePostProvider extends BaseItemProvider<PostItem, BaseViewHolder> {


    /**
     * This is the card width for two columns with three 5dp gaps, and it is also the height of a
     * square card.
     */
    public int POST_HEGIT_1;
    /**
     * The tall card's height is about 4/3 of the width. Example: 517 * 1.3333 truncates to 689.
     */
    public int POST_HEGIT_2;

    private RelativeLayout.LayoutParams paramSquare;
    private RelativeLayout.LayoutParams paramRectangle;
    private Activity mActivity;
    /**
     * The caller supplies this, so one class can serve several feed view types.
     */
    private int viewType;

    /**
     * This stays null unless the four-argument constructor sets it. When it is non-empty, like
     * events also carry the topic id and name.
     */
    private String tagid;
    private String tagName;

    /**
     * 点赞数字的左内边距
     */
    private int padding_left_likeTv = DensityUtil.dip2px(3);
    /**
     * 点赞数字的上内边距
     */
    private int padding_top_likeTv = DensityUtil.dip2px(2);


    public HomePostProvider(Activity activity, int viewType) {
        this.mActivity = activity;
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - DensityUtil.dip2px(5) * 3) / 2;
        POST_HEGIT_2 = (int) (POST_HEGIT_1 * 1.3333);
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
        paramRectangle = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_2);
        this.viewType = viewType;
    }

    /**
     * Uses the same sizing as the two-argument constructor and also stores the topic id and name
     * for analytics.
     */
    public HomePostProvider(Activity activity, int viewType, String tagid, String tagName) {
        this.mActivity = activity;
        POST_HEGIT_1 = (DimenCons.SCREEN_WIDTH - DensityUtil.dip2px(5) * 3) / 2;
        POST_HEGIT_2 = (int) (POST_HEGIT_1 * 1.3333);
        paramSquare = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_1);
        paramRectangle = new RelativeLayout.LayoutParams(POST_HEGIT_1, POST_HEGIT_2);
        this.viewType = viewType;
        this.tagid = tagid;
        this.tagName = tagName;
    }


    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_post_feed_one;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem item, int position) {
        // A null item hides the card instead of binding it.
        if (item == null) {
            ViewUtil.goneView(helper.itemView);
            return;
        }
        ViewUtil.showView(helper.itemView);

        // Taps and long taps on the picture go to the adapter's child listeners, which decide what
        // happens.
        helper.addOnClickListener(R.id.fivPic);
        helper.addOnLongClickListener(R.id.fivPic);

        if (item.isHate()) {
            showHateTips(helper, true);
        } else {
            showHateTips(helper, false);
        }
        // The hate overlay gets the same size as the picture so it covers it exactly, and each
        // view receives its own copy of the params.
        if (item.isSquare()) {
            helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramSquare));
            helper.getView(R.id.flHate).setLayoutParams(new RelativeLayout.LayoutParams(paramSquare));
        } else {
            helper.getView(R.id.fivPic).setLayoutParams(new RelativeLayout.LayoutParams(paramRectangle));
            helper.getView(R.id.flHate).setLayoutParams(new RelativeLayout.LayoutParams(paramRectangle));
        }

        if (item.isGroup()) {
            // The group label is shown only for group posts and is hidden otherwise.
            helper.setText(R.id.tv_item_group, item.getGroup_name());
            helper.setGone(R.id.tv_item_group, true);
        } else {
            helper.setGone(R.id.tv_item_group, false);
        }

        // The full-view 3D badge takes precedence and hides the ordinary badge. Otherwise video
        // wins over voice, and a post with neither leaves the badge hidden.
        if (item.isFullView()) {
            helper.getView(R.id.ivType2).setBackgroundResource(R.drawable.ic_tag_pic_3d);
            helper.setGone(R.id.ivType2, true);
            helper.setGone(R.id.ivType, false);
        } else {
            helper.setGone(R.id.ivType2, false);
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


        String oldUri = (String) helper.getView(R.id.fivPic).getTag();
        // 此处需判断已经加载过的图片(在快速滑动的时候)不再加载,不会自动判断，因为使用了setImageUri方法
        if (!TextUtils.equals(item.getCover(), oldUri)) {
            // Video posts pass both the sub cover and the cover, together with the card width and
            // the tall height. Other posts load only the cover, at the card width.
            if (item.isVideo()) {
                ((FrescoImageView) helper.getView(R.id.fivPic)).setImageUri(item.getSub_cover(),
                        item.getCover(),
                        POST_HEGIT_1,
                        POST_HEGIT_2);
            } else {
                ((FrescoImageView) helper.getView(R.id.fivPic)).setImageURI(item.getCover(),
                        POST_HEGIT_1);
            }

            // The tag is written only after a load has started, so the comparison above checks
            // against what this recycled view actually shows.
            helper.getView(R.id.fivPic).setTag(item.getCover());
        }
        helper.setText(R.id.tvTitle, item.getTitle());
        ((FrescoImageView) helper.getView(R.id.ficAvatar)).setImageURI(item.getAvator());
        helper.setText(R.id.tvName, item.getUsername());


        LinearLayout llLike = helper.getView(R.id.llLike);
        final LikeButton likeButton = helper.getView(R.id.qLike);

        likeButton.getNumTextView().setPadding(padding_left_likeTv, padding_top_likeTv, 0, 0);


        // The like row and the button follow the same rule. A logged-out tap opens the login
        // screen, and a logged-in tap is handed to the button's own onClick.
        llLike.setOnClickListener(view -> {
            if (!QaApplication.getUserManager().isLogin()) {
                LoginActivity.startActivity(mActivity);
                return;
            }
            likeButton.onClick(likeButton);
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果没有登录，调到登录页面
                if (!QaApplication.getUserManager().isLogin()) {
                    LoginActivity.startActivity(mActivity);
                    return;
                }
                likeButton.onClick(likeButton);
            }
        });

        //数量不大于0或为空时，设置为0
        if ((TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0) || TextUtil.isEmpty(item.getLikes())) {
            item.setLikes("0");
            // Example: a likes value of "-2" or "" becomes "0", and has_liked is set to 0.
            item.setHas_liked(0);
        }

        likeButton.setEnabled(true);
        // A fresh listener is installed on every bind, so the handlers capture this item and
        // position. They change the item in place, so the new count is still there when the card
        // is rebound.
        likeButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton likeButton, boolean lastStatus) {
                // 点赞计入友盟
                UmengAgent.onEvent(mActivity, "feedClickLike");
                //有话题时，统计中带上话题信息
                if (TextUtils.isEmpty(tagid)) {
                    // Without a topic, the event carries only pos, postid and reco_id.
                    QyerAgent.onQyEvent("feedClickLike",
                            new QyerAgent.QyEvent("pos", position),
                            new QyerAgent.QyEvent("postid", item.getId()),
                            new QyerAgent.QyEvent("reco_id", item.getReco_id()));
                } else {
                    QyerAgent.onQyEvent("feedClickLike",
                            new QyerAgent.QyEvent("tagid", tagid),
                            new QyerAgent.QyEvent("tagname", tagName),
                            new QyerAgent.QyEvent("pos", position),
                            new QyerAgent.QyEvent("postid", item.getId()),
                            new QyerAgent.QyEvent("reco_id", item.getReco_id()));
                }

                //设置成选中状态
                likeButton.setSelected(true);
                likeButton.setLiked(true);
                likeButton.showGoodView();
                item.setHas_liked(1);

                //点赞数为数字时，加1
                if (TextUtil.isNumeric(item.getLikes())) {
                    // Example: "999" becomes 1000 and shows "1k". Any other result, including
                    // 1001, is shown as the raw number.
                    int count = item.getLikesInt() + 1;
                    item.setLikes(String.valueOf(count));
                    if (count == 1000) {
                        likeButton.getNumTextView().setText(QaTextSpanUtil.getUserFontNum(mActivity, "1k", 12));
                    } else {
                        likeButton.getNumTextView().setText(QaTextSpanUtil.getUserFontNum(mActivity, String.valueOf(count), 12));
                    }

                } else {
                    //点赞数不是数字时，原样显示
                    likeButton.getNumTextView().setText(QaTextSpanUtil.getUserFontNum(mActivity, item.getLikes(), 12));
                }

                // A count that rises from 0 to 1 makes the label visible again.
                setNumTextVisibility(item, likeButton);

                //发送点赞
                UgcLikeUtils.executeLikeButtonRefresh(item.getId(), "1");

                // Every like also opens the push guide screen with the FIRST_SUPPORT type.
                GuideOpenPushActivity.startActivity(mActivity, OpenPushType.FIRST_SUPPORT);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                //设置成未选中状态
                likeButton.setSelected(false);
                likeButton.setLiked(false);
                item.setHas_liked(0);


                //点赞数为数字时，减1
                if (TextUtil.isNumeric(item.getLikes())) {
                    // This path has no lower bound and no 1k case. Example: "1" becomes "0", which
                    // setNumTextVisibility then hides.
                    int count = item.getLikesInt() - 1;
                    item.setLikes(String.valueOf(count));
                    likeButton.getNumTextView().setText(QaTextSpanUtil.getUserFontNum(mActivity, String.valueOf(count), 12));
                } else {
                    //点赞数不是数字时，原样显示
                    likeButton.getNumTextView().setText(QaTextSpanUtil.getUserFontNum(mActivity, item.getLikes(), 12));
                }

                //更新点赞数的显示
                setNumTextVisibility(item, likeButton);

                //发送取消点赞
                UgcLikeUtils.executeLikeButtonRefresh(item.getId(), "0");
            }
        });

        // The button is synced to the item's stored state after the listener is installed, and the
        // count is redrawn, so a recycled view stops showing the previous post's state.
        if (item.isLiked()) {
            likeButton.setSelected(true);
            likeButton.setLiked(true);
        } else {
            likeButton.setSelected(false);
            likeButton.setLiked(false);
        }
        likeButton.getNumTextView().setText(QaTextSpanUtil.getUserFontNum(mActivity, item.getLikes(), 12));

        setNumTextVisibility(item, likeButton);

    }

    /**
     * The count is hidden only when it is numeric and at most zero, so "0" is hidden while a
     * non-numeric count stays visible.
     */
    public void setNumTextVisibility(PostItem item, LikeButton likeButton) {
        if ((TextUtil.isNumeric(item.getLikes()) && item.getLikesInt() <= 0)) {
            ViewUtil.goneView(likeButton.getNumTextView());
        } else {
            ViewUtil.showView(likeButton.getNumTextView());
        }
    }


    /**
     * When isHate is true, shows the overlay, registers clicks on both hate views and stores the
     * adapter position as a string in ivHate's tag. Otherwise it hides the overlay and sets that
     * tag to an empty string.
     */
    public void showHateTips(BaseViewHolder helper, boolean isHate) {
        String oldUri = (String) helper.getView(R.id.ivHate).getTag();
        if (isHate) {
            helper.setGone(R.id.flHate, true);
            helper.addOnClickListener(R.id.ivHate);
            helper.addOnClickListener(R.id.flHate);
            helper.getView(R.id.ivHate).setTag(String.valueOf(helper.getAdapterPosition()));
        } else {
            helper.setGone(R.id.flHate, false);
            helper.getView(R.id.ivHate).setTag("");
        }
    }

}
