/*
 * Holds fixed string constants that name user-action events, grouped by screen: the deal list,
 * deal details, favourites and reminders, orders, payment, an animation, the new list's order
 * popup, and related recommendations. Nothing is computed here. Every member is a public static
 * final String, so callers refer to a constant and receive its literal value. Because these are
 * compile-time constants, the literal is copied into each class that uses it, so a changed value
 * reaches a caller only after that caller is recompiled.
 */
package com.torbelio.android.lastminute.utils;

/**
 * The string value, not the constant's name, is the event key that callers receive, and the two do
 * not always match: DETAIL_SHARE_RELATED_DEAL holds detailClickRelatedDeal. Naming also mixes
 * camelCase fields such as listClickDeal with upper-case ones such as DETAIL_CLICK_BOOK. Renaming
 * a constant leaves its key unchanged, while editing a value changes the key for every caller.
 * Values keep their exact case, so orderconfirmed and ordersuccess stay all lower case.
 */
public class UmengEvent {

	// ============================================================================================
	// ============================ 列表页 ==================================

	/**
	 * 列表页：点攻略查看
	 */
	public static final String listClickDeal = "listClickDeal";

	/**
	 * 列表页：在Wifi情况下成功预存订单
	 */
	public static final String preorderclickconfirm = "preorderclickconfirm";


	// ============================================================================================
	// ============================ 攻略详情页 ==================================

	/**
	 * 详情页：弹出登录对话框
	 */
	public static final String DETAIL_LOGIN_DIALOG_POPUP = "detailLoginDialogPopUp";

	/**
	 * 详情页：用户登录成功
	 */
	public static final String DETAIL_LOGIN_SUCCESS = "detailLoginSuccess";

	/**
	 * 详情页：分享攻略
	 */
	public static final String DETAIL_SHARE_DEAL = "detailShareDeal";

	/**
	 * 详情页：点击“立即预约”
	 */
	public static final String DETAIL_CLICK_BOOK = "detailClickBook";

	/**
	 * 详情页：用户注册确认成功
	 */
	public static final String DETAIL_SIGN_UP_SUCCESS = "detailSignUpSuccess";

	/**
	 * 详情页：点击收藏
	 */
	public static final String detailClickFavor = "detailClickFavor";


	// ============================================================================================
	// ============================ 我的收藏页 ==================================

	/**
	 * 我的收藏页：进入“我的收藏”标签
	 */
	public static final String tabClickMyFavor = "tabClickMyFavor";

	/**
	 * 我的收藏页：点击攻略查看
	 */
	public static final String favorClickDeal = "favorClickDeal";

	/**
	 * 点击“我的提醒”标签
	 */
	public static final String tabClickMyRemind = "tabClickMyRemind";


	// ============================================================================================
	// ============================ 订单页 ==================================

	/**
	 * 订单确认成功
	 */
	public static final String orderconfirmed = "orderconfirmed";

	/**
	 * 订单确认失败
	 */
	public static final String orderconfirmfailed = "orderconfirmfailed";

	// ============================================================================================
	// ============================ 付款页 ==================================

	/**
	 * 支付成功
	 */
	public static final String ordersuccess = "ordersuccess";

	/**
	 * 支付失败
	 */
	public static final String orderpayfailed = "orderpayfailed";

	/**
	 * 重新支付成功
	 */
	public static final String ordersuccesstwo = "ordersuccesstwo";

	/**
	 * 去微信支付，或者去支付宝支付
	 */
	public static final String paystyle = "paystyle";


	// ============================================================================================
	// ============================ 动画 ==================================

	/**
	 * 在Wifi情况下成功执行动画【列表页弹预约】
	 */
	public static final String inpreorder = "inpreorder";


	// ============================================================================================
	// ============================ 新列表界面，订单弹窗 ==================================

	/**
	 * 新版列表界面，订单弹窗，点击预约按妞，记录出现此窗口的次数
	 */
	public static final String bookpopupclicknew = "bookpopupclicknew";


	// ============================================================================================
	// ============================ 攻略收藏提醒 ==================================

	/**
	 * 用户收藏攻略，成功收藏次数
	 */
	public static final String remindAddSucceed = "remindAddSucceed";

	/**
	 * 收藏攻略，通过点击“我的收藏”中提醒
	 */
	public static final String myRemindClickAdd = "myRemindClickAdd";

	// ============================================================================================
	// ============================ 相关推荐攻略 ==================================

	/**
	 * 攻略详情页，点击相关攻略数
	 */
	public static final String DETAIL_SHARE_RELATED_DEAL = "detailClickRelatedDeal";

	/**
	 * 攻略列表页推荐栏点击攻略次数
	 */
	public static final String LIST_CLICK_REC = "listClickRec";
}
