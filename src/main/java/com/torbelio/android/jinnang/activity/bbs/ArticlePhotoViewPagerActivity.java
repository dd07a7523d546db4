/*
 * Shows a thread's pictures full screen in a swipeable pager, using the thread id, tapped picture
 * URL, start page and origin flag that the two startActivity helpers put in the intent. A first
 * request fetches one page of picture URLs, and the pager is placed on the tapped picture by
 * matching a path segment of its URL. Reaching the first or last item requests the neighbouring
 * server page and prepends or appends its URLs. When opened from the picture list on API 16+, a
 * single share view first animates from its origin into place, the fetch runs when that animation
 * ends, and the share view is hidden once the matching pager image has loaded. Tapping,
 * drag-to-exit and back all close the screen through finishWithAnimation.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.PhotoViewPager;
import com.rentalor.view.photoview.OnPhotoTapListener;
import com.rentalor.view.photoview.PhotoView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ArticlePicture;
import com.torbelio.android.jinnang.bean.photo.ImageShareInfo;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaAnimUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaImageUtil;
import com.torbelio.android.jinnang.view.QaDragPhotoView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 帖子中点击查看大图
 */
public class ArticlePhotoViewPagerActivity extends QyerActivity implements QaDimenConstant {

    private PhotoViewPager   mPhotoPager;
    private PhotoViewPageAdapter mAdapter;
    /**
     * Standalone photo view used for the enter animation, and as the only view when the tapped
     * picture cannot be placed in the pager.
     */
    private QaDragPhotoView  mShareView;
    private ImageView        mIvPhoto;

