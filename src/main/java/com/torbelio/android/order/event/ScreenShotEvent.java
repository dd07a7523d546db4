package com.torbelio.android.order.event;

/**
 * A screenshot was taken while the named activity was shown.
 */
public class ScreenShotEvent {

    private String picPath;
    private String activityName;

    public ScreenShotEvent(String picPath, String activityName) {
        this.picPath = picPath;
        this.activityName = activityName;
    }

    public String getPicPath() { return picPath; }

    public String getActivityName() { return activityName; }
}
