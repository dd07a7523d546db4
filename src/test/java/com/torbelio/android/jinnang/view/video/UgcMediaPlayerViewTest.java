/*
 * Plays a post's video in UgcMediaPlayerView over Robolectric's ShadowMediaPlayer. The play state
 * is handed to the full-screen activity through SwitchUtil and taken back after that screen
 * finishes. Both players share the one GSYVideoManager reached through instance(), so the test
 * checks which view is its listener at each step.
 */
package com.torbelio.android.jinnang.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.detail.UgcFullVideoActivity;
import com.torbelio.lib.mediaplayer.manager.GSYVideoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A post's video goes full screen and plays on there, and comes back playing to the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcMediaPlayerViewTest {

    private static final String URL = "http://127.0.0.1/files/post-video.mp4";

    @After
    public void tearDown() {
        // Both keep their state behind static calls, so they are released after each test and no
        // player or saved state reaches the next one.
        GSYVideoManager.releaseAllVideos();
        SwitchUtil.release();
    }

    @Test
    public void videoPlaysOnFullScreenAndBack() {
        // Registers the URL with a 30000 ms duration and no preparation delay; without this the
        // shadow player has no media for this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(QaApplication.getContext(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        UgcMediaPlayerView player = new UgcMediaPlayerView(post);
        post.setContentView(player);
        player.setController(new PostVideoController(post, player));
        player.setUpLazy(URL, true, null, null, "");
        player.onStartClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, player.getCurrentState());
        assertTrue(GSYVideoManager.instance().isPlaying());

        // Saved before the full-screen activity is built, since that screen takes over the saved
        // state during its setup.
        SwitchUtil.savePlayState(player);
        ActivityController<UgcFullVideoActivity> full = Robolectric.buildActivity(UgcFullVideoActivity.class,
                new Intent(post, UgcFullVideoActivity.class)).setup();
        UgcMediaPlayerView fullPlayer = full.get().findViewById(R.id.videoView);
        assertEquals(2, fullPlayer.getCurrentState());
        assertSame(fullPlayer, GSYVideoManager.instance().getListener());

        full.get().finish();
        SwitchUtil.clonePlayState(player);
        // Reattaches the post's own surface once the state is cloned back, so playback carries on
        // in this view.
        player.setSurfaceToPlay();
        assertTrue(player.isInPlayingState());
        assertSame(player, GSYVideoManager.instance().getListener());
        assertTrue(GSYVideoManager.instance().isPlaying());

        // A second tap stops the manager playing.
        player.onStartClick();
        assertEquals(5, player.getCurrentState());
        assertTrue(!GSYVideoManager.instance().isPlaying());
    }
}
