/*
 * Checks that MainDestIconListWidget splits its icons into pager pages of five, using seven icons
 * that carry only an icon string. The widget is built directly on a Robolectric FragmentActivity
 * with no server, so only the paging is exercised.
 */
package com.torbelio.android.jinnang.activity.main.dest;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The destination page's icon row: five icons a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainDestIconListWidgetTest {

    @Test
    public void sevenIconsFillAPageOfFiveAndAPageOfTwo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainDestIconListWidget widget = new MainDestIconListWidget(activity);
        List<MainDestIconListData.Icon> icons = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            MainDestIconListData.Icon icon = new MainDestIconListData.Icon();
            icon.setIcon("图标" + i);
            icons.add(icon);
        }
        // invalidate binds the icon list and gives the pager its adapter.
        widget.invalidate(new MainDestIconListData(icons));

        ViewPager pager = widget.getContentView().findViewById(R.id.iconPagerBanner);
        PagerAdapter adapter = pager.getAdapter();
        // Seven icons at five a page round up to two pages.
        assertEquals(2, adapter.getCount());
        // instantiateItem returns the page view, and its child count is the number of icons on
        // that page: five on page 0, and the remaining two (7 − 5) on page 1.
        assertEquals(5, ((ViewGroup) adapter.instantiateItem(pager, 0)).getChildCount());
        assertEquals(2, ((ViewGroup) adapter.instantiateItem(pager, 1)).getChildCount());
    }
}
