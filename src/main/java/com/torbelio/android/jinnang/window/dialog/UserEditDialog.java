/*
 * Offers two edit actions, changing the avatar and changing the cover, and forwards each tap to a
 * caller-supplied listener together with this dialog.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.jinnang.R;

/***********
 * 用户编辑对话框
 *************/

public class UserEditDialog extends QaBaseDialog {

    /**
     * May be null. Taps are then ignored, and the dialog stays open because nothing here dismisses
     * it.
     */
    private OnUserEditDialogItemClickListener mLisn;

    public UserEditDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView is called after super.onCreate. initContentView then looks up
        // tvUpdateAvatar and tvUpdateCover in this layout.
        setContentView(R.layout.dialog_user_edit);
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.tvUpdateAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisn != null) {
                    // The dialog is passed so the listener can dismiss it or tell instances apart.
                    mLisn.onAvatarItemClick(UserEditDialog.this);
                }
            }
        });
        findViewById(R.id.tvUpdateCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisn != null) {
                    mLisn.onCoverItemClick(UserEditDialog.this);
                }
            }
        });
    }

    public void setOnUserEditDialogItemClickListener(OnUserEditDialogItemClickListener lisn) {
        this.mLisn = lisn;
    }

    /**
     * Implementers receive one call per tap on the matching row.
     */
    public interface OnUserEditDialogItemClickListener {
        void onAvatarItemClick(UserEditDialog dialog);

        void onCoverItemClick(UserEditDialog dialog);
    }
}
