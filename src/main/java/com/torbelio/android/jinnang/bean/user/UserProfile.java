/*
 * Models one user's profile as delivered to the app, mostly as strings, and turns some of those
 * raw values into display values: gender text and icon, an age-privacy label, a numeric follow
 * state, and padded country and city counts. Setters keep derived state in step. setFollow_status
 * recomputes followState from its label, and the four count setters recompute the matching "align"
 * strings. Paired been/want counts are padded so they have the same width. The whole object, with
 * its nested beans, moves between Android components through Parcelable, and the Parcel
 * constructor and writeToParcel must use the same field order.
 */
package com.torbelio.android.jinnang.bean.user;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.Checkin;
import com.torbelio.android.jinnang.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class UserProfile implements Parcelable {

    /**
     * Internal follow codes held in followState; getStatusForQyerAgent maps them onto a separate
     * 0..2 scale.
     */
    public static final int FOLLOW_STATUS_NO         = 1;
    public static final int FOLLOW_STATUS_ALREADY    = 2;
    public static final int FOLLOW_STATUS_BE_FOLLOWED= 3;
    public static final int FOLLOW_STATUS_EACHOTHER  = 4;

    private String        user_id                  = "";
    private String        im_user_id               = "";
    private String        username                 = "";
    private String        gender                   = "";
    private String        title                    = "";
    private String        avatar                   = "";
    private String        avatar_orignal           = "";
    private String        cover                    = "";
    private String        map                      = "";
    // 关注状态： "关注 TA"  "相互关注" "已关注"
    private String        follow_status            = "";
    private String        fans                     = "";
    private String        follow                   = "";
    /**
     * Count fields start as "0", and their setters turn empty input into "0", so the exact "0"
     * checks in isBeenEmpty and the isTogether methods hold for a fresh or partly filled profile.
     */
    private String        countries                = "0";
    private String        cities                   = "0";
    private String        pois                     = "0";
    // 附带的旅行
    private String        trips                    = "";
    // 同城旅行者
    private String        together_city            = "";
    private String        together_city_total      = "0";
    private String        together_country_total   = "0";
    private String        wants                    = "0";
    private String        want_counties            = "0";
    private String        want_cities              = "0";
    private String        plan_url                 = "";
    // 去过国家数字样式
    private String        been_counties_align      = "0";
    // 去过城市数字样式
    private String        been_cities_align        = "0";
    // 想去国家数字样式
    private String        want_counties_align      = "0";
    // 想去城市数字样式
    private String        want_cities_align        = "0";
    // 人生格言
    private String              bio                      = "";
    private String              city                     = "";
    private String              credit                   = "0";
    private String              likes                    = "0";
    private String              collect                  = "0";
    private String              privacy                  = "0";
    private String              can_changename           = "0";
    /**
     * A value of 1 means the wallet is open, as checked by isWalletOpen; any other value makes
     * that check show money_toast.
     */
    private int                 money_open               = 1;
    private String              money_toast              = "";
    private String              countries_all            = "0";
    private String              countries_biu            = "0";
    private Checkin             checkin;
    private List<LevelBean>     level;
    private AuthorInfo          author_info;
    private List<IconEntity>    icon;
    private String              staticdata;
    private String              birthday;
    private int                 is_complete;
    private int                 countries_todo           = 0;
    private int                 cities_todo              = 0;
    private String              constellation            = "";
    private int                 age                      = 0;
    private String              avatar_pendant                      = "";

    private long                regdate;

    private int                 has_thread;
    private UserFliggyBean      fz_info;

    /**
     * Follow state as a code. setFollow_status derives it from the label, but setFollowStatusInt
     * and the Parcel constructor set it directly, so it may not match follow_status.
     */
    private int                 followState              = FOLLOW_STATUS_NO;

    public void setHas_thread(int has_thread) {
        this.has_thread = has_thread;
    }

    public int getHas_thread() {
        return has_thread;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public long getRegdate() {
        return regdate;
    }

    public void setAge(int age) {
        try {
            this.age = age;
        } catch (Exception e) {
            this.age = 0;
        }
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * Maps privacy to a visibility label: "1" gives friends only, "-1" gives secret, and "0" or
     * any other value gives visible to everyone.
     */
    public String getAgePrivacy() {
        switch (privacy) {
            case "0":
                return "所有人可见";
            case "1":
                return "好友可见";
            case "-1":
                return "保密";
            default:
                return "所有人可见";
        }
    }

    public int getCountries_todo() {
        return countries_todo;
    }

    public void setCountries_todo(int countries_todo) {
        this.countries_todo = countries_todo;
    }

    public int getCities_todo() {
        return cities_todo;
    }

    public void setCities_todo(int cities_todo) {
        this.cities_todo = cities_todo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setStaticdata(String staticdata) {
        this.staticdata = staticdata;
    }

    public String getStaticdata() {
        return staticdata;
    }

    public AuthorInfo getAuthor_info() {
        return author_info;
    }

    public void setAuthor_info(AuthorInfo author_info) {
        this.author_info = author_info;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = TextUtil.filterNull(user_id);
    }

    public String getIm_user_id() {
        return im_user_id;
    }

    public void setIm_user_id(String im_user_id) {
        this.im_user_id = TextUtil.filterNull(im_user_id);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = TextUtil.filterNull(username);
    }

    public String getCountries_all() {
        return countries_all;
    }

    public void setCountries_all(String countries_all) {
        this.countries_all = countries_all;
    }

    public String getCountries_biu() {
        return countries_biu;
    }

    public void setCountries_biu(String countries_biu) {
        this.countries_biu = countries_biu;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Gender "1" is male, "2" is female and "3" is other; "0" and every unknown value fall through
     * to secret.
     */
    public String getGenderStr() {
        switch (gender) {
            case "1":return "男";
            case "2":return "女";
            case "3":return "其他";
            case "0":
            default:return "保密";
        }
    }

    /**
     * Unlike getGenderStr, "3" has no icon of its own here, so it shows the same secret icon as
     * "0" and unknown values.
     */
    public int getGenderIcon() {
        switch (gender) {
            case "1":return R.drawable.ic_user_male;
            case "2":return R.drawable.ic_user_female;
            case "0":
            default:return R.drawable.ic_gender_secret;
        }
    }
    public void setGender(String gender) {
        this.gender = TextUtil.filterNull(gender);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.filterNull(title);
    }

    public String getAvatar() {
        return avatar;
    }
    /**
     * Reads the "v" query parameter of the avatar URL. When that parameter is missing or empty, it
     * returns the default overlay drawable; otherwise it returns null, meaning no overlay.
     */
    public Drawable getOverlay(){
        String uri= Uri.parse(avatar).getQueryParameter("v");
        if(TextUtil.isEmpty(uri)){
            return ResourcesUtil.getDrawable(R.drawable.ic_default_avatar_overlay);
        }
        return null;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_orignal() {
        // Falls back to the regular avatar when no original-size URL was set.
        return TextUtil.isNotEmpty(avatar_orignal) ? avatar_orignal : avatar;
    }

    public void setAvatar_orignal(String avatar_orignal) {
        this.avatar_orignal = avatar_orignal;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = TextUtil.filterNull(cover);
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = TextUtil.filterNull(map);
    }

    public String getFollow_status() {
        return follow_status;
    }

    /**
     * Translates followState to 1 for already following and 2 for mutual; FOLLOW_STATUS_NO,
     * FOLLOW_STATUS_BE_FOLLOWED and any other code give 0. The default label sits above the
     * FOLLOW_STATUS_NO case, so both reach the same return.
     */
    public int getStatusForQyerAgent(){
        switch (followState){
            case FOLLOW_STATUS_ALREADY:
                return 1;
            case FOLLOW_STATUS_EACHOTHER:
                return 2;
            default:
            case FOLLOW_STATUS_NO:
                return 0;
        }
    }
    /**
     * Stores the label and derives followState from it: "已关注" (already following) becomes
     * FOLLOW_STATUS_ALREADY, "相互关注" (mutual) becomes FOLLOW_STATUS_EACHOTHER, and "关注 TA" (follow)
     * becomes FOLLOW_STATUS_NO.
     */
    public void setFollow_status(String follow_status) {
        this.follow_status = TextUtil.filterNull(follow_status);
        // The comparisons use the raw argument, not the stored value. A null, empty or
        // unrecognised label reaches the final branch and becomes FOLLOW_STATUS_BE_FOLLOWED.
        if ("已关注".equals(follow_status)) {
            followState = FOLLOW_STATUS_ALREADY;
        }else if("相互关注".equals(follow_status)){
            followState = FOLLOW_STATUS_EACHOTHER;
        }else if("关注 TA".equals(follow_status)){
            followState = FOLLOW_STATUS_NO;
        }else {
            followState = FOLLOW_STATUS_BE_FOLLOWED;
        }
    }

    public void setFollowStatusInt(int followState){
        this.followState = followState;
    }

    public int getFollowStatusInt(){
        return this.followState;
    }

    /**
     * Returns the same value as getFollowStatusInt.
     */
    public int getFollowStatus() {
        return followState;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = TextUtil.filterNull(fans);
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = TextUtil.filterNull(follow);
    }

    public String getCountries() {
        // Applies the "0" fallback on read as well, so this getter returns "0" even when the field
        // was filled empty by the Parcel constructor.
        return TextUtil.filterEmpty(countries, "0");
    }

    /**
     * Resets the been-countries display string to the plain count before alignCountries runs. Any
     * earlier padding on this side is dropped and is only added back if this side is still the
     * shorter one.
     */
    public void setCountries(String countries) {
        this.countries = TextUtil.filterEmpty(countries, "0");
        this.been_counties_align = this.countries;
        alignCountries();
    }

    public String getCities() {
        return cities;
    }

    /**
     * Same pattern as setCountries, for the city pair handled by alignCities.
     */
    public void setCities(String cities) {
        this.cities = TextUtil.filterEmpty(cities, "0");
        this.been_cities_align = this.cities;
        alignCities();
    }

    public String getPois() {
        return pois;
    }

    public void setPois(String pois) {
        this.pois = TextUtil.filterEmpty(pois, "0");
    }

    /**
     * Reads the fields directly, so only the exact string "0" in all three counts counts as empty;
     * a value such as "00" does not.
     */
    public boolean isBeenEmpty() {
        return "0".equals(countries) && "0".equals(cities) && "0".equals(pois);
    }

    public String getTrips() {
        return trips;
    }

    public void setTrips(String trips) {
        this.trips = TextUtil.filterNull(trips);
    }

    public String getTogether_city() {
        return together_city;
    }

    public void setTogether_city(String together_city) {
        this.together_city = TextUtil.filterNull(together_city);
    }

    public String getTogether_city_total() {
        return together_city_total;
    }

    public void setTogether_city_total(String together_city_total) {
        this.together_city_total = TextUtil.filterEmpty(together_city_total, "0");
    }

    public String getTogether_country_total() {
        return together_country_total;
    }

    public void setTogether_country_total(String together_country_total) {
        this.together_country_total = TextUtil.filterEmpty(together_country_total, "0");
    }

    /**
     * These three checks exclude each other. When both totals are "0", all three return false.
     */
    public boolean isTogetherOnlyCountry() {
        return !"0".equals(together_country_total) && "0".equals(together_city_total);
    }

    public boolean isTogetherOnlyCity() {
        return "0".equals(together_country_total) && !"0".equals(together_city_total);
    }

    public boolean isTogetherBothCountryCity() {
        return !"0".equals(together_country_total) && !"0".equals(together_city_total);
    }


    public String getWants() {
        return wants;
    }

    public void setWants(String wants) {
        this.wants = TextUtil.filterEmpty(wants, "0");
    }

    public String getWant_counties() {
        return want_counties;
    }

    /**
     * Resets the want-countries display string, then pads whichever of the country pair is
     * shorter. The same call works no matter which of the two setters ran last.
     */
    public void setWant_counties(String want_counties) {
        this.want_counties = TextUtil.filterEmpty(want_counties, "0");
        this.want_counties_align = this.want_counties;
        alignCountries();
    }

    public String getWant_cities() {
        return want_cities;
    }

    public void setWant_cities(String want_cities) {
        this.want_cities = TextUtil.filterEmpty(want_cities, "0");
        this.want_cities_align = this.want_cities;
        alignCities();
    }

    public String getPlan_url() {
        return plan_url;
    }

    public void setPlan_url(String plan_url) {
        this.plan_url = TextUtil.filterNull(plan_url);
    }

    public boolean isMan() {
        return "1".equals(gender);
    }

    public boolean isWomen() {
        return "2".equals(gender);
    }

    public String getBeenCountriesAlignStyle() {
        return been_counties_align;
    }

    public String getBeenCitiesAlignStyle() {
        return been_cities_align;
    }

    public String getWantCountriesAlignStyle() {
        return want_counties_align;
    }

    public String getWantCitiesAlignStyle() {
        return want_cities_align;
    }

    public int getMoney_open() {
        return money_open;
    }

    public void setMoney_open(int money_open) {
        this.money_open = money_open;
    }

    public String getMoney_toast() {
        return money_toast;
    }

    public void setMoney_toast(String money_toast) {
        this.money_toast = money_toast;
    }

    /**
     * Has a side effect: every false result also shows money_toast through ToastUtil. Call it only
     * where that message should appear to the user.
     */
    public boolean isWalletOpen() {
        if (getMoney_open() == 1) {
            return true;
        } else {
            ToastUtil.show(getMoney_toast());
        }
        return false;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = TextUtil.filterNull(bio);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = TextUtil.filterNull(city);
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public List<IconEntity> getIcon() {
        return icon;
    }

    public void setIcon(List<IconEntity> icon) {
        this.icon = icon;
    }

    public String getCan_changename() {
        return can_changename;
    }

    public void setCan_changename(String can_changename) {
        this.can_changename = can_changename;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public boolean isInfoComplete() {
        return is_complete == 1;
    }

    /**
     * True only when three things hold: the profile belongs to the current user (user_id matches
     * the user manager's id), the username still starts with "user_", and the server flag
     * can_changename is "1".
     */
    public boolean canChangeName() {
        return this.user_id.equals(QaApplication.getUserManager().getUserId()) &&
                this.username.startsWith("user_") &&
                "1".equals(this.can_changename);
    }

    /**
     * Pads the shorter of the two country counts by string length so the been and want numbers
     * line up. For countries "12" and want_counties "3", diff is 1, so want_counties_align becomes
     * "3" followed by two spaces, and been_counties_align stays "12".
     */
    private void alignCountries() {
        int diff = countries.length() - want_counties.length();

        // When the lengths are equal, the method returns early and leaves both align strings as
        // they already are.
        if (diff == 0) {
            return;
        }

        // The shorter string gets two spaces for each character it lacks. The result goes only to
        // the shorter side's align field.
        String alignStr = diff > 0 ? want_counties : countries;
        int alignNum = diff > 0 ? diff : -diff;

        StringBuilder builder = new StringBuilder();
        builder.append(alignStr);

        for (int index = 0; index < alignNum; index++) {
            builder.append("  ");
        }

        // A negative diff means countries is the shorter one, so the been field receives the
        // padding.
        if (diff < 0) {
            been_counties_align = builder.toString();
        } else {
            want_counties_align = builder.toString();
        }
    }

    /**
     * Same padding rule as alignCountries, applied to cities and want_cities and their align
     * fields.
     */
    private void alignCities() {
        int diff = cities.length() - want_cities.length();
        if (diff == 0) {
            return;
        }

        String alignStr = diff > 0 ? want_cities : cities;
        int alignNum = diff > 0 ? diff : -diff;

        StringBuilder builder = new StringBuilder();
        builder.append(alignStr);

        for (int index = 0; index < alignNum; index++) {
            builder.append("  ");
        }
        if (diff < 0) {
            been_cities_align = builder.toString();
        } else {
            want_cities_align = builder.toString();
        }
    }

    /**
     * One level entry: a type plus a display name. It is parcelled as two strings in that order.
     */
    public static class LevelBean implements Parcelable {
        private String type;
        private String level_name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public LevelBean() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        protected LevelBean(Parcel in) {
            type = in.readString();
            level_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(level_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LevelBean> CREATOR = new Creator<LevelBean>() {
            @Override
            public LevelBean createFromParcel(Parcel in) {
                return new LevelBean(in);
            }

            @Override
            public LevelBean[] newArray(int size) {
                return new LevelBean[size];
            }
        };
    }

    /**
     * Author label with a type and a text, parcelled as two strings in declaration order.
     */
    public static class AuthorInfo implements Parcelable {
        private String type;
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.text);
        }

        public AuthorInfo() {
        }

        protected AuthorInfo(Parcel in) {
            this.type = in.readString();
            this.text = in.readString();
        }

        public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
            @Override
            public AuthorInfo createFromParcel(Parcel source) {
                return new AuthorInfo(source);
            }

            @Override
            public AuthorInfo[] newArray(int size) {
                return new AuthorInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * No-argument constructor, used when the object is created and then filled through setters.
     */
    public UserProfile() {
    }

    /**
     * Sets only the id, and assigns it directly, without the filterNull step that setUser_id
     * applies. Every other field keeps its default.
     */
    public UserProfile(String tempId) {
        this.user_id = tempId;
    }

    public UserFliggyBean getFz_info() {
        return fz_info;
    }

    public void setFz_info(UserFliggyBean fz_info) {
        this.fz_info = fz_info;
    }

    /**
     * Named icon URL. Unlike the other nested beans, its list is written with writeList and read
     * back with readList by the outer class.
     */
    public static class IconEntity implements Parcelable{
        String name = "";
        String url = "";

        public IconEntity() {
        }

        protected IconEntity(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.url);
        }

        public static final Creator<IconEntity> CREATOR = new Creator<IconEntity>() {
            @Override
            public IconEntity createFromParcel(Parcel source) {
                return new IconEntity(source);
            }

            @Override
            public IconEntity[] newArray(int size) {
                return new IconEntity[size];
            }
        };
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them. A field added, removed or
     * moved in one method must change the same way in the other, or every later value is read into
     * the wrong field.
     */
    protected UserProfile(Parcel in) {
        this.user_id = in.readString();
        this.im_user_id = in.readString();
        this.username = in.readString();
        this.gender = in.readString();
        this.title = in.readString();
        this.avatar = in.readString();
        this.avatar_orignal = in.readString();
        this.cover = in.readString();
        this.map = in.readString();
        this.follow_status = in.readString();
        this.fans = in.readString();
        this.follow = in.readString();
        this.countries = in.readString();
        this.cities = in.readString();
        this.pois = in.readString();
        this.trips = in.readString();
        this.together_city = in.readString();
        this.together_city_total = in.readString();
        this.together_country_total = in.readString();
        this.wants = in.readString();
        this.want_counties = in.readString();
        this.want_cities = in.readString();
        this.plan_url = in.readString();
        this.been_counties_align = in.readString();
        this.been_cities_align = in.readString();
        this.want_counties_align = in.readString();
        this.want_cities_align = in.readString();
        this.bio = in.readString();
        this.city = in.readString();
        this.credit = in.readString();
        this.likes = in.readString();
        this.collect = in.readString();
        // Checkin travels as a Serializable rather than a Parcelable, so its class must stay
        // serializable.
        this.checkin = (Checkin) in.readSerializable();
        this.level = in.createTypedArrayList(LevelBean.CREATOR);
        this.author_info = in.readParcelable(AuthorInfo.class.getClassLoader());

        // readList appends into an existing list, so the list must be created before the read.
        this.icon = new ArrayList<>();
        in.readList(icon, IconEntity.class.getClassLoader());

        this.staticdata = in.readString();
        this.birthday = in.readString();
        this.privacy = in.readString();
        this.can_changename = in.readString();
        this.is_complete = in.readInt();
        this.money_open = in.readInt();
        this.money_toast = in.readString();
        this.countries_all = in.readString();
        this.countries_biu = in.readString();
        this.countries_todo = in.readInt();
        this.cities_todo = in.readInt();
        this.constellation = in.readString();
        this.age = in.readInt();
        this.regdate = in.readLong();
        // Restores the code as written instead of deriving it again from follow_status, which
        // keeps any value set through setFollowStatusInt.
        this.followState = in.readInt();
        this.has_thread = in.readInt();
        this.fz_info = in.readParcelable(UserFliggyBean.class.getClassLoader());
        this.avatar_pendant = in.readString();

    }

    /**
     * Write order defines the wire layout that the Parcel constructor reads back. Primitive and
     * nested fields sit among the strings at fixed positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.im_user_id);
        dest.writeString(this.username);
        dest.writeString(this.gender);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeString(this.avatar_orignal);
        dest.writeString(this.cover);
        dest.writeString(this.map);
        dest.writeString(this.follow_status);
        dest.writeString(this.fans);
        dest.writeString(this.follow);
        dest.writeString(this.countries);
        dest.writeString(this.cities);
        dest.writeString(this.pois);
        dest.writeString(this.trips);
        dest.writeString(this.together_city);
        dest.writeString(this.together_city_total);
        dest.writeString(this.together_country_total);
        dest.writeString(this.wants);
        dest.writeString(this.want_counties);
        dest.writeString(this.want_cities);
        dest.writeString(this.plan_url);
        dest.writeString(this.been_counties_align);
        dest.writeString(this.been_cities_align);
        dest.writeString(this.want_counties_align);
        dest.writeString(this.want_cities_align);
        dest.writeString(this.bio);
        dest.writeString(this.city);
        dest.writeString(this.credit);
        dest.writeString(this.likes);
        dest.writeString(this.collect);
        dest.writeSerializable(this.checkin);
        dest.writeTypedList(this.level);
        dest.writeParcelable(this.author_info, flags);
        dest.writeList(this.icon);
        dest.writeString(this.staticdata);
        dest.writeString(this.birthday);
        dest.writeString(this.privacy);
        dest.writeString(this.can_changename);
        dest.writeInt(this.is_complete);
        dest.writeInt(this.money_open);
        dest.writeString(this.money_toast);
        dest.writeString(this.countries_all);
        dest.writeString(this.countries_biu);
        dest.writeInt(this.countries_todo);
        dest.writeInt(this.cities_todo);
        dest.writeString(this.constellation);
        dest.writeInt(this.age);
        dest.writeLong(this.regdate);
        dest.writeInt(this.followState);
        dest.writeInt(this.has_thread);
        // The nested Parcelable is written with the same flags, and the matching read uses the
        // UserFliggyBean class loader.
        dest.writeParcelable(this.fz_info,flags);
        dest.writeString(this.avatar_pendant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this factory through the public static field named CREATOR when rebuilding a
     * UserProfile from a Parcel.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public String getAvatar_pendant() {
        return avatar_pendant;
    }

    public void setAvatar_pendant(String avatar_pendant) {
        this.avatar_pendant = avatar_pendant;
    }
}
