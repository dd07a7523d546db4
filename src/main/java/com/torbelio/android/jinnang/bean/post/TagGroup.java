/*
 * Represents one selectable tag entry on top of SubTag, also usable as a main-feed item through
 * IMainPostItem. It adds cover images, an optional nested activity tag, jump settings, a red-dot
 * flag and a local selection state. Flags kept as strings become booleans by comparison with "1".
 * otherId carries the id of a country, city or POI, and getCountryId, getCityId and getPoiId
 * return it only when ptype is "2", "3" or "4" respectively. Parceling writes SubTag's part first
 * and then this class's fields in a fixed order that the Parcel constructor mirrors.
 */
package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class TagGroup extends SubTag implements Parcelable, IMainPostItem, Cloneable {

    public String cover;
    public String sub_cover;

    public String selected;
    //活动标签
    public SubTag activity;

    //跳转h5模式
    public String jump_url;
    //跳转h5页面url
    public String url;
    public String dot_count;

    public String tab_icon;
    public String tag_name_image;
    /**
     * A UI selection state kept apart from the selected string; it is parceled as a byte.
     */
    public boolean isSelect = false;

    /**
     * 与 ptype 对应的真实 id，ptype 类型标识 2国家 3城市 4poi
     */
    public String otherId;



    public TagGroup() {
    }

    /**
     * Builds an entry for a web jump. url is the page and jump_url is the mode flag checked by
     * isJumpWebview, while tag_id and tag_name are inherited SubTag fields.
     */
    public TagGroup(String tag_id, String tag_name, String url, String jump_url) {
        this.tag_name = tag_name;
        this.tag_id = tag_id;
        this.url = url;
        this.jump_url = jump_url;
    }

    /**
     * Builds an entry for a place or topic. otherId is later resolved against ptype by
     * getCountryId, getCityId and getPoiId.
     */
    public TagGroup(String tag_id, String otherId,String tag_name,String type,String ptype) {
        this.tag_name = tag_name;
        this.otherId = otherId;
        this.tag_id = tag_id;
        this.type = type;
        this.ptype = ptype;
    }

    public String getCover() {
        return cover;
    }

    public String getTag_name() {
        return tag_name;
    }

    @Override
    public String getTag_id() {
        return tag_id;
    }

    public String getSelected() {
        return selected;
    }

    public SubTag getActivity() {
        return activity;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSub_cover() {
        return sub_cover;
    }

    public void setSub_cover(String sub_cover) {
        this.sub_cover = sub_cover;
    }

    public String getDot_count() {
        return dot_count;
    }

    public void setDot_count(String dot_count) {
        this.dot_count = dot_count;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTag_name_image() {
        return tag_name_image;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setTag_name_image(String tag_name_image) {
        this.tag_name_image = tag_name_image;
    }

    /**
     * Always reports item type 0 to IMainPostItem callers.
     */
    @Override
    public int getItemIType() {
        return 0;
    }

    /**
     * jump_url holds a mode flag rather than an address; only "1" selects the web page stored in
     * url.
     */
    public boolean isJumpWebview() {
        return TextUtils.equals("1", jump_url);
    }

    /**
     * The dot shows only when dot_count is exactly "1", not for other counts such as "2".
     */
    public boolean isShowDot() {
        return TextUtils.equals("1", dot_count);
    }

    public boolean isHasTagImage() {
        return !TextUtils.isEmpty(getTag_name_image());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Relies on the Cloneable marker. If super.clone still throws CloneNotSupportedException, the
     * stack trace is printed and null is returned, so callers must handle null.
     */
    @Override
    public TagGroup clone() {
        TagGroup recommendGroup = null;
        try {
            recommendGroup = (TagGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return recommendGroup;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.cover);
        dest.writeString(this.sub_cover);
        dest.writeString(this.selected);
        dest.writeParcelable(this.activity, flags);
        dest.writeString(this.jump_url);
        dest.writeString(this.url);

        dest.writeString(this.dot_count);
        dest.writeString(this.tab_icon);
        dest.writeString(this.tag_name_image);

        // The boolean travels as a byte, 1 for true and 0 for false, and the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.otherId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<TagGroup> CREATOR = new Parcelable.Creator<TagGroup>() {
        @Override
        public TagGroup createFromParcel(Parcel source) {
            return new TagGroup(source);
        }

        @Override
        public TagGroup[] newArray(int size) {
            return new TagGroup[size];
        }
    };

    protected TagGroup(Parcel in) {
        super(in);
        this.cover = in.readString();
        this.sub_cover = in.readString();
        this.selected = in.readString();
        // activity is read with SubTag's class loader, matching the SubTag type written for it.
        this.activity = in.readParcelable(SubTag.class.getClassLoader());
        this.jump_url = in.readString();
        this.url = in.readString();
        this.dot_count = in.readString();
        this.tab_icon = in.readString();
        this.tag_name_image = in.readString();
        this.isSelect = in.readByte() != 0;
        this.otherId = in.readString();
    }


    public String getCountryId() {
        // For example, ptype "2" with otherId "15" gives "15" here; with ptype "3" this returns ""
        // and getCityId returns "15".
        return TextUtils.equals(ptype,"2") ? otherId :"";
    }

    public String getCityId() {
        return TextUtils.equals(ptype,"3") ? otherId :"";
    }

    public String getPoiId() {
        return TextUtils.equals(ptype,"4") ? otherId :"";
    }
}
