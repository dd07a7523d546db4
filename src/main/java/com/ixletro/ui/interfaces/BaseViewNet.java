/*
 * Adds loading, empty, error and content display states to the base view contract, plus a tip view
 * whose type can be set and read.
 */
package com.ixletro.ui.interfaces;

import android.view.View;

import androidx.annotation.NonNull;

public interface BaseViewNet<E> extends BaseView<E> {
    void showLoading();

    void hideLoading();

    void showEmptyTip();

    void showErrorTip();

    void showContent();

    void hideContent();

    void hideTipView();

    boolean isNetworkEnable();

    void setTipType(int tipType);

    @NonNull
    View getTipView();

    int getTipType();
}
