/*
 * Tests the video trim screen in Robolectric. Each test creates an empty temp file and gives the
 * shadow metadata retriever a duration for its path. It then starts the screen through its own
 * launcher, so the intent's extras match real use. The first test reads the selected-length tip
 * from the metadata alone. The second also registers the file with the shadow media player and
 * hands the texture view a surface, so playback can begin. It then advances the main looper's
 * clock past the selection's right bound.
 */
package com.torbelio.android.jinnang.activity.editmedia.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The trim screen of a video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class TrimVideoActivityTest {

    /**
     * Gives each test its own directory. The fake video paths are then real, distinct files that
     * are deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Started by its launcher with a video's path, the screen offers that video, all 5 seconds of it, to trim. */
    @Test
    public void theLauncherOpensTheVideoOfThePath() throws Exception {
        String path = folder.newFile("trip.mp4").getAbsolutePath();
        // The duration is in milliseconds, so 5000 becomes the 5 seconds the tip reports.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TrimVideoActivity.startActivity(caller, path);
        // Builds the screen from the intent the caller actually fired, so the path arrives exactly
        // as the launcher packs it.
        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("已选取5秒", ((TextView) trimmer.findViewById(R.id.video_shoot_tip)).getText().toString());
    }

    /** Played to the right end of the selection, the video stops there, and the screen stops following the player. */
    @Test
    public void playbackStopsAtTheRightBoundAndSoDoesItsFollowing() throws Exception {
        String path = folder.newFile("trip.mp4").getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "70000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Lets the shadow player prepare this source: 70000 ms long with a 0 ms preparation delay.
        // The data source has to be built from the same path the screen plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(caller, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(70000, 0));
        TrimVideoActivity.startActivity(caller, path);
        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TextureView surface = trimmer.findViewById(R.id.glsurfaceview);
        // Robolectric creates no real surface, so the listener is called by hand with a dummy
        // texture and a 720×1280 size to start the player setup.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Runs the work posted by that surface callback before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        trimmer.findViewById(R.id.layout_surface_view).performClick();
        // Idles 61 seconds of looper time. For a 70-second video, the test treats this as playing
        // beyond the selection's right bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, trimmer.findViewById(R.id.playButton).getVisibility());
        // A zero next-task time means nothing is left queued on the main looper, so the screen has
        // stopped polling the player.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
