/*
 * Lets a user write or edit a star-rated review with photos, either for a point of interest or for
 * an order, and submits it to the matching endpoint. The static startActivity methods pack the
 * subject, any earlier text and rating, and "id,url" photo strings into the intent. initData
 * unpacks them, initContentView wires the editor, rating bar and photo grid, and setViewsValue
 * fills them in. setViewsValue runs again when a fetched detail arrives in invalidateContent.
 * While editing a review that already had photos, onActivityResult tracks which photo URLs were
 * added and which were removed; the publish button validates the input, picks an upload route from
 * those lists, and each successful route ends in postComment. finish is intercepted so leaving
 * with a rating or text first asks for confirmation, while superFinish closes for real and aborts
 * pending requests.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.utils.NetUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.dest.CommentPoi;
import com.torbelio.android.jinnang.bean.dest.CommentPoiOperate;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.view.UploadTask;
import com.torbelio.android.jinnang.view.UploadTaskView;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lastminute.event.OrderListRefreshEvent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 编辑/修改点评界面activity
 */
public class CommentEditActivity extends QaHttpFrameVActivity<CommentPoi> implements UmengEvent {

    private FrescoImageView   mAivPhoto;
    private TextView          mTvCnName;
    private TextView          mTvEnName;
    private TextView          mTvStarState;
    private EditText          mEtComment;
    private RatingBar         mRbRemark;
    private UploadTaskView    mUploadTaskView;
    private TextView          mTvNumTips;
    private FrescoImageView   fivOperatePicture;
    private NestedScrollView  mNestedScrollview;

    /**
     * Set from the intent; it chooses the hint text, the order-number formatting, whether the
     * counter is shown, and which endpoint postComment uses.
     */
    private CommentTypeEnum   mCommentType;
    /**
     * True only from the overloads that pass just a POI id, telling onCreate to fetch the POI's
     * photo and names itself.
     */
    private boolean           needLoading;
    private String            mPoiId;
    /**
     * Empty for a new review. A non-empty id makes postComment4Poi send an update instead of a
     * publish, and makes uploadAll wrap the URLs as JSON.
     */
    private String            mPoiCommentId;
    private String            mPoiComment;
    /**
     * Rating on a scale of twice the star count: setViewsValue halves it for the bar and
     * postComment4Poi doubles the bar value back.
     */
    private float             mPoiRating;
    private String            mPoiPhoto;
    private String            mPoiCnName;
    private String            mPoiEnName;
    /**
     * Filled only when the review started with photos, because onActivityResult returns before any
     * tracking otherwise.
     */
    private ArrayList<String> mNewPhotoUrls;      //本次新添加的URL地址
    private ArrayList<String> mDelPhotoUrls;      //本次删除的url地址
    private ArrayList<String> mPhotoUrls;         //原有的url地址
    /**
     * Maps each original URL to its server photo id, so removed URLs can be turned back into ids
     * for the "del" list.
     */
    private Map<String, String> mPhotoMaps;       //保存原有的ID和URL地址映射关系

    private String               mSourceType;
    private QyerRequest<Object>  mCommentRequest;
    private QyerRequest<PoiCommentItem> mCommentPoiRequest;
    /**
     * Built on first need and reused on later close attempts.
     */
    private QaConfirmDialog      cancelCommentOnDialog;

