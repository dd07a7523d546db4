/*
 * Holds one guide's catalogue data in plain fields with getters and setters, and copies them to
 * and from an Android Parcel for subclasses that travel in Intents and Bundles. Values arrive in
 * one of two ways. The setters take them one at a time, passing each string through
 * TextUtil.filterNull and optionally parsing the file length from text. The Parcel constructor
 * takes them all at once and assigns the fields directly. That constructor and writeToParcel must
 * stay in lockstep, because a Parcel carries no field names, only a sequence of values.
 */
package com.torbelio.android.guide.offline;

import android.os.Parcel;

import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;

/**
 * A guide (jinnang): its id and names, category, country and city, cover (one address for every size), update
 * time and the file that holds it offline. Subclasses that are Parcelable write these fields first (writeToParcel) and read them
 * back in the same order (JnInfo(Parcel)).
 */
public class JnInfo {

    /**
     * The guide id is an int and travels as readInt/writeInt, while the country and city ids below
     * are strings.
     */
    private int jnId;
    private String nameCn = "";
    private String nameEn = "";
    private String namePy = "";
    private int categoryId;
    private String categoryNameCn = "";
    private String categoryNameEn = "";
    private String categoryNamePy = "";
    /**
     * Country and city each have an id plus names, but the city has no pinyin name, unlike the
     * guide, category and country.
     */
    private String countryId = "";
    private String countryNameCn = "";
    private String countryNameEn = "";
    private String countryNamePy = "";
    private String cityId = "";
    private String cityNameCn = "";
    private String cityNameEn = "";
    /**
     * The single address that all three cover getters return.
     */
    private String coverBaseUrl = "";
    /**
     * Kept as the server's text, unlike updateTime, which is a number.
     */
    private String coverUpdateTime = "";
    /** Milliseconds. */
    private long updateTime;
    private String downloadFileUrl = "";
    /**
     * In bytes; set either as a long or parsed from the server's text by the String overload.
     */
    private long downloadFileLength;
    /**
     * A count kept as text, never parsed here.
     */
    private String downloadFileCount = "";

    /**
     * Leaves every string at its "" initial value and every number at 0 until the setters fill
     * them.
     */
    public JnInfo() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them, with the same types: int,
     * three strings, int, and so on. Swapping, adding or dropping one read without the matching
     * write shifts every later field, so that, for example, a string would be read where
     * updateTime's long was written. The fields are assigned directly, so the setters' filtering
     * does not apply here.
     */
    protected JnInfo(Parcel in) {
        jnId = in.readInt();
        nameCn = in.readString();
        nameEn = in.readString();
        namePy = in.readString();
        categoryId = in.readInt();
        categoryNameCn = in.readString();
        categoryNameEn = in.readString();
        categoryNamePy = in.readString();
        countryId = in.readString();
        countryNameCn = in.readString();
        countryNameEn = in.readString();
        countryNamePy = in.readString();
        cityId = in.readString();
        cityNameCn = in.readString();
        cityNameEn = in.readString();
        coverBaseUrl = in.readString();
        coverUpdateTime = in.readString();
        updateTime = in.readLong();
        downloadFileUrl = in.readString();
        downloadFileLength = in.readLong();
        downloadFileCount = in.readString();
    }

    /**
     * Writes twenty-one values, from jnId to downloadFileCount; a field added to the class must be
     * written here and read in the constructor at the same place. flags is not used by these
     * writes.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(jnId);
        dest.writeString(nameCn);
        dest.writeString(nameEn);
        dest.writeString(namePy);
        dest.writeInt(categoryId);
        dest.writeString(categoryNameCn);
        dest.writeString(categoryNameEn);
        dest.writeString(categoryNamePy);
        dest.writeString(countryId);
        dest.writeString(countryNameCn);
        dest.writeString(countryNameEn);
        dest.writeString(countryNamePy);
        dest.writeString(cityId);
        dest.writeString(cityNameCn);
        dest.writeString(cityNameEn);
        dest.writeString(coverBaseUrl);
        dest.writeString(coverUpdateTime);
        dest.writeLong(updateTime);
        dest.writeString(downloadFileUrl);
        dest.writeLong(downloadFileLength);
        dest.writeString(downloadFileCount);
    }

    /**
     * Returns coverBaseUrl as it is; the size in the name does not change the address, so this
     * getter and the two below give the same string.
     */
    public String getCover140210() {
        return coverBaseUrl;
    }

    public String getCover260390() {
        return coverBaseUrl;
    }

    public String getCover670420() {
        return coverBaseUrl;
    }

    public int getJnId() {
        return jnId;
    }

    public void setJnId(int jnId) {
        this.jnId = jnId;
    }

    public String getNameCn() {
        return nameCn;
    }

    /**
     * Each string setter passes its value through TextUtil.filterNull before storing it; the int
     * and long setters store theirs unchanged.
     */
    public void setNameCn(String nameCn) {
        this.nameCn = TextUtil.filterNull(nameCn);
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = TextUtil.filterNull(nameEn);
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = TextUtil.filterNull(namePy);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryNameCn() {
        return categoryNameCn;
    }

    public void setCategoryNameCn(String categoryNameCn) {
        this.categoryNameCn = TextUtil.filterNull(categoryNameCn);
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = TextUtil.filterNull(categoryNameEn);
    }

    public String getCategoryNamePy() {
        return categoryNamePy;
    }

    public void setCategoryNamePy(String categoryNamePy) {
        this.categoryNamePy = TextUtil.filterNull(categoryNamePy);
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = TextUtil.filterNull(countryId);
    }

    public String getCountryNameCn() {
        return countryNameCn;
    }

    public void setCountryNameCn(String countryNameCn) {
        this.countryNameCn = TextUtil.filterNull(countryNameCn);
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = TextUtil.filterNull(countryNameEn);
    }

    public String getCountryNamePy() {
        return countryNamePy;
    }

    public void setCountryNamePy(String countryNamePy) {
        this.countryNamePy = TextUtil.filterNull(countryNamePy);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = TextUtil.filterNull(cityId);
    }

    public String getCityNameCn() {
        return cityNameCn;
    }

    public void setCityNameCn(String cityNameCn) {
        this.cityNameCn = TextUtil.filterNull(cityNameCn);
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = TextUtil.filterNull(cityNameEn);
    }

    public String getCoverBaseUrl() {
        return coverBaseUrl;
    }

    public void setCoverBaseUrl(String coverBaseUrl) {
        this.coverBaseUrl = TextUtil.filterNull(coverBaseUrl);
    }

    public String getCoverUpdateTime() {
        return coverUpdateTime;
    }

    public void setCoverUpdateTime(String coverUpdateTime) {
        this.coverUpdateTime = TextUtil.filterNull(coverUpdateTime);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDownloadFileUrl() {
        return downloadFileUrl;
    }

    public void setDownloadFileUrl(String downloadFileUrl) {
        this.downloadFileUrl = TextUtil.filterNull(downloadFileUrl);
    }

    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    /** The size as the server writes it, in bytes; not a number reads as 0. */
    public void setDownloadFileLength(String downloadFileLength) {
        this.downloadFileLength = NumberUtil.parseLong(downloadFileLength, 0);
    }

    public String getDownloadFileCount() {
        return downloadFileCount;
    }

    public void setDownloadFileCount(String downloadFileCount) {
        this.downloadFileCount = TextUtil.filterNull(downloadFileCount);
    }
}
