/*
 * Describes a city entry: title, id, type, name and cover strings, a discount object, and lists of
 * entry tabs, recommended cities and horizontal slides, with three nested types for those list
 * elements. Every String setter here and in the nested types passes its value through
 * TextUtil.filterNull, every String field starts as an empty string, and every list getter
 * replaces a null field with a new empty ArrayList. The nested constructors that take arguments
 * store them directly, bypassing that filtering.
 */
package com.torbelio.android.jinnang.bean.main;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCity {
    /**
     * Empty-string initializers let each String getter return a value before its setter runs.
     */
    private String title = "";
    private String city_id = "";
    private String type = "";
    private String city_name = "";
    private String cover = "";
    /**
     * No initializer, so getDiscount returns null until setDiscount is called.
     */
    private HomeCityDiscount discount;
    private List<HomeCityEntryTab> tab;
    private List<HomeRecommendCity> recommend_city;
    /** 横向slide专辑 */
    private List<HomeHorSlideBean> horizontal_slide;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.filterNull(title);
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = TextUtil.filterNull(city_id);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = TextUtil.filterNull(type);
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = TextUtil.filterNull(city_name);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = TextUtil.filterNull(cover);
    }

    public HomeCityDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(HomeCityDiscount discount) {
        this.discount = discount;
    }

    public List<HomeCityEntryTab> getTab() {
        // The fallback list is created fresh on each call while the field is null; changes to it
        // are lost unless the list is passed back through setTab.
        return tab == null ? new ArrayList<HomeCityEntryTab>() : tab;
    }

    public void setTab(List<HomeCityEntryTab> tab) {
        this.tab = tab;
    }

    public List<HomeRecommendCity> getRecommend_city() {
        // Same null fallback as getTab.
        return recommend_city == null ? new ArrayList<HomeRecommendCity>() : recommend_city;
    }

    public void setRecommend_city(List<HomeRecommendCity> recommend_city) {
        this.recommend_city = recommend_city;
    }

    public List<HomeHorSlideBean> getHorizontal_slide() {
        // Same null fallback as getTab.
        return horizontal_slide == null ? new ArrayList<HomeHorSlideBean>() : horizontal_slide;
    }

    public void setHorizontal_slide(List<HomeHorSlideBean> horizontal_slide) {
        this.horizontal_slide = horizontal_slide;
    }

    /**
     * Declared as an inner, non-static class, so each instance needs an enclosing HomeCity object,
     * for example city.new HomeHorSlideBean(); the other two nested types are static and need
     * none.
     */
    public class HomeHorSlideBean {
        private String cover = "";
        private String title = "";
        private String url = "";

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = TextUtil.filterNull(cover);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = TextUtil.filterNull(title);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = TextUtil.filterNull(url);
        }
    }

    /**
     * A recommended city made of id, name, type and photo strings.
     */
    public static class HomeRecommendCity {

        private String id = "";
        private String city_name = "";
        private String city_type = "";
        private String photo = "";
        
        /**
         * Leaves all four fields as empty strings.
         */
        public HomeRecommendCity(){
            
        }
        
        /**
         * Assigns the arguments directly, not through TextUtil.filterNull, so a null passed here
         * is kept, unlike after the setters; defPhoto becomes the photo field.
         */
        public HomeRecommendCity(String id,String name,String type,String defPhoto){
            this.id = id;
            city_name = name;
            city_type = type;
            photo = defPhoto;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = TextUtil.filterNull(id);
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = TextUtil.filterNull(city_name);
        }

        public String getCity_type() {
            return city_type;
        }

        public void setCity_type(String city_type) {
            this.city_type = TextUtil.filterNull(city_type);
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = TextUtil.filterNull(photo);
        }

    }

    /**
     * A tab entry holding a name, an icon type and an icon URL.
     */
    public static class HomeCityEntryTab {
        private String name = "";
        private String icon_type = "";
        private String icon_url = "";

        public HomeCityEntryTab(){
            
        }
        
        /**
         * Like the four-argument HomeRecommendCity constructor, stores its arguments as given,
         * without TextUtil.filterNull.
         */
        public HomeCityEntryTab(String name,String icon_type,String icon_url){
            this.name = name;
            this.icon_type = icon_type;
            this.icon_url = icon_url;
        }
        
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = TextUtil.filterNull(name);
        }

        public String getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(String icon_type) {
            this.icon_type = TextUtil.filterNull(icon_type);
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = TextUtil.filterNull(icon_url);
        }

    }



}
