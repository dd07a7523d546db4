/*
 * Binds the share, collect and like row of a post detail item, and adds a long press on the like
 * button that both collects and likes the post. init looks up the views, installs a touch listener
 * on the like button and registers clicks with the holder; convert keeps the UgcDetail and redraws
 * counts, colors and liked states. The LikeButton listeners change the UgcDetail's flags and count
 * strings in place and tell the OnItemLikeListener. For a logged-in user, a press held 500 ms
 * shows a ring that fills over 1200 ms, and an Rx timer of the same length then runs action1.
 * cancelProgress and onDetachedFormWindow undo the pending runnables and the timer.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.guide.GuideOpenPushActivity;
import com.torbelio.android.jinnang.activity.guide.OpenPushType;
import com.torbelio.android.jinnang.adapter.post.comment.OnItemLikeListener;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailViewHolder;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DetailOtherActionsConverter extends BaseDetailConverter<UgcDetail, UgcDetailViewHolder> {
    /**
     * Type codes shared by setCounts, updateCountsStr and getTextColor. With any other value,
     * setCounts returns before touching a view and getTextColor returns -1.
     */
    private static final int TYPE_COLLECT = 1;
    private static final int TYPE_LIKE = 2;

    private LikeButton mButtonCollect;
    private LikeButton mButtonLike;
    private ConstraintLayout mDivActions;
    private TextView mTvLikeCount, mTvCollectCount;
    private CircularProgressBar mLongTouchProgress;

    /**
     * The post from the last convert call. action1 reads its flags when a long press completes,
     * rather than the copy the button listeners captured.
     */
    private UgcDetail mUgcDetail;
    private OnItemLikeListener itemLikeListener;
    private View.OnTouchListener mOnTouchListener;

    /**
     * Position and time of the last ACTION_DOWN. ACTION_MOVE measures drift against the position,
     * and ACTION_UP measures press length against the time.
     */
    private float startX, startY;
    private long actionDownTimeMills;

    /**
     * Timer that completes a long press. cancelProgress and onDetachedFormWindow unsubscribe it,
     * so a cancelled press never reaches action1.
     */
    private Subscription mSubscription;
    private Activity mActivity;

    public DetailOtherActionsConverter(Activity activity, UgcDetailViewHolder holder, View rootView,
                                       OnItemLikeListener listener) {
        super(holder, rootView);
        this.mActivity = activity;
        this.itemLikeListener = listener;
    }

    @Override
    public void init(UgcDetailViewHolder holder, View rootView) {
        rootView.<FrescoImageView>findViewById(R.id.ivShare2).setImageURI(R.drawable.ic_ugc_detail_share);
        mButtonCollect = rootView.findViewById(R.id.ivCollect);
        mButtonLike = rootView.findViewById(R.id.ivLike);

        mTvLikeCount = rootView.findViewById(R.id.tvLikeCount);
        mTvCollectCount = rootView.findViewById(R.id.tvCollectCount);
        mDivActions = rootView.findViewById(R.id.contentActions);

        mLongTouchProgress = rootView.findViewById(R.id.longTouchProgress);

        // The listener consumes every event, so the button's normal click path runs only when
        // ACTION_UP calls performClick.
        mButtonLike.setOnTouchListener(getOnTouchListener());

        // Taps on share, collect and like are also reported through the holder's click listeners.
        holder.addOnClickListener(R.id.ivShare2);
        holder.addOnClickListener(R.id.ivCollect);
        holder.addOnClickListener(R.id.ivLike);
    }

    @Override
    public void convert(UgcDetail ugcDetail, int position) {
        // A null detail leaves the row showing whatever was bound before.
        if (ugcDetail == null) {
            return;
        }

        mUgcDetail = ugcDetail;
        // A delta of 0 only redraws the stored counts. It still writes them back when they are
        // numeric.
        setCounts(ugcDetail, TYPE_COLLECT, 0);
        setCounts(ugcDetail, TYPE_LIKE, 0);
        setLikeButton(ugcDetail);


        if (mUgcDetail.isAdHidden()) {
            ViewUtil.goneView(mDivActions);
        } else {
            ViewUtil.showView(mDivActions);
        }

        // Hides any ring left over from a previous binding of this recycled view.
        ViewUtil.goneView(mLongTouchProgress);
    }

    @Override
    public void onDetachedFormWindow() {
        // Stops the timer and both posted runnables, so neither fires against a view that is off
        // screen.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if(mLongTouchProgress!=null) {
            mLongTouchProgress.removeCallbacks(startProgressRunnable);
            mLongTouchProgress.removeCallbacks(hideProgressRunnable);
            mLongTouchProgress.setProgress(0);
            ViewUtil.goneView(mLongTouchProgress);
        }
    }

    /**
     * Only the exact string "1" counts as set. Both listeners capture this ugcDetail, so a later
     * convert replaces them along with their target.
     */
    private void setLikeButton(final UgcDetail ugcDetail) {
        mButtonCollect.setLiked("1".equals(ugcDetail.getIscollect()));
        mButtonCollect.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton, boolean isFromUser) {
                likeButton.setLiked(true);
                likeButton.showGoodView();

                // The flag changes before setCounts, so getTextColor inside it already picks the
                // active color.
                ugcDetail.setIscollect("1");
                setCounts(ugcDetail, TYPE_COLLECT, 1);

                if (itemLikeListener != null) {
                    itemLikeListener.onLikeChanged(likeButton, ugcDetail, true);
                }
                // Opens the push-permission guide with the same FIRST_SUPPORT type that the like
                // listener uses.
                GuideOpenPushActivity.startActivity(mActivity, OpenPushType.FIRST_SUPPORT);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setLiked(false);
                ugcDetail.setIscollect("0");
                // Stored counts are rewritten on every toggle, so deltas stay balanced. For
                // example, "5" liked shows 6 and stores "6", and unliked it shows 5 and stores
                // "5".
                setCounts(ugcDetail, TYPE_COLLECT, -1);

                if (itemLikeListener != null) {
                    itemLikeListener.onLikeChanged(likeButton, ugcDetail, false);
                }
            }
        });
        mButtonLike.setLiked("1".equals(ugcDetail.getIslike()));
        mButtonLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton, boolean isFromUser) {
                likeButton.setLiked(true);
                likeButton.showGoodView();

                ugcDetail.setIslike("1");
                setCounts(ugcDetail, TYPE_LIKE, 1);

                if (itemLikeListener != null) {
                    itemLikeListener.onLikeChanged(likeButton, ugcDetail, true);
                }

                GuideOpenPushActivity.startActivity(mActivity, OpenPushType.FIRST_SUPPORT);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setLiked(false);
                ugcDetail.setIslike("0");
                setCounts(ugcDetail, TYPE_LIKE, -1);

                if (itemLikeListener != null) {
                    itemLikeListener.onLikeChanged(likeButton, ugcDetail, false);
                }
            }
        });
    }

    /**
     * Redraws one counter from the stored string plus addCount. A numeric total of 0 or less hides
     * the label. A total of 1000 or more shows "1k", and anything else shows the number, with the
     * total saved back. A non-numeric, non-empty string is shown as is and addCount is ignored. An
     * empty string hides the label. For example, "999" + 1 shows "1k" and stores "1000".
     */
    private void setCounts(UgcDetail ugcDetail, int type, int addCount) {
        TextView tv = null;
        String countsStr = "";
        switch (type) {
            case TYPE_COLLECT:
                tv = mTvCollectCount;
                countsStr = ugcDetail.getCollects();
                break;
            case TYPE_LIKE:
                tv = mTvLikeCount;
                countsStr = ugcDetail.getLikes();
                break;
        }

        if (tv == null) {
            return;
        }

        if (TextUtil.isNumeric(countsStr)) {
            int count = Integer.valueOf(countsStr) + addCount;
            if (count <= 0) {
                ViewUtil.hideView(tv);
            } else {
                if (count >= 1000) {
                    tv.setText(QaTextSpanUtil.getUserFontNum(QaApplication.getContext(), "1k", 12));
                    ViewUtil.showView(tv);
                } else {
                    tv.setText(QaTextSpanUtil.getUserFontNum(QaApplication.getContext(), String.valueOf(count), 12));
                    ViewUtil.showView(tv);
                }
            }

            // The total is saved even when the label is hidden or shows "1k", so the next delta
            // starts from the real number.
            updateCountsStr(ugcDetail, type, count);
        } else if (TextUtil.isNotEmpty(countsStr)) {
            tv.setText(QaTextSpanUtil.getUserFontNum(QaApplication.getContext(), countsStr, 12));
            ViewUtil.showView(tv);
        } else {
            ViewUtil.hideView(tv);
        }

        tv.setTextColor(getTextColor(ugcDetail, type));
    }

    private void updateCountsStr(UgcDetail ugcDetail, int type, int addCount) {
        switch (type) {
            case TYPE_COLLECT:
                ugcDetail.setCollects(String.valueOf(addCount));
                break;
            case TYPE_LIKE:
                ugcDetail.setLikes(String.valueOf(addCount));
                break;
        }
    }

    /**
     * A set collect uses a fixed parsed hex color, a set like uses the post_ugc_red resource, and
     * an unset one uses black_trans90.
     */
    private int getTextColor(UgcDetail ugcDetail, int type) {
        int color = -1;
        switch (type) {
            case TYPE_COLLECT: {
                if ("1".equals(ugcDetail.getIscollect())) {
                    color = Color.parseColor("#FFB800");
                } else {
                    color = QaApplication.getExResources().getColor(R.color.black_trans90);
                }
                break;
            }

            case TYPE_LIKE: {
                if ("1".equals(ugcDetail.getIslike())) {
                    color = QaApplication.getExResources().getColor(R.color.post_ugc_red);
                } else {
                    color = QaApplication.getExResources().getColor(R.color.black_trans90);
                }
                break;
            }
        }

        return color;
    }

    /**
     * Built once and cached, so every call returns the same listener instance and the same cached
     * ViewConfiguration.
     */
    private View.OnTouchListener getOnTouchListener() {
        if (mOnTouchListener == null) {
            mOnTouchListener = new View.OnTouchListener() {

                private ViewConfiguration configuration;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN: {
                            // The configuration is fetched on the first down and then used by
                            // ACTION_MOVE for the touch slop. The log lines only record that
                            // value.
                            if (configuration == null) {
                                configuration = ViewConfiguration.get(mLongTouchProgress.getContext());
                                LogMgr.w("ViewConfiguration", "configuration.getScaledTouchSlop() = " + configuration
                                        .getScaledTouchSlop() );
                                LogMgr.w("ViewConfiguration", "configuration.getScaledTouchSlop()-dp = " +
                                        DensityUtil.px2dp(mLongTouchProgress.getContext(), configuration
                                                .getScaledTouchSlop()) );
                            }

                            // A new press drops a pending show and any hide still queued from an
                            // earlier rewind.
                            mLongTouchProgress.removeCallbacks(hideProgressRunnable);
                            mLongTouchProgress.removeCallbacks(startProgressRunnable);

                            startX = event.getX();
                            startY = event.getY();

                            actionDownTimeMills = System.currentTimeMillis();

                            // Logged-out users never get the ring. For them the press only acts as
                            // a tap, through ACTION_UP.
                            if (QaApplication.getUserManager().isLogin()) {
                                mLongTouchProgress.postDelayed(startProgressRunnable, 500);
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            long actionDuration = System.currentTimeMillis() - actionDownTimeMills;
                            // Only presses shorter than 150 ms count as a tap and toggle the like.
                            // A longer release just cancels. The timeline is down at 0, ring at
                            // 500 ms and completion at 1700 ms.
                            if (actionDuration < 150) {
                                mButtonLike.performClick();
                            }
                            cancelProgress();
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            cancelProgress();
                            break;
                        }
                        // Movement past the scaled touch slop on either axis abandons the long
                        // press.
                        case MotionEvent.ACTION_MOVE:
                            int disX = (int) Math.abs(startX - event.getX());
                            int disY = (int) Math.abs(startY - event.getY());

                            //移动距离超出slop值
                            if (disX > configuration.getScaledTouchSlop() || disY > configuration.getScaledTouchSlop()) {
                                cancelProgress();
                            }
                            break;
                    }


                    // Returning true claims the whole gesture, so the view never sees these events
                    // itself.
                    return true;
                }
            };
        }
        return mOnTouchListener;
    }

    /**
     * Abandons a long press. It stops the timer and any ring that has not started yet, and winds a
     * ring that is not yet full back to 0 before hiding it. A full ring is left for the timer.
     */
    private void cancelProgress() {
        if (mLongTouchProgress.getProgress() >= 100) {
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mLongTouchProgress.removeCallbacks(startProgressRunnable);

        // Only a visible ring is rewound. The hide runnable uses the same 400 ms as the
        // rewind, so it runs after the animation ends.
        if (mLongTouchProgress.getVisibility() == View.VISIBLE) {
            mLongTouchProgress.removeCallbacks(hideProgressRunnable);
            mLongTouchProgress.setProgressWithAnimation(0, 400);
            mLongTouchProgress.postDelayed(hideProgressRunnable, 400);
        }
    }

    /**
     * Resets and hides the ring. It is posted by cancelProgress to run once the 400 ms rewind has
     * ended.
     */
    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mLongTouchProgress.setProgress(0);
            ViewUtil.goneView(mLongTouchProgress);
        }
    };

    /**
     * Shows the ring, restarts it from 0 and animates it to full. The timer below has the same
     * 1200 ms, so completion lands when the ring is full.
     */
    private Runnable startProgressRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.showView(mLongTouchProgress);

            mLongTouchProgress.setProgress(0);
            mLongTouchProgress.setProgressWithAnimation(100, 1200);

            //进度动画结束后，视为长按操作
            mSubscription = Observable.timer(1200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread
                    ()).subscribe(action1);
        }
    };

    /**
     * Completes a long press: it logs the event, hides the ring, then clicks collect and like for
     * whichever flag is exactly "0". Like also requires login, while collect relies on the ring
     * only starting for logged-in users. A flag already "1" is left alone, so a completed press
     * never undoes a collect or a like.
     */
    private Action1<Long> action1 = new Action1<Long>() {
        @Override
        public void call(Long aLong) {
            UmengAgent.onEvent(QaApplication.getContext(), "contentClickHoldBookmark");
            mLongTouchProgress.setProgress(0);
            ViewUtil.goneView(mLongTouchProgress);
            if ("0".equals(mUgcDetail.getIscollect())) {
                mButtonCollect.performClick();
            }

            if (QaApplication.getUserManager().isLogin() && "0".equals(mUgcDetail.getIslike())) {
                mButtonLike.performClick();
            }
        }
    };
}
