/*
 * Shows one oral exercise and lets the user hear it, record themselves and have the recording
 * recognized and submitted. initData builds the player, speech helper, recognizer and recorder,
 * and requestDetails fetches the details, which DetailsResponseCallback writes back into the
 * package-visible fields. The soundtrack button plays or pauses the MediaPlayer; with no
 * soundtrack URL it instead reads the sentences through the speech helper, and onCompleted steps
 * the selection from one sentence to the next. A finished recording is streamed to the recognizer,
 * onResult gathers text, and the last result starts SubmitRunnable, which reports back through
 * handler.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SynthesizerListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.AudioRecorder;
import com.cysara.feike.common.RecordCallback;
import com.cysara.feike.common.SpeechHelper;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.filter.AudioPlayer;
import com.cysara.feike.domain.OralListItemParserBean;
import com.cysara.feike.domain.VoiceRecongnizeParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.ui.helper.ImageStorage;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public class OralDetailsActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, RecognizerListener, SynthesizerListener, RecordCallback {

    static final String TAG = OralDetailsActivity.class.getName();

    TextView titleView;
    ImageView coverImage;
    private ListView sentenceList;

    /**
     * Filled by DetailsResponseCallback; the speech loop reads the sentence at the index kept in
     * sentenceSelector.
     */
    BaseListAdapter<OralListItemParserBean.Sentence> sentenceAdapter;
    private SentenceItemBinder sentenceSelector;

    TextView soundtrackButton;
    View playbackButton;
    /**
     * Its tag holds a Boolean that onClick and onBackPressed read as the recording flag; null
     * counts as not recording.
     */
    TextView voiceTestButton;

    /**
     * Id from the "KEY_ID" extra; it names the details request, the recorded file and the
     * submitted form.
     */
    String oralId;
    OralListItemParserBean oral;
    MediaPlayer mediaPlayer;
    ImageLoader imageLoader;
    private SpeechHelper speechPlayer;
    private SpeechRecognizer recognizer;
    private AudioRecorder voiceRecorder;
    /**
     * Cleared when recognition begins, appended by each result and read by SubmitRunnable on
     * another thread; StringBuffer methods are synchronized.
     */
    StringBuffer recognizedText = new StringBuffer();
    /**
     * Starts as "<oralId>.pcm"; onAudioRecorded replaces it with the recorder's file, and both
     * playback and SubmitRunnable read it.
     */
    File audioFile;
    /**
     * Built on the first playback click from the audioFile current at that moment, then reused.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void initLayout() {

        setContentView(R.layout.discover_kingoforal_details);

        titleView = (TextView) findViewById(R.id.discover_kingoforal_details_title);
        coverImage = (ImageView) findViewById(R.id.discover_kingoforal_details_image);
        sentenceList = (ListView) findViewById(R.id.discover_kingoforal_details_list);

        soundtrackButton = (TextView) findViewById(R.id.kingoforal_details_actions_soundtrack);
        // onClick dispatches all three buttons by view id.
        soundtrackButton.setOnClickListener(this);
        // Enabled by onPrepared or onCompletion once a soundtrack URL has been prepared, or by the
        // details when they have no soundtrack.
        soundtrackButton.setEnabled(false);
        voiceTestButton = (TextView) findViewById(R.id.kingoforal_details_actions_voicetest);
        voiceTestButton.setOnClickListener(this);
        playbackButton = findViewById(R.id.kingoforal_details_actions_playback);
        playbackButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mediaPlayer = new MediaPlayer();
        // The stream type is set before any data source, as MediaPlayer requires it before
        // preparing.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        imageLoader = new ImageLoader(this);
        oralId = getIntent().getStringExtra("KEY_ID");
        audioFile = getAudioFile(oralId, "pcm");
        // Playback is possible only if a recording for this id already exists on disk.
        playbackButton.setEnabled(audioFile.exists());

        speechPlayer = new SpeechHelper(this);
        speechPlayer.setListener(this);
        speechPlayer.setVoiceName("henry");

        setTitle("口语王");
        setBackButton();

        sentenceSelector = new SentenceItemBinder();
        sentenceAdapter = new BaseListAdapter<OralListItemParserBean.Sentence>(this, sentenceSelector);
        // The binder needs the adapter to refresh rows when the selection changes, so it is wired
        // before any selection call.
        sentenceSelector.setAdapter(sentenceAdapter);
        sentenceList.setAdapter(sentenceAdapter);

        // The response arrives later through DetailsResponseCallback; until then oral is null and
        // soundtrack clicks do nothing.
        requestDetails();

        recognizer = SpeechRecognizer.createRecognizer(this, new RecognizerInitListener(this));
        // The recorder writes to the same path that audioFile starts with, so playback finds it.
        voiceRecorder = new AudioRecorder(this, getAudioFile(oralId, "pcm"));
        voiceRecorder.setRecordCallback(this);

    }

    private void requestDetails() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("userId", AppUtils.getUserId(this));
            parameters.put("token", AppUtils.getToken(this));
            parameters.put("oralId", oralId);
            requestBuilder.setParams(parameters);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("king-of-oral/details.php");
            requestBuilder.setParserClass(OralListItemParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            // Any exception while building or sending is only logged; no callback then runs, so
            // the soundtrack button stays disabled.
            httpHelper.execute(requestBuilder, new DetailsResponseCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kingoforal_details_actions_soundtrack:
                if (oral != null) {
                    final String audioUrl = oral.getAudioUrl();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        if (mediaPlayer != null) {
                            // While the player reports looping, a click only shows a wait toast
                            // instead of toggling.
                            if (!mediaPlayer.isLooping()) {
                                // Toggles playback: a click starts it when stopped and pauses it
                                // when playing; a start from a bad state is caught and logged.
                                if (!mediaPlayer.isPlaying()) {
                                    try {
                                        mediaPlayer.start();
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                } else {
                                    mediaPlayer.pause();
                                }
                            } else {
                                Toast.makeText(this, "请稍候", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // No soundtrack: read the sentences aloud from the first one
                        sentenceSelector.setSelectedPosition(0);
                        speechPlayer.speak(sentenceAdapter.getItem(sentenceSelector.getSelectedPosition()).english);
                    }
                }
                break;

            case R.id.kingoforal_details_actions_voicetest:
                pauseSoundtrack();

                // Same tag flag that onBackPressed reads.
                Boolean isRecording = (Boolean) voiceTestButton.getTag();
                if (isRecording == null || isRecording == false) {
                    voiceTestButton.setTag(true);
                    voiceTestButton.setText("说完了");
                    // First click marks recording, relabels the button and starts the recorder.
                    voiceRecorder.start();
                } else {
                    voiceRecorder.stop();
                    // Second click stops the recorder and disables the button so recording cannot
                    // restart here.
                    voiceTestButton.setEnabled(false);
                }

                break;

            case R.id.kingoforal_details_actions_playback:
                pauseSoundtrack();

                // Created lazily, so no player exists until the user asks for playback.
                if (audioPlayer == null) audioPlayer = new AudioPlayer(audioFile);
                audioPlayer.play();

                break;
        }
    }

    /**
     * Pauses the soundtrack under the same guards as the soundtrack click; voice test and playback
     * call it so the soundtrack does not play over them.
     */
    private void pauseSoundtrack() {
        if (oral != null && !TextUtils.isEmpty(oral.getAudioUrl())) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isLooping()) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            }
        }
    }

    @Override
    public void onBufferProgress(int i, int i2, int i3, String s) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // A speech error stops the chain, leaving the failed sentence selected.
        if (speechError != null) {
            Toast.makeText(this, speechError.getErrorDescription(), Toast.LENGTH_SHORT).show();
        } else {
            // Move on to the next sentence until the list is done
            int selectedPosition = sentenceSelector.getSelectedPosition();
            // With three sentences, finishing 0 selects and speaks 1, finishing 1 does 2, and
            // finishing 2 clears the selection to -1 and stops.
            if (selectedPosition < sentenceAdapter.getCount() - 1) {
                selectedPosition++;
                sentenceSelector.setSelectedPosition(selectedPosition);
                speechPlayer.speak(sentenceAdapter.getItem(selectedPosition).english);
            } else {
                sentenceSelector.setSelectedPosition(-1);
            }
        }
    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakProgress(int i, int i2, int i3) {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    protected void onDestroy() {
        speechPlayer.destroy();
        // The player is released before super; it cannot be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Enables the button once prepareAsync finishes, since start is valid only after
        // preparation.
        soundtrackButton.setEnabled(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Keeps the button usable after the soundtrack ends; the next start plays again from the
        // beginning.
        soundtrackButton.setEnabled(true);
    }

    private File getAudioFile(String name, String extension) {
        // Builds "<storage>/CHJ/audio/<name>.<extension>", creating the folder when absent; id
        // "12" with "pcm" gives a file named "12.pcm".
        String filePath = ImageStorage.getStoragePath(this, "/CHJ/audio/");
        File audioDir = new File(filePath);
        if (!audioDir.exists()) audioDir.mkdirs();
        return new File(audioDir, name + "." + extension);
    }

    // Feeds the recorded PCM file to the recognizer
    private void recognizeAudio(File audioFile, int sampleBits, int sampleRate, int bufferSize) {
        // Cleared so text from an earlier test is not submitted with this one.
        recognizedText.setLength(0);

        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "en_US");
        recognizer.setParameter("audio_source", "-1");
        recognizer.setParameter("cloud_grammar", null);
        recognizer.setParameter("sample_rate", String.valueOf(sampleRate));

        // Listening starts before any audio is written, and stopListening in finally ends the
        // session even if reading fails.
        recognizer.startListening(this);

        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(audioFile));

            int offset = 0;
            // Sends the file in chunks of the recorder's buffer size; a 10000-byte file with 4096
            // goes as 4096, 4096 and 1808, then read returns -1 and the loop ends.
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int readed = inputStream.read(buffer, 0, buffer.length);
                Logger.debug(TAG, "offsetreaded = " + offset + "; readed = " + readed);
                if (readed <= 0) {
                    break;
                }
                // offset is only used in the debug log.
                offset += readed;
                recognizer.writeAudio(buffer, 0, readed);
            }
        } catch (IOException e) {
            Logger.error(TAG, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.error(TAG, e);
                }
            }
            recognizer.stopListening();
        }
    }

    @Override
    public void onBeginOfSpeech() {
        Logger.debug(TAG, "onBeginOfSpeech");
        // Cleared again when speech begins, so only this session's results accumulate.
        recognizedText.setLength(0);
    }

    @Override
    public void onEndOfSpeech() {
        Logger.debug(TAG, "onEndOfSpeech");
    }

    @Override
    public void onError(SpeechError speechError) {
        Logger.error(TAG, speechError);
        // Posts message 3 with the error description, the same code SubmitRunnable uses for
        // failures.
        Message message = new Message();
        message.what = 3;
        message.obj = speechError.getErrorDescription();
        handler.sendMessage(message);
    }

    @Override
    public void onEvent(int i, int i2, int i3, Bundle bundle) {
        Logger.debug(TAG, "onEvent: eventType = " + i + "; arg1 = " + i2 + "; agr2 = " + i3 + "; msg = " + bundle);
    }

    @Override
    public void onVolumeChanged(int i) {
        Logger.debug(TAG, "onVolumeChanged: volume = " + i);
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        Logger.debug(TAG, recognizerResult.getResultString());

        Gson gson = new Gson();
        // Each result string is parsed as JSON and its toString text appended, so partial results
        // join in arrival order.
        VoiceRecongnizeParserBean parserBean = gson.fromJson(recognizerResult.getResultString(), VoiceRecongnizeParserBean.class);
        recognizedText.append(parserBean.toString());

        Logger.debug(TAG, "recognizeResult = " + recognizedText.toString());

        if (isLast) {
            // Only the last result triggers submission, on a new thread because SubmitRunnable
            // performs the upload request.
            new Thread(new SubmitRunnable(this)).start();
        }
    }

    /**
     * Shared with SubmitRunnable; messages 1, 2 and 3 are posted to it, 2 carrying the submit
     * result and 3 an error description or nothing.
     */
    Handler handler = new ResultHandler(this);

    @Override
    public void onAudioRecorded(File audioFile, int sampleBits, int sampleRate, int bufferSize) {
        // Posts message 1 before the work starts, then replaces audioFile so playback and
        // submission use the reported file.
        handler.sendEmptyMessage(1);
        this.audioFile = audioFile;
        // Runs on the caller's thread and blocks it until the whole file has been written to the
        // recognizer.
        recognizeAudio(audioFile, sampleBits, sampleRate, bufferSize);
    }

    @Override
    public void onBackPressed() {
        Boolean isRecording = (Boolean) voiceTestButton.getTag();
        // While recording, back stops the recorder like a second voice-test click instead of
        // leaving the screen.
        if (isRecording != null && isRecording) {
            voiceRecorder.stop();
            voiceTestButton.setEnabled(false);
        } else {
            super.onBackPressed();
        }
    }
}
