/*
 * Shows a full-width, bottom-docked dialog for naming a new folder. It has a title, a text field
 * limited by EditTextWatcherEn to mMaxFolderLength, and cancel and confirm buttons. All setup runs
 * in the constructor through init, and the soft keyboard is requested each time the dialog is
 * shown. Confirm trims the input and clears the field. Empty input shows a toast; otherwise the
 * name goes to the listener. Neither button closes the dialog itself, so the listener decides when
 * to dismiss.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.widget.EditTextWatcherEn;
import com.torbelio.android.jinnang.utils.QaEditTextUtil;
import com.torbelio.android.jinnang.view.QaTextView;

public class CreateFolderDialog extends QaBaseDialog {

    private Context              mContext;
    @BindView(R.id.tvCreateFolderTitle)
    QaTextView                   mCreateFolderTitle;
    @BindView(R.id.etCreateFolder)
    EditText                     mEtCreateFolder;
    @BindView(R.id.tvCancel)
    QaTextView                   cancle;
    @BindView(R.id.tvConfirm)
    QaTextView                   confirm;
    private OnCreateFolderClickListener mListener;
    /**
     * Passed to the watcher once, in initListener, so changing it after construction does not
     * affect the attached watcher.
     */
    private int mMaxFolderLength = 30;

    public CreateFolderDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }


    public CreateFolderDialog(Context context) {
        // Theme 0 lets Dialog fall back to the dialog theme from the context.
        this(context, 0);
    }

    private void init() {
        // The content view must be set before ButterKnife.bind, since binding looks up these views
        // and fails if they are missing.
        setContentView(R.layout.dialog_create_folder);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Window layout and gravity are applied after the content is set, making the dialog full
        // width and pinned to the bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initListener();
    }

    private void initListener() {
        mEtCreateFolder.addTextChangedListener(new EditTextWatcherEn(mEtCreateFolder, mMaxFolderLength));

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open; the listener receives it so it can dismiss it.
                if (mListener != null) {
                    mListener.onCancle(CreateFolderDialog.this);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEtCreateFolder.getText().toString().trim();
                // The field is cleared before the empty check, so even whitespace-only input is
                // wiped. For example, "  " trims to "", the field is emptied, the toast shows, and
                // the listener is not called.
                mEtCreateFolder.setText("");
                if (TextUtil.isEmpty(content)) {
                    ToastUtil.showToast(R.string.folder_Name_empty);
                    return;
                }
                if (mListener != null) {
                    mListener.onConfirm(CreateFolderDialog.this, content);
                }
            }
        });

        // Calls the no-argument overload below. A later call to the DialogInterface overload would
        // replace this listener and the keyboard would no longer open on show.
        setOnShowListener();

    }

    public void setContentText(String title) {
        mCreateFolderTitle.setText(title);
    }

    public void setCancleText(String cancleText) {
        cancle.setText(cancleText);
    }

    public void setConfirmText(String confirmText) {
        confirm.setText(confirmText);
    }

    public void setOnShowListener() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                QaEditTextUtil.showSoftInputFromWindow(mEtCreateFolder, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Left empty because all setup already happened in the constructor.
     */
    @Override
    protected void initContentView() {

    }

    public void setCreateFolderClickListener(OnCreateFolderClickListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks get the dialog itself, so the listener decides whether to dismiss or keep it
     * open.
     */
    public interface OnCreateFolderClickListener {
        void onCancle(com.ixletro.ui.view.dialog.QaBaseDialog dialog);

        void onConfirm(com.ixletro.ui.view.dialog.QaBaseDialog dialog, String content);
    }
}
