/*
 * Hosts the app's main screen: a sliding-menu activity whose content frame holds four page
 * fragments, switched by showing one and hiding the rest, with a left menu fragment in the behind
 * view. onCreate sets up the content, then the menu, then the menu's settings, builds a reusable
 * loading dialog and checks whether the launch came from a push message. On each resume a stored
 * "type" preference can send the left menu to the order page. The back key opens an exit
 * confirmation instead of closing the activity.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.util.LogMgr;
import com.rentalor.view.ProgressView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.fragment.FavorFragment;
import com.torbelio.android.lastminute.activity.fragment.LeftMenuFragment;
import com.torbelio.android.lastminute.activity.fragment.MainDealFragment;
import com.torbelio.android.lastminute.activity.fragment.NotifiFragment;
import com.torbelio.android.lastminute.activity.fragment.OrderFragment;
import com.torbelio.android.lastminute.bean.StartImage;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.mipush.QaPushMessage;
import com.torbelio.android.lastminute.mipush.QyerPushMessageReceiver;
import com.torbelio.android.lastminute.utils.CommonUtil;
import com.torbelio.android.lastminute.utils.sp.SpQyer;
import com.torbelio.android.lastminute.view.slidingmenu.SlidingFragmentActivity;
import com.torbelio.android.lastminute.view.slidingmenu.SlidingMenu;

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {

	/**
	 * Value 5 of the "type" extra marks a push launch; getPushIntent writes it and checkIsFromPush
	 * tests for it.
	 */
	public static final int TYPE_START_FROM_PUSH = 5;
	/**
	 * Indexes accepted by switchContent; FRAGMENT_MORE (4) matches a case that only closes the
	 * menu.
	 */
	public static final int FRAGMENT_MAIN_DEAL = 0;
	public static final int FRAGMENT_FAVORITE = 1;
	public static final int FRAGMENT_NOTIFI = 2;
	public static final int FRAGMENT_ORDER = 3;
	public static final int FRAGMENT_MORE = 4;

	/**
	 * Static, so it is shared by every instance; onCreate sets it from the intent extra, then
	 * onResume overwrites it with the stored preference (default 0).
	 */
	public static int type = 0;
	/**
	 * Page fragments stay null until first used, except the main deal page, which is created in
	 * onCreate on a fresh start; after recreation they are looked up by tag.
	 */
	private MainDealFragment mFragmentMainDeal;
	private FavorFragment mFragmentFavor;
	private NotifiFragment mFragmentNotifi;
	private OrderFragment mFragmentOrder;
	// 标记是否有转场动画
	private boolean hasSlideTransition = true;

	private Dialog mDialogLoading;
	private ProgressView mPvLoading;
	/**
	 * Read from the "startImage" extra and null when the intent has none; nothing in this class
	 * reads it afterwards.
	 */
	public StartImage mStartImage;

	/**
	 * The "type" extra written here is read back in onCreate with a default of 0.
	 */
	public static Intent newInstance(Context context, int type) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", type);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		mStartImage = (StartImage) getIntent().getSerializableExtra("startImage");

		// set the Above View
		setAboveView(savedInstanceState);

		// set the Behind View
		setBehindView(savedInstanceState);
		// customize the SlidingMenu
		initSlidingMenu();

		// Turns off the slide-out animation in finish() for this activity.
		setSildeTransition(false);
		// The loading dialog is built once here and reused by showLoadingDialog and
		// hideLoadingDialog.
		mDialogLoading = new Dialog(this, R.style.dialog);
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_loading, null);
		mPvLoading = (ProgressView) layout.findViewById(R.id.progressView1);
		mDialogLoading.setContentView(layout);
		// Runs last, so the content frame and menu exist before a push target activity is started
		// on top.
		checkIsFromPush();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonUtil.umengUpdate(this);
	}

	public void showLoadingDialog() {
		// Ignored while finishing or already showing, so repeated calls do not restart the
		// progress animation on a visible dialog.
		if (!isFinishing() && mDialogLoading != null && !mDialogLoading.isShowing()) {
			mPvLoading.restartAnimation();
			mDialogLoading.setCanceledOnTouchOutside(false);
			mDialogLoading.show();
		}
	}

	public void hideLoadingDialog() {
		// Dismisses only a showing dialog of a live activity; extra calls do nothing.
		if (!isFinishing() && mDialogLoading != null && mDialogLoading.isShowing()) {
			mDialogLoading.dismiss();
		}
	}

	/**
	 * Null until initSlidingMenu runs; showMenuContent and setClidingMenuTouchMode check for null
	 * and do nothing before then.
	 */
	private SlidingMenu mClidingMenu;

	/**
	 * 初始化左侧菜单
	 */
	private void initSlidingMenu() {
		// customize the SlidingMenu
		mClidingMenu = getSlidingMenu();
		mClidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mClidingMenu.setShadowDrawable(R.drawable.bg_sliding_menu_shadow);
		mClidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mClidingMenu.setFadeDegree(0.35f);
		mClidingMenu.setTouchModeAbove(2);
		mClidingMenu.setBehindWidth(getResources().getDimensionPixelSize(R.dimen.cliding_menu_behind_width));
		setSlidingActionBarEnabled(true);

		mClidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
			}
		});
	}

	public void showMenuContent() {
		if (mClidingMenu != null) {
			mClidingMenu.showMenu();
		}
	}

	public void setClidingMenuTouchMode(int touchMode) {
		if (mClidingMenu != null) {
			mClidingMenu.setTouchModeAbove(touchMode);
		}
	}

	/**
	 * Kept so onResume can ask the left menu to open the order page.
	 */
	protected LeftMenuFragment mFrag;

	/**
	 * 设置左侧菜单布局
	 * 
	 * @param savedInstanceState
	 */
	private void setBehindView(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(R.layout.fragment_main_menu);
		// On a fresh start a new menu fragment is added; after recreation the fragment manager has
		// already restored it, so it is found by container id rather than added twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.mRlLeftMenuFragment, mFrag);
			t.commit();
		} else {
			mFrag = (LeftMenuFragment) this.getSupportFragmentManager().findFragmentById(R.id.mRlLeftMenuFragment);
		}
	}

	/**
	 * 设置内容区域布局
	 * 
	 * @param savedInstanceState
	 */
	private void setAboveView(Bundle savedInstanceState) {
		// set the Above View
		setContentView(R.layout.content_frame);
		// Only the main deal page is added at first; the other pages are added lazily by
		// switchContent.
		if (savedInstanceState == null) {
			mFragmentMainDeal = new MainDealFragment();
			addContentFrame(mFragmentMainDeal);
		} else {
			// The four pages share content_frame, so each is found by the tag it was added with.
			mFragmentMainDeal = (MainDealFragment) this.getSupportFragmentManager().findFragmentByTag(MainDealFragment.class.getName());
			mFragmentFavor = (FavorFragment) this.getSupportFragmentManager().findFragmentByTag(FavorFragment.class.getName());
			mFragmentNotifi = (NotifiFragment) this.getSupportFragmentManager().findFragmentByTag(NotifiFragment.class.getName());
			mFragmentOrder = (OrderFragment) this.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void replaceContentFrame(final Fragment f) {
		if (f != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commit();
		}
	}

	private void addContentFrame(final Fragment f) {
		if (f != null) {
			// The class-name tag is what setAboveView uses to find each page again after
			// recreation.
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, f, f.getClass().getName()).commit();
		}
	}

	private void hideContentFrame(final Fragment f) {
		if (f != null) {
			getSupportFragmentManager().beginTransaction().hide(f).commit();
		}
	}

	private void showContentFrame(final Fragment f) {
		if (f != null) {
			// Showing commits allowing state loss, so it does not throw if called after the
			// activity state has been saved.
			getSupportFragmentManager().beginTransaction().show(f).commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// The home button opens or closes the sliding menu and consumes the event.
		case android.R.id.home:
			toggle();
			return true;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored value of 3 sends the menu to the order page and the key is then removed; for
		// example, 3 stored leads to toOrderFragment, and the next resume reads the default 0 and
		// does nothing.
		type = SpQyer.getInstance().getInt("type", 0);
		LogMgr.i("MainActivity   :type=======" + type);
		if (type == 3) {
			if (mFrag != null) {
				mFrag.toOrderFragment();
			}
			SpQyer.getInstance().remove("type");
		}
	}

	/**
	 * Each page is created and added with its tag on first use, and later visits reload its list
	 * instead; the chosen page is then shown and the other three hidden, with null pages skipped.
	 * For example, the first switchContent(2) adds NotifiFragment and hides the rest, while a
	 * second call runs loadNotifiList. Each show or hide is its own transaction.
	 */
	public void switchContent(int fragmentIndex) {
		Fragment f = null;
		switch (fragmentIndex) {
		case FRAGMENT_MAIN_DEAL:
			if (mFragmentMainDeal == null) {
				mFragmentMainDeal = new MainDealFragment();
			}
			f = mFragmentMainDeal;
			showContentFrame(f);
			hideContentFrame(mFragmentFavor);
			hideContentFrame(mFragmentNotifi);
			hideContentFrame(mFragmentOrder);
			break;
		case FRAGMENT_FAVORITE:
			if (mFragmentFavor == null) {
				mFragmentFavor = new FavorFragment();
				addContentFrame(mFragmentFavor);
			} else {
				mFragmentFavor.loadFavorDealList();
			}
			f = mFragmentFavor;
			showContentFrame(f);
			hideContentFrame(mFragmentMainDeal);
			hideContentFrame(mFragmentNotifi);
			hideContentFrame(mFragmentOrder);
			break;
		case FRAGMENT_NOTIFI:
			if (mFragmentNotifi == null) {
				mFragmentNotifi = new NotifiFragment();
				addContentFrame(mFragmentNotifi);
			} else {
				mFragmentNotifi.loadNotifiList();
			}
			f = mFragmentNotifi;
			showContentFrame(f);
			hideContentFrame(mFragmentMainDeal);
			hideContentFrame(mFragmentFavor);
			hideContentFrame(mFragmentOrder);
			break;
		case FRAGMENT_ORDER:
			if (mFragmentOrder == null) {
				mFragmentOrder = new OrderFragment();
				addContentFrame(mFragmentOrder);
			} else {
				mFragmentOrder.loadOrderList();
			}
			f = mFragmentOrder;
			showContentFrame(f);
			hideContentFrame(mFragmentMainDeal);
			hideContentFrame(mFragmentFavor);
			hideContentFrame(mFragmentNotifi);
			break;
		case FRAGMENT_MORE:
			break;
		}
		// Runs for every index, including FRAGMENT_MORE and unknown values, so the menu always
		// closes.
		getSlidingMenu().showContent();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void finish() {
		super.finish();
		// The reverse slide plays only when hasSlideTransition is true, which onCreate sets to
		// false.
		if (hasSlideTransition) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * 设置转场动画标记flag
	 * 
	 * @param has
	 */
	protected void setSildeTransition(final boolean has) {
		hasSlideTransition = has;
	}

	/**
	 * Extra key for the serialized push message, shared by getPushIntent and checkIsFromPush.
	 */
	private static String EXTRA_PUSH_MSG = "QaPushMessage";

	// Opens the target of a push message when the activity was started from one
	private void checkIsFromPush() {
		try {
			// Only intents whose "type" extra is 5 are handled; other launches skip this block.
			if (getIntent() != null && getIntent().getIntExtra("type", 0) == TYPE_START_FROM_PUSH) {
				Intent pushIntent = getIntent();
				QaPushMessage msg = (QaPushMessage) pushIntent.getSerializableExtra(EXTRA_PUSH_MSG);
				String msgId = msg.getMessageId();
				String type = msg.getType();
				String uri = msg.getUri();
				// For type "app", the uri host picks the screen: "detail" opens a deal with the id
				// query parameter, and "topic" opens a deal list from its title, content, id and
				// pic parameters. For example, host "detail" with id=42 opens the deal with id
				// "42".
				if ("app".equals(type)) {
					Uri mUri = Uri.parse(uri);
					String id = mUri.getQueryParameter("id");
					if (mUri.getHost().equals("detail")) {
						DealDetailActivity.startActivity(this, id, DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_MAIN);
					} else if (mUri.getHost().equals("topic")) {
						String title = mUri.getQueryParameter("title");
						String content = mUri.getQueryParameter("content");
						String picUrl = mUri.getQueryParameter("pic");
						startActivity(DealListActivity.newInstance(this, 1, title, content, id, picUrl));
					}

				} else if ("url".equals(type)) {
					startActivity(WebBrowserActivity.newInstance(this, uri, WebBrowserActivity.FromTypeTagEnum.FROM_TYPE_PUSH));
				}
				// The click is reported whether or not the type matched a known screen.
				QyerPushMessageReceiver.reportMessageClicked(this, msgId);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Pairs the push "type" value with the message under the key that checkIsFromPush reads.
	 */
	public static Intent getPushIntent(Context context, QaPushMessage qaPushMsg) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", TYPE_START_FROM_PUSH);
		intent.putExtra(EXTRA_PUSH_MSG, qaPushMsg);
		return intent;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so checkIsFromPush reads the new push, not the intent that
		// first created the activity.
		setIntent(intent);
		checkIsFromPush();
	}

	private ConfirmDialog cf_exit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit dialog is built once and reused; super is not called for back, so only the
			// dialog's right button closes the activity.
			if (cf_exit == null) {
				cf_exit = getExitDialog();
			}
			cf_exit.show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private ConfirmDialog getExitDialog() {
		ConfirmDialog ad = new ConfirmDialog(this);
		ad.setTitleText(R.string.del_order_dialog_title);
		ad.setContentText(R.string.exit_item);
		ad.setLeftButtonText(R.string.del_order_no);
		ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		ad.setRightButtonText(R.string.del_order_yes);
		ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// Confirming finishes the activity and then dismisses the dialog; the left button
				// only dismisses.
				MainActivity.this.finish();
				dialog.dismiss();
			}
		});
		return ad;
	}
}
