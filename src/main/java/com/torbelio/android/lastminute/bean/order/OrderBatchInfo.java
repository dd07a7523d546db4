/*
 * Serializable holder for a single batch number string, which defaults to "" and is set and read
 * without any conversion.
 */
package com.torbelio.android.lastminute.bean.order;

import java.io.Serializable;

/**
 * 批次信息
 */
public class OrderBatchInfo implements Serializable {
	private static final long serialVersionUID = 12000L;
	
	private String batch_no = "";
	
	public String getBatch_no() {return batch_no;}
	public void setBatch_no(String batch_no) {this.batch_no = batch_no;}
}
