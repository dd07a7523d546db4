/*
 * Parcelable holder for two lists of QFLevelBean entries and one FliggyBanner, so the set can be
 * passed between Android components. writeToParcel writes the two lists and then the banner, and
 * the Parcel constructor reads them back in that same order; keep the two sequences in step when a
 * field is added or moved. The list getters hand back a new empty list when the field is null,
 * without storing it.
 */
package com.torbelio.android.jinnang.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbelio.android.jinnang.bean.user.QFLevelBean;

import java.util.ArrayList;
import java.util.List;

public class FliggyConfig implements Parcelable {

    private List<QFLevelBean> qyerfz_conf;

    private List<QFLevelBean> fz_conf;

    private FliggyBanner actbanner;

    public List<QFLevelBean> getQyerfz_conf() {
        return qyerfz_conf == null ? new ArrayList<>() : qyerfz_conf;
    }

    public void setQyerfz_conf(List<QFLevelBean> qyerfz_conf) {
        this.qyerfz_conf = qyerfz_conf;
    }

    public List<QFLevelBean> getFz_conf() {
        return fz_conf == null ? new ArrayList<>() : fz_conf;
    }

    public void setFz_conf(List<QFLevelBean> fz_conf) {
        this.fz_conf = fz_conf;
    }

    public FliggyBanner getActbanner() {
        return actbanner;
    }

    public void setActbanner(FliggyBanner actbanner) {
        this.actbanner = actbanner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.qyerfz_conf);
        dest.writeList(this.fz_conf);
        dest.writeParcelable(this.actbanner, flags);
    }

    public FliggyConfig() {
    }

    /**
     * Each list is created empty before readList fills it, so both lists are non-null once this
     * constructor returns.
     */
    protected FliggyConfig(Parcel in) {
        this.qyerfz_conf = new ArrayList<>();
        in.readList(this.qyerfz_conf, QFLevelBean.class.getClassLoader());
        this.fz_conf = new ArrayList<>();
        in.readList(this.fz_conf, QFLevelBean.class.getClassLoader());
        this.actbanner = in.readParcelable(FliggyBanner.class.getClassLoader());
    }

    public static final Creator<FliggyConfig> CREATOR = new Creator<FliggyConfig>() {
        @Override
        public FliggyConfig createFromParcel(Parcel source) {
            return new FliggyConfig(source);
        }

        @Override
        public FliggyConfig[] newArray(int size) {
            return new FliggyConfig[size];
        }
    };
}
