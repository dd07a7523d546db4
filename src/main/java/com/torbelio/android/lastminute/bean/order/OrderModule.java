/*
 * Describes one module of an order form: a name, a module_zh label and its OrderModuleConfig. The
 * string fields start empty and their getters return them as stored. module_config stays null
 * until it is set.
 */
package com.torbelio.android.lastminute.bean.order;

public class OrderModule {
	private String module_name = "";
	private String module_zh = "";
	private OrderModuleConfig module_config;

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getModule_zh() {
		return module_zh;
	}

	public void setModule_zh(String module_zh) {
		this.module_zh = module_zh;
	}

	public OrderModuleConfig getModule_config() {
		return module_config;
	}

	public void setModule_config(OrderModuleConfig module_config) {
		this.module_config = module_config;
	}

}
