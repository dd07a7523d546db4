/*
 * Shows one page of a sequence in a WebView with previous and next buttons. initData takes the
 * page list and start position from the Intent. initContentView sets up the WebView and buttons.
 * showPage is the one place that changes mPosition, loads a page and updates the title and
 * buttons. The title bar's more button passes the current page and the WebView to a listener from
 * QyGuideConfig.
 */
package com.torbelio.android.guide.online.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.torbelio.android.guide.QyGuideConfig;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.online.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a guide's pages one by one: the page at the given position of the sequence, with the
 * previous and next pages a tap away.
 */
public class PageReaderDetailActivity extends BaseUiActivity {

    /**
     * Never empty once initData has run: at worst it holds only the single "page" extra.
     */
    private List<PageInfo> mPages;
    /**
     * Kept a valid index into mPages, because showPage rejects out-of-range positions before
     * storing one.
     */
    private int mPosition;
    private WebView mWebView;
    private TextView mTvPrev;
    private TextView mTvNext;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_guide_act_page_reader);
    }

    @Override
    protected void initData() {
        mPages = getIntent().getParcelableArrayListExtra("pages");
        // -1 when the extra is missing, which sends control to the single-page fallback below.
        mPosition = getIntent().getIntExtra("position", -1);
        // Example: a list of 5 pages with position 5 is out of range, so the list is replaced by
        // the single "page" extra at position 0.
        if (mPages == null || mPosition < 0 || mPosition >= mPages.size()) {
            // The tapped page is not in the sequence: it is read alone.
            mPages = new ArrayList<>();
            mPages.add(getIntent().getParcelableExtra("page"));
            mPosition = 0;
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        getTitleMoreView().setImageResource(R.drawable.ixletro_ic_title_more);
    }

    /** The host app's menu for the page on screen (share, feedback, refresh). */
    @Override
    public void onTitleMoreClick(View moreBtn) {
        QyGuideConfig.IOnMoreClickListner listener = QyGuideConfig.getMoreClickListner();
        if (listener != null) {
            // Reads the page at mPosition, so it depends on initData having run; nothing happens
            // when no listener is registered.
            listener.onPageDetailMoreClick(this, moreBtn, mPages.get(mPosition), mWebView);
        }
    }

    @Override
    protected void initContentView() {
        mWebView = findViewById(R.id.webView);
        mWebView.setWebViewClient(new WebViewClient());
        // The user agent is replaced only when the host app configured one; otherwise the WebView
        // keeps its default.
        if (QyGuideConfig.getWebviewUserAgent() != null) {
            mWebView.getSettings().setUserAgentString(QyGuideConfig.getWebviewUserAgent());
        }
        mTvPrev = findViewById(R.id.tvPrev);
        mTvNext = findViewById(R.id.tvNext);
        // Both buttons may ask for a position one past either end; showPage ignores it.
        mTvPrev.setOnClickListener(v -> showPage(mPosition - 1));
        mTvNext.setOnClickListener(v -> showPage(mPosition + 1));
        showPage(mPosition);
    }

    /**
     * Example: with 3 pages, showing position 2 loads its url, enables previous and disables next.
     * A later call with 3 returns at once, leaving the page, title and buttons as they were.
     */
    private void showPage(int position) {
        if (position < 0 || position >= mPages.size()) {
            return;
        }
        mPosition = position;
        PageInfo page = mPages.get(position);
        // The name is set both as the activity title and as the text of the title bar's own view.
        setTitle(page.getName());
        getTitleTextView().setText(page.getName());
        mWebView.loadUrl(page.getUrl());
        mTvPrev.setEnabled(position > 0);
        mTvNext.setEnabled(position < mPages.size() - 1);
    }

    /**
     * pages must be an ArrayList for the cast, and position should index it; if it does not, the
     * reader shows page alone.
     */
    public static void startActivity(Activity activity, List<PageInfo> pages, PageInfo page, String jnName, String jnEnName,
                                     String jnCover, String jnId, int position, boolean fromCatalog) {
        Intent intent = new Intent(activity, PageReaderDetailActivity.class);
        intent.putParcelableArrayListExtra("pages", (ArrayList<? extends Parcelable>) pages);
        intent.putExtra("page", page);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
