/*
 * Holds upload-form settings (action, method, enctype and return type) plus a nested set of form
 * parameters: a key list, a token and a file field. String setters pass values through
 * TextUtil.filterNull before storing them, and the getters for the nested object and its key list
 * substitute a new empty instance when the field is null.
 */
package com.torbelio.android.jinnang.bean.bbs;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;

public class UploadParams {
	private String action;
	private String method;
	private String enctype;
	private String returnType;
	private InnerParams params;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = TextUtil.filterNull(action);
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = TextUtil.filterNull(method);
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctype) {
		this.enctype = TextUtil.filterNull(enctype);
	}

	/**
	 * A null field yields a fresh InnerParams that is not stored, so changes made to it do not
	 * reach this object; call setParams to attach one. getKey behaves the same way for the key
	 * list.
	 */
	public InnerParams getParams() {
		if (null == params) {
			return new InnerParams();
		}
		return params;
	}

	public void setParams(InnerParams params) {
		if (null == params) {
			params = new InnerParams();
		}
		this.params = params;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = TextUtil.filterNull(returnType);
	}

	public class InnerParams {
		private ArrayList<String> key;
		private String token;
		private String file;

		public String getFile() {
			return file;
		}

		public void setFile(String file) {
			this.file = TextUtil.filterNull(file);
		}

		public ArrayList<String> getKey() {
			if (null == key) {
				return new ArrayList<String>();
			}
			return key;
		}

		public void setKey(ArrayList<String> key) {
			if (null == key) {
				key = new ArrayList<String>();
			}
			this.key = key;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = TextUtil.filterNull(token);
		}
	}

}
