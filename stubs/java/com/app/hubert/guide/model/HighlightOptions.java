// Stand-in for NewbieGuide's HighlightOptions: what a tap on the highlighted view does.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    public View.OnClickListener onClickListener;
}
