/*
 * Rewrites KEY_ID in the launch intent to its string form, then runs the profile screen's
 * onCreate, which must come second to see the string.
 */
package com.cysara.feike.view.activity;

import java.io.Serializable;

import android.os.Bundle;

/**
 * 成员信息：私信发送者的个人信息（profile/user-profile.php 等，与 UserInfoActivity 相同）。
 * 调用方把用户 id 以数字放入 KEY_ID，个人信息界面按字符串读取，所以先转成字符串。
 */
public class MemberActivity extends UserInfoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Serializable id = getIntent().getSerializableExtra("KEY_ID");
		if (id != null) {
			getIntent().putExtra("KEY_ID", String.valueOf(id));
		}
		super.onCreate(savedInstanceState);
	}
}
