package com.torbelio.android.jinnang.activity.editmedia.together;

/**
 * Asks the together editor's page at postion (0 text, 1 voice, 2 video) to open the keyboard on its text.
 */
public class ShowSoftKeyboardEvent {
    public final int postion;

    public ShowSoftKeyboardEvent(int postion) {
        this.postion = postion;
    }
}
