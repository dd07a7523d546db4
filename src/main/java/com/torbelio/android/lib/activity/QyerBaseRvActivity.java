/*
 * Adds no behaviour to BaseHttpRvActivityEx; its constructor and onCreate only call the parent,
 * and T goes unused.
 */
package com.torbelio.android.lib.activity;

import android.os.Bundle;

import com.ixletro.ui.extension.BaseHttpRvActivityEx;

public abstract class QyerBaseRvActivity<T> extends
        BaseHttpRvActivityEx {

    public QyerBaseRvActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
