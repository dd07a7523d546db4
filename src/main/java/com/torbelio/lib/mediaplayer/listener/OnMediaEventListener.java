package com.torbelio.lib.mediaplayer.listener;

import com.torbelio.lib.mediaplayer.media.QyerMediaPlayer;

/**
 * The events of a media player, as the platform player reports them.
 */
public interface OnMediaEventListener {

    void onVideoSizeChanged(QyerMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen);

    void onPrepared(QyerMediaPlayer mediaPlayer);

    boolean onError(QyerMediaPlayer mediaPlayer, int what, int extra);

    boolean onInfo(QyerMediaPlayer mediaPlayer, int what, int extra);

    void onCompletion(QyerMediaPlayer mediaPlayer);
}
