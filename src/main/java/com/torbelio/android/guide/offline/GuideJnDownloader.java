/*
 * Downloads guide packages, keyed by an integer id, into a directory with resume support, and
 * keeps an in-memory cache, a database and a record directory in step with each download's state.
 * startDownload creates a JnDownloadTask. The task's pre-execute hook registers it in
 * mJnDownloadingMap and the cache. Its background work reads the size with a HEAD request and
 * streams the body into a preallocated temp file, while progress messages flow back through
 * publishProgress to the outer onDownloadTask* methods and to each registered JnDownloadListener.
 * On success the temp file is renamed and the records are updated; a user cancel restores or
 * deletes the records; release stops tasks silently and closes the database. Notifications come
 * from an optional DownloadNotificationListener and broadcasts announce start, completion and
 * cancellation.
 */
package com.torbelio.android.guide.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixletro.http.qyer.QyerReqFactory;
import com.rentalor.http.ApiBaseUrl;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.MathUtil;
import com.ixletro.utils.ParamsUtil;
import com.torbelio.android.guide.launcher.DeviceRegisterService;
import com.torbelio.android.guide.util.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Collection;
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
 * <li>1.文件只能一个一个下
 */
public class GuideJnDownloader {

    /**
     * Callbacks that a task fans out to every registered listener from its pre-execute, progress,
     * cancel and post-execute hooks; progress is an integer percent.
     */
    public interface JnDownloadListener {
        /**
         * isNeedWait carries the info's downloading-wait flag, which onDownloadTaskPre sets when
         * another task is already in mJnDownloadingMap; a listener added later through
         * addDownloadListener also gets this call at once.
         */
        void onPre(JnDownloadInfo downloadInfo, int progress, boolean isNeedWait);

        void onStart(JnDownloadInfo downloadInfo, int progress);

        void onProgressUpdate(JnDownloadInfo downloadInfo, int progress);

        void onCancelled(JnDownloadInfo downloadInfo);

        void onCompleted(JnDownloadInfo downloadInfo);

        /**
         * errorType is the task's state code from downloadFile, for example 3 for an unknown host
         * or 4 for a socket timeout.
         */
        void onError(JnDownloadInfo downloadInfo, int errorType);
    }

    /**
     * Inner, non-static task, so it can call the outer onDownloadTask* methods and use the shared
     * directory, recorder and DAO. The fields below mirror the info's lengths and percent on the
     * hook side, while the background work keeps its own copies passed in as params.
     */
    private class JnDownloadTask extends GuideDownloadSingleAsyncTask<Object, Object, Object[]> {
        //=====Params=====
        private JnDownloadInfo mJnDownloadInfo;
        /**
         * mCallbackedProgress is the percent last delivered to listeners; callbckProgressUpdate
         * compares against it to skip repeat callbacks.
         */
        private long mFileLength;
        private long mCurrentLength;
        private int mCurrentProgress;
        private int mCallbackedProgress;
        //=====MsgWhat=====
        private final int MSG_WHAT_DOWNLOAD_START = 1;
        /**
         * Each publishProgress call puts one of these codes first, and onProgressUpdate switches
         * on it.
         */
        private final int MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE = 2;
        private final int MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE = 3;
        private final int MSG_WHAT_DOWNLOAD_PROGRESS_100 = 4;
        //=====HttpTask=====
        private volatile Call mFileCheckHttpGet;
        /**
         * Calls are stored so abortHttpPost, run from cancel or release on another thread, can
         * cancel whichever one is in flight; volatile makes the latest assignment visible there.
         */
        private volatile Call mFileDownloadHttpGet;
        private volatile Call mJnDownRecordHttpGet;

        //=====Result=====
        private final int STATE_SUCCESS = 0;
        /**
         * Outcome codes; result[0] of downloadFile holds one of them and onPostExecute passes any
         * non-success code to onError unchanged.
         */
        private final int STATE_RELEASED = 1;
        private final int STATE_CANCELLED = 2;
        private final int STATE_ERROR_NETWORK = 3;
        private final int STATE_ERROR_TIMEOUT = 4;
        private final int STATE_ERROR_SERVER = 5;
        private final int STATE_ERROR_OTHER = 6;
        /**
         * Starts as success and is overwritten by cancel, release or the background result; the
         * worker's cleanup reads it to decide whether the temp file is deleted.
         */
        private int mState = STATE_SUCCESS;
        //=====Listener=====
        private List<JnDownloadListener> mLisns;

        private JnDownloadTask() {
            // Cleared after each terminal callback so a finished task holds no listeners.
            mLisns = new LinkedList<>();
        }

        public int size() {
            return mLisns.size();
        }

        /**
         * The listener is added before the superclass execute so that callbackOnPre in
         * onPreExecute already reaches it.
         */
        public void execute(JnDownloadInfo jnDownloadInfo, JnDownloadListener downloadListener) {
            mJnDownloadInfo = jnDownloadInfo;

            mFileLength = jnDownloadInfo.getDownloadFileLength();
            mCurrentLength = jnDownloadInfo.getLocalFileDownloadLength();
            mCallbackedProgress = mCurrentProgress = mJnDownloadInfo.getProgress();

            if (downloadListener != null) {
                mLisns.add(downloadListener);
            }

            // The six params must keep this order and these boxed types (Integer, String, Long,
            // Long, Integer, String) because doInBackground casts them by position; the English
            // name becomes the temp file's base name.
            execute(jnDownloadInfo.getJnId(), jnDownloadInfo.getDownloadFileUrlByServerUpdateTime(),
                    mFileLength, mCurrentLength, mCurrentProgress, jnDownloadInfo.getNameEn());
        }

