/*
 * Lets the user write and submit one of four entries: a course question, a Q&A-area question, an
 * answer, or a task submission, chosen by the integer "KEY_FROM" intent extra (0, 1, 2 or 9).
 * initData sets the title, hint, button text and visible views for the mode, and for the two
 * question modes requests a short expert list that showExperts lays out in rows of four. Commit
 * runs checkInput, then either starts an image upload thread when photos were picked or calls
 * submitQuestion directly. Most request values come from the launching intent and from the mode
 * set in initData, so initData must run before any submission. Speech recognition results are
 * appended to the same input field.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ExpertsParserBean;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.view.activity.group.SelectFromAllUsersActivity;
import com.cysara.feike.view.custom.PhotoChooseView;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加提问、回答问题或者做任务的页面 Activity
 */
public class AskAddActivity extends BaseInputActivity implements RecognizerDialogListener {

    final String TAG = AskAddActivity.class.getSimpleName();

    /**
     * approverTextView also keeps the chosen approver bean as its tag, which checkInput and
     * buildRequestUrl read back.
     */
    private TextView tagTextView, approverTextView;
    private Button commitButton;
    
    TextView whoTextView, numTextView;
    LinearLayout contentLayout;

    /**
     * 图片展示工具
     */
    private ImageLoader imageLoader;
    private VoiceInputHelper voiceInputHelper;
    
    private final int MODE_NEW = 0;     // 课程提问
    private final int MODE_REPLY = 1;   // 问答区提问
    /**
     * Besides the two constants, the literals 2 (answer) and 9 (task) are used in every switch;
     * any other value matches no branch, so buildRequestUrl returns an empty string.
     */
    int mode = MODE_NEW;       // 提问、回答 还是 做任务
    
    Handler handler = new AskAddHandler(this);
    
    /**
     * Read from "KEY_PLAN_ID" and sent with every submission; if the extra is absent,
     * StringBuffer.append writes the text "null" into the query.
     */
    private String planId;

