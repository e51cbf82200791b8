/*
 * Stand-in for ShareSDK's Sina Weibo platform class (cn.sharesdk.sina.weibo.SinaWeibo): only its platform name.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