        public void addDownloadListener(JnDownloadListener downloadListener) {
            // Null and already registered listeners are ignored, so each listener gets every
            // callback once.
            if (downloadListener == null) {
                return;
            }

            if (mLisns.contains(downloadListener)) {
                return;
            }

            // A listener added mid-download gets onPre right away with the current percent and
            // wait flag so it can show the present state. This needs mJnDownloadInfo set by
            // execute, which holds for any task found in mJnDownloadingMap.
            if (mLisns.add(downloadListener)) {
                downloadListener.onPre(mJnDownloadInfo, mCurrentProgress, mJnDownloadInfo.isDownloadingWait());
            }
        }

        public boolean removeDownloadListener(JnDownloadListener downloadListener) {
            if (downloadListener == null) {
                return false;
            }

            return mLisns.remove(downloadListener);
        }

        public void cancel() {
            if (isCancelled()) {
                return;
            }
            // mState must be set before the calls are aborted, so that downloadFile's finally
            // block and onCancelled can tell a user cancel from a release. The task is cancelled
            // before the calls are aborted, so a call made after that is cancelled by the worker.
            mState = STATE_CANCELLED;
            super.cancel(false);
            abortHttpPost();
        }

        public void release() {
            if (isCancelled()) {
                return;
            }
            // Unlike cancel, this leaves mState as STATE_RELEASED: onCancelled fires no callbacks
            // and the worker's cleanup keeps the temp file, so a later start can resume from it.
            mState = STATE_RELEASED;
            super.cancel(false);
            abortHttpPost();
        }

        @Override
        protected void onPreExecute() {
            // The task is registered and the info marked as downloading before any listener hears
            // onPre, so listeners see the updated wait flag.
            onDownloadTaskPre(this, mJnDownloadInfo, mCurrentProgress);
            callbackOnPre();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Messages that arrive after the task finished or after release are dropped.
            if (isFinished()) {
                return;
            }
            if (isReleased()) {
                return;
            }

            // Payload layout after the code: START has none; FILE_CHECK_UPDATE is fileLength
            // (Long), currentLength (Long), percent (Integer); both progress messages are
            // currentLength (Long), percent (Integer).
            int what = (Integer) values[0];
            switch (what) {
                case MSG_WHAT_DOWNLOAD_START:
                    handleDownloadStart();

                    break;
                case MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE:
                    long fileLength = (Long) values[1];
                    long currentLength = (Long) values[2];
                    int progress = (Integer) values[3];
                    handleDownloadFileCheckUpdate(fileLength, currentLength, progress);

                    break;
                case MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE:
                    long currentLength1 = (Long) values[1];
                    int progress1 = (Integer) values[2];
                    handleDownloadProgressUpdate(currentLength1, progress1);

                    break;
                case MSG_WHAT_DOWNLOAD_PROGRESS_100:
                    long currentLength2 = (Long) values[1];
                    int progress2 = (Integer) values[2];
                    handleDownloadProgress100(currentLength2, progress2);

                    break;
            }
        }

        //=============回调上面=============

        private void handleDownloadStart() {
            onDownloadTaskStart(mJnDownloadInfo, mCurrentProgress);
            callbackOnStart();
        }

        private void handleDownloadFileCheckUpdate(long fileLength, long currentLength, int progress) {
            // Skips the callbacks when both lengths equal what the task already holds.
            if (mFileLength == fileLength && mCurrentLength == currentLength) {
                return;
            }

            mFileLength = fileLength;
            mCurrentLength = currentLength;
            mCurrentProgress = progress;
            // The delivered percent is set straight to the new value, so after a reset to 0 the
            // next progress message is compared against 0, not the old percent.
            mCallbackedProgress = mCurrentProgress;

            onDownloadTaskFileCheckUpdate(mJnDownloadInfo, mFileLength, mCurrentLength, mCallbackedProgress);
            callbackOnProgressUpdate();
        }

        /**
         * Throttle timestamps; lastMillis starts at 0, so the first progress message always
         * passes.
         */
        long lastMillis;
        long currentMillis;

        private void handleDownloadProgressUpdate(long currentLength, int progress) {
            mCurrentLength = currentLength;
            mCurrentProgress = progress;

            currentMillis = System.currentTimeMillis();
            // Listener callbacks are limited to one per 500 ms, but the length and percent are
            // still stored. Example: 10% delivered at 1000 ms, 11% at 1200 ms dropped, 12% at 1600
            // ms delivered since 600 ms passed.
            if (currentMillis - lastMillis < 500) {
                return;
            }

            callbckProgressUpdate();

            lastMillis = currentMillis;
        }

        private void handleDownloadProgress100(long currentLength, int progress) {
            mCurrentLength = currentLength;
            mCurrentProgress = progress;

            // The final message bypasses the throttle so the last percent reaches listeners even
            // if earlier values were dropped.
            callbckProgressUpdate();
        }

        private void callbckProgressUpdate() {
            // Fires only on a real change of percent, so the final message does not repeat a value
            // already delivered.
            if (mCallbackedProgress != mCurrentProgress) {
                mCallbackedProgress = mCurrentProgress;

                onDownloadTaskProgressUpdate(mJnDownloadInfo, mCurrentLength, mCallbackedProgress);
                callbackOnProgressUpdate();
            }
        }

