package com.ixletro.http.volley;

import com.ixletro.http.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.functions.Action1;

/**
 * Downloads the body into dir/fileName, telling its progress; with append, a file already there is continued
 * (a Range request) instead of written anew.
 */
public class DownloadRequest extends Request<Progress<File>> {

    private final boolean mAppend;
    private final File mFile;

    public DownloadRequest(Method method, String url, boolean append, File dir, String fileName) {
        super(method, url);
        mAppend = append;
        mFile = new File(dir, fileName);
    }

    /** The bytes already on disk that the request continues from, 0 when it starts anew. */
    public long getStartOffset() {
        return mAppend && mFile.exists() ? mFile.length() : 0;
    }

    /** Writes the body from the given offset (0 when the server ignored the range), telling progress on the way. */
    public File write(InputStream in, long offset, long length, Action1<Progress<File>> onProgress) throws IOException {
        File dir = mFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long total = length < 0 ? -1 : offset + length;
        long done = offset;
        try (OutputStream out = new FileOutputStream(mFile, offset > 0)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                onProgress.call(new Progress<File>(mFile, done, total, false));
            }
        }
        return mFile;
    }

    @Override
    public Progress<File> parseNetworkResponse(String body) {
        throw new UnsupportedOperationException("a download is written, not parsed");
    }
}
