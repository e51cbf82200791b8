/*
 * Detail screen for one task: its fields, the signed-in user's own head image and nickname, and a
 * paged list of submitted works. initLayout wires the views and the list adapter, and initData
 * reads the task id from the "KEY_ID" extra and sends the detail and page 1 requests. The action
 * button either takes the task or, once it is accepted, opens the answer screen. A successful
 * return from that screen reloads everything through refresh.
 */
package com.cysara.feike.view.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.common.Refreshable;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.TaskWorkItemBinder;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.domain.task.TaskWorkListBean;
import com.cysara.feike.view.activity.AskAddActivity;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, Refreshable {
    TextView contentText;
    TextView levelText;
    TextView timeLimitText;
    TextView scoreText;
    private ImageView headImage;
    private TextView nicknameText;
    TextView taskDescriptionText;
    TextView finishedCountText;
    TextView stateText;
    /**
     * Package-private and not assigned in this class; onActionClick does nothing while it is null.
     */
    TaskBean task;
    String[] statusNames;
    TextView actionButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.task_detail);
        contentText = (TextView) findViewById(R.id.task_detail_content);
        levelText = (TextView) findViewById(R.id.task_detail_level);
        timeLimitText = (TextView) findViewById(R.id.task_detail_time_limit);
        scoreText = (TextView) findViewById(R.id.task_detail_score);
        headImage = (ImageView) findViewById(R.id.task_detail_user_head);
        nicknameText = (TextView) findViewById(R.id.task_detail_user_nickname);
        taskDescriptionText = (TextView) findViewById(R.id.task_detail_user_task_description);
        stateText = (TextView) findViewById(R.id.task_detail_state);
        finishedCountText = (TextView) findViewById(R.id.task_detail_task_finished_person_count);
        actionButton = (TextView) findViewById(R.id.task_detail_action);
        actionButton.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.task_detail_task_work_list_view);
        // Created in initLayout, because initData and the pull listener both use the adapter.
        adapter = new PagedListAdapter<TaskWorkBean>(this, new TaskWorkItemBinder(this));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        statusDescriptions = getResources().getStringArray(R.array.task_status_descriptions);
        statusNames = getResources().getStringArray(R.array.task_status_name);

    }

    PullToRefreshListView listView;
    PagedListAdapter<TaskWorkBean> adapter;

    @Override
    protected void initData() {
        setBackButton();
        setTitle(getString(R.string.task_detail_title));
        // Installed before any request is sent, so every later request goes through this callback.
        httpHelper.setCallback(new ActivityCallback(this));
        imageLoader = ImageDisplayer.create(this, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
        taskId = getIntent().getStringExtra("KEY_ID");
        AccountParserBean account = AppUtils.getAccount(this);
        // The head image and nickname show the signed-in account, not the task's author.
        ImageLoadRequest imageRequest = imageLoader.newRequest(account.getHeadUrl(), this);
        headImage.setTag(imageRequest);
        MyApplication.getImageLoader().getWorker().display(headImage);
        nicknameText.setText(account.getNickname());
        loadTaskDetail();
        // The detail and page 1 of the works are requested together; each has its own callback.
        loadWorks(1);
    }

    private void loadWorks(int pageNo) {
        try {
            RequestBuilder b = new RequestBuilder();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getAccount(this).getUserId());
            data.put("token", AppUtils.getAccount(this).getToken());
            data.put("id", taskId);
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", pageNo);
            // Uses the same 12-per-page JSON string as the score history. For example, pageNo 3
            // asks for the third group of 12 works.
            pageInfo.put("countPerPage", 12);
            data.put("pageInfo", pageInfo.toString());
            b.setParams(data);
            b.setContext(this);
            b.setUrl("micro-task/task-works-list.php");
            b.setParserClass(TaskWorkListBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            httpHelper.execute(b, new TaskWorkListCallback(TaskDetailActivity.this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private ImageDisplayer imageLoader;
    private String taskId;
    private void loadTaskDetail() {
        try {
            RequestBuilder b = new RequestBuilder();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getAccount(this).getUserId());
            data.put("token", AppUtils.getAccount(this).getToken());
            data.put("id", taskId);
            b.setParams(data);
            b.setContext(this);
            b.setUrl("micro-task/details.php");
            b.setParserClass(TaskBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            httpHelper.execute(b, new TaskDetailCallback(this, this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_detail_action:
                onActionClick();
        }
    }

    private void onActionClick() {
        AccountParserBean account = AppUtils.getAccount(this);
        // A missing account counts as level 0. For example, with a minimum level of 3 and a user
        // level of 2, a toast shows and no request is sent.
        int level = account == null ? 0 : account.getLevel();
        if (task != null && task.getMiniLevel() > level) {
            Toast.makeText(TaskDetailActivity.this, String.format("您的等级为%1$d，未达到该任务最低等级要求", level),
                    Toast.LENGTH_SHORT).show();
        } else if (task != null) {
            // An accepted task opens the answer screen; otherwise the task is taken first.
            if (task.isAccepted()) {
                openAskAdd();
            } else {
                takeTask();
            }
        }
    }

    private void takeTask() {
        try {
            RequestBuilder b = new RequestBuilder();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getAccount(this).getUserId());
            data.put("token", AppUtils.getAccount(this).getToken());
            data.put("taskId", taskId);
            b.setParams(data);
            b.setContext(this);
            b.setUrl("micro-task/take-task.php");
            b.setParserClass(BaseParserBean.class);
            b.setCacheEnabled(false);
            b.setRequestType(4);
            httpHelper.execute(b, new TakeTaskCallback(this, this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private void openAskAdd() {
        Intent intent = new Intent(this, AskAddActivity.class);
        intent.putExtra("KEY_FROM", 9);
        intent.putExtra("KEY_ID", taskId);
        // The request code lets onActivityResult reload the screen only after an answer is
        // committed.
        startActivityForResult(intent,REQUEST_CODE_COMMIT_TASK_ANSWER);
    }

    String[] statusDescriptions;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadWorks(adapter.getPageNo() + 1);
    }

    private static final int REQUEST_CODE_COMMIT_TASK_ANSWER = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result of RESULT_OK with request code 1 triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COMMIT_TASK_ANSWER) {
                refresh();
            }
        }
    }

    @Override
    public void refresh() {
        loadTaskDetail();
        adapter.reset();
        loadWorks(1);


    }

    List<TaskWorkBean> workList = new LinkedList<TaskWorkBean>();

}
