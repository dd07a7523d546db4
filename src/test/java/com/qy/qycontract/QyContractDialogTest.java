/*
 * Shows QyContractDialog through its Builder, with a listener that writes each event into a list,
 * and checks what a choice does to the next dialog. Declining dismisses the dialog, reports
 * cancel, and the next dialog shows again. Agreeing reports confirm; after that, a new dialog
 * stays hidden and reports confirm at once.
 */
package com.qy.qycontract;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QyContractDialogTest {

    /**
     * JUnit makes a new instance for each test, so positions in this list count only that test's
     * events.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Idles the main looper after show so any work the dialog posts has run before the caller
     * checks it.
     */
    private QyContractDialog show(Activity activity) {
        QyContractDialog dialog = new QyContractDialog.Builder(activity).setEventListener(new QyContractDialog.EventListener() {
            @Override
            public void onConfirm() {
                events.add("confirm");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onClickContract(String url) {
                events.add(url);
            }
        }).build();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void declineCancelsAndAsksAgainNextTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QyContractDialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.disagreeTv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cancel", events.get(0));
        assertTrue(show(activity).isShowing());
    }

    @Test
    public void agreeIsRememberedAndConfirmsAtOnceAfter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(activity).findViewById(R.id.agreeTv).performClick();
        QyContractDialog second = show(activity);
        // Because the earlier agreement was kept, the second dialog is not shown.
        assertFalse(second.isShowing());
        // Two events: the confirm from the click and the confirm the second dialog reported in
        // place of showing.
        assertEquals(2, events.size());
        assertEquals("confirm", events.get(1));
    }
}
