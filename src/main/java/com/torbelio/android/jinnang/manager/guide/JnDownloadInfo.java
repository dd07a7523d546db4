package com.torbelio.android.jinnang.manager.guide;

/**
 * A downloaded guide as the app's guide reader takes it: the download state that the guide module's
 * GuideManager keeps, copied over.
 */
public class JnDownloadInfo extends com.torbelio.android.guide.offline.JnDownloadInfo {

    /** Takes the guide, its server version and its local copy from the guide module's download state. */
    public void initByGuideModuleDownloadInfo(com.torbelio.android.guide.offline.JnDownloadInfo info) {
        setJnId(info.getJnId());
        updateNewDownloadInfo(info);
        setCityId(info.getCityId());
        setCityNameCn(info.getCityNameCn());
        setCityNameEn(info.getCityNameEn());
        setId(info.getId());
        setLocalFileDownloadLength(info.getLocalFileDownloadLength());
        setLocalFileLength(info.getLocalFileLength());
        setLocalUpdateTime(info.getLocalUpdateTime());
        setLocalFileDownloadCount(info.getLocalFileDownloadCount());
        setDownloading(info.isDownloading());
        setDownloadingWait(info.isDownloadingWait());
    }
}
