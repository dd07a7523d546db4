/*
 * Extends the WebView from com.tencent.smtt.sdk so other code can observe scrolling. Each
 * onScrollChanged from the base view is logged and then forwarded, with the same new and old
 * offsets, to one optional ScrollChangedCallback.
 */
package com.torbelio.android.lastminute.view.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.rentalor.util.Logger;
import com.tencent.smtt.sdk.WebView;

/**
 * 垂直可滑动
 */
public class ScrollX5WebView extends WebView {

    public interface ScrollChangedCallback {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held: setting a new one replaces the old, and null turns forwarding
     * off.
     */
    private ScrollChangedCallback scrollChangedCallback;

    public ScrollX5WebView(Context context) {
        super(context);
    }

    public ScrollX5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollX5WebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.log("ScrollX5WebView", "onScrollChanged l=" + l + ", t=" + t + ", oldl=" + oldl + ", oldt="
                + oldt);
        // Forwarding is skipped while no callback is set, so callers need not register one.
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * @return the onScrollChangedCallback
     */
    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    /**
     * @param onScrollChangedCallback the onScrollChangedCallback to set
     */
    public void setOnScrollChangedCallback(final ScrollChangedCallback onScrollChangedCallback) {
        this.scrollChangedCallback = onScrollChangedCallback;
    }


}
