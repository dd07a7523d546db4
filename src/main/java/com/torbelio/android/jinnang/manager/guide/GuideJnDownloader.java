/*
 * Manages guide downloads: each request runs as a JnDownloadTask on a background worker, and three
 * stores are kept in step with it: the in-memory JnDownloadInfoCache, the database DAO and the
 * per-guide record file. A start request turns a JnInfo into a JnDownloadInfo, and the task's
 * onPreExecute registers it in mJnDownloadingMap and the cache. The worker reads the remote
 * length, resumes into a temp file through RandomAccessFile, and on success the file is renamed to
 * the completed suffix. Progress and outcome come back on the task's callback thread through the
 * onDownloadTask* methods, which update state, post notifications through the optional
 * DownloadNotificationListener, send broadcasts and then fan out to the JnDownloadListener
 * instances.
 */
package com.torbelio.android.jinnang.manager.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rentalor.http.exception.ServerErrorException;
import com.rentalor.http.task.HttpTaskClient;
import com.rentalor.util.IOUtil;
import com.rentalor.util.LogMgr;
import com.ixletro.utils.MathUtil;
import com.ixletro.utils.ParamsUtil;
import com.torbelio.android.jinnang.httptask.GuideHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.util.UmengAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 锦囊下载器
 */
public class GuideJnDownloader {

	/**
	 * Broadcast from startDownload only when its isSend flag is true; the public overload passes
	 * true.
	 */
	public static final String	INTENT_ACTION_JN_DOWNLOAD_START			= "guide.jn.intent.action.download.start";
	/**
	 * Broadcast at the end of onDownloadTaskCompleted, after the temp file has been renamed and
	 * the record saved.
	 */
	public static final String	INTENT_ACTION_JN_DOWNLOAD_COMPLETED		= "guide.jn.intent.action.download.completed";
	/**
	 * Broadcast by onDownloadTaskCancelled, both for a running task that was cancelled and for an
	 * aborted entry cancelled through cancelDownload.
	 */
	public static final String	INTENT_ACTION_JN_DOWNLOAD_CANCELLED		= "guide.jn.intent.action.download.cancelled";
	public static final String	INTENT_ACTION_JN_DOWNLOAD_START_BATCH	= "guide.jn.intent.action.download.start.batch";

	private Context				mContext;
	/**
	 * Suffix of the file being written; the constructor replaces this default with its argument.
	 */
	private String				mJnTempFileExtand							= ".temp";

	/**
	 * Suffix given on rename after success, so the finished file is nameEn plus this value, placed
	 * beside the temp file.
	 */
	private String				mJnCompletedFileExtand						= ".zip";

	/**
	 * Directory for the temp files; downloadFile creates it if it does not exist before opening
	 * the file.
	 */
	private File				mJnDownloadDir;
	/**
	 * 锦囊下载数据库信息保存
	 */
	private GuideJnDownloadInfoDao	mJnDownloadInfoDao;
	/**
	 * 锦囊下载记录文件
	 */
	private GuideJnRecorder			mJnDownloadRecorder;
	/**
	 * Shared source for every getter and every callback below; setJnDownloadInfoCache swaps it,
	 * after which all later updates go to the new instance.
	 */
	private JnDownloadInfoCache	mJnDownloadCache;

	/**
	 * 正在下载的Task集合
	 */
	private Map<Integer, JnDownloadTask>	mJnDownloadingMap;

	/**
	 * 释放资源标志
	 */
	private boolean				mReleased;

	/**
	 * Fetched lazily on the first posted notification, so release and cancelDownloadNotification
	 * skip it while it is still null.
	 */
	private NotificationManager	mNotificationMgr;
	/**
	 * Optional; while null, no notification is built, posted or cancelled, and downloads still
	 * run.
	 */
	private DownloadNotificationListener	mNotificationLisn;

	/**
	 * Starts with a fresh empty cache; callers that need stored entries load them with
	 * getJnDownloadInfoCacheFromDB and pass the result to setJnDownloadInfoCache.
	 */
	protected GuideJnDownloader(Context context, File jnDownloadDir, String jnTempFileExtand,
			String jnCompletedFileExtand, File jnDownloadRecordDir, String jnRecordFileExtand) {
		mContext = context;
		mJnDownloadInfoDao = new GuideJnDownloadInfoDao(mContext);
		mJnDownloadRecorder = new GuideJnRecorder(jnDownloadRecordDir, jnRecordFileExtand);
		mJnDownloadCache = new JnDownloadInfoCache();

		mJnDownloadingMap = new HashMap<Integer, GuideJnDownloader.JnDownloadTask>();

		mJnDownloadDir = jnDownloadDir;
		mJnTempFileExtand = jnTempFileExtand;
		mJnCompletedFileExtand = jnCompletedFileExtand;
	}

	/**
	 * 设置通知回调
	 * 
	 * @param lisn
	 */
	public void setNotificationListener(DownloadNotificationListener lisn) {
		mNotificationLisn = lisn;
	}

	/**
	 * 设置锦囊内存缓存
	 * 
	 * @param cache
	 */
	public void setJnDownloadInfoCache(JnDownloadInfoCache cache) {
		// Replaces the cache built in the constructor; tasks already running will report into this
		// new instance from then on.
		mJnDownloadCache = cache;
	}

	/**
	 * 获取文件夹中恢复下载列表
	 * 
	 * @return
	 */
	public List<JnDownloadInfo> getJnDownloadInfosFromRecordDir() {
		return mJnDownloadRecorder.getJnDownloadInfoAll();
	}

	/**
	 * 从数据库取得所有锦囊下载信息
	 * 
	 * @return
	 */
	public JnDownloadInfoCache getJnDownloadInfoCacheFromDB() {
		// Reads every saved entry synchronously on the calling thread.
		return mJnDownloadInfoDao.syncGetJnDownloadCache();
	}

	/**
	 * 保存锦囊下载信息到数据库
	 */
	public void saveJnDownloadInfosToDB(List<JnDownloadInfo> list) {
		mJnDownloadInfoDao.syncSaveJnDownloadInfos(list);
	}

	public JnDownloadInfo getJnDownloadInfoById(int jnId) {
		return mJnDownloadCache.getJnDownloadInfoByJnId(jnId);
	}

