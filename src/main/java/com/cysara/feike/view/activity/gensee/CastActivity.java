/*
 * Shows a GSCastView and routes six broadcast actions to a CastEventReceiver, which reads this
 * activity's castView and TAG. Setup also hands a fixed room number, viewer name, password and the
 * c.ST_TRAINING constant to a new a_2 through its a method.
 */
package com.cysara.feike.view.activity.gensee;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import com.gensee.b.c;
import com.gensee.view.GSCastView;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

public class CastActivity extends BaseActivity{
	
	static final String TAG = CastActivity.class.getName();
	
	GSCastView castView;
	
	private BroadcastReceiver receiver;
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.gensee_cast_activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("gsreceiveres");
		filter.addAction("errorres");
		filter.addAction("gs.action.rec.msg.chat");
		filter.addAction("gs.action.rec.msg.qa");
		filter.addAction("gs.action.res.msg.rollcall");
		filter.addAction("gs.action.res.msg.lottery");
		// The receiver is given this activity so it can reach castView; registering here pairs
		// with the unregister in onDestroy.
		receiver=new CastEventReceiver(this);
		registerReceiver(receiver, filter);
		castView=(GSCastView)findViewById(R.id.gensee_cast_view);
		com.gensee.a.a_2 cast=new com.gensee.a.a_2();
		cast.a(
				this,
				"live.example",
				"YOUR_CAST_NUMBER",
				"Viewer",
				"YOUR_CAST_PASSWORD",
				c.ST_TRAINING);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	
	}
	
	@Override
	protected void onDestroy() {
		// Unregister first, so that no broadcast reaches the receiver while castView is being torn
		// down.
		unregisterReceiver(receiver);
		castView.b();
		super.onDestroy();
	}
	
}
