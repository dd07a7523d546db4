/*
 * Builds DealDetailFooterWidget on a plain activity, calls invalidate twice with different sale
 * statuses and suppliers, and reads the button and the supplier line after each call. A sale-now
 * status with a supplier gives the red rounded background and the "由…提供" line. A sale-out status
 * with no supplier gives a solid colour background and hides that line.
 */
package com.torbelio.android.order.activity.widgets.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The booking bar of a deal's page: its button follows the deal's sale status, and the supplier line shows only
 * with a supplier name.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailFooterWidgetTest {

    /**
     * A status code, plus the name that the button shows as its text.
     */
    private static DealDetail.StatusInfoBean status(String status, String name) {
        DealDetail.StatusInfoBean info = new DealDetail.StatusInfoBean();
        info.setOrder_final_status(status);
        info.setOrder_final_status_name(name);
        return info;
    }

    @Test
    public void theButtonAndSupplierFollowTheDeal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DealDetailFooterWidget footer = new DealDetailFooterWidget(activity);
        // Both views are looked up once, because the same widget is checked again after the second
        // invalidate.
        TextView button = footer.getContentView().findViewById(R.id.order_type);
        TextView supplier = footer.getContentView().findViewById(R.id.tvSupplierName);

        DealDetail.SupplierBean shop = new DealDetail.SupplierBean();
        shop.setCatename("东京旅行社");
        footer.invalidate(status(DealDetailFooterWidget.TYPE_ORDER_SALE_NOW, "立即抢购"), shop);
        assertEquals("立即抢购", button.getText().toString());
        // The shadow records which drawable resource the background was created from.
        assertEquals(R.drawable.qyorder_shape_rect_red_radius6,
                Shadows.shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals("由东京旅行社提供", supplier.getText().toString());

        footer.invalidate(status(DealDetailFooterWidget.TYPE_ORDER_SALE_OUT, "已下架"), null);
        // Once sold out, the background is a ColorDrawable, compared by its colour with the
        // resource value.
        assertEquals(activity.getResources().getColor(R.color.ql_product_type_sale_out),
                ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(View.GONE, supplier.getVisibility());
    }
}
