/*
 * Groups error constants into nested holder classes: a string token value for expired
 * authorization, and integer codes for order submission and order lookup.
 */
package com.torbelio.android.lastminute.helper;

/**
 * 此类为错误相关状态码定义
 */
public class ErrorTag {
	public static class UsersError {
		/** 授权过期需重新登录 */
		public static final String invalid_token = "invalid_token";
	}

	/**
	 * Submission codes run consecutively from 21631 to 21635.
	 */
	public static class SubmitOrder {
		public static final int SO_ERROR_SUBMIT = 21631;// 提交错误
		public static final int SO_ERROR_LOGIN = 21632;// 用户未登录
		public static final int SO_ERROR_PARAMS = 21633;// 参数错误
		public static final int SO_ERROR_INFO = 21634;// 订单表单信息未完成
		public static final int SO_ERROR_DB = 21635;// 数据库操作失败
	}

	/**
	 * Lookup codes start at 21641, apart from the submission block.
	 */
	public static class GetOrderByOID {
		public static final int GOD_ERROR = 21641;// 订单查询错误
		public static final int GOD_ERROR_PARAMS = 21642;// 订单类型参数错误
	}
}
