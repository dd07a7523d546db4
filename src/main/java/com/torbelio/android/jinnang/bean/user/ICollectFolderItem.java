/*
 * Marker interface with no methods, implemented by CollectFolderList.ListBean and UserGuideBean.
 */
package com.torbelio.android.jinnang.bean.user;

public interface ICollectFolderItem {
}
