/*
 * Keeps one static UgcMediaPlayerView snapshot, from savePlayState, that clonePlayState copies
 * into the next player; isSwitchValid requires a snapshot with play position ≥ 0, and release
 * drops it.
 */
package com.torbelio.android.jinnang.view.video;

/**
 * 记录最后一次SwitchVideo的信息
 */
public class SwitchUtil {

    private static UgcMediaPlayerView sSwitchVideo;

    public static void savePlayState(UgcMediaPlayerView currPlayer) {
        sSwitchVideo = currPlayer.saveState();
    }

    public static void clonePlayState(UgcMediaPlayerView nextPlayer) {
        nextPlayer.cloneState(sSwitchVideo);
    }

    public static boolean isSwitchValid() {
        return sSwitchVideo != null && sSwitchVideo.getPlayPosition() >= 0;
    }

    public static void release() {
        sSwitchVideo = null;
    }
}
