/*
 * Fills the author header of a post row: avatar, avatar pendant, name, official badge, follow
 * button and level icons. init runs once per holder; it caches the views and registers four click
 * ids with the holder, so clicks reach the holder's adapter rather than this class. convert then
 * refreshes everything from the UgcDetail on each bind.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailViewHolder;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.IconListAutoChangeUtil;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class DetailAuthorConverter extends BaseDetailConverter<UgcDetail, UgcDetailViewHolder> {
    /**
     * Appended to the username when the post's isFromFz flag is set.
     */
    private final static String FROM_FZ = " 来自飞猪";
    private FrescoImageView mIvAuthor;
    private FrescoImageView ivAvatarPendant;
    private TextView mTvAuthorName;
    private TextView mTvFocus;
    private FrescoImageView mIvOfficial;
    private AutoChangeLineViewGroup mAutoVUserIdeDiv;

    public DetailAuthorConverter(UgcDetailViewHolder baseViewHolder, View itemView) {
        super(baseViewHolder, itemView);
    }


    @Override
    public void init(UgcDetailViewHolder baseViewHolder, View itemView) {
        mIvAuthor = itemView.findViewById(R.id.ivAuthor);
        ivAvatarPendant = itemView.findViewById(R.id.ivAvatarPendant);
        mTvAuthorName = itemView.findViewById(R.id.tvAuthorName);
        mTvFocus = itemView.findViewById(R.id.tvFocus);
        mIvOfficial = itemView.findViewById(R.id.ivOfficial);
        mAutoVUserIdeDiv = itemView.findViewById(R.id.autoVUserQFLevelDiv);

        // These ids are registered with the holder rather than given listeners here, so the owning
        // adapter handles the clicks.
        baseViewHolder.addOnClickListener(R.id.ivShare);
        baseViewHolder.addOnClickListener(R.id.ivAuthor);
        baseViewHolder.addOnClickListener(R.id.llAuthorNameDiv);
        baseViewHolder.addOnClickListener(R.id.tvFocus);
    }

    @Override
    public void convert(UgcDetail item, int position) {
        // On a null item the previous row's content is left in place.
        if (item == null) {
            return;
        }
        mIvAuthor.setImageURI(item.getAvator());
        ivAvatarPendant.setImageURI(item.getAvatar_pendant());
        mTvAuthorName.setText(item.isFromFz() ? item.getUsername() + FROM_FZ : item.getUsername());

        if (item.isOfficial()) {
            ViewUtil.showView(mIvOfficial);
            mIvOfficial.setImageURI(R.drawable.ic_isoffical);
        } else {
            ViewUtil.goneView(mIvOfficial);
        }

        // The button is shown first and then narrowed down. It is hidden for the logged-in user's
        // own posts and for isFromFz posts. Otherwise it stays visible only when the user is not
        // already following.
        ViewUtil.showView(mTvFocus);
        if ((QaApplication.getUserManager().isLogin() && QaApplication.getUserManager().getUserId().equals(item.getUid())) || item.isFromFz()) {
            ViewUtil.goneView(mTvFocus);
        } else {
            // For an existing follow, the followed text and colours are applied but the button is
            // still hidden. Only the "+关注" state ever stays on screen.
            if ("1".equals(item.getIsFollow())) {
                mTvFocus.setText("已关注");
                mTvFocus.setTextColor(QaApplication.getContext().getResources().getColor(R.color.black_trans60));
                mTvFocus.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
                ViewUtil.goneView(mTvFocus);
            } else {
                mTvFocus.setText("+关注");
                mTvFocus.setTextColor(QaApplication.getContext().getResources().getColor(R.color.black_trans90));
                mTvFocus.setBackgroundResource(R.drawable.shape_ugc_focus_bg);
                ViewUtil.showView(mTvFocus);
            }
        }
        // An empty or missing icon list hides the container, so a recycled row does not keep the
        // previous author's level icons.
        if (CollectionUtil.isNotEmpty(item.getLevel_icon_info())) {
            ViewUtil.showView(mAutoVUserIdeDiv);
            IconListAutoChangeUtil.invalidateAutoViewList(QaApplication.getContext(), mAutoVUserIdeDiv, item.getLevel_icon_info(), -2, null);
        } else {
            ViewUtil.goneView(mAutoVUserIdeDiv);
        }
    }

    @Override
    public void onDetachedFormWindow() {

    }
}
