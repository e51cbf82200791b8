/*
 * Shows a finished exam one question at a time, marking the user's saved choices and, when the
 * intent asks for it, the correct options. initData reads that flag, sizes the four option tiles,
 * takes the exam data from AppUtils and calls requestPaper, whose reply goes to
 * ExamDetailLoadCallback. requestPaperKeys asks for the answer keys and the user's answers,
 * handled by ExamDetailCallback. The next button drives nextQuestion, which advances the shared
 * question index and picks the free-text or choice layout. Both show methods read examDetail, so
 * it must be set before either runs.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ExamDataBean;
import com.cysara.feike.domain.ExamDetailParserBean;
import com.cysara.feike.domain.ExamParserBean;
import com.cysara.feike.domain.QuestionParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public class ExamDetailActivity extends BaseActivity {
    final String TAG = ExamDetailActivity.class.getSimpleName();

    /**
     * Holds the user's answers and the answer keys, both looked up by question id. It is not
     * assigned in this class, and both show methods dereference it without a null check.
     */
    ExamDetailParserBean examDetail;        // 考试内型详情对象
    /**
     * Supplies the paper's question list and the current question index that nextQuestion advances
     * and getCurrentQuestion reads.
     */
    ExamDataBean examData;        // 考试数据对象

    Button nextButton;
    private TextView questionText;
    private TableLayout optionGroup;
    private RelativeLayout optionARoot, optionBRoot, optionCRoot, optionDRoot;
    private TextView optionATrue, optionBTrue, optionCTrue, optionDTrue;
    private TextView statusText;
    private TextView optionAText, optionBText, optionCText, optionDText;
    private TextView answerInput;
    private LinearLayout contentLayout;

    /**
     * Set from the intent. When true, the correct-answer markers keep their space and are filled
     * in from the keys; when false, they are collapsed.
     */
    private boolean showCorrect = false;

    @Override
    protected void initLayout() {
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_exam_detail);

        Logger.debug(TAG, "onCreate");
        contentLayout = (LinearLayout) findViewById(R.id.paper_content_layout);
        statusText =(TextView) findViewById(R.id.paper_status);
        nextButton = (Button) findViewById(R.id.paper_btn_next);
        questionText = (TextView) findViewById(R.id.paper_question_tv);
        optionGroup = (TableLayout) findViewById(R.id.paper_rg);
        optionARoot = (RelativeLayout) findViewById(R.id.paper_item_a);
        optionBRoot = (RelativeLayout) findViewById(R.id.paper_item_b);
        optionCRoot = (RelativeLayout) findViewById(R.id.paper_item_c);
        optionDRoot = (RelativeLayout) findViewById(R.id.paper_item_d);
        optionATrue = (TextView) findViewById(R.id.paper_item_a_true);
        optionBTrue = (TextView) findViewById(R.id.paper_item_b_true);
        optionCTrue = (TextView) findViewById(R.id.paper_item_c_true);
        optionDTrue = (TextView) findViewById(R.id.paper_item_d_true);
        optionAText = (TextView) findViewById(R.id.paper_item_a_tv);
        optionBText = (TextView) findViewById(R.id.paper_item_b_tv);
        optionCText = (TextView) findViewById(R.id.paper_item_c_tv);
        optionDText = (TextView) findViewById(R.id.paper_item_d_tv);
        answerInput =(TextView) findViewById(R.id.exam_input);

        // The activity listens to the next button and the four tiles, but onClick acts only on the
        // next button, so tile clicks do nothing.
        nextButton.setOnClickListener(this);
        optionARoot.setOnClickListener(this);
        optionBRoot.setOnClickListener(this);
        optionCRoot.setOnClickListener(this);
        optionDRoot.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Defaults to false when the extra is absent.
        showCorrect = getIntent().getBooleanExtra("KEY_SHOW_CORRECT", false);
        setBackButton();

        // Two tiles share the width left after 90dp. For example, a 1080px screen at density 3
        // gives (1080 - 270) / 2 = 405px per tile.
        int w = (AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 90.0F)) / 2;
        AppUtils.setViewSizePx(optionARoot, w, -1);
        AppUtils.setViewSizePx(optionBRoot, w, -1);
        AppUtils.setViewSizePx(optionCRoot, w, -1);
        AppUtils.setViewSizePx(optionDRoot, w, -1);

        // Must be fetched before any question is shown, since every navigation and show method
        // reads it.
        examData = AppUtils.getExamData();

        requestPaper();
    }

    @Override
    public void onClick(View v) {
        // Any exception from navigation or rendering is logged here instead of crashing the
        // activity.
        try {
            switch (v.getId()) {
                case R.id.paper_btn_next:
                    nextQuestion();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Has no bounds check, so an index outside the question list throws IndexOutOfBoundsException.
     */
    final QuestionParserBean getCurrentQuestion() {
        return examData.getPaperBean().getQuestions().get(examData.getCurrentQuestionIndex());
    }

    private void nextQuestion() {
        // Advances only when not on the last question. With 5 questions, index 3 becomes 4, which
        // equals size - 1, so the next button hides. Starting at index 4 falls to goBack instead.
        if (examData.getCurrentQuestionIndex() < examData.getPaperBean().getQuestions().size() - 1) {
            examData.setCurrentQuestionIndex(examData.getCurrentQuestionIndex() + 1);
            if (examData.getCurrentQuestionIndex() == examData.getPaperBean().getQuestions().size() - 1) {
                nextButton.setVisibility(View.GONE);
            }
            // Type 3 uses the free-text layout; every other type uses the four-option layout.
            if (getCurrentQuestion().getType() == 3) {
                showInputQuestion();           // 显示自由回答题
            } else {
                showChoiceQuestion();
            }
        } else {
            goBack();
        }
    }

    final void showChoiceQuestion() {
        try {
            QuestionParserBean question = getCurrentQuestion();

            // Shown one-based: index 0 displays "1".
            statusText.setText(java.lang.String.valueOf(examData.getCurrentQuestionIndex() + 1));
            questionText.setText(question.getQuestion());

            // The same tiles are reused for every question, so the previous question's selections
            // must be cleared first.
            optionARoot.setSelected(false);
            optionBRoot.setSelected(false);
            optionCRoot.setSelected(false);
            optionDRoot.setSelected(false);
            // 默认隐藏正确选项标记
            if (showCorrect) {
                // INVISIBLE keeps each marker's space so the layout does not shift when some
                // markers are shown later; GONE removes the space when markers are never shown.
                optionATrue.setVisibility(View.INVISIBLE);
                optionBTrue.setVisibility(View.INVISIBLE);
                optionCTrue.setVisibility(View.INVISIBLE);
                optionDTrue.setVisibility(View.INVISIBLE);
            } else {
                optionATrue.setVisibility(View.GONE);
                optionBTrue.setVisibility(View.GONE);
                optionCTrue.setVisibility(View.GONE);
                optionDTrue.setVisibility(View.GONE);
            }

            // Options 0 and 1 are read unconditionally. A question with fewer than two options
            // throws here, leaving the screen partly updated, and the catch below logs it.
            optionAText.setText(question.getOptions().get(0).getContent());
            optionBText.setText(question.getOptions().get(1).getContent());

            // A missing third or fourth option hides its tile as INVISIBLE, so the remaining tiles
            // keep their positions.
            if (question.getOptions().size() > 2) {
                optionCText.setText(question.getOptions().get(2).getContent());
                optionCRoot.setVisibility(View.VISIBLE);
            } else {
                optionCRoot.setVisibility(View.INVISIBLE);
            }

            if (question.getOptions().size() > 3) {
                optionDText.setText(question.getOptions().get(3).getContent());
                optionDRoot.setVisibility(View.VISIBLE);
            } else {
                optionDRoot.setVisibility(View.INVISIBLE);
            }

            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            // myAnswer is parsed as a JSON array of option ids. For example, ["p","r"] with option
            // ids p, q, r selects tiles A and C. Each id matches at most one option (inner break).
            // Only positions 0 to 3 have tiles, so a fifth option is ignored. Malformed JSON
            // throws JSONException, which is caught below.
            if (examDetail.getUserAnswers() != null && examDetail.getUserAnswers().size() > 0) {
                for (int i = 0; i < examDetail.getUserAnswers().size(); i++) {
                    ExamDetailParserBean.ExamDetailContentParserBean userAnswers = examDetail.getUserAnswers().get(i);
                    if (question.getQuestionId().equals(userAnswers.getQuestionId())) {
                        JSONArray myStr = new JSONArray(userAnswers.getMyAnswer());

                        for (int x = 0; x < myStr.length(); x++) {
                            for (int y = 0; y < question.getOptions().size(); y++) {
                                if (myStr.getString(x).equals(question.getOptions().get(y).getId())) {
                                    switch (y) {
                                        case 0:
                                            optionARoot.setSelected(true);
                                            break;
                                        case 1:
                                            optionBRoot.setSelected(true);
                                            break;
                                        case 2:
                                            optionCRoot.setSelected(true);
                                            break;
                                        case 3:
                                            optionDRoot.setSelected(true);
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                        // Only the first entry with this question id is used.
                        break;
                    }
                }
            }

            if (showCorrect) {
                // 显示正确答案
                if (examDetail.getKeys() != null && examDetail.getKeys().size() > 0) {
                    // The key lists correct option ids separated by "||". The pipes are escaped
                    // because split takes a regex and a bare | would mean alternation. For
                    // example, "q||s" with options p, q, r, s shows the markers on B and D.
                    for (int i = 0; i < examDetail.getKeys().size(); i++) {
                        ExamDetailParserBean.ExamDetailContentParserBean userAnswers = examDetail.getKeys().get(i);
                        if (question.getQuestionId().equals(userAnswers.getQuestionId())) {
                            String[] str = userAnswers.getAnswer().split("\\|\\|");
                            for (int x = 0; x < str.length; x++) {
                                for (int y = 0; y < question.getOptions().size(); y++) {
                                    if (str[x].equals(question.getOptions().get(y).getId())) {
                                        switch (y) {
                                            case 0:
                                                optionATrue.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                optionBTrue.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                optionCTrue.setVisibility(View.VISIBLE);
                                                break;
                                            case 3:
                                                optionDTrue.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Runs last, so coming from a free-text question restores the option grid and hides
            // the input. An earlier exception skips this switch.
            optionGroup.setVisibility(View.VISIBLE);
            answerInput.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // 显示自由回答题
    final void showInputQuestion() {
        // Has no try block, unlike showChoiceQuestion, so exceptions reach the caller; when
        // reached through onClick they are logged there.
        QuestionParserBean question = getCurrentQuestion();
        statusText.setText(java.lang.String.valueOf(examData.getCurrentQuestionIndex() + 1));
        questionText.setText(question.getQuestion());

        // Cleared first so the previous question's text does not remain when no saved answer
        // matches.
        answerInput.setText("");
        answerInput.setVisibility(View.VISIBLE);    // 显示输入框
        optionGroup.setVisibility(View.GONE);           // 隐藏选项

        // The saved answer is shown as raw text, not parsed as JSON as on choice questions. Only
        // the first entry with this question id is used.
        if (examDetail.getUserAnswers() != null) {
            for (int i = 0; i < examDetail.getUserAnswers().size(); i++) {
                ExamDetailParserBean.ExamDetailContentParserBean userAnswers = examDetail.getUserAnswers().get(i);
                if (question.getQuestionId().equals(userAnswers.getQuestionId())) {
                    answerInput.setText(userAnswers.getMyAnswer());
                    break;
                }
            }
        }
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestPaper() {
        try {
            RequestBuilder builder = new RequestBuilder();
            // LinkedHashMap keeps the parameters in insertion order. classId is sent only when the
            // intent carries non-empty text for it.
            LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("userId", AppUtils.getAccount(this).getUserId());
            wrapper.put("token", AppUtils.getAccount(this).getToken());
            wrapper.put("paperId", getIntent().getStringExtra("KEY_ID"));
            if (AppUtils.hasText(getIntent().getStringExtra("KEY_CLASS_ID"))) {
                wrapper.put("classId", getIntent().getStringExtra("KEY_CLASS_ID"));
            }
            builder.setParams(wrapper);
            builder.setContext(this);
            builder.setUrl("micro-class/paper.php");
            // The reply is parsed into ExamParserBean, and caching is off so each open fetches the
            // paper again.
            builder.setParserClass(ExamParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new ExamDetailLoadCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sends the same KEY_ID extra, named examId here rather than paperId. classId and planId are
     * each added only when present.
     */
    final void requestPaperKeys() {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("userId", AppUtils.getAccount(this).getUserId());
            wrapper.put("token", AppUtils.getAccount(this).getToken());
            if (AppUtils.hasText(getIntent().getStringExtra("KEY_CLASS_ID"))) {
                wrapper.put("classId", getIntent().getStringExtra("KEY_CLASS_ID"));
            }
            wrapper.put("examId", getIntent().getStringExtra("KEY_ID"));

            if (AppUtils.hasText(getIntent().getStringExtra("KEY_PLAN_ID"))) {
                wrapper.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
            }

            builder.setParams(wrapper);
            builder.setContext(this);
            builder.setUrl("micro-class/paper-keys-and-user-answers.php");
            // Parsed into ExamDetailParserBean, the type of examDetail that the show methods read
            // answers and keys from.
            builder.setParserClass(ExamDetailParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new ExamDetailCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
