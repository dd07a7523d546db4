/*
 * Models a shared note or travel post on top of PostItem and precomputes display data whenever the
 * matching setter runs. Setters for flags, voice, images, video, comments, tags and the share URL
 * each also refresh a derived field: isOfficial, hasVoice, picHeightScale, videoHeightScale, the
 * comment spans, the rich tag items or shareUrlByAction. Values assigned straight to the inherited
 * fields skip that work. getAdapterItemType picks the list row layout from the post's kind,
 * findTagShowInfo chooses one POI or topic tag to display, and the date and hotel helpers format
 * hotel-search data.
 */
package com.torbelio.android.jinnang.bean.post;

import android.text.Spannable;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.rentalor.util.TimeUtil;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.richtext.RichItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 分享，笔记/游记详情
 *
 */
public class UgcDetail extends PostItem {

    public static final String TYPE_PICS = "1";
    public static final String TYPE_VOICE_PICS = "2";
    public static final String TYPE_VIDEO = "3";
    /**
     * 游记
     */
    public static final int ADAPTER_ITEM_TYPE_UGC=1;
    /**
     * 一起玩
     */
    public static final int ADAPTER_ITEM_TYPE_TOGETHER=2;

    /**
     * Values 3 to 6 are the remaining row types returned by getAdapterItemType.
     */
    public static final int ADAPTER_ITEM_TYPE_HOTEL_SELECTION =3;

    public static final int ADAPTER_ITEM_TYPE_AD=4;

    public static final int ADAPTER_ITEM_TYPE_AD2=5;

    public static final int ADAPTER_ITEM_TYPE_HOTEL_PACKAGE=6;

    /**
     * 方形图高宽比
     */
    public static final float  SCALE_SQUARE=1.f;
    /**
     * These bounds are static and not final, so changing one changes the clamp for every instance.
     * 4/3 is about 1.333, 3/4 is 0.75 and 9/16 is 0.5625.
     */
    public static float maxScale=4.f/3;
    public static float picMinScale=3.f/4;
    public static float videoMinScale=9.f/16;

    /**
     * Raw flag kept alongside hasRtInfo, which setHas_exflag derives from it.
     */
    private String has_exflag = "";

    private boolean hasRtInfo;  //处理 玩方有关 信息
    //有玩方有关信息
    private List<UgcExtraInfo> ex_finfo;

    private UgcSource source;

    /**
     *  是否是官方 1是
     */
    private boolean isOfficial;
    /**
     * Raw string behind isOfficial; only setIsoffical keeps the two in step.
     */
    private String isoffical = "";
    private boolean isGroup;

    private int currentPicPosition;

    private List<CommentInfo> comment_list;

    private List<TagInfo> locationTagList;

    private List<TagInfo> poiTagList;

    private List<TagInfo> topicTagList;

    //显示标签数据
    private TagShowInfo showTag;
    private List<UgcHotelInfo> hotelinfo ;
    private boolean hasSubComment;

    private boolean hasVoice;

    private Spannable comment1Txt;
    private Spannable comment2Txt;

    private List<RichItemBean> listRichItems;

    private String preCommentHint = "";
    private String shareUrlByAction = "";

    /**
     * Checks run in a fixed priority: hotel selection, hotel package, together, ad, then the
     * second ad kind, falling back to the UGC row. A together post that is also an ad type gets
     * ADAPTER_ITEM_TYPE_AD (4) rather than 2. A hotel recommendation gets 3 whatever else is set.
     */
    public int getAdapterItemType() {
        if (isUgcHotelRecType()) {
            return ADAPTER_ITEM_TYPE_HOTEL_SELECTION;
        }
        if (isHotelPackage()) {
            return ADAPTER_ITEM_TYPE_HOTEL_PACKAGE;
        }
        if (isTogether()) {
            return isAdType() ? ADAPTER_ITEM_TYPE_AD : ADAPTER_ITEM_TYPE_TOGETHER;
        }
        if (isAdType()) {
            return ADAPTER_ITEM_TYPE_AD;
        }
        if (isAdTypeOne()) {
            return ADAPTER_ITEM_TYPE_AD2;
        }
        return ADAPTER_ITEM_TYPE_UGC;
    }

