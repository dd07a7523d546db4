package com.torbelio.android.jinnang.share.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A post drawn as one long picture to share: cover, title, text, author and the post's link.
 */
public class BiuLongPicView extends FrameLayout {

    public BiuLongPicView(Context context, UgcDetail detail, String link) {
        super(context);
        setBackgroundColor(Color.WHITE);
        View content = inflate(context, R.layout.view_biu_long_pic, this);
        ((FrescoImageView) content.findViewById(R.id.fivCover)).setImageURI(detail.getCover());
        ((TextView) content.findViewById(R.id.tvTitle)).setText(detail.getTitle());
        ((TextView) content.findViewById(R.id.tvContent)).setText(detail.getContent());
        ((TextView) content.findViewById(R.id.tvAuthor)).setText(detail.getUsername());
        ((TextView) content.findViewById(R.id.tvLink)).setText(link);
    }

    /** The picture as it is laid out now. */
    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A post of a festival (a topic tag such as 春节 or 中秋节) gets the festival picture and icon. */
    public static boolean containFestivalTags(UgcDetail detail) {
        if (detail == null || CollectionUtil.isEmpty(detail.getTag_info())) {
            return false;
        }
        for (TagInfo tag : detail.getTag_info()) {
            if (tag != null && tag.isTopic() && TextUtil.isNotEmpty(tag.getName()) && tag.getName().endsWith("节")) {
                return true;
            }
        }
        return false;
    }
}
