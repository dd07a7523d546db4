/*
 * Shows the user's collection folders as a paged list, with a guide entry added at the top when
 * downloaded guides exist on the device. initContentView calls checkPermissions, which asks for
 * storage read access where needed. It then calls loadDataFromDb, which reads the downloaded list
 * from GuideManager, first starting its asynchronous init and waiting for the JnInitListener
 * callbacks if required, and only then launches the first page request. If permission is denied or
 * init fails, the folders still load without the local list. On the first page, invalidateContent
 * adds the guide entry. A long press on a non-default folder stores its id and position for a
 * delete that runs after confirmation. The title button opens a dialog whose confirmed name is
 * sent to create a folder, after which the list reloads.
 */
package com.torbelio.android.jinnang.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.permissions.Permissions;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.guide.user.GuideJnRvForUserActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.UserFoldRvAdapter;
import com.torbelio.android.jinnang.bean.post.UgcCommonResult;
import com.torbelio.android.jinnang.bean.user.CollectFolderList;
import com.torbelio.android.jinnang.bean.user.ICollectFolderItem;
import com.torbelio.android.jinnang.bean.user.UserGuideBean;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.window.dialog.CreateFolderDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.window.dialog.QaNewConfirmTitleDialog;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 个人中心 -- 用户收藏夹列表
 *
 */
