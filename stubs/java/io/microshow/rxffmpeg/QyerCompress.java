// Stand-in for the app's video compression class added to RxFFmpeg. ffmpeg cannot run here: compress()
// writes the source video unchanged to the destination path (no re-encoding or scaling), synchronously,
// and reports progress 100 and onFinish, or onError.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QyerCompress {

    private static volatile boolean cancelled;

    public static void setDebug(boolean debug) {
    }

    public static void compress(String srcPath, String width, String height, String destPath, RxFFmpegInvoke.IFFmpegListener listener) {
        cancelled = false;
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (cancelled) {
                    out.close();
                    dest.delete();
                    listener.onCancel();
                    return;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            dest.delete();
            listener.onError(e.getMessage());
            return;
        }
        listener.onProgress(100, 0);
        listener.onFinish();
    }

    public static void exit() {
        cancelled = true;
    }
}
