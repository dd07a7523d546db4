/*
 * Turns an incoming deep-link intent into navigation: only the lastminute scheme with a URI is
 * handled, and the URI host picks the target screen. The target can be a deal detail, a main-tab
 * fragment, a local topic or a web page. Hosts are compared exactly and case-sensitively; an
 * unknown host, or a target missing its required query parameter, starts nothing.
 */
package com.torbelio.android.lastminute.share.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SchemeUtil {

	/***
	 * 检查intent的scheme及其Data
	 * @param activity
	 * @param intent
	 */
	public static void checkScheme(Activity activity, Intent intent) {
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		if (TextUtil.isNotEmpty(scheme) && scheme.equals("lastminute") && uri != null) {
			String host = uri.getHost();
			//具体某商品详情
			if (TextUtil.isNotEmpty(host) && host.equals("detail")) {

				String id = uri.getQueryParameter("id");
				if (!TextUtil.isEmpty(id)) {
					DealDetailActivity.startActivity(activity, id, "");
				}
			} else if (TextUtil.isNotEmpty(host) && host.equals("home")) {//home  首页
				// Host names map to different fragment keys: category opens "cate", discover opens
				// "discovery" and mine opens "my".
				MainActivity.startFragment(activity, "home");
			} else if (TextUtil.isNotEmpty(host) && host.equals("category")) {//category 分类
				MainActivity.startFragment(activity, "cate");
			} else if (TextUtil.isNotEmpty(host) && host.equals("discover")) {//	discover 发现
				MainActivity.startFragment(activity, "discovery");
			} else if (TextUtil.isNotEmpty(host) && host.equals("mine")) {//mine 我的
				MainActivity.startFragment(activity, "my");
			} else if(TextUtil.isNotEmpty(host) && host.equals("localDissertation")){
				
				String title = uri.getQueryParameter("title");
				String ids = uri.getQueryParameter("ids");
				String picUrl = uri.getQueryParameter("cover");
				// Only ids is required; title and cover are passed on as given and may be null.
				if (!TextUtil.isEmpty(ids)) {
					TopicActivity.startActivity(activity, 0, title, "", ids,picUrl);
				}
			} else if (TextUtil.isNotEmpty(host) && host.equals("dissertation")){
				String url = uri.getQueryParameter("url");
				try {
					if (url != null) {
						// getQueryParameter has already decoded the value once, and it is decoded
						// again as UTF-8, so a%2Fb becomes a/b. On a bad escape the stack trace is
						// printed and the raw value is still opened if it is non-empty.
						url = URLDecoder.decode(url, "UTF-8");
					}
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				if(!TextUtil.isEmpty(url)){
					WebViewUrlUtil.getUrlDistribute(activity, url, true, "", null, true);
				}
			}
		}
	}

}
