/*
 * Keeps an image button in step with one guide's download state in GuideManager, and turns taps
 * into start, cancel or open actions. invalidateJnState binds a guide: it drops any earlier
 * registration, then reads the manager's JnDownloadInfo to pick the icon. While a download runs,
 * it also registers this view as that download's listener. The JnDownloadListener callbacks then
 * swap the icon and pass progress on to OnJnActionListener, using -1 for "nothing running". If the
 * manager has not finished its async init, binding only starts that init and leaves the download
 * icon showing.
 */
package com.torbelio.android.guide.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torbelio.android.guide.offline.GuideJnDownloader;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.guide.offline.JnInfo;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;

/**
 * The action button of one guide: download it, cancel its download while it runs, or read it once
 * it is downloaded. It follows the guide's download in GuideManager and reports its progress.
 * Before the manager has loaded the earlier downloads, it asks it to load them (telling the screen
 * when the screen listens).
 */
public class GuideJnActionView extends ImageView implements View.OnClickListener, GuideJnDownloader.JnDownloadListener {

    public interface OnJnActionListener {
        void onJnDownloadCompleted();

        /** progress below 0: nothing runs; isWait: queued behind another download. */
        void onJnProgressUpdate(int progress, boolean isWait);
    }

    /** Answers true when the action may go ahead now. */
    public interface OnPermissionsCheckListener {
        boolean onPermissionsCheck();
    }

    /**
     * Read at once by clearJnState and invalidateJnState, so set them before the first bind.
     */
    private int mDownloadIconResId;
    private int mCancelIconResId;
    private int mReadIconResId;
    /**
     * The bound guide. Null means unbound, and then a tap does nothing.
     */
    private JnInfo mJnInfo;
    private OnJnActionListener mOnJnActionListener;
    private OnPermissionsCheckListener mOnPermissionsCheckListener;

    public GuideJnActionView(Context context) {
        this(context, null);
    }

    public GuideJnActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setDownloadIconResId(int resId) {
        mDownloadIconResId = resId;
    }

    public void setCancelIconResId(int resId) {
        mCancelIconResId = resId;
    }

    public void setReadIconResId(int resId) {
        mReadIconResId = resId;
    }

    public void setOnJnActionListener(OnJnActionListener listener) {
        mOnJnActionListener = listener;
    }

    public void setOnPermissionsCheckListener(OnPermissionsCheckListener listener) {
        mOnPermissionsCheckListener = listener;
    }

    private GuideManager getManager() {
        return GuideManager.getInstance(getContext());
    }

    /**
     * Unregisters from the old guide first, so that callbacks from its download stop changing this
     * button. Then it shows the download icon and reports -1.
     */
    public void clearJnState() {
        if (mJnInfo != null) {
            getManager().unRegisterJnDownloadListener(mJnInfo.getJnId(), this);
        }
        mJnInfo = null;
        setImageResource(mDownloadIconResId);
        updateProgress(-1, false);
    }

    public void invalidateJnState(JnInfo jnInfo) {
        clearJnState();
        if (jnInfo == null) {
            return;
        }
        mJnInfo = jnInfo;
        GuideManager manager = getManager();
        // Before init the manager has no download info to check, so only the init is started. The
        // context is passed as the listener only when the hosting screen implements
        // JnInitListener.
        if (!manager.isAsyncInitCompleted()) {
            Context context = getContext();
            manager.asyncInit(context instanceof GuideManager.JnInitListener ? (GuideManager.JnInitListener) context : null);
            return;
        }
        JnDownloadInfo info = manager.getJnDownloadInfoById(jnInfo.getJnId());
        // Registers only while a download runs, because a finished or absent download sends no
        // callbacks. Example: info with progress 40 that is waiting shows the cancel icon and
        // reports (40, true).
        if (info != null && info.isDownloading()) {
            manager.registerJnDownloadListener(jnInfo.getJnId(), this);
            setImageResource(mCancelIconResId);
            updateProgress(info.getProgress(), info.isDownloadingWait());
        } else if (info != null && info.isDownloaded()) {
            setImageResource(mReadIconResId);
        }
    }

    @Override
    public void onClick(View v) {
        // A false answer from the permission check drops the tap. With no check listener set, the
        // tap always goes ahead.
        if (mJnInfo == null || (mOnPermissionsCheckListener != null && !mOnPermissionsCheckListener.onPermissionsCheck())) {
            return;
        }
        GuideManager manager = getManager();
        JnDownloadInfo info = manager.getJnDownloadInfoById(mJnInfo.getJnId());
        // The manager's current info decides the action. A running download is cancelled. A
        // downloaded guide opens in GuideOnlineActivity, which needs the view's context to be an
        // Activity for the cast. Anything else starts a download with this view as its listener.
        if (info != null && info.isDownloading()) {
            manager.cancelDownload(mJnInfo.getJnId());
        } else if (info != null && info.isDownloaded()) {
            GuideOnlineActivity.startActivity((Activity) getContext(), String.valueOf(mJnInfo.getJnId()));
        } else {
            manager.startDownload(mJnInfo, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops manager callbacks to a detached view. mJnInfo is kept, so a later
        // invalidateJnState re-registers.
        if (mJnInfo != null) {
            getManager().unRegisterJnDownloadListener(mJnInfo.getJnId(), this);
        }
    }

    private void updateProgress(int progress, boolean isWait) {
        if (mOnJnActionListener != null) {
            mOnJnActionListener.onJnProgressUpdate(progress, isWait);
        }
    }

    @Override
    public void onPre(JnDownloadInfo downloadInfo, int progress, boolean isNeedWait) {
        // The download is about to run or is queued. The cancel icon lets the user stop it, and
        // isNeedWait is passed on as isWait.
        setImageResource(mCancelIconResId);
        updateProgress(progress, isNeedWait);
    }

    @Override
    public void onStart(JnDownloadInfo downloadInfo, int progress) {
        updateProgress(progress, false);
    }

    @Override
    public void onProgressUpdate(JnDownloadInfo downloadInfo, int progress) {
        updateProgress(progress, false);
    }

    @Override
    public void onCancelled(JnDownloadInfo downloadInfo) {
        // A cancelled download can leave an earlier complete copy, so the icon depends on
        // isDownloaded.
        setImageResource(downloadInfo.isDownloaded() ? mReadIconResId : mDownloadIconResId);
        updateProgress(-1, false);
    }

    @Override
    public void onCompleted(JnDownloadInfo downloadInfo) {
        // Progress goes back to -1 before the completion is reported, so the listener sees the
        // idle state first.
        setImageResource(mReadIconResId);
        updateProgress(-1, false);
        if (mOnJnActionListener != null) {
            mOnJnActionListener.onJnDownloadCompleted();
        }
    }

    @Override
    public void onError(JnDownloadInfo downloadInfo, int errorType) {
        // After a failure the guide can be downloaded again, so the download icon returns.
        setImageResource(mDownloadIconResId);
        updateProgress(-1, false);
    }
}
