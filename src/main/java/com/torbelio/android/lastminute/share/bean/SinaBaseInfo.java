package com.torbelio.android.lastminute.share.bean;

/**
 * Error fields shared by the response beans; they start as an empty string and zero, so getters
 * return those until a setter runs.
 */
public class SinaBaseInfo{

	private String error_code = "";

	private int error = 0;

	/**
	 * Gets the value of error_code.
	 * 
	 * @return the value of error_code error_code
	 */
	public String getError_code() {
		return error_code;
	}

	/**
	 * Sets the error_code.
	 * 
	 * @param error_code error_code to set
	 */
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	/**
	 * Gets the value of error.
	 * 
	 * @return the value of error error
	 */
	public int getError() {
		return error;
	}

	/**
	 * Sets the error.
	 * 
	 * @param error error to set
	 */
	public void setError(int error) {
		this.error = error;
	}
	
	
	
}
