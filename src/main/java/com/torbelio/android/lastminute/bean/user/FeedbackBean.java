/*
 * Empty type with no fields or methods.
 */
package com.torbelio.android.lastminute.bean.user;

public class FeedbackBean {
}