    public boolean isAdHidden() {
        return "ST_AD".equals(content_type_op);
    }

    public boolean isEditable() {
        return "1".equals(editable);
    }

    public boolean isHasVoice() {
        return hasVoice;
    }


    public List<UgcHotelInfo> getHotelinfo() {
        return hotelinfo;
    }

    /**
     * Stores a new list holding only entries whose isValid is true. Null or empty input yields an
     * empty list, so getHotelinfo returns non-null once this setter has run.
     */
    public void setHotelinfo(List<UgcHotelInfo> hotelinfo) {
        List<UgcHotelInfo> list=new ArrayList<>();
        if(CollectionUtil.isNotEmpty(hotelinfo)){
            for (UgcHotelInfo info:hotelinfo){
                if(info.isValid()){
                    list.add(info);
                }
            }
        }

        this.hotelinfo = list;
    }

    /**
     * Height-to-width ratios for the cover image and the video, filled by setPicHeightScale and
     * setVideoHeightScale; both stay 0 until computed.
     */
    private float picHeightScale;
    private float videoHeightScale;

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setIsoffical(String isoffical) {
        this.isoffical = isoffical;
        // Only "1" marks the post official; any other value, including null, clears the flag.
        isOfficial = TextUtils.equals("1", isoffical) ? true : false;
    }

    public void setHas_exflag(String has_exflag) {
        this.has_exflag = has_exflag;
        hasRtInfo = TextUtils.equals("1", has_exflag) ? true : false;
    }

    public boolean isHasRtInfo() {
        return hasRtInfo;
    }

    public List<UgcExtraInfo> getEx_finfo() {
        return ex_finfo;
    }

    public void setEx_finfo(List<UgcExtraInfo> ex_finfo) {
        this.ex_finfo = ex_finfo;
    }

    public UgcSource getSource() {
        return source;
    }

    public void setSource(UgcSource source) {
        this.source = source;
    }

    public String getPreCommentHint() {
        return preCommentHint;
    }

    public void setPreCommentHint(String preCommentHint) {
        this.preCommentHint = preCommentHint;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    @Override
    public void setIs_group(String is_group) {
        this.is_group = is_group;
        isGroup = TextUtils.equals("1", is_group) ? true : false;
    }

    /**
     * A status of "-2" marks the post as deleted.
     */
    public boolean isDeleted() {
        return TextUtils.equals("-2",status);
    }

    public int getCurrentPicPosition() {
        return currentPicPosition;
    }

    public void setCurrentPicPosition(int currentPicPosition) {
        this.currentPicPosition = currentPicPosition;
    }

    @Override
    public void setVoice_info(List<VoiceInfo> voice_info) {
        this.voice_info = voice_info;
        // Voice counts only when the list is non-empty and its first entry is non-null with a
        // non-empty URL; later entries are not examined.
        hasVoice = CollectionUtil.isNotEmpty(voice_info) && voice_info.get(0) != null && TextUtil.isNotEmpty(voice_info.get(0).getUrl());
    }

    @Override
    public void setTag_info(List<TagInfo> tag_info) {
        // The list is stored first because createListRichItems and findTagShowInfo both read it
        // back.
        super.setTag_info(tag_info);
        listRichItems = createListRichItems();
        findTagShowInfo();
    }

    @Override
    public void setIs_salon(String is_salon) {
        super.setIs_salon(is_salon);
        // Recomputes the image ratio only when the inherited removedFirstPicWhenSalon flag is set
        // after the parent has handled is_salon. setPicHeightScale also reads isSalon to decide
        // whether the square check applies.
        if(removedFirstPicWhenSalon){
            setPicHeightScale(img_info);
        }
    }

    @Override
    public void setImg_info(ArrayList<UgcImageInfo> img_info) {
        super.setImg_info(img_info);
        // The ratio is recalculated after the parent stores the images, from the same list passed
        // in.
        setPicHeightScale(img_info);
    }

    @Override
    public UgcVideoInfo getVideo_info() {
        return video_info;
    }

    @Override
    public void setVideo_info(UgcVideoInfo video_info) {
        this.video_info = video_info;
        // The ratio is derived on every call; a null video leaves the previous value in place.
        setVideoHeightScale(video_info);
    }

    public List<CommentInfo> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentInfo> comment_list) {
        this.comment_list = comment_list;
        // Spans are prepared for at most the first two comments, each only when it is non-null
        // with non-empty content. 13 is passed as the size argument of
        // QaTextSpanUtil.getUgcCommentTitle.
        hasSubComment = CollectionUtil.isNotEmpty(comment_list);
        if(hasSubComment){
            CommentInfo comment1 = comment_list.get(0);
            if(comment1 !=null && TextUtil.isNotEmpty(comment1.getContent())){
                comment1Txt = QaTextSpanUtil.getUgcCommentTitle(comment1, 13);
            }
            if(CollectionUtil.size(comment_list) > 1){
                CommentInfo comment2 = comment_list.get(1);
                if(comment2 !=null && TextUtil.isNotEmpty(comment2.getContent())){
                    comment2Txt = QaTextSpanUtil.getUgcCommentTitle(comment2,13);
                }
            }
        }
    }

