/*
 * Home screen for the task area. initLayout finds and wires the views, and initData uses them, so
 * initLayout must run first. initData fills the account header and requests the first task page,
 * the logo and the competency score, while onResume re-requests resource counts and steps status
 * each time the screen returns. Every request is built with RequestBuilder and passed to
 * httpHelper with a callback in this package, which writes into the package-visible fields here.
 * Clicks are dispatched by view id, and pulling the list up asks for the page after the adapter's
 * current one.
 */
package com.cysara.feike.view.activity.takingjob;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.MyTaskItemBinder;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.LogoBean;
import com.cysara.feike.domain.ResCountParserBean;
import com.cysara.feike.domain.task.CompetencyScore;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.MyFansActivity;
import com.cysara.feike.view.activity.MyFollowingActivity;
import com.cysara.feike.view.activity.MyMsgActivity;
import com.cysara.feike.view.activity.task.CompetencyMainActivity;
import com.cysara.feike.view.activity.task.TaskDetailActivity;
import com.cysara.feike.view.activity.task.TaskListActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class TakingJobActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>{
	
	/**
	 * Shared with the listeners in this package so their errors are logged under the same tag.
	 */
	static final String TAG = TakingJobActivity.class.getName();
	
	// views
	View followLayout;
	View fansLayout;
	View messageLayout;
	PullToRefreshListView taskListView;
	
	private ImageView headView;
	private ImageDisplayer imageLoader;
	private TextView nameView;
	private TextView levelView;
	
	/**
	 * Created in initData before loadLogos runs, because LogoListener uses it to download the
	 * logo.
	 */
	ImageLoader fileDownloader;
		
	ImageView logoView;	
    
    /**
     * Written by CompetencyScoreListener, and clicking it opens the competency screen.
     */
    TextView competencyTotalView;
	
	/**
	 * Tracks the paging state that onPullUpToRefresh reads through getPageNo().
	 */
	PagedListAdapter<TaskBean> taskAdapter;
	
	// data
	
	List<TaskBean> tasks = new LinkedList<TaskBean>();
	
	View emptyLayout;
	
	
	// handler
	Handler handler = new TakingJobHandler(this);
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.taking_job_main);
		
		// The logo image takes the place of the common title text, which is hidden.
		logoView = (ImageView)findViewById(R.id.iv_logo);
		logoView.setVisibility(View.VISIBLE);
		findViewById(R.id.common_title_text).setVisibility(View.GONE);
		headView = (ImageView)findViewById(R.id.taking_job_main_head);
		nameView = (TextView)findViewById(R.id.taking_job_main_name);		
		levelView = (TextView)findViewById(R.id.taking_job_main_level);
        competencyTotalView = (TextView)findViewById(R.id.taking_job_competency_total);
		followLayout = findViewById(R.id.taking_job_main_follow_layout);
		fansLayout = findViewById(R.id.taking_job_main_fans_layout);
		messageLayout = findViewById(R.id.taking_job_main_message_layout);
		
		emptyLayout = findViewById(R.id.taking_job_main_my_task_empty_layout);
		
		taskListView = (PullToRefreshListView)findViewById(R.id.taking_job_main_my_task_list_view);
		// Each task row is drawn by a MyTaskItemBinder given this activity.
		taskAdapter = new PagedListAdapter<TaskBean>(this, new MyTaskItemBinder(this));		
		taskListView.setAdapter(taskAdapter);
		
		taskListView.setOnItemClickListener(this);
		taskListView.setOnRefreshListener(this);
		
		// binding
		headView.setOnClickListener(this);
		// Every clickable view routes to onClick, which picks the action by the view's id.
		followLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
        competencyTotalView.setOnClickListener(this);
		findViewById(R.id.taking_job_main_add_task).setOnClickListener(this);
	
		
	}

	@Override
	protected void initData() {	
		
		fileDownloader = new ImageLoader(this);
		
		((TextView)followLayout.findViewById(R.id.text_number_bubble_text)).setText(R.string.user_follow);
		((TextView)fansLayout.findViewById(R.id.text_number_bubble_text)).setText(R.string.user_fans);
		((TextView)messageLayout.findViewById(R.id.text_number_bubble_text)).setText(R.string.user_message);
		
		//设置头像相关
		imageLoader = ImageDisplayer.create(this, R.drawable.ic_launcher);
		// A failed head image falls back to the same launcher icon used as the placeholder.
		imageLoader.setErrorImage(R.drawable.ic_launcher);
		
		AccountParserBean account = AppUtils.getAccount(this);
		// Without a stored account, the header is left as laid out and only a debug line is
		// logged.
		if(account != null){								
			nameView.setText(account.getNickname());
			// The level gets a "级" suffix, so level 3 shows as "3级".
			levelView.setText(account.getLevel() + "级");
			ImageLoadRequest request= imageLoader.newRequest(account.getHeadUrl(), this);
			// The load request is stored as the view's tag before display is called with only the
			// view.
			headView.setTag(request);
			MyApplication.getImageLoader().getWorker().display(headView);
		}
		else {
			Logger.debug(TAG, "Not Login!");
		}
		
		// The first page is 1, and later pages come from onPullUpToRefresh.
		loadTasks(1);
		
		loadLogos();
        
        loadCompetencyScore();
		
	}
    
    /**
     * Posts userId and token to the competency total endpoint with caching off, parsing into
     * CompetencyScore. Failures while building the request are logged, and nothing is retried.
     */
    private void loadCompetencyScore() {
		try {
        	
        	RequestBuilder requestBuilder = new RequestBuilder();
        	
        	requestBuilder.setContext(this);
        	requestBuilder.setUrl("micro-task/competency-total-score.php");
        		
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        	params.put("userId", AppUtils.getUserId(this));
        	params.put("token", AppUtils.getToken(this));
        	
        	requestBuilder.setParams(params);
        	requestBuilder.setParserClass(CompetencyScore.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
        	httpHelper.execute(requestBuilder, new CompetencyScoreListener(this), false);        	
        } catch (Exception e) {
        	Logger.error(TAG, e);
        }	
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Resource counts are requested only when an account is stored, but steps status is
		// requested on every resume.
		if(AppUtils.getAccount(this) != null) {		
			loadResourceCounts();
		}

		loadStepsStatus();
	}

	/**
	 * Sends only userId, with no token, and parses the answer into LogoBean for LogoListener.
	 */
	private void loadLogos() {
    	try {
        	
        	RequestBuilder requestBuilder = new RequestBuilder();
        	requestBuilder.setContext(this);
        	requestBuilder.setUrl("logos.php");
        	LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        	params.put("userId", AppUtils.getUserId(this));
        	requestBuilder.setParams(params);
        	requestBuilder.setParserClass(LogoBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            
            httpHelper.execute(requestBuilder, new LogoListener(this), false);        	
        } catch (Exception e) {
        	Logger.error(TAG, e);
        }
	}

	@Override
	public void onClick(View v) {
		// Ids not listed below fall through and do nothing.
		switch(v.getId()){
		case R.id.taking_job_main_head:
			openMore();
			break;
			
		case R.id.taking_job_main_follow_layout:
			onClickFollow(v);
			break;
			
		case R.id.taking_job_main_fans_layout:
			onClickFans(v);
			break;
			
		case R.id.taking_job_main_message_layout:
			onClickMsg(v);
			break;
		
        case R.id.taking_job_competency_total:
            openCompetencyMain(v);
			break;
        
		case R.id.taking_job_main_add_task:
			openTaskList(v);
			break;
		}
		
	}

	private void openCompetencyMain(View v) {
		Intent intent = new Intent(this, CompetencyMainActivity.class);
		startActivity(intent);
	}

	private void openTaskList(View v) {
		Intent intent = new Intent(this, TaskListActivity.class);
		startActivity(intent);
	}

	/**
	 * Reads the count that ResCountListener wrote into the bubble. "0" shows a no-content toast
	 * and "12" opens the following list. A non-numeric text, such as before the counts arrive,
	 * makes parseInt throw, and that is caught and logged so nothing opens.
	 */
	private void onClickFollow(View v) {
		try {
			TextView txt = (TextView)v.findViewById(R.id.text_number_bubble_number);
			String value = txt.getText().toString();
			int count = Integer.parseInt(value);
			if(count > 0) {
				Intent it = new Intent(this, MyFollowingActivity.class);
				startActivity(it);
			}
			else {				
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
		    }
		}
		catch(RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
	    }
	}
	

	/**
	 * Works like onClickFollow on the fans bubble, but opens the fans list.
	 */
	private void onClickFans(View v) {
		try {
			TextView txt = (TextView)v.findViewById(R.id.text_number_bubble_number);
			String value = txt.getText().toString();
			int count = Integer.parseInt(value);
			if(count > 0) {
				Intent it = new Intent(this, MyFansActivity.class);
				startActivity(it);
			}
			else {				
				Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
		    }
		}
		catch(RuntimeException e) {
			Logger.error(TAG, e.getMessage(), e);
	    }
	}

	/**
	 * Opens messages whatever the count in the bubble says.
	 */
	private void onClickMsg(View v) {
		Intent it = new Intent(this, MyMsgActivity.class);
		startActivity(it);
	}
	
	
	
	private void openMore() {
		Intent it = new Intent(this, MoreActivity.class);
		// Tells MoreActivity through this extra to show its back button.
		it.putExtra("KEY_SHOW_BACK_BUTTON", true);
		startActivity(it);
	}
	
	/**
	 * Posts userId and token to the resource-count endpoint, and ResCountListener fills the three
	 * bubbles from the answer.
	 */
	private void loadResourceCounts() {
		try {
        	
        	RequestBuilder requestBuilder = new RequestBuilder();
        	
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        	params.put("userId", AppUtils.getUserId(this));
        	params.put("token", AppUtils.getToken(this));
        	
        	requestBuilder.setParams(params);
        	requestBuilder.setContext(this);
        	requestBuilder.setUrl("micro-all/user-rescource-counts.php");
        	requestBuilder.setParserClass(ResCountParserBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
        	httpHelper.execute(requestBuilder, new ResCountListener(this), false);        	
        } catch (Exception e) {
        	Logger.error(TAG, e);
        }
	}
	
	/**
	 * Requests one page of the user's tasks; TaskListCallback receives the parsed TaskListBean.
	 */
	private void loadTasks(int pageNo) {
		try {
        	
        	RequestBuilder requestBuilder = new RequestBuilder();
        	
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        	params.put("userId", AppUtils.getUserId(this));
        	params.put("token", AppUtils.getToken(this));
			
			// Paging goes as a JSON string inside the form params, so page 2 sends
			// {"pageNo":2,"countPerPage":5}. JSONObject.put can throw a checked JSONException,
			// which the outer catch logs.
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageNo);
			pageInfo.put("countPerPage", 5);
			params.put("pageInfo", pageInfo.toString());
			
        	requestBuilder.setParams(params);
        	requestBuilder.setContext(this);
        	requestBuilder.setUrl("micro-task/my-tasks.php");
        	requestBuilder.setParserClass(TaskListBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
        	httpHelper.execute(requestBuilder, new TaskListCallback(this), false);        	
        } catch (Exception e) {
        	Logger.error(TAG, e);
        }
	}

	/**
	 * The parser type comes from a StepsStatusRequest built for this activity, and the answer goes
	 * to StepsStatusCallback.
	 */
	private void loadStepsStatus(){
		try {

			RequestBuilder requestBuilder = new RequestBuilder();

			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", AppUtils.getUserId(this));
			params.put("token", AppUtils.getToken(this));


			requestBuilder.setParams(params);
			requestBuilder.setContext(this);
			requestBuilder.setUrl("learn-plan/steps-status.php");
			StepsStatusRequest stepsStatusRequest = new StepsStatusRequest(this);
			requestBuilder.setParserClass(stepsStatusRequest.getType());
			requestBuilder.setCacheEnabled(false);
			requestBuilder.setRequestType(4);
			httpHelper.execute(requestBuilder, new StepsStatusCallback(this), false);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	// pulling up loads the next page of tasks
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With the adapter on page 1, this requests page 2.
		loadTasks(taskAdapter.getPageNo() + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		// The list's positions count its header views, so they are subtracted to get the adapter
		// index; with one header, position 1 maps to item 0.
		int index = position - ((ListView)taskListView.getRefreshableView()).getHeaderViewsCount();
		TaskBean bat = taskAdapter.getItem(index);
		// The detail screen gets the task id under KEY_ID.
		intent.putExtra("KEY_ID", bat.getId());
		startActivity(intent);
	}

}
