/*
 * Tests the city map's filter screen, which is opened for result and hands the chosen filter back
 * in its result intent. Helpers build one place category with three tags and a hotel filter with
 * one star condition of two options. The test then opens the screen twice from the same caller.
 * The first run picks a tag, and the second switches to the hotels row and picks a star. Each run
 * checks the returned extras and the value saved in the shared preferences.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCategoryNew;
import com.torbelio.android.jinnang.view.WrapLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The city map's filter: a place category's tag, or the hotels' conditions, go back to the map and are kept as the
 * last filter of their category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CityPoiMapFilterActivityTest {

    /**
     * The tag's value is the same as its id.
     */
    private static PoiCategoryNew.TagEntity tag(String id, String name) {
        PoiCategoryNew.TagEntity tag = new PoiCategoryNew.TagEntity();
        tag.setId(id);
        tag.setName(name);
        tag.setValue(id);
        return tag;
    }

    /**
     * The first food tag carries the category's own id, 78, so position 0 is the all-food tag and
     * positions 1 and 2 are the specific ones.
     */
    private static PoiCategoryNew category() {
        PoiCategoryNew.ListEntity food = new PoiCategoryNew.ListEntity();
        food.setId("78");
        food.setCategory("美食");
        food.setChildren(new ArrayList<>(Arrays.asList(tag("78", "全部美食"), tag("781", "拉面"), tag("782", "寿司"))));
        PoiCategoryNew.HotelFilterEntity.ChildrenEntity star = new PoiCategoryNew.HotelFilterEntity.ChildrenEntity();
        star.setSub_key("star_ids");
        star.setOptions(new ArrayList<>(Arrays.asList(tag("4", "四星"), tag("5", "五星"))));
        PoiCategoryNew.HotelFilterBean hotels = new PoiCategoryNew.HotelFilterBean();
        hotels.setChildren(new ArrayList<>(Arrays.asList(star)));
        PoiCategoryNew category = new PoiCategoryNew();
        category.setList(new ArrayList<>(Arrays.asList(food)));
        category.setHotel_filter(hotels);
        return category;
    }

    private static Intent open(Activity caller) {
        // Opens for result with category 78 preselected; the empty strings leave no earlier filter
        // to restore.
        CityPoiMapFilterActivity.startActivity(caller, category(), "78", "", "", "", "", "", 7);
        // Taken from the for-result list, since the screen was started for a result.
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    @Test
    public void returnsTheChosenTagAndTheHotelsConditions() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<CityPoiMapFilterActivity> controller = Robolectric.buildActivity(CityPoiMapFilterActivity.class, open(caller)).setup();
        CityPoiMapFilterActivity filter = controller.get();
        WrapLayout tags = (WrapLayout) filter.findViewById(R.id.wlTag);
        // One child per tag in the food category.
        assertEquals(3, tags.getChildCount());
        // Child 1 is the tag with id 781.
        tags.getChildAt(1).performClick();
        filter.findViewById(R.id.tvFinish).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("78", result.getStringExtra("cate"));
        assertEquals("781", result.getStringExtra("tagid"));
        // The saved value is the tag's name, not its id.
        assertEquals("拉面", QaApplication.getCommonPrefs().getLastMapFilterByFood());
        // The first screen is torn down before the second opens.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(CityPoiMapFilterActivity.class, open(caller)).setup();
        filter = controller.get();
        ListView categories = (ListView) filter.findViewById(R.id.lv);
        // getView builds row 1 detached from the list; tapping it selects the hotels entry, which
        // the result reports as cate "0".
        categories.getAdapter().getView(1, null, categories).performClick();
        ((WrapLayout) filter.findViewById(R.id.wlStarTag)).getChildAt(1).performClick();
        filter.findViewById(R.id.tvFinish).performClick();
        result = shadowOf(filter).getResultIntent();
        assertEquals("0", result.getStringExtra("cate"));
        // Star option 1 has id 5, returned in the star extra and saved as the last hotel star.
        assertEquals("5", result.getStringExtra("star"));
        assertEquals("5", QaApplication.getCommonPrefs().getLastMapFilterByHoterStar());
        controller.pause().stop().destroy();
    }
}
