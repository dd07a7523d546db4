package com.torbelio.android.lastminute.activity.order.submit.module;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.bean.order.OrderModule;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product's own order fields (product_fields): one labelled input a module, whose values go with the order
 * under the module's name. Each must be filled before the order is sent.
 */
public class OrderInfoModuleHandler {

	private final Activity mActivity;
	private final List<OrderModule> mModules = new ArrayList<>();
	private final List<EditText> mInputs = new ArrayList<>();

	/** submitOrder: the order that the fields belong to. */
	public OrderInfoModuleHandler(Activity activity, SubmitOrderInfo submitOrder) {
		mActivity = activity;
	}

	/** Lays out the modules in the container, replacing any shown before. */
	public void initContainer(LinearLayout container, ArrayList<OrderModule> modules) {
		container.removeAllViews();
		mModules.clear();
		mInputs.clear();
		if (modules == null) {
			return;
		}
		int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
		for (OrderModule module : modules) {
			TextView label = new TextView(mActivity);
			label.setText(module.getModule_zh());
			label.setTextColor(0xFF333333);
			label.setPadding(pad, pad, pad, 0);
			container.addView(label);
			EditText input = new EditText(mActivity);
			input.setHint(module.getModule_zh());
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			container.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mModules.add(module);
			mInputs.add(input);
		}
	}

	/** True when every module is filled; else the first empty one is named in a toast. */
	public boolean checkModuleEmpty() {
		for (int i = 0; i < mInputs.size(); i++) {
			if (TextUtil.isEmpty(mInputs.get(i).getText().toString().trim())) {
				ToastUtil.showToast("请填写" + mModules.get(i).getModule_zh());
				return false;
			}
		}
		return true;
	}

	/** The values by module name, in the order shown. */
	public Map<String, String> getModuleValues() {
		Map<String, String> values = new LinkedHashMap<>();
		for (int i = 0; i < mInputs.size(); i++) {
			values.put(mModules.get(i).getModule_name(), mInputs.get(i).getText().toString().trim());
		}
		return values;
	}

	/** The text modules open no screen of their own, so no result is theirs. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
