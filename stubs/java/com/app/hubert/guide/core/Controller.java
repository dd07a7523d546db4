// Stand-in for NewbieGuide's Controller: shows the guide pages as an overlay on the activity's content,
// once per label (remembered in SharedPreferences "NewbieGuide"). A tap runs the highlight's listener, or
// goes to the next page.
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

public class Controller {

    private final Builder builder;
    private final SharedPreferences prefs;
    private FrameLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences("NewbieGuide", 0);
    }

    public void show() {
        if (overlay != null || builder.pages.isEmpty() || prefs.getInt(builder.label, 0) >= 1) {
            return;
        }
        prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
        overlay = new FrameLayout(builder.activity);
        // This is a plain tinted layer; NewbieGuide cuts the highlighted views out of its
        // background, and this stub does not.
        overlay.setBackgroundColor(0xb2000000);
        overlay.setClickable(true);
        ViewGroup content = builder.root != null ? builder.root : (ViewGroup) builder.activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int index) {
        pageIndex = index;
        overlay.removeAllViews();
        final GuidePage page = builder.pages.get(index);
        if (page.layoutRes != 0) {
            LayoutInflater.from(builder.activity).inflate(page.layoutRes, overlay, true);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the overlay runs the first highlight listener found, while
                // NewbieGuide runs it only for taps inside that highlight.
                for (int i = 0; i < page.options.size(); i++) {
                    HighlightOptions options = page.options.get(i);
                    if (options != null && options.onClickListener != null) {
                        options.onClickListener.onClick(page.highlights.get(i));
                        return;
                    }
                }
                if (pageIndex + 1 < builder.pages.size()) {
                    showPage(pageIndex + 1);
                } else {
                    remove();
                }
            }
        });
    }

    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
