/*
 * Splits a url with android.net.Uri into scheme, host, path, last segment, segments and query
 * names, and offers tests and string helpers on them. The one-string constructor parses an
 * incoming url. The list-plus-path constructor builds a rule pattern that accepts several schemes
 * and prefixes the first one when the path lacks "://". Parse errors are caught and printed, and
 * the fields keep whatever was set before the failure.
 */
package com.torbelio.qyrouterlibrary.router;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlOption {

    public static final String URI_TAG = "://";

    public static final String URL_PDF = ".pdf";
    public static final String URL_EXCEL = ".xlsx";
    public static final String URL_PPT = ".ppt";
    public static final String URL_DOC = ".doc";
    public static final String URL_APK = ".apk";

    /**
     * These start empty but are overwritten by what Uri returns, which can be null, for example
     * host on a url with no authority.
     */
    public String host = "";
    public String path = "";
    public String lastPath = "";
    public String queryStr = "";

    /**
     * Holds the single parsed scheme for a url, or every accepted scheme for a rule.
     */
    public List<String> schemeList;

    /**
     * Path segments without slashes, which UrlRuleOption.isSame compares index by index.
     */
    public List<String> pathList;

    public Set<String> queryNames;

    public List<String> getListPath() {
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
        return pathList;
    }

    public List<String> getListScheme() {
        if (schemeList == null) {
            schemeList = new ArrayList<>();
        }
        return schemeList;
    }

    // #/business/qa/thread-2305338-1/2473211.html
    public Uri uri;

    /**
     * For an opaque uri such as mailto:a@b, getQueryParameterNames throws; the catch then leaves
     * queryNames null while the earlier fields stay set.
     */
    public UrlOption(String url) {
        uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        try {
            getListScheme().add(uri.getScheme());
            host = uri.getHost();
            path = uri.getPath();
            lastPath = uri.getLastPathSegment();
            pathList = uri.getPathSegments();
            queryStr = uri.getQuery();
            queryNames = uri.getQueryParameterNames();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public UrlOption(List<String> scheme, String path) {
        if (scheme == null || scheme.size() == 0) {
            getListScheme();
            uri = Uri.EMPTY;
            return;
        }
        try {

            getListScheme().addAll(scheme);
            if (path.contains(URI_TAG)) {
                uri = Uri.parse(path);
            } else {
                uri = Uri.parse(scheme.get(0) + URI_TAG + path);
            }
            if (uri == null) {
                return;
            }
            host = uri.getHost();
            this.path = uri.getPath();
            lastPath = uri.getLastPathSegment();
            pathList = uri.getPathSegments();
            queryNames = uri.getQueryParameterNames();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * @return thread url (thread-xxx-xx)
     */
    public boolean isBbsThread() {
        // Searches the whole url for thread-digits-digits anywhere, not only in the path.
        Pattern pattern = Pattern.compile("(thread-[\\d]+-[\\d]+)");
        Matcher m = pattern.matcher(uri.toString());
        return m.find();
    }

    /**
     * @return forum url (forum-xxx-xx)
     */
    public boolean isBbsForum() {
        Pattern pattern = Pattern.compile("(forum-[\\d]+-[\\d]+)");
        Matcher m = pattern.matcher(uri.toString());
        return m.find();
    }

    /**
     * @return pic url
     */
    public boolean isPicUrl() {
        // Requires an http or https url whose host is "pic" followed by digits under the domain
        // written in the pattern.
        Pattern pattern = Pattern.compile("^http(s)?\\:\\/\\/pic[0-9]\\d*\\.qyer\\.com.*");
        Matcher m = pattern.matcher(uri.toString());
        return m.find();
    }

    public boolean isMatcher(String url) {
        // The argument is compiled as a regular expression, so characters such as '.' and '?' keep
        // their regex meaning, and find accepts a match anywhere.
        Pattern pattern = Pattern.compile(url);
        Matcher m = pattern.matcher(uri.toString());
        return m.find();
    }

    public String getQueryParameter(String keyname) {
        if (uri == null) {
            return "";
        }
        try {
            // This returns null when the key is absent. The empty string comes only for a null uri
            // or an exception such as an opaque uri.
            return uri.getQueryParameter(keyname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * @return is download link
     */
    public boolean isDownloadUrl() {
        // This is a substring test on the last segment, so "a.docx", "b.pptx" and "c.pdf.html" all
        // count.
        if (!TextUtils.isEmpty(lastPath) &&
                (lastPath.contains(URL_APK)
                        || lastPath.contains(URL_EXCEL) || lastPath.contains(URL_PDF) || lastPath.contains(URL_DOC) || lastPath.contains(URL_PPT))) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isHttpUrl() {
        // The comparison is exact and case-sensitive against the stored scheme strings.
        return schemeList.contains("http") || schemeList.contains("https");
    }

    public boolean isPlanApp() {
        return schemeList.contains("planner");
    }


    public boolean isLastminuteApp() {
        return schemeList.contains("lastminute");
    }

    public boolean isQyerApp() {
        return schemeList.contains("qyer");
    }

    public boolean isQyerGuideApp() {
        return schemeList.contains("qyerguide");
    }


    public boolean isLocalScheme() {
        return schemeList.contains("file");
    }

    public Map<String, String> getQueryMap() {
        // The map keeps the order of queryNames, and a repeated name yields only its first value.
        Map<String, String> mapQuery = new LinkedHashMap<>();
        if (queryNames != null) {
            for (String key : queryNames) {
                mapQuery.put(key, getQueryParameter(key));

            }
        }
        return mapQuery;
    }

    /**
     * Values only, without their names.
     */
    public List<String> getQueryListValues() {
        List<String> listQueries = new ArrayList<>();
        if (queryNames != null) {
            for (String key : queryNames) {
                listQueries.add(getQueryParameter(key));

            }
        }
        return listQueries;
    }

    /**
     * Returns the second '-' piece: "thread-2305338-1" gives "2305338". Input without '-' comes
     * back whole.
     */
    public String getIdByThreadUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        try {
            String[] tids = url.split("-");
            return tids.length > 1 ? tids[1] : tids[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPageByThreadUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        try {
            String[] tids = url.split("-");
            // "thread-2305338-1.html" gives "1" after trimming to leading digits. Two pieces
            // return the second. With a single piece, tids[1] throws and the catch returns "".
            return tids.length > 2 ? getIdByQuestionMark(tids[2]) : tids[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * eg 从detaiurl获取id，方式是split  "_"，然后取第三个值
     */
    public String getIdByDestUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        try {
            String[] dids = url.split("_");
            // "a_b_123" gives "123"; fewer than three pieces return the input unchanged.
            return dids.length > 2 ? dids[2] : url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;

    }

    public String getIdByQuestionMark(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            // Keeps only the leading digits: "2473211.html" gives "2473211". A path not starting
            // with a digit is returned whole.
            Pattern p = Pattern.compile("^\\d+");
            Matcher m = p.matcher(path);
            if (m.find()) {
                return m.group();
            } else {
                return path;
            }
        }
    }

    public String getPrefixTagPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            // Drops the last extension: "2473211.html" gives "2473211". A dot at index 0, as in
            // ".html", or no dot at all, leaves the path unchanged.
            int start = path.lastIndexOf(".");
            if (start > 0) {
                return path.substring(0, start);
            }
        }
        return path;
    }

    @Override
    public String toString() {
        return "UrlOption{" +
                "schemeList:" + getListScheme().toString() +
                "\nhost: " + host +
                "\npath: " + path +
                "\nqueryStr: " + queryStr +
                "\npathList: " + getListPath().toString() +
                "\nqueryNames: " + queryNames +
                "}";
    }
}
