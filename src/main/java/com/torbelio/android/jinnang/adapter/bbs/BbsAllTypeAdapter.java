/*
 * Shows posts from every forum as list rows. Each holder loads the avatar and up to three photos,
 * builds the title with badge icons for digest, top and hot posts, and hides the read count for
 * forum type 92. Row taps go to the adapter's item click listener.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BBS所有版块Adapter
 */
public class BbsAllTypeAdapter extends ExAdapter<BbsPhotoArticleItem> {
  /**
   * Needed to build the ImageSpan badges in the title.
   */
  Context context;

  public BbsAllTypeAdapter(Context context) {
    this.context = context;
  }

  @Override
  protected ExViewHolder getViewHolder(int position) {
    return new ViewHolder();
  }

  class ViewHolder extends ExViewHolderBase {
    @BindView(R.id.aiv_user_photo)
    FrescoImageView aivUserPhoto;
    @BindView(R.id.tv_user_name)
    TextView        tvUserName;
    @BindView(R.id.tv_article_title)
    TextView        tvArticleTitle;
    @BindView(R.id.aiv_article_photo1)
    FrescoImageView aivArticlePhoto1;
    @BindView(R.id.aiv_article_photo2)
    FrescoImageView aivArticlePhoto2;
    @BindView(R.id.aiv_article_photo3)
    FrescoImageView aivArticlePhoto3;
    @BindView(R.id.hsv_photo)
    LinearLayout    hsvPhoto;
    @BindView(R.id.tv_bbs_read)
    TextView        tvBbsRead;
    @BindView(R.id.tv_publish_time)
    TextView        tvPublishTime;
    @BindView(R.id.tv_reply)
    TextView        tvReply;
    @BindView(R.id.ll_item)
    LinearLayout    llItem;
    private BbsPhotoArticleItem item;

    @Override
    public int getConvertViewRid() {
      return R.layout.item_bbs_photo_article;
    }

    @Override
    public void initConvertView(View view) {
      ButterKnife.bind(this, view);
    }

    @Override
    public void invalidateConvertView() {
      item = BbsAllTypeAdapter.this.getItem(mPosition);

      loadImage(aivUserPhoto, item.getAvatar());

      tvUserName.setText(item.getUsername());
      tvArticleTitle.setText(getFormatTitle());
      // Type 92 posts hide the read count; every other type shows and refills it, since a recycled
      // row may have had it hidden.
      if (item.getForum_type() != 92) {
        tvBbsRead.setText(item.getViews() + "人浏览");
        ViewUtil.showView(tvBbsRead);
      } else {
        ViewUtil.hideView(tvBbsRead);
      }
      // lastpost is in seconds; the 1000L factor makes the product a long, so large second counts
      // are not cut to int range before formatting.
      tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getLastpost() * 1000L));
      tvReply.setText(String.valueOf(item.getReplys()));
      appendArticlePicture(item.getPhotoarr());
      // These tags let code outside the holder read the post from the row and the user id from the
      // avatar.
      llItem.setTag(item);
      aivUserPhoto.setTag(item.getUser_id());
    }

    private void appendArticlePicture(List<String> photoArr) {
      // An empty list removes the photo strip.
      if (CollectionUtil.isEmpty(photoArr)) {
        ViewUtil.goneView(hsvPhoto);
        return;
      }
      ViewUtil.showView(hsvPhoto);
      // All three slots are hidden first so a recycled row never keeps photos from its previous
      // post.
      ViewUtil.hideView(aivArticlePhoto3);
      ViewUtil.hideView(aivArticlePhoto2);
      ViewUtil.hideView(aivArticlePhoto1);
      // Cases fall through: 5 photos give min 3, filling slots 3, 2 and 1 with photos 2, 1 and 0;
      // 2 photos fill slots 2 and 1 and leave slot 3 hidden.
      switch (Math.min(photoArr.size(), 3)) {
        case 3:
          loadImage(aivArticlePhoto3, photoArr.get(2));
          ViewUtil.showView(aivArticlePhoto3);
        case 2:
          loadImage(aivArticlePhoto2, photoArr.get(1));
          ViewUtil.showView(aivArticlePhoto2);
        case 1:
          loadImage(aivArticlePhoto1, photoArr.get(0));
          ViewUtil.showView(aivArticlePhoto1);
          break;
      }
    }

    /**
     * @return 标题
     */
    private CharSequence getFormatTitle() {
      // Each flag appends a space and a text key, then covers the key's first match with an
      // ImageSpan icon; badges follow the title in best, top, hot order.
      SpannableStringBuilder r = new SpannableStringBuilder(item.getTitle());
      if (item.isDigest()) {
        r.append(" ").append(bestKey);
        Matcher matcher = Pattern.compile(bestKey).matcher(r);
        matcher.find();
        r.setSpan(new ImageSpan(context, R.drawable.ic_bbs_article_best), matcher.start(), matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (item.isIs_top()) {
        r.append(" ").append(topKey);
        Matcher matcher = Pattern.compile(topKey).matcher(r);
        matcher.find();
        r.setSpan(new ImageSpan(context, R.drawable.ic_bbs_article_top), matcher.start(), matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (item.isHotArticle()) {
        r.append(" ").append(hotKey);
        Matcher matcher = Pattern.compile(hotKey).matcher(r);
        matcher.find();
        r.setSpan(new ImageSpan(context, R.drawable.ic_bbs_article_hot), matcher.start(), matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return r;
    }

    /**
     * imgUrl is dereferenced, so it must not be null. JPEG URLs get a progressive request so the
     * image sharpens as it loads, and passing the old controller lets the view reuse it.
     */
    private void loadImage(FrescoImageView aivUserPhoto, String imgUrl) {
      Uri uri = Uri.parse(imgUrl);
      if (imgUrl.endsWith(".jpg") || imgUrl.endsWith(".jpeg")) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().
                setImageRequest(request).
                setOldController(aivUserPhoto.getController()).build();

        aivUserPhoto.setController(controller);
      } else {
        aivUserPhoto.setImageURI(uri);
      }
    }

    @OnClick(R.id.ll_item)
    public void onClick() {
      BbsAllTypeAdapter.this.callbackOnItemViewClickListener(mPosition, llItem);
    }
  }

  /**
   * These keys are appended to a title only to be replaced by badge icons. They are compiled as
   * regular expressions, so any change must stay free of pattern metacharacters.
   */
  String hotKey  = "!_tag#qyer@HOT";
  String bestKey = "!_tag#qyer@BEST";
  String topKey  = "!_tag#qyer@TOP";
}
