package com.weltazo.joke.util;

/**
 * 存储ViewPager中View的类型
 *
 */
public class View_Util {
	/**
	 * Numbered 0 to 8 with no gaps, unlike ViewConstant, which starts at 1.
	 */
	public static final int Information = 0;// 信息
	public static final int NewsFeed =1;//动态
	public static final int Message = 2;// 消息
	public static final int Chat = 3;// 聊天
	public static final int Friends = 4;// 好友
	public static final int Page = 5;// 专页
	public static final int Location = 6;// 位置
	public static final int Search = 7;// 搜索
	public static final int Apps_Center = 8;// 应用中心
}