	public List<JnDownloadInfo> getJnDownloadLocalList() {
		return mJnDownloadCache.getJnDownloadLocalList();
	}

	public List<JnDownloadInfo> getJnDownloadedLocalList() {
		return mJnDownloadCache.getJnDownloadedLocalList();
	}

	public List<JnDownloadInfo> getJnDownloadTaskList() {
		return mJnDownloadCache.getJnDownloadTaskList();
	}

	public List<JnDownloadInfo> getJnDownloadNewTaskList() {
		return mJnDownloadCache.getJnDownloadNewTaskList();
	}

	/**
	 * 当前并发数量
	 * 
	 * @return
	 */
	public int getJnDownloadTaskCount() {
		// Counts the cache's task list, which onDownloadTaskPre adds to and the completed and
		// cancelled paths remove from; onDownloadTaskError leaves the entry in that list, so a
		// failed download still counts here.
		return mJnDownloadCache.getJnDownloadTaskList().size();
	}

	/**
	 * 开始下载锦囊
	 * 
	 * @param jnInfo
	 * @param lisn
	 * @return true 表示开始下载; false 表示锦囊正在下载
	 */
	public boolean startDownload(JnInfo jnInfo, JnDownloadListener lisn) {
		// Same as the private overload with isSend true, so a start broadcast goes out whenever a
		// task is created.
		return startDownload(jnInfo, lisn, true);
	}


	/**
	 * 开始下载锦囊
	 * 
	 * @param jnInfo
	 * @param lisn
	 * @param isSend
	 *            是否发送开始下载广播
	 * @return true 表示开始下载; false 表示锦囊正在下载
	 */
	private boolean startDownload(JnInfo jnInfo, JnDownloadListener lisn, boolean isSend) {
		if (LogMgr.isDebug()) {
			LogMgr.d(getClass().getSimpleName(), " startDownload JnInfo = " + jnInfo);
		}
		// A null JnInfo gives false, the same result as an item that is already downloading.
		if (jnInfo == null) {
			return false;
		}
		return startDownload(getNewStateJnDownloadInfo(jnInfo), lisn, isSend);
	}

	/**
	 * Reuses the cached object when one exists, so the cache, the task and the listeners all share
	 * one instance; only a fully downloaded entry is refreshed with the new JnInfo data through
	 * updateNewDownloadInfo, which lets a newer server version be fetched over it.
	 */
	private JnDownloadInfo getNewStateJnDownloadInfo(JnInfo jnInfo) {
		JnDownloadInfo downJnInfo = mJnDownloadCache.getJnDownloadInfoByJnId(jnInfo.getJnId());
		if (downJnInfo == null) {
			return new JnDownloadInfo(jnInfo);
		} else {
			// 准备或下载中锦囊无需做动作
			if (downJnInfo.isDownloading()) {
				return downJnInfo;
			} else if (downJnInfo.isDownloaded()) {
				// 已下载完成需更新下载信息
				downJnInfo.updateNewDownloadInfo(jnInfo);
				if (LogMgr.isDebug()) {
					LogMgr.d("GuideJnDownloader", "更新锦囊：" + jnInfo);
				}
				return downJnInfo;
			} else {
				// 取消和错误状态可直接开始下载
				return downJnInfo;
			}
		}
	}

