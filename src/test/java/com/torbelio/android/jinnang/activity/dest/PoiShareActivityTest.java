/*
 * Tests the screen that turns one place review into a shareable picture. The test builds a review
 * with one photo, starts the share screen from a host activity, and checks its row list. It then
 * checks that the share sheet opens on its own and that its first item saves into the device's
 * image collection. Storage permissions are granted in setUp, before the screen reads them.
 */
package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;
import com.torbelio.android.jinnang.view.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** A place review shared as a picture: its header, text and photo rows, and the share sheet once storage may be written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiShareActivityTest {

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Granted before the screen starts, so it finds write access when it checks on launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void reviewShowsItsRowsAndTheShareSheet() {
        PoiCommentItem review = new PoiCommentItem();
        review.setUsername("背包客阿丽");
        review.setStar(5);
        review.setContent("金碧辉煌，早上开门就去人少。");
        PoiCommentPhoto photo = new PoiCommentPhoto();
        photo.setUrl("http://127.0.0.1/img/photo-7005.png");
        // One photo gives the review a photo row, which is the third row counted below.
        review.setPhotos(new ArrayList<>(Collections.singletonList(photo)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiShareActivity.startActivity(host, review, "大皇宫");
        PoiShareActivity share = Robolectric.buildActivity(PoiShareActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // Runs work the screen posts after setup, including showing the share sheet.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = share.findViewById(R.id.rvPoiShare);
        rows.measure(0, 0);
        // The 3000-pixel height gives room for every row to be laid out and bound, so all three
        // view holders exist.
        rows.layout(0, 0, 1080, 3000);
        // Header at 0, review text at 1 and the photo row at 2.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("金碧辉煌，早上开门就去人少。",
                ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvContent)).getText().toString());
        // Nothing was tapped, so the sheet was shown by the screen itself.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // "Save" puts the picture into the shared album, where the gallery finds it.
        ((ShareDialog) ShadowDialog.getLatestDialog()).getAdapter().getOnItemClickListener().onItemClick(0, null, null);
        // The save item's listener is called directly with null view arguments; the first insert
        // on the shadow content resolver shows where the picture went.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(share.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
