/*
 * Shows a full-screen, swipeable browser of country, city or POI photos, fetched from the server
 * in pages of 30 and stitched into one pager list. The first request loads the starting page;
 * dragging past either end of the loaded list fetches the neighbouring page and prepends or
 * appends it, with mMinPage and mMaxPage tracking the loaded page range. Tapping a photo slides
 * the title bar out or back in, and a bottom bar shows the uploader and like count for the
 * selected photo. Liking requires login: a login result with code 10001 reloads the current page
 * so per-user liked flags come back fresh.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.PhotoViewPager;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.like.LikeButton;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.dest.DestPhotoBrowserAdapter;
import com.torbelio.android.jinnang.bean.common.ResultJsonBean;
import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaAnimUtil;
import com.torbelio.android.jinnang.view.QaDragPhotoView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 旅行图片-图片浏览
 */
public class DestPhotoBrowserActivity extends QyerActivity {

    /**
     * Duration in milliseconds shared by both title bar slide animations.
     */
    private static final int       ANIM_DURATION       = 200;

    /**
     * The pager whose item index is mirrored in mPosition by the page change listener.
     */
    private PhotoViewPager                 mViewPager;
    private RelativeLayout mRlTitleBar;
    /**
     * Slides the title bar fully off the top; its end hides the bar and clears hasAnimationView.
     */
    private TranslateAnimation             titlebarUpAnimation;
    /**
     * Slides the title bar back from above; its start makes the bar visible again.
     */
    private TranslateAnimation             titlebarDownAnimation;

    private RelativeLayout                 rlBottom;
    private FrescoImageView                userPhoto;
    private TextView                       tvUserName;
    private FrameLayout                    ffLike;
    private LikeButton                     mLikeButton;
    private TextView                       tvLike;
    private TextView                       countText;
    private DestPhotoBrowserAdapter mPhotoBrowserAdapter;
    /**
     * Holds only the most recently fetched page; the adapter owns the combined list of all loaded
     * pages.
     */
    private List<CountryOrCityPhotos.Pic> mPhotoUrlList;
    private String                         mCityId;
    /*** 图片总数 */
    private int                            mTotalNum           = 0;
    /*** 当前图片位置 */
    private int                            mPosition;
    /*** 请求的页数 */
    private int                            mPage;
    /*** 最小的页数 */
    private int                            mMinPage;
    /*** 最大的页数 */
    private int                            mMaxPage;
    /**
     * True while the title bar is shown, so the next photo tap hides it rather than showing it.
     */
    private boolean                        hasAnimationView    = true;
    private boolean                        noMore              = false;
    /**
     * Cleared when the first page is 1 or when a leftward fetch returns no photos, which stops
     * further prepends.
     */
    private boolean                        isCanLoadLeft       = true;
    /**
     * Cleared once a rightward fetch returns no photos, which stops further appends.
     */
    private boolean                        isCanloadRight      = true;

    /**
     * The current photo list request; a new list load is skipped while this one is still in
     * flight.
     */
    private QyerRequest<CountryOrCityPhotos>                 mRequest;
    /**
     * The photo whose uploader and like state the bottom bar and like click act on.
     */
    private CountryOrCityPhotos.Pic currentItem;
    private QyerRequest<ResultJsonBean>    mRequestDoLike;

    /*** 来着哪个页面 0:国家 1:城市 2:POI */
    private int            fromType           = -1;

    /*** viewpager是否正在滑动 */
    private boolean        isScrolling        = false;

