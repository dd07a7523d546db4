package com.torbelio.android.jinnang.activity.editmedia.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.view.MediaSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A new note starts with picking photos in the album; the photos picked open the voice-over screen with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CroppedBitmapPreviewActivityTest {

    @Test
    public void photosPickedInTheAlbumOpenTheVoiceOverScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaEditor.getSingleInstance().setPublishClass(TrimVideoActivity.class, null)
                .startPictureSelector(host, 0, 7, 0, CroppedBitmapPreviewActivity.class, TrimVideoActivity.class, TrimVideoActivity.class);

        Intent select = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaSelectActivity.class.getName(), select.getComponent().getClassName());
        MediaSelectActivity selectActivity = Robolectric.buildActivity(MediaSelectActivity.class, select).setup().get();
        Intent pick = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(PhotoAlbumPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("select_count", 0));

        Intent picked = new Intent().putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        shadowOf(selectActivity).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent edit = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(CroppedBitmapPreviewActivity.class.getName(), edit.getComponent().getClassName());

        CroppedBitmapPreviewActivity preview = Robolectric.buildActivity(CroppedBitmapPreviewActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加声音", ((TextView) preview.findViewById(R.id.topbarTitle)).getText().toString());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.preview_pager)).getAdapter().getCount());
    }
}
