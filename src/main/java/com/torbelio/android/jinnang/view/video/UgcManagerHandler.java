package com.torbelio.android.jinnang.view.video;

/**
 * The one post video that plays at a time: the feed or detail row on screen makes its player the
 * active one, and the page hosting it pauses and resumes it with its own life cycle.
 */
public class UgcManagerHandler {

    /**
     * A player that follows its page.
     */
    public interface ActivePlayer {
        void onResume();

        void onPause();
    }

    private static ActivePlayer sActive;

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
}
