/*
 * Adds nothing to BaseHttpUiFragment; the type parameter T goes unused.
 */
package com.torbelio.android.lib.activity;

import com.ixletro.ui.extension.BaseHttpUiFragment;

public abstract class QyerBaseFragment<T> extends BaseHttpUiFragment {

}
