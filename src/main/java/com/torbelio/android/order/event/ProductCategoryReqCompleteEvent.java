/*
 * Carries a product's price calendar and its lowest-priced product. OrderApi.getProductPriceDate
 * parses its response straight into this type, so the parsed result is this event itself.
 */
package com.torbelio.android.order.event;

import com.torbelio.android.order.bean.PriceDate;
import com.torbelio.android.order.bean.deal.ProductInfo;

import java.util.List;

/**
 * The price calendar of one product has arrived.
 */
public class ProductCategoryReqCompleteEvent {

    private List<PriceDate> priceDate;
    /**
     * Null when the response has none.
     */
    private ProductInfo     lowPriceProduct;

    public List<PriceDate> getPriceDate() { return priceDate; }

    public void setPriceDate(List<PriceDate> priceDate) { this.priceDate = priceDate; }

    public ProductInfo getLowPriceProduct() { return lowPriceProduct; }

    public void setLowPriceProduct(ProductInfo lowPriceProduct) { this.lowPriceProduct = lowPriceProduct; }
}
