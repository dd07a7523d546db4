/*
 * Drives the photo picker end to end against a fake gallery: the host page asks for up to two
 * photos, the album list is read from the gallery's buckets, and the Camera album is opened. In
 * that album both photos are tapped and confirmed. Each screen is built from the intent its caller
 * started, since the picker's screens are not launched by themselves. Results are passed back by
 * hand from the photo grid to the album list. The album list's own result must then carry the two
 * picked paths in grid order.
 */
package com.torbelio.android.jinnang.activity.common;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.common.PhotoSystemAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/** The photo picker: the phone's albums, an album's photos, and the photos picked going back to the page that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PhotoAlbumPickActivityTest {

    /** The phone's gallery: three photos in two albums (bucket id, album name, path, date taken). */
    public static class Gallery extends ContentProvider {

        /**
         * Two rows share bucket 11, so the Camera album holds two photos and Screenshots holds
         * one.
         */
        private static final String[][] PHOTOS = {
                {"11", "Camera", "/sdcard/DCIM/Camera/a.jpg", "300"},
                {"11", "Camera", "/sdcard/DCIM/Camera/b.jpg", "200"},
                {"22", "Screenshots", "/sdcard/Pictures/Screenshots/c.png", "100"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a cursor with exactly the requested columns; when args is given, args[0] is
         * compared with each row's bucket id, so args {"11"} keeps only rows 0 and 1, while the
         * selection text and sort order are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PHOTOS.length; i++) {
                if (args != null && !args[0].equals(PHOTOS[i][0])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // _ID is the row's 1-based index as text (row 0 gives "1"), and any column not
                    // listed here gets "photo" plus the index.
                    row[c] = MediaStore.Images.Media._ID.equals(column) ? String.valueOf(i + 1)
                            : MediaStore.Images.Media.BUCKET_ID.equals(column) ? PHOTOS[i][0]
                            : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? PHOTOS[i][1]
                            : MediaStore.Images.Media.DATA.equals(column) ? PHOTOS[i][2]
                            : MediaStore.Images.Media.DATE_TAKEN.equals(column) ? PHOTOS[i][3] : "photo" + i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string, or null; leaf views that are not groups end the loop at once through the
     * instanceof check.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void twoPhotosPickedInAnAlbumGoBackToThePageThatAsked() {
        // Storage is reported mounted and read/write permissions are granted before any screen
        // exists, so the picker starts as on a phone whose gallery can be read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering Gallery under the media authority makes MediaStore image queries in this
        // test resolve to the fake rows above.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As a place's photo upload asks for photos.
        PhotoAlbumPickActivity.startMultiPhotoPick(host, 2, 101);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        PhotoAlbumPickActivity albums = Robolectric.buildActivity(PhotoAlbumPickActivity.class, pick.intent).setup().get();
        ListView list = albums.findViewById(R.id.lvAlbum);
        // Albums load off the main thread, so the looper is run until both buckets appear.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The album order is not assumed; Camera's position is taken from whichever of the first
        // two items bears that name.
        int camera = ((PhotoSystemAlbum) list.getAdapter().getItem(0)).getName().equals("Camera") ? 0 : 1;
        // The count comes back as text; it is "2" because bucket 11 has two rows.
        assertEquals("2", ((PhotoSystemAlbum) list.getAdapter().getItem(camera)).getCount());
        list.performItemClick(null, camera, 0);

        ShadowActivity.IntentForResult items = shadowOf(albums).getNextStartedActivityForResult();
        PhotoItemPickActivity photos = Robolectric.buildActivity(PhotoItemPickActivity.class, items.intent).setup().get();
        RecyclerView grid = photos.findViewById(R.id.gvPhoto);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Measuring and laying out the grid makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The confirm button is found by its label anywhere in the window rather than by id.
        viewWithText(photos.getWindow().getDecorView(), photos.getString(R.string.confirm_ding)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // The grid's result is delivered to the album screen under the intent it started, and the
        // album screen then sets its own result from it.
        shadowOf(albums).receiveResult(items.intent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        Intent picked = shadowOf(albums).getResultIntent();
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg"), picked.getStringArrayListExtra("images"));
    }
}
