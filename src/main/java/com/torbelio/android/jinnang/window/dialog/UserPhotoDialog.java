/*
 * Offers two choices for a new avatar, take a photo or pick one, and forwards each tap to the
 * listener with the dialog itself, leaving dismissal to the listener. The layout is set in
 * onCreate and the click handlers are attached in initContentView, which the base dialog runs once
 * the content is set.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.jinnang.R;

/**
 * The sheet for a new avatar photo: take one with the camera or pick one from the album.
 */
public class UserPhotoDialog extends QaBaseDialog {

    private OnPhotoEditDialogItemClickListener mLisn;

    public UserPhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only from here on, so initContentView can find tvTakePhoto and
        // tvPickPhoto only after this call.
        setContentView(R.layout.dialog_user_photo);
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.tvTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each tap, so it can be set before or after showing;
                // without one the tap is ignored.
                if (mLisn != null) {
                    mLisn.onTakePhotoItemClick(UserPhotoDialog.this);
                }
            }
        });
        findViewById(R.id.tvPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisn != null) {
                    mLisn.onPickPhotoItemClick(UserPhotoDialog.this);
                }
            }
        });
    }

    public void setOnUserEditDialogItemClickListener(OnPhotoEditDialogItemClickListener lisn) {
        this.mLisn = lisn;
    }

    public interface OnPhotoEditDialogItemClickListener {
        void onTakePhotoItemClick(UserPhotoDialog dialog);

        void onPickPhotoItemClick(UserPhotoDialog dialog);
    }
}
