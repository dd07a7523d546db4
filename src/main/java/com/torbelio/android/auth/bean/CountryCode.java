package com.torbelio.android.auth.bean;

/**
 * A country or region of the phone code list (assets country.txt): name n, code c such as "0086", pinyin p;
 * the section is the index letter it is listed under.
 */
public class CountryCode {

    private String n = "";
    private String c = "";
    private String p = "";
    private String section;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getName() {
        return n;
    }

    public String getCode() {
        return c;
    }

    public String getPinyin() {
        return p;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
