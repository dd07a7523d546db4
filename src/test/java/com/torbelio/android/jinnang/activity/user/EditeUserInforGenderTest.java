/*
 * Signs in through AccountSignIn and starts MainActivity with its normal intent. The test taps the
 * mine tab and waits for the username. It then follows the edit icon's recorded intent to build
 * EditeUserInforActivity. Visible texts are gathered by a recursive walk, both in the gender row
 * and in the dialog its click opens. Every controller is kept in opened, so tearDown can finish
 * and destroy the pages newest first before logging out and stopping the server.
 */
package com.torbelio.android.jinnang.activity.user;

import com.torbelio.android.AccountSignIn;
import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.MainActivityIntentHelper;
import com.torbelio.android.jinnang.window.dialog.UserGenderDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The profile editor, opened from the my tab's edit icon: its gender row opens the gender choice with its three words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class EditeUserInforGenderTest {

    private BackendServer server;
    /**
     * Holds the controllers in the order they were set up; tearDown walks this list backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @After
    public void tearDown() {
        // Walks backwards, so the editor is finished and destroyed before the main page that
        // opened it. Each page is finished first and then taken through pause, stop and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).get().finish();
            opened.get(i).pause().stop().destroy();
        }
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /**
     * Collects the texts of visible, non-empty TextViews in depth-first pre-order. An invisible
     * view is skipped together with its whole subtree. So "[性别]" for the gender row means its
     * label is the only shown text there.
     */
    private static void shownTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theGenderRowOffersMaleFemaleAndSecret() {
        AccountSignIn.signIn("小王去旅行", "wang2024");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MainActivity> mainPage = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host));
        opened.add(mainPage.setup());
        MainActivity main = mainPage.get();
        main.findViewById(R.id.rlMine).performClick();
        // The mine tab is ready once it shows the signed-in name. Only then is the edit icon
        // clicked.
        waitFor(() -> "小王去旅行".equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
        main.findViewById(R.id.editUserName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click records the intent without starting the activity. The test checks its target
        // class and then builds the editor from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditeUserInforActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<EditeUserInforActivity> editPage = Robolectric.buildActivity(EditeUserInforActivity.class, next);
        opened.add(editPage.setup());
        EditeUserInforActivity edit = editPage.get();
        // The editor shows the name once its data has loaded, and the gender row is checked only
        // after that.
        waitFor(() -> "小王去旅行".equals(((TextView) edit.findViewById(R.id.tv_name)).getText().toString()));

        List<String> row = new ArrayList<>();
        shownTexts(edit.findViewById(R.id.ll_gander), row);
        assertEquals("[性别]", row.toString());
        edit.findViewById(R.id.ll_gander).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns the most recently shown dialog, which must be the gender dialog and still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserGenderDialog && dialog.isShowing());
        List<String> choices = new ArrayList<>();
        // The order of the ids fixes the order of the texts in the list.
        for (int id : new int[] {R.id.ll_male, R.id.ll_female, R.id.ll_secret}) {
            shownTexts(dialog.findViewById(id), choices);
        }
        assertEquals("[男, 女, 保密]", choices.toString());
        // Closes the dialog so it does not outlive the test's pages.
        dialog.dismiss();
    }
}
