/*
 * Shows a point of interest's photos in a full-screen swipeable pager, starting from the list,
 * position and total count passed in by the static startActivity. initData reads those extras,
 * builds the adapter and its tap and drag callbacks, and creates the bar animations; the two
 * init*View methods read mPosition and the adapter, so initData has to run before them. Scrolling
 * onto the last loaded photo posts a request for the next batch, and refreshListData appends the
 * results, skipping repeats, and refreshes the counter, author name and avatar. Tapping a photo
 * slides the title bar and bottom panel out of view or back in, and dragging a photo away closes
 * the screen with an exit animation.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.util.DensityUtil;
import com.rentalor.view.PhotoViewPager;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.dest.PoiPhotoBrowserAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiPhoto;
import com.torbelio.android.jinnang.bean.dest.PoiPhotos;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.utils.QaAnimUtil;
import com.torbelio.android.jinnang.view.QaDragPhotoView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 目的地-详情-附近景点-图片浏览(已弃用)
 *
 */
@Deprecated
public class PoiPhotoBrowserActivity extends QyerActivity {

    /**
     * Pager showing one photo per page; its page changes keep mPosition up to date.
     */
    private PhotoViewPager                   mPhotoView;
    private PoiPhotoBrowserAdapter           mPagerAdapter;
    private FrescoImageView                  ivUserHeadIcon;
    private TextView mTvPhotoDesc;
    private LinearLayout mRlBottomPanel;
    private RelativeLayout mRlTitleBar;
    private TextView                         mTvCount;

    private static final int ANIM_DURATION = 200;//动画执行时间，默认200毫秒
    /**
     * Avatar side length in pixels, converted from 36dp in initContentView.
     */
    private int size;

