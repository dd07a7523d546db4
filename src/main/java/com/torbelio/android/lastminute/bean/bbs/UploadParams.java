/*
 * Describes an upload request: action, method, enctype and return type strings, plus a nested
 * InnerParams holding a file, a list of keys and a token. String setters pass values through
 * StringUtil.clean. When params or key is null, its getter hands back a new empty object instead
 * of null, and its setter stores one in place of null.
 */
package com.torbelio.android.lastminute.bean.bbs;

import com.rentalor.util.StringUtil;

import java.util.ArrayList;

public class UploadParams {

	private String			action;
	private String			method;
	private String			enctype;
	private String			returnType;
	private InnerParams		params;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = StringUtil.clean(action);
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = StringUtil.clean(method);
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctype) {
		this.enctype = StringUtil.clean(enctype);
	}

	public InnerParams getParams() {
		// A null params yields a new InnerParams on each call that is never stored, so changes
		// made to that instance are not kept.
		return params == null ? new InnerParams() : params;
	}

	public void setParams(InnerParams params) {
		this.params = params == null ? new InnerParams() : params;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = StringUtil.clean(returnType);
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing UploadParams.
	 */
	public class InnerParams {

		private String				file;
		private ArrayList<String>	key;
		private String				token;

		public String getFile() {
			return file;
		}

		public void setFile(String file) {
			this.file = StringUtil.clean(file);
		}

		public ArrayList<String> getKey() {
			// As with getParams, a null key gives a new empty list each call, so items added to it
			// are not kept.
			return key == null ? new ArrayList<String>() : key;
		}

		public void setKey(ArrayList<String> key) {
			this.key = key == null ? new ArrayList<String>() : key;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = StringUtil.clean(token);
		}

	}
}
