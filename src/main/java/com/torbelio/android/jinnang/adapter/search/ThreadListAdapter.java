/*
 * Shows forum article rows. Each holder looks up its views once in initConvertView and forwards a
 * tap on the whole row, with its position, to the adapter's item click callback. On every bind it
 * sets the author name and a title whose bracketed prefix depends on the article type. It also
 * sets the focus and digest badges, the location, the avatar and cover photo, the formatted view
 * count and the reply text. Badge images come from two helpers: one picks by digest level, the
 * other by the home-focus and hot flags.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

@Deprecated
public class ThreadListAdapter extends ExAdapter<BbsPhotoArticleItem> {

    /**
     * Type codes compared with getType() in the bind switch; any other value takes the default
     * branch.
     */
    private static final String TYPE_COMPANY = "3";
    private static final String TYPE_TRANSFER = "4";
    private static final String TYPE_DISCUSS = "6";
    String hotKey = "!_tag#qyer@HOT";
    String bestKey = "!_tag#qyer@BEST";
    String topKey = "!_tag#qyer@TOP";
    Activity mActivity;

    public ThreadListAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DataHolder();
    }

    class DataHolder extends ExViewHolderBase {

        TextView viewLocation;
        FrescoImageView aivArticlePhoto;
        FrescoImageView aivUserPhoto;
        TextView tvUserName;
        TextView tvArticleTitle;
        TextView tvPublishTime;
        TextView tvLike;
        TextView tvReply;
        ImageView viewFocus;
        ImageView viewTags;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_all_article;
        }

        @Override
        public void initConvertView(View convertView) {
            aivArticlePhoto = convertView.findViewById(R.id.fiv_feed_photo);
            aivUserPhoto = convertView.findViewById(R.id.fiv_user_photo);
            tvUserName = convertView.findViewById(R.id.tv_user_name);
            tvArticleTitle = convertView.findViewById(R.id.tv_title);
            tvPublishTime = convertView.findViewById(R.id.tv_time);
            tvLike = convertView.findViewById(R.id.tv_like);
            tvReply = convertView.findViewById(R.id.tv_reply);
            viewLocation = convertView.findViewById(R.id.viewLocation);
            viewFocus = convertView.findViewById(R.id.viewFocus);
            viewTags = convertView.findViewById(R.id.viewTags);

            // One listener per recycled row view; it reads mPosition when tapped, so the callback
            // gets the position from the row's latest bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            BbsPhotoArticleItem dataEntity = getItem(mPosition);
            // getType() must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (dataEntity.getType()) {
                case TYPE_COMPANY:
                    //结伴
                    tvUserName.setText(dataEntity.getUsername());
                    tvArticleTitle.setText("【结伴】" + dataEntity.getTitle());
                    break;
                case TYPE_TRANSFER:
                    //转让
                    tvUserName.setText(dataEntity.getUsername());
                    tvArticleTitle.setText("【转让】" + dataEntity.getTitle());
                    break;
                case TYPE_DISCUSS:
                    //讨论
                    tvUserName.setText(dataEntity.getUsername());
                    tvArticleTitle.setText("【讨论】" + dataEntity.getTitle());
                    break;
                default:
                    tvUserName.setText(dataEntity.getUsername());
                    // Articles of other types still get the company prefix when their fid is "2".
                    // Otherwise the title is shown without a prefix.
                    tvArticleTitle.setText(("2".equals(dataEntity.getFid()) ? "【结伴】" : "") + dataEntity.getTitle());
                    break;
            }
            //推荐
            if (dataEntity.isHomeFocus() || dataEntity.isHotArticle()) {
                viewFocus.setVisibility(View.VISIBLE);
                viewFocus.setBackgroundResource(getFocusRes(dataEntity));
            } else {
                viewFocus.setVisibility(View.GONE);
            }
            //标签部分
            viewTags.setBackgroundResource(getFocusRes(dataEntity));
            // The tag view is visible only for digest articles; its image is set below from the
            // digest level.
            if (dataEntity.isDigest()) {
                viewTags.setVisibility(View.VISIBLE);
            } else {
                viewTags.setVisibility(View.GONE);
            }
            viewTags.setBackgroundResource(getBestDrawableResId(dataEntity));
            // The location line is hidden when the formatted city text is empty, and shown
            // otherwise.
            viewLocation.setVisibility(TextUtil.isNotEmpty(dataEntity.getCity_format()) ? View.VISIBLE : View.GONE);
            viewLocation.setText(dataEntity.getCity_format());
            aivUserPhoto.setImageURI(dataEntity.getAvatar());
            aivArticlePhoto.setImageURI(dataEntity.getPhoto());
            // Shows the article's view count after formatting by QaTextUtil.formatNum.
            tvLike.setText(QaTextUtil.formatNum(dataEntity.getViews()));
            tvReply.setText(dataEntity.getReplys());

        }
    }

    /**
     * Levels 1 to 3 map to numbered badges, and any other level, including 0, uses the plain
     * badge. For example, level 2 gives ic_bbs_article_best2.
     */
    private int getBestDrawableResId(BbsPhotoArticleItem dataEntity) {
        switch (dataEntity.getDigest_level()) {
            case 1:
                return R.drawable.ic_bbs_article_best1;
            case 2:
                return R.drawable.ic_bbs_article_best2;
            case 3:
                return R.drawable.ic_bbs_article_best3;
            default:
                return R.drawable.ic_bbs_article_best;
        }
    }

    /**
     * Home focus wins over hot. When neither flag is set it returns 0, and
     * setBackgroundResource(0) removes the background.
     */
    private int getFocusRes(BbsPhotoArticleItem dataEntity) {
        if (dataEntity.isHomeFocus()) {
            return R.drawable.ic_user_profile_article_home_focus;
        } else if (dataEntity.isHotArticle()) {
            return R.drawable.ic_bbs_article_best;
        } else {
            return 0;
        }

    }
}