        /**
         * @param params jnId, fileUrl, fileLength, currentLength, progress, fileName
         */
        @Override
        protected Object[] doInBackground(Object... params) {
            // Published before any network work so onDownloadTaskStart clears the wait flag and
            // posts the start notification.
            publishProgress(MSG_WHAT_DOWNLOAD_START);

            return downloadFile((Integer) params[0], (String) params[1],
                    (Long) params[2], (Long) params[3], (Integer) params[4], (String) params[5]);
        }

        @Override
        protected void onCancelled() {
            if (isReleased()) {
                return;
            }

            // Only a user cancel reaches the outer cancel handling and the listeners; a release
            // stays silent.
            if (mState == STATE_CANCELLED) {
                onDownloadTaskCancelled(mJnDownloadInfo);
                callbackOnCancelled();

                mLisns.clear();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (isReleased()) {
                return;
            }

            // downloadFile sets result[0] on every path; result[1] is the temp file only on
            // success.
            mState = (Integer) result[0];
            if (mState == STATE_SUCCESS) {
                onDownloadTaskCompleted(mJnDownloadInfo, (File) result[1]);
                callbackOnCompleted();

            } else {
                onDownloadTaskError(mJnDownloadInfo);
                // Example: a SocketTimeoutException in the worker arrives here as state 4.
                callbackOnError(mState);

            }

            mLisns.clear();
        }

        /**
         * Runs on the worker and returns a two-slot array of state code and temp file instead of
         * throwing; every exception becomes an error code in the catch, and the cleanup closes the
         * file on all paths.
         */
        private Object[] downloadFile(int jnId, String fileUrl, long fileLength, long currentLength, int fileProgress, String fileName) {

            Object[] resultObjs = new Object[2];
            RandomAccessFile tempRaf = null;
            File tempFile = null;

            try {
                //timeout
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
                // URI.create throws IllegalArgumentException for a malformed URL, which the catch
                // turns into STATE_ERROR_OTHER.
                URI uri = URI.create(fileUrl);

                //获取服务器上文件大小
                long serverfileSzie = getDownloadFileLength(httpClient, uri);

                // Checked after the HEAD request so a cancel during it stops before any directory
                // or file is touched.
                if (isCancelled()) {
                    resultObjs[0] = STATE_CANCELLED;
                    return resultObjs;
                }

                //创建下载目录
                if (!mJnDownloadDir.exists()) {//文件夹只是用来存放 缓存zip包
                    mJnDownloadDir.mkdirs();
                }

                //创建录制目录
                mJnDownloadRecorder.checkRecordFileDir();

                //创建缓存文件,
                tempFile = new File(mJnDownloadDir, fileName + mJnTempFileExtand);
                // "rwd" writes each content update synchronously to storage, so the bytes counted
                // in an offset saved to the DB have already been written.
                tempRaf = new RandomAccessFile(tempFile, "rwd");

                // A size of 0 ends as success with the empty temp file, which is then renamed like
                // any finished download.
                if (serverfileSzie == 0) {
                    resultObjs[0] = STATE_SUCCESS;
                    resultObjs[1] = tempFile;

                    return resultObjs;
                }

                //检查缓存文件大小
                Object[] currentNodeArray = checkTempFile(tempRaf, serverfileSzie, currentLength, fileProgress);
                // checkTempFile preallocates the file to the full server size, so the file's
                // length says nothing about completion; only the returned offset does.
                long currentLengthResult = (Long) currentNodeArray[0];
                int progressResult = (Integer) currentNodeArray[1];

                // The recorded offset already covers the whole file, e.g. 1000 of 1000 bytes, so
                // nothing is requested.
                if (currentLengthResult == serverfileSzie) {
                    resultObjs[0] = STATE_SUCCESS;
                    resultObjs[1] = tempFile;

                    return resultObjs;
                }
                // Example: the record says 900 bytes total but the server now reports 1000, so
                // checkTempFile resized and reset the file, and the hook side gets the new size
                // and zero progress before streaming starts.
                if ((serverfileSzie != fileLength) || (currentLength != currentLengthResult)) {//fileLength记录的数据不对，服务端数据变化，需重新下载
                    publishProgress(MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE, serverfileSzie, currentLengthResult, progressResult);
                }

                if (LogMgr.isDebug()) {
                    LogMgr.d(GuideJnDownloader.class.getSimpleName(), " downloading url = " + uri);
                }

                //开始下载缓存文件
                downloading(httpClient, uri, tempRaf, jnId, serverfileSzie, currentLengthResult, progressResult);

                // Runs only after streaming ended without exception; its own failures are
                // swallowed so they cannot turn a finished file into an error.
                downloadRecord(httpClient, jnId);

                resultObjs[0] = STATE_SUCCESS;
                resultObjs[1] = tempFile;

            } catch (Exception e) {
                // Any exception lands here, including the one raised when cancel or release
                // cancels the active call.
                resultObjs[0] = getException2ErrorState(e);

            } finally {
                IOUtil.closeRandomAccessFile(tempRaf);

                // Only a user cancel deletes the partial file; errors and release keep it so a
                // later start can resume from the recorded offset.
                if (mState == STATE_CANCELLED) {//用户取消，删掉temp文件
                    IOUtil.deleteFile(tempFile);
                }
            }

            return resultObjs;
        }

        /**
         * Reports a download to the guide API with the default request params, the guide id and,
         * when known, the device id; the response is closed unread.
         */
        private void downloadRecord(OkHttpClient httpClient, int jnId) {
            try {
                Map<String, String> params = QyerReqFactory.getDefaultParams();
                params.put("guide_id", String.valueOf(jnId));
                if (DeviceRegisterService.getDeviceId() != null) {
                    params.put("track_deviceid", DeviceRegisterService.getDeviceId());
                }
                String url = ApiBaseUrl.apply("https://guideapi.example/guide/down_record?" + ParamsUtil.createUrl(params));
                mJnDownRecordHttpGet = httpClient.newCall(new Request.Builder().url(url).get().build());
                // Same late-cancel guard as in getDownloadFileLength, for a cancel that ran before
                // this call existed.
                if (isCancelled()) {
                    abortHttpPost();
                }
                mJnDownRecordHttpGet.execute().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private long getDownloadFileLength(OkHttpClient httpClient, URI uri) throws IOException {
            // The HEAD call shares the download field so a cancel during the size check aborts it
            // too.
            mFileDownloadHttpGet = httpClient.newCall(new Request.Builder().url(uri.toURL()).head().build());
            if (isCancelled()) {
                abortHttpPost();
            }
            Response downResponse = mFileDownloadHttpGet.execute();
            // 0 is passed to MathUtil as the fallback value for the Content-Length header.
            return MathUtil.parseLong(downResponse.header("Content-Length"), 0);
        }

        /**
         * 检测temp文件
         *
         * @return [0]:currentLength, [1]:progress,
         */
        private Object[] checkTempFile(RandomAccessFile tempRaf, long severfileSzie, long currentLength, int fileProgress) throws IOException {
            Object[] result = new Object[2];

            // Cases for a 1000-byte server file: empty temp and recorded 0 gives allocate and
            // start at 0; empty temp but recorded 400 means a stale record, restart at 0%; an
            // 800-byte temp is resized and restarts at 0; a 1000-byte temp seeks to the recorded
            // 400 and keeps its percent.
            long tempLength = tempRaf.length();

            long currentLengthResult = 0;
            int progressResultt = 0;

            if (tempLength == 0) {//临时目录为0
                // setLength preallocates the full size, so from here on the file length equals the
                // server size however much has been downloaded.
                tempRaf.setLength(severfileSzie);
                tempRaf.seek(0);

                if (currentLength != 0) {//数据不对（有下载记录但无缓存文件时可能发生）
                    currentLengthResult = 0;
                    progressResultt = 0;

                } else {
                    currentLengthResult = currentLength;
                    progressResultt = fileProgress;
                }

            } else if (tempLength != severfileSzie) {//临时文件大小不对，重新创建
                tempRaf.setLength(severfileSzie);
                tempRaf.seek(0);

                currentLengthResult = 0;
                progressResultt = 0;

            } else {
                // The only resume case: the recorded offset is trusted and writes start there.
                tempRaf.seek(currentLength);

                currentLengthResult = currentLength;
                progressResultt = fileProgress;
            }

            result[0] = currentLengthResult;
            result[1] = progressResultt;

            return result;
        }

        /**
         * Streams the response body into the temp file, saving the byte offset to the DB and
         * publishing progress each time the integer percent changes.
         */
        private void downloading(OkHttpClient httpClient, URI uri, RandomAccessFile tempRaf,
                                 int jnId, long serverfileSzie, long currentLengthResult, int progressResultt) throws Exception {
            Request.Builder builder = new Request.Builder().url(uri.toURL())
                    .get();
            // Only a resumed download asks for a byte range. Writes go to the position that
            // checkTempFile seeked to, or to the start when the server sends the whole file.
            if (currentLengthResult > 0) {
                // For a 1000-byte file resumed at 400 the header reads bytes=400-1000.
                builder.addHeader("Range", "bytes=" + currentLengthResult + "-" + serverfileSzie);
            }
            Request request = builder.build();

            mFileDownloadHttpGet = httpClient.newCall(request);
            if (isCancelled()) {
                abortHttpPost();
            }
            InputStream inputStream = null;
            try {
                Response response = mFileDownloadHttpGet.execute();
                // A non-2xx answer becomes an IOException, which downloadFile maps to
                // STATE_ERROR_OTHER.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected response code " + response.code());
                }
                // A server that ignores the range answers 200 with the whole body, so writing
                // restarts at offset 0 with progress reset; otherwise the full body would be
                // written after the old offset.
                if (currentLengthResult > 0 && response.code() != 206) {
                    tempRaf.seek(0);
                    currentLengthResult = 0;
                    progressResultt = 0;
                }
                ResponseBody body = response.body();
                inputStream = body.byteStream();

                byte[] buffer = new byte[1024];
                int toalLength = 0;
                // The loop does not check isCancelled itself; cancel and release stop it by
                // cancelling the call, which makes the read fail.
                while ((toalLength = inputStream.read(buffer)) != -1) {
                    tempRaf.write(buffer, 0, toalLength);

                    currentLengthResult += toalLength;
                    // Truncated integer percent: 1,010,000 of 2,000,000 bytes gives 50. The
                    // divisor is above 0 because downloadFile already returned for a size of 0.
                    int process = (int) ((currentLengthResult * 1d / serverfileSzie) * 100);
                    // The DB write and publish happen once per percent step, not on every
                    // 1024-byte chunk.
                    if (process != progressResultt) {
                        progressResultt = process;
                        mJnDownloadInfoDao.syncUpdateJnDownloadInfoProgressByJnId(jnId, currentLengthResult);
                        publishProgress(MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE, currentLengthResult, progressResultt);
                    }
                }

                // Sent after the loop whatever the last percent was, so the hook side catches up
                // with the final length despite the throttle.
                publishProgress(MSG_WHAT_DOWNLOAD_PROGRESS_100, currentLengthResult, progressResultt);

                body.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so downloadFile maps it to a state code.
                throw e;
            } finally {
                IOUtil.closeInStream(inputStream);
            }
        }

        /**
         * NOTE: java.net.SocketTimeoutException: Read timed out
         * NOTE: java.net.SocketTimeoutException: failed to connect to xx (port 80)
         * NOTE: java.net.UnknownHostException: Unable to resolve host xx : No address associated with hostname
         */
        private int getException2ErrorState(Exception e) {
            e.printStackTrace();
            // Unknown host maps to 3 and socket timeout to 4; every other exception, including
            // HTTP errors and cancelled calls, maps to 6.
            if (e instanceof UnknownHostException) {
                return STATE_ERROR_NETWORK;
            } else if (e instanceof SocketTimeoutException) {
                return STATE_ERROR_TIMEOUT;
            } else {
                return STATE_ERROR_OTHER;
            }
        }

        /**
         * Cancels each stored call that exists and is not yet cancelled, each in its own try so a
         * failure on one does not skip the others; running it twice does nothing more.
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

        /**
         * Fan-out helpers: each calls one interface method on every registered listener in
         * registration order, passing the task's info and current percent.
         */
        private void callbackOnPre() {
            JnDownloadListener lisn;
            for (int i = 0; i < mLisns.size(); i++) {
                lisn = mLisns.get(i);
                lisn.onPre(mJnDownloadInfo, mCurrentProgress, mJnDownloadInfo.isDownloadingWait());
            }
        }

        private void callbackOnStart() {
            JnDownloadListener lisn;
            for (int i = 0; i < mLisns.size(); i++) {
                lisn = mLisns.get(i);
                lisn.onStart(mJnDownloadInfo, mCurrentProgress);
            }
        }

        private void callbackOnProgressUpdate() {
            JnDownloadListener lisn;
            for (int i = 0; i < mLisns.size(); i++) {
                lisn = mLisns.get(i);
                lisn.onProgressUpdate(mJnDownloadInfo, mCurrentProgress);
            }
        }

        private void callbackOnCancelled() {
            JnDownloadListener lisn;
            for (int i = 0; i < mLisns.size(); i++) {
                lisn = mLisns.get(i);
                lisn.onCancelled(mJnDownloadInfo);
            }
        }

        private void callbackOnCompleted() {
            JnDownloadListener lisn;
            for (int i = 0; i < mLisns.size(); i++) {
                lisn = mLisns.get(i);
                lisn.onCompleted(mJnDownloadInfo);
            }
        }

        private void callbackOnError(int errorType) {
            JnDownloadListener lisn;
            for (int i = 0; i < mLisns.size(); i++) {
                lisn = mLisns.get(i);
                lisn.onError(mJnDownloadInfo, errorType);
            }
        }
    }

    /**
     * Shared with every task: the cache of infos, the record-directory writer, the DAO and the
     * download directory.
     */
    private JnDownloadInfoCache mJnDownloadCache;
    private GuideJnRecorder mJnDownloadRecorder;
    private GuideJnDownloadInfoDao mJnDownloadInfoDao;
    /**
     * Guide id to its running or waiting task; filled in onDownloadTaskPre and emptied by
     * completion, error, cancel, cancelAllDownloadTask and release. Cancel and listener lookups go
     * through it.
     */
    private Map<Integer, JnDownloadTask> mJnDownloadingMap;
    private File mJnDownloadDir;
    /**
     * The constructor replaces these defaults; temp files are the English name plus the temp
     * extension in mJnDownloadDir and are renamed with the completed extension when done.
     */
    private String mJnTempFileExtand = ".temp";
    private String mJnCompletedFileExtand = ".zip";
    private Context mContext;
    private boolean mReleased;

    /**
     * Sent through the application context: START on each accepted public startDownload, COMPLETED
     * after each finished download, CANCELLED after each cancel handling.
     */
    public static final String INTENT_ACTION_JN_DOWNLOAD_START = "guide.jn.intent.action.download.start";
    public static final String INTENT_ACTION_JN_DOWNLOAD_START_BATCH = "guide.jn.intent.action.download.start.batch";
    public static final String INTENT_ACTION_JN_DOWNLOAD_COMPLETED = "guide.jn.intent.action.download.completed";
    public static final String INTENT_ACTION_JN_DOWNLOAD_CANCELLED = "guide.jn.intent.action.download.cancelled";

    /**
     * Keeps the application context so the downloader does not hold a short-lived context; the
     * cache starts empty until setJnDownloadInfoCache replaces it.
     */
    protected GuideJnDownloader(Context context, File jnDownloadDir, String jnTempFileExtand, String jnCompletedFileExtand,
                                File jnDownloadInfosRecordDir, String jnDownloadInfosRecordFileName) {
        mContext = context.getApplicationContext();
        mJnDownloadInfoDao = new GuideJnDownloadInfoDao(mContext);
        mJnDownloadRecorder = new GuideJnRecorder(jnDownloadInfosRecordDir, jnDownloadInfosRecordFileName);
        mJnDownloadCache = new JnDownloadInfoCache();
        mJnDownloadingMap = new HashMap<>();

        mJnDownloadDir = jnDownloadDir;
        mJnTempFileExtand = jnTempFileExtand;
        mJnCompletedFileExtand = jnCompletedFileExtand;
    }

    private DownloadNotificationListener mNotificationLisn;

    /**
     * 设置notification监听，可以设置通知栏的样式
     */
    public void setNotificationListener(DownloadNotificationListener lisn) {
        mNotificationLisn = lisn;
    }

    /**
     * 设置缓存，初始化时调用
     */
    public void setJnDownloadInfoCache(JnDownloadInfoCache downloadInfoCache) {
        // Replaces the empty cache made in the constructor; lookups by id, startDownload and
        // cancelDownload all read this cache.
        mJnDownloadCache = downloadInfoCache;
    }

    //=============================================

    public List<JnDownloadInfo> getJnDownloadInfosFromRecordDir() {
        // Reads infos from the record directory; the DB helpers below load and save the same
        // infos.
        return mJnDownloadRecorder.getJnDownloadInfoAll();
    }

    public JnDownloadInfoCache getJnDownloadInfoCacheFromDB() {
        return mJnDownloadInfoDao.syncGetJnDownloadCache();
    }

    public void saveJnDownloadInfosToDB(List<JnDownloadInfo> localfileJnDownloadInfoList) {
        mJnDownloadInfoDao.syncSaveJnDownloadInfos(localfileJnDownloadInfoList);
    }

    //=============================================

    public JnDownloadInfo getJnDownloadInfoById(int jnId) {
        // These lookups read only the in-memory cache, not the DB.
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

    public int getJnDownloadTaskCount() {
        return mJnDownloadCache.getJnDownloadTaskList().size();
    }

    public boolean startDownload(JnInfo jnInfo, JnDownloadListener downloadListener) {
        return startDownload(jnInfo, downloadListener, true);
    }

    /**
     * Takes the broadcast flag; the public form always passes true.
     */
    private boolean startDownload(JnInfo jnInfo, JnDownloadListener downloadListener, boolean isSendBroadcast) {
        if (LogMgr.isDebug()) {
            LogMgr.d(getClass().getSimpleName(), " startDownload JnInfo = " + jnInfo);
        }

        if (jnInfo == null) {
            return false;
        }

        // Reuses the cached info for this id when there is one, so its lengths and progress carry
        // into the new task.
        JnDownloadInfo jnDownloadInfo = getNewStateJnDownloadInfo(jnInfo);

        return startDownload(jnDownloadInfo, downloadListener, isSendBroadcast);
    }

    /**
     * No cached info gives a new one; a downloading info is kept unchanged; a downloaded one is
     * updated from jnInfo, turning it into an update; any other cached info is returned as it is,
     * keeping its recorded offset for resume.
     */
    private JnDownloadInfo getNewStateJnDownloadInfo(JnInfo jnInfo) {
        JnDownloadInfo downloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(jnInfo.getJnId());
        if (downloadInfo == null) {
            downloadInfo = new JnDownloadInfo(jnInfo);

        } else if (downloadInfo.isDownloading()) {
            //正在下载，保持原状态

        } else if (downloadInfo.isDownloaded()) {
            downloadInfo.updateNewDownloadInfo(jnInfo);
            if (LogMgr.isDebug()) {
                LogMgr.d("GuideJnDownloader", "更新锦囊：" + jnInfo);
            }

        }
        return downloadInfo;
    }

    private boolean startDownload(JnDownloadInfo downloadInfo, JnDownloadListener downloadListener, boolean isSendBroadcast) {
        if (LogMgr.isDebug()) {
            LogMgr.d(getClass().getSimpleName(), "startDownload downloadInfo = " + downloadInfo);
        }

        if (downloadInfo == null) {
            return false;
        }

        // A second task is refused while the info is still marked downloading, which includes a
        // cancel whose cancel handling has not yet run.
        if (downloadInfo.isDownloading()) {//cancel->start,isDownloading还是true的时候
            return false;
        }

        // A new task per start; it enters mJnDownloadingMap only when its pre-execute hook runs.
        new JnDownloadTask().execute(downloadInfo, downloadListener);

        if (isSendBroadcast) {
            mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_START));
        }

        return true;
    }