	/**
	 * 开始下载锦囊
	 * 
	 * @param jnDownloadInfo
	 * @param lisn
	 * @param isSend
	 *            是否发送开始下载广播
	 * @return true 表示开始下载; false 表示锦囊正在下载
	 */
	private boolean startDownload(JnDownloadInfo jnDownloadInfo, JnDownloadListener lisn, boolean isSend) {
		if (LogMgr.isDebug()) {
			LogMgr.d(getClass().getSimpleName(), "startDownload downloadInfo = " + jnDownloadInfo);
		}
		// A downloading entry is refused with false; otherwise a new task is created on each call,
		// and the broadcast is sent only after execute has been called.
		if (jnDownloadInfo != null && !jnDownloadInfo.isDownloading()) {
			JnDownloadTask jnDownloadTask = new JnDownloadTask();
			jnDownloadTask.execute(jnDownloadInfo, lisn);
			if(isSend){
				mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_START));			
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取消下载
	 * 
	 * @param jnId
	 */
	public void cancelDownload(int jnId) {
		// Only ids present in the cache can be cancelled; unknown ids return silently.
		JnDownloadInfo downloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(jnId);
		if (downloadInfo == null) {
			return;
		}
		// A running item is cancelled through its task, whose onCancelled later runs the cleanup;
		// an aborted item has no task, so the cleanup runs here directly.
		if (downloadInfo.isDownloading()) {
			JnDownloadTask task = mJnDownloadingMap.get(jnId);
			if (task != null) {
				task.cancel();
			}
		} else if (downloadInfo.isDownloadAbort()) {
			onDownloadTaskCancelled(downloadInfo);
		}
	}

	/**
	 * 删除本地锦囊 同时：删除CacheData、数据库保存信息和下载记录
	 * 
	 * @param downloadInfo
	 */
	public void deleteJnDownloadInfoLocal(JnDownloadInfo downloadInfo) {
		// Clears all four places where the entry is kept: the cache by id and by object, the
		// database row by id, and the record file by nameEn; a running task for this id is not
		// cancelled here, and the downloaded file is not touched.
		mJnDownloadCache.removeFromDownloadAll(downloadInfo.getJnId());
		mJnDownloadCache.removeFromDownloadLocal(downloadInfo);
		mJnDownloadInfoDao.syncDeleteJnDownloadInfoByJnId(downloadInfo.getJnId());
		mJnDownloadRecorder.deleteJnDownloadInfo(downloadInfo.getNameEn());
	}

	/**
	 * 下载中注册回调
	 * 
	 * @param jnid
	 *            锦囊ID
	 * @param lisn
	 * @return true:表示还在下载中，false：表示没有下载任务
	 */
	public boolean registerJnDownloadListener(int jnid, JnDownloadListener lisn) {
		// Only tasks currently in mJnDownloadingMap can take a listener; finished, failed or
		// cancelled ones are removed from the map.
		JnDownloadTask task = mJnDownloadingMap.get(jnid);
		if (task == null) {
			return false;
		} else {
			// addDownloadListener replays onPre to the new listener so it starts with the current
			// progress and wait state.
			task.addDownloadListener(lisn);
			return true;
		}
	}

	/**
	 * 下载中注销回调
	 * 
	 * @param jnid
	 *            锦囊ID
	 * @param lisn
	 * @return true:表示已移除回调，false：表示没有下载任务或回调未注册
	 */
	public boolean unRegisterJnDownloadListener(int jnid, JnDownloadListener lisn) {
		JnDownloadTask task = mJnDownloadingMap.get(jnid);
		if (task == null) {
			return false;
		} else {
			return task.removeDownloadListener(lisn);
		}
	}

	public void release() {
		// release sets STATE_RELEASED on each task, so its onCancelled skips the cancel cleanup
		// and the temp file is kept on disk for a later resume.
		for (JnDownloadTask task : mJnDownloadingMap.values()) {
			task.release();
		}
		mJnDownloadingMap.clear();
		// The in-memory cache is emptied, and the DAO is closed on the next line; callers reload
		// from the database to reuse the downloader state.
		mJnDownloadCache.clear();
		mJnDownloadInfoDao.closeDataBase();
		if (mNotificationMgr != null) {
			mNotificationMgr.cancelAll();
		}
		// Set last; task callbacks that arrive afterwards on the callback thread see it and return
		// without touching the cleared stores.
		mReleased = true;
	}

	public boolean isReleased() {
		return mReleased;
	}

	/**
	 * 取消所有下载任务
	 */
	public void cancelAllDownloadTask() {
		if (mJnDownloadingMap.isEmpty()) return;
		for (JnDownloadTask task : mJnDownloadingMap.values()) {
			task.cancel();
		}
		// Each task's onCancelled still runs later and removes its id again, which is harmless on
		// the emptied map.
		mJnDownloadingMap.clear();
	}

	/**
	 * 回调：下载任务前置
	 * 
	 * @param downloadTask
	 * @param jnDownloadInfo
	 * @param currentProgress
	 */
	private void onDownloadTaskPre(JnDownloadTask downloadTask, JnDownloadInfo jnDownloadInfo, int currentProgress) {
		// A local entry already has a database row, so only its state is updated; a new entry is
		// saved, added to the all-items map and to the task list; if the entry is already in the
		// task list, only its database state is refreshed.
		if (jnDownloadInfo.isLocal()) {
			if (mJnDownloadCache.containsFromDownloadTask(jnDownloadInfo)) {
				mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(jnDownloadInfo);
			} else {
				mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(jnDownloadInfo);
				mJnDownloadCache.addToDownloadTask(jnDownloadInfo);
			}
		} else {
			if (mJnDownloadCache.containsFromDownloadTask(jnDownloadInfo)) {
				mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(jnDownloadInfo);
			} else {
				mJnDownloadInfoDao.syncSaveJnDownloadInfo(jnDownloadInfo);
				mJnDownloadCache.putToDownloadAll(jnDownloadInfo.getJnId(), jnDownloadInfo);
				mJnDownloadCache.addToDownloadTask(jnDownloadInfo);
			}
		}
		// Registered here on the callback thread before the worker starts, so cancelDownload and
		// registerJnDownloadListener can find the task at once.
		mJnDownloadingMap.put(jnDownloadInfo.getJnId(), downloadTask);

		jnDownloadInfo.setDownloading(true);
		// Marks the task as waiting when another is already in the map, e.g. a second concurrent
		// start gives size 2 and wait true; onDownloadTaskStart clears the flag once the worker
		// publishes its start message.
		jnDownloadInfo.setDownloadingWait(mJnDownloadingMap.size() > 1);
	}

	/**
	 * 回调：下载任务开始
	 * 
	 * @param jnDownloadInfo
	 * @param currentProgress
	 */
	private void onDownloadTaskStart(JnDownloadInfo jnDownloadInfo, int currentProgress) {
		// The start message comes from doInBackground before any network request, so this point is
		// when the task leaves the waiting state.
		jnDownloadInfo.setDownloadingWait(false);
		sendDownlaodStartNotification(jnDownloadInfo.getJnId(), jnDownloadInfo.getNameCn(), currentProgress);
	}

	/**
	 * 回调：下载文件长度准备
	 * 
	 * @param jnDownloadInfo
	 * @param fileLength
	 * @param currentLength
	 * @param currentProgress
	 */
	private void onDownloadTaskFileCheckUpdate(JnDownloadInfo jnDownloadInfo, long fileLength, long currentLength,
			int currentProgress) {
		// Reached only when the worker's remote length or resume offset differs from the stored
		// values, which keeps the info object and notification aligned with what will actually be
		// written.
		jnDownloadInfo.setDownloadFileLength(fileLength);
		jnDownloadInfo.setLocalFileDownloadLength(currentLength);
		sendDownloadProgressUpdateNotification(jnDownloadInfo.getJnId(), jnDownloadInfo.getNameCn(), currentProgress);
	}

	/**
	 * 回调：下载进度更新
	 * 
	 * @param jnDownloadInfo
	 * @param currentLength
	 * @param currentProgress
	 */
	private void onDownloadTaskProgressUpdate(JnDownloadInfo jnDownloadInfo, long currentLength, int currentProgress) {
		// Called only for a changed whole percentage, and at most every 500 ms except for the
		// final update.
		jnDownloadInfo.setLocalFileDownloadLength(currentLength);
		sendDownloadProgressUpdateNotification(jnDownloadInfo.getJnId(), jnDownloadInfo.getNameCn(), currentProgress);
	}

	/**
	 * 回调：下载成功
	 * 
	 * @param jnDownloadInfo
	 */
	private void onDownloadTaskCompleted(JnDownloadInfo jnDownloadInfo, File tempFile) {
		// 下载成功后，原来没有下载过的，插入到开始;已下载过的，不需要处理
		if (!jnDownloadInfo.isLocal()) {
			// A first-time download is put at the head of the local list; an updated local item
			// keeps its place.
			mJnDownloadCache.addToDownloadLocalFirst(jnDownloadInfo);
		}
		// Copies the download values into the local* fields; onDownloadTaskCancelled restores from
		// these when a later update is cancelled.
		jnDownloadInfo.setLocalFileLength(jnDownloadInfo.getDownloadFileLength());
		jnDownloadInfo.setLocalUpdateTime(jnDownloadInfo.getUpdateTime());
		jnDownloadInfo.setLocalFileDownloadCount(jnDownloadInfo.getDownloadFileCount());
		// 更新下载信息
		mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(jnDownloadInfo);
		// The record is saved before the rename, so it exists even if the rename fails.
		mJnDownloadRecorder.saveJnDownloadInfo(jnDownloadInfo.getNameEn(), jnDownloadInfo);

		// The boolean result is not checked; the completed path continues either way.
		renameDownloadFile(jnDownloadInfo.getNameEn(), tempFile);

		// Removed from the task list and the running map, so getJnDownloadTaskCount drops by one
		// and no further listeners can register for this id.
		mJnDownloadCache.removeFromDownloadTask(jnDownloadInfo);
		mJnDownloadingMap.remove(jnDownloadInfo.getJnId());

		jnDownloadInfo.setDownloading(false);
		jnDownloadInfo.setDownloadingWait(false);
		// The progress notification is cancelled before the completed one is posted, so only the
		// completed notification remains.
		cancelDownloadProgressUpdateNotification();
		sendDownloadCompletedNotification(jnDownloadInfo.getJnId(), jnDownloadInfo.getNameCn());

		Intent intent = new Intent(INTENT_ACTION_JN_DOWNLOAD_COMPLETED);
		mContext.sendBroadcast(intent);
		// Analytics event recorded once for each successful download.
		UmengAgent.onEvent(mContext, "Guidedownload");
	}

	/**
	 * 锦囊下载完成更改文件名
	 * 
	 * @param nameEn
	 * @param tempFile
	 */
	private boolean renameDownloadFile(String nameEn, File tempFile) {
		try {
			// For nameEn "abc" with suffix ".zip" the target is "abc.zip" in the same directory as
			// the temp file; renameTo reports failure by returning false, and the catch covers
			// exceptions thrown along the way.
			File newFile = new File(tempFile.getParentFile(), nameEn + mJnCompletedFileExtand);
			return tempFile.renameTo(newFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 回调：下载失败
	 * 
	 * @param jnDownloadInfo
	 */
	private void onDownloadTaskError(JnDownloadInfo jnDownloadInfo) {
		// Only the running map entry and the flags are reset; the cache task list and the database
		// row stay, and the row keeps the byte count last written by downloading().
		mJnDownloadingMap.remove(jnDownloadInfo.getJnId());
		jnDownloadInfo.setDownloading(false);
		jnDownloadInfo.setDownloadingWait(false);
		cancelDownloadProgressUpdateNotification();
	}

	/**
	 * 回调：下载取消
	 * 
	 * @param jnDownloadInfo
	 */
	private void onDownloadTaskCancelled(JnDownloadInfo jnDownloadInfo) {
		// For an item that had a finished copy, the download* fields roll back to the local*
		// values saved at the last completion, so a cancelled update falls back to the previous
		// file's numbers; a first-time download has no such copy and is erased from the database
		// and the cache instead.
		if (jnDownloadInfo.isLocal()) {
			// 更新恢复
			jnDownloadInfo.setLocalFileDownloadLength(jnDownloadInfo.getLocalFileLength());
			jnDownloadInfo.setDownloadFileLength(jnDownloadInfo.getLocalFileLength());
			jnDownloadInfo.setUpdateTime(jnDownloadInfo.getLocalUpdateTime());
			jnDownloadInfo.setDownloadFileCount(jnDownloadInfo.getLocalFileDownloadCount());
			mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(jnDownloadInfo);
			if (LogMgr.isDebug()) {
				LogMgr.d("GuideJnDownloader", "更新锦囊取消：" + jnDownloadInfo);
			}
		} else {
			mJnDownloadInfoDao.syncDeleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
			mJnDownloadCache.removeFromDownloadAll(jnDownloadInfo.getJnId());
		}

		mJnDownloadCache.removeFromDownloadTask(jnDownloadInfo);
		mJnDownloadingMap.remove(jnDownloadInfo.getJnId());

		// Read before the flags are reset: downloading and not waiting means the worker had
		// published its start, so a progress notification may be showing; a task cancelled while
		// waiting posted none.
		boolean isCacelAfterStart = jnDownloadInfo.isDownloading() && !jnDownloadInfo.isDownloadingWait();
		jnDownloadInfo.setDownloading(false);
		jnDownloadInfo.setDownloadingWait(false);
		if (isCacelAfterStart) {
			cancelDownloadProgressUpdateNotification();
		}
		
		// Sent on every cancel path, including the aborted-entry case that never had a task.
		mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_CANCELLED));
	}

	/**
	 * 发送开始通知
	 * 
	 * @param jnId
	 * @param nameCn
	 * @param currentProgress
	 */
	private void sendDownlaodStartNotification(int jnId, String nameCn, int currentProgress) {
		// The listener builds the notification from the id, name and percentage; with no listener
		// nothing is shown.
		if (mNotificationLisn != null) {
			sendDownloadNotification(mNotificationLisn.onSendDownloadStartNotification(jnId, nameCn, currentProgress));
		}

	}

	/**
	 * 发送下载进度更新通知
	 * 
	 * @param jnId
	 * @param nameCn
	 * @param currentProgress
	 */
	private void sendDownloadProgressUpdateNotification(int jnId, String nameCn, int currentProgress) {
		if (mNotificationLisn != null) {
			// The listener's returned notification is posted with its own id, so an update with
			// the same id replaces the earlier one.
			sendDownloadNotification(mNotificationLisn.onSendDownloadProgressUpdateNotification(jnId, nameCn,
					currentProgress));
		}
	}

	/**
	 * 发送下载完成通知
	 * 
	 * @param jnId
	 * @param nameCn
	 */
	private void sendDownloadCompletedNotification(int jnId, String nameCn) {
		if (mNotificationLisn != null) {
			// Posted right after the progress notification has been cancelled in
			// onDownloadTaskCompleted.
			sendDownloadNotification(mNotificationLisn.onSendDownloadCompletedNotification(jnId, nameCn));
		}
	}

	/**
	 * 取消下载进度更新通知
	 */
	private void cancelDownloadProgressUpdateNotification() {
		if (mNotificationLisn != null) {
			// The listener supplies the id of the progress notification to remove.
			cancelDownloadNotification(mNotificationLisn.onCancelDownloadProgressUpdateNotification());
		}
	}

	/**
	 * 发通知操作
	 * 
	 * @param notification
	 */
	private void sendDownloadNotification(DownloadNotification notification) {
		if (mNotificationMgr == null) {
			// The system notification service is looked up once and reused by every later post and
			// cancel.
			mNotificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// DownloadNotification.id serves as the NotificationManager id, which is how progress
		// notifications replace each other and can be cancelled.
		mNotificationMgr.notify(notification.id, notification);
	}

	/**
	 * 取消通知操作
	 * 
	 * @param notificationId
	 */
	private void cancelDownloadNotification(int notificationId) {
		if (mNotificationMgr != null) {
			mNotificationMgr.cancel(notificationId);
		}
	}

	/**
	 * 下载任务Task AsyncTask<InputParams,Progress,Result>
	 */
	private class JnDownloadTask extends GuideDownloadSingleAsyncTask<Object, Object, Object[]> {
		/**
		 * Message codes sent as the first publishProgress value and dispatched by onProgressUpdate
		 * on the callback thread.
		 */
		private final int			MSG_WHAT_DOWNLOAD_START				= 1;
		private final int			MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE	= 2;
		private final int			MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE	= 3;
		private final int			MSG_WHAT_DOWNLOAD_PROGRESS_100		= 4;

		/**
		 * Result codes stored in result[0] and in mState; codes 3 to 6 come from
		 * getException2ErrorState and reach listeners through onError.
		 */
		private final int			STATE_SUCCESS					= 0;
		private final int			STATE_RELEASED					= 1;
		private final int			STATE_CANCELLED					= 2;
		private final int			STATE_ERROR_NETWORK				= 3;
		private final int			STATE_ERROR_TIMEOUT				= 4;
		private final int			STATE_ERROR_SERVER				= 5;
		private final int			STATE_ERROR_OTHER				= 6;

		/**
		 * Throttle timestamps for progress callbacks; lastMillis starts at 0, so the first update
		 * always passes the 500 ms check.
		 */
		private long				currentMillis;
		private long				lastMillis;

		private JnDownloadTask() {
			mLisns = new LinkedList<JnDownloadListener>();
		}

		private JnDownloadInfo	mJnDownloadInfo;
		private long			mFileLength;
		private long			mCurrentLength;
		private int				mCurrentProgress;
		/**
		 * Last percentage sent to listeners; callbckProgressUpdate compares against it so an
		 * unchanged value is not sent twice.
		 */
		private int				mCallbackedProgress;
		/** 0:success, 1:jn has release, 2:download cancelled */
		private int				mState							= STATE_SUCCESS;

		/**
		 * The three calls are volatile because the worker assigns them while cancel or release,
		 * called from another thread, reads them in abortHttpPost.
		 */
		private volatile Call	mFileCheckHttpGet;
		private volatile Call	mFileDownloadHttpGet;
		private volatile Call	mJnDownRecordHttpGet;

		public int size() {
			return mLisns.size();
		}

		private List<JnDownloadListener>	mLisns;

		/**
		 * Seeds the task with the stored length, offset and percentage; the argument order passed
		 * to super.execute must match the casts in doInBackground: id, url, file length, current
		 * length, progress, nameEn.
		 */
		public void execute(JnDownloadInfo jnDownloadInfo, JnDownloadListener lisn) {
			mJnDownloadInfo = jnDownloadInfo;
			mFileLength = mJnDownloadInfo.getDownloadFileLength();
			mCurrentLength = mJnDownloadInfo.getLocalFileDownloadLength();
			mCurrentProgress = mJnDownloadInfo.getProgress();
			mCallbackedProgress = mCurrentProgress;
			if (lisn != null) {
				mLisns.add(lisn);
			}
			super.execute(mJnDownloadInfo.getJnId(), mJnDownloadInfo.getDownloadFileUrlByServerUpdateTime(),
					mFileLength, mCurrentLength, mCurrentProgress, mJnDownloadInfo.getNameEn());
		}

		public void addDownloadListener(JnDownloadListener lisn) {
			// Null and duplicate listeners are ignored; a newly added one gets onPre at once with
			// the current progress and wait flag.
			if (lisn == null || mLisns.contains(lisn) || !mLisns.add(lisn)) return;
			lisn.onPre(mJnDownloadInfo, mCurrentProgress, mJnDownloadInfo.isDownloadingWait());
		}

		public boolean removeDownloadListener(JnDownloadListener lisn) {
			if (lisn == null) return false;

			return mLisns.remove(lisn);
		}

		public void cancel() {
			if (isCancelled()) return;

			// The state is set before the cancel call so onCancelled and the temp file cleanup can
			// tell a user cancel from a release. The isCancelled check makes repeat calls do
			// nothing. The task is cancelled before the calls are aborted, so a call made after
			// that is cancelled by the worker.
			mState = STATE_CANCELLED;
			super.cancel(false);
			abortHttpPost();
		}

		/**
		 * Same sequence as cancel but with STATE_RELEASED, so onCancelled does nothing and the
		 * finally block in downloadFile keeps the temp file.
		 */
		public void release() {
			if (isCancelled()) return;

			mState = STATE_RELEASED;
			super.cancel(false);
			abortHttpPost();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the callback thread before doInBackground, so the task is in the map and the
			// cache before any worker message arrives.
			onDownloadTaskPre(this, mJnDownloadInfo, mCurrentProgress);
			callbackOnPre();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Messages that arrive after the task has finished or the downloader has been released
			// are dropped.
			if (isFinished() || GuideJnDownloader.this.isReleased()) return;
			int what = (Integer) values[0];
			switch (what) {
				case MSG_WHAT_DOWNLOAD_START:
					handleDownloadStart();
					break;
				case MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE:
					// For this code values holds the new file length, the checked offset and the
					// checked percentage, in that order.
					handleDownloadFileCheckUpdate((Long) values[1], (Long) values[2], (Integer) values[3]);
					break;
				case MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE:
					handleDownloadProgressUpdate((Long) values[1], (Integer) values[2]);
					break;
				case MSG_WHAT_DOWNLOAD_PROGRESS_100:
					handleDownloadProgress100((Long) values[1], (Integer) values[2]);
					break;
			}
		}

		private void handleDownloadStart() {
			onDownloadTaskStart(mJnDownloadInfo, mCurrentProgress);
			callbackOnStart();
		}

		/**
		 * 处理文件信息更新完成，开始下载
		 * 
		 * @param newFileLength
		 * @param newCurrentLength
		 * @param currentProgress
		 */
		private void handleDownloadFileCheckUpdate(long newFileLength, long newCurrentLength, int currentProgress) {
			// Nothing changes when both values match what the task already holds, so listeners get
			// no redundant update.
			if (mFileLength == newFileLength && mCurrentLength == newCurrentLength) {
				return;
			} else {
				mFileLength = newFileLength;
				mCurrentLength = newCurrentLength;
				mCurrentProgress = currentProgress;
				mCallbackedProgress = mCurrentProgress;

				onDownloadTaskFileCheckUpdate(mJnDownloadInfo, mFileLength, mCurrentLength, mCallbackedProgress);
				callbackOnProgressUpdate();
			}
		}

		/**
		 * 处理下载进度更新，回调间隔至少500毫秒
		 * 
		 * @param newCurrentLength
		 * @param currentProgress
		 */
		private void handleDownloadProgressUpdate(long newCurrentLength, int currentProgress) {
			// The newest length and percentage are stored on each message, but listeners are
			// called at most every 500 ms; with messages at t, t+300 and t+600, the first and
			// third pass and the second is only stored.
			mCurrentLength = newCurrentLength;
			mCurrentProgress = currentProgress;

			currentMillis = System.currentTimeMillis();
			if ((currentMillis - lastMillis) < 500) {
				return;
			}
			callbckProgressUpdate();
			lastMillis = currentMillis;
		}

		/**
		 * 处理100时处理
		 * 
		 * @param newCurrentLength
		 * @param currentProgress
		 */
		private void handleDownloadProgress100(long newCurrentLength, int currentProgress) {
			// The final message skips the time throttle so that the last percentage is not lost
			// inside a 500 ms window.
			mCurrentLength = newCurrentLength;
			mCurrentProgress = currentProgress;
			callbckProgressUpdate();
		}

		private void callbckProgressUpdate() {
			// Only a changed percentage reaches the outer callback and the listeners.
			if (mCallbackedProgress != mCurrentProgress) {
				mCallbackedProgress = mCurrentProgress;

				onDownloadTaskProgressUpdate(mJnDownloadInfo, mCurrentLength, mCallbackedProgress);
				callbackOnProgressUpdate();
			}
		}

		@Override
		protected Object[] doInBackground(Object... params) {
			// Published before any network work so that onDownloadTaskStart clears the waiting
			// flag and posts the start notification.
			publishProgress(MSG_WHAT_DOWNLOAD_START);
			return downloadFile((Integer) params[0], (String) params[1], (Long) params[2], (Long) params[3],
					(Integer) params[4], (String) params[5]);
		}

		@Override
		protected void onCancelled() {
			// After a release nothing is updated; for a user cancel the stores are cleaned, the
			// listeners are told, and then the list is emptied.
			if (GuideJnDownloader.this.isReleased()) return;

			if (mState == STATE_CANCELLED) {
				onDownloadTaskCancelled(mJnDownloadInfo);
				callbackOnCancelled();
				mLisns.clear();
			}
		}

		@Override
		protected void onPostExecute(Object[] result) {
			if (GuideJnDownloader.this.isReleased()) return;

			// result[0] always holds a state code, and result[1] holds the temp file only on the
			// success paths.
			mState = (Integer) result[0];
			if (mState == STATE_SUCCESS) {
				onDownloadTaskCompleted(mJnDownloadInfo, (File) result[1]);
				callbackOnCompleted();
			} else {
				onDownloadTaskError(mJnDownloadInfo);
				callbackOnError(mState);

			}
			// Listeners are dropped once the task has ended, since the task is no longer reachable
			// from the running map.
			mLisns.clear();
		}

		private Object[] downloadFile(int jnId, String downloadJnFileUrl, long fileLength, long currentLength,
				int currentProgress, String jnNameEn) {
			Object[] result = new Object[2];
			File downloadFile = null;
			RandomAccessFile localRandomFile = null;
			HttpTaskClient client = null;
			try {
				// Every request in this task uses this client, with 20 second connect and read
				// timeouts.
				OkHttpClient client1 = new OkHttpClient.Builder()
						.connectTimeout(20, TimeUnit.SECONDS)
						.readTimeout(20, TimeUnit.SECONDS)
				.build();

				// This client is shut down in the finally block.
				client = HttpTaskClient.newThreadSafeHttpClient(20000);

				// A malformed URL makes URI.create throw IllegalArgumentException, which maps to
				// STATE_ERROR_OTHER.
				URI downloadFileUri = URI.create(downloadJnFileUrl);
				// 加载下载的文件
				long downloadFileLength = getDownloadFileLength(client1, downloadFileUri);
				// Catches a cancel that happened during the length request, before any file is
				// opened.
				if (isCancelled()) {
					result[0] = STATE_CANCELLED;
					return result;
				}
				if (!mJnDownloadDir.exists()) {
					mJnDownloadDir.mkdirs();
				}
				mJnDownloadRecorder.checkRecordFileDir();
				downloadFile = new File(mJnDownloadDir, jnNameEn + mJnTempFileExtand);
				// Mode "rwd" writes each change to the file content synchronously to storage, so
				// bytes already written survive a crash for a later resume.
				localRandomFile = new RandomAccessFile(downloadFile, "rwd");
				// A zero length is reported as success with the temp file as it stands, and no
				// download request is made.
				if (downloadFileLength == 0) {
					result[0] = STATE_SUCCESS;
					result[1] = downloadFile;
					return result;
				}
				// 检查下载文件处理返回下载长度
				Object[] fileInfos = checkTempFile(localRandomFile, downloadFileLength, currentLength, currentProgress);
				long checkedLength = (Long) fileInfos[0];
				int checkedProgress = (Integer) fileInfos[1];
				// A complete file needs no request, e.g. a stored offset of 5000 for a 5000-byte
				// remote file that matches the local size.
				if (checkedLength == downloadFileLength) {
					result[0] = STATE_SUCCESS;
					result[1] = downloadFile;
					return result;
				}

				// The stored length and offset are published only when they changed, which
				// handleDownloadFileCheckUpdate turns into one listener update.
				if (downloadFileLength != fileLength || currentLength != checkedLength) {
					publishProgress(MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE, downloadFileLength, checkedLength,
							checkedProgress);
				}

				if (LogMgr.isDebug()) {
					LogMgr.d(GuideJnDownloader.class.getSimpleName(), " downloading url = " + downloadFileUri);
				}
				downloading(client1, downloadFileUri, localRandomFile, jnId, downloadFileLength, checkedLength,
						checkedProgress);

				// 下载记录
				downloadRecord(client1, jnId);
				result[0] = STATE_SUCCESS;
				result[1] = downloadFile;
				return result;
			} catch (Exception e) {
				// Any failure, including a cancelled call throwing, is turned into an error code;
				// a user cancel still ends in onCancelled rather than onPostExecute.
				result[0] = getException2ErrorState(e);
				return result;
			} finally {
				// The temp file is deleted only for a user cancel; after a release or an error the
				// partial file is kept, so checkTempFile can resume from it.
				IOUtil.closeRandomAccessFile(localRandomFile);
				if (client != null) {
					client.shutdown();
				}
				if (mState == STATE_CANCELLED) {
					IOUtil.deleteFile(downloadFile);
				}
			}
		}

		/**
		 * 下载记录
		 *
		 * @param client
		 * @param jnId
		 */
		private void downloadRecord(OkHttpClient client, int jnId) {
			try {
				// The request URL is the record endpoint plus the default parameters and guide_id,
				// encoded through ParamsUtil.
				String urlRount = HttpApi.URL_JN_DOWN_RECORD;
				Map<String, String> mReportParams = GuideHtpUtil.getDefaultParams();
				mReportParams.put("guide_id", String.valueOf(jnId));
				String url = urlRount + "?" + ParamsUtil.createUrl(mReportParams);

				Request.Builder mJnDownRecordHttpGet1 = new Request.Builder().url(url);
				mJnDownRecordHttpGet1.get();
				mJnDownRecordHttpGet = client.newCall(mJnDownRecordHttpGet1.build());
				// A cancel that lands between creating and executing the call aborts it here, so
				// execute fails instead of sending.
				if (isCancelled()) abortHttpPost();
				mJnDownRecordHttpGet.execute().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private long getDownloadFileLength(OkHttpClient client, URI downloadFileUri) throws IOException {
			// The file size is taken from the Content-Length header of this GET, and the response
			// is closed without reading its body.
			Request.Builder builder = new Request.Builder().url(downloadFileUri.toURL());
			builder.get();

			mFileDownloadHttpGet = client.newCall(builder.build());
			if (isCancelled()) abortHttpPost();
			Response response = mFileDownloadHttpGet.execute();

			String div = response.header("Content-Length");
			response.close();
			if (div == null) {
				throw new IOException("Content-Length missing");
			}
			long mDownloadFileLength = MathUtil.parseLong(div, 0);

			return mDownloadFileLength;

		}

		/**
		 * 检查临时文件
		 * 
		 * @param localRandomFile
		 * @param fileLength
		 * @param currentLength
		 * @param currentProgress
		 * @return
		 * @throws IOException
		 */
		private Object[] checkTempFile(RandomAccessFile localRandomFile, long fileLength, long currentLength,
				int currentProgress) throws IOException {
			// Chooses the resume offset in three cases: an empty file is pre-sized and starts at
			// 0, keeping the stored percentage only when the stored offset is 0; a size that
			// differs from the remote length is resized and restarts at 0 with percentage 0; a
			// matching size trusts the stored offset, e.g. 4000 of 10000 at 40 percent resumes at
			// byte 4000 with 40.
			long localFileLength = localRandomFile.length();
			long resultCurrentLength = 0;
			int resultProgress = 0;
			Object[] result = new Object[2];
			if (localFileLength == 0) {
				// Pre-sizing means the local length matches the remote length after the first run
				// even when only part is written, so the stored offset is what marks how much of
				// the file is valid.
				localRandomFile.setLength(fileLength);
				localRandomFile.seek(resultCurrentLength);
				if (currentLength == 0) {
					resultProgress = currentProgress;
				}
			} else if (localFileLength != fileLength) {
				localRandomFile.setLength(fileLength);
				resultCurrentLength = 0;
				localRandomFile.seek(resultCurrentLength);
			} else {
				resultCurrentLength = currentLength;
				resultProgress = currentProgress;
				localRandomFile.seek(resultCurrentLength);
			}

			result[0] = resultCurrentLength;
			result[1] = resultProgress;
			return result;
		}

		/**
		 * 下载实现
		 * 
		 * @param client
		 * @param downloadFileUri
		 * @param localRandomFile
		 * @param jnId
		 * @param downloadFileLength
		 * @param currentLength
		 * @param currentProgress
		 * @throws Exception
		 */
		private void downloading(OkHttpClient client, URI downloadFileUri, RandomAccessFile localRandomFile, int jnId,
				long downloadFileLength, long currentLength, int currentProgress) throws Exception {
			InputStream netInputStream = null;
			long newCurrentLength = currentLength;
			Request.Builder builder = new Request.Builder().url(downloadFileUri.toURL());
			builder.get();
			// Resuming asks for the remainder, e.g. an offset of 4000 with length 10000 sends
			// "bytes=4000-10000"; a fresh download sends no Range header.
			if (newCurrentLength > 0) {
				builder.addHeader("Range", "bytes=" + newCurrentLength + "-" + downloadFileLength);
			}


			mFileDownloadHttpGet = client.newCall(builder.build());
			if (isCancelled()) abortHttpPost();
			try {
				long newProgress = 0;
				long oldProgress = currentProgress;
				Response response = mFileDownloadHttpGet.execute();
				if (!response.isSuccessful()) {
					response.close();
					throw new IOException("HTTP " + response.code());
				}
				ResponseBody body = response.body();
				// A server that answers 200 instead of 206 sends the whole file, so writing
				// restarts at offset 0.
				if (newCurrentLength > 0 && response.code() != 206) {
					newCurrentLength = 0;
					localRandomFile.seek(0);
				}
				netInputStream = body.byteStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = netInputStream.read(buffer)) != -1) {
					localRandomFile.write(buffer, 0, len);
					newCurrentLength += len;

					// The percentage is truncated, e.g. 4599 of 10000 bytes gives 45; the database
					// write and the message happen only when the whole percent changes, so there
					// are at most about 100 of each per download.
					newProgress = (int) (newCurrentLength * 1.0 / downloadFileLength * 100);
					if (newProgress != oldProgress) {
						oldProgress = newProgress;
						mJnDownloadInfoDao.syncUpdateJnDownloadInfoProgressByJnId(jnId, newCurrentLength);
						publishProgress(MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE, newCurrentLength, (int) newProgress);
					}
				}
				// The final message carries the last percentage reached and passes the time
				// throttle in handleDownloadProgress100.
				publishProgress(MSG_WHAT_DOWNLOAD_PROGRESS_100, newCurrentLength, (int) oldProgress);
				body.close();

			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown so that downloadFile converts the exception into a state code.
				throw e;
			} finally {
				IOUtil.closeInStream(netInputStream);
			}
		}

		/**
		 * 获取异常的错误状态
		 * 
		 * @param e
		 * @return
		 */
		private int getException2ErrorState(Exception e) {
			e.printStackTrace();
			// UnknownHostException counts as a network error, SocketTimeoutException as a timeout,
			// ServerErrorException as a server error, and everything else as other.
			if (e instanceof UnknownHostException) {
				return STATE_ERROR_NETWORK;
			} else if (e instanceof SocketTimeoutException) {
				return STATE_ERROR_TIMEOUT;
			} else if (e instanceof ServerErrorException) {
				return STATE_ERROR_SERVER;
			} else {
				return STATE_ERROR_OTHER;
			}
		}

		/**
		 * Each held call is cancelled in its own try block, so a failure on one does not stop the
		 * others, and calls that are already cancelled are skipped.
		 */
		private void abortHttpPost() {
			try {
				if (mFileCheckHttpGet != null && !mFileCheckHttpGet.isCanceled()) {
					mFileCheckHttpGet.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (mFileDownloadHttpGet != null && !mFileDownloadHttpGet.isCanceled()) {
					mFileDownloadHttpGet.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (mJnDownRecordHttpGet != null && !mJnDownRecordHttpGet.isCanceled()) {
					mJnDownRecordHttpGet.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void callbackOnPre() {
			// Each fan-out loops over mLisns on the callback thread, in the order the listeners
			// were added.
			for (int i = 0; i < mLisns.size(); i++) {
				mLisns.get(i).onPre(mJnDownloadInfo, mCurrentProgress, mJnDownloadInfo.isDownloadingWait());
			}
		}

		private void callbackOnStart() {
			for (int i = 0; i < mLisns.size(); i++) {
				mLisns.get(i).onStart(mJnDownloadInfo, mCurrentProgress);
			}
		}

		private void callbackOnProgressUpdate() {
			for (int i = 0; i < mLisns.size(); i++) {
				mLisns.get(i).onProgressUpdate(mJnDownloadInfo, mCurrentProgress);
			}
		}

		private void callbackOnCancelled() {
			for (int i = 0; i < mLisns.size(); i++) {
				mLisns.get(i).onCancelled(mJnDownloadInfo);
			}
		}

		private void callbackOnCompleted() {
			for (int i = 0; i < mLisns.size(); i++) {
				mLisns.get(i).onCompleted(mJnDownloadInfo);
			}
		}

		private void callbackOnError(int state) {
			for (int i = 0; i < mLisns.size(); i++) {
				mLisns.get(i).onError(mJnDownloadInfo, state);
			}
		}

	}

	/**
	 * 锦囊下载Notification
	 */
	public static class DownloadNotification extends Notification {
		/**
		 * Set by the listener implementation and used as the id for NotificationManager notify and
		 * cancel.
		 */
		public int	id;
	}

	/**
	 * 通知Notification Listener
	 */
	public interface DownloadNotificationListener {
		/**
		 * 锦囊开始下载时回调
		 * 
		 * @param jnId
		 * @param nameCn
		 * @param currentProgress
		 * @return
		 */
		public DownloadNotification onSendDownloadStartNotification(int jnId, String nameCn, int currentProgress);

		/**
		 * 锦囊下载进度更新时回调
		 * 
		 * @param jnId
		 * @param nameCn
		 * @param currentProgress
		 * @return
		 */
		public DownloadNotification onSendDownloadProgressUpdateNotification(int jnId, String nameCn,
				int currentProgress);

		/**
		 * 锦囊下载完成回调
		 * 
		 * @param jnId
		 * @param nameCn
		 * @return
		 */
		public DownloadNotification onSendDownloadCompletedNotification(int jnId, String nameCn);

		/**
		 * 取消通知回调
		 * 
		 * @return
		 */
		public int onCancelDownloadProgressUpdateNotification();
	}

	/**
	 * 锦囊下载回调监听
	 */
	public interface JnDownloadListener {
		/**
		 * 回调：下载任务前置
		 * 
		 * @param jnDownloadInfo
		 * @param currentProgress
		 * @param downloadingWait
		 */
		public void onPre(JnDownloadInfo jnDownloadInfo, int currentProgress, boolean downloadingWait);

		/**
		 * 回调：下载任务开始
		 * 
		 * @param jnDownloadInfo
		 * @param currentProgress
		 */
		public void onStart(JnDownloadInfo jnDownloadInfo, int currentProgress);

		/**
		 * 回调：下载进度更新
		 * 
		 * @param jnDownloadInfo
		 * @param currentProgress
		 */
		public void onProgressUpdate(JnDownloadInfo jnDownloadInfo, int currentProgress);

		/**
		 * 回调：下载取消
		 * 
		 * @param jnDownloadInfo
		 */
		public void onCancelled(JnDownloadInfo jnDownloadInfo);

		/**
		 * 回调：下载成功
		 * 
		 * @param jnDownloadInfo
		 */
		public void onCompleted(JnDownloadInfo jnDownloadInfo);

		/**
		 * 回调：下载失败
		 * 
		 * @param jnDownloadInfo
		 * @param state
		 */
		public void onError(JnDownloadInfo jnDownloadInfo, int state);
	}

}
