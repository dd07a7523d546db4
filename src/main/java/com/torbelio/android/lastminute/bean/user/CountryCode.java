/*
 * Describes a country entry with a name, code, pinyin, hot flag, section label and isFirst flag,
 * comparable by the first letter of its pinyin. setPinyin stores the text and derives lev from its
 * first character, which compareTo uses as the sole key, so lev stays 0 until setPinyin runs. setC
 * strips leading zeros from the code before storing it.
 */
package com.torbelio.android.lastminute.bean.user;

import com.rentalor.util.StringUtil;

public class CountryCode implements Comparable<CountryCode> {

	private int lev;
	private String name;
	private String code;
	private String pinyin;
	private boolean is_hot;
	private String section = "";
	private boolean isFirst;

	public int getLev(){
		return lev;
	}
	
	public boolean is_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = StringUtil.nullToEmpty(section);
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getName() {
		return name;
	}

	public void setN(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setC(String code) {
		this.code = getSimpleCountryCode(code);
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
		getLevbyPinyin(this.pinyin);
	}

	public String getPinyin() {
		return pinyin;
	}
	
	// 'a' maps to 1, 'b' to 2, ...
	private void getLevbyPinyin(String pinyin){
		// Throws if pinyin is null or empty. A non-letter first character falls outside 1 to 26;
		// for example '1' (code 49) gives -47.
		lev=(int)pinyin.toLowerCase().substring(0, 1).toCharArray()[0]-96;
	}
	
	@Override
	public int compareTo(CountryCode country) {
		if(country.getLev()>lev){
			return -1;
		}else if(country.getLev()<lev){
			return 1;
		}else{
			return 0;
		}
	}
	
	
	private String getSimpleCountryCode(String code) {
		if (StringUtil.isNullOrEmpty(code)) {
			return code;
		}
		
		// Example: "0086" becomes "86", and "000" becomes an empty string.
		while(code.startsWith("0")&&code.length()>0) {
			code = code.substring(1);
		}
		return code;
	}

}