    /**
     * A running or waiting task is cancelled asynchronously and its records are handled in
     * onCancelled; an info not downloading but flagged as aborted is reverted or removed at once.
     */
    public void cancelDownload(int jnId) {
        JnDownloadInfo jnDownloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(jnId);
        if (jnDownloadInfo == null) {
            return;
        }

        if (jnDownloadInfo.isDownloading()) {
            JnDownloadTask downloadTask = mJnDownloadingMap.get(jnId);
            if (downloadTask != null) {
                downloadTask.cancel();
            }

        } else if (jnDownloadInfo.isDownloadAbort()) {
            onDownloadTaskCancelled(jnDownloadInfo);

        }
    }

    /**
     * Removes the info from both cache lists, its DB row and its record entry by English name.
     */
    public void deleteJnDownloadInfoLocal(JnDownloadInfo jnDownloadInfo) {
        mJnDownloadCache.removeFromDownloadAll(jnDownloadInfo.getJnId());
        mJnDownloadCache.removeFromDownloadLocal(jnDownloadInfo);
        mJnDownloadInfoDao.syncDeleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
        mJnDownloadRecorder.deleteJnDownloadInfo(jnDownloadInfo.getNameEn());
    }

    /**
     * Works only while a task for the id is in mJnDownloadingMap; false tells the caller that no
     * callbacks will come.
     */
    public boolean registerJnDownloadListener(int jnId, JnDownloadListener jnDownloadListener) {
        JnDownloadTask jnDownloadTask = mJnDownloadingMap.get(jnId);
        if (jnDownloadTask == null) {
            return false;
        } else {
            jnDownloadTask.addDownloadListener(jnDownloadListener);
            return true;
        }
    }

