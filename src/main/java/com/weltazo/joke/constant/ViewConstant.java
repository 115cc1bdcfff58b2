/*
 * Integer codes from 1 to 5 that identify the type of each view in a pager.
 */
package com.weltazo.joke.constant;

/**
 * 存储ViewPager中View的类型
 *
 */
public class ViewConstant {
	public static final int NET_NEWS_VIEW = 1;
	public static final int NET_TECHNOGOLY_VIEW = 2;
	public static final int LEIPHONE_VIEW = 3;
	public static final int IFANR_VIEW = 4;
	public static final int HUXIU_VIEW = 5;
}
