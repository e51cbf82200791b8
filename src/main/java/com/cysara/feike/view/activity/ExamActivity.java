/*
 * Runs a timed exam screen: it loads a paper from the server, or takes saved exam data from
 * AppUtils, and shows one question at a time as either a choice question (up to four option cells)
 * or a text-input question. Answers are collected per question index in the exam data's answer
 * map, checked against the question's stored answer digest, and scored as the user moves forward.
 * After the last question, the answers, score, times and pass flag are posted to the server.
 * Window focus changes pause and resume a one-second tick on timerHandler (message 0), and goBack
 * marks the exit as normal so that leaving does not pause with a popup.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.framework.lib.util.HashUtils;
import com.ui.helper.Logger;
import com.google.gson.Gson;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ExamDataBean;
import com.cysara.feike.domain.ExamParserBean;
import com.cysara.feike.domain.QuestionParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  去考试
 */
public class ExamActivity extends BaseActivity {
    final String TAG = ExamActivity.class.getSimpleName();

    /**
     *  显示答题信息的布局
     */
    private LinearLayout contentLayout;
    /**
     *  当前题目序号显示TextView
     */
    private TextView statusText;
    /**
     *  下一题按钮
     */
    Button nextButton;
    /**
     *  暂停按钮
     */
    private Button pauseButton;
    /**
     *  进度条
     */
    ProgressBar progressBar;
    /**
     *  剩余时间显示TextView
     */
    TextView leftTimeText;
    private LinearLayout rightsLayout;
    /**
     *  题目内容显示TextView
     */
    private TextView questionText;
    /**
     *  选项容器TableLayout
     */
    private TableLayout optionTable;
    /**
     *  选项A容器RelativeLayout
     */
    private RelativeLayout optionA;
    /**
     *  选项B容器RelativeLayout
     */
    private RelativeLayout optionB;
    /**
     *  选项C容器RelativeLayout
     */
    private RelativeLayout optionC;
    /**
     *  选项D容器RelativeLayout
     */
    private RelativeLayout optionD;
    /**
     *  选项A内容TextView
     */
    private TextView optionAText;
    /**
     *  选项B内容TextView
     */
    private TextView optionBText;
    /**
     *  选项C内容TextView
     */
    private TextView optionCText;
    /**
     *  选项D内容TextView
     */
    private TextView optionDText;

    /**
     *  输入题目答案用的EditText
     */
    private EditText inputEdit;
    /**
     *  考试信息实体
     */
    ExamDataBean examData;
    /**
     * Checked on focus loss: while either popup is showing, losing focus does not open the pause
     * popup again.
     */
    PopupWindow resultPopup, pausePopup;
    /**
     *  标识：是否需要刷新页面  -> true时，窗口获得焦点时将执行ExamActivity#refreshUi方法刷新界面
     */
    private boolean needsRefresh = false;
    /**
     *  总秒数
     */
    int totalSeconds = 60;

    /**
     *  用于计时的Handler
     */
    Handler timerHandler = new ExamTimerHandler(this);

    /**
     * Binds the views; the Activity is the single click listener, and onClick tells the buttons
     * and option cells apart by view id.
     */
    @Override protected void initLayout() {
        setContentView(R.layout.activity_exam);
        Logger.debug(TAG, "onCreate");
        contentLayout = (LinearLayout) findViewById(R.id.paper_content_layout);
        statusText = (TextView) findViewById(R.id.paper_status);
        nextButton = (Button) findViewById(R.id.paper_btn_next);
        pauseButton = (Button) findViewById(R.id.paper_btn_pause);
        progressBar = (ProgressBar) findViewById(R.id.paper_pb);
        leftTimeText = (TextView) findViewById(R.id.paper_left_time);
        rightsLayout = (LinearLayout) findViewById(R.id.paper_rights_layout);
        questionText = (TextView) findViewById(R.id.paper_question_tv);
        optionTable = (TableLayout) findViewById(R.id.paper_rg);
        optionA = (RelativeLayout) findViewById(R.id.paper_item_a);
        optionB = (RelativeLayout) findViewById(R.id.paper_item_b);
        optionC = (RelativeLayout) findViewById(R.id.paper_item_c);
        optionD = (RelativeLayout) findViewById(R.id.paper_item_d);
        optionAText = (TextView) findViewById(R.id.paper_item_a_tv);
        optionBText = (TextView) findViewById(R.id.paper_item_b_tv);
        optionCText = (TextView) findViewById(R.id.paper_item_c_tv);
        optionDText = (TextView) findViewById(R.id.paper_item_d_tv);
        inputEdit = (EditText) findViewById(R.id.exam_input);

        nextButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
    }

