package com.torbelio.android.guide.offline;

/**
 * A guide's offline state: the download under way (file length, bytes fetched so far) and the
 * copy last completed on this device (its length, update time and file count). While a newer
 * version downloads, the completed copy stays readable.
 */
public class JnDownloadInfo extends JnInfo {

    /** Row id in the download table. */
    private int id;
    private long localFileDownloadLength;
    private long localFileLength;
    private long localUpdateTime;
    private String localFileDownloadCount = "";
    private boolean downloading;
    private boolean downloadingWait;

    public JnDownloadInfo() {
    }

    public JnDownloadInfo(JnInfo jnInfo) {
        setJnId(jnInfo.getJnId());
        updateNewDownloadInfo(jnInfo);
    }

    /**
     * Takes the server's newer version of the guide: its names, cover and file. The bytes fetched
     * start again from 0; the completed local copy is kept.
     */
    public void updateNewDownloadInfo(JnInfo jnInfo) {
        setNameCn(jnInfo.getNameCn());
        setNameEn(jnInfo.getNameEn());
        setNamePy(jnInfo.getNamePy());
        setCategoryId(jnInfo.getCategoryId());
        setCategoryNameCn(jnInfo.getCategoryNameCn());
        setCategoryNameEn(jnInfo.getCategoryNameEn());
        setCategoryNamePy(jnInfo.getCategoryNamePy());
        setCountryId(jnInfo.getCountryId());
        setCountryNameCn(jnInfo.getCountryNameCn());
        setCountryNameEn(jnInfo.getCountryNameEn());
        setCountryNamePy(jnInfo.getCountryNamePy());
        setCoverBaseUrl(jnInfo.getCoverBaseUrl());
        setCoverUpdateTime(jnInfo.getCoverUpdateTime());
        setUpdateTime(jnInfo.getUpdateTime());
        setDownloadFileUrl(jnInfo.getDownloadFileUrl());
        setDownloadFileLength(jnInfo.getDownloadFileLength());
        setDownloadFileCount(jnInfo.getDownloadFileCount());
        localFileDownloadLength = 0;
    }

    /** The file address for this version: the server's update time goes along, so no older cached copy answers. */
    public String getDownloadFileUrlByServerUpdateTime() {
        String url = getDownloadFileUrl();
        return url + (url.contains("?") ? "&" : "?") + "update_time=" + getUpdateTime();
    }

    /** Whole percent of the file fetched. */
    public int getProgress() {
        if (getDownloadFileLength() <= 0) {
            return 0;
        }
        return (int) (localFileDownloadLength * 100 / getDownloadFileLength());
    }

    /** A completed copy is on this device. */
    public boolean isLocal() {
        return localFileLength > 0;
    }

    /** The completed copy is the server's current version, and nothing more is fetched. */
    public boolean isDownloaded() {
        return isLocal() && localFileLength == getDownloadFileLength() && localUpdateTime == getUpdateTime();
    }

    /** Started, then stopped before the end (closed app, error), and not running now. */
    public boolean isDownloadAbort() {
        return !downloading && !isDownloaded();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLocalFileDownloadLength() {
        return localFileDownloadLength;
    }

    public void setLocalFileDownloadLength(long localFileDownloadLength) {
        this.localFileDownloadLength = localFileDownloadLength;
    }

    public long getLocalFileLength() {
        return localFileLength;
    }

    public void setLocalFileLength(long localFileLength) {
        this.localFileLength = localFileLength;
    }

    public long getLocalUpdateTime() {
        return localUpdateTime;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }

    public String getLocalFileDownloadCount() {
        return localFileDownloadCount;
    }

    public void setLocalFileDownloadCount(String localFileDownloadCount) {
        this.localFileDownloadCount = localFileDownloadCount;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloadingWait() {
        return downloadingWait;
    }

    public void setDownloadingWait(boolean downloadingWait) {
        this.downloadingWait = downloadingWait;
    }
}
