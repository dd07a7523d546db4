package com.torbelio.android.jinnang.activity.editmedia.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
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

/** The trim screen of a video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class TrimVideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Started by its launcher with a video's path, the screen offers that video, all 5 seconds of it, to trim. */
    @Test
    public void theLauncherOpensTheVideoOfThePath() throws Exception {
        String path = folder.newFile("trip.mp4").getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TrimVideoActivity.startActivity(caller, path);
        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("已选取5秒", ((TextView) trimmer.findViewById(R.id.video_shoot_tip)).getText().toString());
    }
}
