/*
 * Exercises the wallet screens against BackendServer, with the user signed in by posting to the
 * login endpoint through JoyHttp and handing the parsed User to QyerUserManager. The first test
 * opens WalletDetailActivity and waits for its fragment's list to hold one leading row plus three
 * entries. It then follows tvGet to WalletConfActivity, picks the third amount, ticks cbOk and
 * confirms the account dialog. It checks that the done page receives 50 and that the stored
 * balance falls from 86 to 36. The second test follows tvList to WalletListActivity and checks the
 * order of the entries there.
 */
package com.torbelio.android.jinnang.activity.wallet;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.wallet.WalletLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** The wallet: its balance and recent entries, and a withdrawal of a chosen amount to the bound WeChat account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class WalletDetailActivityTest {

    /**
     * A fresh instance per test, started in setUp and stopped in tearDown; its store is read to
     * check the balance after withdrawing.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Every test starts signed out and signs in through signIn itself.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Signs in over HTTP rather than through AccountSignIn. The phone-style username and the
     * password are put into the default request params and posted to the login URL. The subscriber
     * adds the parsed User to a list, and the main looper is idled until it arrives; that User
     * then becomes the current user. Errors are only printed, so a failed login shows up as the
     * waitFor timeout.
     */
    private void signIn() {
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        waitFor(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    @Test
    public void balanceShownAndAChosenAmountIsWithdrawn() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WalletDetailActivity.startActivity(host);
        WalletDetailActivity wallet = Robolectric.buildActivity(WalletDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The list belongs to WalletDetailFragment placed in flContainer, so it is reached through
        // the fragment manager rather than the activity's own views.
        RecyclerView rows = ((WalletDetailFragment) wallet.getSupportFragmentManager()
                .findFragmentById(R.id.flContainer)).getRecyclerView();
        // 1 + 3: one leading row, which carries tvTotal, tvGet and tvList, followed by three
        // entries. The first entry is therefore at adapter position 1.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 + 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The balance is shown with two decimals: 86 is rendered as 86.00.
        assertEquals("86.00", ((TextView) rows.findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("提现到微信", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvName)).getText().toString());

        // tvGet in the leading row starts WalletConfActivity, which is captured as the next
        // started activity.
        rows.findViewById(R.id.tvGet).performClick();
        Intent conf = shadowOf(wallet).getNextStartedActivity();
        WalletConfActivity withdraw = Robolectric.buildActivity(WalletConfActivity.class, conf).setup().get();
        RecyclerView amounts = withdraw.findViewById(R.id.recyclerView);
        // Four amount options. Index 2 is clicked, and the done page later reports it as 50.
        waitFor(() -> amounts.getAdapter().getItemCount() == 4);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1080, 1920);
        amounts.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((CheckBox) withdraw.findViewById(R.id.cbOk)).setChecked(true);
        // tvGetMoney does not withdraw at once; it shows a dialog naming the bound account, and
        // the wait below catches that dialog once it is showing.
        withdraw.findViewById(R.id.tvGetMoney).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog account = ShadowDialog.getLatestDialog();
        assertEquals("小王的微信", ((TextView) account.findViewById(R.id.tvName)).getText().toString());
        // Confirming in the dialog sends the withdrawal; the conf page then finishes and starts
        // WalletDetailDoneActivity.
        account.findViewById(R.id.tvGet).performClick();

        waitFor(withdraw::isFinishing);
        Intent done = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WalletDetailDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("50", done.getStringExtra("num"));
        // The balance arithmetic: 86 before, 50 withdrawn, 36 left in the wallets record with id
        // 1001.
        JSONObject stored = server.store().byId("wallets", "1001");
        assertEquals(36, stored.getIntValue("remain"));
    }

    @Test
    public void theRecordEntryListsAllTheUsersEntriesNewestFirst() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WalletDetailActivity.startActivity(host);
        WalletDetailActivity wallet = Robolectric.buildActivity(WalletDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((WalletDetailFragment) wallet.getSupportFragmentManager()
                .findFragmentById(R.id.flContainer)).getRecyclerView();
        waitFor(() -> rows.getAdapter().getItemCount() == 1 + 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // tvList in the leading row opens WalletListActivity with the user's full record.
        rows.findViewById(R.id.tvList).performClick();
        WalletListActivity record = Robolectric.buildActivity(WalletListActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView entries = record.getRecyclerView();
        // Waits for all three entries; index 0 is the newest and index 2 the oldest.
        waitFor(() -> entries.getAdapter() != null && ((BaseRvAdapter<?, ?>) entries.getAdapter()).getData().size() == 3);
        List<?> data = ((BaseRvAdapter<?, ?>) entries.getAdapter()).getData();
        assertEquals("提现到微信", ((WalletLog) data.get(0)).getTitle());
        assertEquals("游记被评为精华", ((WalletLog) data.get(2)).getTitle());
    }
}
