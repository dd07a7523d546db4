/*
 * Mirrors a response's extra object as nested serializable beans: a list of ad groups, each with a
 * type, keys, positioned list items and slide ads whose entry describes the slide.
 * QyerResponse.setExtra parses the raw JSON string into this class with fastjson, which matches
 * JSON keys to property names. That matching is why fields and accessors keep snake_case names
 * such as slide_ads and getSlide_ads. No field has a default, so any key missing from the JSON
 * leaves a null, or zero for an int.
 */
package com.torbelio.android.lib.httptask;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The optional top-level "extra" object of a response envelope: the ads that the home feed and the
 * city headers place between their own items.
 */
public class ExtraEntity implements Serializable {

    /**
     * Each class pins its own serialVersionUID, so Java serialization does not derive one from the
     * class shape; a stored copy still loads after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null when the extra object has no ads key, so callers must check it before iterating.
     */
    private List<AdsEntity> ads;

    public List<AdsEntity> getAds() {
        return ads;
    }

    public void setAds(List<AdsEntity> ads) {
        this.ads = ads;
    }

    /**
     * Both items and slide_ads are bound independently here, so either may be null in a given
     * group.
     */
    public static class AdsEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private String type;
        private String keys;
        private List<ItemsEntity> items;
        /**
         * The underscore name lets fastjson bind the JSON key slide_ads through getSlide_ads and
         * setSlide_ads; renaming either side breaks the mapping silently and leaves the list null.
         */
        private List<HomeFeedSlideAd> slide_ads;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKeys() {
            return keys;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public List<HomeFeedSlideAd> getSlide_ads() {
            return slide_ads;
        }

        public void setSlide_ads(List<HomeFeedSlideAd> slide_ads) {
            this.slide_ads = slide_ads;
        }

        /** An ad placed at a 1-based position of a list; entry holds the fields of the item it shows. */
        public static class ItemsEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private int position;
            private String link;
            private String pic;
            /**
             * Loosely typed, so each value arrives as whatever fastjson produced for it (a string,
             * a number or a nested JSON object), and readers must check and cast it.
             */
            private Map<String, Object> entry;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public Map<String, Object> getEntry() {
                return entry;
            }

            public void setEntry(Map<String, Object> entry) {
                this.entry = entry;
            }
        }

        public static class HomeFeedSlideAd implements Serializable {

            private static final long serialVersionUID = 1L;

            private int position;
            /**
             * Kept as the int sent in the JSON rather than a boolean, so callers compare it with a
             * number.
             */
            private int is_ads;
            /**
             * Parsed as a nested object into SlideEntry, and null when the entry key is absent.
             */
            private SlideEntry entry;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getIs_ads() {
                return is_ads;
            }

            public void setIs_ads(int is_ads) {
                this.is_ads = is_ads;
            }

            public SlideEntry getEntry() {
                return entry;
            }

            public void setEntry(SlideEntry entry) {
                this.entry = entry;
            }
        }

        /**
         * All fields are kept as strings exactly as sent, and each is null when its key is
         * missing.
         */
        public static class SlideEntry implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String url;
            private String cover;
            private String title;
            private String customer_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }
        }
    }
}