    public boolean isHasSubComment() {
        return hasSubComment;
    }

    public Spannable getComment1Txt() {
        return comment1Txt;
    }

    public Spannable getComment2Txt() {
        return comment2Txt;
    }

    /**
     * 图片高宽比
     */

    public float getPicHeightScale() {
        return picHeightScale;
    }

    /**
     * 视频高宽比
     */
    public float getVideoHeightScale() {
        return videoHeightScale;
    }

    @Override
    public void setShare_url(String share_url) {
        super.setShare_url(share_url);
        // Mirrors the share URL into shareUrlByAction, so it defaults to share_url. A later
        // setShareUrlByAction call replaces only the action URL, while calling setShare_url again
        // overwrites it.
        setShareUrlByAction(share_url);
    }

    public String getShareUrlByAction() {
        return shareUrlByAction;
    }

    public void setShareUrlByAction(String shareUrlByAction) {
        this.shareUrlByAction = shareUrlByAction;
    }

    /**
     * For a non-salon post, any image with a ratio strictly between 0.99 and 1.01 makes the whole
     * post square (1.0) and returns without clamping; salon posts skip this check. Otherwise the
     * first image's ratio is clamped to [0.75, 1.333]: 2.0 becomes 1.333, 0.5 becomes 0.75 and 1.2
     * stays. A null first image keeps the previous value before the clamp, and an empty or null
     * list resets the ratio to 0.
     */
    private void setPicHeightScale(List<UgcImageInfo> imageInfo) {
        if(CollectionUtil.isNotEmpty(imageInfo)){
            if(!isSalon){
                for (UgcImageInfo ugcImageInfo:imageInfo){
                    if( ugcImageInfo !=null &&  ugcImageInfo.getPicHeightScale() > 0.99 &&  ugcImageInfo.getPicHeightScale() < 1.01){
                        picHeightScale = SCALE_SQUARE;
                        return;
                    }
                }
            }

            UgcImageInfo info = imageInfo.get(0);
            if(info !=null){
              picHeightScale = info.getPicHeightScale();
            }
            if(picHeightScale > maxScale){
                picHeightScale = maxScale;
            }
            if(picHeightScale < picMinScale){
                picHeightScale = picMinScale;
            }
        }else{
            picHeightScale = 0;
        }

    }
    /**
     * The new ratio only replaces a smaller stored one, so the value never decreases across calls.
     * A missing or zero dimension just clamps the stored value, which turns the initial 0 into
     * 0.5625.
     */
    private void setVideoHeightScale(UgcVideoInfo videoInfo) {
        if(videoInfo!=null){
            if(videoInfo.getWidth()>0 && videoInfo.getHeight()>0){
                // The height is cast to float before dividing so the fraction survives. Width 1080
                // and height 1920 gives about 1.78, clamped to 1.333; width 1920 and height 1080
                // gives 0.5625, which passes unchanged.
                float scale = (float) Integer.valueOf(videoInfo.getHeight()) / videoInfo.getWidth();
                if(scale > videoHeightScale){
                    videoHeightScale = scale;
                }
            }



            if(videoHeightScale > maxScale){
                videoHeightScale = maxScale;
            }
            if(videoHeightScale < videoMinScale){
                videoHeightScale = videoMinScale;
            }
        }
    }

