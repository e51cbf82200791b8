/*
 * Shows one question with its author, time, text and pictures, above a pull-to-refresh list of
 * answers that loads twelve at a time. The page number is sent in the pageInfo JSON built by
 * loadPage, and the response goes to AnswerDetailCallback. Pulling up asks for the page after the
 * adapter's current one. Adopting an answer is reported by AnswerDetailAdapter through onAdopt,
 * which posts a separate request. bindContent and bindPictures read questionDetail, so it must be
 * set before either runs. The result chain in onActivityResult and the changed flag decide whether
 * the caller receives RESULT_OK.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.AdoptListener;
import com.cysara.feike.control.adapter.AnswerDetailAdapter;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.AnswerDetailParserBean;
import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class AnswerDetailActivity extends BaseActivity
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>, AdoptListener {

    static final String TAG = AnswerDetailActivity.class.getName();

    private LinearLayout topLayout;
    private TextView fromText;
    private TextView dateText;
    private TextView contentText;
    private TextView nextText;
    private TextView nextLongText;
    private LinearLayout foldLayout;
    private TextView foldText;
    private LinearLayout picLayout;
    ImageView resolvedImage;

    private ImageDisplayer imageLoader;

    PullToRefreshListView listView;
    PagedListAdapter<AnswerDetailItemParserBean> adapter;
    AnswerDetailAdapter listHelper;

    /**
     * Source for bindContent and bindPictures; both dereference it without a null check.
     */
    AnswerDetailParserBean.QuestionDetailParserBean questionDetail;
    List<AnswerDetailItemParserBean> answers = new ArrayList<AnswerDetailItemParserBean>();

    /**
     * When true, onBackPressed reports RESULT_OK to the launching activity.
     */
    boolean changed;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_answer_detail);
	    topLayout = (LinearLayout) findViewById(R.id.answer_detail_top);
	    fromText = (TextView) findViewById(R.id.answer_detail_from);
	    dateText = (TextView) findViewById(R.id.answer_detail_date);
	    contentText = (TextView) findViewById(R.id.answer_detail_text);
	    nextText = (TextView) findViewById(R.id.answer_detail_text_next);
	    nextLongText = (TextView) findViewById(R.id.answer_detail_text_next_long);
	    foldLayout = (LinearLayout) findViewById(R.id.answer_detail_fold_layout);
	    foldText = (TextView) findViewById(R.id.answer_detail_fold);
	    picLayout = (LinearLayout) findViewById(R.id.answer_detail_pic_layout);
	    resolvedImage = (ImageView) findViewById(R.id.answer_detail_resolved);
	    // Taps on the fold bar are handled in onClick, which switches between the short and long
	    // continuation text.
	    foldLayout.setOnClickListener(this);
	    listView = (PullToRefreshListView) findViewById(R.id.answer_detail_content_list);
	}

	@Override
	protected void initData() {
		// KEY_MESSAGE and KEY_ID come from the launching intent and are reused by every request
		// and by the follow-up activity in onActivityResult.
		setTitle(getIntent().getStringExtra("KEY_MESSAGE"));
	    setBackButton();

	    // Tag 0 means collapsed. It must be set here because onClick casts the tag to Integer and
	    // would fail on a null tag.
	    foldLayout.setTag(0);
        imageLoader = ImageDisplayer.create(this, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);

	    listHelper = new AnswerDetailAdapter(this);
	    listHelper.setAdoptListener(this);

	    // The paged adapter renders rows through listHelper and keeps the page number that
	    // onPullUpToRefresh advances.
	    adapter = new PagedListAdapter<AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean>(this, listHelper);
	    listView.setAdapter(adapter);
	    listView.setOnRefreshListener(this);

	    loadPage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_detail_fold_layout:
		    // Tag 0 (collapsed) → expand: hide the one-line remainder, show the full remainder and
		    // label the bar "collapse all" with an up arrow. Tag 1 reverses each step.
		    if ((Integer) v.getTag() == 0) {
		        v.setTag(1);
		        nextText.setVisibility(View.GONE);
		        nextLongText.setVisibility(View.VISIBLE);
		        foldText.setText("全部收起");
		        AppUtils.setTextDrawables(this, foldText, -1, -1, R.drawable.icon_arrow_up, -1, 2);
		    }
		    else {
		        v.setTag(0);
		        nextText.setVisibility(View.VISIBLE);
                nextLongText.setVisibility(View.GONE);
		        foldText.setText("全部展开");
                AppUtils.setTextDrawables(this, foldText, -1, -1, R.drawable.icon_arrow_down, -1, 2);
		    }
		    break;
		}
	}

    /**
     * Tries to fit the question on one line of screen width minus 43dp. If it fits, the fold bar
     * is hidden. Otherwise the first prefix that overflows decides the split. For example, if 20
     * characters fit and 21 do not, i is 21: contentText gets characters 0–19, and both
     * continuation views get the text from index 20 on. The fold bar then stays only when that
     * remainder exceeds AppUtils' line limit at screen width minus 24dp.
     */
    final void bindContent() {
        String content = questionDetail.getContent();
        float contentWidth = AppUtils.measureTextWidth(contentText, content);
        int maxWidth = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 43.0F);
        if (contentWidth <= maxWidth) {
            contentText.setText(content);
            foldLayout.setVisibility(View.GONE);
        }
        else {
            // find the first prefix that no longer fits on one line
            for (int i = 5; i <= content.length(); i++) {
                contentWidth = AppUtils.measureTextWidth(contentText, content.substring(0, i));
                if (contentWidth > maxWidth) {
                    contentText.setText(content.substring(0, i - 1));
                    nextText.setText(content.substring(i - 1));
                    nextLongText.setText(content.substring(i - 1));
                    nextText.setVisibility(View.VISIBLE);
                    if (!AppUtils.isTextExceedingLines(nextLongText, content.substring(i - 1),
                                    AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 24.0F))) {
                        foldLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        fromText.setText(questionDetail.getNickName());
        dateText.setText(AppUtils.formatRelativeTime(questionDetail.getTime()));
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing first means a repeat call replaces the thumbnails instead of appending more. Blank
     * URLs are skipped, and each picture becomes a 72dp square with a 10dp top and left margin.
     */
    final void bindPictures() {
        picLayout.removeAllViews();
        for (int i = 0; i < questionDetail.getPictures().length; i++) {
            final String url = questionDetail.getPictures()[i];
            if (AppUtils.hasText(url)) {
                ImageView imageView = new ImageView(this);
                imageView.setTag(url);
                imageView.setOnClickListener(new PictureClickListener(new SignItemView(this)));
                int size = AppUtils.dpToPx(this, 72.0F);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(size, size);
                params.topMargin = AppUtils.dpToPx(this, 10.0F);
                params.leftMargin = params.topMargin;
                picLayout.addView(imageView, params);
                // The URL tag set above is replaced by a request object built from the URL before
                // the view goes to the application-wide image worker.
                imageView.setTag(imageLoader.newRequest(url, this));
                MyApplication.getImageLoader().getWorker().display(imageView);
            }
        }
    }

	/**
	 * Pull-down does nothing; the list is reloaded only through loadPage(1).
	 */
	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
	    // Requests the page after the one the adapter last recorded, e.g. page 3 after page 2.
	    loadPage(adapter.getPageNo() + 1);
    }

    /**
     * Sends "0" for userId and token when no account is stored. pageInfo is a JSON string, e.g.
     * page 2 → {"pageNo":2,"countPerPage":12}, and question details are requested on every page.
     * Any exception, such as one from JSONObject.put, is logged and no request is sent.
     */
    void loadPage(int pageNo) {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            
            params.put("userId", AppUtils.getAccount(this) != null? AppUtils.getAccount(this).getUserId():"0");
            params.put("token", AppUtils.getAccount(this) != null? AppUtils.getAccount(this).getToken():"0");
            params.put("askId", getIntent().getStringExtra("KEY_ID"));
            
            JSONObject json = new JSONObject();
            json.put("pageNo", pageNo);
            json.put("countPerPage", 12);
            
            params.put("pageInfo", json.toString());
            params.put("needsQuestionDetails", true);
            
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-ask/questionAndAnswersDetail.php");
            builder.setParserClass(AnswerDetailParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(0x00000004);            
            httpHelper.execute(builder, new AnswerDetailCallback(this), false);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Called from the answer list. It posts the question id and the chosen answer's id, and
     * AdoptAnswerCallback handles the reply.
     */
    @Override
    public void onAdopt(AnswerDetailItemParserBean bean) {
        try {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

            params.put("userId", AppUtils.getAccount(this) != null? AppUtils.getAccount(this).getUserId():"0");
            params.put("token", AppUtils.getAccount(this) != null? AppUtils.getAccount(this).getToken():"0");
            params.put("askId", getIntent().getStringExtra("KEY_ID"));
            params.put("answerId", bean.getId());
            
            builder.setParams(params);
            builder.setContext(this);
            builder.setUrl("micro-ask/adoptAnswer.php");
            builder.setParserClass(BaseParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(0x00000004);            
            httpHelper.execute(builder, new AdoptAnswerCallback(this), false);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A RESULT_OK for request 0 opens AskAddActivity with KEY_FROM 2 and the same message and id,
     * under request code 1. A RESULT_OK for request 1 passes RESULT_OK back to the caller. Other
     * codes, or a cancelled result, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                startActivityForResult(new Intent(this, AskAddActivity.class).putExtra("KEY_FROM", 2)
                        .putExtra("KEY_MESSAGE", getIntent().getStringExtra("KEY_MESSAGE"))
                        .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")), 1);
                break;
            case 1:
                // The page is then reloaded from page 1.
                setResult(RESULT_OK);
                loadPage(1);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
