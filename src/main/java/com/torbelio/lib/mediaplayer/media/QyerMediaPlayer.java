package com.torbelio.lib.mediaplayer.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.torbelio.lib.mediaplayer.listener.OnMediaEventListener;

import java.io.IOException;

/**
 * A media player: a data source played on a surface, its events reported to one listener.
 */
public interface QyerMediaPlayer {

    void setDataSource(Context context, Uri uri) throws IOException;

    void setSurface(Surface surface);

    void setOnMediaEventListener(OnMediaEventListener listener);

    void prepareAsync();

    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    void release();
}
