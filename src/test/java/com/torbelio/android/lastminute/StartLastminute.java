package com.torbelio.android.lastminute;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.backend.BackendServer;

/**
 * The start command of the lastminute app (README, "Start lastminute"):
 * mvn -q -o test -Dtest=StartLastminute
 * Boots the app with the replacement server on 127.0.0.1, answers the launcher's permission request, goes through
 * the splash (and the guide pages of a first run) to the main screen, prints the screen shown and its visible text,
 * and saves target/lastminute-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLastminute {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        LastminuteRunner runner = new LastminuteRunner();
        runner.launch(true);
        Activity screen = runner.follow(10000);
        if (screen instanceof com.torbelio.android.lastminute.activity.splash.SplashGuideActivity) {
            ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vpContent)).setCurrentItem(3, false);
            LastminuteRunner.waitFor(() -> false, 200);
            screen.findViewById(R.id.mBtnStart).performClick();
            screen = runner.follow(5000);
        }
        Activity shown = screen;
        LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(shown.getWindow().getDecorView()).size() > 8, 10000);
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Visible text: " + LastminuteRunner.visibleTexts(shown.getWindow().getDecorView()));
        File png = LastminuteRunner.screenshot(shown, new File("target/lastminute-start.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
