/*
 * Keeps at most one loading dialog for the whole process in a static field, with an optional
 * percentage label. show() and showWithPercent() first tear down any current dialog through
 * hide(), then create and show a new one, so the percent mode matches the latest call.
 * updatePercent() writes into a static TextView that the dialog captures when it sets up its
 * content view. Outside touches are disabled, so the dialog is cancelled by a back press, which
 * finishes the hosting Activity and clears the static reference.
 */
package com.torbelio.library.qycamera.base.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.library.qycamera.base.R;

import java.lang.ref.WeakReference;

/**
 * 加载动画工具类
 *
 */
public class LoadingUtil {

    /**
     * Shared by all callers and null whenever no dialog is up.
     */
    private static LoadingDialog mLoadingDialog;
    /**
     * Set by the current dialog's initContentView(); it still holds the last dialog's view after
     * that dialog is gone.
     */
    private static TextView percentageTextView;

    public static void show(Context context) {
        WeakReference<Context> contextReference = new WeakReference<>(context);
        // hide() sets the field to null, so the null check below always passes and a new dialog is
        // built on every call.
        hide();
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(contextReference.get(), false);
        }
        mLoadingDialog.show();
    }

    public static void showWithPercent(Context context) {
        WeakReference<Context> contextReference = new WeakReference<>(context);
        hide();
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(contextReference.get(), true);
        }
        mLoadingDialog.show();
    }

    /**
     * Does nothing when no dialog exists, and the text is visible only in percent mode because the
     * label is GONE otherwise.
     */
    public static void updatePercent(int percent) {
        if (mLoadingDialog != null) {
            mLoadingDialog.updatePercent(percent);
        }
    }

    public static boolean isShowing() {
        if (mLoadingDialog != null) {
            return mLoadingDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * hide() stops the animations first, dismiss() then removes the window, and clearing the field
     * makes the next show() build a new dialog.
     */
    public static void hide() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    static class LoadingDialog extends QaBaseDialog {

        private AnimationDrawable mAnimDrawable;
        private ValueAnimator valueAnimator;

        private boolean showPercent;

        public LoadingDialog(Context context, boolean showPercent) {
            super(context, R.style.base_ex_theme_dialog_bg_transparent);
            this.showPercent = showPercent;
            // Because outside touches cannot cancel, only a back-press cancel reaches the listener
            // below.
            setCanceledOnTouchOutside(false);
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // 取消加载时一并关闭所在的Activity
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // Refers to the static field, which holds this dialog, and clears it so later
                    // hide() calls skip the already cancelled dialog.
                    mLoadingDialog.setOnCancelListener(null);
                    mLoadingDialog = null;
                }
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_base_loading);
        }

        @Override
        protected void initContentView() {

            ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
            // Stored in the static field so the static updatePercent() can reach it.
            percentageTextView = (TextView) findViewById(R.id.percentageTextView);

            if (showPercent) {
                percentageTextView.setVisibility(View.VISIBLE);
            } else {
                percentageTextView.setVisibility(View.GONE);
            }

            // The image view's background must be an AnimationDrawable; any other drawable type
            // throws ClassCastException here.
            mAnimDrawable = (AnimationDrawable) loadingImageView.getBackground();
        }

        public void updatePercent(int percent) {
            percentageTextView.setText(percent + "%");
        }

        @Override
        public void show() {
            super.show();
            // Starts the frame animation only when initContentView() has already captured it.
            if (mAnimDrawable != null) {
                mAnimDrawable.start();
            }

            if (showPercent && valueAnimator != null) {
                valueAnimator.start();
            }
        }

        @Override
        public void hide() {
            super.hide();
            if (mAnimDrawable != null) {
                mAnimDrawable.stop();
            }
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            // With the drawable reference dropped, a later show() on this instance does not
            // restart the animation unless initContentView() runs again.
            mAnimDrawable = null;
            valueAnimator = null;
        }
    }
}