    /**
     * Only sets the layout; initData, initTitleView and initContentView then fill it in, with
     * initContentView relying on the adapter built in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dest_city_photo_view);
    }

    @Override
    protected void initData() {

        // Extra keys must match those written by startActivity; missing position and page default
        // to 1, and a missing type defaults to 1, meaning city photos.
        mCityId = getIntent().getStringExtra("cityId");
        currentItem = (CountryOrCityPhotos.Pic) getIntent().getSerializableExtra("photos");
        mPhotoUrlList = new ArrayList<CountryOrCityPhotos.Pic>();
        mPosition = getIntent().getIntExtra("position", 1);

        mPage = getIntent().getIntExtra("page", 1);
        fromType = getIntent().getIntExtra("type", 1);
        // Page 1 has nothing before it, so loading leftwards is disabled from the start.
        if (mPage == 1) {
            isCanLoadLeft = false;
        }
        mPhotoBrowserAdapter = new DestPhotoBrowserAdapter();
        mPhotoBrowserAdapter.setData(mPhotoUrlList);
        mPhotoBrowserAdapter.setOnPhotoItemClickListener(new DestPhotoBrowserAdapter.PhotoItemClickListener() {
            @Override
            public void onPhotoItemClick(int position) {
                // A tap toggles the title bar: hide it if shown, otherwise slide it back in.
                if (hasAnimationView) {
                    mRlTitleBar.startAnimation(titlebarUpAnimation);
                } else {
                    mRlTitleBar.startAnimation(titlebarDownAnimation);
                }
            }


            @Override
            public void onPrimaryItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public void onDragPhotoExit(QaDragPhotoView photoView, float x, float y, float w, float h) {
                // A drag-to-dismiss gesture hands over the photo's current rectangle so the exit
                // animation shrinks around its centre.
                performExitAnimation(photoView, x, y, w, h);
            }
        });


        initAnimation();
    }

    @Override
    protected void initTitleView() {

        // The bar gets a translucent black background and stays gone until the first page of
        // photos arrives.
        mRlTitleBar = getTitleView();
        mRlTitleBar.setBackgroundColor(mRlTitleBar.getResources().getColor(R.color.black_trans30));

        addTitleLeftBackView();
        countText = addTitleMiddleTextView("");
        // On KitKat and later, on devices that are not all-screen, the status bar is made
        // translucent and the title view is padded by its height so content can sit under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !DeviceUtil.isAllScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getExDecorView().addViewWithStatusHight();
        }
        ViewUtil.goneView(mRlTitleBar);
    }

    @Override
    protected void initContentView() {

        mViewPager = (PhotoViewPager) findViewById(R.id.photoPager);
        mViewPager.setAdapter(mPhotoBrowserAdapter);
        initBottom();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loads are only triggered by a user drag, not by programmatic page changes, since
                // isScrolling is true only while dragging.
                if (isScrolling) {

                    // At the last loaded photo, with rightward loading still allowed, asks for the
                    // page after mMaxPage and appends it; at index 0 with leftward loading
                    // allowed, asks for the page before mMinPage and prepends it.
                    if (mPosition > positionOffsetPixels && mPosition == mPhotoBrowserAdapter.getCount() - 1
                            && isCanloadRight) {
                        //  向右滑动到最后一个的时候
                        requestNextPhotoList(mMaxPage + 1, 2);
                    } else if (mPosition == 0 && isCanLoadLeft) {
                        //  向左滑动到最前面的时候
                        requestNextPhotoList(mMinPage - 1, 1);
                    }
                }


            }

            @Override
            public void onPageSelected(int position) {

                // Keeps mPosition, currentItem and mPage in step with the pager so liking and
                // reloading act on the visible photo.
                mPosition = position;
                currentItem = mPhotoBrowserAdapter.getItem(mPosition);
                mPage = mPhotoBrowserAdapter.getItem(mPosition).getPage();
                // Builds the "n/total" counter from the index within a 30-photo page plus the
                // pages before it, assuming each loaded page holds 30. Index 34 on page 2 gives 35
                // % 30 = 5 plus 30, so "35"; index 29 on page 1 makes (29 + 1) % 30 zero, so that
                // branch uses page * 30 and shows "30".
                if ((mPosition + 1) % 30 == 0) {
                    countText.setText((mPosition + 1) % 30 + mPhotoBrowserAdapter.getItem(mPosition).getPage() * 30 + "/"
                            + mTotalNum);
                } else {
                    countText.setText((mPosition + 1) % 30 + (mPhotoBrowserAdapter.getItem(mPosition).getPage() - 1) * 30
                            + "/" + mTotalNum);
                }
                invalidateBottom(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the dragging state counts as scrolling; settling and idle both clear the
                // flag.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }
        });

        // The first request uses direction 0, which replaces the adapter data and jumps to the
        // starting position.
        requestNextPhotoList(mPage, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录返回后重新加载当前页
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (!QaApplication.getUserManager().isLogin()) {
                mLikeButton.setEnabled(false);
            } else {
                mLikeButton.setEnabled(true);
                mPosition %= 30;
                requestNextPhotoList(mPage, 0);
            }
        }
    }

    /**
     * Binds the bottom bar views and wires the avatar, name and like frame clicks.
     */
    private void initBottom() {

        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        ffLike = (FrameLayout) findViewById(R.id.ffLike);
        userPhoto = (FrescoImageView) findViewById(R.id.iv_user_photo);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        mLikeButton = (LikeButton) findViewById(R.id.qLike);
        tvLike = (TextView) findViewById(R.id.tvLike);
        mLikeButton.setExplodingDotColorsRes(R.color.green_text_bbs, R.color.green_text_bbs);
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the avatar and the user name open the uploader's profile, and only once a
                // photo is selected.
                if (currentItem != null) {
                    UserProfileActivity.startActivity(DestPhotoBrowserActivity.this, currentItem.getUid());
                }

            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentItem != null) {
                    UserProfileActivity.startActivity(DestPhotoBrowserActivity.this, currentItem.getUid());
                }
            }
        });

        // The like button is only enabled for a logged-in user; onActivityResult updates this
        // after login.
        if (!QaApplication.getUserManager().isLogin()) {
            mLikeButton.setEnabled(false);
        } else {
            mLikeButton.setEnabled(true);
        }

        ffLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out click opens login with request code 10001 instead of liking;
                // onActivityResult handles the return.
                if (!QaApplication.getUserManager().isLogin()) {
                    LoginActivity.startLoginActivityForResult(DestPhotoBrowserActivity.this, 10001);
                    return;
                }

                if (DeviceUtil.isNetworkEnable() && QaApplication.getUserManager().isLogin()) {
                    // A photo already liked (flag 1) sends an unlike (type 0); any other flag
                    // sends a like (type 1).
                    if(currentItem.getLiked() == 1){
                        executeDoLikeHttpTask(mLikeButton, 0);
                    }else{
                        executeDoLikeHttpTask(mLikeButton, 1);
                    }
                } else {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                }

            }
        });
    }

    /**
     * Fills the bottom bar from one photo and shows it, and hides the like frame every time it
     * runs.
     */
    private void invalidateBottom(CountryOrCityPhotos.Pic data) {

        userPhoto.setImageURI(data.getAvatar());
        tvUserName.setText(data.getUsername());
        tvLike.setText(data.getLike_count() + "");
        rlBottom.setVisibility(View.VISIBLE);
        ViewUtil.goneView(ffLike);
    }

    /**
     * Posts a like (type 1) or unlike (any other type) for the photo at mPosition, then updates
     * the button, the adapter item and the bottom bar from the result.
     */
    private void executeDoLikeHttpTask(final LikeButton likeButton, final int type) {


        mRequestDoLike = QyerReqFactory.newPost(type == 1 ? DestHtpUtil.URL_CITY_OR_COUNTRY_PIC_LIKE_ADD : DestHtpUtil.URL_CITY_OR_COUNTRY_PIC_LIKE_DEL,
                ResultJsonBean.class, DestHtpUtil.getTripPicDoLikeParms(mPhotoBrowserAdapter.getItem(mPosition).getPhoto_id(), mPhotoBrowserAdapter.getItem(mPosition).getType()), DestHtpUtil.getBaseHeader());
        // Any pending request with the same identifier is aborted before launching, so repeated
        // taps do not stack up like posts.
        JoyHttp.abort(mRequestDoLike.getIdentifier());
        JoyHttp.getLauncher().launchRefreshOnly(mRequestDoLike)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LoadingUtil.show(DestPhotoBrowserActivity.this);
                    }
                })
                .subscribe(new Action1<ResultJsonBean>() {
                    @Override
                    public void call(ResultJsonBean data) {
                        LoadingUtil.hide();
                        if (type == 1) {
                            likeButton.setLiked(true);
                            likeButton.setSelected(true);
                            likeButton.showGoodView();
                            ToastUtil.showToast("点赞成功！");
                            // The local item is changed in place rather than refetched: the liked
                            // flag flips and the count moves by one, e.g. 12 becomes 13 on like
                            // and 12 becomes 11 on unlike.
                            mPhotoBrowserAdapter.getItem(mPosition).setLiked(1);
                            mPhotoBrowserAdapter.getItem(mPosition).setLike_count(mPhotoBrowserAdapter.getItem(mPosition).getLike_count() + 1);
                        } else {
                            likeButton.setLiked(false);
                            likeButton.setSelected(false);
                            ToastUtil.showToast("取消点赞成功！");
                            mPhotoBrowserAdapter.getItem(mPosition).setLiked(0);
                            mPhotoBrowserAdapter.getItem(mPosition).setLike_count(mPhotoBrowserAdapter.getItem(mPosition).getLike_count() - 1);
                        }
                        mPhotoBrowserAdapter.notifyDataSetChanged();
                        invalidateBottom(mPhotoBrowserAdapter.getItem(mPosition));


                    }
                }, new QyerErrorAction() {

                    @Override
                    public void call(Throwable throwable) {
                        // On failure the button is re-enabled and the loading indicator hidden
                        // before the base error handling; the JoyError path also toasts the server
                        // message.
                        likeButton.setEnabled(true);
                        LoadingUtil.hide();
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError error) {
                        likeButton.setEnabled(true);
                        LoadingUtil.hide();
                        super.call(error);
                        ToastUtil.showToast(error.getMessage());
                    }

                });
    }


    /**
     * 请求城市或者国家大图片
     *
     * @param page
     */
    private void requestNextPhotoList(final int page, final int direction) {
        // Only one list request runs at a time; a drag that fires during an in-flight load is
        // ignored and retried by the next drag.
        if (mRequest != null && JoyHttp.isRequestLaunched(mRequest.getTag())) {
            return;
        }

        // fromType picks the endpoint, always asking for 30 photos per page; the POI helper takes
        // size before page, unlike the country and city helpers.
        if ( fromType == 0) {// 请求国家图片
            mRequest = QyerReqFactory.newGet(DestHtpUtil.URL_GET_COUNTRY_PHOTOS, CountryOrCityPhotos.class,
                    DestHtpUtil.getCountryPhotosParams(mCityId, page + "", "30"), DestHtpUtil.getBaseHeader());
        } else if ( fromType == 1) {// 请求城市图片
            mRequest = QyerReqFactory.newGet(DestHtpUtil.URL_GET_CITY_PHOTOS, CountryOrCityPhotos.class,
                    DestHtpUtil.getCityPhotosParams(mCityId, page + "", "30"), DestHtpUtil.getBaseHeader());
        }else if (fromType == 2) {//请求POI图片
            mRequest = QyerReqFactory.newGet(HttpApi.URL_POI_COMMON_PHOYO_LIST, CountryOrCityPhotos.class,
                    DestHtpUtil.getPoiPhotosParams(mCityId, "30", String.valueOf(page)),DestHtpUtil.getBaseHeader());
        }

        JoyHttp.getLauncher().launchRefreshOnly(mRequest)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LoadingUtil.show(DestPhotoBrowserActivity.this);
                    }
                })
                .subscribe(new Action1<CountryOrCityPhotos>() {
                    @Override
                    public void call(CountryOrCityPhotos data) {
                        LoadingUtil.hide();
                        if (data != null && !CollectionUtil.isEmpty(data.getList())) {

                            // POI results carry their id and URL in other fields, so they are
                            // copied into photo_id and url, which the like request and getPosition
                            // read.
                            if(fromType == 2){

                                for (int i = 0; i < data.getList().size(); i++) {
                                    data.getList().get(i).setPhoto_id(data.getList().get(i).getPhotoid());
                                    data.getList().get(i).setUrl(data.getList().get(i).getPhotourl());
                                    // Each photo is stamped with the page it came from, which the
                                    // counter and mPage rely on after pages are merged.
                                    data.getList().get(i).setPage(page);
                                }

                            }else{
                                for (int i = 0; i < data.getList().size(); i++) {
                                    data.getList().get(i).setPage(page);
                                }
                            }

                            mPhotoUrlList = data.getList();
                            refreshListData(page, data, direction);
                            // The title bar first becomes visible here, once at least one page has
                            // loaded.
                            ViewUtil.showView(mRlTitleBar);
                        } else {
                            // An empty or missing page ends loading in that direction; an empty
                            // initial load (direction 0) changes no flag.
                            if (direction == 1) {
                                isCanLoadLeft = false;
                            } else if (direction == 2) {
                                isCanloadRight = false;
                            }
                        }
                    }
                }, new QyerErrorAction() {

                    @Override
                    public void call(Throwable e) {
                        LoadingUtil.hide();
                        super.call(e);
                    }

                    @Override
                    public void call(JoyError error) {
                        LoadingUtil.hide();
                        super.call(error);
                        // Cancelled requests, such as ones aborted elsewhere, show no toast; other
                        // errors show a message chosen by ErrorHelper, with no network as the
                        // fallback text.
                        if (!error.isCancelCaused()) {
                            showToast(ErrorHelper.getErrorType(DestPhotoBrowserActivity.this, error,
                                    getString(R.string.toast_common_no_network)));
                        }
                    }
                });

    }

    /**
     * Merges a fetched page into the adapter by direction, moves the pager to the right photo and
     * refreshes the counter and bottom bar.
     */
    private void refreshListData(int page, CountryOrCityPhotos oCall, int direction) {

        // The server sends the total as a string, and it is parsed on every page load.
        mTotalNum = Integer.parseInt(oCall.getTotal());// 图片总数
        // Direction 0 replaces the data and resets the page range to this page; 1 prepends and
        // lowers mMinPage; 2 appends and raises mMaxPage.
        if (direction == 0) {
            mPhotoBrowserAdapter.setData(mPhotoUrlList);
            mMinPage = page;
            mMaxPage = page;
        } else if (direction == 1) {
            mPhotoBrowserAdapter.getData().addAll(0, mPhotoUrlList);
            mMinPage = page;
        } else if (direction == 2) {
            mPhotoBrowserAdapter.getData().addAll(mPhotoUrlList);
            mMaxPage = page;
        }

        mPhotoBrowserAdapter.notifyDataSetChanged();
        // A position of -1 leaves the pager where it is and skips the counter and bottom bar
        // update.
        if (mPosition == -1) {
            return;
        }
        if (direction == 0) {
            // For the first load, mPosition is an index into the fetched page, and the jump is not
            // animated.
            mViewPager.setCurrentItem(mPosition, false);
            currentItem = oCall.getList().get(mPosition);
        } else {
            // After a prepend the new page's last photo becomes current; after an append the new
            // page's first photo does. Appending page 2 after 30 photos makes currentItem the
            // photo now at index 30.
            if (direction == 1) {
                mPosition -= 1;
                currentItem = oCall.getList().get(oCall.getList().size() - 1);
            } else if (direction == 2) {
                mPosition += 1;
                currentItem = oCall.getList().get(0);
            }
            // The target index is found by URL in the merged list, since earlier photos shift
            // after a prepend.
            int position = getPosition();
            mViewPager.setCurrentItem(position, false);
        }
        if ((mPosition + 1) % 30 == 0) {
            countText.setText((mPosition + 1) % 30 + mPhotoBrowserAdapter.getItem(mPosition).getPage() * 30 + "/"
                    + mTotalNum);
        } else {
            countText.setText((mPosition + 1) % 30 + (mPhotoBrowserAdapter.getItem(mPosition).getPage() - 1) * 30 + "/"
                    + mTotalNum);
        }

        showView(mViewPager);
        invalidateBottom(mPhotoBrowserAdapter.getData().get(mPosition));
        if (oCall == null || oCall.getList().size() == 0) {
            noMore = true;
        }
    }

    /**
     * Linear search for currentItem's URL in the adapter data; returns the first matching index,
     * or -1 when none matches or an exception such as a null URL is thrown.
     */
    private int getPosition() {

        try {
            String url = currentItem.getUrl();
            for (int i = 0; i < mPhotoBrowserAdapter.getData().size(); i++) {
                if (url.equals(mPhotoBrowserAdapter.getData().get(i).getUrl())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A photo at x = 100, y = 200 sized 300 by 400 gets pivot (250, 400).
     */
    private void performExitAnimation(QaDragPhotoView photoView, float x, float y, float w, float h) {
        // The pivot is placed at the centre of the photo rectangle.
        photoView.setPivotX(x + w / 2);
        photoView.setPivotY(y + h / 2);
        finishWithAnimation(photoView);
    }

    private void finishWithAnimation(QaDragPhotoView photoView) {
        // Without a view to animate, the activity just finishes.
        if (photoView == null) {
            finish();
            return;
        }
        QaAnimUtil.finishWithAnimation(this, photoView);
    }

    /**
     * Returns the last adapter photo's numeric id minus one, e.g. "1200" gives 1199, and 0 when
     * the adapter is empty or that id is not numeric.
     */
    private int getMaxID() {

        if (!mPhotoBrowserAdapter.isEmpty()) {
            if (TextUtil.isNumeric(mPhotoBrowserAdapter.getItem(mPhotoBrowserAdapter.getCount() - 1).getPhoto_id())) {

                return Integer.parseInt(mPhotoBrowserAdapter.getItem(mPhotoBrowserAdapter.getCount() - 1).getPhoto_id()) - 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private void initAnimation() {

        // Moves from its own position to one full height above (-1 relative to self); fill-after
        // keeps the end position until the listener clears it.
        titlebarUpAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f);
        titlebarUpAnimation.setDuration(ANIM_DURATION);// 设置动画持续时间
        titlebarUpAnimation.setFillAfter(true);
        titlebarUpAnimation.setFillEnabled(true);
        titlebarUpAnimation.setAnimationListener(animationListener);

        // The reverse move, from one full height above back to its resting place.
        titlebarDownAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        titlebarDownAnimation.setDuration(ANIM_DURATION);// 设置动画持续时间
        titlebarDownAnimation.setFillAfter(true);
        titlebarDownAnimation.setFillEnabled(true);
        titlebarDownAnimation.setAnimationListener(animationListener);
    }

    /**
     * Shared by both slide animations; it tells them apart by identity and keeps visibility and
     * hasAnimationView in step with the bar.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is restored before the slide-in starts, since the slide-out left the bar
            // gone.
            if (animation == titlebarDownAnimation) {
                mRlTitleBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After sliding out, the held transform is cleared and the bar set gone so it no
            // longer takes space or touches.
            if (animation == titlebarUpAnimation) {
                mRlTitleBar.clearAnimation();
                mRlTitleBar.setVisibility(View.GONE);
                hasAnimationView = false;
            }

            if (animation == titlebarDownAnimation) {
                mRlTitleBar.clearAnimation();
                hasAnimationView = true;
            }

        }
    };

    /**
     * Entry point; the extra keys must match those read in initData, and position is the index
     * within the given page.
     */
    public static void startActivity(Activity aty, String cityId, CountryOrCityPhotos.Pic pic, int position, int page, int type) {
        Intent intent = new Intent(aty, DestPhotoBrowserActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("photos", pic);
        intent.putExtra("type", type);// fromType 0: 国家 1: 城市 2: POI
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        aty.startActivity(intent);
    }
}
