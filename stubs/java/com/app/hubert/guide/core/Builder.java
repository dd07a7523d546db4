// Stand-in for NewbieGuide's Builder.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * build() accepts a missing label here, while NewbieGuide's Builder throws when setLabel was not
 * called.
 */
public class Builder {

    final Activity activity;
    final ViewGroup root;
    String label;
    final List<GuidePage> pages = new ArrayList<>();

    /** root: where the guide overlay goes (the activity's content when null). */
    public Builder(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
