/*
 * Collects a speech name, a description (typed, or appended from voice recognition) and a picked
 * video, then submits them in the background. The video picker reports back through
 * onActivityResult with request code 1, which stores videoPath and saves a thumbnail whose file
 * path becomes imagePath. submit checks all four inputs, shows a progress dialog and starts
 * CreateSpeechThread. That thread reads nameEdit, descEdit and imagePath directly and reports back
 * through handler. uploadVideo builds a resumable upload for videoPath and starts the upload
 * service.
 */
package com.cysara.feike.view.activity.speech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.corising.spockfileuploadresult.bean.FileUploadRequest;
import com.corising.spockfileuploadresult.business.FileBreakpointUploadingService;
import com.corising.spockfileuploadresult.upload.FileUploader;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.ImageStorage;
import com.ui.helper.Logger;
import com.winnovo.feiclass.chj.R;

import org.apache.commons.io.FilenameUtils;

public class CreateSpeechActivity extends BaseActivity implements RecognizerDialogListener {
    /**
     * Package-private, like nameEdit and imagePath, because CreateSpeechThread reads it directly
     * from its background thread.
     */
    EditText descEdit;
    EditText nameEdit;
    private FrameLayout voiceInputLayout;
    private LinearLayout getLayout;
    private Button commitButton;
    private ImageView thumbnailView;
    static final String TAG = CreateSpeechActivity.class.getSimpleName();
    /**
     * Absolute path of the saved thumbnail file, set only in onActivityResult when a thumbnail
     * bitmap was produced.
     */
    String imagePath;
    /**
     * Receives the single message CreateSpeechThread posts when its request ends: 20 on success,
     * 21 on failure.
     */
    Handler handler = new SpeechHandler(this);
    private VoiceInputHelper recognizerHelper;
    private String videoPath;//上传视频的路径

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_upload_video);
        nameEdit = (EditText) findViewById(R.id.upload_video_name);
        descEdit = (EditText) findViewById(R.id.upload_video_desc);
        voiceInputLayout = (FrameLayout) findViewById(R.id.upload_video_voice_input);
        getLayout = (LinearLayout) findViewById(R.id.upload_video_get_layout);
        thumbnailView = (ImageView) findViewById(R.id.upload_video_get_iv);
        commitButton = (Button) findViewById(R.id.upload_video_commit);
        voiceInputLayout.setOnClickListener(this);
        getLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setBackButton();
        setTitle("上传演说");
        recognizerHelper = new VoiceInputHelper(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_video_voice_input:
                // Passes this activity as the recognizer listener, so recognized text arrives in
                // onResult and failures arrive in onError.
                recognizerHelper.startListening(this);
                break;
            case R.id.upload_video_get_layout:
                showVideoSourceDialog();
                break;
            case R.id.upload_video_commit:
                submit();
                break;
            default:
                break;
        }
    }

    // 显示视频源的选择菜单
    private void showVideoSourceDialog() {
        // Each choice's listener gets this activity so that it can launch the capture or picker
        // screen whose result comes back to onActivityResult.
        new AlertDialog.Builder(this).setTitle("上传视频")
                .setNegativeButton("拍摄视频", new CapturePhotoListener(CreateSpeechActivity.this))
                .setPositiveButton("手机视频", new PickVideoListener(CreateSpeechActivity.this))
                .show();
    }


    private void submit() {
        //验证输入
        if (validateInput()) {
            // The upload starts only when every check passes, so the thread never runs with an
            // empty video path or thumbnail path.
            startUpload();
        }
    }

    private void startUpload() {
        // The dialog is shown before the thread starts, so it is already visible when the thread's
        // result message reaches handler.
        showProgressDialog("上传中，请稍候...");
        CreateSpeechThread thread = new CreateSpeechThread(this);
        thread.start();
    }

    //验证信息是否合法
    private boolean validateInput() {

        // Checks run in a fixed order: name, description, video, thumbnail. Only the first failure
        // is toasted, and false is returned.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(this, "演说名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(descEdit.getText().toString())) {
            Toast.makeText(this, "演说描述不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "视频不能为空", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.isEmptyText(imagePath)) {
            showToast("获取缩略图失败");
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onError(SpeechError error) {
        // Recognition errors are only logged and toasted, and text already in the description is
        // kept.
        Logger.error(TAG, error.getErrorDescription(), error);
        Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        // isLast is ignored, so every partial result is appended to the description in the order
        // it arrives.
        String text = SpeechResultParser.parse(result.getResultString());
        descEdit.append(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Only a successful result for request code 1 is handled, and any other code is
            // ignored.
            if (requestCode == 1
                    && resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                Bitmap bitmap = null;
                if (uri.toString().indexOf(".") > -1) {
                    String[] proj = {
                            MediaStore.Video.VideoColumns._ID,
                            MediaStore.Video.VideoColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.DATA
                    };
                    // 获取游标
                    Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

                    // If no row matches, bitmap stays null and videoPath keeps its previous value.
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                        //判断游标中当前对应地址是否包含手机选择文件的地址
                        if (path.indexOf(uri.getPath()) > -1) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                            videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            break;
                        }
                    }
                } else {
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    // Only the first row of the query result is used.
                    if (cursor.moveToNext()) {
                        videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    }
                }

                // Without a thumbnail, imagePath and the preview are left unchanged.
                if (bitmap != null) {
                    //保存缩略图到本地
                    ImageStorage.saveBitmap(this, "/CHJ/upload/", "upload1.jpg", bitmap);
                    imagePath = ImageStorage.getStoragePath(this, "/CHJ/upload/")
                            + "upload1.jpg";
                    // The preview is scaled to the view's current size. createScaledBitmap throws
                    // if that width or height is zero, which the catch below logs after imagePath
                    // has already been set.
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, thumbnailView.getWidth(), thumbnailView.getHeight(), true);
                    thumbnailView.setImageBitmap(newBitmap);
                }

                Logger.debug(TAG, "videoPath = " + videoPath);
            }

        } catch (Exception e) {
            // Any failure, such as null intent data or a null cursor, is only logged, and fields
            // set before the failure keep their new values.
            Logger.error(TAG, e);
        }

    }


    /**
     * Offset 0 makes the upload begin at the start of the file. The extension comes from
     * videoPath, so "a.mp4" gives "mp4". The service is started right after the request is handed
     * to FileUploader.
     */
    final void uploadVideo(String name) {
        FileUploadRequest fileUploadRequest = new FileUploadRequest();
        fileUploadRequest.setTitle(name);
        fileUploadRequest.setHost(AppUtils.getHost(this));
        fileUploadRequest.setUrl(AppUtils.getApiUrl(this) + "others/fileUploadBreakpointResume.php");
        fileUploadRequest.setFilePath(videoPath);
        fileUploadRequest.setExtension(FilenameUtils.getExtension(videoPath));
        fileUploadRequest.setOffset(0L);

        FileUploader fileUploader = new FileUploader(this);

        fileUploader.upload(fileUploadRequest);
        startService(new Intent(this, FileBreakpointUploadingService.class));

    }
}
