/*
 * Drives DeepLinksActivity through its static starter. That starter yields an ACTION_VIEW intent
 * carrying a link, the activity is built from the intent, and the screen it starts next and
 * whether it is finishing are read from its shadow. The link names a tag detail with an id, and
 * the test expects TagDetailActivity by class name.
 */
package com.torbelio.android.jinnang.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torbelio.android.jinnang.QaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An app link from outside (qyer://) goes through the link router to the screen it names, and the link screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DeepLinksActivityTest {

    @Test
    public void appLinkOpensItsScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinksActivity.startActivity(caller, Uri.parse("qyer://tag/detail?id=12&showenter=1"));
        Intent link = shadowOf(caller).getNextStartedActivity();
        // Checks the intent's action before building, so a starter that records a different action
        // fails here rather than during routing.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        ActivityController<DeepLinksActivity> controller = Robolectric.buildActivity(DeepLinksActivity.class, link).setup();

        // setup() runs create through resume, so by this point the routing has already recorded
        // its start.
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity", opened.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // Runs the rest of the lifecycle so the finished activity is torn down before the test
        // ends.
        controller.pause().stop().destroy();
    }
}
