/*
 * Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud): the engine's start-up result, 0 when
 * ready.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
