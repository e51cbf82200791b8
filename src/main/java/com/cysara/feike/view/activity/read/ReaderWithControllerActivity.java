/*
 * Opens a PDF whose path comes in the intent with the PlugPDF simple viewer, then records a
 * learning action with the server. A shared preference flag tracks whether the file on disk is
 * encrypted. onCreate decrypts the file and clears the flag before opening it, and onDestroy saves
 * the viewer's changes, encrypts the file and sets the flag again. An idle timer posts message 2
 * to ReaderTimeoutHandler after 60 seconds. It is started when the learning record is submitted,
 * restarted on every later resume and cancelled on pause.
 */
package com.cysara.feike.view.activity.read;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.ui.helper.Logger;
import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.epapyrus.plugpdf.SimpleDocumentReader;
import com.epapyrus.plugpdf.SimpleDocumentReaderListener;
import com.epapyrus.plugpdf.SimpleReaderFactory;
import com.epapyrus.plugpdf.core.annotation.acroform.CheckBoxField;
import com.epapyrus.plugpdf.core.annotation.acroform.CustomCheckBoxPainter;
import com.epapyrus.plugpdf.core.viewer.ReaderView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public class ReaderWithControllerActivity extends Activity {
	String readerTag = ReaderWithControllerActivity.class.getSimpleName();
	private SimpleDocumentReader pdfReader;
	
	/**
	 * Lets onResume skip the first resume, because submitLearnRecord has already started the idle
	 * timer from onCreate.
	 */
	private boolean firstResume = true;

	Drawable checkedDrawable;
	Drawable normalDrawable;
	Drawable disabledDrawable;

	Handler timeoutHandler = new ReaderTimeoutHandler(this);

	private CustomCheckBoxPainter checkBoxPainter = new ReaderCheckBoxPainter(
			this);
	private SimpleDocumentReaderListener readerListener = new ReaderDocumentListener(
			this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during set-up is only logged, and every later step is skipped, including
		// the learning record submission.
		try{
		    final String filePath = getIntent().getStringExtra("KEY_FILE_PATH");
			final boolean isEncrypt = AppUtils.getBooleanPref(this, "SP_MAIN_PDF_IS_ENCRYPT",false);
            if(isEncrypt){
				AppUtils.decryptFile(new File(filePath));
                // The flag is cleared only after decryptFile returns. If decryption throws, the
                // flag stays true, so onDestroy does not encrypt the file again.
                AppUtils.saveBooleanPref(this, "SP_MAIN_PDF_IS_ENCRYPT", false);
            }

            /**
			 * Create the SimpleDocumentReader instance
			 */
			pdfReader = SimpleReaderFactory.createSimpleViewer(this,
					this.readerListener);

			if (filePath != null && filePath.length() > 0) {
				pdfReader.openFile(filePath, "");
			}

			checkedDrawable = getResources().getDrawable(R.drawable.cb_checked);
			normalDrawable = getResources().getDrawable(R.drawable.cb_normal);
			disabledDrawable = getResources()
					.getDrawable(R.drawable.cb_disabled);

			// Set through a static setter, so the painter applies to check box fields globally,
			// not just to this viewer.
			CheckBoxField.setGlobalCustomPainter(checkBoxPainter);
			ReaderView.setEnableUseRecentPage(true);

			submitLearnRecord(getIntent().getStringExtra("KEY_ID"));
		}catch(final Exception e){
			Logger.error(readerTag, e);
		}
	}

	private void restartIdleTimer() {
		// Removing any pending message 2 before posting keeps a single timeout queued. Each call
		// moves the deadline to 60 * 1000 = 60000 ms from now.
		this.timeoutHandler.removeMessages(2);
		this.timeoutHandler.sendEmptyMessageDelayed(2, 60 * 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (firstResume) {
			firstResume = false;
		} else {
			this.restartIdleTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.timeoutHandler.removeMessages(2);
	}

	@Override
	protected void onDestroy() {
		// The viewer saves flattened form fields before the encryption below, so the saved changes
		// are what gets encrypted.
		if (pdfReader != null && pdfReader.getDocument() != null) {
			pdfReader.flattenFormFields(true);
			pdfReader.save();
			pdfReader.clear();
		}
		// Encrypt the file again and remember its state
		final String filePath = getIntent().getStringExtra("KEY_FILE_PATH");
		// Encrypts only while the flag says the file is decrypted. The flag is set only after
		// encryptFile succeeds, so an IOException leaves it false.
		if (filePath != null && !AppUtils.getBooleanPref(this, "SP_MAIN_PDF_IS_ENCRYPT", false)) {
			final File file = new File(filePath);
			try {
				AppUtils.encryptFile(file);
				AppUtils.saveBooleanPref(this, "SP_MAIN_PDF_IS_ENCRYPT", true);
			} catch (IOException e) {
				Logger.error(readerTag, e);
			}
		}
		super.onDestroy();
	}

	final void submitLearnRecord(final String resId) {
		try{
			// With no signed-in account nothing is sent. The return inside try still runs the
			// finally block, so the idle timer starts either way.
			if(AppUtils.getAccount(this) == null){
				// 没有登录
				return;
			}
			final RequestBuilder rb = new RequestBuilder();
			final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getAccount(this).getUserId());
			params.put("token", AppUtils.getAccount(this).getToken());
			params.put("resId", resId);
			params.put("resType", "MICRO-READ");
			if(AppUtils.hasText(getIntent().getStringExtra("KEY_PLAN_ID"))){
				// 学习计划
				params.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			}
			rb.setParams(params);
			rb.setContext(this);
			rb.setUrl("micro-all/record-learn-action.php");
			rb.setParserClass(BaseParserBean.class);
			rb.setCacheEnabled(false);
			rb.setRequestType(4);
			final ApiClient client = new ApiClient(this, AppUtils.getApiUrl(this), new ReaderRecordErrorListener(this), new ReaderRecordFailListener(this));
			client.execute(rb, new ReaderRecordSuccessListener(this), true);
		}catch(final Exception e){
			Logger.error(readerTag, e);
		}finally{
			this.restartIdleTimer();
		}
	}
}
