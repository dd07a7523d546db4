/*
 * Starts the refund success screen the way the app does, from a plain caller activity through
 * startActivity, and builds it from the recorded intent. The test checks that its action button
 * shows refund_success_done and finishes the screen when clicked. No server is involved.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After a refund is applied for, the screen says so and its button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class OrderRefundSuccssActivityTest {

    @Test
    public void theRefundIsConfirmedAndTheButtonCloses() {
        // startActivity needs only a caller; the screen is then built from the intent the caller
        // recorded.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderRefundSuccssActivity.startActivity(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        OrderRefundSuccssActivity screen = Robolectric.buildActivity(OrderRefundSuccssActivity.class, started).setup().get();

        TextView action = screen.findViewById(R.id.tvAction);
        assertEquals(screen.getString(R.string.refund_success_done), action.getText().toString());
        action.performClick();
        // performClick runs the listener at once, so the screen is already finishing on the next
        // line.
        assertTrue(screen.isFinishing());
    }
}
