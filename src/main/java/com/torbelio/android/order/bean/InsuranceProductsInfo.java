package com.torbelio.android.order.bean;

public class InsuranceProductsInfo {
	public static class InsuranceInstruction {
	}
}
