/*
 * Follows a video note from the preview screen into frame selection and back, and checks the cover
 * the preview returns. The shadow media retriever is loaded with a duration and ten frames for an
 * empty temp file. The preview, started for result from a host activity, launches the frame screen
 * for result. The frame screen's result is fed back by hand, because Robolectric does not deliver
 * it between separately built controllers.
 */
package com.torbelio.camera.framework.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.MainLooperWait;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.PostNoteVideoPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureMimeType;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A note's video gets its cover chosen from its frames: the preview's cover button, the frame strip, 完成. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class VideoEditActivityTest {

    @Test
    public void theCoverIsChosenFromTheVideosFrames() throws IOException {
        File video = File.createTempFile("note", ".mp4");
        // The file is empty but must exist. The shadow retriever answers by path from the data
        // registered below, not from the file's contents.
        new FileOutputStream(video).close();
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "9001");
        for (int i = 0; i < 10; i++) { // the strip's ten frames, 1 ms to 9001 ms
            // Frame times are in microseconds: i = 0 gives 1 × 1000 = 1,000 µs (1 ms), and i = 9
            // gives 9,001 × 1000 µs (9,001 ms).
            ShadowMediaMetadataRetriever.addFrame(path, (1 + i * 1000L) * 1000, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        MediaModel note = new MediaModel();
        note.setMeidaType(MediaModel.MEIDA_TYPE.VIDEO);
        note.setVideoModel(new VideoModel());
        // The media's duration of 9001 matches the registered duration metadata.
        note.getVideoModel().setVideo(new LocalMedia(path, 9001, PictureMimeType.ofVideo(), "video/mp4"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 is what the host would see in onActivityResult. Here only the started
        // intent is used.
        PostNoteVideoPreviewActivity.startActivityForResult(7, host, note);
        Intent toPreview = shadowOf(host).getNextStartedActivity();
        ActivityController<PostNoteVideoPreviewActivity> preview =
                Robolectric.buildActivity(PostNoteVideoPreviewActivity.class, toPreview).setup();
        preview.get().findViewById(R.id.tvSelectCover).performClick();
        // The preview starts the frame screen for a result, so the intent is taken from the
        // for-result queue. Its intent is later reused as the key for receiveResult.
        Intent toFrames = shadowOf(preview.get()).getNextStartedActivityForResult().intent;
        assertEquals(VideoEditActivity.class.getName(), toFrames.getComponent().getClassName());

        ActivityController<VideoEditActivity> frames = Robolectric.buildActivity(VideoEditActivity.class, toFrames).setup();
        RecyclerView strip = frames.get().findViewById(R.id.video_thumb_listview);
        // Frames are extracted asynchronously, so the wait lasts until the strip's adapter holds
        // all ten.
        MainLooperWait.waitFor(() -> strip.getAdapter().getItemCount() == 10);
        assertEquals("完成", ((TextView) frames.get().findViewById(R.id.nextStepButton)).getText().toString());
        // Pressing the button with no frame picked sets the frame screen's result and finishes it.
        frames.get().findViewById(R.id.nextStepButton).performClick();
        assertTrue(frames.get().isFinishing());

        // the frame chosen goes back to the preview, which hands the note with its cover on to the editor
        shadowOf(preview.get()).receiveResult(toFrames, Activity.RESULT_OK, shadowOf(frames.get()).getResultIntent());
        // On an OK result, the preview finishes right away with its own result intent.
        assertTrue(preview.get().isFinishing());
        MediaModel covered = shadowOf(preview.get()).getResultIntent().getParcelableExtra("localMedias");
        // A frame time of 1 matches the strip's first frame, at 1 ms, since nothing else was
        // picked.
        assertEquals(1, covered.getVideoModel().getFrameTime());
        // The chosen frame is written to a file whose path is stored in the note's first-frame
        // media.
        assertTrue(new File(covered.getVideoModel().getFisrtFrame().getPath()).exists());
        assertEquals(path, covered.getVideoModel().getVideo().getPath());
        // Both controllers are torn down at the end because this test builds them outside any
        // shared list.
        frames.pause().stop().destroy();
        preview.pause().stop().destroy();
    }
}
