// Stand-in for osmdroid's DefaultResourceProxyImpl.
package org.osmdroid;

import android.content.Context;

/**
 * Unlike osmdroid's, it supplies no strings or bitmaps.
 */
public class DefaultResourceProxyImpl implements ResourceProxy {

    protected final Context mContext;

    public DefaultResourceProxyImpl(Context context) {
        mContext = context;
    }
}
