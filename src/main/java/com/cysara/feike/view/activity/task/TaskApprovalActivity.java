/*
 * Screen where a reviewer approves or rejects a user's submitted work for a task. initData reads
 * the check id from the "KEY_ID" extra and requests the detail, and TaskCheckCallback fills the
 * package-private views and the taskCheck field from the response. The reviewer writes feedback by
 * hand or by voice recognition, and the OK or cancel button sends the feedback with the approval
 * flag. Tapping the submitter's head opens their profile once the detail has loaded.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.image.loader.core.display.ImageDisplayer;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.task.TaskCheckBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class TaskApprovalActivity extends BaseActivity implements RecognizerDialogListener {
    /**
     * These views are package-private because TaskCheckCallback fills them.
     */
    TextView contentText;
    TextView levelText;
    TextView timeLimitText;
    TextView scoreText;
    TextView descriptionText;
    TextView stateText;
    ImageView headImage;
    TextView nicknameText;
    private TextView approvalText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.task_approval);
        setBackButton();
        contentText = (TextView) findViewById(R.id.task_detail_content);
        levelText = (TextView) findViewById(R.id.task_detail_level);
        timeLimitText = (TextView) findViewById(R.id.task_detail_time_limit);
        scoreText = (TextView) findViewById(R.id.task_detail_score);
        headImage = (ImageView) findViewById(R.id.task_detail_user_head);
        nicknameText = (TextView) findViewById(R.id.task_detail_user_nickname);
        descriptionText = (TextView) findViewById(R.id.task_detail_user_task_description);
        stateText = (TextView) findViewById(R.id.task_detail_state);
        // Holds the feedback text; recognized speech is appended to it.
        approvalText = (TextView) findViewById(R.id.task_approval_text);
        // Each click listener routes to this activity's onClick.
        findViewById(R.id.task_detail_user_head).setOnClickListener(this);
        findViewById(R.id.task_approval_ok).setOnClickListener(this);
        findViewById(R.id.task_approval_cancel).setOnClickListener(this);
        findViewById(R.id.task_approval_voice).setOnClickListener(this);
    }

    ImageDisplayer imageLoader;

    @Override
    protected void initData() {
        // Both the placeholder and the error image are the launcher icon. TaskCheckCallback uses
        // this loader to build the head image request.
        imageLoader = ImageDisplayer.create(this, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
        // Created before any request, so the voice button works as soon as the screen is shown.
        voiceInput = new VoiceInputHelper(this);
        setTitle("任务审批");
        taskCheckId = getIntent().getStringExtra("KEY_ID");
        // Loaded before the request is sent; TaskCheckCallback indexes this array by the user task
        // status.
        statusNames = getResources().getStringArray(R.array.task_status_name);
        loadTaskCheck();

    }

    /**
     * Set by TaskCheckCallback; it stays null until a detail response arrives, and openUserInfo
     * does nothing until then.
     */
    TaskCheckBean taskCheck;

    private void loadTaskCheck() {
        try {
            RequestBuilder b = new RequestBuilder();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getAccount(this).getUserId());
            data.put("token", AppUtils.getAccount(this).getToken());
            data.put("taskCheckId", taskCheckId);
            b.setParams(data);
            b.setContext(this);
            b.setUrl("micro-task/my-check-detail.php");
            b.setParserClass(TaskCheckBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            // The activity is passed twice: once as the screen to fill and once as the Context for
            // resources.
            httpHelper.execute(b, new TaskCheckCallback(this, this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_detail_user_head:
                openUserInfo();
                break;
            case R.id.task_approval_voice:
                startVoiceInput();
                break;
            case R.id.task_approval_ok:
            case R.id.task_approval_cancel:
                // OK and cancel share one path; approved is true only for the OK button.
                boolean approved = v.getId() == R.id.task_approval_ok;
                String feedback = approvalText.getText().toString().trim();
                // Feedback that is empty after trimming is rejected with a toast, and no request
                // is sent.
                if (TextUtils.isEmpty(feedback)) {
                    Toast.makeText(TaskApprovalActivity.this, "意见不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    submitApproval(feedback, approved);
                }
                break;
        }
    }

    private void startVoiceInput() {
        // This activity is the dialog listener, so results arrive in onResult and onError.
        voiceInput.startListening(this);
    }

    private void openUserInfo() {
        // Each level of the chain is checked, so a tap before the load or on partial data is
        // ignored.
        if (taskCheck != null) {
            TaskWorkBean taskWork = taskCheck.getTaskWork();
            if (taskWork != null) {
                UserParserBean user = taskWork.getUser();
                if (user != null) {
                    startActivity(new Intent(this, UserInfoActivity.class)
                            .putExtra("KEY_ID", user.getId()));
                }
            }
        }
    }

    private void submitApproval(String feedback, boolean approved) {
        try {
            RequestBuilder b = new RequestBuilder();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getAccount(this).getUserId());
            data.put("token", AppUtils.getAccount(this).getToken());
            data.put("taskCheckId", taskCheckId);
            data.put("feedback", feedback);
            // Both buttons call the same endpoint; only this flag differs.
            data.put("approved", approved);
            b.setParams(data);
            b.setContext(this);
            b.setUrl("micro-task/approve-task.php");
            b.setParserClass(BaseParserBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            httpHelper.execute(b, new ApprovalCallback(TaskApprovalActivity.this, this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private VoiceInputHelper voiceInput;

    @Override
    public void onError(SpeechError speechError) {
        // Recognition errors are logged and shown as a toast, and the feedback text is left
        // unchanged.
        Logger.error(logTag, speechError.getErrorDescription(), speechError);
        Toast.makeText(TaskApprovalActivity.this, speechError.getErrorDescription(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // isLast is not checked, so each parsed chunk is appended as it arrives.
        String text = SpeechResultParser.parse(recognizerResult.getResultString());
        approvalText.append(text);
    }

    /**
     * Read from the "KEY_ID" extra and sent with both the detail and the approval request.
     */
    private String taskCheckId;
    String[] statusNames;
}