    public boolean unRegisterJnDownloadListener(int jnId, JnDownloadListener jnDownloadListener) {
        JnDownloadTask jnDownloadTask = mJnDownloadingMap.get(jnId);
        if (jnDownloadTask == null) {
            return false;
        } else {
            return jnDownloadTask.removeDownloadListener(jnDownloadListener);
        }
    }

    public void release() {
        for (JnDownloadTask downloadTask : mJnDownloadingMap.values()) {
            // Tasks are released rather than cancelled, so no cancel callbacks run and partial
            // temp files stay.
            downloadTask.release();
        }
        mJnDownloadingMap.clear();

        mJnDownloadCache.clear();

        mJnDownloadInfoDao.closeDataBase();

        // The manager exists only after a notification was posted, so nothing is cancelled if none
        // was.
        if (mNotificationMgr != null) {
            mNotificationMgr.cancelAll();
        }

        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void cancelAllDownloadTask() {
        if (mJnDownloadingMap.isEmpty()) {
            return;
        }

        // Tasks are cancelled first and the map cleared after; the map removal in
        // onDownloadTaskCancelled then finds nothing.
        Collection<JnDownloadTask> downloadTasks = mJnDownloadingMap.values();
        for (JnDownloadTask downloadTask : downloadTasks) {
            downloadTask.cancel();
        }
        mJnDownloadingMap.clear();
    }

    /**
     * Four cases by local copy and queue membership: a queued info only gets its DB state updated;
     * a local info not queued is updated and queued; a new info not queued gets a DB row, an entry
     * in the all-downloads map and a queue slot.
     */
    private void onDownloadTaskPre(JnDownloadTask downloadTask, JnDownloadInfo downloadInfo, int currentProgress) {
        if (downloadInfo.isLocal()) {
            if (mJnDownloadCache.containsFromDownloadTask(downloadInfo)) {//在队列中

                mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(downloadInfo);
            } else {//不在队列中，断点

                mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(downloadInfo);
                mJnDownloadCache.addToDownloadTask(downloadInfo);
            }

        } else {
            if (mJnDownloadCache.containsFromDownloadTask(downloadInfo)) {//在队列中

                mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(downloadInfo);

            } else {//不在队列中，刚开始下载

                mJnDownloadInfoDao.syncSaveJnDownloadInfo(downloadInfo);
                mJnDownloadCache.putToDownloadAll(downloadInfo.getJnId(), downloadInfo);

                mJnDownloadCache.addToDownloadTask(downloadInfo);
            }
        }

        // The map entry is added before the wait flag is computed, so it counts this task: with
        // one other task present the size is 2 and the new task is marked waiting.
        mJnDownloadingMap.put(downloadInfo.getJnId(), downloadTask);

        downloadInfo.setDownloading(true);
        downloadInfo.setDownloadingWait(mJnDownloadingMap.size() > 1);
    }

    private void onDownloadTaskStart(JnDownloadInfo downloadInfo, int currentProgress) {
        // The task's background work has begun, so it is no longer waiting.
        downloadInfo.setDownloadingWait(false);
        sendDownlaodStartNotification(downloadInfo.getJnId(), downloadInfo.getNameCn(), currentProgress);
    }

    private void onDownloadTaskFileCheckUpdate(JnDownloadInfo downloadInfo, long fileLength, long currentLength, int currentProgress) {
        // Stores the corrected lengths on the info in memory; the worker writes the DB offset
        // separately.
        downloadInfo.setDownloadFileLength(fileLength);
        downloadInfo.setLocalFileDownloadLength(currentLength);

        sendDownloadProgressUpdateNotification(downloadInfo.getJnId(), downloadInfo.getNameCn(), currentProgress);
    }

    private void onDownloadTaskProgressUpdate(JnDownloadInfo downloadInfo, long currentLength, int currentProgress) {
        downloadInfo.setLocalFileDownloadLength(currentLength);

        sendDownloadProgressUpdateNotification(downloadInfo.getJnId(), downloadInfo.getNameCn(), currentProgress);
    }

    private void onDownloadTaskCompleted(JnDownloadInfo downloadInfo, File resultFile) {
        // A first-time download goes to the front of the local list.
        if (!downloadInfo.isLocal()) {
            mJnDownloadCache.addToDownloadLocalFirst(downloadInfo);
        }
        // Copies the download-side length, update time and file count into the local fields so the
        // info describes the package now on disk before it is saved to the DB and the record
        // directory.
        downloadInfo.setLocalFileLength(downloadInfo.getDownloadFileLength());
        downloadInfo.setLocalUpdateTime(downloadInfo.getUpdateTime());
        downloadInfo.setLocalFileDownloadCount(downloadInfo.getDownloadFileCount());

        mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(downloadInfo);
        mJnDownloadRecorder.saveJnDownloadInfo(downloadInfo.getNameEn(), downloadInfo);
        // With the default extensions the temp file named after the English name with .temp
        // becomes the same name with .zip in the same directory.
        renameDownloadFile(downloadInfo.getNameEn(), resultFile);

        mJnDownloadCache.removeFromDownloadTask(downloadInfo);

        mJnDownloadingMap.remove(downloadInfo.getJnId());
        downloadInfo.setDownloading(false);
        downloadInfo.setDownloadingWait(false);

        // The progress notification is removed and replaced by the completed one.
        cancelDownloadProgressUpdateNotification();
        sendDownloadCompletedNotification(downloadInfo.getJnId(), downloadInfo.getNameCn());

        mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_COMPLETED));
    }

