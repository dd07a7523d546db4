/*
 * Shows a comment list for one post inside a dialog that has a close button. onCreateView inflates
 * the dialog layout, wires the close button to dismiss, and adds a new list fragment into the
 * container using the stored post id, so setPostId must be called before the view is created.
 * Activity results are passed down to the list fragment. Dismissal is reported to the listener set
 * with setOnDismissListener.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.window.dialog.post.BaseDialogFragment;

public class UgcCommentListDialogFragment extends BaseDialogFragment {

    private UgcCommentListFragment mFragment;
    private String mPostId;
    OnDismissListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.view_ugc_comment_list_dialog, null);
        mView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFragment = UgcCommentListFragment.newInstance(getActivity(), mPostId);
        // commitAllowingStateLoss lets the add go through even after state has been saved; each
        // view creation adds a new list fragment.
        getChildFragmentManager().beginTransaction().add(R.id.flContainer, mFragment, "").commitAllowingStateLoss();
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mFragment stays null until the view is created, so results that arrive earlier are
        // dropped.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogMgr.w("UgcCommentListDialogFragment","onDismiss");
        // The listener is optional; without one, a dismissal only logs a warning.
        if (mListener != null) {
            mListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setPostId(String mPostId) {
        this.mPostId = mPostId;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
