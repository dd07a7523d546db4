/*
 * Exercises the bundled-insurance row of the order form with BackendServer running and
 * ButterKnifeClicks enabled. The first test gives an OrderTieInsuranceWidget one insurance that
 * needs an area, follows its 选择目的地 click to InsuranceAreaSelectActivity, waits for the area list
 * to load, picks a row and passes the result intent back to the widget. The second builds an
 * insurance with a guarantee group, a note and a document, opens its details and reads the rows of
 * InsuranceDetailActivity. findText and rows search views and bind adapter rows by hand, so checks
 * do not depend on which rows are laid out.
 */
package com.torbelio.android.order;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.order.activity.InsuranceAreaSelectActivity;
import com.torbelio.android.order.activity.OrderToSubmitActivity;
import com.torbelio.android.order.activity.insurance.InsuranceDetailActivity;
import com.torbelio.android.order.activity.widgets.submit.OrderTieInsuranceWidget;
import com.torbelio.android.order.bean.InsuranceProductsInfo;
import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.bean.insurance.InsuranceDetailItem;
import com.torbelio.android.order.bean.insurance.InsuranceGuaranteeItem;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.order.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.backend.BackendServer;

/** A bundled insurance's destinations: the submit form's insurance row opens the area choice, whose pick comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class InsuranceAreaSelectTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // A new server per test, stopped in tearDown.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text, or
     * null when none matches; callers click the result directly.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChosenDestinationGoesBackToItsInsurance() {
        // A plain Activity hosts the widget, so the activity it starts for a result can be read
        // from its shadow.
        Activity submit = Robolectric.buildActivity(Activity.class).setup().get();
        OrderTieInsuranceWidget widget = new OrderTieInsuranceWidget(submit);
        OrderProductFields.TieInsuranceBean insurance = new OrderProductFields.TieInsuranceBean();
        insurance.setId("9001");
        insurance.setTitle("境外旅行险");
        insurance.setPrice("30");
        // The test relies on this flag giving the row the 选择目的地 entry that it clicks below.
        insurance.setNeed_area(true);
        widget.invalidateContentView(Collections.singletonList(insurance));
        findText(widget.getContentView(), "选择目的地").performClick();
        // The click must start the area screen for a result with REQUEST_FOR_SELECT_AREA.
        ShadowActivity.IntentForResult opened = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(InsuranceAreaSelectActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(OrderToSubmitActivity.REQUEST_FOR_SELECT_AREA, opened.requestCode);

        // Built from the recorded intent so the area screen receives exactly what the widget put
        // in it.
        InsuranceAreaSelectActivity select = Robolectric.buildActivity(InsuranceAreaSelectActivity.class, opened.intent)
                .setup().visible().get();
        RecyclerView list = select.getRecyclerView();
        // The areas arrive asynchronously, so the main looper is idled for up to ten seconds until
        // the adapter has items.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // the areas of this insurance from the server, in letter sections ("#" first)
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound by hand into a fresh holder, so every row is read whether or
            // not it would be laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            shown.append(((TextView) holder.itemView.findViewById(R.id.tvAreaName)).getText()).append(' ');
        }
        assertEquals("其他地区 澳大利亚 日本 申根国家 泰国 ", shown.toString());

        // nothing chosen: the page stays open
        findText(select.getWindow().getDecorView(), "完成").performClick();
        // "完成" with nothing chosen must leave the page open.
        assertTrue(!select.isFinishing());

        // Measuring and laying out the list creates attached holders, without which
        // findViewHolderForAdapterPosition finds nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the third row, 日本 in the order read above, which the result check expects.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        findText(select.getWindow().getDecorView(), "完成").performClick();
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result carries an ArrayList of InsuranceArea under KEY_FOR_SELECTED_AREA_LIST.
        ArrayList<InsuranceArea> chosen = (ArrayList<InsuranceArea>) result.getSerializableExtra(
                InsuranceAreaSelectActivity.KEY_FOR_SELECTED_AREA_LIST);
        assertEquals("日本", chosen.get(0).getName());

        // Passing the same request code and result to the widget must make its row show "目的地：日本".
        widget.onActivityResult(OrderToSubmitActivity.REQUEST_FOR_SELECT_AREA, Activity.RESULT_OK, result);
        assertTrue(findText(widget.getContentView(), "目的地：日本") != null);
    }

    /**
     * Reads each of getRealItemCount rows as its title, plus "=content" only when a content view
     * exists and is visible, each row ending in "|".
     */
    private static String rows(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < ((BaseRvAdapter) list.getAdapter()).getRealItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            TextView content = holder.itemView.findViewById(R.id.tvContent);
            shown.append(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText())
                    .append(content == null || content.getVisibility() != View.VISIBLE ? "" : "=" + content.getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void anInsurancesDetailsShowItsGuaranteesThenItsDocuments() {
        Activity submit = Robolectric.buildActivity(Activity.class).setup().get();
        OrderTieInsuranceWidget widget = new OrderTieInsuranceWidget(submit);
        OrderProductFields.TieInsuranceBean insurance = new OrderProductFields.TieInsuranceBean();
        insurance.setTitle("境外旅行险");
        InsuranceDetailItem guarantees = new InsuranceDetailItem();
        guarantees.setTitle("保障内容");
        InsuranceGuaranteeItem medical = new InsuranceGuaranteeItem();
        medical.setTitle("意外医疗");
        medical.setMoney("10万");
        guarantees.setList_content(Collections.singletonList(medical));
        InsuranceDetailItem notes = new InsuranceDetailItem();
        // Item type 1 with a content, expected as the row "投保年龄=1-80周岁".
        notes.setItemType(1);
        notes.setTitle("投保年龄");
        notes.setContent("1-80周岁");
        insurance.setDetail(new ArrayList<>(Arrays.asList(guarantees, notes)));
        InsuranceProductsInfo.InsuranceInstruction terms = new InsuranceProductsInfo.InsuranceInstruction();
        terms.setName("保险条款");
        terms.setUrl("http://127.0.0.1/terms");
        insurance.setInfo_pdfs(new ArrayList<>(Collections.singletonList(terms)));
        widget.invalidateContentView(Collections.singletonList(insurance));

        findText(widget.getContentView(), "保险详情").performClick();
        Intent opened = shadowOf(submit).getNextStartedActivity();
        assertEquals(InsuranceDetailActivity.class.getName(), opened.getComponent().getClassName());
        InsuranceDetailActivity detail = Robolectric.buildActivity(InsuranceDetailActivity.class, opened).setup().get();
        assertTrue(findText(detail.getWindow().getDecorView(), "境外旅行险") != null);
        // Expected order: the group title, a "保障项目=保障金额" header the screen adds itself, each
        // guarantee as title=money, then the note, then each document with "查看".
        assertEquals("保障内容|保障项目=保障金额|意外医疗=10万|投保年龄=1-80周岁|保险条款=查看|",
                rows(detail.getRecyclerView()));
    }
}
