/*
 * Checks that the photo browser, started through its own startActivity helper with two images and
 * a start index of 1, pages over exactly those images and opens on the second one; the intent the
 * helper fires is captured from a host activity and replayed into the browser.
 */
package com.torbelio.android.jinnang.activity.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.camera.framework.base.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The note's pictures, handed to the browser as its callers hand them, are shown from the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PostPhotoBrowserActivityTest {

    @Test
    public void showsThePicturesHandedToIt() {
        MediaModel media = new MediaModel();
        // Two image entries are passed, so the pager below must report a count of 2.
        media.setImages(Arrays.asList(new LocalMedia("/sdcard/a.jpg", 0L, 1, "image/jpeg"),
                new LocalMedia("/sdcard/b.jpg", 0L, 1, "image/jpeg")));
        // The host activity only supplies a context; Robolectric records the intent it starts
        // instead of launching it, which the next lines pick up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostPhotoBrowserActivity.startActivity(host, media, 1, true);

        Intent intent = shadowOf(host).getNextStartedActivity();
        PostPhotoBrowserActivity browser = Robolectric.buildActivity(PostPhotoBrowserActivity.class, intent).setup().get();
        // Idling the main looper lets any work the browser posted during setup run before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) browser.findViewById(R.id.photoPager)).getAdapter().getCount());
        // Start index 1 of two images is expected to read "2/2": the label counts from one over
        // the total.
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tvShowPoistion)).getText().toString());
    }
}
