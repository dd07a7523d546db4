package com.torbelio.android.lib.util;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.util.AppInfoUtil;

/**
 * The API server's base URL (the base-URL setting when one is set) and the app's version name.
 */
public class ApiMetadata {

    public static final String URL_BASE = ApiBaseUrl.apply("https://open.travelapp.example");

    public static final String APP_VERSION_NAME = AppInfoUtil.getVersionName();
}