    @Override
    protected void initLayout() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_ask_add);

        whoTextView = (TextView) findViewById(R.id.ask_add_who);
        // inputEdit and photoChooseView are not declared here, so they are inherited fields of
        // BaseInputActivity that this method fills in.
        inputEdit = (EditText) findViewById(R.id.ask_add_input);
        numTextView = (TextView) findViewById(R.id.ask_add_num);
        approverTextView = (TextView) findViewById(R.id.task_do_user_approver);

        photoChooseView = (PhotoChooseView) findViewById(R.id.ask_add_photo_choose);

        commitButton = (Button) findViewById(R.id.ask_add_commit);
        tagTextView = (TextView) findViewById(R.id.ask_add_tag);
        contentLayout = (LinearLayout) findViewById(R.id.ask_add_content_layout);

        // This activity is the click listener for both views, and onClick dispatches on the view
        // id.
        commitButton.setOnClickListener(this);
        approverTextView.setOnClickListener(this);
        
        findViewById(R.id.ask_add_voice_input).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 初始化 图片展示工具
        imageLoader = new ImageLoader(this);
        voiceInputHelper = new VoiceInputHelper(this);
        
        // A missing extra falls back to MODE_NEW, the course-question mode.
        mode = getIntent().getIntExtra("KEY_FROM", MODE_NEW);
        planId = getIntent().getStringExtra("KEY_PLAN_ID");

        switch (mode) {
            case MODE_NEW:{
                setDoubleTitle(getIntent().getStringExtra("KEY_MESSAGE"), "添加提问");

                inputEdit.setHint("小伙伴们，help me~");
                commitButton.setText("提交");
                
                // loadExperts reads mode to decide whether to send a category, so it must run
                // after mode is assigned above.
                loadExperts();
            }break;
            case MODE_REPLY:{
                setTitle("提问");

                inputEdit.setHint("小伙伴们，help me~");
                commitButton.setText("提交");
                
                loadExperts();
            }break;
            case 2:{
                setTitle(getIntent().getStringExtra("KEY_MESSAGE"));

                photoChooseView.setVisibility(View.GONE);
                // Setting this to null is what onClick checks, so answers always skip the upload
                // path and go straight to submitQuestion.
                photoChooseView = null;

                inputEdit.setHint("亲，等会再去扶老奶奶过马路，先帮忙回答问题吧");
                commitButton.setText("回答");

                whoTextView.setVisibility(View.GONE);
                
            }break;
            case 9:{
                setTitle("做任务");
                
                inputEdit.setHint("请输入您的任务内容！");
                commitButton.setText("提交");

                whoTextView.setVisibility(View.GONE);
                // The approver picker is shown only for tasks, and checkInput refuses a task
                // submission until an approver is chosen.
                approverTextView.setVisibility(View.VISIBLE);
                
            }break;
        }

        initInputViews();
        inputEdit.addTextChangedListener(new InputWatcher(this));
        initInputViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_do_user_approver:{
                openApproverPicker();
            }break;
            case R.id.ask_add_voice_input:{
                startVoiceInput();
            }break;
            case R.id.ask_add_commit:{
                // checkInput shows its own toast on failure, so nothing more is done here when it
                // returns false.
                if (checkInput()) {
                    if (photoChooseView != null) {
                        List<String> filePaths = photoChooseView.getFilePaths();
                        // If images were picked, AskPictureUploadThread takes over the submission;
                        // otherwise the text goes out at once.
                        if (filePaths != null && filePaths.size() > 0) {
                            uploadImages(filePaths);
                        } else {
                            submitQuestion();
                        }
                    } else {
                        submitQuestion();
                    }
                }
            }break;
        }
    }
    
    private void startVoiceInput() {
        voiceInputHelper.startListening(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 1 matches openApproverPicker. Only the first returned user is used, and it
        // is stored as the tag so later reads get the full bean rather than the displayed
        // nickname.
        if (resultCode == RESULT_OK && requestCode == 1) {
            @SuppressWarnings("unchecked")
            ArrayList<SelectableUserParserBean> array = (ArrayList<SelectableUserParserBean>) data.getSerializableExtra("users");
            if (array != null && array.size() > 0) {
                SelectableUserParserBean bean = array.get(0);
                approverTextView.setText(bean.getNickname());
                approverTextView.setTag(bean);
            }
        }
    }

    private void openApproverPicker() {
        Intent intent = new Intent(this, SelectFromAllUsersActivity.class);
        intent.putExtra("KEY_TITLE", "任务确认人");
        // The key is spelled as the picker activity expects, and the flag asks it to allow one
        // selection.
        intent.putExtra("KEY_SINGLE_CHIOCE", true);
        startActivityForResult(intent, 1);
    }
    
    private String getNamePrefix() {
        String prefixString = "";

        String name = whoTextView.getText().toString();
        if (name.startsWith("@")) {
            prefixString = name.substring(0, name.indexOf("\u3000") + 1);
        }

        return prefixString;
    }

    /**
     * Builds a relative path plus query string: account userId and token, planId, then the fields
     * for the mode. For example, mode 9 with KEY_ID "5", approver userId "7" and content "a b"
     * gives
     * "micro-task/do-task-work.php?userId=…&token=…&planId=…&taskId=5&approverUserId=7&content=a+b".
     */
    final String buildRequestUrl() {
        StringBuffer tempBuffer = new StringBuffer();
        // userId and token are appended as they are, without URL encoding, unlike the free-text
        // fields below.
        tempBuffer.append("?").append("userId").append("=").append(AppUtils.getAccount(this).getUserId()).append("&").append("token")
                .append("=").append(AppUtils.getAccount(this).getToken());

        tempBuffer.append("&planId=").append(planId);
        
        tempBuffer.append("&");
        switch (mode) {
            case MODE_NEW:{
                // For course questions the mention prefix from getNamePrefix is joined to the
                // typed text before encoding, so the server receives the mention as part of the
                // question.
                tempBuffer.append("classId").append("=").append(getIntent().getStringExtra("KEY_ID")).append("&").append("question").append("=")
                        .append(URLEncoder.encode(getNamePrefix() + inputEdit.getText().toString()));
            }break;
            // The category comes from the launching intent and is added encoded after the
            // question.
            case MODE_REPLY:{
                tempBuffer.append("question").append("=").append(URLEncoder.encode(getNamePrefix() + inputEdit.getText().toString())).append("&")
                        .append("category").append("=").append(URLEncoder.encode(getIntent().getStringExtra("KEY_CATEGORY")));
            }break;
            case 2:{
                tempBuffer.append("askId").append("=").append(getIntent().getStringExtra("KEY_ID")).append("&").append("content").append("=")
                        .append(URLEncoder.encode(inputEdit.getText().toString()));
            }break;
            case 9:{
                tempBuffer.append("taskId=").append(getIntent().getStringExtra("KEY_ID"));
                
                // The tag is set in onActivityResult. When it is absent the approver parameter is
                // left out, although checkInput blocks that case for submissions made through the
                // commit button.
                SelectableUserParserBean approverParserBean = (SelectableUserParserBean) approverTextView.getTag();
                if (approverParserBean != null) {
                    tempBuffer.append("&approverUserId=").append(approverParserBean.getUserId());
                }
                tempBuffer.append("&content=").append(URLEncoder.encode(inputEdit.getText().toString()));
            }break;
        }

        // A second switch picks the endpoint for the mode and puts it in front of the query built
        // above.
        String url = "";
        // 请求 Url
        switch (mode) {
            case MODE_NEW:{
                url += ("micro-class/ask.php" + tempBuffer.toString());
            }break;
            case MODE_REPLY:{
                url += ("micro-ask/ask.php" + tempBuffer.toString());
            }break;
            case 2:{
                url += ("micro-ask/answer.php" + tempBuffer.toString());
            }break;
            case 9:{
                url += ("micro-task/do-task-work.php" + tempBuffer.toString());
            }break;
        }

        return url;
    }

    /**
     * Returns false and shows a mode-specific toast for empty text. The approver check runs only
     * when text is present, so at most one toast appears per attempt.
     */
    private boolean checkInput() {
        boolean checkResult = true;
        if (AppUtils.isEmptyText(inputEdit.getText().toString())) {
            checkResult = false;

            switch (mode) {
                case MODE_NEW:{
                    showToast("请您提出疑问");
                }break;
                case MODE_REPLY:{
                    showToast("请您输入提问");
                }break;
                case 2:{
                    showToast("请您输入答案");
                }break;
                case 9:{
                    showToast("请您输入任务");
                }break;
            }
        }else if (mode == 9 && (SelectableUserParserBean) approverTextView.getTag() == null) {
            checkResult = false;
            
            showToast("请选择任务确认人");
        }
        
        return checkResult;
    }

    /**
     * Requests the expert list for the question modes. The parsed ExpertsParserBean is handed to
     * ExpertsCallback, and cache is disabled so each opening queries the server again.
     */
    private void loadExperts() {
        try {
            /******** 专家列表请求 ********/
            RequestBuilder nativeLoginRequestBuilder = new RequestBuilder();

            /******** 参数 ********/
            LinkedHashMap<String, Object> propertiesMap = new LinkedHashMap<String, Object>();
            
            // Only Q&A-area questions send a category, read from "KEY_CATEGORY"; course questions
            // send none.
            if (mode == MODE_REPLY) {
                propertiesMap.put("category", getIntent().getStringExtra("KEY_CATEGORY"));
            }
            
            // 加入请求参数条件
            JSONObject pageInfoJson = new JSONObject();
            // Asks for page 1 with two entries per page.
            pageInfoJson.put("pageNo", 1);
            pageInfoJson.put("countPerPage", 2);

            propertiesMap.put("pageInfo", pageInfoJson.toString());

            // 加入请求参数
            nativeLoginRequestBuilder.setParams(propertiesMap);

            nativeLoginRequestBuilder.setContext(this);
            nativeLoginRequestBuilder.setUrl("micro-ask/experts.php");
            nativeLoginRequestBuilder.setParserClass(ExpertsParserBean.class);
            nativeLoginRequestBuilder.setCacheEnabled(false);
            nativeLoginRequestBuilder.setRequestType(4);
            httpHelper.execute(nativeLoginRequestBuilder, new ExpertsCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Left package-visible and read by showExperts; it stays null until something outside these
     * methods assigns it.
     */
    List<ExpertsParserBean.ExpertsContentParserBean> experts;

    /**
     * 所有资源获取到后，显示资源
     */
    final void showExperts() {
        // With a null or empty list the tag label, button margin and rows are left unchanged.
        if (experts != null && experts.size() > 0) {
            tagTextView.setVisibility(View.VISIBLE);
            
            LinearLayout.LayoutParams commitLayoutParams = ((LinearLayout.LayoutParams) commitButton.getLayoutParams());
            commitLayoutParams.topMargin = AppUtils.dpToPx(this, 6.0F);
            commitButton.setLayoutParams(commitLayoutParams);
            
            TableRow tableRow = null;
            // Each inflated row holds four expert slots at even child indices 0, 2, 4 and 6, with
            // separators at the odd indices between them. Expert i goes to slot 2*(i%4) of the row
            // created at the last multiple of four. For example, i = 5 uses the row made at i = 4,
            // slot index 2 and separator index 1.
            for (int i = 0; i < experts.size(); i++) {
                if (i % 4 == 0) {
                    tableRow = (TableRow) View.inflate(this, R.layout.ask_add_row, null);
                    
                    for(int j = 0 ; j < 4 ; j++) {
                        View childView = tableRow.getChildAt(j * 2);
                        TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) childView.getLayoutParams();
                        // Weight 1 on all four slots of a new row gives them equal widths.
                        layoutParams.weight = 1;
                        childView.setLayoutParams(layoutParams);
                    }
                    
                    contentLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }

                View childView = tableRow.getChildAt(2 * (i % 4));
                
                LinearLayout itemContentLayout = (LinearLayout) childView.findViewById(R.id.ask_add_item_content_layout);
                ImageView itemHeadBgIv = (ImageView) childView.findViewById(R.id.ask_add_item_head_bg);
                ImageView itemheadIv = (ImageView) childView.findViewById(R.id.ask_add_item_head_iv);
                TextView itemNameTv = (TextView) childView.findViewById(R.id.ask_add_item_name_tv);

                // AppUtils scales the item box and both head images to the given sizes.
                AppUtils.setViewSizeScaled(this, itemContentLayout, 160, 160);
                AppUtils.setViewSizeScaled(this, itemHeadBgIv, 93, 93);
                AppUtils.setViewSizeScaled(this, itemheadIv, 85, 85);

                ExpertsParserBean.ExpertsContentParserBean contentParserBean = experts.get(i);
                // An expert without a user still gets a visible slot, but with no image, name or
                // click handler.
                if (contentParserBean.getUser() != null) {
                    // 展示图片
                    if (AppUtils.hasText(contentParserBean.getUser().getHeadUrl())) {
                        // The index i goes with the image request, and the callback receives this
                        // activity.
                        imageLoader.loadImage(i, contentParserBean.getUser().getHeadUrl(), "/CHJ/img/", new AskAddImageCallback(AskAddActivity.this));
                    }

                    // 展示文字
                    itemNameTv.setText(contentParserBean.getUser().getNickName());

                    // One listener class serves every slot, so the index stored as the tag is what
                    // tells taps apart.
                    itemContentLayout.setTag(i);
                    itemContentLayout.setOnClickListener(new ExpertClickListener(this));
                }
                
                childView.setVisibility(View.VISIBLE);
                
                // The separator before a slot is shown only when the slot is not first in its row,
                // so rows never start with a separator.
                if (i % 4 > 0) {
                    childView = tableRow.getChildAt(2 * (i % 4) - 1);
                    childView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Answers (mode 2) send their fields as a parameter map to micro-ask/answer.php. Every other
     * mode packs everything into the URL from buildRequestUrl. Both cases parse the reply as
     * BaseParserBean and pass it to SubmitCallback.
     */
    private void submitQuestion() {
        try {
            /******** 提交请求 ********/
            RequestBuilder nativeLoginRequestBuilder = new RequestBuilder();

            nativeLoginRequestBuilder.setContext(this);
            
            if (mode == 2) {
                /******** 参数 ********/
                LinkedHashMap<String, Object> propertiesMap = new LinkedHashMap<String, Object>();

                // 加入请求参数条件
                propertiesMap.put("userId", AppUtils.getAccount(this).getUserId());
                propertiesMap.put("token", AppUtils.getAccount(this).getToken());
                propertiesMap.put("planId", planId);
                propertiesMap.put("askId", getIntent().getStringExtra("KEY_ID"));
                // The answer text is sent without the mention prefix that the question modes add.
                propertiesMap.put("content", inputEdit.getText().toString());

                // 加入请求参数
                nativeLoginRequestBuilder.setParams(propertiesMap);
                nativeLoginRequestBuilder.setUrl("micro-ask/answer.php");
            } else {
                nativeLoginRequestBuilder.setUrl(buildRequestUrl());
            }

            nativeLoginRequestBuilder.setParserClass(BaseParserBean.class);
            nativeLoginRequestBuilder.setCacheEnabled(false);
            nativeLoginRequestBuilder.setRequestType(4);
            httpHelper.execute(nativeLoginRequestBuilder, new SubmitCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void uploadImages(List<String> filePaths) {
        // The progress dialog is shown before the thread starts, so it is already visible while
        // the upload runs.
        showProgressDialog("上传中，请稍候...");
        new AskPictureUploadThread(AskAddActivity.this, filePaths).start();
    }

    @Override
    public void onError(SpeechError error) {
        // Recognition errors are logged and shown to the user as a short toast, and the input text
        // is left unchanged.
        Logger.error(TAG, error.getErrorDescription(), error);
        Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // SpeechResultParser turns the raw result string into plain text. TextView.append adds
        // each chunk at the end of the current text, not at the cursor.
        String text = SpeechResultParser.parse(results.getResultString());

        inputEdit.append(text);
    }
}
