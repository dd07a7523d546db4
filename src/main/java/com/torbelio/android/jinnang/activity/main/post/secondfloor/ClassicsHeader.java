package com.torbelio.android.jinnang.activity.main.post.secondfloor;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * The pull header of the posts tab: a title line telling the refresh state, which the second
 * floor hides while it opens and shows again after.
 */
public class ClassicsHeader extends InternalClassics {

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
