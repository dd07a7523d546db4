package com.rentalor.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rentalor.context.ExApplication;

public class ToastUtil {

	private static Toast sToast;

	/** Shows the text from any thread: off the main thread the toast is made on the main thread. */
	public static void showToast(final String text) {
		if (TextUtil.isEmpty(text)) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(text);
				}
			});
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
