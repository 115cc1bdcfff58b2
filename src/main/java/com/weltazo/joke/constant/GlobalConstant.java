/*
 * Ad settings: the publisher id given to each ad view, plus an ad-view flag.
 */
package com.weltazo.joke.constant;

/**
 * 广告相关配置，需要替换您的PUBLISHER_ID
 * 
 */
public interface GlobalConstant {
	// ---------这个一定需要填您自己的-----
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	public static final boolean ISADDADVIEW = true;
}
