/*
 * Covers HotelRecommendActivity, the hotel advice screen started with a SearchKeyWord for a city.
 * A tapped star-range chip loads that city's hotels from the stub backend into the list, and the
 * keyword's nested child destinations and post groups survive a parcel round trip of the intent. A
 * screen torn down before the hotels arrive is not filled by them. open returns the
 * ActivityController rather than the activity so a test can drive the lifecycle itself.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;
import com.torbelio.android.jinnang.bean.search.SearchHotelItem;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;
import com.torbelio.android.jinnang.bean.search.SearchKeyWordDest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The hotel advice of a searched city: a tapped star range lists the city's hotels of those stars that the server picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelRecommendActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The advice screen for 东京, opened by its starter. */
    private static ActivityController<HotelRecommendActivity> open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchKeyWord keyword = new SearchKeyWord();
        SearchKeyWord.InfoBean city = new SearchKeyWord.InfoBean();
        city.setId("101");
        city.setCn_name("东京");
        keyword.setInfo(city);
        HotelRecommendActivity.startActivity(caller, keyword);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HotelRecommendActivity.class, intent).setup();
    }

    @Test
    public void tappedStarRangeListsTheCitysHotelsOfThoseStars() {
        HotelRecommendActivity advice = open().get();

        LinearLayout tags = advice.findViewById(R.id.llParent);
        // Three star-range chips are expected, and the tap below uses the middle one.
        assertEquals(3, tags.getChildCount());
        tags.getChildAt(1).performClick(); // 三星 - 四星级
        RecyclerView list = advice.findViewById(R.id.rvHotelList);
        // Waits for both an adapter and at least one row, since the list may have no adapter until
        // the first hotel response is handled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        @SuppressWarnings("unchecked")
        ExRvAdapter<?, SearchHotelItem> hotels = (ExRvAdapter<?, SearchHotelItem>) list.getAdapter();
        // Exactly two hotels, in the order the server sent them.
        assertEquals(2, hotels.getItemCount());
        assertEquals("东京银座三井花园酒店", hotels.getData().get(0).getCn_name());
        assertEquals("东京新宿华盛顿酒店", hotels.getData().get(1).getCn_name());
        // The advice block and the city heading are checked only after the hotels arrive; the
        // third test relies on the heading still being empty when no answer has been handled.
        assertEquals(View.VISIBLE, advice.findViewById(R.id.llRecommedContent).getVisibility());
        assertEquals("东京酒店智能推荐", ((TextView) advice.findViewById(R.id.tvCityName)).getText().toString());
    }

    /** A searched city that holds child destinations and post groups crosses to the screen as the system carries an intent (parceled). */
    @Test
    public void aKeywordWithChildDestinationsAndPostGroupsReachesTheScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchKeyWord keyword = new SearchKeyWord();
        SearchKeyWord.InfoBean city = new SearchKeyWord.InfoBean();
        city.setId("101");
        city.setCn_name("东京");
        SearchKeyWordDest child = new SearchKeyWordDest();
        child.setCn_name("新宿");
        city.setHot_children(Collections.singletonList(child));
        CityHomeBean.CityPostGroup group = new CityHomeBean.CityPostGroup();
        group.setName("美食");
        city.setPostgroup(Collections.singletonList(group));
        keyword.setInfo(city);
        HotelRecommendActivity.startActivity(caller, keyword);
        // The intent is written to a Parcel and read back, as the system does across processes, so
        // the Serializable keyword extra is really serialized instead of being passed by
        // reference. A nested type that could not be serialized would fail here.
        Parcel parcel = Parcel.obtain();
        shadowOf(caller).getNextStartedActivity().writeToParcel(parcel, 0);
        // Reading starts at position 0; without the reset createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        Intent carried = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        HotelRecommendActivity advice = Robolectric.buildActivity(HotelRecommendActivity.class, carried).setup().get();

        // The extra is read back under the key "keyword" to show the starter stored it there and
        // that the nested lists came through.
        SearchKeyWord.InfoBean read = ((SearchKeyWord) advice.getIntent().getSerializableExtra("keyword")).getInfo();
        assertEquals("新宿", read.getHot_children().get(0).getCn_name());
        assertEquals("美食", read.getPostgroup().get(0).getName());
    }

    /** Closed (back on the loader) before the hotels come, the screen lets go of the request: the late answer does not reach it. */
    @Test
    public void aScreenClosedBeforeTheHotelsComeIsNotFilledByThem() {
        ActivityController<HotelRecommendActivity> controller = open();
        HotelRecommendActivity advice = controller.get();
        ((LinearLayout) advice.findViewById(R.id.llParent)).getChildAt(1).performClick();
        // cancel() rather than dismiss(), so any cancel listener on the loading dialog runs, as it
        // would on a back press.
        ShadowDialog.getLatestDialog().cancel();
        // Full teardown follows, so the screen is destroyed before any hotel response can be
        // delivered.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000; // time enough for the answer to come
        // Advances the main looper in 100 ms steps for the whole two seconds, running any callback
        // the response posts during that time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The heading that a delivered answer sets (see the first test) is still empty, so no
        // result reached the destroyed screen.
        assertEquals("", ((TextView) advice.findViewById(R.id.tvCityName)).getText().toString());
    }
}
