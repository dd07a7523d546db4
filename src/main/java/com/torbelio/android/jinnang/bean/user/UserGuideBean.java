/*
 * Declares no members but implements ICollectFolderItem, so it can share a list with
 * CollectFolderList.ListBean.
 */
package com.torbelio.android.jinnang.bean.user;

public class UserGuideBean implements ICollectFolderItem {
}
