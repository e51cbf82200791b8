/*
 * Action-mode callback that offers one always-visible copy action for a single chat item. Clicking
 * the action puts that item's text on the clipboard, closes the mode and shows a confirmation
 * toast through the activity. The item is fixed when the callback is built.
 */
package com.cysara.feike.view.activity.group;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.cysara.feike.domain.group.ChattingItem;
import com.winnovo.feiclass.chj.R;

final class ChattingCopyCallback implements ActionMode.Callback {

	final ChattingActivity activity;
	private ChattingItem item;

	public ChattingCopyCallback(ChattingActivity context, ChattingItem item) {
		activity = context;
		this.item = item;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// The added item gets no id, so onActionItemClicked treats any click in this mode as a
		// copy.
		MenuItem copyItem = menu.add("复制");
		copyItem.setIcon(R.drawable.ic_action_copy);
		MenuItemCompat.setShowAsAction(copyItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		String content = this.item.getText();
		// Before Honeycomb only the text clipboard exists; later releases use ClipData, which is
		// why the method carries the Honeycomb target annotation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("label", content);
			clipboard.setPrimaryClip(clip);
		}
		// The mode is finished before the toast, so the action bar closes as soon as the text is
		// copied.
		mode.finish();
		activity.showToast("聊天记录已复制");
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
