/*
 * Records microphone audio to one fixed AMR file on external storage while a progress dialog is
 * shown. startRecording builds and starts a MediaRecorder; finishRecording and stopRecording both
 * stop it, and only finishRecording reports the file path. The recorder field is non-null only
 * while a recording is live.
 */
package com.cysara.feike.control.filter;

import android.media.MediaRecorder;
import android.os.Environment;

import com.ui.helper.Logger;
import com.cysara.feike.control.callback.RecordCallback;
import com.cysara.feike.view.activity.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 录音组件
 */
public class AudioRecorder {
	private final String TAG = AudioRecorder.class.getSimpleName();

	private MediaRecorder recorder;
	private String filePath;

	private BaseActivity activity;
	private RecordCallback callback;

	/**
	 * 构造函数
	 */
	public AudioRecorder(BaseActivity activity, RecordCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * 开始录音
	 */
	public void startRecording() {
		try {
			String dir = Environment.getExternalStorageDirectory().getPath() + "/CHJ/upload/";
			new File(dir).mkdirs();
			// The name is fixed, so each recording overwrites the previous file.
			filePath = dir + "upload.amr";// 录音文件路径
			configRecorder();
			prepareAndStart();
			activity.showProgressDialog("正在录音，按返回停止...");
			activity.progressDialog.setOnDismissListener(new RecorderDismissListener(this));
		} catch (Exception e) {
			Logger.error(TAG, e);
			// configRecorder may have created the recorder before failing, so it is released and
			// nulled here, which makes finishRecording and stopRecording no-ops afterwards.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * 配置录音器
	 */
	private void configRecorder() {
		// 新建录音器
		recorder = new MediaRecorder();
		// 从麦克风源进行录音
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置输出格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		// 设置编码格式
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
	}

	/**
	 * 准备并开始录音
	 */
	private void prepareAndStart() {
		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException from prepare is rewrapped so that callers see one unchecked failure
			// type.
			throw new IllegalStateException(e);
		}

	}

	/**
	 * 录音完成，停止录音，并回传录音文件路径
	 */
	final void finishRecording() {
		// Null means nothing is recording, so a repeated call neither toasts nor calls back again.
		if (recorder != null) {
			stopRecording();
			activity.showToast("添加录音成功！");
			callback.onRecordFinished(filePath);
		}
	}

	/**
	 * 停止录音
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Logger.error(TAG, e);
			}
			recorder.release();
			recorder = null;
		}
	}
}
