/*
 * Data classes for the filter options of a city's hotel list. Every list field starts as an empty
 * ArrayList, so a getter returns an empty list rather than null until a setter replaces it. The
 * nested types classify themselves by a type string compared with TextUtils.equals, which accepts
 * null, so a null type simply matches nothing. DistrictBean and PoisBean are Parcelable, which
 * lets them be put into an Intent or Bundle. Each writes its fields in a fixed order that its
 * Parcel constructor reads back in the same order. The selected and outter flags live on the
 * option objects themselves.
 */
package com.torbelio.android.hotel.activity.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torbelio.android.hotel.bean.list.HotelFilterTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters a city's hotel list offers (the "filters" of the list fetch): district groups (areas, places, cities
 * around), star and price entries, sort orders, tag groups and the POIs drawn on the map; whether the selection and
 * brand chips apply.
 */
public class HotelFilters {

    /**
     * Starts empty; setDistrict may replace it with any list, including null, so after a set
     * getDistrict may return null.
     */
    private List<District> district = new ArrayList<>();
    private List<StarPricesBean> star_prices = new ArrayList<>();
    private List<OrderbyBean> orderby = new ArrayList<>();
    private List<HotelFilterTag> tag = new ArrayList<>();
    private List<PoisBean> pois = new ArrayList<>();
    /**
     * Defaults to false, as does hasBrand, until a setter or deserialization sets it.
     */
    private boolean hasSelection;
    private boolean hasBrand;

    /**
     * Returns the live list, not a copy; changes made through it show in this object, and the same
     * holds for every list getter here.
     */
    public List<District> getDistrict() {
        return district;
    }

    public void setDistrict(List<District> district) {
        this.district = district;
    }

    public List<StarPricesBean> getStar_prices() {
        return star_prices;
    }

    public void setStar_prices(List<StarPricesBean> star_prices) {
        this.star_prices = star_prices;
    }

    public List<OrderbyBean> getOrderby() {
        return orderby;
    }

    public void setOrderby(List<OrderbyBean> orderby) {
        this.orderby = orderby;
    }

    public List<HotelFilterTag> getTag() {
        return tag;
    }

    public void setTag(List<HotelFilterTag> tag) {
        this.tag = tag;
    }

    public List<PoisBean> getPois() {
        return pois;
    }

    public void setPois(List<PoisBean> pois) {
        this.pois = pois;
    }

    public boolean isHasSelection() {
        return hasSelection;
    }

    public void setHasSelection(boolean hasSelection) {
        this.hasSelection = hasSelection;
    }

    public boolean isHasBrand() {
        return hasBrand;
    }

    public void setHasBrand(boolean hasBrand) {
        this.hasBrand = hasBrand;
    }

    /**
     * A group of the location filter; its entries share its type ("area" for business districts, "poi", "city").
     */
    public static class District {
        private String name;
        private String type;
        private List<DistrictBean> list = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<DistrictBean> getList() {
            return list;
        }

        public void setList(List<DistrictBean> list) {
            this.list = list;
        }

        /**
         * A group with a null or other type is not an area, because the comparison is null-safe.
         */
        public boolean isArea() {
            return TextUtils.equals("area", type);
        }

        /**
         * One place to filter by: a business district, a POI (hotels near it) or a city around.
         */
        public static class DistrictBean implements Parcelable {
            private String id;
            private String name;
            private String enname;
            /**
             * Defaults to "area", so a bean built by either constructor counts as a business
             * district, with isCity and isPoi false, until setType changes it.
             */
            private String type = "area";
            private String percent;
            private boolean outter;
            /**
             * Stored on the bean and written to the parcel, so a copy rebuilt from a Parcel keeps
             * the selection.
             */
            private boolean selected;
            private String cityId;
            private String hotel_city_id;
            private String country_id;
            private String hotel_country_id;
            private String desc;

            public DistrictBean() {
            }

