package com.ixletro.share;

import com.ixletro.R;

/**
 * One entry of the share panel: an icon and a name, and for the built-in entries which one it is.
 */
public class ShareItem {

    /** The built-in entries, in the order the panel shows them. */
    public enum DEFAULT {
        WECHAT(R.drawable.ixletro_ic_share_wechat, R.string.ixletro_share_wechat),
        WECHAT_MOMENTS(R.drawable.ixletro_ic_share_wechat_moments, R.string.ixletro_share_wechat_moments),
        WEIBO(R.drawable.ixletro_ic_share_weibo, R.string.ixletro_share_weibo),
        QQ(R.drawable.ixletro_ic_share_qq, R.string.ixletro_share_qq),
        QQ_ZONE(R.drawable.ixletro_ic_share_qq_zone, R.string.ixletro_share_qq_zone),
        COPY_LINK(R.drawable.ixletro_ic_share_copy_link, R.string.ixletro_share_copy_link),
        BROWSER(R.drawable.ixletro_ic_share_browser, R.string.ixletro_share_browser),
        MORE(R.drawable.ixletro_ic_share_more, R.string.ixletro_share_more);

        final int iconResId;
        final int nameResId;

        DEFAULT(int iconResId, int nameResId) {
            this.iconResId = iconResId;
            this.nameResId = nameResId;
        }
    }

    public int mIconResId;
    public int mNameResId;
    public DEFAULT mDefault;

    public ShareItem(int iconResId, int nameResId) {
        mIconResId = iconResId;
        mNameResId = nameResId;
    }

    public ShareItem(DEFAULT share) {
        this(share.iconResId, share.nameResId);
        mDefault = share;
    }
}
