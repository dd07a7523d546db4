/*
 * Shows short toasts through the application context, dropping a repeat of the text currently on
 * record.
 */
package com.torbelio.android.lastminute.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torbelio.android.lastminute.QyerApplication;

public class ToastUtil {
	
	private static String mCurrentToastText = "";
	
	private static Handler mToastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCurrentToastText = "";
		}
	};
	
	public static void showToast(String text){
		// Identical text is ignored until the handler clears mCurrentToastText, 2000 ms after the
		// latest new toast. Any different text shows at once and restarts that window.
		if (!mCurrentToastText.equals(text)) {
			mCurrentToastText = text;
			Toast.makeText(QyerApplication.getContext(), text, Toast.LENGTH_SHORT).show();
			mToastHandler.removeMessages(0);
			mToastHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}
	
	public static void showToast(int stringId){
		String text = QyerApplication.getContext().getResources().getString(stringId);
		showToast(text);
	}

}
