/*
 * Tests the path from the media picker to the voice-over screen for photos. The shared helper
 * drives MediaEditor's picture selector: it chooses the album in the first dialog, answers the
 * album with two photo paths, and builds the preview activity from the forwarded intent. The tests
 * check the screen's title and pages and the recording bar's gradient width. The last test records
 * a 3.5-second voice by real time and checks the intent sent to the note screen.
 */
package com.torbelio.android.jinnang.activity.editmedia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.android.jinnang.activity.post.PostNoteActivity;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.view.MediaSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** A new note starts with picking photos in the album (相册 of the photo-or-video list); the photos picked open the voice-over screen with them, where a voice is recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CroppedBitmapPreviewActivityTest {

    /** The album is opened as a new note opens it; the two photos picked there open the voice-over screen. */
    private static ActivityController<CroppedBitmapPreviewActivity> openFromTheAlbum() {
        // Reports external storage as mounted, for code that checks it before listing media.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaEditor.getSingleInstance().setPublishClass(PostNoteActivity.class, null)
                .startPictureSelector(host, 0, 7, 0, CroppedBitmapPreviewActivity.class, TrimVideoActivity.class, PostNoteActivity.class);

        // The selector starts MediaSelectActivity first; the album comes only after the choice in
        // its dialog.
        Intent select = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaSelectActivity.class.getName(), select.getComponent().getClassName());
        MediaSelectActivity selectActivity = Robolectric.buildActivity(MediaSelectActivity.class, select).setup().get();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 相册
        Intent pick = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(PhotoAlbumPickActivity.class.getName(), pick.getComponent().getClassName());
        // The album is opened with a select_count extra of 2.
        assertEquals(2, pick.getIntExtra("select_count", 0));

        // The result mimics the album's reply: a list of paths under "images".
        Intent picked = new Intent().putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        shadowOf(selectActivity).receiveResult(pick, Activity.RESULT_OK, picked);
        // After the album returns, MediaSelectActivity forwards the picked paths to the preview
        // screen.
        Intent edit = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(CroppedBitmapPreviewActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<CroppedBitmapPreviewActivity> preview = Robolectric.buildActivity(CroppedBitmapPreviewActivity.class, edit).setup();
        // Runs work posted during setup, such as the first layout.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void photosPickedInTheAlbumOpenTheVoiceOverScreen() {
        ActivityController<CroppedBitmapPreviewActivity> controller = openFromTheAlbum();
        CroppedBitmapPreviewActivity preview = controller.get();
        assertEquals("添加声音", ((TextView) preview.findViewById(R.id.topbarTitle)).getText().toString());
        // One pager page per picked photo.
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.preview_pager)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    /** The recording bar's gradient runs the bar's whole width once the screen is laid out. */
    @Test
    public void theVoiceBarsGradientSpansTheBar() {
        ActivityController<CroppedBitmapPreviewActivity> controller = openFromTheAlbum();
        View bar = controller.get().findViewById(R.id.voiceButton);
        // Reads the bar's private shader field; the field names come from the view and the
        // gradient classes.
        LinearGradient gradient = ReflectionHelpers.getField(bar, "shader");
        assertTrue(bar.getWidth() > 0);
        // The gradient's end x equals the laid-out width, so it was built after layout rather than
        // at zero width.
        assertEquals(bar.getWidth(), (float) ReflectionHelpers.getField(gradient, "mX1"), 0f);
        controller.pause().stop().destroy();
    }

    /** Holding the record button records a voice; once it is three seconds long the note goes on with it. */
    @Test
    public void aVoiceRecordedOverThePhotosGoesWithTheNote() {
        // Granted before the screen opens, so recording can start when the button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<CroppedBitmapPreviewActivity> controller = openFromTheAlbum();
        CroppedBitmapPreviewActivity preview = controller.get();
        View record = preview.findViewById(R.id.recordButton);
        // A touch-down at time 0 starts recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        long end = System.currentTimeMillis() + 3500; // the voice module times its segments by the wall clock
        // Real time must pass, so the loop runs for 3.5 s and advances the looper in 100 ms steps.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        // The touch-up's event time of 3500 matches the held time, but the length is measured by
        // the wall clock.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The play button appears only after a voice has been recorded.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.startPlayButton).getVisibility());
        TextView next = preview.findViewById(R.id.nextStepButton);
        assertEquals("完成", next.getText().toString());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping 完成 starts the note screen with the media in the localMedias extra.
        Intent post = shadowOf(preview).getNextStartedActivity();
        assertEquals(PostNoteActivity.class.getName(), post.getComponent().getClassName());
        MediaModel note = post.getParcelableExtra("localMedias");
        assertEquals(2, note.getImages().size());
        // At least 3500 ms, and possibly more on a slow machine, since the length is timed by the
        // wall clock.
        assertTrue(note.getTotalVoice().getLength() >= 3500);
        controller.pause().stop().destroy();
    }
}