            /**
             * Leaves type at "area" and every other field null or false.
             */
            public DistrictBean(String id, String name) {
                this.id = id;
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEnname() {
                return enname;
            }

            public void setEnname(String enname) {
                this.enname = enname;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPercent() {
                return percent;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }

            public boolean isOutter() {
                return outter;
            }

            public void setOutter(boolean outter) {
                this.outter = outter;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isCity() {
                return TextUtils.equals("city", type);
            }

            public boolean isPoi() {
                return TextUtils.equals("poi", type);
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getHotel_city_id() {
                return hotel_city_id;
            }

            public void setHotel_city_id(String hotel_city_id) {
                this.hotel_city_id = hotel_city_id;
            }

            public String getCountry_id() {
                return country_id;
            }

            public void setCountry_id(String country_id) {
                this.country_id = country_id;
            }

            public String getHotel_country_id() {
                return hotel_country_id;
            }

            public void setHotel_country_id(String hotel_country_id) {
                this.hotel_country_id = hotel_country_id;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order must match the read order in DistrictBean(Parcel); a new field
                // has to be added at the same position in both, or every later field is read into
                // the wrong slot.
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(enname);
                dest.writeString(type);
                dest.writeString(percent);
                // Each boolean is written as one byte, 1 for true and 0 for false; on reading, any
                // non-zero byte counts as true.
                dest.writeByte((byte) (outter ? 1 : 0));
                dest.writeByte((byte) (selected ? 1 : 0));
                dest.writeString(cityId);
                dest.writeString(hotel_city_id);
                dest.writeString(country_id);
                dest.writeString(hotel_country_id);
                dest.writeString(desc);
            }

            protected DistrictBean(Parcel in) {
                id = in.readString();
                name = in.readString();
                enname = in.readString();
                // Replaces the "area" default with whatever was written, which can be null if the
                // bean had a null type.
                type = in.readString();
                percent = in.readString();
                outter = in.readByte() != 0;
                selected = in.readByte() != 0;
                cityId = in.readString();
                hotel_city_id = in.readString();
                country_id = in.readString();
                hotel_country_id = in.readString();
                desc = in.readString();
            }

            /**
             * Android uses CREATOR to rebuild the bean from a Parcel and to make typed arrays when
             * reading a list or array of them.
             */
            public static final Creator<DistrictBean> CREATOR = new Creator<DistrictBean>() {
                @Override
                public DistrictBean createFromParcel(Parcel in) {
                    return new DistrictBean(in);
                }

                @Override
                public DistrictBean[] newArray(int size) {
                    return new DistrictBean[size];
                }
            };
        }
    }

    /**
     * A star class (type "star", value its id) or a nightly price range (type "price", value "min,max").
     */
    public static class StarPricesBean {
        private String name;
        private String type;
        private String value;
        private boolean outter;
        private boolean selected;
        private int position;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Anything but "star", including "price", null or an unknown type, gives false.
         */
        public boolean isStar() {
            return TextUtils.equals("star", type);
        }

        public boolean isOutter() {
            return outter;
        }

        public void setOutter(boolean outter) {
            this.outter = outter;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * A sort order: its name and the value sent as "order".
     */
    public static class OrderbyBean {
        private String name;
        private String value;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A chip of the list's filter row that sets a flag of the conditions (its value names the flag).
     */
    public static class TagBean {
        private String name;
        private String value;
        private boolean selected;

        /**
         * This is the only constructor and there are no setters for name and value, so only
         * selected can change after creation.
         */
        public TagBean(String name, String value, boolean selected) {
            this.name = name;
            this.value = value;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A place drawn on the list's map; the list may open with one of them chosen.
     */
    public static class PoisBean implements Parcelable {
        private String id;
        private String name;
        private String lat;
        private String lng;
        private String type;

        public PoisBean() {
        }

        /**
         * Leaves type null, so isCity is false for a bean built here.
         */
        public PoisBean(String id, String name, String lat, String lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * A null type gives false instead of throwing.
         */
        public boolean isCity() {
            return TextUtils.equals("city", type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as PoisBean(Parcel) reads them; lat and lng stay strings throughout, so
            // no number parsing or rounding happens in parceling.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(type);
        }

        protected PoisBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            lat = in.readString();
            lng = in.readString();
            type = in.readString();
        }

        /**
         * Android uses CREATOR to rebuild a PoisBean from a Parcel and to make typed arrays when
         * reading several of them.
         */
        public static final Creator<PoisBean> CREATOR = new Creator<PoisBean>() {
            @Override
            public PoisBean createFromParcel(Parcel in) {
                return new PoisBean(in);
            }

            @Override
            public PoisBean[] newArray(int size) {
                return new PoisBean[size];
            }
        };
    }
}
