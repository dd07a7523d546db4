package com.rentalor.view.Listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.context.ExApplication;
import com.rentalor.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Paging of the list frames: the list asks for the next page at its end and again from its footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class XListViewTest {

    static class Rows extends ExAdapter<String> {
        final List<Integer> clicks = new ArrayList<>();

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ExViewHolderBase() {
                TextView text;

                @Override
                public int getConvertViewRid() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                public void initConvertView(View convertView) {
                    text = (TextView) convertView;
                    convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
                }

                @Override
                public void invalidateConvertView() {
                    text.setText(getItem(mPosition));
                }
            };
        }
    }

    static class Pager implements XListView.IXListViewListener {
        int auto;
        int manual;
        boolean online;

        @Override
        public void onRefresh(boolean manual) {
        }

        @Override
        public boolean onAutoLoadMore() {
            auto++;
            return online;
        }

        @Override
        public boolean onManualLoadMore() {
            manual++;
            return online;
        }
    }

    private static List<String> page(int from, int size) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + size; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void endOfListLoadsNextPageAndFooterRetriesAfterAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        XListView list = ViewUtil.getCleanXListView(activity, 1);
        Rows rows = new Rows();
        rows.setData(page(0, 3));
        list.setAdapter(rows);
        Pager pager = new Pager();
        list.setXListViewListener(pager);
        list.setPullLoadEnable(true);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        layout(list);

        // Offline: the automatic load does not start, and the list does not ask again by itself.
        assertEquals(1, pager.auto);
        layout(list);
        assertEquals(1, pager.auto);

        // The footer retries by hand; once a page is loading, scrolling does not ask again.
        pager.online = true;
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        assertEquals(1, pager.manual);
        layout(list);
        assertEquals(1, pager.auto);

        // The page arrives: rows are added, and the end of the longer list asks for the next page.
        rows.addAll(page(3, 3));
        rows.notifyDataSetChanged();
        list.stopLoadMore();
        layout(list);
        assertEquals(2, pager.auto);

        // A row click reaches the adapter's listener with the row's position.
        rows.setOnItemViewClickListener((position, view) -> rows.clicks.add(position));
        list.getChildAt(4).performClick();
        assertEquals(4, (int) rows.clicks.get(0));
        assertEquals("row 4", ((TextView) list.getChildAt(4)).getText().toString());

        // Loading off removes the footer: no more pages are asked for.
        list.setPullLoadEnable(false);
        assertTrue(list.isFooterHidden());
        layout(list);
        assertEquals(2, pager.auto);
    }
}
