/*
 * A plain holder of an app's listing fields, all public strings used directly.
 */
package com.torbelio.android.lastminute.response;

public class App {
	public String appVersion;
	public String appstoreUrl;
	public String id;
	public String osType;
	public String packageName;
	public String relation;
	public String subName;
	public String thumb;
	public String title;
}
