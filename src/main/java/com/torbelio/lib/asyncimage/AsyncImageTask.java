package com.torbelio.lib.asyncimage;

/**
 * 图片加载任务
 * 
 */
public interface AsyncImageTask {

	/**
	 * 取消
	 * 
	 * @return
	 */
	public boolean cancel();

	/**
	 * 运行状态
	 * 
	 * @return
	 */
	public boolean isRunning();
}
