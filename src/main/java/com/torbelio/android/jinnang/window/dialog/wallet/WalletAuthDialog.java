/*
 * Bottom-sheet dialog that shows a nickname and avatar from a WxAuth and reports which of its two
 * buttons was tapped through an OnActionCallBack. setData can only fill the views once onCreate
 * has looked them up, and either button closes the dialog after notifying the callback.
 */
package com.torbelio.android.jinnang.window.dialog.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.wallet.WxAuth;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class WalletAuthDialog extends JBottomSheetDialog {

    private TextView        tvName;
    private FrescoImageView ficAvatar;

    private OnActionCallBack mCallBack;

    public WalletAuthDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tvGet leads to onConfirm with no arguments and tvChange leads to onCancel. Each button
        // skips the callback when none is set, but it always dismisses.
        View view = inflateLayout(R.layout.view_wallet_auth_dialog);
        view.findViewById(R.id.tvGet).setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onConfirm();
            }
            dismiss();
        });
        view.findViewById(R.id.tvChange).setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
            dismiss();
        });
        // Both fields stay null until this point. setData checks them for that reason, so calling
        // it before the dialog is created leaves the name and avatar empty.
        tvName = view.findViewById(R.id.tvName);
        ficAvatar = view.findViewById(R.id.ficAvatar);
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * A null WxAuth is ignored and the views keep whatever they showed before.
     */
    public void setData(WxAuth wxAuth) {
        if (wxAuth == null) {
            return;
        }
        if (tvName != null) {
            tvName.setText(wxAuth.getNickname());
        }
        if (ficAvatar != null) {
            ficAvatar.setImageURI(wxAuth.getHeadimgurl());
        }
    }

    public void setActionCallBack(OnActionCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * onConfirm takes varargs so the same interface serves WalletIdDialog, which passes a name and
     * an id; this dialog passes none.
     */
    public interface OnActionCallBack {

        void onConfirm(String... params);

        void onCancel();
    }
}
