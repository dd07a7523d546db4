/*
 * Gives the lastminute ArticleReply a name in this package; it adds no members of its own.
 */
package com.torbelio.android.jinnang.bean.bbs;

public class ArticleReply extends com.torbelio.android.lastminute.bean.bbs.ArticleReply {
}
