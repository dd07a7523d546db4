package com.rentalor.util;

import android.widget.Toast;

import com.rentalor.context.ExApplication;

public class ToastUtil {

	private static Toast sToast;

	public static void showToast(String text) {
		if (TextUtil.isEmpty(text)) {
			return;
		}
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(ExApplication.getContext(), text, Toast.LENGTH_SHORT);
		sToast.show();
	}

	public static void showToast(int resId) {
		showToast(ExApplication.getContext().getString(resId));
	}

	public static void show(int resId) {
		showToast(resId);
	}

	public static void show(String text) {
		showToast(text);
	}
}
