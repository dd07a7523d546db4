/*
 * Adds no behaviour to BaseHttpUiActivity; its constructor and onCreate only call the parent, and
 * T goes unused.
 */
package com.torbelio.android.lib.activity;

import android.os.Bundle;

import com.ixletro.ui.extension.BaseHttpUiActivity;

public abstract class QyerBaseActivity<T> extends BaseHttpUiActivity {

    public QyerBaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