    /**
     * Returns renameTo's result, or false when it throws; the new file keeps the parent directory.
     */
    private boolean renameDownloadFile(String downloadFileName, File downloadFile) {
        try {
            File newFile = new File(downloadFile.getParentFile(), downloadFileName + mJnCompletedFileExtand);
            return downloadFile.renameTo(newFile);

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Clears the running flags and map entry but leaves the info in the cache task list and its DB
     * row, so the offset saved during streaming remains for a later start.
     */
    private void onDownloadTaskError(JnDownloadInfo downloadInfo) {
        mJnDownloadingMap.remove(downloadInfo.getJnId());
        downloadInfo.setDownloading(false);
        downloadInfo.setDownloadingWait(false);

        cancelDownloadProgressUpdateNotification();
    }

    /**
     * downloading->cancel时,isDownloading还是true
     */
    private void onDownloadTaskCancelled(JnDownloadInfo downloadInfo) {
        // For a local package the download fields are reset from the local ones so the info again
        // describes the finished copy; for a new download the DB row and cache entry are removed
        // so a later start begins from scratch.
        if (downloadInfo.isLocal()) {
            //恢复原数据
            downloadInfo.setLocalFileDownloadLength(downloadInfo.getLocalFileLength());
            downloadInfo.setDownloadFileLength(downloadInfo.getLocalFileLength());
            downloadInfo.setUpdateTime(downloadInfo.getLocalUpdateTime());
            downloadInfo.setDownloadFileCount(downloadInfo.getLocalFileDownloadCount());

            mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(downloadInfo);
            if (LogMgr.isDebug()) {
                LogMgr.d("GuideJnDownloader", "更新锦囊取消：" + downloadInfo);
            }

        } else {
            //删掉DB的下载数据，重新开始下载
            mJnDownloadInfoDao.syncDeleteJnDownloadInfoByJnId(downloadInfo.getJnId());
            mJnDownloadCache.removeFromDownloadAll(downloadInfo.getJnId());
        }

        mJnDownloadCache.removeFromDownloadTask(downloadInfo);
        mJnDownloadingMap.remove(downloadInfo.getJnId());
        // Only a task that was downloading and past its start may have shown a progress
        // notification, so only then is it cancelled.
        boolean isTaskCancel = downloadInfo.isDownloading() && !downloadInfo.isDownloadingWait();
        downloadInfo.setDownloading(false);
        downloadInfo.setDownloadingWait(false);

        if (isTaskCancel) {
            cancelDownloadProgressUpdateNotification();
        }

        mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_CANCELLED));
    }