    private String           mTid;
    /**
     * URL of the picture the pager must land on after a load; before each edge load it is replaced
     * by the edge item, so the same picture can be found again after new URLs are inserted.
     */
    private String           mCurUrl;
    /**
     * Lowest and highest server page held in the adapter; a left load asks for mMinPage - 1 and a
     * right load for mMaxPage + 1.
     */
    private int              mMinPage;
    private int              mMaxPage;
    /**
     * Cleared when a load in that direction returns nothing or the end page is reached; nothing
     * sets them back to true.
     */
    private boolean          isCanLoadLeft  = true;
    private boolean          isCanloadRight = true;
    /**
     * URLs from the latest response only, not the adapter's whole list.
     */
    private List<String>     mUrlList;
    private boolean          isFromListAct;
    /**
     * Photo view of the pager's primary page, set in setPrimaryItem and used for the back
     * animation.
     */
    private QaDragPhotoView  mCurDragPhotoView;
    private ImageShareInfo   mShareBean;
    private ViewGroup        viewGroup;
    /**
     * Last selected page index, read by the grid button and the long-press handler.
     */
    private int              mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_photo_view_pager);
    }

    @Override
    public void onBackPressed() {

        // If no pager page has become primary, for example when only the share view is shown, back
        // animates the share view instead; finishWithAnimation falls back to a plain finish if
        // that is null too.
        if (mCurDragPhotoView == null) {
            mCurDragPhotoView = mShareView;
        }
        finishWithAnimation(mCurDragPhotoView);
    }

    @Override
    protected void initData() {

        mTid = TextUtil.filterNull(getIntent().getStringExtra("tid"));
        mCurUrl = TextUtil.filterNull(getIntent().getStringExtra("picUrl"));
        isFromListAct = getIntent().getBooleanExtra("isFromListAct", false);
        mShareBean = (ImageShareInfo) getIntent().getSerializableExtra("bean");
        mAdapter = new PhotoViewPageAdapter();
    }

    @Override
    protected void initTitleView() {

        setStatusBarColor(0xff000000);
        // Opens the picture list at the "page" query value of the current item's URL and closes
        // this screen. It stays hidden until a load succeeds, and is shown then only when this
        // screen was not opened from the list.
        mIvPhoto = addTitleRightImageView(R.drawable.ic_bbs_photo_grid_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(mAdapter.getItem(mPosition));
                ArticlePhotoListActivity.startActivity(ArticlePhotoViewPagerActivity.this, TextUtil.filterNull(uri.getQueryParameter("page")), mTid);
                finish();
            }
        });
        goneView(mIvPhoto);
    }

    @Override
    protected void initContentView() {

        mShareView = (QaDragPhotoView) findViewById(R.id.shareView);
        viewGroup = (ViewGroup) findViewById(R.id.rlRoot);
        mPhotoPager = (PhotoViewPager) findViewById(R.id.photoPager);

        mPhotoPager.setPageMargin(0);

        mAdapter.setData(mUrlList);
        mPhotoPager.setAdapter(mAdapter);
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                onPhotoViewPageSelected(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The fetch starts at once unless the enter animation runs first. That animation removes
        // its layout listener with an API 16 call, so older devices always take the direct path.
        if (!isFromListAct || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            executePhotoUrlData(TextUtil.filterNull(getIntent().getStringExtra("curPage")), 0);
        } else {
            initShareBean();
        }
    }


    /**
     * flag: 0 first load, 1 load left, 2 load right
     */
    private void executePhotoUrlData(String page, final int flag) {

        QyerRequest request = QyerReqFactory.newGet(BbsHttpUtil.URL_GET_BBS_PIC_LIST, ArticlePicture.class,
                BbsHttpUtil.getArticlePicListParams(mTid, page, flag, "w1080"), BbsHttpUtil.getBaseHeader());
        // The loading indicator is shown on subscribe and hidden on both the success and the error
        // path.
        JoyHttp.getLauncher().launchRefreshOnly(request)//
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        LoadingUtil.show(ArticlePhotoViewPagerActivity.this);
                    }
                })//
                .subscribe(new Action1<ArticlePicture>() {

                               @Override
                               public void call(ArticlePicture bean) {

                                   LoadingUtil.hide();
                                   // An empty edge response means that side has no more pages, so
                                   // that direction stops loading. An empty first load leaves
                                   // nothing to page through, so only the tapped picture is shown.
                                   if (bean != null && !CollectionUtil.isEmpty(bean.getList())) {
                                       mUrlList = bean.getPicList();
                                       invalidataPicUrl(bean, flag);
                                   } else {
                                       if (flag == 1) {
                                           isCanLoadLeft = false;
                                       } else if (flag == 2) {
                                           isCanloadRight = false;
                                       } else if(flag == 0){
                                           showOnlyPhoto();
                                       }
                                   }
                               }
                           },//
                        new QyerErrorAction() {
                            @Override
                            public void call(Throwable throwable) {

                                LoadingUtil.hide();
                                super.call(throwable);
                            }

                            @Override
                            public void call(JoyError joyError) {

                                super.call(joyError);
                                // Cancelled requests show no toast. A failed first load closes the
                                // screen, since the pager has nothing to show. A failed edge load
                                // keeps the current pages and leaves its flag set, so returning to
                                // that edge asks again.
                                if (joyError.isCancelCaused())
                                    return;
                                showToast(R.string.toast_common_network_failed_try);
                                if (flag == 0) {
                                    finish();
                                }
                            }
                        });
    }

    /**
     * Fallback that shows mCurUrl alone in the share view, with no paging.
     */
    private void showOnlyPhoto() {

        initShareView();
        showView(mShareView);
        goneView(mPhotoPager);
    }


    /**
     * Flag 0 replaces the adapter data, 1 prepends and 2 appends. Page bounds come from the first
     * and last entries of getList(). Example: the adapter holds pages 3 to 4 and a left load
     * returns page 2, so mMinPage becomes 2 and the old first item, saved in mCurUrl, moves right
     * by the number of prepended URLs.
     */
    private void invalidataPicUrl(ArticlePicture bean, int flag) {

        if (flag == 0) {
            mAdapter.setData(mUrlList);
            mMinPage = bean.getList().get(0).getPage();
            mMaxPage = bean.getList().get(bean.getList().size() - 1).getPage();
        } else if (flag == 1) {
            mAdapter.getData().addAll(0, mUrlList);
            mMinPage = bean.getList().get(0).getPage();
        } else if (flag == 2) {
            mAdapter.getData().addAll(mUrlList);
            mMaxPage = bean.getList().get(bean.getList().size() - 1).getPage();
        }
        // The index is found in the updated data before notifying. -1 means the tapped picture is
        // not in the list, so the single-photo view is used.
        int index = getPosition();

        mAdapter.notifyDataSetChanged();

        if (index == -1) {
            showOnlyPhoto();
            return;
        }
        // Jumps without scrolling, so after a prepend the user stays on the same picture.
        mPhotoPager.setCurrentItem(index, false);

        // Page 1 is the left end and total_page is the right end, so no further loads are made
        // past them.
        if (mMinPage == 1)
            isCanLoadLeft = false;
        if (mMaxPage == bean.getTotal_page()) {
            isCanloadRight = false;
        }
        showView(mPhotoPager);
        if (!isFromListAct) {
            showView(mIvPhoto);
        }
    }

    private int getPosition() {
        try {
            String fileName = mCurUrl.split("/")[mCurUrl.split("/").length - 3];
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (fileName.equals(mAdapter.getData().get(i).split("/")[mAdapter.getData().get(i).split("/").length - 3])) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses the same segment rule as getPosition on the URI of an image that has finished loading,
     * without the try/catch.
     */
    private boolean isSameUrl(Uri uri) {
        String fileName = mCurUrl.split("/")[mCurUrl.split("/").length - 3];
        if (fileName.equals(uri.toString().split("/")[uri.toString().split("/").length - 3])) {
            return true;
        }
        return false;
    }

    /**
     * Index 0 triggers a left load and the last index a right load. With a single item, both can
     * start from one selection.
     */
    private void onPhotoViewPageSelected(int i) {

        mPosition = i;
        if (0 == i && isCanLoadLeft) {
            mCurUrl = mAdapter.getItem(i);
            executePhotoUrlData(String.valueOf(mMinPage - 1), 1);
        }
        if (mAdapter.getCount() - 1 == i && isCanloadRight) {
            mCurUrl = mAdapter.getItem(i);
            executePhotoUrlData(String.valueOf(mMaxPage + 1), 2);
        }

    }


    /**
     * The pager is hidden while the share view shows the tapped picture. The layout listener
     * removes itself on its first call, so the transform is computed once from the share view's
     * laid-out size. The view then animates from the origin transform to the target transform over
     * 300 ms before the first fetch.
     */
    private void initShareBean() {

        hideView(mPhotoPager);
        showView(mShareView);
        initShareView();
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {

                viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mShareBean = QaAnimUtil.getTargetShareViewBean(mShareView, mShareBean);
                mShareView.setTranslationX(mShareBean.getOriginTranslationX());
                mShareView.setTranslationY(mShareBean.getOriginTranslationY());
                mShareView.setScaleX(mShareBean.getOriginScaleX());
                mShareView.setScaleY(mShareBean.getOriginScaleY());
                mShareView.animate().setDuration(300).scaleX(mShareBean.getTargetScaleX()).scaleY(mShareBean.getTargetScaleY())
                          .translationX(mShareBean.getTargetTranslationX()).translationY(mShareBean.getTargetTranslationY())
                          .withEndAction(new Runnable() {
                              @Override
                              public void run() {

                                  executePhotoUrlData(TextUtil.filterNull(getIntent().getStringExtra("curPage")), 0);
                              }
                          }).start();
            }
        });
    }

    /**
     * Tap and drag-exit on the share view close the screen with that view as the animation target.
     */
    private void initShareView() {

        mShareView.setImageUri(mCurUrl);

        mShareView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {

                finishWithAnimation((QaDragPhotoView) view);
            }
        });

        mShareView.setOnExitListener(new QaDragPhotoView.OnExitListener() {
            @Override
            public void onExit(QaDragPhotoView view, float x, float y, float w, float h) {

                performExitAnimation(view, x, y, w, h);
            }
        });
    }

    /**
     * Puts the pivot at the centre of the given rectangle; for x = 100 and w = 200, pivotX is 200.
     */
    private void performExitAnimation(QaDragPhotoView view, float x, float y, float w, float h) {

        view.setPivotX(x + w / 2);
        view.setPivotY(y + h / 2);

        finishWithAnimation(view);
    }

    /**
     * With a null target the screen closes without animation.
     */
    private void finishWithAnimation(QaDragPhotoView target) {

        if (target == null) {
            finish();
            return;
        }

        QaAnimUtil.finishWithAnimation(this, target);
    }

    /**
     * Extras map by position: the second argument is "tid", the third "curPage" and the fourth
     * "picUrl".
     */
    public static void startActivity(Activity act, String mPath, String text, String curPage, boolean isFromListAct) {

        Intent intent = new Intent(act, ArticlePhotoViewPagerActivity.class);
        intent.putExtra("tid", mPath);
        intent.putExtra("curPage", text);
        intent.putExtra("picUrl", curPage);
        intent.putExtra("isFromListAct", isFromListAct);
        act.startActivity(intent);
    }

    public static void startActivity(Activity act, String mPath, String text, String curPage, boolean isFromListAct, ImageShareInfo bean) {

        Intent intent = new Intent(act, ArticlePhotoViewPagerActivity.class);
        intent.putExtra("tid", mPath);
        intent.putExtra("curPage", text);
        intent.putExtra("picUrl", curPage);
        intent.putExtra("isFromListAct", isFromListAct);
        intent.putExtra("bean", bean);
        act.startActivity(intent);
        // Turns off the default transition, so the share view's own enter animation is the only
        // one seen.
        act.overridePendingTransition(0, 0);
    }

    /**
     * Each page inflates its own photo view and closes the screen on tap or drag-exit.
     */
    class PhotoViewPageAdapter extends ExPagerAdapter<String> {

        @Override
        protected View getItem(final ViewGroup container, int position) {

            View view = ViewUtil.inflateLayout(R.layout.item_public_photo_item_detail2);
            final QaDragPhotoView photoView = (QaDragPhotoView) view.findViewById(R.id.photoView);
            photoView.setImageUri(getItem(position));

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {

                    finishWithAnimation((QaDragPhotoView) view);
                }
            });

            photoView.setOnExitListener(new QaDragPhotoView.OnExitListener() {
                @Override
                public void onExit(QaDragPhotoView view, float x, float y, float w, float h) {

                    performExitAnimation(view, x, y, w, h);
                }
            });

            photoView.setFinalSetListener(new PhotoView.ImageFinalSetListener() {
                @Override
                public void onFinalSet(Uri uri, ImageInfo imageinfo) {

                    // When the loaded image is the picture the share view covers, the share view
                    // is hidden 300 ms later, showing the pager page beneath it.
                    if (mShareView.getVisibility() == View.VISIBLE && isSameUrl(uri)) {
                        photoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                goneView(mShareView);
                            }
                        }, 300);
                    }
                }
            });

            return view;
        }

        /**
         * Keeps mCurDragPhotoView on the current page for the back animation, and adds a long
         * press that offers to save the URL at mPosition. The long press is ignored once the
         * activity is finishing.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            super.setPrimaryItem(container, position, object);
            if (object != null) {
                mCurDragPhotoView = (QaDragPhotoView) ((View) object).findViewById(R.id.photoView);
                mCurDragPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (isFinishing()) {
                            return true;
                        }
                        String url = mAdapter.getItem(mPosition);
                        QaImageUtil.doShowSaveTipsDialog(ArticlePhotoViewPagerActivity.this, url);
                        return true;
                    }
                });
            }

        }
    }

}
