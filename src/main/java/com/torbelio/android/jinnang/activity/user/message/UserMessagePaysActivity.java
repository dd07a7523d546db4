/*
 * Message list for logistics, order and coupon notifications. BaseUserMessageRvActivity supplies
 * the list loading, and this subclass supplies only the title, the request type "pays" and its
 * adapter.
 */
package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.message.UserMessagePaysAdapter;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;

/**
 * @category 物流、订单、优惠券消息
 */
public class UserMessagePaysActivity extends BaseUserMessageRvActivity {

	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, UserMessagePaysActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getMiddleTitleRes() {
		return R.string.order_and_coupon;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// Child-view clicks go to the same inherited onItemClick handler as a whole-row tap, so
		// buttons inside a row act like the row.
		mAdapter.setOnItemChildClickListener(new BaseRvAdapter.OnItemChildClickListener<UserWebMsg.Msg>(){

			@Override
			public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable UserWebMsg.Msg item) {
				onItemClick(adapter, view, position, item);
			}
		});
	}

	@Override
	protected String getMessageTypeForRequest() {
		// Message type sent with the list request.
		return "pays";
	}

	@Override
	protected BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> provideRvAdapter() {
		return new UserMessagePaysAdapter(this);
	}
}
