/*
 * Screen for writing a text note (疾书) for a class, optionally with photos, and sending it to the
 * server. Text comes from the keyboard or from voice recognition, and recognized text is appended
 * to inputEdit in onResult. Tapping commit first requires non-empty text. If photos were chosen, a
 * query string is handed to a JishuUploadThread behind a progress dialog. Otherwise submitNote
 * sends the same query to micro-class/writeNote.php, with the reply going to JishuAddCallback.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.view.custom.PhotoChooseView;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.net.URLEncoder;
import java.util.List;

public class JishuAddActivity extends BaseInputActivity implements RecognizerDialogListener{

    final String TAG = JishuAddActivity.class.getSimpleName();


    private final int codeFirst = 0;

    private final int codeSecond = 1;

    TextView wordCountView;

    private Button commitButton;


    private com.cysara.feike.common.VoiceInputHelper voiceRecognizer;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_jishu_add);

        // inputEdit and photoChooseView are inherited fields, so they must be assigned here before
        // initData and the inherited input helpers use them.
        inputEdit = (EditText) findViewById(R.id.jishu_add_input);
        wordCountView = (TextView) findViewById(R.id.jishu_add_num);
        photoChooseView = (PhotoChooseView) findViewById(R.id.jishu_add_photo_choose);

        commitButton = (Button) findViewById(R.id.jishu_add_commit);
        commitButton.setOnClickListener(this);

        findViewById(R.id.jishu_add_voice_input).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first title line is whatever the caller put in the KEY_MESSAGE extra; it is null if
        // the extra is absent.
        setDoubleTitle(getIntent().getStringExtra("KEY_MESSAGE"), "添加疾书");
        setBackButton();

        // The helper is created only in initData, so startVoiceInput depends on initData having
        // run first.
        voiceRecognizer = new com.cysara.feike.common.VoiceInputHelper(this);

        // The watcher is attached before initInputViews runs, so any text that call sets on
        // inputEdit also reaches the watcher.
        inputEdit.addTextChangedListener(new JishuTextWatcher(this));

        initInputViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jishu_add_voice_input:
                startVoiceInput();

                break;
            case R.id.jishu_add_commit:
                // checkInput shows its own toast on failure, so an empty note simply stops here.
                if (checkInput()) {
                    List<String> photos = photoChooseView.getFilePaths();
                    // A null or empty photo list both take the plain text path.
                    if (photos != null && photos.size() > 0) {
                        StringBuffer param = new StringBuffer();
                        // The content is URL-encoded, so spaces become '+'. For example, userId 7,
                        // token abc, KEY_ID 3 and content "a b" give
                        // "?userId=7&token=abc&classId=3&content=a+b".
                        param.append("?").append("userId").append("=").append(com.cysara.feike.common.AppUtils.getAccount(this).getUserId())
                                .append("&").append("token").append("=").append(com.cysara.feike.common.AppUtils.getAccount(this).getToken())
                                .append("&").append("classId").append("=").append(getIntent().getStringExtra("KEY_ID"))
                                .append("&").append("content").append("=").append(URLEncoder.encode(inputEdit.getText().toString()));

                        // The upload thread receives the ready-made query string, not a full URL.
                        uploadPhotos(photos, param.toString());
                    } else {
                        submitNote();
                    }
                }

                break;
        }
    }

    private void startVoiceInput() {
        // This activity is passed as the RecognizerDialogListener, so results and errors come back
        // to onResult and onError below.
        voiceRecognizer.startListening(this);
    }

    private boolean checkInput() {
        // The check is on the text as typed, before URL encoding.
        if (com.cysara.feike.common.AppUtils.isEmptyText(inputEdit.getText().toString())) {
            showToast("请输入疾书内容");

            return false;
        }

        return true;
    }


    /**
     * 提交笔记
     */
    private void submitNote() {
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setContext(this);

            StringBuffer param = new StringBuffer();
            // Same query layout as in the photo branch of onClick. Both must change together if a
            // parameter is added.
            param.append("?").append("userId").append("=").append(com.cysara.feike.common.AppUtils.getAccount(this).getUserId())
                    .append("&").append("token").append("=").append(com.cysara.feike.common.AppUtils.getAccount(this).getToken())
                    .append("&").append("classId").append("=").append(getIntent().getStringExtra("KEY_ID"))
                    .append("&").append("content").append("=").append(URLEncoder.encode(inputEdit.getText().toString()));

            // The query is appended to the relative path rather than set through setParams.
            // Example: "micro-class/writeNote.php?userId=7&token=abc&classId=3&content=a+b".
            builder.setUrl("micro-class/writeNote.php" + param.toString());
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            // A failure while building the request, such as an absent account, is only logged, and
            // no request is sent.
            httpHelper.execute(builder, new JishuAddCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 上传本地图片
     */
    private void uploadPhotos(List<String> photos, String param) {
        // The dialog is shown before the thread starts, so it covers the whole upload.
        showProgressDialog("上传中，请稍候...");

        JishuUploadThread uploadThread = new JishuUploadThread(this, param, photos);
        uploadThread.start();
    }

    Handler mHandler = new JishuAddHandler(this);

    @Override
    public void onError(SpeechError error) {
        Logger.error(TAG, error.getErrorDescription(), error);
        Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // Each recognizer result, partial or last, is parsed and appended at the end of the
        // existing text rather than replacing it.
        String text = com.cysara.feike.common.SpeechResultParser.parse(result.getResultString());

        inputEdit.append(text);
    }
}
