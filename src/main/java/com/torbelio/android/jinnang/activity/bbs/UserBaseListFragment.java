/*
 * Loads one user's list into a list view through the frame's paged requests. newInstance stores
 * the user id, list type and load-on-create flag in the fragment arguments. Subclasses supply the
 * adapter and the paged request: initData keeps the adapter and the uid, and initContentView
 * attaches the adapter. onActivityCreated sets the list view before the optional first load. A
 * deletion asks for confirmation, then removes the row locally once the server call succeeds.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.adapter.OnItemViewLongClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.utils.QaDialogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A paged list of one user's posts: the arguments carry the user id, the list type and whether the
 * first page loads when the fragment is created.
 */
public abstract class UserBaseListFragment<T> extends QaHttpFrameXlvFragment<T>
        implements OnItemViewClickListener, OnItemViewLongClickListener {

    private static final String KEY_UID = "uid";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LOAD_ON_CREATE = "isLoadOnCreate";

    protected ExAdapter mAdapter;
    private String mUid;

    protected abstract ExAdapter getAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // getArguments() is null for a fragment not built by newInstance, which would throw here.
        // If the arguments lack the flag, getBoolean gives false and no first page loads.
        if (getArguments().getBoolean(KEY_LOAD_ON_CREATE)) {
            launchRefreshOnly();
        }
    }

    @Override
    protected void initData() {
        mUid = getArguments().getString(KEY_UID);
        mAdapter = getAdapter();
    }

    @Override
    protected void initContentView() {
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected Request<T> getRequest() {
        // Each request covers the page the frame is on, using the frame's start index and page
        // size.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    public void onItemViewClick(int position, View v) {
    }

    @Override
    public void onItemViewLongClick(int position, View v) {
    }

    protected int getType() {
        return getArguments().getInt(KEY_TYPE);
    }

    protected String getUid() {
        return mUid;
    }

    protected void setUid(String uid) {
        mUid = uid;
    }

    /** Whether the list is the signed-in user's own. */
    protected boolean isUserSelf() {
        // Returns false when nobody is signed in or the uid is null. Otherwise it is a plain
        // string equality with the signed-in user's id.
        return QaApplication.getUserManager().isLogin() && mUid != null
                && mUid.equals(QaApplication.getUserManager().getUserId());
    }

    protected void abortLauncher() {
        abortFrameRefresh();
    }

    /** Asks before sending the removal request; once the server accepts it, the row goes. */
    protected void showDeleteDialog(final Object item, final Request<Object> request) {
        QaDialogUtil.getCommonDeleteDialog(getActivity(), new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                dialog.dismiss();
                // The request runs only after the user confirms, and the dialog is dismissed
                // first. Results come back on the main thread, so the adapter can be changed
                // there.
                JoyHttp.getLauncher().launchRefreshOnly(request).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // The row is found by equality with the given item, so the item must
                            // match an entry in the adapter's data. If none matches, nothing is
                            // removed, but the list still redraws.
                            mAdapter.getData().remove(item);
                            mAdapter.notifyDataSetChanged();
                        }, error -> showToast(R.string.toast_common_delete_failed));
            }
        }).show();
    }

    public static Fragment newInstance(Context c, String uid, boolean isLoadOnCreate, int type, Class<?> clazz) {
        return newInstance(c, null, uid, isLoadOnCreate, type, clazz);
    }

    public static Fragment newInstance(Context c, Bundle bundle, String uid, boolean isLoadOnCreate, int type, Class<?> clazz) {
        // The caller's bundle is copied, not changed. The three keys written next replace any
        // entries of the same name, so a bundle holding uid "a" with a uid argument of "b" ends up
        // with "b".
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putString(KEY_UID, uid);
        args.putBoolean(KEY_LOAD_ON_CREATE, isLoadOnCreate);
        args.putInt(KEY_TYPE, type);
        return Fragment.instantiate(c, clazz.getName(), args);
    }
}
