/*
 * Screen for typing a comment on a read item: initLayout binds the inherited input field and voice
 * recorder, then initData attaches a text watcher and the shared input setup. Pressing commit
 * checks only that the text is not empty, then shows a success message and closes.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.custom.VoiceRecordView;
import com.winnovo.feiclass.chj.R;

public class ReadCommentAddActivity extends BaseInputActivity {
	private final String logTag = ReadCommentAddActivity.class.getSimpleName();
	
	TextView countText;
	private Button commitButton;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_read_comment_add);
		// inputEdit and voiceRecordView are inherited fields. initData uses both, so they must
		// be assigned here first.
		inputEdit = (EditText) findViewById(R.id.read_comment_add_input);
		countText = (TextView) findViewById(R.id.read_comment_add_num);
		voiceRecordView = (VoiceRecordView) findViewById(R.id.read_comment_add_voice_record);
		commitButton = (Button) findViewById(R.id.read_comment_add_commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("添加评论");
		setBackButton();
		AppUtils.initWindow(ReadCommentAddActivity.this, 0, 0);

		// The watcher gets this activity, giving it access to package-private fields such as
		// countText.
		inputEdit.addTextChangedListener(new CommentTextWatcher(this));
		initInputViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read_comment_add_commit:
			if (checkInput()) {
				showToast("添加评论成功！");
				goBack();
			}
			break;
		}
	}

	private boolean checkInput() {
		boolean isSuccess = true;
		// Only text that AppUtils.isEmptyText reports as empty is rejected, with a prompt toast.
		if (AppUtils.isEmptyText(inputEdit.getText().toString())) {
			showToast("请输入评论");
			isSuccess = false;
		}
		return isSuccess;
	}

}
