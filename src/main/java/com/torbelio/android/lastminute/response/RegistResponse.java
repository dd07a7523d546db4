/*
 * Holds a Register bean, exposed through getToken. Nothing here parses it from JSON, so it stays
 * null unless setRegister is called.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.Register;

import java.io.Serializable;

/**
 * 用户注册
 */
public class RegistResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -4699177622746900411L;
	private Register register;

	public Register getToken() {
		return register;
	}

	public void setRegister(Register register) {
		this.register = register;
	}

}
