/*
 * Parses UgcDetail from JSON with fastjson and checks the TagShowInfo that currentShowTag returns
 * from tag_info. Place tags (type 1, addedPoi) take precedence over a topic tag. Two places show a
 * count with the multi-place icon on red, one place shows its city and name, and a topic alone
 * shows its name on gray.
 */
package com.torbelio.android.jinnang.bean.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tag a note shows under its text, chosen from its tags as the detail is read: places win over topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UgcDetailTest {

    /**
     * A topic tag: type 0 with topic set to true.
     */
    private static final String TOPIC = "{\"id\":\"9\",\"type\":\"0\",\"name\":\"美术馆\",\"topic\":true}";

    /**
     * Joins the given tag JSON into the tag_info array of a detail with id 3001; the test needs no
     * other fields.
     */
    private static UgcDetail detail(String... tags) {
        return JSON.parseObject("{\"id\":\"3001\",\"tag_info\":[" + String.join(",", tags) + "]}", UgcDetail.class);
    }

    /**
     * Builds a place tag. With an empty city, only the name is shown, as
     * onePlaceShowsItsCityAndName checks.
     */
    private static String poi(String id, String city, String name) {
        return "{\"id\":\"" + id + "\",\"type\":\"1\",\"name\":\"" + name + "\",\"city_name\":\"" + city + "\",\"addedPoi\":true}";
    }

    @Test
    public void placesWinOverTopicsAndSeveralPlacesShowTheirCount() {
        UgcDetail detail = detail(TOPIC, poi("21", "东京", "上野公园"), poi("22", "东京", "浅草寺"));
        TagShowInfo shown = detail.currentShowTag();
        assertTrue(shown.isPoi());
        assertEquals("2个地点", shown.getText());
        assertEquals(R.drawable.ic_ugc_detail_tag_multi_poi, shown.getDrawable());
        assertEquals(R.drawable.shape_ugc_tag_bg_red, shown.getBackground());
        // Every tag stays a rich item of the text and can be found by its id.
        assertEquals(3, detail.getListRichItems().size());
        assertEquals("浅草寺", detail.getTagInfoById("22").getName());
    }

    @Test
    public void onePlaceShowsItsCityAndName() {
        assertEquals("东京 · 上野公园", detail(poi("21", "东京", "上野公园")).currentShowTag().getText());
        assertEquals("上野公园", detail(poi("21", "", "上野公园")).currentShowTag().getText());
    }

    @Test
    public void aTopicAloneShowsInGray() {
        TagShowInfo shown = detail(TOPIC).currentShowTag();
        assertFalse(shown.isPoi());
        assertEquals("美术馆", shown.getText());
        assertEquals(R.drawable.shape_ugc_tag_bg_gray, shown.getBackground());
        assertEquals(R.color.ugc_detail_tag_color_poi, shown.getColor());
    }
}
