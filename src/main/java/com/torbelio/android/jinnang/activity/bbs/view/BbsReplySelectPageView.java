/*
 * Bottom bar for an article page with like, collect and comment counts, a reply entry, and an
 * optional button that opens a hotel list dialog. onCreateView looks up the views, prepares 300 ms
 * slide animations and sends hotel-button clicks to this class. show, hide and isVisible manage
 * visibility, and mHiding is set while the hide slide runs. The update methods write counts
 * through formatNum. switchArticleHasHotels chooses between the plain reply entry and the
 * comment-plus-hotel buttons, and creates the dialog that onClick shows.
 */
package com.torbelio.android.jinnang.activity.bbs.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.utils.ViewUtil;
import com.like.LikeButton;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleHotelBottomSheetDialog;
import com.torbelio.android.jinnang.activity.bbs.action.HotelOfAriticleModel;
import com.torbelio.android.jinnang.bean.share.TravelShareInfo;
import com.torbelio.android.lib.util.UmengAgent;

import java.math.BigDecimal;

public class BbsReplySelectPageView extends ExLayoutWidget implements View.OnClickListener {

	private FrameLayout mLikeView;			//喜欢条目
	private View		mContentView;
	private Animation	mShowAnim;			//显示动画
	private Animation	mHideAnim;			//隐藏动画
	private boolean		mHiding;			//隐藏动画执行中

	private View		mReplyView;			//评论View

	private View.OnClickListener	mReplyClick;	//回复点击
	private View.OnClickListener	mPageSelectClick;//文章选择页面点击
	private View.OnClickListener	mDoLikeClick;	//点喜欢按钮

	private LikeButton	mLikeButton;
	private TextView	mTvLike;
	private TextView	tvCommentCount;
	private LikeButton mCollectButton;
	private TextView tvCollectCount;
	private View ivComment;
	private FrameLayout replyButton;
	private TextView showHotelsByDayButton;
	private ArticleHotelBottomSheetDialog articleHotelBottomSheetDialog;

	public BbsReplySelectPageView(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		mContentView = activity.getLayoutInflater().inflate(R.layout.view_bbs_bootem_page_reply, null);

		mReplyView = mContentView.findViewById(R.id.llRootReply);
		replyButton = mContentView.findViewById(R.id.flComment);
		showHotelsByDayButton = mContentView.findViewById(R.id.showHotelsByDayButton);
		mTvLike = mContentView.findViewById(R.id.tvLikeCount);
		tvCommentCount = mContentView.findViewById(R.id.tvCommentCount);
		tvCollectCount = mContentView.findViewById(R.id.tvCollectCount);
		mLikeButton = mContentView.findViewById(R.id.ivLike);
		mCollectButton = mContentView.findViewById(R.id.ivCollect);
		ivComment = mContentView.findViewById(R.id.ivComment);
		// Sets the colors of the dot burst the like button draws when it becomes liked.
		mLikeButton.setExplodingDotColorsRes(R.color.green_text_bbs, R.color.slipt_orange_dark);

		mLikeView = (FrameLayout) mContentView.findViewById(R.id.flLike);

		mShowAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_in_up_fast);
		mShowAnim.setDuration(300);

