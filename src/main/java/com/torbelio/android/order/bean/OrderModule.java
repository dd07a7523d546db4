/*
 * Holds a module config whose only value is a ps_tip text; both levels may be null, so check
 * getModule_config before reading the tip.
 */
package com.torbelio.android.order.bean;

public class OrderModule {
	private OrderModule.ModuleConfigBean module_config;

	public OrderModule.ModuleConfigBean getModule_config() {
		return module_config;
	}

	public void setModule_config(OrderModule.ModuleConfigBean module_config) {
		this.module_config = module_config;
	}

	public static class ModuleConfigBean {
		private String ps_tip;

		public String getPs_tip() {
			return ps_tip;
		}

		public void setPs_tip(String ps_tip) {
			this.ps_tip = ps_tip;
		}
	}
}
