/*
 * Deal product search result: a total, one page of Product items and a FiltersBean of filter
 * options. Handing the filters to setFilters triggers FiltersBean.setSubFilters, which regroups
 * the raw option lists into SubTypeData groups in a fixed order. Along the way it inserts type-1
 * header entries and keeps only the first SubFilterBean.showLimit items of long lists visible.
 * Headers carry the overflow items and an expand state, and getItemIType lets an adapter tell
 * headers from options.
 */
package com.torbelio.android.jinnang.bean.deal;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.annotation.JSONField;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.ui.BaseApplication;
import com.ixletro.utils.SpannableStringUtils;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealSortTagRvAdapter;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductList {

    private int total;
    private List<Product> list;
    private FiltersBean filters;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Unlike the other list beans here, this returns null when no list was set.
     */
    public List<Product> getList() {
        return list;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public FiltersBean getFilters() {
        return filters;
    }

    /**
     * filters must be non-null, since setSubFilters is called on it straight away. setSubFilters
     * appends to the bean's existing subFilters without clearing it, so passing the same
     * FiltersBean in twice adds every group a second time.
     */
    public void setFilters(FiltersBean filters) {
        this.filters = filters;

        this.filters.setSubFilters();
    }

    public static class Product implements IMainDealItemV2 {

        private String id;
        private String title;
        private String tag;
        private String price;
        private String sold;
        private String mark;
        private String photo;
        private String poi;
        private String url;

        /**
         * Kept as an int and exposed as a boolean: getIs_self_support is true for any non-zero
         * value, so 1 and 2 both give true and only 0 gives false.
         */
        private int is_self_support;

        public boolean getIs_self_support() {
            return is_self_support != 0;
        }

        public void setIs_self_support(int is_self_support) {
            this.is_self_support = is_self_support;
        }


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

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Every Product reports item type 3, whatever its field values.
         */
        @Override
        public int getItemIType() {
            return 3;
        }

        /**
         * @param price
         * @return 获取价格样式singleLine
         */
        public static SpannableStringBuilder getPriceSSB(String price, Context context) {
            // Builds three runs: a size-12 bold yen sign, then the price at size 20 in the
            // din_condensed_bold font, both in #FF3E6A, then a size-8 ' 起' ('from') suffix in
            // semi-transparent black. For price '199' the text reads '¥ 199 起'.
            // Objects.requireNonNull throws a NullPointerException with the given message if the
            // font cannot be loaded from BaseApplication's context.
            return new SpannableStringUtils.Builder()
                    .append("¥ ")
                    .setFontSize(12, true)
                    .setBold()
                    .setForegroundColor(Color.parseColor("#FF3E6A"))
                    .append(price)
                    .setFontSize(20, true)
                    .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null"))
                    .setForegroundColor(Color.parseColor("#FF3E6A"))
                    .append(" 起")
                    .setFontSize(8, true)
                    .setForegroundColor(Color.parseColor("#66000000"))
                    .create();
        }

    }

    public static class FiltersBean {

        private List<TabListBean> tab_list;
        private List<SubFilterBean> order;//order

        private List<SubFilterBean> s_type;//s_type
        private List<SubFilterBean> inland_departure_city;//inland_departure_city
        private List<SubFilterBean> abroad_departure_city;//abroad_departure_city
        private List<SubFilterBean> time;//time
        private List<SubFilterBean> days;//days
        private IntentionBean intention;


        /**
         * Groups are appended in the order ORDER, SOURCE_PLACE, DATE, DAYS, SUB_TYPE, and any raw
         * list that CollectionUtil.isNotEmpty rejects is skipped, so the result holds zero to five
         * new groups.
         */
        public void setSubFilters() {
            if (CollectionUtil.isNotEmpty(order)) {
                subFilters.add(new SubTypeData(SubType.ORDER, order));
            }
            // Inland and overseas departure cities share one SOURCE_PLACE group. It is built when
            // either list has entries, and a side with no entries gets no header.
            if (CollectionUtil.isNotEmpty(inland_departure_city)||CollectionUtil.isNotEmpty(abroad_departure_city)){
                SubTypeData subTypeData = new SubTypeData();
                subTypeData.setType(SubType.SOURCE_PLACE);
                subTypeData.setList(new ArrayList<>());
                // showLimit is a mutable static; it is read once here for both departure sections,
                // while the date block below reads it again directly.
                int showLen = SubFilterBean.showLimit;
                if (CollectionUtil.isNotEmpty(inland_departure_city)) {
                    for (int i = 0; i < inland_departure_city.size(); i++) {
                        inland_departure_city.get(i).setInland(true);
                    }
                    // A type-1 entry is a section header (境内出发, departing from within the
                    // country), placed in the same list just before its cities. Each city was
                    // first flagged inland in place, so the flag also shows through
                    // inland_departure_city.
                    SubFilterBean sourceInlandBean = new SubFilterBean(1);
                    sourceInlandBean.setName("境内出发");
                    subTypeData.getList().add(sourceInlandBean);
                    // With more than showLen cities, only the first showLen go into the visible
                    // list and the rest hang off the header, which keeps its default COLLAPSE
                    // state. With showLimit 6, eight cities give the header plus cities 0 to 5
                    // visible, and cities 6 and 7 in otherCollection.
                    if (CollectionUtil.size(inland_departure_city) > showLen) {
                        subTypeData.getList().addAll(inland_departure_city.subList(0, showLen));
                        sourceInlandBean.setOtherCollection(inland_departure_city.subList(showLen, inland_departure_city.size()));
                    } else {
                        subTypeData.getList().addAll(inland_departure_city);
                        // The test is strictly greater, so with showLimit 6 exactly six cities
                        // land here. All of them are shown, and the header is set to HIDE because
                        // nothing is left over.
                        sourceInlandBean.setExpand(HotelFilterTag.State.HIDE);
                    }
                }

                // Same layout for overseas cities (境外出发, departing from abroad), flagged inland
                // false; this section always follows the inland one.
                if (CollectionUtil.isNotEmpty(abroad_departure_city)) {
                    for (int i = 0; i < abroad_departure_city.size(); i++) {
                        abroad_departure_city.get(i).setInland(false);
                    }
                    SubFilterBean sourcePlaceBean = new SubFilterBean(1);
                    sourcePlaceBean.setName("境外出发");
                    subTypeData.getList().add(sourcePlaceBean);
                    if (CollectionUtil.size(abroad_departure_city) > showLen) {
                        subTypeData.getList().addAll(abroad_departure_city.subList(0, showLen));
                        sourcePlaceBean.setOtherCollection(abroad_departure_city.subList(showLen, abroad_departure_city.size()));
                    } else {
                        subTypeData.getList().addAll(abroad_departure_city);
                        sourcePlaceBean.setExpand(HotelFilterTag.State.HIDE);
                    }
                }
                subFilters.add(subTypeData);

            }

            // Departure dates get one group with a 出发日期 (departure date) header and the same
            // first-showLimit split as the city sections.
            if (CollectionUtil.isNotEmpty(time)) {
                SubTypeData subTypeData = new SubTypeData();
                subTypeData.setType(SubType.DATE);
                subTypeData.setList(new ArrayList<>());

                SubFilterBean titleBean = new SubFilterBean(1);
                titleBean.setName("出发日期");
                subTypeData.getList().add(titleBean);

                if (CollectionUtil.size(time) > SubFilterBean.showLimit) {
                    subTypeData.getList().addAll(time.subList(0, SubFilterBean.showLimit));
                    titleBean.setOtherCollection(time.subList(SubFilterBean.showLimit, time.size()));
                } else {
                    subTypeData.getList().addAll(time);
                    titleBean.setExpand(HotelFilterTag.State.HIDE);
                }
                subFilters.add(subTypeData);
            }

            // Trip lengths get no header and no cut-off. The group uses the days list object
            // itself, so changes to the group's list also change days.
            if (CollectionUtil.isNotEmpty(days)) {
                SubTypeData subTypeData = new SubTypeData();
                subTypeData.setType(SubType.DAYS);
                subTypeData.setList(days);
                subFilters.add(subTypeData);
            }


            if (CollectionUtil.isNotEmpty(s_type)) {
                subFilters.add(new SubTypeData(SubType.SUB_TYPE, s_type));

            }

        }

        /**
         * Package-private and empty at first; it is filled only by setSubFilters() or replaced by
         * the overload below.
         */
        List<SubTypeData> subFilters = new ArrayList<>();

        public void setSubFilters(List<SubTypeData> subFilters) {
            this.subFilters = subFilters;
        }

        /**
         * One filter group: its kind, its entries with headers and options mixed, and a selected
         * entry stored through setSelectedBean. As a non-static inner class it needs an enclosing
         * FiltersBean in order to be created.
         */
        public class SubTypeData {
            private SubType type;
            private List<SubFilterBean> list;
            private SubFilterBean selectedBean;

            public SubType getType() {
                return type;
            }

            public void setType(SubType type) {
                this.type = type;
            }

            public SubFilterBean getSelectedBean() {
                return selectedBean;
            }

            public void setSelectedBean(SubFilterBean selectedBean) {
                this.selectedBean = selectedBean;
            }

            public SubTypeData() {

            }

            public SubTypeData(SubType type, List<SubFilterBean> list) {
                this.type = type;
                this.list = list;
            }

            public List<SubFilterBean> getList() {
                return list;
            }

            public void setList(List<SubFilterBean> list) {
                this.list = list;
            }
        }

        /**
         * Kinds of filter group. Each constant carries a key string and a Chinese display title:
         * DATE has key 'time' and a title meaning departure date, and SUB_TYPE has key 's_type'
         * and a title meaning category.
         */
        public enum SubType {
            ORDER("order", "综合排序"), // 综合排序
            SOURCE_PLACE("source_place", "出发地"),
            DATE("time", "出发日期"),
            DAYS("days", "行程天数"),
            SUB_TYPE("s_type", "类别");
            ;
            /**
             * This public field is separate from Enum.name(): for DATE, name() gives 'DATE' while
             * the field holds 'time'.
             */
            public String name;
            public String title;

            SubType(String value, String title) {
                this.name = value;
                this.title = title;
            }
        }


        public List<TabListBean> getTab_list() {
            return tab_list;
        }

        public void setTab_list(List<TabListBean> tab_list) {
            this.tab_list = tab_list;
        }

        public static class TabListBean {
            private String id = "0";
            private String name;
            private String type;
            private boolean selected;

            @NonNull
            public String getId() {
                return id;
            }

            /**
             * Any value TextUtil.isEmpty treats as empty is replaced by '0', the same default the
             * field starts with.
             */
            public void setId(String id) {
                this.id = TextUtil.isEmpty(id) ? "0" : id;
            }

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

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        public List<SubFilterBean> getOrder() {
            return order;
        }

        public void setOrder(List<SubFilterBean> order) {
            this.order = order;
        }

        public List<SubFilterBean> getS_type() {
            return s_type;
        }

        public void setS_type(List<SubFilterBean> s_type) {
            this.s_type = s_type;
        }

        public List<SubFilterBean> getInland_departure_city() {
            return inland_departure_city;
        }

        public void setInland_departure_city(List<SubFilterBean> inland_departure_city) {
            this.inland_departure_city = inland_departure_city;
        }

        public List<SubFilterBean> getAbroad_departure_city() {
            return abroad_departure_city;
        }

        public void setAbroad_departure_city(List<SubFilterBean> abroad_departure_city) {
            this.abroad_departure_city = abroad_departure_city;
        }

        public List<SubFilterBean> getTime() {
            return time;
        }

        public void setTime(List<SubFilterBean> time) {
            this.time = time;
        }

        public List<SubFilterBean> getDays() {
            return days;
        }

        public void setDays(List<SubFilterBean> days) {
            this.days = days;
        }

        public IntentionBean getIntention() {
            return intention;
        }

        public void setIntention(IntentionBean intention) {
            this.intention = intention;
        }

        public List<SubTypeData> getSubFilters() {
            return subFilters;
        }

        public static class IntentionBean {

            private String s_type_group;
            private String jump_url;
            private String target_name;
            private String s_type;

            public String getJump_url() {
                return jump_url;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }

            public String getS_type_group() {
                return s_type_group;
            }

            public void setS_type_group(String s_type_group) {
                this.s_type_group = s_type_group;
            }

            public String getTarget_name() {
                return target_name;
            }

            public void setTarget_name(String target_name) {
                this.target_name = target_name;
            }

            public String getS_type() {
                return s_type;
            }

            public void setS_type(String s_type) {
                this.s_type = s_type;
            }
        }

        /**
         * One class serves both options and headers so that both can sit in one SubTypeData list;
         * an adapter tells them apart through getItemIType, which returns the constructor type.
         */
        public static class SubFilterBean implements DealSortTagRvAdapter.IDealTag {

            private int type = 0;// 0表示具体的， 其余为section header...

            public SubFilterBean() {
            }

            public SubFilterBean(int type) {
                this.type = type;
            }

            public boolean isSelected() {
                return selected;
            }

            private boolean selected = false;//设置选中状态

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * fastjson maps the 'id' key to this field and also accepts 'value' in its place; name
             * likewise accepts 'label', so both key styles fill the same fields.
             */
            @JSONField(alternateNames = {"value"}, name = "id")
            private String id;
            @JSONField(alternateNames = {"label"}, name = "name")
            private String name;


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

            /**
             * Only headers use this: setSubFilters sets HIDE when there is no overflow and leaves
             * COLLAPSE when otherCollection holds extra items.
             */
            private HotelFilterTag.State isExpand = HotelFilterTag.State.COLLAPSE;// 默认折叠

            public HotelFilterTag.State isExpand() {
                return isExpand;
            }

            public void setExpand(HotelFilterTag.State expand) {
                isExpand = expand;
            }

            @Override
            public int getItemIType() {
                return type;
            }

            /**
             * setSubFilters passes subList views of the raw list, not copies. They reflect that
             * list and follow List.subList's rules when the raw list is later changed
             * structurally.
             */
            public void setOtherCollection(List<SubFilterBean> otherCollection){
                this.subList = otherCollection;
            }
            public List<SubFilterBean> getOtherCollection(){
                return subList;
            }
            private List<SubFilterBean> subList;

            /**
             * Public, static and mutable, so one change affects every later grouping; at 6, at
             * most six options show under each header.
             */
            public static int showLimit = 6;

            public boolean isInland() {
                return inland;
            }

            public void setInland(boolean inland) {
                this.inland = inland;
            }

            /**
             * setSubFilters sets this only for departure cities, so every other option keeps
             * false.
             */
            private boolean inland = false;
        }
    }
}
