/*
 * Holds the detail data for a tag page on top of SubTag and moves it between Android components
 * through a Parcel. Besides cover, description and share data, it carries an optional TagActivity,
 * a list of PostItem entries, a list of HomeSlide carousel items and place fields. place_type and
 * place_id decide whether the tag counts as a country or a city. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, after the SubTag part, so the two must
 * always change together.
 */
package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签详情
 */
public class TagDetail extends SubTag {

    /**
     * Android looks up this static creator to rebuild instances; both methods go straight to the
     * protected Parcel constructor or a plain array.
     */
    public static final Creator<TagDetail> CREATOR = new Creator<TagDetail>() {
        @Override
        public TagDetail createFromParcel(Parcel in) {
            return new TagDetail(in);
        }

        @Override
        public TagDetail[] newArray(int size) {
            return new TagDetail[size];
        }
    };
    public String desc;
    /**
     * 标签封面
     */
    public String cover;
    //已经分享
    public String shared;
    //是否有相关的标签
    public String has_related;
    /**
     * 活动标签信息
     */
    public TagActivity activity;

    //列表数据
    public List<PostItem> list;
    /**
     * 轮播图数据
     */
    public List<HomeSlide> slide;

    public String place_desc;
    public String place_type;
    public String place_id;
    public String place_name;
    public String place_cover;



    public String hotel_id;
    public String share_h5_url;

    public String getPlace_desc() {
        return place_desc;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(String hotel_id) {
        this.hotel_id = hotel_id;
    }

    public void setPlace_desc(String place_desc) {
        this.place_desc = place_desc;
    }

    public String getPlace_type() {
        return place_type;
    }

    public void setPlace_type(String place_type) {
        this.place_type = place_type;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getPlace_cover() {
        return place_cover;
    }

    public void setPlace_cover(String place_cover) {
        this.place_cover = place_cover;
    }

    public TagDetail() {
    }

    public String getShare_h5_url() {
        return share_h5_url;
    }

    public void setShare_h5_url(String share_h5_url) {
        this.share_h5_url = share_h5_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShared() {
        return shared;
    }

    /**
     * The shared count is inserted as is, so shared "12" gives "已有12人分享".
     */
    public String getShareFormat() {
        return String.format("已有%s人分享", shared);
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public String getHas_related() {
        return has_related;
    }

    public void setHas_related(String has_related) {
        this.has_related = has_related;
    }

    public TagActivity getActivity() {
        return activity;
    }

    public List<HomeSlide> getSlide() {
        return slide;
    }

    public void setSlide(List<HomeSlide> slide) {
        this.slide = slide;
    }

    /**
     * True only when an activity object exists and its URL is non-empty; an activity with a blank
     * URL counts as no activity.
     */
    public boolean isActivity() {
        return activity != null && !TextUtils.isEmpty(activity.getUrl());
    }

    /**
     * Needs place_type to be exactly "country" and place_id to pass the TextUtil non-empty check.
     * isCity applies the same rule with "city", so at most one of the two is true.
     */
    public boolean isCountry() {
        return TextUtils.equals(getPlace_type(),"country") && !TextUtil.isEmpty(getPlace_id());
    }
    public boolean isCity() {
        return TextUtils.equals(getPlace_type(),"city") && !TextUtil.isEmpty(getPlace_id());
    }

    /**
     * Only the exact string "1" counts; null, "0" or any other value means there are no related
     * tags.
     */
    public boolean hasRelated() {
        return TextUtils.equals("1", has_related);
    }

    public void setActivity(TagActivity activity) {
        this.activity = activity;
    }

    public List<PostItem> getList() {
        return list;
    }

    public void setList(List<PostItem> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SubTag's fields are written first, and the Parcel constructor calls super(in) first so
        // they are read back at the same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.desc);
        dest.writeString(this.cover);
        dest.writeString(this.shared);
        dest.writeString(this.has_related);
        // activity may be null here, and readParcelable gives null back for it on the reading
        // side.
        dest.writeParcelable(this.activity, flags);
        // list goes through the generic writeList while slide uses writeTypedList, so the reader
        // must use readList and createTypedArrayList respectively.
        dest.writeList(this.list);
        dest.writeTypedList(this.slide);

        // The place, hotel and share strings follow the lists. A new field must be appended at the
        // same spot here and in the constructor, or every later read shifts.
        dest.writeString(this.place_desc);
        dest.writeString(this.place_type);
        dest.writeString(this.place_id);
        dest.writeString(this.place_name);
        dest.writeString(this.place_cover);
        dest.writeString(this.hotel_id);
        dest.writeString(this.share_h5_url);
    }

    protected TagDetail(Parcel in) {
        super(in);
        this.desc = in.readString();
        this.cover = in.readString();
        this.shared = in.readString();
        this.has_related = in.readString();
        this.activity = in.readParcelable(TagActivity.class.getClassLoader());

        // readList fills a list it is handed instead of creating one, so an empty ArrayList is
        // supplied first; as a result list is never null after unparceling.
        this.list = new ArrayList<>();
        in.readList(this.list, PostItem.class.getClassLoader());
        // Each slide element is rebuilt through HomeSlide.CREATOR, matching the typed write above.
        this.slide = in.createTypedArrayList(HomeSlide.CREATOR);

        this.place_desc = in.readString();
        this.place_type = in.readString();
        this.place_id = in.readString();
        this.place_name = in.readString();
        this.place_cover = in.readString();
        this.hotel_id = in.readString();
        this.share_h5_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
