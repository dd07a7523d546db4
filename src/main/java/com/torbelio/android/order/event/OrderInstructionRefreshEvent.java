/*
 * Tells subscribers whether insurance is chosen, together with the instruction documents to list,
 * so the instructions list can be built again.
 */
package com.torbelio.android.order.event;

import com.torbelio.android.order.bean.InsuranceProductsInfo;

import java.util.List;

/**
 * The insurance choice changed, so the instructions list is built again.
 */
public class OrderInstructionRefreshEvent {

    private boolean insuranceSelected;
    /**
     * Keeps the list reference it is given; it may be null.
     */
    private List<InsuranceProductsInfo.InsuranceInstruction> infoPdfs;

    public OrderInstructionRefreshEvent(boolean insuranceSelected, List<InsuranceProductsInfo.InsuranceInstruction> infoPdfs) {
        this.insuranceSelected = insuranceSelected;
        this.infoPdfs = infoPdfs;
    }

    public boolean isInsuranceSelected() { return insuranceSelected; }

    public List<InsuranceProductsInfo.InsuranceInstruction> getInfoPdfs() { return infoPdfs; }
}