    /**
     * The four bar slides; setFillAfter keeps each bar at its end offset until onAnimationEnd
     * clears it.
     */
    private TranslateAnimation               titlebarUpAnimation, bottomDownAnimation, titlebarDownAnimation, bottomUpAnimation;
    /**
     * True while both bars are shown; it picks which pair of slides a tap starts and is changed
     * only in onAnimationEnd.
     */
    private boolean                          hasAnimationView = true;
    /**
     * Set once a load returns no photos and never reset, so paging stops for the rest of the
     * activity.
     */
    private boolean                          noMore           = false;
    /**
     * Set by either error callback and cleared when a new drag starts, so a failed load is retried
     * at most once per drag.
     */
    private boolean                          mLoadFailed      = false;
    private String mPoiId;
    private ArrayList<PoiPhoto> mPhotoList;
    /**
     * Index of the page shown, read by the counter, description and avatar helpers.
     */
    private int mPosition;
    /**
     * Page index captured when a drag begins, compared again when scrolling stops to detect a
     * swipe that did not move.
     */
    private int                              mLastCurrentItem = -1;
    /**
     * Last paging request, kept so a new one is not launched while its tag is still running.
     */
    private QyerRequest<PoiPhotos> mRequest;
    /**
     * pic80 URLs of the photos appended by refreshListData, used to skip duplicates across
     * batches.
     */
    private ArrayList<String>                poiUrlList       = new ArrayList<>();
    /**
     * Total photo count across all batches; 0 means unknown, and refreshListData then sets it to
     * the loaded list size.
     */
    private int                              totalNum         = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dest_poi_photo_view);
    }

    @Override
    protected void initData() {
        // Extra keys match those written by startActivity; a missing photoList leaves mPhotoList
        // null.
        mPoiId = getIntent().getStringExtra("poiId");
        mPosition = getIntent().getIntExtra("position", 0);
        mPhotoList = (ArrayList<PoiPhoto>) getIntent().getSerializableExtra("photoList");
        totalNum = getIntent().getIntExtra("totalNum",0);
        mPagerAdapter = new PoiPhotoBrowserAdapter();
        // refreshListData appends to mPhotoList and then calls notifyDataSetChanged so that new
        // pages appear.
        mPagerAdapter.setData(mPhotoList);
        mPagerAdapter.setOnPhotoItemClickListener(new PoiPhotoBrowserAdapter.PhotoItemClickListener() {
            @Override
            public void onPhotoItemtClick(int position) {
                // A tap toggles the bars: if shown, both slide away; if hidden, both slide back
                // together.
                if (hasAnimationView) {
                    mRlTitleBar.startAnimation(titlebarUpAnimation);
                    mRlBottomPanel.startAnimation(bottomDownAnimation);

                } else {
                    mRlTitleBar.startAnimation(titlebarDownAnimation);
                    mRlBottomPanel.startAnimation(bottomUpAnimation);

                }
            }

            @Override
            public void onDragPhotoExit(QaDragPhotoView photoView, float x, float y, float width, float height) {
                // Passes the dragged photo's bounds so the exit pivot can be placed at its centre.
                performExitAnimation(photoView,x,y,width,height);
            }

            @Override
            public void onPrimaryItem(ViewGroup container, int position, Object object) {
            }
        });
        // Animations are built here so they exist before the first tap can start one.
        initAnimation();
    }

    @Override
    protected void initTitleView() {
        // The title view is the bar that the up and down slides move.
        mRlTitleBar = getTitleView();
        // Starts empty and is filled straight away from mPosition and totalNum; index 2 of 10
        // shows "3/10".
        mTvCount = addTitleMiddleTextViewWithBack("");
        updatePhotoCountTextView();
    }

    @Override
    protected void initContentView() {
        // Must be set before updatePhotoUserHeadIcon below, which sizes the avatar with it.
        size = DensityUtil.dip2px(36f);
        mRlBottomPanel = (LinearLayout) findViewById(R.id.rlBottomPanel);
        ivUserHeadIcon = (FrescoImageView) findViewById(R.id.ivUserHeadIcon);
        updatePhotoUserHeadIcon();
        mTvPhotoDesc = (TextView) findViewById(R.id.tvPhotoDesc);
        updatePhotoDescTextView();

        mPhotoView = (PhotoViewPager) findViewById(R.id.photoPager);
        mPhotoView.setAdapter(mPagerAdapter);
        // The listener is attached only after this jump, so it does not trigger onPageChange; the
        // labels were already filled above.
        mPhotoView.setCurrentItem(mPosition);
        mPhotoView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mPosition must be updated before onPageChange, since all three labels read it.
                mPosition = position;
                onPageChange();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll frame; stops once the server returned an empty page or the
                // current page is the last of totalNum, so no further loads are tried. After a
                // failed load it waits for the next drag, which clears mLoadFailed.
                if (noMore || mLoadFailed) return;
                // The last photo of the whole set has nothing after it to load.
                if (position == totalNum - 1) {
                    return;
                }
                // On the last loaded photo, request the next batch keyed by this photo's id minus
                // one.
                if (position ==mPhotoList.size() - 1) {
                    PoiPhoto poiPhoto = mPagerAdapter.getItem(position);
                    requestPhotoListInfo(poiPhoto.getId() - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE.
                if(state==1){
                    mLoadFailed = false;
                    mLastCurrentItem= mPhotoView.getCurrentItem();
                }
                // Scrolling stopped on the same page the drag began on, so the user pushed past an
                // edge; a lone photo is checked first so it gets its own message, e.g. totalNum 5
                // and index 4 gives the last-page toast.
                if(state==0&&mLastCurrentItem== mPhotoView.getCurrentItem()){
                    if(totalNum==1){
                        showToast(R.string.toast_first_page_onle_one);
                    }else if(mLastCurrentItem==0){
                        showToast(R.string.toast_first_page_already);
                    }else if(mLastCurrentItem==totalNum-1){
                        showToast(R.string.toast_last_page_already);
                    }
                }
            }
        });
    }

    /**
     * Shared by all four animations, which it tells apart by reference.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // A bar that is about to slide in was set to GONE when it hid, so it must become
            // visible as the slide starts.
            if (animation == titlebarDownAnimation) {
                mRlTitleBar.setVisibility(View.VISIBLE);
            } else if (animation == bottomUpAnimation) {
                mRlBottomPanel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After a bar slides out, its filled transform is cleared and it is set to GONE so it
            // leaves the layout; both bars of a pair set the same flag.
            if (animation == titlebarUpAnimation) {
                mRlTitleBar.clearAnimation();
                mRlTitleBar.setVisibility(View.GONE);
                hasAnimationView = false;
            } else if (animation == bottomDownAnimation) {
                mRlBottomPanel.clearAnimation();
                mRlBottomPanel.setVisibility(View.GONE);
                hasAnimationView = false;
            }

            // Showing bars only need their transform cleared, since they were made visible when
            // the slide started.
            if (animation == titlebarDownAnimation) {
                mRlTitleBar.clearAnimation();
                hasAnimationView = true;
            } else if (animation == bottomUpAnimation) {
                mRlBottomPanel.clearAnimation();
                hasAnimationView = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * RELATIVE_TO_SELF offsets are fractions of the view's own size, so -1.0 moves the title bar
     * up by its full height and 1.0 moves the bottom panel down by its height.
     */
    private void initAnimation() {
        // 初始化动画
        titlebarUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        titlebarUpAnimation.setDuration(ANIM_DURATION);
        titlebarUpAnimation.setFillAfter(true);
        titlebarUpAnimation.setFillEnabled(true);
        titlebarUpAnimation.setAnimationListener(animationListener);

        bottomDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        bottomDownAnimation.setDuration(ANIM_DURATION);
        bottomDownAnimation.setFillAfter(true);
        bottomDownAnimation.setFillEnabled(true);
        bottomDownAnimation.setAnimationListener(animationListener);

        // The two showing slides are the reverse of the hiding ones, starting one height off
        // screen and ending at 0.
        titlebarDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        titlebarDownAnimation.setDuration(ANIM_DURATION);
        titlebarDownAnimation.setFillAfter(true);// 设置动画结束时结束在此状态下
        titlebarDownAnimation.setFillEnabled(true);
        titlebarDownAnimation.setAnimationListener(animationListener);

        bottomUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        bottomUpAnimation.setDuration(ANIM_DURATION);
        bottomUpAnimation.setFillAfter(true);// 设置动画结束时结束在此状态
        bottomUpAnimation.setFillEnabled(true);
        bottomUpAnimation.setAnimationListener(animationListener);
    }

    /**
     * Called after a page change and after each batch loads, since either can change the counter,
     * author or avatar.
     */
    private void onPageChange() {
        updatePhotoCountTextView();
        updatePhotoDescTextView();
        updatePhotoUserHeadIcon();
    }

    private String getTitleMidPhotoCountStr() {
        // Converts the zero-based index to one-based for display, e.g. mPosition 0 with totalNum 8
        // gives "1/8".
        return mPosition + 1 + "/" + totalNum;
    }

    private String getPhotoDescStr() {
        // The author's name of the current photo is used as its description text.
        return mPagerAdapter.getItem(mPosition).getAuthor_name();
    }

    private void updatePhotoCountTextView() {
        mTvCount.setText(getTitleMidPhotoCountStr());
    }

    private void updatePhotoDescTextView() {
        mTvPhotoDesc.setText(getPhotoDescStr());
    }

    private String getPhotoUserHeadIconUrl() {
        PoiPhoto poiPhoto = mPagerAdapter.getItem(mPosition);
        // A missing item gives an empty URL for the avatar.
        if (poiPhoto != null) {
            return poiPhoto.getAvatar();
        }
        return "";
    }

    private void updatePhotoUserHeadIcon() {
        ivUserHeadIcon.resize(getPhotoUserHeadIconUrl(),size,size);
    }

    private void requestPhotoListInfo(int last_id) {
        // onPageScrolled fires on every frame, so this stops duplicate requests while one is still
        // running.
        if (mRequest != null && JoyHttp.isRequestLaunched(mRequest.getTag())) {
            return;
        }
        // Paging parameters are the POI id, three empty strings and the last id supplied by the
        // caller.
        mRequest = QyerReqFactory.newPost(DestPoiHtpUtil.URL_POI_PIC_LOAD, PoiPhotos.class,
                DestPoiHtpUtil.getPoiPhotosParams(mPoiId, "", "", "", last_id), DestPoiHtpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(mRequest).subscribe(new Action1<PoiPhotos>() {
            @Override
            public void call(PoiPhotos photos) {
                refreshListData(photos.getPhoto_list());
            }

        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // Both error overloads set the flag, so onPageScrolled stops asking until the next
                // drag clears it.
                mLoadFailed = true;
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                mLoadFailed = true;
                super.call(error);
                // Cancelled requests stay silent; other errors show a message, with the no-network
                // text as the fallback.
                if (!error.isCancelCaused()) {
                    String errorType = ErrorHelper.getErrorType(
                            PoiPhotoBrowserActivity.this, error,
                            getString(R.string.toast_common_no_network));
                    showToast(errorType);
                }
            }
        });

    }

    /**
     * A null or empty batch sets noMore; otherwise each photo is appended only if its pic80 URL is
     * new, so a batch of 3 with one URL already added appends 2.
     */
    private void refreshListData(ArrayList<PoiPhoto> photo_list) {
        if (photo_list == null || photo_list.size() == 0) {
            noMore = true;
        } else {
            for (int i = 0; i < photo_list.size(); i++) {
                if (!poiUrlList.contains(photo_list.get(i).getPic80())) {
                    mPhotoList.add(photo_list.get(i));
                    poiUrlList.add(photo_list.get(i).getPic80());
                }
            }
        }
        // When no total was passed in, the count of loaded photos becomes the total.
        if(totalNum==0){
            totalNum=mPhotoList.size();
        }
        mPagerAdapter.notifyDataSetChanged();
        // Refreshes the labels because totalNum or the current item may have changed.
        onPageChange();
    }

    /**
     * Packs the extras that initData reads back under the same keys.
     */
    public static void startActivity(Activity activity, String poiId, ArrayList<PoiPhoto> photoList, int position, int totalNum) {
        Intent intent=new Intent(activity,PoiPhotoBrowserActivity.class);
        intent.putExtra("poiId",poiId);
        intent.putExtra("photoList",photoList);
        intent.putExtra("position",position);
        intent.putExtra("totalNum",totalNum);
        activity.startActivity(intent);
    }

    private void performExitAnimation(QaDragPhotoView photoView, float x, float y, float width, float height) {
        // Pivot at the centre of the photo's bounds, e.g. x 10 and width 100 gives pivot X 60.
        photoView.setPivotX(x + width / 2);
        photoView.setPivotY(y + height / 2);
        finishWithAnimation(photoView);
    }

    private void finishWithAnimation(QaDragPhotoView photoView) {
        // Without a view to animate, the screen closes at once.
        if (photoView == null) {
            finish();
            return;
        }
        QaAnimUtil.finishWithAnimation(this, photoView);
    }

}
