package com.torbelio.android.guide.offline;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The guides known to the downloader, held in memory: every one by id, those with a completed
 * copy on the device (local), and those whose download is under way or stopped (tasks); newest
 * first.
 */
public class JnDownloadInfoCache {

    private final SparseArray<JnDownloadInfo> mDownloadAll = new SparseArray<>();
    private final LinkedList<JnDownloadInfo> mDownloadLocal = new LinkedList<>();
    private final LinkedList<JnDownloadInfo> mDownloadTask = new LinkedList<>();

    public JnDownloadInfo getJnDownloadInfoByJnId(int jnId) {
        return mDownloadAll.get(jnId);
    }

    public void putToDownloadAll(int jnId, JnDownloadInfo info) {
        mDownloadAll.put(jnId, info);
    }

    public void removeFromDownloadAll(int jnId) {
        mDownloadAll.remove(jnId);
    }

    public List<JnDownloadInfo> getJnDownloadLocalList() {
        return mDownloadLocal;
    }

    /** The local guides whose copy is the current version. */
    public List<JnDownloadInfo> getJnDownloadedLocalList() {
        List<JnDownloadInfo> list = new ArrayList<>();
        for (JnDownloadInfo info : mDownloadLocal) {
            if (info.isDownloaded()) {
                list.add(info);
            }
        }
        return list;
    }

    public void addToDownloadLocal(JnDownloadInfo info) {
        mDownloadLocal.add(info);
    }

    public void addToDownloadLocalFirst(JnDownloadInfo info) {
        mDownloadLocal.addFirst(info);
    }

    public void removeFromDownloadLocal(JnDownloadInfo info) {
        mDownloadLocal.remove(info);
    }

    public List<JnDownloadInfo> getJnDownloadTaskList() {
        return mDownloadTask;
    }

    /** The tasks that fetch a guide for the first time (not an update of a local one). */
    public List<JnDownloadInfo> getJnDownloadNewTaskList() {
        List<JnDownloadInfo> list = new ArrayList<>();
        for (JnDownloadInfo info : mDownloadTask) {
            if (!info.isLocal()) {
                list.add(info);
            }
        }
        return list;
    }

    public void addToDownloadTask(JnDownloadInfo info) {
        mDownloadTask.add(info);
    }

    public void addToDownloadTaskFirst(JnDownloadInfo info) {
        mDownloadTask.addFirst(info);
    }

    public boolean containsFromDownloadTask(JnDownloadInfo info) {
        return mDownloadTask.contains(info);
    }

    public void removeFromDownloadTask(JnDownloadInfo info) {
        mDownloadTask.remove(info);
    }

    public void clear() {
        mDownloadAll.clear();
        mDownloadLocal.clear();
        mDownloadTask.clear();
    }
}
