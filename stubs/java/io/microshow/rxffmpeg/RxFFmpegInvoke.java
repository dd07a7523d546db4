// Stand-in for RxFFmpeg's RxFFmpegInvoke (ffmpeg is native and is not run here): its listener type.
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
