package com.torbelio.android.jinnang.httptask;

import java.util.Map;

/**
 * One sub-request of an /app/api/fetch call: the endpoint path (without the host), the alias its answer
 * comes back under, and its own parameters.
 */
public class FetchApi {
    public String url;
    public String alias;
    public Map<String, String> params;
}
