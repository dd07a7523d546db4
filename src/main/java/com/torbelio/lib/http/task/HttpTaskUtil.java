/*
 * Builds request pieces as strings and bytes: wrapGetUrl appends URL-encoded pairs to a URL, and
 * getBoundry, getParamsBytes and getUploadBytes make a multipart/form-data body. Both body methods
 * take the same boundary string, and the closing boundary is written only by getUploadBytes, so a
 * body made of both puts the text parts first.
 */
package com.torbelio.lib.http.task;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the query string of a GET and the body parts of a multipart POST.
 */
public class HttpTaskUtil {

    private static final String CRLF = "\r\n";

    public static String wrapGetUrl(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * "----" plus the UUID's 32 hex digits without dashes, 36 characters in all, random so it is
     * unlikely to occur inside the part data.
     */
    public static String getBoundry() {
        return "----" + UUID.randomUUID().toString().replace("-", "");
    }

    /** One form-data part per param, each opened by the boundary. */
    public static byte[] getParamsBytes(String trunk, List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            sb.append("--").append(trunk).append(CRLF);
            sb.append("Content-Disposition: form-data; name=\"").append(pair.getName()).append('"').append(CRLF);
            sb.append(CRLF);
            // A null value is written as an empty part, not as the text "null".
            sb.append(pair.getValue() == null ? "" : pair.getValue()).append(CRLF);
        }
        return sb.toString().getBytes("UTF-8");
    }

    /** One file part per byte param, then the closing boundary. */
    public static byte[] getUploadBytes(String trunk, Map<String, byte[]> byteParams) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> entry : byteParams.entrySet()) {
            String head = "--" + trunk + CRLF
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey()
                    + ".jpg\"" + CRLF + "Content-Type: application/octet-stream" + CRLF + CRLF;
            out.write(head.getBytes("UTF-8"));
            out.write(entry.getValue());
            out.write(CRLF.getBytes("UTF-8"));
        }
        out.write(("--" + trunk + "--" + CRLF).getBytes("UTF-8"));
        return out.toByteArray();
    }
}
