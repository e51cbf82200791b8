/*
 * Runs one timed quiz challenge. initData loads the challenge info from the server and shows the
 * paper one question at a time. Each option tap records the option's index in selectedAnswers and
 * calls checkAnswer. A correct answer moves on to the next question. A wrong answer, or a correct
 * answer to the last question, calls submitPaper, which posts every recorded answer to the server.
 * Whenever play stops (pause popup, submit, back, onPause) the code sets paused and cancels
 * messages with what 0 on the handler. PaperTimerHandler and the popup listeners all receive this
 * activity, so these fields are shared state.
 */
package com.cysara.feike.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.framework.lib.util.HashUtils;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ChallengeInfoParserBean;
import com.cysara.feike.domain.PaperParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean;
import com.cysara.feike.domain.PaperResultParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞技页面
 */
public class PaperActivity extends BaseActivity {
    final String TAG = PaperActivity.class.getSimpleName();

    /**
     * Set to true at each stop point in this class and never reset here.
     */
    boolean paused;
    boolean resultShown;
    private LinearLayout layoutContent;
    private TextView tvStatus;
    private LinearLayout layoutCoin;
    TextView tvCoinNum;
    private ImageView ivAddCoin;

    private Button btnNext;
    private Button btnPause;

    ProgressBar pbTime;
    TextView tvLeftTime;
    LinearLayout layoutRights;

    private TextView tvQuestion;
    private RelativeLayout itemA;
    private RelativeLayout itemB;
    private RelativeLayout itemC;
    private RelativeLayout itemD;
    private TextView tvItemA;
    private TextView tvItemB;
    private TextView tvItemC;
    private TextView tvItemD;

    /**
     * Holds one option index (0 to 3, for A to D) per question, set by onClick. Entries below zero
     * are treated as unanswered by submitPaper. The array must be at least as long as the question
     * list, because submitPaper reads one entry per question.
     */
    int[] selectedAnswers;
    /**
     * Zero-based index into the paper's question list; showQuestion displays it as currentIndex +
     * 1.
     */
    int currentIndex = 0;
    /**
     * Set to -1 only when the last question is answered correctly.
     */
    int status = 0;

    PaperParserBean paperBean;
    PaperResultParserBean resultBean;
    PopupWindow popupWindow;

    /**
     * Every stop path cancels messages with what 0 on this handler, so a message left queued after
     * a stop is dropped.
     */
    Handler handler = new PaperTimerHandler(this);
    /**
     * Epoch milliseconds sent with the submission; submitPaper stamps timeEnd from the current
     * time.
     */
    long timeBegin;
    long timeEnd;
    /**
     * Set by goBack so that onPause does not open the pause popup while the page is closing.
     */
    boolean exiting;

    /**
     * Binds the views and registers the activity as click listener for the add-coin, next, pause
     * and four option views. onClick then dispatches on view id.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_paper);
        layoutContent = (LinearLayout) findViewById(R.id.paper_content_layout);
        tvStatus = (TextView) findViewById(R.id.paper_status);
        layoutCoin = (LinearLayout) findViewById(R.id.paper_coin_layout);
        tvCoinNum = (TextView) findViewById(R.id.paper_coin_num);
        ivAddCoin = (ImageView) findViewById(R.id.paper_btn_add_coin);

        btnNext = (Button) findViewById(R.id.paper_btn_next);
        btnPause = (Button) findViewById(R.id.paper_btn_pause);

        pbTime = (ProgressBar) findViewById(R.id.paper_pb);
        tvLeftTime = (TextView) findViewById(R.id.paper_left_time);
        layoutRights = (LinearLayout) findViewById(R.id.paper_rights_layout);

        tvQuestion = (TextView) findViewById(R.id.paper_question_tv);

        itemA = (RelativeLayout) findViewById(R.id.paper_item_a);
        itemB = (RelativeLayout) findViewById(R.id.paper_item_b);
        itemC = (RelativeLayout) findViewById(R.id.paper_item_c);
        itemD = (RelativeLayout) findViewById(R.id.paper_item_d);
        tvItemA = (TextView) findViewById(R.id.paper_item_a_tv);
        tvItemB = (TextView) findViewById(R.id.paper_item_b_tv);
        tvItemC = (TextView) findViewById(R.id.paper_item_c_tv);
        tvItemD = (TextView) findViewById(R.id.paper_item_d_tv);

        ivAddCoin.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPause.setOnClickListener(this);
        itemA.setOnClickListener(this);
        itemB.setOnClickListener(this);
        itemC.setOnClickListener(this);
        itemD.setOnClickListener(this);
    }

    /**
     * Each option box is sized through AppUtils.setViewSizeScaled with 154 by 40. The coin row is
     * shown and the next button hidden before the first network request starts the flow.
     */
    @Override
    protected void initData() {
        setBackButton();

        AppUtils.setViewSizeScaled(this, itemA, 154, 40);
        AppUtils.setViewSizeScaled(this, itemB, 154, 40);
        AppUtils.setViewSizeScaled(this, itemC, 154, 40);
        AppUtils.setViewSizeScaled(this, itemD, 154, 40);

        layoutCoin.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);