		mHideAnim = AnimationUtils.loadAnimation(activity, R.anim.zslide_out_down);
		mHideAnim.setDuration(300);
		mHideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mHiding = false;
			}
		});

		// The collect button starts with this class as its listener, but setCollectListener
		// replaces it, and onClick only acts on the hotel button.
		showHotelsByDayButton.setOnClickListener(this);
		mCollectButton.setOnClickListener(this);
		return mContentView;
	}

	/**
	 * Unlike the hide methods, this does not return early when the bar is already visible, so each
	 * call restarts the slide-in when isAnim is true. The reply listener is taken from mReplyClick
	 * at the time of the call.
	 */
	public void show(boolean isAnim, int replyCount, int isFavorited) {
		mContentView.clearAnimation();
		mHiding = false;
		mContentView.setVisibility(View.VISIBLE);
		mReplyView.setOnClickListener(mReplyClick);

		if (isAnim) {
			mContentView.startAnimation(mShowAnim);
		}
	}

	/**
	 * 更新点赞数和状态
	 *
	 * @param likedCount    点赞数
	 * @param isFavorited   是否点赞
	 */
	public void updateLikeStatus(int likedCount, boolean isFavorited) {
		// The count text and the liked state are set together; a count of zero or less hides the
		// number.
		if (isFavorited) {
			formatNum(likedCount, mTvLike);
			mLikeButton.setLiked(true);
		} else {
			formatNum(likedCount, mTvLike);
			mLikeButton.setLiked(false);
		}
	}

	/**
	 * 更新评论数
	 *
	 * @param replyCount    评论数
	 */
	public void updateReplyStatus(int replyCount) {
		formatNum(replyCount, tvCommentCount);
	}

	/**
	 * 更新收藏数和状态
	 *
	 * @param favorCount    收藏数量
	 * @param isFavorited   是否收藏
	 */
	public void updateFavoriteStatus(int favorCount, boolean isFavorited) {
		// The collected state set here is the same one that getCollected reads and setCollected
		// writes.
		formatNum(favorCount, tvCollectCount);
		mCollectButton.setLiked(isFavorited);
	}

	/**
	 * 规范格式
	 * @param num
	 */
	private void formatNum(int num, TextView textView) {
		// The text formatting uses com.ixletro.utils.ViewUtil, while the rest of the class uses
		// com.rentalor.util.ViewUtil. Any exception is only printed, which leaves the label as it
		// was.
		try {
			// Zero or negative counts hide the label rather than show 0.
			if (num <= 0) {
				ViewUtil.hideView(textView);
			} else if (num >= 1000) {
				float v;
				// Exact thousands print as whole numbers: 2000 becomes 2k.
				if (num % 1000 == 0) {
					textView.setText(num / 1000 + "k");
				} else {
					// Other values from 1000 up are shifted three places and cut, not rounded, to
					// one decimal. For example, 1999 gives 1.999, floored to 1.9 and shown as
					// 1.9k, and 1050 is shown as 1.0k.
					v = new BigDecimal(num).movePointLeft(3).setScale(1, BigDecimal.ROUND_FLOOR).floatValue();
					textView.setText(v + "k");
				}

				ViewUtil.showView(textView);
			} else {
				// Below 1000 the plain integer is shown, for example 999.
				textView.setText(num + "");
				ViewUtil.showView(textView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void switchArticleHasHotels(boolean isHas, HotelOfAriticleModel hotelOfAriticleModel, TravelShareInfo travelShareInfo) {
		if (isHas) {
			com.rentalor.util.ViewUtil.hideView(mReplyView);
			com.rentalor.util.ViewUtil.showView(replyButton);
			com.rentalor.util.ViewUtil.showView(showHotelsByDayButton);
			// The dialog is built once from the first model and share info passed in; later calls
			// keep that first dialog.
			if (articleHotelBottomSheetDialog == null) {
				articleHotelBottomSheetDialog = new ArticleHotelBottomSheetDialog(getActivity(), hotelOfAriticleModel, travelShareInfo);
			}
		} else {
			// Without hotels, the comment and hotel buttons are hidden and the plain reply entry
			// is shown instead.
			com.rentalor.util.ViewUtil.hideView(replyButton);
			com.rentalor.util.ViewUtil.hideView(showHotelsByDayButton);
			com.rentalor.util.ViewUtil.showView(mReplyView);
		}
	}

	public void hide(boolean isAnim) {
		// Returns early when the bar is already invisible or a slide-out is running, so repeated
		// calls do not restart the animation.
		if (mContentView.getVisibility() == View.INVISIBLE || mHiding) {
			return;
		}
		mContentView.clearAnimation();
		com.rentalor.util.ViewUtil.hideView(getContentView());
		if (isAnim) {
			getContentView().startAnimation(mHideAnim);
			mHiding = true;
		} else {
			mHiding = false;
		}
	}

	public boolean isVisible() {
		return mContentView.getVisibility() == View.VISIBLE;
	}

	/*-----------------setter/getter-----------------*/
	public void setReplyClick(View.OnClickListener replyClick) {
		mReplyClick = replyClick;
		// The same listener goes to the comment button right away and to mReplyView on the next
		// show.
		replyButton.setOnClickListener(mReplyClick);
	}

	public void setLikeClick(View.OnClickListener likeClick) {
		mLikeButton.setOnClickListener(likeClick);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.showHotelsByDayButton) {
			UmengAgent.onEvent(getActivity(), "post_authorplan");
			// The dialog exists only after switchArticleHasHotels has been called with true, which
			// is also the call that shows this button. The click is first logged as an event
			// through UmengAgent.
			articleHotelBottomSheetDialog.show();
		}
	}

	public void setCollected(boolean collected) {
		mCollectButton.setLiked(collected);
	}

	public boolean getCollected() {
		return mCollectButton.isLiked();
	}

	public void setCollectListener(View.OnClickListener listener) {
		mCollectButton.setOnClickListener(listener);
	}
}
