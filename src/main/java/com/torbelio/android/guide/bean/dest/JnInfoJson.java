/*
 * Holds one guide item's extra display fields on top of JnInfo, and maps many differently named
 * setters onto the parent's fields. setCity copies the first city's id and names into the parent.
 * The cover getters prefer the optional cover_url sizes over the parent's values, and
 * getPurchaseEnum turns the purchase_type string into an enum. The class is also a Parcelable
 * whose own fields follow the parent's in one fixed order, and an adapter row of type 2.
 */
package com.torbelio.android.guide.bean.dest;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.guide.base.ui.adapter.BaseRvTypeBean;
import com.torbelio.android.guide.offline.JnInfo;

import java.util.ArrayList;
import java.util.List;

public class JnInfoJson extends JnInfo implements Parcelable, BaseRvTypeBean {

    /** The row type of a guide in the guide module's mixed lists. */
    public static final int ITEM_TYPE = 2;


    private boolean isNew;
    private String keyword = "";//关键字
    /**
     * Optional set of sized cover URLs; when null, the cover getters fall back to the parent's
     * values, and getCover670446 falls back to an empty string.
     */
    private JnCoverURL cover_url;
    private String cover_info = "";//详情页面的图片url
    private String purchase_type = "";//付费方式 0:免费 1：付费 2：全书付费
    private String price = "";//现价
    private boolean isDownLoad;//是否下载

    /**
     * May be null until setCity is called; getCity hides that by returning a new empty list.
     */
    private List<JnDetailCity> city;

    public JnInfoJson() {
    }

    public void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public List<JnDetailCity> getCity() {
        return city != null ? city : new ArrayList<JnDetailCity>();
    }

    /**
     * Stores the list and, when it has at least one entry, copies the first city's id, Chinese
     * name and English name into the parent; an empty or null list leaves the parent's city fields
     * unchanged.
     */
    public void setCity(List<JnDetailCity> city) {
        this.city = city;
        if (!CollectionUtil.isNotEmpty(getCity()))
            return;

        setCityId(getCity().get(0).getId());
        setCityNameCn(getCity().get(0).getCnname());
        setCityNameEn(getCity().get(0).getEnname());
    }

    /**
     * Each of these setters forwards to a parent setter. Where two share a target (category_title
     * and category_name, country_name_cn and country_name, id and guide_id, and the name pairs),
     * whichever is called later wins.
     */
    public void setCategory_id(int category_id) {
        setCategoryId(category_id);
    }

    public void setCategory_title(String category_title) {
        setCategoryNameCn(category_title);
    }

    public void setCategory_name(String category_name) {
        setCategoryNameCn(category_name);
    }

    public void setCountry_id(String country_id) {
        setCountryId(country_id);
    }

    public void setCountry_name_cn(String cn) {
        setCountryNameCn(cn);
    }

    public void setCountry_name(String cn) {
        setCountryNameCn(cn);
    }

    public void setCountry_name_en(String en) {
        setCountryNameEn(en);
    }

    public void setCountry_name_py(String py) {
        setCountryNamePy(py);
    }

    public void setId(int id) {
        setJnId(id);
    }

    public void setGuide_id(int guide_id) {
        setJnId(guide_id);
    }

    public void setGuide_cnname(String guide_cnname) {
        setNameCn(guide_cnname);
    }

    public void setCnname(String guide_cnname) {
        setNameCn(guide_cnname);
    }

    public void setGuide_enname(String guide_enname) {
        setNameEn(guide_enname);
    }

    public void setEnname(String guide_enname) {
        setNameEn(guide_enname);
    }

    public void setGuide_pinyin(String guide_pinyin) {
        setNamePy(guide_pinyin);
    }

    public void setPinyin(String guide_pinyin) {
        setNamePy(guide_pinyin);
    }

    /**
     * Multiplies by 1000 before storing, so an input of 1500 is stored as 1500000.
     */
    public void setUpdate_time(long j) {
        setUpdateTime(j * 1000);
    }

    public void setCover(String cover) {
        setCoverBaseUrl(cover);
    }

    public void setCover_updatetime(String cover_updatetime) {
        setCoverUpdateTime(cover_updatetime);
    }

