/*
 * Turns the broadcasts that CastActivity registers for into UI feedback. One action calls back
 * into the activity's castView, and an error action maps a numeric code to a Chinese toast. The
 * chat, Q&A, roll call and lottery actions each read a Serializable "data" extra, cast it to the
 * class for that action, and toast parts of it. A missing extra is ignored.
 */
package com.cysara.feike.view.activity.gensee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ui.helper.Logger;
import com.gensee.c.e;
import com.gensee.c.n;
import com.gensee.c.r;
import com.gensee.c.t;

public class CastEventReceiver extends BroadcastReceiver{
	
	final CastActivity castActivity;
	public CastEventReceiver(CastActivity castActivity) {
		super();
		this.castActivity = castActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug(CastActivity.TAG, "onReceive(...) action = " + action);
		// The constant is on the left of each comparison, so a null action matches no branch and
		// nothing happens.
		if ("gsreceiveres".equals(action)) {
			castActivity.castView.a(false);
		} else if ("errorres".equals(action)) {
			// The code arrives as a string extra such as "4", not as an int.
			final String RES_DATA = intent.getStringExtra("responsedata");
			Logger.error(CastActivity.TAG, "RES_DATA = " + RES_DATA);
			showErrorMessage(RES_DATA);
		} else if ("gs.action.rec.msg.chat".equals(action)) {
			e cm = (e) intent.getSerializableExtra("data");
			if (cm != null)
			{
				// A b() value of "1" is logged under 公聊 (public chat) and anything else under 私聊
				// (private chat); both kinds are toasted the same way.
				if ("1".equals(cm.b()))
				{
					Logger.debug(CastActivity.TAG, "公聊 " + cm.d() + ":" + cm.c());
				}
				else
				{
					Logger.debug(CastActivity.TAG, "私聊 " + cm.d() + ":" + cm.c());
				}
				Toast.makeText(context, cm.c(), Toast.LENGTH_SHORT).show();
			}

		} else if ("gs.action.rec.msg.qa".equals(action)) {
			r qam = (r) intent.getSerializableExtra("data");
			if (qam != null)
			{
				Toast.makeText(context, "问题：" + qam.b() + "\n答案：" + qam.c(), Toast.LENGTH_SHORT).show();
			}

		} else if ("gs.action.res.msg.rollcall".equals(action)) {
			t rollcall = (t) intent.getSerializableExtra("data");
			if (rollcall != null)
			{
				Toast.makeText(context, "点名：时间为 " + rollcall.b(), Toast.LENGTH_SHORT).show();
			}
		} else if ("gs.action.res.msg.lottery".equals(action)) {
			n lot = (n) intent.getSerializableExtra("data");
			if (lot != null)
			{
				Toast.makeText(context, "抽奖 消息" + lot.b() + " 中奖:" + lot.c(), Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	/**
	 * Looks the code up in a fixed chain, so "5", for example, gives 用户名或密码错误. Codes 1, 2 and 7,
	 * any other string, and null all leave result null. The toast uses the activity as its
	 * context, not the receiver's context.
	 */
	private void showErrorMessage(String RES_DATA) {
		String result = null;
		if ("0".equals(RES_DATA)) {
			result = "直播间不存在";
		} else if ("4".equals(RES_DATA)) {
			result = "口令错误";
		} else if ("3".equals(RES_DATA)) {
			result = "直播id不正确";
		} else if ("5".equals(RES_DATA)) {
			result = "用户名或密码错误";
		} else if ("6".equals(RES_DATA)) {
			result = "直播未开始";
		} else if ("8".equals(RES_DATA)) {
			result = "直播间不可用";
		} else if ("9".equals(RES_DATA)) {
			result = "内部问题";
		} else if ("10".equals(RES_DATA)) {
			result = "无效地址";
		} else if ("11".equals(RES_DATA)) {
			result = "直播过期";
		} else if ("12".equals(RES_DATA)) {
			result = "授权不够";
		} else if ("13".equals(RES_DATA)) {
			result = "太早(还没到直播时间)";
		} else if ("14".equals(RES_DATA)) {
			result = "初始化视频点播失败";
		} else if ("15".equals(RES_DATA)) {
			result = "视频点播号不存在";
		} else if ("16".equals(RES_DATA)) {
			result = "视频点播密码错误";
		} else if ("17".equals(RES_DATA)) {
			result = "视频点播ACC密码错误";
		} else if ("18".equals(RES_DATA)) {
			result = "不支持移动设备";
		}
		Toast.makeText(castActivity, result, Toast.LENGTH_SHORT).show();
	}

}