    /**
     * Each send method asks the optional listener to build the notification and posts it; with no
     * listener nothing is shown. The name passed is the info's getNameCn() value.
     */
    private void sendDownlaodStartNotification(int jnId, String jnNameCn, int progress) {
        if (mNotificationLisn != null) {
            DownloadNotification notification = mNotificationLisn.onSendDownloadStartNotification(jnId, jnNameCn, progress);
            sendDownloadNotification(notification);
        }
    }

    private void sendDownloadProgressUpdateNotification(int jnId, String jnNameCn, int progress) {
        if (mNotificationLisn != null) {
            DownloadNotification notification = mNotificationLisn.onSendDownloadProgressUpdateNotification(jnId, jnNameCn, progress);
            sendDownloadNotification(notification);
        }
    }

    private void sendDownloadCompletedNotification(int jnId, String jnNameCn) {
        if (mNotificationLisn != null) {
            DownloadNotification notification = mNotificationLisn.onSendDownloadCompletedNotification(jnId, jnNameCn);
            sendDownloadNotification(notification);
        }
    }

    private void cancelDownloadProgressUpdateNotification() {
        if (mNotificationLisn != null) {
            // The listener returns the id to cancel, and cancelDownloadNotification passes it to
            // NotificationManager.cancel.
            int notificationId = mNotificationLisn.onCancelDownloadProgressUpdateNotification();
            cancelDownloadNotification(notificationId);
        }
    }

    private NotificationManager mNotificationMgr;

    /**
     * 发送下载的通知
     */
    private void sendDownloadNotification(DownloadNotification notification) {
        // The manager is fetched on the first posted notification.
        if (mNotificationMgr == null) {
            mNotificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The notification's own id selects the slot, so a later notification with the same id
        // replaces it on screen.
        mNotificationMgr.notify(notification.id, notification);
    }

    private void cancelDownloadNotification(int notificationId) {
        if (mNotificationMgr != null) {
            mNotificationMgr.cancel(notificationId);
        }
    }

    /**
     * Notification subclass that carries the id used with NotificationManager.notify.
     */
    public static class DownloadNotification extends Notification {
        public int id;
    }

    /**
     * Builders supplied by the app; each returns the notification to post, and its id decides
     * which earlier one it replaces.
     */
    public interface DownloadNotificationListener {
        DownloadNotification onSendDownloadStartNotification(int jnId, String jnNameEn, int progress);

        DownloadNotification onSendDownloadProgressUpdateNotification(int jnId, String jnNameEn, int progress);

        DownloadNotification onSendDownloadCompletedNotification(int jnId, String jnNameEn);

        /**
         * @return 下载id
         */
        int onCancelDownloadProgressUpdateNotification();
    }
}
