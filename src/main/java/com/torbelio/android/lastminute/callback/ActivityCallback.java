package com.torbelio.android.lastminute.callback;

/**
 * What a web screen offers the pages it shows: the text a page gives for sharing it.
 */
public interface ActivityCallback {
	void setShareContent(String shareContent);
}
