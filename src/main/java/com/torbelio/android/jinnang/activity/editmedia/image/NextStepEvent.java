package com.torbelio.android.jinnang.activity.editmedia.image;

/**
 * The voice recorder tells the edit screen how its next-step button stands: 0 disabled (recording too short),
 * 1 enabled to finish, 2 enabled to go on (nothing recorded).
 */
public class NextStepEvent {

    private final int enabled;

    public NextStepEvent(int enabled) {
        this.enabled = enabled;
    }

    public int getEnabled() {
        return enabled;
    }
}
