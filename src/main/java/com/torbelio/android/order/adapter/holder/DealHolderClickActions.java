package com.torbelio.android.order.adapter.holder;

import com.torbelio.android.order.bean.deal.DealDetail;

/**
 * The taps of the deal detail rows, handled by the detail screen.
 */
public interface DealHolderClickActions {

    void onLowPriceClick();

    void onExclItemClick(DealDetail.AppExclBean exclBean);

    void onDateClick();

    void onCommentClick();

    void onSupplierEntryClick();

    void onSupplierConsultClick();
}
