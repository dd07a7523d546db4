package com.torbelio.android.jinnang.manager.guide;

/**
 * A guide as the jinnang app's own screens hand it on (detail, share, the guide module's covers):
 * the guide module's guide bean, with its JSON names, under the app's name.
 */
public class JnInfo extends com.torbelio.android.guide.bean.dest.JnInfoJson {
}
