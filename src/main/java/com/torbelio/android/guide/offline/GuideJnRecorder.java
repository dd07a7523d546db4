/*
 * Keeps one JSON record file per guide on disk and reads them all back. saveJnDownloadInfo
 * serialises with fastjson as UTF-8. deleteJnDownloadInfo removes the record file, then its
 * folder. getJnDownloadInfoAll walks every subfolder of the record folder and parses the record it
 * finds there. Read and write failures are printed and swallowed, so callers never receive an
 * exception.
 */
package com.torbelio.android.guide.offline;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.guide.util.IOUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Records each completed guide beside the downloads, as JSON in recordDir/nameEn/fileName, so the
 * list of offline guides can be rebuilt when the database is gone.
 */
public class GuideJnRecorder {

    private final File mRecordDir;
    private final String mRecordFileName;

    public GuideJnRecorder(File recordDir, String recordFileName) {
        mRecordDir = recordDir;
        mRecordFileName = recordFileName;
    }

    public void checkRecordFileDir() {
        if (!mRecordDir.exists()) {
            mRecordDir.mkdirs();
        }
    }

    public void saveJnDownloadInfo(String nameEn, JnDownloadInfo info) {
        File dir = new File(mRecordDir, nameEn);
        // Creates the guide's folder on every save, so saving works even if checkRecordFileDir was
        // never called.
        dir.mkdirs();
        try {
            // Files.write replaces an existing record, so saving the same guide twice keeps only
            // the latest state.
            Files.write(new File(dir, mRecordFileName).toPath(), JSON.toJSONString(info).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteJnDownloadInfo(String nameEn) {
        File dir = new File(mRecordDir, nameEn);
        IOUtil.deleteFile(new File(dir, mRecordFileName));
        IOUtil.deleteFile(dir);
    }

    /** Every recorded guide; a record that cannot be read is skipped. */
    public List<JnDownloadInfo> getJnDownloadInfoAll() {
        List<JnDownloadInfo> list = new ArrayList<>();
        File[] dirs = mRecordDir.listFiles();
        // listFiles gives null when the record folder is missing or not a directory, which yields
        // an empty list.
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            File record = new File(dir, mRecordFileName);
            // Skips entries with no record file, such as stray files in the record folder or a
            // folder whose record was removed.
            if (!record.isFile()) {
                continue;
            }
            try {
                String json = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
                list.add(JSON.parseObject(json, JnDownloadInfo.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
