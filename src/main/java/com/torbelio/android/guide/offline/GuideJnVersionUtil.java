package com.torbelio.android.guide.offline;

import com.rentalor.util.TextUtil;

/**
 * Reads the stored download rows into a guide's offline state. Rows keep the cover address, file
 * address and file count as text, as the app stores them since version 6.2.
 */
public class GuideJnVersionUtil {

    public static void setCoverBaseUrlAndUpdateTimeBy6_2(JnDownloadInfo info, String coverUrl, String coverUpdateTime) {
        info.setCoverBaseUrl(TextUtil.filterNull(coverUrl));
        info.setCoverUpdateTime(TextUtil.filterNull(coverUpdateTime));
    }

    public static void setDownloadFileUrlBy6_2(JnDownloadInfo info, String downloadFileUrl) {
        info.setDownloadFileUrl(TextUtil.filterNull(downloadFileUrl));
    }

    public static void setLocalDownloadFileCountBy6_2(JnDownloadInfo info, String localFileDownloadCount) {
        info.setLocalFileDownloadCount(TextUtil.filterNull(localFileDownloadCount));
    }
}
