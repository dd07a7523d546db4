/*
 * Adds nothing to BbsPhotoArticleItem; it only gives that class a name in the search package.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;

public class BbsArticleItem extends BbsPhotoArticleItem {
}
