package com.torbelio.android.jinnang.manager.screenshot;

/**
 * Told of each new screenshot: its file name and the path of its picture.
 */
public interface ScreenShotListener {
    void onScreenshotTaken(String path, String imagePath);
}
