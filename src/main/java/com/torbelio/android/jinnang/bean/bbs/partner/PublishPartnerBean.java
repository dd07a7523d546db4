/*
 * Declares no fields or methods; it only names a type.
 */
package com.torbelio.android.jinnang.bean.bbs.partner;

public class PublishPartnerBean {
}
