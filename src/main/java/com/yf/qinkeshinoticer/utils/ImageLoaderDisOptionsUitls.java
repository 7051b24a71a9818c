/*
 * Builds Universal Image Loader display options for user icons with memory and disk caching turned
 * on.
 */
package com.yf.qinkeshinoticer.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderDisOptionsUitls {

	/**
	 * 头像的显示参数: 加载中、无地址、失败时都显示 placeholder
	 */
	public static DisplayImageOptions getUserIconDisOptions(int placeholder) {
		// A fresh options object is built on every call.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
