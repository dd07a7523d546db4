package com.torbelio.android.lastminute.share.util;

import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;

/**
 * Turns one thing to share (the app, a deal, an order, a page) into what each channel sends.
 */
public interface Bean2ShareInfo {
	ShareInfo getShareInfo(QaShareDialog.ShareType shareType);
}