public class UserCollectionFolderActivity extends BaseHttpRvActivityEx<CollectFolderList>
        implements BaseRvAdapter.OnItemClickListener<ICollectFolderItem>, BaseRvAdapter.OnItemLongClickListener<ICollectFolderItem>, UmengEvent, GuideManager.JnInitListener {

    private UserFoldRvAdapter mAdapter;
    /**
     * Set by a long press and read by executeDeleteCollectionFolder once the user confirms.
     */
    private String            mFolderId;
    /**
     * Text from the create dialog; sendCreateFolder validates it before sending.
     */
    private String            mFolderName;
    /**
     * Adapter row that is removed locally once the server reports the delete succeeded.
     */
    private int               mCurrentSelectedPosition;
    private List<ICollectFolderItem> list = new ArrayList<>();
    private CreateFolderDialog       mCreateFolderDialog;
    /**
     * Null until loadDataFromDb reads it from GuideManager; while it is null or empty, no guide
     * entry is added.
     */
    private List<JnDownloadInfo>     currentDownloadList;

    /**
     * Created once in initContentView so that addJnGuideItem can compare the first row with it
     * through equals and avoid inserting it twice.
     */
    private UserGuideBean mGuideItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mAdapter = new UserFoldRvAdapter(this);
        setAdapter(mAdapter);
        initCreateFolderDialog();
    }

    @Override
    protected void initTitleView() {
        addTitleBackView(R.drawable.ic_back_black);
        addTitleMiddleView(R.string.user_collection_folder_title);
        addTitleRightView(getString(R.string.user_collection_folder_title_right_text), mTitleRightOnClickListener);
    }

    @Override
    protected void initContentView() {
        getRecyclerView().setBackgroundResource(R.color.gray_f4f4f4);
        // Each page request asks for 10 folders.
        setPageLimit(10);
        getRecyclerView().setPadding(0, DensityUtil.dip2px(10.0F), 0, 0);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mGuideItem = new UserGuideBean();
        // The first page request is started from the permission and loading paths, not directly
        // here.
        checkPermissions();
    }

    @Override
    protected boolean invalidateContent(CollectFolderList data) {
        // The base result is ORed with whether the guide entry was added. For example, an empty
        // folder page while downloads exist still returns true, because the guide row is shown.
        boolean result = super.invalidateContent(data);
        // Load more is turned back on only when the first page left at least one row in the
        // adapter.
        if (getPageIndex() == PAGE_START_INDEX && mAdapter.getRealItemCount() != 0) {
            setLoadMoreEnable(true);
        }
        if (getPageIndex() == PAGE_START_INDEX) {
            result |= addJnGuideItem();
        }
        return result;
    }

    @Override
    protected List<?> getListInvalidateContent(CollectFolderList data) {
        return data.getList();
    }

    /**
     * If the adapter is empty, its data is replaced by a one-item list; otherwise the entry is
     * inserted at index 0 unless it is already there. Returns true only when the data changed.
     */
    private boolean addJnGuideItem() {
        if (CollectionUtil.isNotEmpty(currentDownloadList)) {
            if (CollectionUtil.isEmpty(mAdapter.getData())) {
                List<ICollectFolderItem> list = new ArrayList<>();
                list.add(mGuideItem);
                mAdapter.setData(list);
                return true;
            } else if (!mAdapter.getData().get(0).equals(mGuideItem)) {
                mAdapter.addData(0, mGuideItem);//添加数据
                return true;
            }
        }
        return false;
    }

    @Override
    protected ObjectRequest getRequest(int nPageIndex, int nPageLimit) {
        // The page index and limit come from the base paging; "1" and "2" are passed to the
        // parameter builder as they are.
        return QyerReqFactory.newGet(HttpApi.GET_USER_COLLECT_FOLDER_LIST, CollectFolderList.class,
                UserHtpUtil.getCollectFolderListParams(nPageIndex, nPageLimit, "1", "2"));
    }

    private void sendCreateFolder() {
        if (TextUtil.isEmpty(mFolderName)) {
            return;
        }
        // A name that scores above 30 with calculatePlacesEn is rejected with a toast; a score of
        // exactly 30 is accepted.
        if (TextUtil.calculatePlacesEn(mFolderName) > 30) {
            ToastUtil.showToast(getString(R.string.toast_collection_folder_too_length));
            return;
        }

        // Creating a folder reuses the update endpoint, sending an empty folder id.
        String folderId = "";
        QyerRequest request = QyerReqFactory.newPost(HttpApi.GET_UPDATE_COLLECT_FOLDER, UgcCommonResult.class,
                UserHtpUtil.getUpdateCollectFolderParams(folderId, mFolderName));

        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UgcCommonResult>() {
            @Override
            public void call(UgcCommonResult ugcDetailContentList) {
                if (ugcDetailContentList.isResult()) {
                    ToastUtil.showToast(R.string.toast_create_folder_success);
                    // A successful create reloads the list so the new folder appears; a false
                    // result shows nothing.
                    launchRefreshOnly();
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only logged in debug builds, and the user gets no message.
                if (LogMgr.isDebug()) {
                    LogMgr.e(throwable.getMessage());
                }
            }
        });
    }

    private void initCreateFolderDialog() {
        // The dialog is built only once, but its click listener is set again on every call.
        if (null == mCreateFolderDialog) {
            mCreateFolderDialog = new CreateFolderDialog(this, R.style.ex_theme_dialog);
            mCreateFolderDialog.setContentText(getString(R.string.create_folder_title_tip));
            mCreateFolderDialog.setCancleText(getString(R.string.cancel));
            mCreateFolderDialog.setConfirmText(getString(R.string.complete));
        }
        mCreateFolderDialog.setCreateFolderClickListener(new CreateFolderDialog.OnCreateFolderClickListener() {
            @Override
            public void onCancle(QaBaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(QaBaseDialog dialog, String content) {
                dialog.dismiss();
                mFolderName = content;
                sendCreateFolder();
            }
        });
    }

    private void executeDeleteCollectionFolder() {
        Map<String, String> param = UserHtpUtil.getDeleteCollectFolderParams(mFolderId);
        QyerRequest request = QyerReqFactory.newGet(HttpApi.GET_DELETE_COLLECT_FOLDER, UgcCommonResult.class, param);
        // bindToLifecycle ties the request to the activity's lifecycle. The loading overlay
        // appears when the request is subscribed, and both callbacks hide it.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .compose(this.<UgcCommonResult>bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LoadingUtil.show(UserCollectionFolderActivity.this);
                    }
                })
                .subscribe(new Action1<UgcCommonResult>() {
            @Override
            public void call(UgcCommonResult result) {
                LoadingUtil.hide();
                if (result.isResult()) {
                    ToastUtil.showToast(R.string.toast_delete_folder_success);
                    // The row is removed by its stored position instead of reloading the list.
                    mAdapter.remove(mCurrentSelectedPosition);//移除数据
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                LoadingUtil.hide();
                if (LogMgr.isDebug()) {
                    LogMgr.e(throwable.getMessage());
                }
            }
        });
    }

    private View.OnClickListener mTitleRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengAgent.onEvent(UserCollectionFolderActivity.this, "FavoriteNew");
            QyerAgent.onQyEvent("FavoriteNew");
            if (null != mCreateFolderDialog) {
                mCreateFolderDialog.show();
            }
        }
    };

    private void showDeleteFolderDialog() {
        QaNewConfirmTitleDialog dialog = QaDialogUtil.getConfirmTitleDialog(this,
                new QaNewConfirmTitleDialog.OnConfirmViewClickListener() {
                    @Override
                    public void onCancle(QaBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(QaBaseDialog dialog) {
                        dialog.dismiss();
                        executeDeleteCollectionFolder();
                    }
                });
        dialog.setCancelText(R.string.folder_cancel_text);
        dialog.setCancelTextColor(R.color.red_f53600);
        dialog.setDividerVisibility(true);
        dialog.setConfirmText(R.string.confirm);
        dialog.setContentText(R.string.delete_folder_title);
        dialog.show();
    }

    @Override
    public boolean onItemLongClick(BaseRvAdapter adapter, View view, int position, @Nullable ICollectFolderItem item) {
        // Only real folders react to a long press; the guide entry returns false, so the press is
        // not consumed.
        if (!(item instanceof CollectFolderList.ListBean)) {
            return false;
        }
        CollectFolderList.ListBean bean = (CollectFolderList.ListBean) item;
        // Default folders cannot be deleted, so the long press on them falls through and returns
        // false.
        if (bean != null && !bean.isDefaultFolder()) {
            mFolderId = bean.getFolder_id();
            mCurrentSelectedPosition = position;

            UmengAgent.onEvent(this, "FavoriteDelete");
            QyerAgent.onQyEvent("FavoriteDelete");

            showDeleteFolderDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ICollectFolderItem iCollectFolderItem) {
        if (iCollectFolderItem instanceof CollectFolderList.ListBean) {
            openFolderListPage((CollectFolderList.ListBean)iCollectFolderItem);
        } else if (iCollectFolderItem instanceof UserGuideBean) {
            GuideJnRvForUserActivity.startActivity(this);
        }
    }

    private void openFolderListPage(CollectFolderList.ListBean item) {
        if (item == null) {
            return;
        }
        // 打开当前item详情页
        if (TextUtil.isEmpty(item.getFolder_id())) {
            UserCollectionFolderListActivity.startActivity(this);
        } else {
            UserCollectionFolderListActivity.startActivity(this, item.getName(), item.getFolder_id());
        }
    }

    public void loadDataFromDb() {
        // If init is already done, the downloaded list is read and a refresh starts. Otherwise
        // asyncInit later calls onJnInitSuccess, which calls this method again and now takes the
        // first branch.
        if (GuideManager.getInstance(BaseApplication.getContext()).isAsyncInitCompleted()) {
            currentDownloadList = GuideManager.getInstance(BaseApplication.getContext()).getJnDownloadedLocalList();
            launchRefreshOnly();
        } else {
            GuideManager.getInstance(BaseApplication.getContext()).asyncInit(this);
        }
    }

    private void checkPermissions() {
        // Below Android M, storage permission is granted at install time, so loading starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final UserCollectionFolderActivity activity = this;
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

               requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe((Permissions permissions) -> {
                   if (permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                       // The shared GuideManager instance is released before loadDataFromDb asks
                       // for it again, now that access has been granted.
                       GuideManager.releaseInstance();
                       activity.loadDataFromDb();
                   } else {
                       // When permission is denied, the folders still load without local
                       // downloads, and the user is told that storage access is needed.
                       activity.launchRefreshOnly();
                       activity.showToast("查看本地下载锦囊需要存储权限，请在设置中打开");
                   }
               }, throwable -> {
                   // An error in the permission request is handled the same way as a denial.
                   activity.launchRefreshOnly();
                   activity.showToast("查看本地下载锦囊需要存储权限，请在设置中打开");
               });
            } else {
                loadDataFromDb();
            }
        } else {
            loadDataFromDb();
        }
    }

    @Override
    public void onJnInitPre() {
        ToastUtil.show("正在加载本地下载资源....");
    }

    @Override
    public void onJnInitSuccess(GuideManager manager) {
        // The reload is skipped if the activity is already finishing when init completes.
        if (!isFinishing()) {
            loadDataFromDb();
        }
    }

    @Override
    public void onJnInitFailed() {
        ToastUtil.show("加载本地资源失败....");
        // When init fails, the folder list still loads; currentDownloadList keeps its earlier
        // value, so no guide entry appears unless one was already read.
        launchRefreshOnly();
    }

    public static void startActivity(Activity activity) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, UserCollectionFolderActivity.class);
        activity.startActivity(intent);
    }
}
