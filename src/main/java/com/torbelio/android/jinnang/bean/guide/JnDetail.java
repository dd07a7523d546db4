package com.torbelio.android.jinnang.bean.guide;

/**
 * A guide's detail as the app's guide page reads it: the guide module's detail with the related
 * guides as the app's guide list rows.
 */
public class JnDetail extends com.torbelio.android.guide.bean.detail.JnDetail<JnInfoJson> {
}