    public List<RichItemBean> getListRichItems() {
        return listRichItems;
    }

    /**
     * Looks up a tag by id in the map that createListRichItems fills; returns null before any tags
     * are set or for an unknown id.
     */
    @Nullable
    public TagInfo getTagInfoById(String id_str){
        return tagInfoArrayMap != null ? tagInfoArrayMap.get(id_str) : null;
    }

    private ArrayMap<String,TagInfo>  tagInfoArrayMap;
    /**
     * Builds one RichItemBean per non-null tag, in list order, and indexes each tag by id, so a
     * repeated id keeps the last tag. The map is created once and reused on later calls.
     */
    private List<RichItemBean> createListRichItems() {
        List<RichItemBean> listItems = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(getTag_info())) {
            if(tagInfoArrayMap == null ){
                tagInfoArrayMap = new ArrayMap<>(CollectionUtil.size(getTag_info()));
            }
            for (TagInfo info : getTag_info()) {
                if (info != null) {
                    RichItemBean richItem = info.createRichItem();
                    listItems.add(richItem);
                    tagInfoArrayMap.put(info.getId(),info);
                }
            }
        }
        return listItems;

    }

    public List<TagInfo> getLocationTagList() {
        return locationTagList;
    }

    public List<TagInfo> getPoiTagList() {
        return poiTagList;
    }

    /**
     * If the current showTag reports isPoi it is returned unchanged. Tags are sorted into
     * location, POI and topic lists only while both the POI and topic lists are still null.
     * Returns null when there are no tags or none to show, and in that case the earlier showTag is
     * left as it was.
     */
    public TagShowInfo findTagShowInfo() {
        if(showTag !=null && showTag.isPoi()){
            //已在显示POI标签
            return showTag;
        }

        if(CollectionUtil.isNotEmpty(tag_info)){
                //只在首次时分拣标签
                boolean createTag = poiTagList == null && topicTagList == null;
                if(createTag){
                    for (int i = 0; i < tag_info.size(); i++) {
                        TagInfo info = tag_info.get(i);
                        if (info != null) {
                            //位置地点标签
                            if (info.isLocation()) {
                                if (locationTagList == null) {
                                    locationTagList = new ArrayList<>();
                                }
                                locationTagList.add(info);
                            }
                            //POI
                            if (info.isAddedPoi()) {
                                if (poiTagList == null) {
                                    poiTagList = new ArrayList<>();
                                }
                                poiTagList.add(info);
                            }
                            //topic
                            if (poiTagList == null) {
                                if (info.isTopic() ) {
                                    if (topicTagList == null) {
                                        topicTagList = new ArrayList<>();
                                    }
                                    topicTagList.add(info);
                                }
                            } else if (topicTagList != null) {
                                //有POI标签，不显示topic标签
                                topicTagList.clear();
                                topicTagList = null;
                            }
                        }
                    }
                }



            // With POIs present, the display uses the red style and the first POI's type. Several
            // POIs show a count through R.string.txt_tag_show_name; a single POI shows "city ·
            // name", or just the name when the city is empty. The result is cached in showTag.
            if (CollectionUtil.isNotEmpty(poiTagList)) {
                TagShowInfo showInfo=new TagShowInfo();
                showInfo.setPoi(true);
                showInfo.setPoiTagList(poiTagList);
                showInfo.setArrowDrawable(R.drawable.ic_ugc_detail_tag_triangle_red);
                showInfo.setBackground(R.drawable.shape_ugc_tag_bg_red);
                showInfo.setColor(R.color.ugc_detail_tag_color_topic);
                showInfo.setType(poiTagList.get(0).getType());
                //多个POI
                final boolean multi = poiTagList.size() > 1;
                showInfo.setDrawable(multi ? R.drawable.ic_ugc_detail_tag_multi_poi : R.drawable.ic_ugc_detail_tag_single_poi);
                if(multi){
                    showInfo.setText(QaApplication.getExResources().getString(R.string.txt_tag_show_name, CollectionUtil.size(showInfo.getPoiTagList())));
                }else{
                    TagInfo tagInfo = showInfo.getPoiTagList().get(0);
                    String  locationName="";
                    if(TextUtil.isNotEmpty(tagInfo.getCity_name())){
                        locationName = tagInfo.getCity_name() + " · ";
                    }

                    String showText = locationName + tagInfo.getName();
                    if(TextUtil.isEmpty(tagInfo.getCity_name())){
                        showText = tagInfo.getName();
                    }

                    showInfo.setText(showText);                    }
                this.showTag =showInfo;
                return showInfo;
            }

            if (CollectionUtil.isNotEmpty(topicTagList)) {

                // A topic is picked at random on each call, so repeated calls can show different
                // topics. An existing showTag keeps its style, and only its text, id and type
                // change.
                Random random=new Random();

                TagShowInfo showInfo=showTag !=null  ? showTag :new TagShowInfo();
                if(showTag==null){
                    showInfo.setColor(R.color.ugc_detail_tag_color_poi);
                    showInfo.setDrawable(R.drawable.ic_ugc_detail_tag_topic);
                    showInfo.setArrowDrawable(R.drawable.ic_ugc_detail_tag_triangle_gray);
                    showInfo.setBackground(R.drawable.shape_ugc_tag_bg_gray);
                }

                TagInfo tag = topicTagList.get(
                      random.nextInt(CollectionUtil.size(topicTagList))
                );
                showInfo.setText(tag.getName());
                showInfo.setId(tag.getId());
                showInfo.setType(tag.getType());
                this.showTag = showInfo;
                return showInfo;
            }
        }




        return null;
    }

    @Nullable
    public TagShowInfo currentShowTag() {
        return showTag;
    }

    /**
     * True only for a non-null tag whose s_jump is "1" and whose s_jlink is non-empty.
     */
    public static boolean isShowTagLinkJump(TagInfo tagInfo){
        return tagInfo !=null &&  "1".equals(tagInfo.getS_jump()) && TextUtil.isNotEmpty(tagInfo.getS_jlink());
    }

    /**
     * These date helpers expect searchDates to hold at least two entries, the start at index 0 and
     * the end at index 1; fewer entries throws IndexOutOfBoundsException.
     */
    public String getStartDate() {
        return TimeUtil.getFormatMonthWeek(searchDates.get(0).getTime());
    }

    public String getEndDate() {
        return TimeUtil.getFormatMonthWeek(searchDates.get(1).getTime());
    }
    public String getDays() {
        // Takes the milliseconds between the two dates, divides by 86,400,000 and truncates. Dates
        // two full days apart give "2晚", while 47 hours apart gives "1晚".
        long day=(searchDates.get(1).getTime()-searchDates.get(0).getTime())/(1000L*60*60*24);
        return String.format("%s晚",String.valueOf(day));
    }


    public String getStartDateYYYYMMDD() {
        return TimeUtil.getSimpleTypeText(searchDates.get(0).getTime());
    }

    public String getEndDateYYYYMMDD() {
        return TimeUtil.getSimpleTypeText(searchDates.get(1).getTime());
    }

    /**
     * Returns null, not an empty list, when neither case applies. A hotel recommendation with
     * rectype "1" yields one picture per hotel, any other rectype yields the first hotel's
     * pic_list as returned, and a hotel package yields each image URL.
     */
    public List<String> getUgcHotelPics(){
        List<String> list=new ArrayList<>();

        if(isUgcHotelRecType() && CollectionUtil.isNotEmpty(getHotelinfo())){

            if("1".equals(getRectype())){
                for (UgcHotelInfo info: getHotelinfo()){
                    list.add(info.getPic());
                }
            }else{
                list = getHotelinfo().get(0).getPic_list();
            }

        }else if(isHotelPackage() && CollectionUtil.isNotEmpty(getImg_info())){
            for (UgcImageInfo info:getImg_info()){
                list.add(info.getUrl());
            }


        }else {
            return null;
        }
        return list;
    }

}
