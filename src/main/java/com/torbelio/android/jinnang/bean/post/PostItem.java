/*
 * Holds one feed post as fastjson fills it in, covering ordinary posts, ads, together, ask,
 * hotel-package, thread, rank and hot-tag items in one flat bean. Several setters work out extra
 * state as they store a value. The cover width and height setters keep coverScale in step, and the
 * salon and image setters work together to drop the first picture once. setShow_hotel_search fills
 * in default search dates, and setOffse_time turns seconds into milliseconds. Flag fields use 1
 * for true and are read through is* methods. getItemIType and getAgentType check those flags in a
 * fixed priority order to pick a list view type and a type label.
 */
package com.torbelio.android.jinnang.bean.post;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.rentalor.util.TextUtil;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.MathUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.dest.PoiEntry;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.together.Together;
import com.torbelio.android.jinnang.bean.user.QFLevelBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostItem implements IMainPostItem {

	/**
	 * fastjson reads this from the JSON key cover and also accepts photo; the empty default means
	 * getCover does not return null unless a null is set.
	 */
	@JSONField(alternateNames = "photo", name = "cover")
	protected String	cover = "";
	protected String	sub_cover = "";
	/**
	 * Read from the JSON key avator, with avatar also accepted.
	 */
	@JSONField(alternateNames = "avatar", name = "avator")
	protected String	avator;						// 用户头像
	protected String	uid;
	protected String	timestr = "";
	protected String	content = "";
	protected String	likes;
	protected String	comments;
	protected String	id;							// 帖子id
	protected String	isFollow = "";				//是否关注
	private int			digest;
	private String		views;
	protected String	is_group;
	protected String	group_name;

	protected String	status;
	protected String	username;
	protected int		create_time;
	protected String	title;
	private String		desc;
	protected String	cover_size;
	protected int		cover_width	= 0;
	protected int		cover_height	= 0;
	/**
	 * Starts at 1.0, so a post with no usable cover size counts as square in isSquare.
	 */
	private float		coverScale	= 1.0f;		// 封面宽高比

	protected String	user_cover;
	protected String	collects;
	protected String	iscollect;
	protected String	islike;
	protected String	share_url;

	protected int		current_page;
	protected int		current_position_in_page;

	private long		offse_time	= 0l;
	private String		miniapp_path = "";
	
	/**
	 * Read from the JSON key url, with rank_url also accepted; getQyerBaseAd treats an empty value
	 * as "no ad".
	 */
	@JSONField(alternateNames = "rank_url", name = "url")
	protected String	url	= "";			// 帖子独立页url,广告为广告url
	/**
	 * Read from the JSON key des_link, with link also accepted.
	 */
	@JSONField(alternateNames = "link", name = "des_link")
	protected String	des_link;					// 点击跳转落地页
	protected String	content_type_op;
	protected String	reco_id;

	protected int		has_liked	= 0;
	private String		top;
	protected int		isselection;
	protected UgcHotelSelection selection_info; //优选数据
	protected int		show_hotel_search;	//是否显示酒店搜索入口，1-显示

	private List<String> tags;

	protected String	editable;

	protected String	avatar_pendant;

	protected UgcVideoInfo		video_info;
	protected List<VoiceInfo>	voice_info;
	protected String			post_type;
	protected String			type;					//2为语音，3为视频

	protected List<TagInfo>		tag_info;				//横滑标签

	protected ArrayList<UgcImageInfo>	img_info;

	protected String				is_salon;			//是否沙龙
	protected boolean				isSalon;
	/**
	 * Set once the first image has been dropped for a salon post, so the drop happens at most once
	 * per object.
	 */
	protected boolean				removedFirstPicWhenSalon;
	
	protected int				adtype	= 0;
	
	private String				click_monitor_url;
	
	public PostItem() {
	}

	/**
	 * Lets a caller build an item that is already flagged as a together post, without JSON.
	 */
	public PostItem(int is_together) {
		this.is_together = is_together; 
	}

	/**
	 * Stores the raw flag and caches whether it equals "1". It then tries the first-picture
	 * removal, so the outcome does not depend on whether is_salon or img_info is set first.
	 */
	public void setIs_salon(String is_salon) {
		this.is_salon = is_salon;
		isSalon = "1".equals(this.is_salon);
		removeFirstPicIfNeed();
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}
	
	public List<PoiEntry> getPoi_list() {
		return poi_list;
	}

	public void setPoi_list(List<PoiEntry> poi_list) {
		this.poi_list = poi_list;
	}

	public boolean isSalon() {
		return isSalon;
	}

	/**
	 * 如果是沙龙，移除首图
	 */
	private void removeFirstPicIfNeed() {
		// Runs only when the post is a salon, the list has items and nothing has been removed yet.
		// For a salon post with images [a, b, c], the list becomes [b, c] and later calls leave it
		// alone.
		if (isSalon && CollectionUtil.isNotEmpty(img_info) && !removedFirstPicWhenSalon) {
			// This changes the same list that setImg_info received, so any other holder of that
			// list also loses the element.
			img_info.remove(0);
			removedFirstPicWhenSalon = true;
		}
	}

	public ArrayList<UgcImageInfo> getImg_info() {
		return img_info;
	}

	public void setImg_info(ArrayList<UgcImageInfo> img_info) {
		this.img_info = img_info;
		// If is_salon was set earlier, the first image is removed right here; otherwise
		// setIs_salon does it later.
		removeFirstPicIfNeed();
	}

	public void setHas_liked(int has_liked) {
		this.has_liked = has_liked;
	}
	
	public int getHas_liked() {
		return has_liked;
	}
	
	public boolean isLiked() {
		return 1 == has_liked;
	}

	public boolean isIsAd() {
		return 1 == isad;
	}
	
	/**
	 * 1 marks an advertisement; getItemIType checks this flag before any other.
	 */
	protected int		isad					= 0;
	protected int		is_fullview				= 0;	// 0:显示常规信息流 1:推荐的满屏帖子


	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	//是否是约吧帖子
	public boolean isTogether() {
		return 1 == is_together;
	}

	//是否是问答帖子
	public boolean isAsk() {
		return 1 == is_ask;
	}

	//是否是优选数据的帖子
	public boolean isUgcHotelRecType() {
		return "1".equals(isrechotel);
	}

	public String getClick_monitor_url() {
		return click_monitor_url;
	}
	
	public boolean isJumpToWeixin() {
		return TextUtil.isNotEmpty(miniapp_path);
	}

	public void setClick_monitor_url(String click_monitor_url) {
		this.click_monitor_url = click_monitor_url;
	}

	public void setIsad(int isad) {
		this.isad = isad;
	}
	
	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public int getIs_fullview() {
		return is_fullview;
	}

	public void setIs_fullview(int is_fullview) {
		this.is_fullview = is_fullview;
	}

	public boolean isFullView() {
		return 1 == is_fullview;
	}

	public String getLikes() {
		return likes;
	}
	
	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public int getCurrent_position_in_page() {
		return current_position_in_page;
	}

	public void setCurrent_position_in_page(int current_position_in_page) {
		this.current_position_in_page = current_position_in_page;
	}

	/**
	 * Turns the string like count into a number, passing 0 to MathUtil.parseInt as the fallback
	 * value.
	 */
	public int getLikesInt() {
		return MathUtil.parseInt(likes, 0);
	}

	public int getVibrantColor() {
		return vibrantColor;
	}

	public void setVibrantColor(int vibrantColor) {
		this.vibrantColor = vibrantColor;
	}

	private int vibrantColor;

	public void setLikes(String likes) {
		this.likes = likes;
	}
	
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isSelf() {
		// True only when a user manager exists, someone is logged in, their user id is not empty
		// and it equals this post's uid. Any exception thrown along the way is logged and the
		// method returns false.
		try {
			return QaApplication.getUserManager() != null
					&& QaApplication.getUserManager().isLogin()
					&& TextUtil.isNotEmpty(QaApplication.getUserManager().getUserId())
					&& TextUtils.equals(QaApplication.getUserManager().getUserId(), uid);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getUsername() {
		return username;
	}

	public String getMiniapp_path() {
		return miniapp_path;
	}

	public void setMiniapp_path(String miniapp_path) {
		this.miniapp_path = miniapp_path;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public UgcVideoInfo getVideo_info() {
		return video_info;
	}

	public void setVideo_info(UgcVideoInfo video_info) {
		this.video_info = video_info;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		// Passes the value through filterNull before storing it.
		this.content = com.ixletro.utils.TextUtil.filterNull(content);
	}

	public String getCover_size() {
		return cover_size;
	}

	public void setCover_size(String cover_size) {
		this.cover_size = cover_size;
	}

	public String getUser_cover() {
		return user_cover;
	}

	public void setUser_cover(String user_cover) {
		this.user_cover = user_cover;
	}

	public String getCollects() {
		return collects;
	}

	public void setCollects(String collects) {
		this.collects = collects;
	}
	
	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getIslike() {
		return islike;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}
	
	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	private long togetherup_time;

	public long getTogetherup_time() {
		return togetherup_time;
	}

	public void setTogetherup_time(long togetherup_time) {
		this.togetherup_time = togetherup_time;
	}

	private TogetherUserInfo user_info;

	public TogetherUserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(TogetherUserInfo user_info) {
		this.user_info = user_info;
	}

	private String ncollects;

	public String getNcollects() {
		return ncollects;
	}

	public void setNcollects(String ncollects) {
		this.ncollects = ncollects;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getOffse_time() {
		return offse_time;
	}

	/**
	 * The incoming string is taken as seconds and stored as milliseconds, so "1500" becomes
	 * 1,500,000. Long.parseLong throws NumberFormatException for null or non-numeric text.
	 */
	public void setOffse_time(String offseTimeStr) {
		offse_time = Long.parseLong(offseTimeStr) * 1000l;
	}

	public String getSub_cover() {
		return sub_cover;
	}

	public void setSub_cover(String sub_cover) {
		this.sub_cover = sub_cover;
	}

	public int getCover_width() {
		return cover_width;
	}

	public String getPost_type() {
		return post_type;
	}

	public void setPost_type(String post_type) {
		this.post_type = post_type;
	}

	public String getAvatar_pendant() {
		return avatar_pendant;
	}

	public void setAvatar_pendant(String avatar_pendant) {
		this.avatar_pendant = avatar_pendant;
	}

	/**
	 * Both cover setters recompute the scale only once both sides are positive, so the call order
	 * does not matter. For width 600 and height 400 the scale is 1.5.
	 */
	public void setCover_width(int cover_width) {
		this.cover_width = cover_width;
		// A zero or negative side keeps the previous scale, which avoids dividing by zero.
		if (cover_height > 0 && cover_width > 0)
			coverScale = (float) this.cover_width / cover_height;
	}

	public int getCover_height() {
		return cover_height;
	}

	public void setCover_height(int cover_height) {
		this.cover_height = cover_height;
		// Mirrors the width setter. For height 400 and width 300 the scale is 0.75, which isSquare
		// treats as not square.
		if (cover_height > 0 && cover_width > 0)
			coverScale = (float) cover_width / this.cover_height;
	}

	public List<VoiceInfo> getVoice_info() {
		return voice_info;
	}

	public void setVoice_info(List<VoiceInfo> voice_info) {
		this.voice_info = voice_info;
	}

	public List<TagInfo> getTag_info() {
		return tag_info;
	}

	public String getReco_id() {
		return reco_id;
	}

	public void setReco_id(String reco_id) {
		this.reco_id = reco_id;
	}

	private boolean	isHate;

	public boolean isHate() {
		return isHate;
	}

	public void setHate(boolean isHate) {
		this.isHate = isHate;
	}


	private boolean	isLocal;

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getIs_together() {
		return is_together;
	}

	public void setIs_together(int is_together) {
		this.is_together = is_together;
	}
	
	public int getIs_ask() {
		return is_ask;
	}

	public void setIs_ask(int is_ask) {
		this.is_ask = is_ask;
	}

	public Together getTogether_info() {
		return together_info;
	}

	public void setTogether_info(Together together_info) {
		this.together_info = together_info;
	}

	public String getContent_type_op() {
		return content_type_op;
	}

	public void setContent_type_op(String content_type_op) {
		this.content_type_op = content_type_op;
	}

	public String getDes_link() {
		return des_link;
	}

	public void setDes_link(String des_link) {
		this.des_link = des_link;
	}
	
	public String getIs_group() {
		return is_group;
	}

	public void setIs_group(String is_group) {
		this.is_group = is_group;
	}


	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public int getShow_hotel_search() {
		return show_hotel_search;
	}

	public void setShow_hotel_search(int show_hotel_search) {
		this.show_hotel_search = show_hotel_search;
		// For any value other than 1, searchDates keeps whatever it held before.
		if (show_hotel_search == 1) {
			//搜索入口，默认现在+21天入住，+22天离店
			searchDates = new ArrayList<>();
			// The products are worked out in int arithmetic. 21 days is 1,814,400,000 ms and 22
			// days is 1,900,800,000 ms, both below Integer.MAX_VALUE.
			long checkInDate = System.currentTimeMillis() + 21 * 24 * 60 * 60 * 1000; //获取当前时间+21天
			long checkOutDate = System.currentTimeMillis() + 22 * 24 * 60 * 60 * 1000; //获取当前时间+22天
			// Index 0 holds the check-in date and index 1 the check-out date, one day later.
			searchDates.add(new Date(checkInDate)); //合并成List
			searchDates.add(new Date(checkOutDate)); //合并成List
		}
	}

	public List <Date> getSearchDates() {
		return searchDates;
	}

	public void setSearchDates(List <Date> searchDates) {
		this.searchDates = searchDates;
	}

	public int getIsselection() {
		return isselection;
	}

	public void setIsselection(int isselection) {
		this.isselection = isselection;
	}

	public UgcHotelSelection getSelection_info() {
		return selection_info;
	}

	public void setSelection_info(UgcHotelSelection selection_info) {
		this.selection_info = selection_info;
	}

	public List <QFLevelBean> getLevel_icon_info() {
		return level_icon_info;
	}

	public void setLevel_icon_info(List <QFLevelBean> level_icon_info) {
		this.level_icon_info = level_icon_info;
	}

	public String getIsrechotel() {
		return isrechotel;
	}

	public void setIsrechotel(String isrechotel) {
		this.isrechotel = isrechotel;
	}

	public String getRectype() {
		return rectype;
	}

	public void setRectype(String rectype) {
		this.rectype = rectype;
	}

	public int getIs_hp() {
		return is_hp;
	}

	public void setIs_hp(int is_hp) {
		this.is_hp = is_hp;
	}

	public int getIs_thread() {
		return is_thread;
	}

	public void setIs_thread(int is_thread) {
		this.is_thread = is_thread;
	}

	public int getIs_rank() {
		return is_rank;
	}

	public void setIs_rank(int is_rank) {
		this.is_rank = is_rank;
	}

	public boolean isHotelPackage() {
		return 1 == is_hp;
	}

	public boolean isThread() {
		return 1 == is_thread;
	}

	public boolean isRank() {
		return 1 == is_rank;
	}

	public boolean is24Hot() {
		return 1 == is_hottag;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public int getIs_hottag() {
		return is_hottag;
	}

	public void setIs_hottag(int is_hottag) {
		this.is_hottag = is_hottag;
	}

	public String getHp_type() {
		return hp_type;
	}

	public void setHp_type(String hp_type) {
		this.hp_type = hp_type;
	}

	public String getHp_typestr() {
		return hp_typestr;
	}

	public void setHp_typestr(String hp_typestr) {
		this.hp_typestr = hp_typestr;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDay_desc() {
		return day_desc;
	}

	public void setDay_desc(String day_desc) {
		this.day_desc = day_desc;
	}

	public String getBiu_tag_id() {
		return biu_tag_id;
	}

	public void setBiu_tag_id(String biu_tag_id) {
		this.biu_tag_id = biu_tag_id;
	}

	public QyerBaseAd getQyerBaseAd() {
		// Returns null when url is empty. Otherwise it builds an ad object from url, des_link,
		// content_type_op and the click-monitor url.
		if (!TextUtils.isEmpty(getUrl())) {//If it is empty directly returned to null
			return new QyerBaseAd(getUrl(), getDes_link(), getContent_type_op(), getClick_monitor_url());
		}
		return null;
	}

	public void setTag_info(List <TagInfo> tag_info) {
		this.tag_info = tag_info;
	}

	public int getFrom_fz() {
		return from_fz;
	}

	public void setFrom_fz(int from_fz) {
		this.from_fz = from_fz;
	}

	/**
	 * 是否来自fz
	 */
	public boolean isFromFz() {
		return from_fz == 1;
	}

	/**
	 * Checks the flags in a fixed order, and the first match sets the view type. An ad with adtype
	 * 2 gives 4 and any other ad gives 3, even if is_together is also 1. Together gives 7, ask 37,
	 * a local item with an empty id 2, a hotel list 28, a hotel package 41, thread 36, 24-hour hot
	 * 38, rank 46, and anything else 1.
	 */
	@Override public int getItemIType() {
		if (isIsAd()) {
			if (isAdType()) {//大广告Type ：4
				return 4;
			}
			return 3;
		}

		if (isTogether())
			return 7;

		if (isAsk())
			return 37;

		// A local item keeps type 2 only while its id is empty; once it has an id, the later
		// checks decide its type.
		if (isLocal() && TextUtil.isEmpty(id))
			return 2;

		if (isHotelList()) {
			return 28;
		}

		if (isHotelPackage()) {
			return 41;
		}

		if (isThread()) {
			return 36;
		}

		if (is24Hot()) {
			return 38;
		}

		if (isRank()){
			return 46;
		}

		return 1;
	}

	// 是否显示酒店搜索入口
	public boolean isShowHotelSearch() {
		// Needs both the flag and selection data, so a flag of 1 without selection_info shows no
		// search entry.
		return show_hotel_search == 1 && getSelection_info() != null;
	}

	// 是否优选列表
	public boolean isHotelList() {
		// As with the search entry, the flag alone is not enough; selection_info must also be
		// present.
		return isselection == 1 && getSelection_info() != null;
	}
	
	// 是否是方图
	public boolean isSquare() {
		// The threshold is just under 1.0, so anything at least as wide as it is tall counts as
		// square, including the default scale.
		return coverScale > .99;
	}
	
	// 是否是视频帖子
	public boolean isVideo() {
		return "3".equals(type);
	}
	
	//是否有声音帖子
	public boolean hasVoice() {
		return "2".equals(type);
	}
	
	public boolean isAdType() {
		return 2 == adtype;
	}
	
	public boolean isAdTypeOne() {
		return 1 == adtype;
	}
	
	
	public boolean isQyerDesLink() {
		return TextUtil.filterNull(des_link).startsWith("qyer://");
	}
	
	public boolean isOK() {
		return TextUtils.equals("1", status);
	}
	
	public boolean isEmptyIds() {
		// True only when both the post id and the landing link are empty.
		return TextUtils.isEmpty(id) && TextUtils.isEmpty(des_link);
	}

	public boolean isGroup() {
		return "1".equals(is_group);
	}

	/**
	 * Stores milliseconds directly, unlike setOffse_time, which takes a string of seconds.
	 */
	public void setOffset_timeBySelf(long offse_time) {
		this.offse_time = offse_time;
	}

	/**
	 * Checks flags in its own order: together, hotel package, thread, ask, rank, with "post" when
	 * none match. This order differs from getItemIType: an item with both is_thread and is_ask set
	 * gets "thread" here but view type 37 there.
	 */
	public String getAgentType() {
		String postType = "post";
		if (isTogether()) {
			postType = "together";
		}else if (isHotelPackage()) {
			postType = "hotelpackage";
		}else if (isThread()) {
			postType = "thread";
		}else if (isAsk()) {
			postType = "ask";
		}else if 	(isAsk()){				//问答
			postType = "ask";
		}else if (isRank()) {
			postType = "rank";
		}
		return postType;
	}


	protected int       is_together;	//是否是约吧帖子

	protected int       is_ask;			//是否是问答帖子
	private String  	sub_title;//副标题

	protected List <Date>	searchDates; //搜索酒店入口面板默认时间值
	private List<PoiEntry>		poi_list;
	protected Together		together_info;//约吧帖子数据
	private List <QFLevelBean> level_icon_info;
	private String						link;
	private int							from_fz;

	//hotel package
	private String      hp_type;
	private String      hp_typestr;
	private String      price;
	private String      day_desc;

	private int is_hottag;
	private int is_thread;
	private int is_rank;
	private int is_hp;
	private String      biu_tag_id;
	private String 		isrechotel = "0";
	private String      rectype = "";
}
