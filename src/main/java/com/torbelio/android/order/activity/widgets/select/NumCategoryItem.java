package com.torbelio.android.order.activity.widgets.select;

import java.math.BigDecimal;

/**
 * A row of the numbers to buy (adults, children, rooms, wifi units...): its unit price, deposit and chosen number.
 */
public interface NumCategoryItem {

    String getUnitPrice();

    String getDeposit();

    BigDecimal getTotalPrice();

    void notifyDaysChanged();

    int getNum();
}
