/*
 * Walks the app's start the way a user does. The splash screen shows the contract dialog, the
 * agreement grants the permissions asked for, and the main screen is built from the intent the
 * splash started. One server is shared by the whole class, so the three tests share its data. The
 * start test lays out the main screen at 1080×1920 px, draws it to a PNG and collects its visible
 * texts. Declining must finish the splash and start nothing, and a push must reach
 * PushHelperActivity with its URL.
 */
package com.torbelio.android.jinnang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelio.android.jinnang.activity.launcher.SplashActivity;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.MainActivityIntentHelper;
import com.torbelio.android.jinnang.activity.main.PushHelperActivity;
import com.torbelio.android.jinnang.receiver.QaPushStartActivityReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jinnang app started as a user starts it: the Application, the launcher behind its contract dialog,
 * then the main screen, against the back-end replacement on 127.0.0.1. startShowsMainScreen is the start
 * command of the README: it prints the screen shown and its text, and saves target/jinnang-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JinnangStartTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and the clock) until the condition holds or 10 s have passed. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Unlike an asserting wait, this returns silently on timeout, so callers must check the
        // outcome themselves.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor also moves the looper clock by 100 ms each turn, so delayed posts run, not
            // only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
    }

    /**
     * Draining the looper after setup lets the splash show its contract dialog, which
     * agreeAndEnter and declineLeavesTheApp then read as the latest dialog.
     */
    private static ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static MainActivity agreeAndEnter(ActivityController<SplashActivity> splash) {
        Dialog contract = ShadowDialog.getLatestDialog();
        contract.findViewById(com.qy.qycontract.R.id.agreeTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system's permission screen (an intent without a component): the user allows what it asks.
        String[] asked = shadowOf(splash.get()).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granting in the shadow application makes later permission checks pass; the call below
        // only tells the requesting code the outcome.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        // The permission screen never answers here, so the result is handed directly to the
        // fragment tagged "RxPermissions", with every permission reported as granted.
        splash.get().getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42, asked, granted);
        // The wait ends when the splash has started something or is finishing; the assertions
        // below tell which.
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null || splash.get().isFinishing());
        // getNextStartedActivity consumes the intent, so later reads in a test see only newer
        // starts, such as the push's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the launcher opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The condition is never true, so this always runs the full 10 s, giving the main screen
        // time for its server answers and delayed work.
        idleUntil(() -> false);
        return main;
    }

    /**
     * Depth-first. A view that is not VISIBLE, including GONE, is skipped together with its whole
     * subtree. Buttons and edit fields count too, since they are TextViews.
     */
    private static void collectText(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> visibleText(Activity activity) {
        List<String> text = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), text);
        return text;
    }

    @Test
    public void startShowsMainScreen() throws Exception {
        MainActivity main = agreeAndEnter(launch());
        View root = main.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) { // a second pass lays out what the first one's answers added
            // 1080×1920 px matches the qualifiers: 360 dp and 640 dp at xxhdpi (×3) give 1080 and
            // 1920, the same size as the bitmap below.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // One second of looper time per pass lets answers arrive and posted layout changes run
            // before the next measure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory is missing.
        File png = new File("target/jinnang-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> text = visibleText(main);
        System.out.println("[jinnang] screen: " + main.getClass().getName());
        System.out.println("[jinnang] text: " + text);
        System.out.println("[jinnang] screenshot: " + png.getAbsolutePath());
        // Only requires "首页" somewhere among the visible texts; the printed lines carry the rest.
        assertTrue(text.contains("首页"));
    }

    @Test
    public void declineLeavesTheApp() {
        ActivityController<SplashActivity> splash = launch();
        // Declining must finish the splash without starting any screen, so no permission request
        // or main screen follows.
        ShadowDialog.getLatestDialog().findViewById(com.qy.qycontract.R.id.disagreeTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void pushOpensItsPageThroughTheMainScreen() {
        MainActivity main = agreeAndEnter(launch());
        // The receiver gets the main activity as its context, and its start is read from the
        // application's record.
        Intent push = MainActivity.getIntentByPush(main, "qyer://main/type/deal", "7");
        new QaPushStartActivityReceiver().onReceive(main, push);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushHelperActivity.class.getName(), started.getComponent().getClassName());
        // The deal URL must arrive unchanged under the main screen's message-URL extra.
        assertEquals("qyer://main/type/deal", started.getStringExtra(MainActivityIntentHelper.EXTRA_STRING_INTENT_MSG_URL));
    }
}
