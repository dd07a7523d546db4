/*
 * Holds one response of the deal search: the deals, the filter choices that narrow them, and one
 * extra filter group kept apart from the rest. It is a plain holder with no logic. Each getter
 * returns the stored object itself, so changing a returned list changes this object. The
 * destination filters form a tree of continent, country and city, all sharing SuperPoi's key,
 * value and name. DealFilterListAdapter reads the top-level ListEntity to draw each row.
 */
package com.torbelio.android.jinnang.activity.deal;

import com.rentalor.view.autoscrollviewpager.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the deal search list (/qyer/deal/get_search_list): the deals, the filters the list can
 * be narrowed by, the label strip shown outside the filter bar and the scheme of the search.
 */
public class DealFilterList {

    /**
     * The deals in order. This stays null until set; nothing here defaults it to an empty list.
     */
    private List<ListEntity> list;
    private FilterEntity filters;
    /**
     * A single ExtraEntity rather than a list. It has the same key, name and options as any entry
     * of FilterEntity's extra list.
     */
    private FilterEntity.ExtraEntity filter_out;
    /**
     * Stored as given; nothing in this class reads or parses it.
     */
    private String scheme;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public FilterEntity getFilters() {
        return filters;
    }

    public void setFilters(FilterEntity filters) {
        this.filters = filters;
    }

    public FilterEntity.ExtraEntity getFilter_out() {
        return filter_out;
    }

