/*
 * Stand-in for ShareSDK's Renren platform class (cn.sharesdk.renren.Renren): only its platform name.
 */
package cn.sharesdk.renren;

public class Renren {
	public static final String NAME = "Renren";
}
