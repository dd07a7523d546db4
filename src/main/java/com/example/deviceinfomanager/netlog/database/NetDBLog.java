/*
 * Holds one request's log record as plain serializable data: a track id plus three parts that are
 * created with the record and never replaced, filled through the getters and public fields.
 * NetLogUtil writes the overview fields, header maps, params and body as the request's parts
 * arrive, and the adapters and fragments read them back. String fields start empty, so display
 * code can concatenate them before any part has arrived.
 */
package com.example.deviceinfomanager.netlog.database;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One recorded request of the app: its overview (URL, method, status, times), the request's headers
 * and params, and the response's headers and body.
 */
public class NetDBLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key under which NetLogUtil files the record; the list screen passes it on to open the
     * details.
     */
    private String trackId;
    private final NetOverview netOverview = new NetOverview();
    private final Request request = new Request();
    private final Response response = new Response();

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public NetOverview getNetOverview() {
        return netOverview;
    }

    public Request getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }

    public static class NetOverview implements Serializable {

        private static final long serialVersionUID = 1L;

        public String url = "";
        public String method = "";
        /**
         * Status code and finish time stay 0 until an answer is recorded. URL, method and start
         * time are set together when the part carrying a URL arrives.
         */
        public int statusCode;
        public long requestStartTime;
        public long finishTime;
        public String netType = "";

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public long getRequestStartTime() {
            return requestStartTime;
        }

        /** From the start of the request to the last answer that was recorded, in milliseconds. */
        public long getDuration() {
            // Clamped at 0, so a record without an answer yet (finishTime 0) shows no negative
            // time; e.g. start 1000 and finish 1250 give 250.
            return finishTime > requestStartTime ? finishTime - requestStartTime : 0;
        }

        public String getNetType() {
            return netType;
        }
    }

    public static class Request implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Insertion-ordered maps keep headers and params in the order they were recorded; a
         * repeated name keeps its first position but takes the last value.
         */
        final Map<String, String> headerMap = new LinkedHashMap<String, String>();
        final Map<String, String> paramsMap = new LinkedHashMap<String, String>();

        public Map<String, String> getHeaderMap() {
            return headerMap;
        }

        public Map<String, String> getParamsMap() {
            return paramsMap;
        }
    }

    public static class Response implements Serializable {

        private static final long serialVersionUID = 1L;

        final Map<String, String> headerMap = new LinkedHashMap<String, String>();
        /**
         * Response body as text, empty until the part carrying data arrives.
         */
        public String data = "";

        public Map<String, String> getHeaderMap() {
            return headerMap;
        }

        public String getData() {
            return data;
        }
    }
}
