package com.torbelio.android.jinnang.view.video;

import android.app.Activity;
import android.view.View;

import com.luck.picture.lib.widget.panorama.GyroscopeObserver;

/**
 * The one post video that plays at a time: the feed or detail row on screen makes its player the
 * active one, and the page hosting it pauses and resumes it with its own life cycle. It also holds
 * the sound setting of the videos (the follow feed's and the detail pages', which is kept), and the
 * gyroscope that the panoramas of the open detail page follow.
 */
public class UgcManagerHandler {

    /**
     * A player that follows its page.
     */
    public interface ActivePlayer {
        void onResume();

        void onPause();
    }

    /**
     * A page that shows post media (a detail list): it holds the gyroscope while open.
     */
    public interface UgcMediaPage {
    }

    /** The mobile-data notice shows once, at the first video started without Wi-Fi. */
    public static boolean needShowNotWifiDialog = true;

    private static ActivePlayer sActive;
    private static boolean sFollowVideoMute = true;
    private static GyroscopeObserver sGyroscopeObserver;

    public static void onActive(ActivePlayer player) {
        if (sActive != null && sActive != player) {
            sActive.onPause();
        }
        sActive = player;
    }

    public static void onDeActive(ActivePlayer player) {
        if (sActive == player) {
            player.onPause();
            sActive = null;
        }
    }

    public static void onResume() {
        if (sActive != null) {
            sActive.onResume();
        }
    }

    public static void onPause() {
        if (sActive != null) {
            sActive.onPause();
        }
    }

    /** A row left the screen (adapter positions first..last shown; negative: not known): its video pauses. */
    public static void onVisibleItemPositionChanged(int first, int last) {
        if (first < 0 || last < 0 || !(sActive instanceof UgcMediaPlayerView)) {
            return;
        }
        int position = ((UgcMediaPlayerView) sActive).getPlayPosition();
        if (position < first || position > last) {
            onDeActive(sActive);
        }
    }

    /** The row at this position was deleted: its video stops being the active one. */
    public static void onItemDelete(int position) {
        if (sActive instanceof UgcMediaPlayerView && ((UgcMediaPlayerView) sActive).getPlayPosition() == position) {
            onDeActive(sActive);
        }
    }

    /** A media page opens over the one before: that page's video pauses, the gyroscope follows the new page. */
    public static void onAttachPage(UgcMediaPage page) {
        onPause();
        if (page instanceof Activity) {
            getGyroscopeObserver().register((Activity) page);
        }
    }

    public static void onDetachPage(UgcMediaPage page) {
        if (sActive instanceof View && ((View) sActive).getContext() == page) {
            sActive = null;
        }
        getGyroscopeObserver().unregister();
    }

    public static GyroscopeObserver getGyroscopeObserver() {
        if (sGyroscopeObserver == null) {
            sGyroscopeObserver = new GyroscopeObserver();
        }
        return sGyroscopeObserver;
    }

    /** The follow feed's videos start muted, for as long as the app runs. */
    public static boolean isFollowVideoMute() {
        return sFollowVideoMute;
    }

    public static void setFollowVideoMute(boolean mute) {
        sFollowVideoMute = mute;
    }

    /** The detail pages' sound setting, kept between runs. */
    public static boolean isVideoMute() {
        return UgcDetailSharePrefsUtil.isVideoMute();
    }

    public static void saveVideoMute(boolean mute) {
        UgcDetailSharePrefsUtil.saveVideoMute(mute);
    }
}
