/*
 * Binds the body of a post detail item: rich-text content in an expandable text view, a tag badge,
 * the publish time and the source. init builds the view references, an expand listener that logs
 * analytics and toggles the time/source row, and a SimpleRichParser whose span-click callback
 * opens links, user profiles, or tag, country and city screens. convert stores the bound post in
 * mUgcDetail, which both callbacks read. It then refreshes the parser's rich items before parsing
 * the content, so spans resolve against the current post.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.view.expandabletextview.ExpandableTextView;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.event.GioJson;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.post.CommonDialogWebActivity;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailViewHolder;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.TagShowInfo;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.richtext.RichParserManager;
import com.torbelio.richtext.SimpleRichParser;

import java.net.URLDecoder;

public class DetailContentConverter extends BaseDetailConverter<UgcDetail, UgcDetailViewHolder> {

    private TextView                 mTvPublishTime;
    private TextView                 mTvSource;
    private LinearLayout             mLlTimeAndSource;
    private ExpandableTextView       mExpandableTextView;
    private RelativeLayout           mRlTag;
    private TextView                 mTvTag;
    private FrescoImageView          mIvTagArrow;
    private FrescoImageView          mIvTagPic;
    /**
     * Most recently bound post; the expand and span-click callbacks read this field rather than
     * capturing a post, so they act on whatever convert last stored.
     */
    private UgcDetail                mUgcDetail;
    /**
     * Holds the current post's rich items; setSsb replaces them before every parse.
     */
    private SimpleRichParser mSimpleRichParser;
    private RichParserManager        mRichParserManager;
    private Activity                 mActivity;


    public DetailContentConverter(Activity activity,UgcDetailViewHolder holder, View itemView) {
        super(holder, itemView);
        mActivity = activity;
    }

    @Override
    public void init(UgcDetailViewHolder holder, View itemView) {
        mTvPublishTime = itemView.findViewById(R.id.tvPublishTime);
        mTvSource = itemView.findViewById(R.id.tvSource);
        mLlTimeAndSource = itemView.findViewById(R.id.llTimeAndSource);
        mExpandableTextView = itemView.findViewById(R.id.tvDescription);
        mRlTag = itemView.findViewById(R.id.rlTag);
        // Tag child views are looked up inside rlTag rather than the whole item view.
        mTvTag = mRlTag.findViewById(R.id.tvTag);
        mIvTagArrow = mRlTag.findViewById(R.id.ivTagArrow);
        mIvTagPic = mRlTag.findViewById(R.id.ivTagPic);
        mExpandableTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpand(ExpandableTextView view, boolean onResume) {
                // Analytics are sent only when onResume is true, while the time/source row is
                // shown on every expand. contentType_var maps type "1", "2" and "3" to their
                // labels and any other value to an empty string.
                if (onResume) {
                    UmengAgent.onEvent(QaApplication.getContext(), "contentClickMore");
                    QyerAgent.onQyEvent("contentClickMore", new QyerAgent.QyEvent("postid", mUgcDetail.getId()));
                    QyHotelConfig.getHotelGio().onEvent(QaApplication.getContext(), "biuContentMoreClick_event",
                            new GioJson().putBiu(mUgcDetail.getTitle(), mUgcDetail.getId())
                                    .putUser(mUgcDetail.getUsername(), mUgcDetail.getUid())
                                    .put("contentType_var", "1".equals(mUgcDetail.getType()) ? "图文" : (
                                            "2".equals(mUgcDetail.getType()) ? "语音" : ("3".equals(mUgcDetail.getType()) ? "视频" : ""))).build());
                }
                ViewUtil.showView(mLlTimeAndSource);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                // Shrinking hides the time/source row again, so it is visible only while the text
                // is expanded.
                ViewUtil.goneView(mLlTimeAndSource);
            }
        });
        // Span-click callback. Links and users are handled first; other item types must belong to
        // the current post's rich items before a tag screen opens.
        mSimpleRichParser = new SimpleRichParser(((parser, richItemBean) -> {
            if (richItemBean == null) {
                return;
            }
            try {
                if (richItemBean.isLink()) {
                    // Link ids are URL-encoded and are decoded as UTF-8 before opening in the
                    // dialog web activity.
                    String url = URLDecoder.decode(richItemBean.getId(), "UTF-8");
                    CommonDialogWebActivity.startActivity(mActivity, url);
                } else if (richItemBean.isUser()) {
                    UserProfileActivity.startActivity(mActivity, richItemBean.getId());
                } else if (mUgcDetail == null || !mUgcDetail.getListRichItems().contains(richItemBean)){
                    UmengAgent.onException(mActivity, "UgcDetailAuthorDelegate rich parser error, id = " + richItemBean.getRichRuleFormat() + " postid = " + (mUgcDetail == null ? "" : mUgcDetail.getId()));
                    return;
                } else if (richItemBean.isTopic() || richItemBean.isHotel() || richItemBean.isLocation()){
                    // tagInfo may be null here; the country and city branches then cannot match.
                    TagInfo tagInfo = mUgcDetail.getTagInfoById(richItemBean.mId);
                    if (tagInfo != null) {
                        UmengAgent.onEvent(mActivity, "contentClickTag", tagInfo.getType());
                    }
                    QyerAgent.onQyEvent("clickHashTag", new QyerAgent.QyEvent("tagid", richItemBean.getId()), new
                            QyerAgent.QyEvent("type", "detail"), new QyerAgent.QyEvent("tagname", richItemBean.getContent()));
                    // Order of precedence: the tag's own jump link, then the country page, then
                    // the city page, and otherwise the generic tag page keyed by the span id.
                    if (UgcDetail.isShowTagLinkJump(tagInfo)){
                        ActivityUrlUtil2.startActivityByHttpUrl(mActivity, tagInfo.getS_jlink());
                    } else if (tagInfo != null && tagInfo.isCountry()) {
                        CountryDetailActivity.startActivity(mActivity, tagInfo.getCountry_id());
                    } else if (tagInfo != null && tagInfo.isCity()) {
                        CityDetailActivity.startActivity(mActivity, tagInfo.getCity_id());
                    } else {
                        TagDetailActivity.startActivity(mActivity, richItemBean.getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                UmengAgent.onException(mActivity, "UgcDetailAuthorDelegate rich parser error, id = " +
                        richItemBean.getRichRuleFormat() + " postid = " + (mUgcDetail == null ? "" : mUgcDetail.getId()) + "  message:" + e.getMessage());
            }

        }));
        mRichParserManager = new RichParserManager(mSimpleRichParser);
        holder.addOnClickListener(R.id.rlTag);
        holder.addOnClickListener(R.id.tvSource);
    }

    @Override
    public void convert(UgcDetail data, int position) {
        if (data == null) {
            return;
        }
        // Stored before setSsb because setSsb reads mUgcDetail for the ad-hidden check.
        mUgcDetail = data;
        setSsb(data);
        setTvTag(data);
        // An empty time string blanks the text but leaves the view visible.
        mTvPublishTime.setText(TextUtil.isNotEmpty(data.getTimestr()) ? "发布于" + data.getTimestr() : "");
        if (data.getSource() != null && data.getSource().isSourceValid()) {
            mTvSource.setText(QaTextSpanUtil.getUgcSourceSpannable(data.getSource()));
            ViewUtil.showView(mTvSource);
        } else {
            // The text is cleared as well as hidden, so a recycled view keeps no earlier source.
            mTvSource.setText("");
            ViewUtil.goneView(mTvSource);
        }
    }

    /********** @人和标签显示逻辑 **********/
    private void setSsb(UgcDetail data) {
        try {
            // The items must be set before parsing so that spans are built from this post's rich
            // items rather than the previous one's.
            mSimpleRichParser.setRichItems(data.getListRichItems());
            SpannableStringBuilder ssbDescription = mRichParserManager.parseStr2Spannable(mExpandableTextView.getContext(), data.getContent());
            if (mUgcDetail != null && mUgcDetail.isAdHidden()) {
                // The available width is the screen width minus 15dp on each side. Ad-hidden posts
                // use the longer overload with the extra arguments 1 and true.
                mExpandableTextView.updateForRecyclerView(ssbDescription, DeviceUtil.getScreenWidth() - DensityUtil.dip2px(15) - DensityUtil.dip2px(15), 1, true);
            } else {
                mExpandableTextView.updateForRecyclerView(ssbDescription, DeviceUtil.getScreenWidth() - DensityUtil.dip2px(15) - DensityUtil.dip2px(15));
            }
        } catch (Exception e) {
            // A parse failure is only reported, and the text view keeps whatever it showed before.
            UmengAgent.onException(mActivity, "UgcDetailAuthorDelegate rich parser error, id = " + data.getId() + ", " + e.getMessage());
        }

    }

    private void setTvTag(UgcDetail data) {
        // With no tag show info, the whole tag badge is gone.
        TagShowInfo tagShowInfo = data.findTagShowInfo();
        if (tagShowInfo != null) {
            mTvTag.setText(tagShowInfo.getText());
            // getColor takes a color resource id from tagShowInfo, not an ARGB value.
            mTvTag.setTextColor(QaApplication.getContext().getResources().getColor(tagShowInfo.getColor()));
            mIvTagPic.setImageURI(tagShowInfo.getDrawable());
            mIvTagArrow.setImageURI(tagShowInfo.getArrowDrawable());
            mRlTag.setBackground(QaApplication.getExResources().getDrawable(tagShowInfo.getBackground()));
            ViewUtil.showView(mRlTag);
        } else {
            ViewUtil.goneView(mRlTag);
        }
    }

    @Override
    public void onDetachedFormWindow() {

    }

}