        loadChallengeInfo();
    }

    /**
     * Each option tap writes its index at currentIndex and then calls checkAnswer. Any exception
     * raised in that chain, such as a number format error while adding coins, is only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.paper_btn_pause:
                showPausePopup();
                break;
            case R.id.paper_item_a:
                selectedAnswers[currentIndex] = 0;
                checkAnswer();
                break;
            case R.id.paper_item_b:
                selectedAnswers[currentIndex] = 1;
                checkAnswer();
                break;
            case R.id.paper_item_c:
                selectedAnswers[currentIndex] = 2;
                checkAnswer();
                break;
            case R.id.paper_item_d:
                selectedAnswers[currentIndex] = 3;
                checkAnswer();
                break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hashes the chosen option's id with HashUtils.digest and compares it with the first element
     * of the question's answers array. Only that first element is checked, so a question has a
     * single accepted option.
     */
    private void checkAnswer() {
        PaperContentParserBean.QuestionParserBean question = paperBean.getPaper().getQuestions().get(currentIndex);
        String selectedOption = question.getOptions().get(selectedAnswers[currentIndex]).getId();
        if (HashUtils.digest(selectedOption).equals(question.getAnswers()[0])) {
            // the fifth correct answer earns 10 coins
            if (currentIndex == 4) {
                layoutRights.setVisibility(View.VISIBLE);
                String myCoin = tvCoinNum.getText().toString();
                if (AppUtils.hasText(myCoin) && !myCoin.equals("-")) {
                    int newCoin = Integer.parseInt(myCoin) + 10;
                    tvCoinNum.setText(String.valueOf(newCoin));
                }
            }
            // Advances only while a later question exists; with 10 questions the indexes 0 to 8
            // advance and index 9 submits.
            if (currentIndex < paperBean.getPaper().getQuestions().size() - 1) {
                currentIndex++;
                showQuestion();
            } else {
                // Cancels the queued handler message before submitting, so no further tick runs
                // once the paper is done.
                handler.removeMessages(0);
                status = -1;
                submitPaper();
            }
        } else {
            showToast("答题错误，现在开始结算分数");
            // Disabling all four options stops further taps from overwriting the answer or
            // starting a second submission while the result is pending.
            itemA.setEnabled(false);
            itemB.setEnabled(false);
            itemC.setEnabled(false);
            itemD.setEnabled(false);
            submitPaper();
        }
    }

    /**
     * Fills the question text and option labels for currentIndex and re-enables the options that
     * checkAnswer may have disabled. Options A and B are always read, so a question with fewer
     * than two options throws, and the exception is only logged. C and D are made INVISIBLE rather
     * than GONE, so the layout keeps their space.
     */
    final void showQuestion() {
        try {
            PaperContentParserBean.QuestionParserBean question = paperBean.getPaper().getQuestions().get(currentIndex);
            tvStatus.setText(String.valueOf(currentIndex + 1));
            tvQuestion.setText(question.getQuestion());

            itemA.setSelected(false);
            itemB.setSelected(false);
            itemC.setSelected(false);
            itemD.setSelected(false);
            itemA.setEnabled(true);
            itemB.setEnabled(true);
            itemC.setEnabled(true);
            itemD.setEnabled(true);
            tvItemA.setText(question.getOptions().get(0).getContent());
            tvItemB.setText(question.getOptions().get(1).getContent());
            if (question.getOptions().size() > 2) {
                tvItemC.setText(question.getOptions().get(2).getContent());
                itemC.setVisibility(View.VISIBLE);
            } else {
                itemC.setVisibility(View.INVISIBLE);
            }
            if (question.getOptions().size() > 3) {
                tvItemD.setText(question.getOptions().get(3).getContent());
                itemD.setVisibility(View.VISIBLE);
            } else {
                itemD.setVisibility(View.INVISIBLE);
            }

            // The content layout is made visible the first time a question is shown.
            if (layoutContent.getVisibility() != View.VISIBLE) {
                layoutContent.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Posts userId, token and the "KEY_ID" intent extra as challengeId to challenge/user-info.php
     * with caching off. The response is parsed as ChallengeInfoParserBean and handed to
     * ChallengeInfoCallback.
     */
    final void loadChallengeInfo() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("challenge/user-info.php");
            builder.setParserClass(ChallengeInfoParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new ChallengeInfoCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Same request shape as loadChallengeInfo, sent to challenge/paper.php. The response is parsed
     * as PaperParserBean and handed to PaperLoadCallback.
     */
    final void loadPaper() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("challenge/paper.php");
            builder.setParserClass(PaperParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new PaperLoadCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 把秒数格式化为 mm:ss
     */
    String formatTime(long seconds) {
        // Expects a non-negative count. Minutes are not wrapped into hours: 5 gives "00:05", 42
        // gives "00:42", 125 gives "02:05", 600 gives "10:00" and 3725 gives "62:05".
        String formattedTime;
        if (seconds < 10) {
            formattedTime = "00:0" + seconds;
        } else if (seconds < 60) {
            formattedTime = "00:" + seconds;
        } else if (seconds / 60 < 10) {
            formattedTime = "0" + seconds / 60 + ":" + (seconds % 60 < 10 ? ("0" + seconds % 60) : (seconds % 60));
        } else {
            formattedTime = seconds / 60 + ":" + (seconds % 60 < 10 ? ("0" + seconds % 60) : (seconds % 60));
        }
        return formattedTime;
    }

    /**
     * Fills the result popup from resultBean and shows it over the whole screen. resultBean must
     * already hold the submission result.
     */
    final void showResultPopup() {
        try {
            resultShown = true;

            View v = View.inflate(this, R.layout.paper_result_pw, null);
            TextView tvRank = (TextView) v.findViewById(R.id.paper_result_pw_rank);
            TextView tvHighestScore = (TextView) v.findViewById(R.id.paper_result_pw_history);
            LinearLayout layoutNumber = (LinearLayout) v.findViewById(R.id.paper_result_pw_score_layout);
            TextView tvPercent = (TextView) v.findViewById(R.id.paper_result_pw_percent);
            ImageView ivYellowGold = (ImageView) v.findViewById(R.id.paper_result_pw_history_iv);
            LinearLayout btnExit = (LinearLayout) v.findViewById(R.id.paper_result_pw_btn_exit);
            LinearLayout btnRedo = (LinearLayout) v.findViewById(R.id.paper_result_pw_redo);
            tvRank.setText(String.valueOf(resultBean.getRank()));
            tvHighestScore.setText(AppUtils.formatNumber(resultBean.getHighestScore()));

            // the score is shown as a row of digit images
            String formattedScore = AppUtils.formatNumber(resultBean.getScore());
            layoutNumber.removeAllViews();
            // Each character of the formatted score becomes one image. "1,250" yields five images:
            // 1, comma, 2, 5, 0. Any character other than a digit or a comma leaves numId at 0 and
            // is skipped.
            for (int i = 0; i < formattedScore.length(); i++) {
                int numId = 0;
                switch (formattedScore.charAt(i)) {
                case '0':
                    numId = R.drawable.challenge_green_0;
                    break;
                case '1':
                    numId = R.drawable.challenge_green_1;
                    break;
                case '2':
                    numId = R.drawable.challenge_green_2;
                    break;
                case '3':
                    numId = R.drawable.challenge_green_3;
                    break;
                case '4':
                    numId = R.drawable.challenge_green_4;
                    break;
                case '5':
                    numId = R.drawable.challenge_green_5;
                    break;
                case '6':
                    numId = R.drawable.challenge_green_6;
                    break;
                case '7':
                    numId = R.drawable.challenge_green_7;
                    break;
                case '8':
                    numId = R.drawable.challenge_green_8;
                    break;
                case '9':
                    numId = R.drawable.challenge_green_9;
                    break;
                case ',':
                    numId = R.drawable.challenge_green_comma;
                    break;
                }
                if (numId > 0) {
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(numId);
                    layoutNumber.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            tvPercent.setText(resultBean.getAddScoreByLevel() + "%");
            // The gold icon is shown when the score ties or beats the highest score: 800 against
            // 800 shows it, 799 hides it.
            if (resultBean.getScore() >= resultBean.getHighestScore()) {
                ivYellowGold.setVisibility(View.VISIBLE);
            } else {
                ivYellowGold.setVisibility(View.GONE);
            }
            PopupDismissClickListener popupDismissClickListener = new PopupDismissClickListener(this);
            RetryClickListener retryClickListener = new RetryClickListener(this);
            btnExit.setOnClickListener(popupDismissClickListener);
            btnRedo.setOnClickListener(retryClickListener);

            // The popup is focusable and ignores outside touches, so the player must use its exit
            // or redo buttons. A background drawable is set so the back key can dismiss it.
            // Dismissal is handled by SubmitOnDismissListener.
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new SubmitOnDismissListener(this));
            popupWindow.showAtLocation((View) findViewById(R.id.paper_main_layout), Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Stops play, then shows a full-screen popup whose close button is handled by
     * PopupCloseClickListener. Dismissal goes to ResumeTimerOnDismissListener. The new popup
     * replaces the popupWindow reference that onPause checks to avoid stacking popups.
     */
    private void showPausePopup() {
        try {
            paused = true;
            handler.removeMessages(0);
            View v = View.inflate(this, R.layout.paper_pause_pw, null);
            LinearLayout btnClose = (LinearLayout) v.findViewById(R.id.paper_pause_pw_recycle);
            PopupCloseClickListener popupCloseClickListener = new PopupCloseClickListener(this);
            btnClose.setOnClickListener(popupCloseClickListener);
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new ResumeTimerOnDismissListener(this));
            popupWindow.showAtLocation((View) findViewById(R.id.paper_main_layout), Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Records the end time, stops play and posts the answers to challenge/paper-submit.php. The
     * result is parsed as PaperResultParserBean and handed to PaperResultCallback.
     */
    final void submitPaper() {
        try {
            timeEnd = new Date().getTime();
            paused = true;
            handler.removeMessages(0);
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getAccount(this).getUserId());
            params.put("token", AppUtils.getAccount(this).getToken());
            params.put("challengeId", getIntent().getStringExtra("KEY_ID"));
            params.put("paperId", paperBean.getPaper().getPaperId());
            params.put("timeBegin", timeBegin);
            params.put("timeEnd", timeEnd);
            // myAnswers is sent as a JSON string of objects with the form {questionId, myAnswer:
            // [optionId]}. With selectedAnswers [0, 2, -1], the third question is left out and the
            // array has two entries.
            JSONArray answerArray = new JSONArray();
            for (int i = 0; i < paperBean.getPaper().getQuestions().size(); i++) {
                // unanswered questions are skipped
                if (selectedAnswers[i] < 0) {
                    continue;
                }
                JSONObject o = new JSONObject();
                o.put("questionId", paperBean.getPaper().getQuestions().get(i).getQuestionId());
                o.put("myAnswer", new JSONArray().put(paperBean.getPaper().getQuestions().get(i).getOptions().get(selectedAnswers[i])
                        .getId()));
                answerArray.put(o);
            }
            params.put("myAnswers", answerArray.toString());
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("challenge/paper-submit.php");
            builder.setParserClass(PaperResultParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(builder, new PaperResultCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * exiting must be set before super.goBack, because the onPause that follows checks it and
     * would otherwise open the pause popup while the page closes.
     */
    @Override
    public void goBack() {
        exiting = true;
        paused = true;
        handler.removeMessages(0);
        super.goBack();
    }

    /**
     * Pauses play whenever the activity leaves the foreground. The pause popup opens only when the
     * page is not exiting and no popup is already showing, so a visible result or pause popup is
     * never covered by another.
     */
    @Override
    protected void onPause() {
        Logger.debug(TAG, "paper on pause");
        paused = true;
        handler.removeMessages(0);
        if (!exiting && (null == popupWindow || !popupWindow.isShowing())) {
            Logger.debug(TAG, "paper show PausePW");
            showPausePopup();
        }
        super.onPause();
    }
}
