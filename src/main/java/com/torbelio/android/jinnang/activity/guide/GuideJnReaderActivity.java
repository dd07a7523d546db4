package com.torbelio.android.jinnang.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.manager.guide.JnDownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a downloaded guide offline: the guide's zip holds its pages, and the start page
 * (index.html, else the first page) shows under the guide's name. A guide whose file is gone or
 * unreadable is not opened: the caller's screen asks what to do with its download.
 */
public class GuideJnReaderActivity extends BaseUiActivity {

    private static final String START_PAGE = "index.html";

    /**
     * Opens the guide; when its file is missing or damaged, a dialog on the caller's screen
     * offers to delete the download (onDeleteLisn) or to leave (onCancelLisn).
     */
    public static void startActivity(Activity activity, JnDownloadInfo info, String cityId,
            QaBaseDialog.OnViewClickListener onDeleteLisn, QaBaseDialog.OnViewClickListener onCancelLisn) {
        File file = QaApplication.getGuideManager().getJnDownloadedFile(info);
        if (!info.isLocal() || readStartPage(file) == null) {
            QaConfirmDialog dialog = new QaConfirmDialog(activity);
            dialog.setTitle(info.getNameCn());
            dialog.setContentText(R.string.guide_reader_file_damaged);
            dialog.setConfirmText(R.string.guide_reader_delete);
            dialog.setCancelText(R.string.cancel);
            dialog.setOnConfirmViewClickListener(onDeleteLisn);
            dialog.setOnCancelViewClickListener(onCancelLisn);
            dialog.show();
            return;
        }
        Intent intent = new Intent(activity, GuideJnReaderActivity.class);
        intent.putExtra("jnId", info.getJnId());
        intent.putExtra("name", info.getNameCn());
        intent.putExtra("file", file.getAbsolutePath());
        intent.putExtra("cityId", cityId);
        activity.startActivity(intent);
    }

    /** The guide's start page, or null when the file is no readable guide. */
    static String readStartPage(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry page = zip.getEntry(START_PAGE);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (page == null && entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".html")) {
                    page = entry;
                }
            }
            if (page == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(page)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }

    @Override
    protected void initTitleView() {
        addTitleBackView();
        addTitleMiddleView(getIntent().getStringExtra("name"));
    }

    @Override
    protected void initContentView() {
        String page = readStartPage(new File(getIntent().getStringExtra("file")));
        if (page == null) {
            showToast(R.string.guide_reader_file_damaged);
            finish();
            return;
        }
        ((WebView) getContentView()).loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
