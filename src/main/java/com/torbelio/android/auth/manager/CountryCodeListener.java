package com.torbelio.android.auth.manager;

/**
 * Told when the country code field is tapped, before the code list opens.
 */
public interface CountryCodeListener {

    void onCodeListener();
}
