/*
 * Exercises sharing through QaShareDialog.share and ShareSystemUtil on bare Robolectric
 * activities. Results are read from the clipboard, toasts, started intents, the content resolver
 * and the package manager. A channel whose client app is not installed answers with a toast and
 * starts nothing, and installing a package through the shadow package manager changes that.
 * Picture sharing is checked under StrictMode's file-Uri rule, and gallery saving by the inserts
 * recorded on the content resolver.
 */
package com.torbelio.android.jinnang.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;

import com.ixletro.share.ShareItem;
import com.qy.qyshare.activity.WbShareActivity;
import com.qy.qyshare.util.ShareSystemUtil;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.beanutil.Partner2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share panel's entries send what the share source gives for that channel. */
@RunWith(RobolectricTestRunner.class)
public class QaShareDialogTest {

    @Test
    public void eachEntrySendsItsChannelsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Partner2ShareInfo partner = new Partner2ShareInfo("一起去清迈", "https://m.travel.example/partner/7");

        QaShareDialog.share(activity, ShareItem.DEFAULT.COPY_LINK, partner);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the share source's URL with a campaign query appended.
        assertEquals("https://m.travel.example/partner/7?campaign=app_share_partner_android",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        QaShareDialog.share(activity, ShareItem.DEFAULT.WECHAT, partner);
        // No client for this channel is installed in the test's package manager, so the entry only
        // toasts.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        QaShareDialog.share(activity, ShareItem.DEFAULT.MORE, partner);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT. Its text is the partner's share
        // text, not its title or link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一起去旅行吧，快来看看这个结伴", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A picture shared by its path goes out as the file provider's content Uri, which the receiving app can read. */
    @Test
    public void aPictureSharedByItsPathGoesOutAsAContentUri() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saves a 4x4 bitmap and returns the path that is shared next.
        String path = ShareSystemUtil.saveBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        StrictMode.enableDeathOnFileUriExposure(); // as Android 7.0+ does for an app that targets it
        try {
            ShareSystemUtil.shareImage(activity, path);
        } finally {
            // Turned off in finally, so the rule does not carry into later code even when sharing
            // throws.
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // read returns -1 only at the end of the stream, so a result of 0 or more shows the
        // provider served at least one byte.
        assertTrue(activity.getContentResolver().openInputStream(shared).read() >= 0);
    }

    /** A picture saved to the gallery is written to the camera folder, and the gallery is given that file, not a second copy. */
    @Test
    public void aPictureSavedToTheGalleryIsTheCameraFoldersFile() {
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Created up front as the folder that saveToGallery writes into; listFiles below expects
        // the one saved file there.
        camera.mkdirs();
        // Granted so the save, which needs external-storage write access, goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareSystemUtil.saveToGallery(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> gallery = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            gallery.add(insert.getContentValues().getAsString(android.provider.MediaStore.Images.Media.DATA));
        }
        // Comparing whole lists makes any extra insert fail the check, and listFiles()[0] relies
        // on the folder holding just that file.
        assertEquals(java.util.Arrays.asList(camera.listFiles()[0].getAbsolutePath()), gallery);
    }

    /** The Weibo entry hands the text and link to the Weibo share screen, which shows Weibo's answer and closes. */
    @Test
    public void theWeiboEntrySharesThroughTheWeiboScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Partner2ShareInfo partner = new Partner2ShareInfo("一起去清迈", "https://m.travel.example/partner/7");
        QaShareDialog.share(activity, ShareItem.DEFAULT.WEIBO, partner);
        assertEquals("您还没有安装微博客户端，请安装后再分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering a package under this name makes the channel's client look installed, so the
        // second share starts a screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        QaShareDialog.share(activity, ShareItem.DEFAULT.WEIBO, partner);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The expected text and link come from the same source's Weibo share info, so the test
        // does not fix their wording.
        ShareInfo info = partner.getShareInfo(QaShareDialog.ShareType.WEIBO);
        assertEquals(WbShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(info.getContent(), intent.getStringExtra("text"));
        assertEquals(info.getUrl(), intent.getStringExtra("link"));

        WbShareActivity screen = Robolectric.buildActivity(WbShareActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Steps the looper 100 ms at a time for up to ten seconds, so the screen's delayed work
        // can run until the screen finishes itself.
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(screen.isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // no Weibo client answers here
    }
}
