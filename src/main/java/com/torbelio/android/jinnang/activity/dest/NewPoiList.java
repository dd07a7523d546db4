/*
 * Holds one response for a city's place list: the places, the recommended tags shown with them,
 * and the link for adding a place that is missing. It is plain data, with a getter and setter for
 * each field. The nested types hold a tag, a place and a place's deal. Only EntryEntity does more
 * than store values, mapping its planto number to a yes or no through a boolean getter and setter.
 */
package com.torbelio.android.jinnang.activity.dest;

import com.torbelio.android.jinnang.view.HoriScrollView;

import java.util.List;

/**
 * The places of a city's place lists, with the list's recommended tags and the page where a missing place is added.
 */
public class NewPoiList {

    /**
     * Null until set; callers check for it before iterating.
     */
    private List<EntryEntity> entry;
    private List<TagsEntity> tags;
    /**
     * The address of the page where a missing place can be added, kept as given.
     */
    private String poi_contrib_link;

    public List<EntryEntity> getEntry() {
        return entry;
    }

    public void setEntry(List<EntryEntity> entry) {
        this.entry = entry;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public String getPoi_contrib_link() {
        return poi_contrib_link;
    }

    public void setPoi_contrib_link(String poi_contrib_link) {
        this.poi_contrib_link = poi_contrib_link;
    }

    /** A recommended tag: a category's place list (type 1, link the tag id) or a topic page (link its address). */
    public static class TagsEntity implements HoriScrollView.ImgItem {
        private int type;
        private String title;
        private String link;
        private String photo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * getTitle and getPhoto are the HoriScrollView.ImgItem methods, so a tag can be passed
         * wherever that interface is taken.
         */
        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /** One place: names, photo, score and whether the signed-in user plans to go (1) or not. */
    public static class EntryEntity {
        private int id;
        private String chinesename;
        private String englishname;
        private String photo;
        /**
         * Kept as text and never parsed here.
         */
        private String grade;
        /**
         * A number rather than a flag: isPlanto counts only 1 as yes.
         */
        private int planto;
        private String beennumber;
        /**
         * Its getter is isHas_mguide, the boolean naming of has_mguide.
         */
        private boolean has_mguide;
        private String rank;
        private String distance;
        private String catename;
        private String recommend;
        /**
         * Null when the place has no deals set.
         */
        private List<DiscountsEntity> discounts;

        public String getBeennumber() {
            return beennumber;
        }

        public void setBeennumber(String beennumber) {
            this.beennumber = beennumber;
        }

        public boolean isHas_mguide() {
            return has_mguide;
        }

        public void setHas_mguide(boolean has_mguide) {
            this.has_mguide = has_mguide;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public List<DiscountsEntity> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(List<DiscountsEntity> discounts) {
            this.discounts = discounts;
        }

        /** A deal of the place. */
        public static class DiscountsEntity {
            private int id;
            private String title;
            private String price;
            /**
             * Kept as text, like price, and not computed from it.
             */
            private String priceoff;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceoff() {
                return priceoff;
            }

            public void setPriceoff(String priceoff) {
                this.priceoff = priceoff;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChinesename() {
            return chinesename;
        }

        public void setChinesename(String chinesename) {
            this.chinesename = chinesename;
        }

        public String getEnglishname() {
            return englishname;
        }

        public void setEnglishname(String englishname) {
            this.englishname = englishname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getPlanto() {
            return planto;
        }

        public void setPlanto(int planto) {
            this.planto = planto;
        }

        /**
         * True only for exactly 1, so 2 or -1 both read as no.
         */
        public boolean isPlanto() {
            return planto == 1;
        }

        /**
         * Overloads setPlanto(int) on the same field: true stores 1 and false stores 0, so
         * isPlanto reads back the value set here.
         */
        public void setPlanto(boolean planto) {
            this.planto = planto ? 1 : 0;
        }
    }
}
