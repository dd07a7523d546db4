/*
 * Adds nothing to BaseHttpRvFragmentEx; the type parameter T goes unused.
 */
package com.torbelio.android.lib.activity;

import com.ixletro.ui.extension.BaseHttpRvFragmentEx;

public abstract class QyerBaseRvFragment<T> extends
        BaseHttpRvFragmentEx {

}