    public void setFilter_out(FilterEntity.ExtraEntity filter_out) {
        this.filter_out = filter_out;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Groups the filter options by kind: category groups, destinations, sort orders and further
     * filters, plus how the search was read. Each list stays null unless its setter is called.
     */
    public static class FilterEntity {

        private ArrayList<TypeEntity> type;
        private ArrayList<PoiEntity> poi;
        private ArrayList<OrderEntity> order;
        private ArrayList<ExtraEntity> extra;
        /**
         * Held apart from the option lists; it carries no choices, only the name of the
         * destination the search was read as.
         */
        private Intention intention;

        public ArrayList<TypeEntity> getType() {
            return type;
        }

        public void setType(ArrayList<TypeEntity> type) {
            this.type = type;
        }

        public ArrayList<PoiEntity> getPoi() {
            return poi;
        }

        public void setPoi(ArrayList<PoiEntity> poi) {
            this.poi = poi;
        }

        public ArrayList<OrderEntity> getOrder() {
            return order;
        }

        public void setOrder(ArrayList<OrderEntity> order) {
            this.order = order;
        }

        public ArrayList<ExtraEntity> getExtra() {
            return extra;
        }

        public void setExtra(ArrayList<ExtraEntity> extra) {
            this.extra = extra;
        }

        public Intention getIntention() {
            return intention;
        }

        public void setIntention(Intention intention) {
            this.intention = intention;
        }

        /** What the search was read as: the destination it names. */
        public static class Intention {
            private String target_name;

            public String getTarget_name() {
                return target_name;
            }

            public void setTarget_name(String target_name) {
                this.target_name = target_name;
            }
        }

        /** A destination the list can be narrowed to: its request key (city_id, country_id...) and value. */
        public static class SuperPoi {
            /**
             * All three levels of the destination tree inherit these fields. A chosen continent,
             * country or city is therefore handled through the same key, value and name, whatever
             * its level.
             */
            private String key;
            private String value;
            private String name;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /** A continent, holding its countries. */
        public static class PoiEntity extends SuperPoi {
            /**
             * The countries under this continent. Each CountryEntity holds its own cities in turn,
             * making a three-level tree.
             */
            private ArrayList<CountryEntity> country;

            public ArrayList<CountryEntity> getCountry() {
                return country;
            }

            public void setCountry(ArrayList<CountryEntity> country) {
                this.country = country;
            }

            public static class CountryEntity extends SuperPoi {
                /**
                 * The cities under this country, the bottom level of the tree.
                 */
                private ArrayList<CityListEntity> city_list;

                public ArrayList<CityListEntity> getCity_list() {
                    return city_list;
                }

                public void setCity_list(ArrayList<CityListEntity> city_list) {
                    this.city_list = city_list;
                }

                /**
                 * Adds nothing to SuperPoi, so a city is a leaf that has only a key, a value and a
                 * name.
                 */
                public static class CityListEntity extends SuperPoi {
                }
            }
        }

        /** A sort order of the list. */
        public static class OrderEntity implements BaseInfo {
            /**
             * A numeric id, whereas category groups and their categories use string ids.
             */
            private int id;
            private String title;
            private String order_name;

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

            public String getOrder_name() {
                return order_name;
            }

            public void setOrder_name(String order_name) {
                this.order_name = order_name;
            }
        }

        /** A group of categories. */
        public static class TypeEntity {
            private String id;
            private String name;
            /**
             * The categories inside this group; each TypesEntity carries its own id and catename.
             */
            private ArrayList<TypesEntity> types;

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

            public ArrayList<TypesEntity> getTypes() {
                return types;
            }

            public void setTypes(ArrayList<TypesEntity> types) {
                this.types = types;
            }

            public static class TypesEntity {
                private String id;
                private String catename;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCatename() {
                    return catename;
                }

                public void setCatename(String catename) {
                    this.catename = catename;
                }
            }
        }

        /** A further filter (departure, days...): its request key and the values it offers. */
        public static class ExtraEntity {
            private String key;
            private String name;
            /**
             * The choices this filter offers. Each is an ExtraEntity.ListEntity, a different class
             * from the deal ListEntity below despite having the same simple name.
             */
            private ArrayList<ListEntity> list;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public ArrayList<ListEntity> getList() {
                return list;
            }

            public void setList(ArrayList<ListEntity> list) {
                this.list = list;
            }

            public static class ListEntity {
                private String label;
                private String value;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * Kept beside label and value so a chosen option can be marked. It starts false,
                 * and only setSelected changes it.
                 */
                private boolean selected;

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }

    /** One deal of the list. */
    public static class ListEntity {
        /**
         * Each deal row reads photo, title, tags, price and sold from here; the remaining fields
         * are stored but not read by the adapter.
         */
        private String id;
        private String title;
        private String photo;
        /**
         * The price is a string of markup, not a number. DealFilterListAdapter parses it with
         * Html.fromHtml, so a value such as <b>99</b> shows in bold.
         */
        private String price;
        private String promotxt;
        /**
         * Shown as given, with no number formatting.
         */
        private String sold;
        private String url;
        private String mark;
        /**
         * Only the first tag appears in a row. A null or empty list makes the adapter hide the tag
         * view.
         */
        private List<String> tags;
        /**
         * Read through isTempDiscount and written through setTemp_discount; code that pairs the
         * getter and setter by name must use both spellings.
         */
        private boolean temp_discount;
        private String temp_discount_disprice;
        private String temp_discount_status;
        private long temp_discount_start;
        private long temp_discount_end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPromotxt() {
            return promotxt;
        }

        public void setPromotxt(String promotxt) {
            this.promotxt = promotxt;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getTemp_discount_disprice() {
            return temp_discount_disprice;
        }

        public void setTemp_discount_disprice(String temp_discount_disprice) {
            this.temp_discount_disprice = temp_discount_disprice;
        }

        public String getTemp_discount_status() {
            return temp_discount_status;
        }

        public void setTemp_discount_status(String temp_discount_status) {
            this.temp_discount_status = temp_discount_status;
        }

        public long getTemp_discount_start() {
            return temp_discount_start;
        }

        public void setTemp_discount_start(long temp_discount_start) {
            this.temp_discount_start = temp_discount_start;
        }

        public long getTemp_discount_end() {
            return temp_discount_end;
        }

        public void setTemp_discount_end(long temp_discount_end) {
            this.temp_discount_end = temp_discount_end;
        }

        public boolean isTempDiscount() {
            return temp_discount;
        }

        public void setTemp_discount(boolean temp_discount) {
            this.temp_discount = temp_discount;
        }
    }
}