    /**
     * Latest text seen by the watcher, reused to refresh the counter when the photo count changes.
     */
    private String               mCommentContent = "";
    private String               mLinkUrl;//运营位图片跳转连接
    /**
     * Shown only when the review starts with no photos; hidden on the first add tap or on destroy.
     */
    private Tooltip.TooltipView  mTipView;
    //来源 点评列表
    public static final String SOURCE_TYPE_POI_COMMENTS = "31";
    //来源 目的地详情
    public static final String SOURCE_TYPE_POI_DETAIL   = "30";
    /**
     * Source codes sent with a POI review. startActivity picks the list or detail value from the
     * caller's class, and the POI-id-only overload sends the invite value.
     */
    public static final String SOURCE_TYPE_USER_BEEN_POIS   = "32";
    public static final String SOURCE_TYPE_INVITE          = "33";
    public static final String SOURCE_TYPE_USER_WANT_POIS   = "34";
    /**
     * 42dp converted to pixels in initContentView, used as both the width and the height of the
     * POI thumbnail.
     */
    private int size;//图片尺寸

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dest_poi_comment_edit);
        // mCommentType is read here, so initData must already have filled it from the intent. Only
        // POI reviews load the promo image, and only the POI-id-only entry points start a detail
        // fetch through getRequest.
        if (CommentTypeEnum.TYPE_POI == mCommentType){
            getOperatePictureData();
            if (needLoading){
                launchRefreshOnly();
            }
        }
        // Fills the views from intent data now; if a fetch was started, invalidateContent calls
        // this again with the loaded values.
        setViewsValue();
    }

    /**
     * Detail request for the current POI id, launched by launchRefreshOnly in onCreate; its parsed
     * result reaches invalidateContent.
     */
    @Override
    protected Request<CommentPoi> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_COMMENT_POI_DETAIL, CommentPoi.class,
                DestPoiHtpUtil.getPOIDetailForComment(mPoiId));
    }
    public void getOperatePictureData() {
        // With no network the promo image is skipped silently and stays hidden.
        if (NetUtil.isNetworkDisable()) {
            return;
        }
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_COMMENT_POI_DETAIL_OPERATE,
                CommentPoiOperate.class, DestPoiHtpUtil.getPOIDetailOperateForComment());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<CommentPoiOperate>>() {

            @Override
            public void call(List<CommentPoiOperate> commentPoiOperate) {
                // Only the first item is used. The view is shown even when its picture is empty,
                // and its link is kept for the click handler.
                if (CollectionUtil.isNotEmpty(commentPoiOperate)){
                    ViewUtil.showView(fivOperatePicture);
                    String operatePic = commentPoiOperate.get(0).getPic();
                    mLinkUrl = commentPoiOperate.get(0).getLink_url();
                    if (TextUtil.isNotEmpty(operatePic)) {
                        int curWidth = DeviceUtil.getScreenWidth();
                        // Height follows the screen width and the view's aspect ratio, e.g. width
                        // 1080 at ratio 2.0 gives 540.
                        int curHeight = (int) (curWidth / fivOperatePicture.getAspectRatio());
                        fivOperatePicture.setImageGifURI(operatePic, curWidth, curHeight);
                    }
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable t) {
                // Errors arriving after the screen has begun closing are dropped before the base
                // error action runs.
                if (isFinishing()){
                    return;
                }
                super.call(t);
            }

            @Override
            public void call(JoyError errorResult) {                     // 非业务级别错误
                super.call(errorResult);

            }
        });
    }
    @Override
    protected boolean invalidateContent(CommentPoi commentPoi) {
        // A null result reports failure. Otherwise only the photo and names are replaced, while
        // the comment and rating from the intent stay as they are.
        if (commentPoi == null){
            return false;
        }
        mPoiPhoto = commentPoi.getPhoto();
        mPoiCnName = commentPoi.getCnname();
        mPoiEnName = commentPoi.getEnname();
        setViewsValue();
        return true;
    }

    @Override
    public void initData() {
        // Each extra is read under the enum name of its key, matching how the start methods wrote
        // it.
        mCommentType = (CommentTypeEnum) getIntent().getSerializableExtra(IntentExtraTagEnum.EXTRA_COMMENT_TYPE.name());
        needLoading = getIntent().getBooleanExtra(IntentExtraTagEnum.EXTRA_NEED_LOAD.name(), false);
        mPoiId = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_ID.name());
        String commentId = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_COMMENT_ID.name());
        // A "0" comment id means there is no existing review, so it becomes empty and the publish
        // path is taken.
        mPoiCommentId = "0".equals(commentId) ? "" : commentId;
        mPoiComment = TextUtil.filterNull(getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_POI_COMMENT
                .name()));
        mPoiRating = getIntent().getFloatExtra(IntentExtraTagEnum.EXTRA_POI_RATING.name(), 0);
        mPoiPhoto = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_PHOTO
                .name());
        mPoiCnName = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_CNNAME
                .name());
        mPoiEnName = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_ENNAME
                .name());
        mSourceType = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_SOURCE_TYPE
                .name());
        ArrayList<String> photoInfo = getIntent().getStringArrayListExtra(IntentExtraTagEnum
                .EXTRA_COMMENT_PHOTOS.name());
        if (!CollectionUtil.isEmpty(photoInfo)){
            mPhotoUrls = new ArrayList<>(photoInfo.size());
            mPhotoMaps = new HashMap<>(photoInfo.size());
            // Each entry is "id,url" as written by startActivity; e.g. "17,a.jpg" adds "a.jpg" to
            // the URL list and maps it to "17". A repeated URL keeps the id of its last entry.
            for (String s : photoInfo) {
                String[] infoArr = s.split(",");
                //格式: id,url
                mPhotoUrls.add(infoArr[1]);
                mPhotoMaps.put(infoArr[1], infoArr[0]);
            }
        }
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.publish_comment);
        // Publishing is started from the title bar, which runs the validation in
        // checkAndsendComment.
        addTitleRightTextView(R.string.publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndsendComment();
            }
        });
    }

    @Override
    protected void initContentView() {
        fivOperatePicture = (FrescoImageView)findViewById(R.id.fivOperatePicture);
        mTvStarState = (TextView) findViewById(R.id.tvStarState);
        mTvNumTips = (TextView) findViewById(R.id.tvNumTips);
        mTvCnName = (TextView) findViewById(R.id.tvCnName);
        mTvEnName = (TextView) findViewById(R.id.tvEnName);
        mEtComment = (EditText) findViewById(R.id.poi_comment_edit_et);
        // POI and order reviews get different hint texts.
        if (CommentTypeEnum.TYPE_POI == mCommentType){
            mEtComment.setHint(mEtComment.getResources().getText(R.string.commenton_once_new));
        }else {
            mEtComment.setHint(mEtComment.getResources().getText(R.string.comment_hint_order));
        }
        mEtComment.addTextChangedListener(new TextWatcher() {
            CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For order reviews setTextNumber hides the counter, so the watcher skips it
                // entirely.
                if (mCommentType != CommentTypeEnum.TYPE_DEAL) {
                    // The text is read from the sequence kept in beforeTextChanged and then drives
                    // the counter.
                    mCommentContent = temp.toString();
                    setTextNumber(mCommentContent);
                }
            }
        });
        mRbRemark = (RatingBar) findViewById(R.id.ratingbar_comment_edit);
        mAivPhoto = (FrescoImageView) findViewById(R.id.aivPhoto);
        mUploadTaskView = (UploadTaskView) findViewById(R.id.uploadView);
        // Pixel size of the POI thumbnail; it must be set before setViewsValue resizes the image.
        size = DensityUtil.dip2px(42f);

        // With existing photos the grid is seeded with them under request code 101, the same code
        // the picker uses. Otherwise a tooltip prompts for photos, capped at two thirds of the
        // screen width.
        if (!CollectionUtil.isEmpty(mPhotoUrls)){
            mUploadTaskView.initOriginalPhoto(101, mPhotoUrls, true);
        }else {
            mTipView = Tooltip.make(this, new Tooltip.Builder().anchor(mUploadTaskView,  Tooltip.Gravity.RIGHT)
                    .text("上传图片，让点评更有说服力")
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_NO_CONSUME, 0)
                    .maxWidth(ScreenUtil.getScreenWidth() * 2 / 3)
                    .withOverlay(false)
                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                    .withStyleId(R.style.ToolTipOverlayDefaultStyle_Custom)
                    .build());
            mTipView.show();
        }

        mRbRemark.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            // The rating is cast to int, so 3.5 stars shows the label for 3.
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 根据星星数量，设置评级文本
                changeStarText((int) rating);
            }
        });
        mUploadTaskView.setOnItemClickListener(new UploadView.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // Any tooltip still showing is hidden before the picker opens, and the picker is
                // asked for getExtraCount more photos.
                if (mTipView != null && mTipView.isShown()){
                    mTipView.hide();
                }
                PhotoAlbumPickActivity.startMultiPhotoPick(CommentEditActivity.this, mUploadTaskView.getExtraCount(), 101);
            }

            @Override
            public void onPhotoClick(ArrayList<String> uris, int position) {
                // The viewer uses request code 102; onActivityResult reads its "delUrls" as
                // deletions.
                QaListPhotoViewActivity.startListPhotoViewActivity(CommentEditActivity.this, uris, position, 102);
            }
        });
        fivOperatePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the promo image does nothing until a link has loaded; once it has, the
                // router matches the link and opens the target screen.
                if (TextUtil.isNotEmpty(mLinkUrl)){
                    QaApplication.getUrlRouter().doMatch(mLinkUrl, new MatchListener() {
                        @Override
                        public boolean callBack(TypePool pool, UrlOption urlOption, String route) {
                            return ActivityUrlUtil2.startActivityByHttpUrl(CommentEditActivity.this, pool, urlOption, route);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled pick, change nothing.
        if (data == null) {
            return;
        }
        // Any result carrying "images" updates the grid with the added and removed images, then
        // refreshes the counter because the photo count affects its message.
        if (data.hasExtra("images")) {
            mUploadTaskView.invalidate(requestCode, data.getStringArrayListExtra("images"), data.getStringArrayListExtra
                    ("delUrls"), true);
            setTextNumber(mCommentContent);
        }
        // Added and removed URLs are tracked only when the review began with photos; otherwise the
        // grid alone decides what gets uploaded.
        if (CollectionUtil.isEmpty(mPhotoUrls)) {
            return;
        }
        switch (requestCode) {
            // Picker results are appended to the URLs added in this session.
            case 101:
                if (data.hasExtra("images")){
                    if (mNewPhotoUrls == null) {
                        mNewPhotoUrls = new ArrayList<>();
                    }
                    mNewPhotoUrls.addAll(data.getStringArrayListExtra("images"));
                }
                break;
            case 102:
                // Viewer deletions are appended, e.g. with new [b] and deletions [a, b], the loop
                // leaves new [] and deletions [a], so only original photo a is sent for removal.
                if (data.hasExtra("delUrls")){
                    ArrayList<String> delUrls = data.getStringArrayListExtra("delUrls");
                    if (delUrls != null){
                        if (mDelPhotoUrls == null){
                            mDelPhotoUrls = new ArrayList<>();
                        }
                        mDelPhotoUrls.addAll(delUrls);
                        // A URL added and then removed in this session never reached the server.
                        // It is taken out of both lists so it is neither uploaded nor sent for
                        // deletion. Every such match is handled.
                        for (int i = 0; i < mDelPhotoUrls.size(); i++) {
                            String url = mDelPhotoUrls.get(i);
                            if (mNewPhotoUrls!=null&&mNewPhotoUrls.contains(url)){
                                mNewPhotoUrls.remove(url);
                                mDelPhotoUrls.remove(i);
                                i--;
                            }
                        }
                    }

                }
                break;
        }
    }

    private void setViewsValue() {
        // Each field is set only when its value is non-empty, so a later call with blank data
        // keeps what is already shown.
        if (TextUtil.isNotEmpty(mPoiPhoto)) {
            mAivPhoto.resize(mPoiPhoto, size, size);
        }
        if (TextUtil.isNotEmpty(mPoiCnName)) {
            mTvCnName.setText(mPoiCnName);
        }
        if (TextUtil.isNotEmpty(mPoiEnName)) {
            if (mCommentType == CommentTypeEnum.TYPE_DEAL){
                // For orders this field carries the order number, wrapped in a format string.
                mTvEnName.setText(getString(R.string.fmt_order_number, mPoiEnName));
            }else {
                mTvEnName.setText(mPoiEnName);
            }
        }
        if (TextUtil.isNotEmpty(mPoiComment)) {
            mEtComment.setText(mPoiComment);
            setTextNumber(mPoiComment);
        }
        // E.g. a stored rating of 8 shows as 4 stars.
        mRbRemark.setRating(mPoiRating / 2);
    }

    /**
     * 检测评论正确性并发出评论
     */
    private void checkAndsendComment() {
        // A user who is not logged in is sent to the login screen and nothing is submitted;
        // publish must be pressed again afterwards.
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startActivity(this);
        }else{
            // Checks run in order: rating, blank text, then fewer than 10 characters after
            // trimming; e.g. "  nice  " trims to 4 and gets the minimum-length toast.
            int numberOfLetter = mEtComment.getText().toString().trim().length();
            if (mRbRemark.getRating() == 0) {
                showToast(R.string.toast_comment_on_add_rating);
            } else if (numberOfLetter == 0) {
                showToast(R.string.toast_comment_write);
            } else if (numberOfLetter < 10) {
                showToast(R.string.toast_comment_min_10);
            } else {
                // The loading indicator stays until a post result or an upload failure hides it.
                LoadingUtil.show(this);
                if (mUploadTaskView.hasPhoto()) {
                    // Photos added while editing: upload only those, together with any deletions.
                    if (!CollectionUtil.isEmpty(mNewPhotoUrls)){
                        uploadPart();
                    }else if (!CollectionUtil.isEmpty(mDelPhotoUrls)) {
                        //未添加 && 存在删除的图片
                        Photo photo = new Photo();
                        // Only deletions: each removed URL is mapped to its server id and
                        // {"del":[...]} is sent without any upload.
                        List<String> del = new ArrayList<>();
                        for (String s : mDelPhotoUrls) {
                            del.add(mPhotoMaps.get(s));
                        }
                        photo.setDel(del);
                        postComment(JSON.toJSONString(photo));
                    }else if (TextUtil.isNotEmpty(mPoiCommentId) && !CollectionUtil.isEmpty(mPhotoUrls)){
                        //添加描述但图片未变化
                        postComment("");
                    }else {
                        // Every other case uploads all photos in the grid, e.g. a new review, or
                        // an edit that began without photos.
                        uploadAll();
                    }
                } else {
                    // The grid is empty: send pending deletions if there are any, otherwise an
                    // empty photo argument.
                    if (!CollectionUtil.isEmpty(mDelPhotoUrls)) {
                        //存在删除的图片
                        Photo photo = new Photo();
                        List<String> del = new ArrayList<>();
                        for (String s : mDelPhotoUrls) {
                            del.add(mPhotoMaps.get(s));
                        }
                        photo.setDel(del);
                        postComment(JSON.toJSONString(photo));
                    }else{
                       postComment("");
                    }

                }
            }
        }
    }
    private void uploadAll(){
        // The listener receives the uploaded URLs as one comma-joined string. A new review posts
        // it unchanged; an edit wraps it, e.g. "x,y" becomes {"add":["x","y"]}.
        mUploadTaskView.uploadPhoto(new UploadTask.OnUploadListenerImpl() {
            @Override
            public void onUploadCompleted(String uploadedUrls) {
                if (TextUtil.isNotEmpty(mPoiCommentId)){
                    Photo photo = new Photo();
                    photo.setAdd(Arrays.asList(uploadedUrls.split(",")));
                    uploadedUrls = JSON.toJSONString(photo);
                }
                postComment(uploadedUrls);
            }

            @Override
            public void onUploadFailed() {
                // On upload failure nothing is posted; the toast and hidden loader let the user
                // press publish again.
                showToast(R.string.toast_common_send_failed);
                LoadingUtil.hide();
            }

            @Override
            public void onUploadPre() {
            }
        });
    }
    private void uploadPart(){
        // Uploads only the URLs added this session, then sends one JSON body with both the added
        // URLs and the removed ids; fastjson leaves the del field out when it is null, e.g.
        // {"add":["x"]}.
        mUploadTaskView.uploadPhoto(mNewPhotoUrls, new UploadTask.OnUploadListenerImpl() {
            @Override
            public void onUploadCompleted(String uploadedUrls) {
                Photo photo = new Photo();
                if (!CollectionUtil.isEmpty(mDelPhotoUrls)){
                    List<String> del = new ArrayList<>();
                    for (String s : mDelPhotoUrls) {
                        del.add(mPhotoMaps.get(s));
                    }
                    photo.setDel(del);
                }
                photo.setAdd(Arrays.asList(uploadedUrls.split(",")));
                postComment(JSON.toJSONString(photo));
            }

            @Override
            public void onUploadFailed() {
                showToast(R.string.toast_common_send_failed);
                LoadingUtil.hide();
            }

            @Override
            public void onUploadPre() {
            }
        });

    }
    private void postComment(String photoUrls) {
        // Dispatches by review type. The photo argument may be empty, a comma-joined list, or
        // Photo JSON, depending on the route that called it.
        switch (mCommentType) {
            case TYPE_DEAL:
                postComment4Deal(photoUrls);
                break;
            case TYPE_POI:
                postComment4Poi(photoUrls);
                break;
        }
    }

    /**
     * 目的地中的评论
     */
    private void postComment4Poi(String photoUrls) {
        String token = QaApplication.getUserManager().getUserToken();
        String comment = mEtComment.getText().toString().trim();
        // The bar value is doubled, e.g. 4.5 stars is sent as "9.0".
        String rating = String.valueOf((mRbRemark.getRating() * 2));
        // Both parameter maps are built, but only the one matching the publish or update choice is
        // sent.
        Map<String, String> map1 = DestPoiHtpUtil.getSendComment(token, mPoiId, comment, rating, photoUrls, mSourceType);
        Map<String, String> map2 = DestPoiHtpUtil.getUpdateComment(token, mPoiId, mPoiCommentId, rating,
                comment, photoUrls);
        // An empty review id means publish; otherwise the existing review is updated.
        if (TextUtil.isEmpty(mPoiCommentId)) {
            mCommentPoiRequest = QyerReqFactory.newPost(HttpApi.URL_USER_POI_PUBLICH_COMMENT,
                    PoiCommentItem.class, map1, DestPoiHtpUtil.getBaseHeader());
        } else {
            mCommentPoiRequest = QyerReqFactory.newPost(HttpApi.URL_USER_POI_UPDATE_COMMENT, PoiCommentItem.class,
                    map2, DestPoiHtpUtil.getBaseHeader());
        }

        JoyHttp.getLauncher().launchRefreshOnly(mCommentPoiRequest).subscribe(new Action1<PoiCommentItem>() {
            @Override
            public void call(PoiCommentItem poiCommentItem) {
                // On success the loader is hidden, other screens get a broadcast with the returned
                // item, and the screen closes without the confirmation dialog.
                LoadingUtil.hide();
                showToast(R.string.toast_comment_on_success);
                QaIntentUtil.sendPoiCommentOnUpdateBroadcast(CommentEditActivity.this, poiCommentItem);
                superFinish();
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable t) {
                // The loader is hidden before the base action handles the error, so the user can
                // retry.
                LoadingUtil.hide();
                super.call(t);
            }

            @Override
            public void call(JoyError errorResult) {                     // 非业务级别错误
                super.call(errorResult);
                onHttpFailed(errorResult, getResources().getString(R.string.toast_comment_send_filed));
                LoadingUtil.hide();
            }
        });
    }

    /**
     * 订单评论
     */
    private void postComment4Deal(String photoUrls) {
        String comment = mEtComment.getText().toString().trim();
        // Order ratings are sent as whole stars, truncated, so 3.5 becomes 3.
        int rating = (int) mRbRemark.getRating();
        // The order is identified by mPoiEnName, which startActivity4Deal fills with the order
        // number.
        mCommentRequest = QyerReqFactory.newPost(DealHtpUtil.URL_ORDER_COMMENT, Object.class,
                DealHtpUtil.getOrderCommentParams(mPoiEnName, comment, rating, photoUrls), DealHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(mCommentRequest).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                LoadingUtil.hide();
                showToast(R.string.toast_comment_on_success);
                // Success posts a refresh event on EventBus so order lists reload.
                EventBus.getDefault().post(new OrderListRefreshEvent());
                superFinish();
            }
        }, new QyerErrorAction() {

            @Override
            public void call(Throwable t) {
                LoadingUtil.hide();
                super.call(t);
            }

            @Override
            public void call(JoyError errorResult) {                     // 非业务级别错误
                super.call(errorResult);
                onHttpFailed(errorResult, getString(R.string.toast_comment_send_filed));
            }
        });

    }

    @Override
    public void finish() {
        // Each finish call goes through the confirmation check; code that must really close uses
        // superFinish instead.
        showCancelCommentDialog();
    }

    /**
     * 提示取消评论对话框
     */
    private void showCancelCommentDialog() {
        // Zero stars and blank text close at once. An edit opened with a prior rating therefore
        // always asks first.
        if (mRbRemark.getRating() == 0 && TextUtil.isEmptyTrim(mEtComment.getText().toString())) {
            superFinish();
            return;
        }
        // The dialog is built once; its confirm button dismisses it and closes the screen.
        if (cancelCommentOnDialog == null) {
            cancelCommentOnDialog = QaDialogUtil.getConfirmDialog(CommentEditActivity.this, R.string
                            .comment_on_cancel_confirm,
                    new QaBaseDialog.OnViewClickListener() {

                        @Override
                        public void onViewClick(QaBaseDialog baseDialog, View v) {
                            // 放弃评论
                            cancelCommentOnDialog.dismiss();
                            superFinish();
                        }
                    });
            cancelCommentOnDialog.setCancelText(R.string.comment_on_cancel_btn_txt_goon);
            cancelCommentOnDialog.setConfirmText(R.string.comment_on_cancel_btn_txt_cancel);
        }

        // The cancel button only dismisses the dialog, keeping the user on the page.
        cancelCommentOnDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {

            @Override
            public void onViewClick(QaBaseDialog baseDialog, View v) {
                // 继续评论
                cancelCommentOnDialog.dismiss();
            }
        });
        cancelCommentOnDialog.show();
    }

    private void superFinish() {
        // Closes through the base class, bypassing the overridden finish, then aborts any pending
        // request of either review type.
        super.finish();
        JoyHttp.abort(mCommentPoiRequest);
        JoyHttp.abort(mCommentRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the tooltip if it is still visible when the activity is destroyed.
        if (mTipView != null  && mTipView.isShown()){
            mTipView.hide();
            mTipView = null;
        }
    }

    public void setTextNumber(String s) {
        // Order reviews have no counter; it is hidden and no message is set.
        if (mCommentType == CommentTypeEnum.TYPE_DEAL) {
            goneView(mTvNumTips);
            return;
        }
        // The local count from TextUtil.calculatePlaces shadows the size field. The plain number
        // set next stays only if no branch below matches.
        int size = TextUtil.calculatePlaces(s);
        mTvNumTips.setText(String.valueOf(size));
        //  根据条件不同设置不同的提示语
        if (size < 10) {
            mTvNumTips.setText(getString(R.string.comment_tips, String.valueOf(size)));
        } else if (size >= 100 &&( mUploadTaskView!=null &&  CollectionUtil.size(mUploadTaskView.getPhotoUris())>=3) ) {
            mTvNumTips.setText(getString(R.string.comment_tips3, String.valueOf(size)));
        } else if ((size >= 10 && size < 100) || (mUploadTaskView!=null &&CollectionUtil.size(mUploadTaskView.getPhotoUris())< 3) ) {
            mTvNumTips.setText(getString(R.string.comment_tips2, String.valueOf(size)));
        }
    }

    private void changeStarText(int rank) {
        // Whole stars 1 to 5 map to their labels; 0 or any other value clears the text.
        switch (rank) {
            case 1:
                mTvStarState.setText(R.string.rank_1);
                break;
            case 2:
                mTvStarState.setText(R.string.rank_2);
                break;
            case 3:
                mTvStarState.setText(R.string.rank_3);
                break;
            case 4:
                mTvStarState.setText(R.string.rank_4);
                break;
            case 5:
                mTvStarState.setText(R.string.rank_5);
                break;
            default:
                mTvStarState.setText("");
                break;
        }
    }

    /**
     * 发出点评 Intent extra key.
     */
   private enum IntentExtraTagEnum {
        /**
         * 点评类型 {@link CommentTypeEnum}
         */
        EXTRA_COMMENT_TYPE,
        /**
         * Set true only by the POI-id-only overloads, which makes onCreate fetch the POI details.
         */
        EXTRA_NEED_LOAD,
        /**
         * POI id
         */
        EXTRA_ID, // string
        /**
         * 点评id
         */
        EXTRA_COMMENT_ID, // string
        /**
         * POI 已点评内容
         */
        EXTRA_POI_COMMENT, // string
        /**
         * POI 评级
         */
        EXTRA_POI_RATING, // float
        /**
         * photo
         */
        EXTRA_STRING_PHOTO,
        /**
         * cnname
         */
        EXTRA_STRING_CNNAME,
        /**
         * enname
         */
        EXTRA_STRING_ENNAME,
        /**
         * List of "id,url" strings that initData splits into the URL list and the URL-to-id map.
         */
        EXTRA_COMMENT_PHOTOS,
        EXTRA_STRING_SOURCE_TYPE//发出点评时传递的参数来源
    }

    /**
     * Passed as a Serializable extra and read back by a cast in initData.
     */
    private enum CommentTypeEnum{
        /**
         * poi点评
         */
        TYPE_POI,
        /**
         * 订单点评
         */
        TYPE_DEAL,
    }

    /**
     * @param poiId
     * @param commentId
     * @param poiComment 已经点评内容
     * @param rating         评级
     * @param poiPhoto
     * @param cnName
     * @param enName
     * @param photos 已存在的
     */
    public static void startActivity(Activity activity, String poiId, String commentId, String poiComment,
                                     float rating, String poiPhoto, String cnName, String enName,
                                     ArrayList<PoiCommentPhoto> photos) {
        // Opens a new or existing POI review with everything already known, so no detail fetch
        // happens.
        Intent intent = new Intent();
        intent.setClass(activity, CommentEditActivity.class);
        intent.putExtra(IntentExtraTagEnum.EXTRA_COMMENT_TYPE.name(), CommentTypeEnum.TYPE_POI);
        intent.putExtra(IntentExtraTagEnum.EXTRA_ID.name(), poiId);
        intent.putExtra(IntentExtraTagEnum.EXTRA_NEED_LOAD.name(), false);
        intent.putExtra(IntentExtraTagEnum.EXTRA_COMMENT_ID.name(), commentId);
        intent.putExtra(IntentExtraTagEnum.EXTRA_POI_COMMENT.name(), poiComment);
        intent.putExtra(IntentExtraTagEnum.EXTRA_POI_RATING.name(), rating);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_PHOTO.name(), poiPhoto);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_CNNAME.name(), cnName);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_ENNAME.name(), enName);
        // The source type comes from the caller's class and stays empty for any other caller.
        String sourceType = "";
        if (activity instanceof PoiDetailActivity) {
            sourceType = SOURCE_TYPE_POI_DETAIL;
        } else if (activity instanceof PoiCommentActivity) {
            sourceType = SOURCE_TYPE_POI_COMMENTS;
        }
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_SOURCE_TYPE.name(), sourceType);
        // Each photo is packed as "id,url". With null photos the extra is left out, so added and
        // removed photos are not tracked.
        if (photos != null){
            ArrayList<String> infos = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                PoiCommentPhoto poiCommentPhoto = photos.get(i);
                infos.add(poiCommentPhoto.getId() + "," +poiCommentPhoto.getUrl());
            }
            intent.putStringArrayListExtra(IntentExtraTagEnum.EXTRA_COMMENT_PHOTOS.name(), infos);
        }
        activity.startActivity(intent);
    }

    /**
     * 需要自己加载点评数据
     * @param activity
     * @param poiId        POI id
     * @param poiRating    评级
     */
    public static void startActivity(Activity activity, String poiId, float poiRating) {
        // Passes only the id and rating. needLoading true makes onCreate fetch the names and
        // photo, and the source is the invite code.
        Intent intent = new Intent();
        intent.setClass(activity, CommentEditActivity.class);
        intent.putExtra(IntentExtraTagEnum.EXTRA_COMMENT_TYPE.name(), CommentTypeEnum.TYPE_POI);
        intent.putExtra(IntentExtraTagEnum.EXTRA_ID.name(), poiId);
        intent.putExtra(IntentExtraTagEnum.EXTRA_NEED_LOAD.name(), true);
        intent.putExtra(IntentExtraTagEnum.EXTRA_POI_RATING.name(), poiRating);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_SOURCE_TYPE.name(), SOURCE_TYPE_INVITE);
        activity.startActivity(intent);
    }
    /**
     * 需要自己加载点评数据
     * @param activity
     * @param poiId        POI id
     */
    public static void startActivity(Activity activity, String poiId) {
        // The default rating of 5 shows as 2.5 stars.
        startActivity(activity, poiId, 5f);
    }
    /**
     * 发出订单点评入口
     */
    public static void startActivity4Deal(Context context, String orderId, String imgUrl, String productName,
                                          String orderSn) {
        // Order review: NEED_LOAD is absent, so it reads false, and no source type is sent. The
        // order number travels in the ENNAME slot.
        Intent intent = new Intent(context, CommentEditActivity.class);
        intent.putExtra(IntentExtraTagEnum.EXTRA_COMMENT_TYPE.name(), CommentTypeEnum.TYPE_DEAL);
        intent.putExtra(IntentExtraTagEnum.EXTRA_ID.name(), orderId);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_PHOTO.name(), imgUrl);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_CNNAME.name(), productName);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_ENNAME.name(), orderSn);
        context.startActivity(intent);
    }
    /**
     * Serialized by fastjson into the photo change body: add holds uploaded URLs and del holds the
     * server ids of removed original photos.
     */
    class Photo{
        private List<String> add;
        private List<String> del;

        public List<String> getAdd() {
            return add;
        }

        public List<String> getDel() {
            return del;
        }

        public void setAdd(List<String> add) {
            this.add = add;
        }

        public void setDel(List<String> del) {
            this.del = del;
        }
    }
}
