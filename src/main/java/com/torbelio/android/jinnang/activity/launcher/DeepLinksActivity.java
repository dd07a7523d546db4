/*
 * Receives a view intent carrying a URI, logs its parts in debug builds, and hands it on. URIs
 * whose scheme contains the guide marker open the guide screen directly. All other URIs go through
 * the application's URL router, whose match callback starts the target screen. The activity
 * finishes right after the guide branch, or inside the router callback once it runs. The static
 * starter sets the URI and the view action that this dispatch reads back.
 */
package com.torbelio.android.jinnang.activity.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rentalor.util.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.guide.GuideOpenActivity;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

import java.util.Objects;

public class DeepLinksActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_debug);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the data in onResume rather than onCreate means dispatch runs on each resume of
        // this instance, using the intent it was created with.
        final Uri uri = getIntent().getData();
        if (uri != null) {
            parseDeepLink(uri);
        }
    }


    private void parseDeepLink(Uri uri) {
        String path = "结果如下:\n";
        path += "uri:" + uri.toString() + "\n";
        path += "scheme:" + uri.getScheme() + "\n";
        path += "host:" + uri.getHost() + "\n";
        path += "path:" + uri.getPath() + "\n";
        path += "LastPathSegment:" + uri.getLastPathSegment() + "\n";
        path += "getPathSegments:" + uri.getPathSegments().toString() + "\n";
        path += "query:" + uri.getQuery() + "\n";

        if (LogMgr.isDebug()) {
            LogMgr.e("parseDeepLink:" + path);
        }

        // requireNonNull throws for a URI without a scheme, such as a relative one; the guide
        // branch passes the last path segment and the cityid query value, which is null when the
        // query lacks it.
        if (Objects.requireNonNull(uri.getScheme()).contains("qyer4guide")) { // qyer4guide://
            String cityid = uri.getQueryParameter("cityid");
            GuideOpenActivity.startActivity(this, uri.getLastPathSegment(), cityid);
            finish();
        } else {
            QyerAgent.setPageDpl(uri.toString());
            // The full URI string is recorded before routing; finish is called only from within
            // the match callback, whose return value reports whether a screen was started.
            QaApplication.getUrlRouter().doMatch(uri.toString(), new MatchListener() {
                @Override
                public boolean callBack(TypePool typePool, UrlOption urlOption, String urlRegexEx) {
                    boolean startResult = ActivityUrlUtil2.startActivityByHttpUrl4DeepLink(DeepLinksActivity.this, typePool, urlOption, urlRegexEx, getIntent());
                    finish();
                    return startResult;
                }
            });
        }

    }

    /**
     * ACTION_VIEW plus the URI as data is what onResume later reads back through
     * getIntent().getData().
     */
    public static void startActivity(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, DeepLinksActivity.class);
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
    }
}
