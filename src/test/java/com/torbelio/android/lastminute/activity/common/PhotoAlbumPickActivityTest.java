/*
 * Seeds a content provider under the MediaStore authority with three photos in two albums, grants
 * storage permissions, and opens the album picker for a result, the way the reply screen does. It
 * checks the album count and the Camera album's photo count, taps that album, and sends the
 * started intent through a parcel round trip into the photo grid, which must show the same two
 * photos.
 */
package com.torbelio.android.lastminute.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.common.PhotoSystemAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo picker of a forum reply: the phone's albums with their photos, and an album's photos to pick from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class PhotoAlbumPickActivityTest {

    @Test
    public void theGallerysAlbumsAreListedAndAnAlbumOpensWithItsPhotos() {
        // The picker reads the gallery only while external storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three photos in two albums: two in Camera, one in Screenshots.
        Robolectric.buildContentProvider(com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivityTest.Gallery.class)
                .create(MediaStore.AUTHORITY);
        // Both storage permissions are granted on the application shadow before the picker checks
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the reply screen asks for photos.
        PhotoAlbumPickActivity.startPick(host, 9, 101);
        ActivityController<PhotoAlbumPickActivity> albums = Robolectric.buildActivity(PhotoAlbumPickActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        ListView list = albums.get().findViewById(R.id.lvAlbum);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not rely on the adapter's album order, so Camera's position is found as 0
        // or 1 and used for both the count check and the tap.
        int camera = ((PhotoSystemAlbum) list.getAdapter().getItem(0)).getName().equals("Camera") ? 0 : 1;
        // getCount gives the count as text, hence "2" rather than 2.
        assertEquals("2", ((PhotoSystemAlbum) list.getAdapter().getItem(camera)).getCount());
        list.performItemClick(null, camera, 0);

        ShadowActivity.IntentForResult photos = shadowOf(albums.get()).getNextStartedActivityForResult();
        assertEquals(PhotoItemPickActivity.class.getName(), photos.intent.getComponent().getClassName());
        PhotoSystemAlbum picked = (PhotoSystemAlbum) photos.intent.getSerializableExtra("PhotoSystemAlbum");
        // The first photo's path must be Camera's a.jpg, so the album handed on keeps the
        // provider's photo order.
        assertEquals("/sdcard/DCIM/Camera/a.jpg", picked.getBitList().get(0).getDir());
        assertEquals(2, picked.getBitList().size());
        // The system hands the intent to the new screen through a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back makes the serializable album pass through
        // serialization, as it would between processes.
        photos.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        PhotoItemPickActivity pick = Robolectric.buildActivity(PhotoItemPickActivity.class, delivered).setup().get();
        assertEquals(2, ((GridView) pick.findViewById(R.id.gvPhoto)).getAdapter().getCount());
        // The album screen is taken through pause, stop and destroy so it does not outlive the
        // test.
        albums.pause().stop().destroy();
    }
}