    public void setFile(String file) {
        setDownloadFileUrl(file);
    }

    public void setDownload_url(String download_url) {
        setDownloadFileUrl(download_url);
    }

    public void setSize(long size) {
        setDownloadFileLength(size);
    }

    public void setDownload(String download) {
        setDownloadFileCount(download);
    }

    public void setDownload_count(String download_count) {
        setDownloadFileCount(download_count);
    }

    /**
     * A null mobile clears the download URL to an empty string and the length to 0; otherwise both
     * come from the mobile object, overwriting any earlier setFile or setSize call.
     */
    public void setMobile(JnInfoJsonMobile mobile) {
        if (mobile == null) {
            setDownloadFileUrl("");
            setDownloadFileLength(0);
        } else {
            setDownloadFileUrl(mobile.getFile());
            setDownloadFileLength(mobile.getSize());
        }
    }

    public void setCover_url(JnCoverURL cover_url) {
        this.cover_url = cover_url;
    }

    /**
     * Uses cover_url's matching size when cover_url is set, else the parent's value; the next two
     * getters follow the same rule.
     */
    @Override
    public String getCover140210() {
        if (cover_url != null) {
            return cover_url.getW140h210();
        }
        return super.getCover140210();
    }

    @Override
    public String getCover260390() {
        if (cover_url != null) {
            return cover_url.getW260h390();
        }
        return super.getCover260390();
    }

    @Override
    public String getCover670420() {
        if (cover_url != null) {
            return cover_url.getW670h420();
        }
        return super.getCover670420();
    }

    public String getCover670446() {
        return cover_url != null ? cover_url.getW670h446() : "";
    }

    public String getCover_info() {
        return cover_info;
    }

    public void setCover_info(String cover_info) {
        this.cover_info = cover_info;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(String purchase_type) {
        this.purchase_type = purchase_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Reads the parent's fields first, then this class's fields in exactly the order writeToParcel
     * writes them; a change to one side must be mirrored in the other, or later fields are read
     * from the wrong position.
     */
    protected JnInfoJson(Parcel in) {
        super(in);
        isNew = in.readByte() != 0;
        keyword = in.readString();
        cover_url = in.readParcelable(JnCoverURL.class.getClassLoader());
        cover_info = in.readString();
        purchase_type = in.readString();
        price = in.readString();
        // The list is created before readList fills it, so city is non-null after unparcelling.
        city = new ArrayList<>();
        in.readList(this.city, JnDetailCity.class.getClassLoader());
        isDownLoad = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(isNew ? (byte) 1 : 0);
        dest.writeString(keyword);
        dest.writeParcelable(cover_url, flags);
        dest.writeString(cover_info);
        dest.writeString(purchase_type);
        dest.writeString(price);
        dest.writeList(city);
        dest.writeByte(isDownLoad ? (byte) 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JnInfoJson> CREATOR = new Creator<JnInfoJson>() {
        @Override
        public JnInfoJson createFromParcel(Parcel in) {
            return new JnInfoJson(in);
        }

        @Override
        public JnInfoJson[] newArray(int size) {
            return new JnInfoJson[size];
        }
    };

    /**
     * 获取付费类型枚举
     */
    public JN_PURCHASE_TYPE getPurchaseEnum() {
        // Defaults to 0, so a null or non-numeric purchase_type yields FREE after the parse error
        // is printed and swallowed. For example, "1" gives COMMON, "2" gives WHOLE_BOOK, and an
        // unknown number such as "5" also falls back to FREE.
        int purchase = 0;
        try {
            purchase = Integer.parseInt(purchase_type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (purchase == 0) return JN_PURCHASE_TYPE.FREE;
        if (purchase == 1) return JN_PURCHASE_TYPE.COMMON;
        if (purchase == 2) return JN_PURCHASE_TYPE.WHOLE_BOOK;

        return JN_PURCHASE_TYPE.FREE;
    }

    public enum JN_PURCHASE_TYPE {
        FREE, COMMON, WHOLE_BOOK
    }

    /**
     * Returns the fixed row type 2, distinct from the 3 used by HorizontalJnList.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
