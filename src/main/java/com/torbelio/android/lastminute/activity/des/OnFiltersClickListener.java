/*
 * Declares one callback that receives the clicked filter view.
 */
package com.torbelio.android.lastminute.activity.des;

import android.view.View;

/**	
 * des界面上部筛选项的点击回调接口
 */
public interface OnFiltersClickListener {

	public void onFiltersClick(View view);
}