    @Override protected void initData() {
        // Each option cell is half of the screen width minus 90 dp; for example, a 1080 px screen
        // with 90 dp worth 270 px gives (1080 - 270) / 2 = 405 px per cell.
        setBackButton();
        int w = (AppUtils.getScreenWidth((Context) this) - AppUtils.dpToPx(this, 90.0F)) / 2;
        AppUtils.setViewSizePx(optionA, w, -1);
        AppUtils.setViewSizePx(optionB, w, -1);
        AppUtils.setViewSizePx(optionC, w, -1);
        AppUtils.setViewSizePx(optionD, w, -1);

        // Saved data is not drawn here but on the next focus gain, because refreshUi ends by
        // showing a popup anchored to the main layout; with no saved data the paper is fetched
        // instead.
        this.examData = AppUtils.getExamData();
        if (examData != null) {
            needsRefresh = true;
        } else {
            loadPaper();
        }
    }

    /**
     * Any exception from the handlers, such as an option index past the end of the option list or
     * a non-numeric option id during sorting, is caught and logged here, so a click never crashes
     * the screen.
     */
    @Override public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.paper_btn_next:
                    submitAnswer();
                    break;
                case R.id.paper_btn_pause:
                    showPausePopup();
                    break;
                case R.id.paper_item_a:
                    // Cells A to D map to option indexes 0 to 3 of the current question, and
                    // selectOption records that option's id.
                    selectOption(currentQuestion().getOptions().get(0).getId(), optionA);
                    break;
                case R.id.paper_item_b:
                    selectOption(currentQuestion().getOptions().get(1).getId(), optionB);
                    break;
                case R.id.paper_item_c:
                    selectOption(currentQuestion().getOptions().get(2).getId(), optionC);
                    break;
                case R.id.paper_item_d:
                    selectOption(currentQuestion().getOptions().get(3).getId(), optionD);
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, "onWindowFocusChanged  " + hasFocus);
        // On gaining focus, a pending refresh runs first; then, if the exam was paused, the pause
        // flag is cleared and a single tick is queued a second later.
        if (hasFocus) {
            if (this.needsRefresh) {
                needsRefresh = false;
                if (this.examData != null)
                    refreshUi();
            }
            if (this.examData != null && examData.isPauseTime()) {
                this.examData.setPauseTime(false);
                // Removing before sending keeps at most one tick queued, so repeated focus gains
                // cannot make the timer run faster.
                this.timerHandler.removeMessages(0);
                this.timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            if (examData != null)
                examData.setPauseTime(true);
            this.timerHandler.removeMessages(0);
            if ((resultPopup == null || !resultPopup.isShowing()) &&
                    (pausePopup == null || !pausePopup.isShowing()) &&
                    (examData == null || !examData.isNormalExit())) {
                Logger.debug(TAG, "paper show PausePW");
                showPausePopup();
            }
        }
    }

    /**
     *  刷新时间与题目显示
     */
    private void refreshUi() {
        // For example, with totalSeconds 60 and 45 seconds used, the progress bar gets 15 and the
        // text shows "00:15"; at 60 seconds or more it shows 0 and "00:00".
        if (examData.getCostSeconds() < this.totalSeconds) {
            progressBar.setProgress(this.totalSeconds - examData.getCostSeconds());
            leftTimeText.setText(formatTime(this.totalSeconds - examData.getCostSeconds()));
        } else {
            progressBar.setProgress(0);
            leftTimeText.setText("00:00");
        }
        // On the last index the next button gets the commit background, since checkAnswer submits
        // the exam instead of advancing from there.
        if (examData.getCurrentQuestionIndex() == examData.getPaperBean().getQuestions().size() - 1) {
            nextButton.setBackgroundResource(R.drawable.btn_commit_question_selector);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_next_question_selector);
        }
        // The show methods clear the input text and the option selections, so saved answers must
        // be applied after them, as the code below does.
        QuestionParserBean question = currentQuestion();
        if (question.getType() == 3)
            showInputQuestion();
        else
            showChoiceQuestion();
        //设置答题信息
        if (examData.getMyAnswerMap().containsKey(examData.getCurrentQuestionIndex()) &&
                examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex()) != null &&
                examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex()).size() > 0) { //有选项
            List<String> stringList = examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex());
            if (question.getType() == 3) {
                // For input questions only the first stored string is used, and the cursor is
                // placed at its end.
                if (AppUtils.hasText(stringList.get(0))) {
                    inputEdit.setText(stringList.get(0));
                    inputEdit.setSelection(stringList.get(0).length());
                }
            } else {
                for (int i = 0; i < stringList.size(); i++) {
                    List<QuestionParserBean.QuestionOptionParserBean> options = currentQuestion().getOptions();
                    // The visibility test comes first so that a hidden cell C or D is skipped
                    // before options.get(2) or get(3) could run past a shorter option list.
                    if (optionA.getVisibility() == View.VISIBLE && stringList.get(i).equals(options.get(0).getId())) {
                        optionA.setSelected(true);
                    } else if (optionB.getVisibility() == View.VISIBLE && stringList.get(i).equals(options.get(1).getId())) {
                        optionB.setSelected(true);
                    } else if (optionC.getVisibility() == View.VISIBLE && stringList.get(i).equals(options.get(2).getId())) {
                        optionC.setSelected(true);
                    } else if (optionD.getVisibility() == View.VISIBLE && stringList.get(i).equals(options.get(3).getId())) {
                        optionD.setSelected(true);
                    }
                }
            }
        }
        //结果框
        if (this.examData.isShowResultPW()) { //应该弹出结果框
            showResultPopup();
        } else {
            showPausePopup();
        }
    }

    /**
     *  获取当前的question
     * @return 当前question
     */
    final QuestionParserBean currentQuestion() {
        // Throws if the current index is outside the question list; callers depend on checkAnswer
        // keeping the index within range.
        return examData.getPaperBean().getQuestions().get(examData.getCurrentQuestionIndex());
    }

    /**
     *  选项被点击
     */
    private void selectOption(String optionId, View selectedView) {
        // Type 1 questions keep earlier picks, so several options can be selected; every other
        // choice type clears the list and all four cells before adding the new pick. Clicking an
        // option that is already selected removes it, whatever the type.
        if (examData.getMyAnswerMap().containsKey(examData.getCurrentQuestionIndex()) &&
                examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex()) != null) {
            List<String> stringList = examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex());
            if (stringList.contains(optionId)) { //取消选中
                stringList.remove(optionId);
                selectedView.setSelected(false);
            } else { //选中
                if (currentQuestion().getType() != 1) {
                    stringList.clear();
                    optionA.setSelected(false);
                    optionB.setSelected(false);
                    optionC.setSelected(false);
                    optionD.setSelected(false);
                }
                selectedView.setSelected(true);
                stringList.add(optionId);
            }
        } else {
            // First answer for this index: a new list is stored in the map, and the cells are
            // cleared for single-choice types just as above.
            List<String> stringList = new ArrayList<>();
            stringList.add(optionId);
            examData.getMyAnswerMap().put(examData.getCurrentQuestionIndex(), stringList);
            if (currentQuestion().getType() != 1) {
                optionA.setSelected(false);
                optionB.setSelected(false);
                optionC.setSelected(false);
                optionD.setSelected(false);
            }
            selectedView.setSelected(true);
        }
    }

    /**
     *  显示输入题
     */
    final void showInputQuestion() {
        QuestionParserBean question = currentQuestion();
        // The counter shows the 1-based position, so index 0 displays "1".
        statusText.setText(String.valueOf(examData.getCurrentQuestionIndex() + 1));
        questionText.setText(question.getQuestion());
        inputEdit.setText("");

        inputEdit.setVisibility(View.VISIBLE);
        optionTable.setVisibility(View.GONE);

        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  提交当前题目的答题信息  -> 判断答案
     */
    private void submitAnswer() {
        // Type 3 is the free-text question: blank input shows a toast and nothing advances;
        // otherwise the text replaces any earlier answer for this index and is checked as given.
        if (currentQuestion().getType() == 3) { //输入题
            if (AppUtils.hasText(inputEdit.getText().toString())) {
                List<String> stringList = new ArrayList<>();
                stringList.add(inputEdit.getText().toString());
                examData.getMyAnswerMap().put(examData.getCurrentQuestionIndex(), stringList);
                this.checkAnswer(inputEdit.getText().toString());
            } else {
                showToast("请输入当前题的答案");
            }
        } else {
            //对答案进行排序，并将结果拼成a||b||c的形式比较
            String answerStr = "";
            if (examData.getMyAnswerMap().containsKey(examData.getCurrentQuestionIndex()) &&
                    examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex()) != null &&
                    examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex()).size() > 0) { //有答案
                List<String> answers = examData.getMyAnswerMap().get(examData.getCurrentQuestionIndex());
                List<String> sortedAnswers = new ArrayList<>();
                // A selection sort: each pass moves the smallest remaining id into sortedAnswers.
                // The list is then refilled in sorted order, so the map keeps the sorted answer
                // that is later submitted.
                while (answers.size() > 0) { //每次取出answers中最小的数据放入sortedAnswers，最后再放回answers
                    int position = 0;
                    for (int i = 1; i < answers.size(); i++) {
                        // Ids are compared as longs; an id that is not numeric throws
                        // NumberFormatException, which reaches the catch in onClick.
                        if (Long.parseLong(answers.get(i)) < Long.parseLong(answers.get(position))) {
                            position = i;
                        }
                    }
                    sortedAnswers.add(answers.get(position));
                    answers.remove(position);
                }
                answers.addAll(sortedAnswers);
                for (int i = 0; i < answers.size(); i++) {
                    if (i > 0)
                        answerStr += "||";
                    answerStr += answers.get(i);
                }
                this.checkAnswer(answerStr);
            } else {
                showToast("请选择当前题的答案");
            }
        }
    }

    /**
     *  检测答案
     * @param answerStr 要比较的答案
     */
    private void checkAnswer(String answerStr) {
        // The submitted string is passed through HashUtils.digest and compared with the question's
        // answers value. A match adds one to the streak and adds the question's score; a miss
        // resets the streak to zero.
        if (HashUtils.digest(answerStr).equals(currentQuestion().getAnswers())) { //答案正确
            examData.setRightContinueCount(examData.getRightContinueCount() + 1);
            examData.setTotalScore(examData.getTotalScore() + currentQuestion().getScore());
        } else {
            examData.setRightContinueCount(0);
        }

        // Moves to the next index when one exists and draws it by type; after the last question
        // the tick is cancelled and the exam is submitted with the current cost seconds.
        if (examData.getCurrentQuestionIndex() < examData.getPaperBean().getQuestions().size() - 1) {
            examData.setCurrentQuestionIndex(examData.getCurrentQuestionIndex() + 1);
            if (examData.getCurrentQuestionIndex() == examData.getPaperBean().getQuestions().size() - 1) {
                nextButton.setBackgroundResource(R.drawable.btn_commit_question_selector);
            }
            if (currentQuestion().getType() == 3) {
                showInputQuestion();
            } else {
                showChoiceQuestion();
            }
        } else {
            this.timerHandler.removeMessages(0);
            submitExam(examData.getCostSeconds());
        }
    }

    /**
     *  展示选择题
     */
    final void showChoiceQuestion() {
        try {
            QuestionParserBean question = currentQuestion();
            statusText.setText(String.valueOf(examData.getCurrentQuestionIndex() + 1));
            questionText.setText(question.getQuestion());

            optionA.setSelected(false);
            optionB.setSelected(false);
            optionC.setSelected(false);
            optionD.setSelected(false);

            // Options 0 and 1 are always read, so a choice question with fewer than two options
            // throws; this is caught and logged below.
            optionAText.setText(question.getOptions().get(0).getContent());
            optionBText.setText(question.getOptions().get(1).getContent());
            if (question.getOptions().size() > 2) {
                optionCText.setText(question.getOptions().get(2).getContent());
                optionC.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the missing cell's space in the table and keeps
                // the grid in place; refreshUi also reads this visibility to skip absent options.
                optionC.setVisibility(View.INVISIBLE);
            }
            if (question.getOptions().size() > 3) {
                optionDText.setText(question.getOptions().get(3).getContent());
                optionD.setVisibility(View.VISIBLE);
            } else {
                optionD.setVisibility(View.INVISIBLE);
            }

            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // The option table and the input box take turns: each show method makes one visible
            // and the other GONE.
            optionTable.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     *  加载试卷
     */
    final void loadPaper() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
            // Account id and token come from AppUtils, paperId from the KEY_ID extra; classId is
            // sent only when KEY_CLASS_ID has text.
            paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
            paramsMap.put("token", AppUtils.getAccount(this).getToken());
            paramsMap.put("paperId", this.getIntent().getStringExtra("KEY_ID"));
            if (AppUtils.hasText(this.getIntent().getStringExtra("KEY_CLASS_ID"))) {
                paramsMap.put("classId", this.getIntent().getStringExtra("KEY_CLASS_ID"));
            }
            builder.setParams(paramsMap);
            builder.setContext(this);
            builder.setUrl("micro-class/paper.php");
            builder.setParserClass(ExamParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            // The parsed ExamParserBean result is handed to ExamLoadCallback, which holds this
            // Activity.
            httpHelper.execute(builder, new ExamLoadCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 创建自定义时间格式
     * @param time 时间
     * @return 自定义格式时间
     */
    String formatTime(long time) {
        String result;
        if (time < 10) {
            result = "00:0" + time;
        } else if (time < 60) {
            result = "00:" + time;
        } else if (time / 60 < 10) {
            result = "0" + time / 60 + ":" + (time % 60 < 10 ? ("0" + time % 60) : time % 60);
        } else {
            result = time / 60 + ":" + (time % 60 < 10 ? ("0" + time % 60) : time % 60);
        }
        return result;
    }

    /**
     *  显示结果弹框
     */
    final void showResultPopup() {
        try {
            // Both flags are stored in the exam data, so a later refreshUi of the restored data
            // reopens this popup instead of the pause popup.
            examData.setBackWhenDismiss(true);
            this.examData.setShowResultPW(true);
            View view = View.inflate(this, R.layout.exam_result_pw, null);
            ImageView passImage = (ImageView) view.findViewById(R.id.exam_result_pw_pass);
            TextView scoreNumText = (TextView) view.findViewById(R.id.exam_result_pw_num);
            LinearLayout scoreLayout = (LinearLayout) view.findViewById(R.id.exam_result_pw_score_layout);
            LinearLayout exitButton = (LinearLayout) view.findViewById(R.id.exam_result_pw_btn_exit);
            LinearLayout retryButton = (LinearLayout) view.findViewById(R.id.exam_result_pw_redo);
            LinearLayout retryButtonGray = (LinearLayout) view.findViewById(R.id.exam_result_pw_redo_gray);

            // Passing means a total score at or above the paper's passline; submitExam sends the
            // same comparison as isPass.
            if (examData.getTotalScore() >= examData.getPaperBean().getPassline()) {
                passImage.setImageResource(R.drawable.exam_check_yes);
            } else {
                passImage.setImageResource(R.drawable.exam_check_no);
            }

            // Shows attempts used over allowed attempts; a negative KEY_EXAM_TOTAL_COUNT means
            // unlimited, so a count of 2 with a total of 3 shows "2/3" and with a total of -1
            // shows "2/∞".
            scoreNumText.setText(getIntent().getIntExtra("KEY_EXAM_COUNT", 0) + "/" +
                    (getIntent().getIntExtra("KEY_EXAM_TOTAL_COUNT", 1) >= 0 ?
                            getIntent().getIntExtra("KEY_EXAM_TOTAL_COUNT", 1) : "∞"));

            // Each character of the formatted score becomes an image; for example, "1,250" gives
            // images for 1, comma, 2, 5 and 0, and any other character is skipped because
            // drawableId stays 0.
            String totalScoreStr = AppUtils.formatThousands(examData.getTotalScore());
            scoreLayout.removeAllViews();
            for (int i = 0; i < totalScoreStr.length(); i++) {
                int drawableId = 0;
                switch (totalScoreStr.charAt(i)) {
                    case '0': drawableId = R.drawable.challenge_green_0; break;
                    case '1': drawableId = R.drawable.challenge_green_1; break;
                    case '2': drawableId = R.drawable.challenge_green_2; break;
                    case '3': drawableId = R.drawable.challenge_green_3; break;
                    case '4': drawableId = R.drawable.challenge_green_4; break;
                    case '5': drawableId = R.drawable.challenge_green_5; break;
                    case '6': drawableId = R.drawable.challenge_green_6; break;
                    case '7': drawableId = R.drawable.challenge_green_7; break;
                    case '8': drawableId = R.drawable.challenge_green_8; break;
                    case '9': drawableId = R.drawable.challenge_green_9; break;
                    case ',': drawableId = R.drawable.challenge_green_comma; break;
                }
                if (drawableId > 0) {
                    ImageView numImage = new ImageView(this);
                    numImage.setImageResource(drawableId);
                    scoreLayout.addView(numImage, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            exitButton.setOnClickListener(new ResultDialogDismissListener(this));
            retryButton.setOnClickListener(new ResultRetryClickListener(this));
            // Retry is swapped for its grey version only when a limit exists and the used count
            // has reached it, so an unlimited exam always offers retry.
            if (getIntent().getIntExtra("KEY_EXAM_TOTAL_COUNT", 1) >= 0 &&
                    getIntent().getIntExtra("KEY_EXAM_COUNT", 0) >= getIntent().getIntExtra("KEY_EXAM_TOTAL_COUNT", 1)) { //次数用完
                retryButton.setVisibility(View.GONE);
                retryButtonGray.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                retryButtonGray.setVisibility(View.GONE);
            }

            // A full-screen focusable popup that outside touches do not dismiss; its dismiss
            // listener is ResultDismissListener.
            resultPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            resultPopup.setFocusable(true);
            resultPopup.setOutsideTouchable(false);
            resultPopup.setBackgroundDrawable(new BitmapDrawable());
            resultPopup.setOnDismissListener(new ResultDismissListener(this));
            resultPopup.showAtLocation((View) findViewById(R.id.paper_main_layout), Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     *  暂停计时并初始化暂停框
     */
    private void showPausePopup() {
        try {
            // Stops the clock before building the pause view; its recycle button gets a
            // ConfirmDismissClickListener holding this Activity.
            examData.setPauseTime(true);
            this.timerHandler.removeMessages(0);
            View view = View.inflate(this, R.layout.paper_pause_pw, null);
            LinearLayout recycleButton = (LinearLayout) view.findViewById(R.id.paper_pause_pw_recycle);

            recycleButton.setOnClickListener(new ConfirmDismissClickListener(this));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     *  提交考试
     */
    void submitExam(int costSeconds) {
        try {
            // The end time is stamped and the clock stopped first, so ticks cannot change the exam
            // data while the request is built.
            examData.setTimeEnd(new Date().getTime());
            examData.setPauseTime(true);
            this.timerHandler.removeMessages(0);

            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
            paramsMap.put("token", AppUtils.getAccount(this).getToken());
            paramsMap.put("classId", this.getIntent().getStringExtra("KEY_CLASS_ID"));
            paramsMap.put("paperId", this.getIntent().getStringExtra("KEY_ID"));
            paramsMap.put("timeBegin", examData.getTimeBegin());
            paramsMap.put("timeEnd", examData.getTimeEnd());
            // Cost is held in seconds and sent in milliseconds; 45 seconds goes out as 45000.
            paramsMap.put("timeCost", costSeconds * 1000); //时间消耗  ->  毫秒
            JSONArray jsonArray = new JSONArray();
            // One entry per question in paper order: its questionId and the Gson JSON of the
            // answer list stored under that index. An unanswered index has no list in the map.
            for (int i = 0; i < examData.getPaperBean().getQuestions().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("questionId", examData.getPaperBean().getQuestions().get(i).getQuestionId());
                jsonObject.put("myAnswer", new Gson().toJson(examData.getMyAnswerMap().get(i)));
                jsonArray.put(jsonObject);
            }
            paramsMap.put("myAnswers", jsonArray.toString());
            paramsMap.put("totalScore", examData.getTotalScore());
            paramsMap.put("isPass", examData.getTotalScore() >= examData.getPaperBean().getPassline());
            // Reports this attempt as the incoming KEY_EXAM_COUNT plus one.
            paramsMap.put("examCountCurrent", getIntent().getIntExtra("KEY_EXAM_COUNT", 0) + 1);
            paramsMap.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));

            builder.setParams(paramsMap);
            builder.setContext(this);
            builder.setUrl("micro-class/paper-submit.php");
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            // The BaseParserBean response goes to ExamSubmitCallback, which holds this Activity.
            httpHelper.execute(builder, new ExamSubmitCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override public void goBack() { //退出
        // Setting normal exit before leaving tells onWindowFocusChanged not to open the pause
        // popup when focus goes away; the clock is also paused and its tick removed.
        this.examData.setNormalExit(true);
        this.examData.setPauseTime(true);
        this.timerHandler.removeMessages(0);
        super.goBack();
    }
}
