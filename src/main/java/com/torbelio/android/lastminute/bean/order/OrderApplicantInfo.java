/*
 * Serializable holder for an applicant's first and last name, residence and locale.
 * StringUtil.nullToEmpty is applied on different sides for different fields. Residence and locale
 * pass through it when set and are returned as stored. The two name fields are stored as given and
 * pass through it when read.
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;

import java.io.Serializable;

/**
 * 申请人
 */
public class OrderApplicantInfo implements Serializable {
	/**
	 * Fixed value that serialized instances must match; changing it makes previously serialized
	 * forms fail to deserialize.
	 */
	private static final long serialVersionUID = 10006L;
	private String applicant_firstname = "";//申请人
	private String applicant_lastname = "";//申请人
	private String applicant_residence = "";//住地
	private String applicant_locale = "";
	
	public void setApplicant_residence(String applicant_residence) {this.applicant_residence = StringUtil.nullToEmpty(applicant_residence);}
	public void setApplicant_locale(String applicant_locale) {this.applicant_locale = StringUtil.nullToEmpty(applicant_locale); }

	public String getApplicant_firstname() {
		return StringUtil.nullToEmpty(applicant_firstname);
	}

	public void setApplicant_firstname(String applicant_firstname) {
		this.applicant_firstname = applicant_firstname;
	}

	public String getApplicant_lastname() {
		return StringUtil.nullToEmpty(applicant_lastname);
	}

	public void setApplicant_lastname(String applicant_lastname) {
		this.applicant_lastname = applicant_lastname;
	}

	public String getApplicant_residence() {
		return applicant_residence;
	}

	public String getApplicant_locale() {
		return applicant_locale;
	}
}
