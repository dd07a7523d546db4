/*
 * Tests two place-photo screens against a local BackendServer, driving activities through
 * Robolectric and advancing the main looper until background work lands. The first test opens the
 * photo browser with one photo built here and waits until it also holds one more photo fetched for
 * place 9101. The second test signs in, picks one large JPEG on the upload screen, and sends it.
 * It then checks the stored photo record and the pixel size of the bytes the server received.
 * setUp and tearDown both sign out, so each test starts from the same account state.
 */
package com.torbelio.android.jinnang.activity.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.ButterKnifeClicks;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiPhoto;
import com.torbelio.android.jinnang.view.UploadTaskView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** A place's photos: the browser loads the server's older photos as the last one shows; photos uploaded to a place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PoiPhotoPagesTest {

    /**
     * JUnit deletes this folder and the picked image file after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started fresh in setUp and stopped in tearDown; its store() is read to see what the app
     * sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Reports external storage as mounted, for code that checks the storage state before
        // touching files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = BackendServer.start();
        // The user manager is reached through getInstance, so a sign-in left by an earlier test
        // would otherwise carry over into this one.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Polls for up to 10 s of real time, advancing the main looper's clock 100 ms per round and
     * yielding so network threads can post back. The final assert fails the test if the condition
     * is still false at the deadline.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void browserLoadsTheOlderPhotosOfThePlace() {
        PoiPhoto first = new PoiPhoto();
        // Only this one photo is handed to the browser, so any second page must have come from the
        // server.
        first.setId(7006);
        first.setPic80(server.baseUrl() + "/img/photo-7006.png");
        first.setAuthor_name("阿杰");
        ArrayList<PoiPhoto> photos = new ArrayList<>();
        photos.add(first);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts at index 0 of the list; the intent is captured by the host's shadow rather than
        // launched.
        PoiPhotoBrowserActivity.startActivity(host, "9101", photos, 0, 0);
        PoiPhotoBrowserActivity browser = Robolectric.buildActivity(PoiPhotoBrowserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = browser.findViewById(R.id.photoPager);

        // A count of 2 means the one photo passed in plus one more loaded for place 9101.
        idleUntil(() -> pager.getAdapter().getCount() == 2);
        // The title reads position over count, starting from 1 for index 0.
        assertEquals("1/2", browser.getTitleBarMidTextView().getText().toString());
        pager.setCurrentItem(1);
        // Runs the page-change callbacks that update the title and the description.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", browser.getTitleBarMidTextView().getText().toString());
        // The second page's description comes from the server's photo, not from the one built
        // above.
        assertEquals("小林", ((android.widget.TextView) browser.findViewById(R.id.tvPhotoDesc)).getText().toString());
    }

    @Test
    public void pickedPhotosAreUploadedToThePlace() throws Exception {
        // Adds the login fields to the request's default parameter map.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        // Successful results are appended to users and errors are only printed, so a failed login
        // shows up as idleUntil timing out.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        idleUntil(() -> !users.isEmpty());
        // The user is set before the upload screen opens, so the upload goes out under this
        // account.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoiPhotoUploadActivity.startActivity(host, "9101", server.baseUrl() + "/img/poi-9101.png", "浅草寺", "Senso-ji");
        PoiPhotoUploadActivity upload = Robolectric.buildActivity(PoiPhotoUploadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = ((UploadTaskView) upload.findViewById(R.id.uploadView)).getRecyclerView();
        // Measuring and laying out the list makes RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        // Position 0 is the add-photo tile; tapping it starts the picker intent read on the next
        // line.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_photo_item).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        File file = folder.newFile("a.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At 2000x1500 the image is larger than the 1280 limit checked at the end, so that
            // check only passes if the upload was scaled down.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(file.getAbsolutePath());
        // Answers the picker as it would reply, with one path under the "images" extra.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        // Counting first keeps the check valid whatever photos the store already holds.
        int before = server.store().list("dest_photos").size();

        // The title bar's last right-hand child is the send action; the rest of the test shows the
        // tap starts the upload.
        upload.getTitleRightView().getChildAt(upload.getTitleRightView().getChildCount() - 1).performClick();

        // The screen finishes itself once the upload is done, so finishing marks the end of the
        // request chain.
        idleUntil(upload::isFinishing);
        assertEquals(before + 1, server.store().list("dest_photos").size());
        JSONObject photo = server.store().list("dest_photos").get(before);
        // object_id is the place id given to startActivity above.
        assertEquals("9101", photo.getString("object_id"));
        assertEquals("小王去旅行", photo.getString("username"));
        // photourl points at the server's uploads path, where the stored file is served.
        assertTrue(photo.getString("photourl").startsWith(server.baseUrl() + "/uploads/"));
        List<JSONObject> uploads = server.store().list("uploads");
        byte[] sent = (byte[]) uploads.get(uploads.size() - 1).get("bytes"); // the photo as it was sent
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the header for width and height, without allocating the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(sent, 0, sent.length, bounds);
        // The message shows the sent size if the longest side exceeds 1280; for example, a
        // 2000x1500 original must arrive at no more than 1280 on its wider side.
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, Math.max(bounds.outWidth, bounds.outHeight) <= 1280);
    }
}
