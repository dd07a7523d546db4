/*
 * Bottom-sheet form that collects a name and an identity number and hands them to a
 * WalletAuthDialog.OnActionCallBack as onConfirm(name, id). If either field is empty, a toast
 * appears and nothing is reported. Confirming does not close the dialog, so the caller must
 * dismiss it after a successful onConfirm. Cancelling only dismisses.
 */
package com.torbelio.android.jinnang.window.dialog.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentalor.util.ToastUtil;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;

public class WalletIdDialog extends JBottomSheetDialog {

    private TextView               tvCancel;
    private TextView               tvGet;
    private EditText               etName;
    private EditText               etId;
    private WalletAuthDialog.OnActionCallBack mCallBack;

    public WalletIdDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.view_wallet_identity_dialog);
        etName = view.findViewById(R.id.etName);
        etId = view.findViewById(R.id.etId);
        tvCancel = view.findViewById(R.id.tvCancel);
        // Cancel closes the dialog without calling the callback's onCancel, so a caller learns
        // nothing from this path.
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvGet = view.findViewById(R.id.tvGet);
        // Both texts are read at tap time. If either is empty, the handler toasts and returns
        // before the callback. Otherwise it passes the name first and the id second, and the
        // dialog stays open.
        tvGet.setOnClickListener(v -> {
            String id = etId.getText().toString();
            String name = etName.getText().toString();
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                ToastUtil.show("税务需要,身份信息不可以为空");
                return;
            }
            if (mCallBack != null) {
                mCallBack.onConfirm(name, id);
            }
        });
        setContentView(view);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setActionCallBack(WalletAuthDialog.OnActionCallBack callBack) {
        this.mCallBack = callBack;
    }

}
