/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi): what every request to WeChat
 * carries.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
