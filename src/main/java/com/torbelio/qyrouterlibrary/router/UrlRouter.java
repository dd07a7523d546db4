/*
 * Holds a process-wide UrlMatch, fills it from a JSON array of rule objects and delegates matching
 * to it. Each object needs string msg and tag; type, priority, scheme, rule, nofield and field are
 * optional. getInstance creates the instance lazily without locking. releaseInstance drops the
 * match table and the instance, so a later getInstance starts empty and needs loadRule again.
 */
package com.torbelio.qyrouterlibrary.router;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlRouter {
    public static UrlRouter instance;

    public UrlMatch urlMatch;


    public static UrlRouter getInstance() {
        if (instance == null)
            instance = new UrlRouter();
        return instance;
    }


    public void loadRule(String data) {

        // Rules are appended to any already loaded, so loading the same data twice registers every
        // rule twice.
        if (urlMatch == null) {
            urlMatch = new UrlMatch();
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            String msg, tag;
            // type and priority carry over between objects. An entry without type reuses the
            // previous entry's type, and only the first such entry gets -1.
            int type = -1, priority = 1;
            List<String> scheme = null;
            List<String> path = null;
            List<String> nofields = null;
            List<String> fields = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data1 = jsonArray.getJSONObject(i);
                // getString throws when msg or tag is missing; the catch then ends the loop and
                // keeps only the entries registered before it.
                msg = data1.getString("msg");
                tag = data1.getString("tag");
                if (data1.has("type")) {
                    type = data1.getInt("type");
                }
                if (data1.has("priority")) {
                    priority = data1.getInt("priority");
                }
                if (data1.has("scheme")) {
                    scheme = new ArrayList<>();
                    JSONArray jsonArrayScheme = data1.getJSONArray("scheme");
                    for (int j = 0; j < jsonArrayScheme.length(); j++) {
                        scheme.add(jsonArrayScheme.getString(j));
                    }
                } else if (scheme != null) {
                    scheme.clear();
                }

                if (data1.has("rule")) {
                    path = new ArrayList<>();
                    JSONArray jsonArrayPath = data1.getJSONArray("rule");
                    for (int k = 0; k < jsonArrayPath.length(); k++) {
                        path.add(jsonArrayPath.getString(k));
                    }
                } else if (path != null) {
                    path.clear();
                }


                if (data1.has("nofield")) {
                    nofields = new ArrayList<>();
                    JSONArray nofieldArr = data1.getJSONArray("nofield");
                    for (int k = 0; k < nofieldArr.length(); k++) {
                        nofields.add(nofieldArr.getString(k));
                    }
                } else if (nofields != null) {
                    nofields.clear();
                }

                if (data1.has("field")) {
                    fields = new ArrayList<>();
                    JSONArray jsonArrayPath = data1.getJSONArray("field");
                    for (int k = 0; k < jsonArrayPath.length(); k++) {
                        fields.add(jsonArrayPath.getString(k));
                    }
                } else if (fields != null) {
                    fields.clear();
                }

                urlMatch.register(tag, type, msg, priority, scheme, path, nofields, fields);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public boolean isLoadData() {
        // True means no rules are registered yet, either no UrlMatch or an empty pool list; false
        // means some exist.
        if (urlMatch == null || urlMatch.getTypePool() == null || urlMatch.getTypePool().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean doMatch(String url, MatchListener callback) {
        // Before any loadRule, this empty matcher sends every url to the type -1 callback.
        if (urlMatch == null) {
            urlMatch = new UrlMatch();
        }
        return urlMatch.doMatch(url, callback);
    }


    public void releaseInstance() {
        // Works on the static instance, not on this, so calling it through any reference clears
        // the shared router.
        if (instance != null) {
            instance.urlMatch = null;
            instance = null;
        }
    }

}
