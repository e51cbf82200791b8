/*
 * Shows the speech-recognition dialog, configured from shared preferences. The constructor creates
 * the dialog with RecognizerInitListener, and showRecognizerDialog creates one with
 * DialogInitListener only if the field is null. Each call reads the engine and rate preferences,
 * clears cloud_grammar, sets domain and sample rate, binds the given listener and shows the
 * dialog.
 */
package com.cysara.feike.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.winnovo.feiclass.chj.R;

public class VoiceInputHelper {

    static final String TAG = VoiceInputHelper.class.getName();
    Context context;
    private SharedPreferences prefs;
    RecognizerDialog recognizerDialog;

    public VoiceInputHelper(Context context) {
        this.context = context;
        // These preferences live in the file named after the package, so the iat engine and rate
        // keys only take effect when written there.
        prefs = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        recognizerDialog = new RecognizerDialog(context, new RecognizerInitListener(this));
        
    }

    public void startListening(RecognizerDialogListener recognizerDialogListener) {
        showRecognizerDialog(recognizerDialogListener);
    }

    public void cancel() {
        if (recognizerDialog != null) {
            recognizerDialog.cancel();
        }
    }

    final void showRecognizerDialog(RecognizerDialogListener recognizerDialogListener) {
        if (recognizerDialog == null) {
            recognizerDialog = new RecognizerDialog(context, new DialogInitListener(this,
                    recognizerDialogListener));
        }

        // 清空参数
        String engine = prefs.getString(
                context.getString(R.string.preference_key_iat_engine),
                context.getString(R.string.preference_default_iat_engine));
        recognizerDialog.setParameter("cloud_grammar", null);
        recognizerDialog.setParameter("domain", engine);

        // 设置语音格式(8000,16000)
        String rate = prefs.getString(
                context.getString(R.string.preference_key_iat_rate),
                context.getString(R.string.preference_default_iat_rate));
        // Only the exact value rate8k selects 8000 Hz; any other stored value gives 16000.
        if (rate.equals("rate8k")) {
            recognizerDialog.setParameter("sample_rate", "8000");
        } else {
            recognizerDialog.setParameter("sample_rate", "16000");
        }
       recognizerDialog.setListener(recognizerDialogListener);
        recognizerDialog.show();
    }

}
