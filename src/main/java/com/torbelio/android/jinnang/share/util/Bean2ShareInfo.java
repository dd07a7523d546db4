package com.torbelio.android.jinnang.share.util;

import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;

/**
 * Turns one thing to share (a guide page, a plan, an order, a post...) into what each channel sends.
 */
public interface Bean2ShareInfo {
    ShareInfo getShareInfo(QaShareDialog.ShareType shareType);
}
