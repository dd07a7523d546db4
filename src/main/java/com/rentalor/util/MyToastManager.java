/*
 * Queues custom toasts and shows them one at a time; the head of the static mToastQueue is the one
 * on screen. enqueueToast adds or updates a record and shows it if it lands at the head. Showing
 * posts a timeout message to a main-looper handler, and when that fires, handleTimeout hides and
 * removes the record and then shows the next one. cancelToast takes the same removal path early.
 * The queue is guarded by synchronizing on itself, and enqueueToast, cancelToast and handleTimeout
 * hold that lock around the Locked helpers.
 */
package com.rentalor.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentalor.context.ExApplication;
import com.rentalor.view.MyToast.MyToastCallback;

import java.io.PrintWriter;
import java.util.ArrayList;

public class MyToastManager {
	static final String TAG = "NotificationService";
	static final boolean DBG = LogMgr.isDebug();

	/**
	 * Upper bound on queued records; a new callback past 50 is logged and dropped.
	 */
	static final int MAX_PACKAGE_NOTIFICATIONS = 50;

	// message codes
	static final int MESSAGE_TIMEOUT = 2;

	static final int LONG_DELAY = 3000; // 3 seconds
	static final int SHORT_DELAY = 1500; // 1.5 seconds

	/**
	 * Static, so it outlives a release of the singleton. Index 0 is the toast currently showing.
	 */
	static final ArrayList<ToastRecord> mToastQueue = new ArrayList<ToastRecord>();

	static MyToastManager mInstance;

	private ActivityManager mAm;

	private WorkerHandler mHandler;

	private MyToastManager() {
		mAm = (ActivityManager) ExApplication.getContext().getSystemService(
			Context.ACTIVITY_SERVICE);

		mHandler = new WorkerHandler(Looper.getMainLooper());
	}

	public static MyToastManager getInstance() {
		if (mInstance == null) {
			mInstance = new MyToastManager();
		}

		return mInstance;
	}

	public void enqueueToast(MyToastCallback callback, int duration) {
		if (DBG) {
			LogMgr.i(TAG, "enqueueToast pkg= callback=" + callback
				+ " duration=" + duration);
		}

		if (callback == null) {
			LogMgr.e(TAG, "Not doing toast. pkg= callback=" + callback);
			return;
		}

		// An existing callback keeps its place and only gets the new duration. If it is the head,
		// it is shown again, which restarts its timeout.
		synchronized (mToastQueue) {
			int index = indexOfToastLocked(callback);

			// If it's already in the queue, we update it
			// in place, we don't
			// move it to the end of the queue.
			if (index >= 0) {
				ToastRecord record = mToastQueue.get(index);
				record.update(duration);
			} else {
				// 限制了，最多只能发50个Toast
				if (mToastQueue.size() >= MAX_PACKAGE_NOTIFICATIONS) {
					LogMgr
						.e(
							TAG,
							"Package has already posted  toasts. Not showing more. Package=");
					return;
				}

				ToastRecord record = new ToastRecord(callback, duration);
				mToastQueue.add(record);
				index = mToastQueue.size() - 1;
			}

			// 如果位于队首，就是当前要显示的Toast，需要立刻显示
			if (index == 0) {
				// Only a record at index 0 is shown now. Later ones wait until those ahead are
				// removed by timeout or cancel.
				showNextToastLocked();
			}
		}
	}

	public void cancelToast(MyToastCallback callback) {
		LogMgr.i(TAG, "cancelToast pkg= callback=" + callback);

		if (callback == null) {
			LogMgr.e(TAG, "Not cancelling notification. pkg= callback="
				+ callback);
			return;
		}

		synchronized (mToastQueue) {
			int index = indexOfToastLocked(callback);
			if (index >= 0) {
				cancelToastLocked(index);
			} else {
				LogMgr.w(TAG, "Toast already cancelled. pkg= callback="
					+ callback);
			}
		}
	}

