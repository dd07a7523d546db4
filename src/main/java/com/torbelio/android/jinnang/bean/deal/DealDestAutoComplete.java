/*
 * Autocomplete group for deal destinations: a group name and URL plus a list of tags, each with a
 * name, URL and id. String fields start as empty strings, and every setter passes its value
 * through TextUtil.filterNull before storing it. getTag_list returns an unstored empty list when
 * the field is null.
 */
package com.torbelio.android.jinnang.bean.deal;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DealDestAutoComplete {

    private String group_name = "";
    private String group_url = "";

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = TextUtil.filterNull(group_name);
    }

    public String getGroup_url() {
        return group_url;
    }

    public void setGroup_url(String group_url) {
        this.group_url = TextUtil.filterNull(group_url);
    }

    private List<TagListBean> tag_list;

    public List<TagListBean> getTag_list() {

        return tag_list == null ? new ArrayList<>() : tag_list;
    }

    public void setTag_list(List<TagListBean> tag_list) {
        this.tag_list = tag_list;
    }

    /**
     * TagListBean is a non-static inner class, so each instance holds a reference to an enclosing
     * DealDestAutoComplete and needs one in order to be created.
     */
    public class TagListBean {

        private String tag_name = "";
        private String tag_url = "";
        private String tag_id = "";

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = TextUtil.filterNull(tag_name);
        }

        public String getTag_url() {
            return tag_url;
        }

        public void setTag_url(String tag_url) {
            this.tag_url = TextUtil.filterNull(tag_url);
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = TextUtil.filterNull(tag_id);
        }

    }
}