	/**
	 * Linear search comparing callbacks with equals; returns -1 when the callback is not queued.
	 */
	int indexOfToastLocked(MyToastCallback callback) {
		ArrayList<ToastRecord> list = mToastQueue;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ToastRecord r = list.get(i);
			if (r.callback.equals(callback)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Needs a non-empty queue, since get(0) throws otherwise. If show throws, that record is
	 * dropped and the new head is tried, until one shows or the queue empties. Only the record
	 * that shows gets a timeout.
	 */
	void showNextToastLocked() {
		ToastRecord record = mToastQueue.get(0);
		while (record != null) {
			if (DBG) {
				LogMgr.d(TAG, "Show pkg= callback=" + record.callback);
			}

			try {
				record.callback.show();
				scheduleTimeoutLocked(record);
				return;
			} catch (Exception e) {
				LogMgr.w(TAG,
					"Object died trying to show notification "
						+ record.callback + " in package ");
				int index = mToastQueue.indexOf(record);
				if (index >= 0) {
					mToastQueue.remove(index);
				}
				if (mToastQueue.size() > 0) {
					record = mToastQueue.get(0);
				} else {
					record = null;
				}
			}
		}
	}

	/**
	 * Hides and removes the record, then shows whatever is now at index 0. This happens even if
	 * the removed record was not the head, which re-shows the head and restarts its timer. A
	 * failing hide is only logged, so removal still happens.
	 */
	void cancelToastLocked(int index) {
		ToastRecord record = mToastQueue.get(index);

		try {
			record.callback.hide();
		} catch (Exception e) {
			LogMgr.w(TAG, "Object died trying to hide notification "
				+ record.callback + " in package ");
			// don't worry about this, we're about to remove it from
			// the list anyway
		}

		mToastQueue.remove(index);

		// Show the next one.
		if (mToastQueue.size() > 0) {
			showNextToastLocked();
		}
	}

	// 时间到，自己隐藏
	private void scheduleTimeoutLocked(ToastRecord r) {
		// Removes any pending timeout whose token is this record before posting a new one.
		// Duration 1 means 3000 ms and any other value means 1500 ms, so duration 0 hides after
		// 1.5 seconds.
		mHandler.removeCallbacksAndMessages(r);
		Message m = Message.obtain(mHandler, MESSAGE_TIMEOUT, r);
		long delay = r.duration == 1 ? LONG_DELAY : SHORT_DELAY;
		mHandler.sendMessageDelayed(m, delay);
	}

	private void handleTimeout(ToastRecord record) {
		if (DBG) {
			LogMgr.d(TAG, " callback=" + record.callback);
		}

		synchronized (mToastQueue) {
			// Looks the record up by callback. A record already cancelled is absent, so the
			// timeout does nothing.
			int index = indexOfToastLocked(record.callback);
			if (index >= 0) {
				cancelToastLocked(index);
			}
		}
	}

	private final class WorkerHandler extends Handler {
		WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_TIMEOUT:
				handleTimeout((ToastRecord) msg.obj);
				break;
			}
		}
	}

	public static final class DumpFilter {
		public String pkgFilter;
		public boolean zen;

		/**
		 * Two forms are accepted. {"p", " Foo "} gives pkgFilter "foo" after trim and
		 * lower-casing, provided args[1] is non-null and TextUtil.isEmptyTrim returns false for
		 * it. {"zen"} sets zen. Anything else returns null.
		 */
		public static DumpFilter parseFromArguments(String[] args) {
			final DumpFilter filter;
			// package filter
			if (args != null && args.length == 2 && "p".equals(args[0])
				&& args[1] != null && !TextUtil.isEmptyTrim(args[1])) {
				filter = new DumpFilter();
				filter.pkgFilter = args[1].trim().toLowerCase();
			} else if (args != null && args.length == 1
				&& "zen".equals(args[0])) {
				// zen filter
				filter = new DumpFilter();
				filter.zen = true;
			} else {
				filter = null;
			}
			return filter;
		}

		public boolean matches(ComponentName component) {
			// A zen filter matches everything. Otherwise the lower-cased package name must contain
			// pkgFilter, and a null component or name never matches.
			return zen ? true : component != null
				&& matches(component.getPackageName());
		}

		public boolean matches(String pkg) {
			return zen ? true : pkg != null
				&& pkg.toLowerCase().contains(pkgFilter);
		}

		@Override
		public String toString() {
			return zen ? "zen" : '\'' + pkgFilter + '\'';
		}
	}

	private static final class ToastRecord {
		final MyToastCallback callback;
		int duration;

		ToastRecord(MyToastCallback callback, int duration) {
			this.callback = callback;
			this.duration = duration;
		}

		void update(int duration) {
			this.duration = duration;
		}

		/**
		 * Writes only when no filter is given; with any filter it prints nothing.
		 */
		void dump(PrintWriter pw, String prefix, DumpFilter filter) {
			if (filter == null) {
				pw.println(prefix + this);
			}
		}

		@Override
		public final String toString() {
			return "ToastRecord{" + Integer.toHexString(System.identityHashCode(this))
				+ " pkg= callback="
				+ callback
				+ " duration=" + duration;
		}
	}

	/**
	 * Cancels each queued toast through cancelToast, then drains any still left with
	 * cancelToastLocked(0). It then clears the singleton, so the next getInstance builds a new
	 * manager and handler.
	 */
	public static void release() {
		for (int i = 0; i < mToastQueue.size(); i++) {
			ToastRecord r = mToastQueue.get(i);
			if (r != null) {
				MyToastManager.getInstance().cancelToast(r.callback);
			}
		}
		while (mToastQueue.size() > 0) {
			MyToastManager.getInstance().cancelToastLocked(0);
		}
		mInstance = null;
	}

}
