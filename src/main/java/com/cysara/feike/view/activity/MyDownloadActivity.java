/*
 * Splits the user's downloads into two tabs. In-progress downloads appear as item views grouped
 * into class, speech and read containers, and finished downloads appear in a ListView through a
 * BaseListAdapter. Each list is loaded through DownloadingListTask or DownloadedListTask after a
 * progress dialog is shown; showDownloading and showDownloaded dismiss that dialog and bind the
 * result. onResume re-applies the current tab, which reloads the finished list each time. The
 * download callbacks look up item views by key in itemViews to switch the pause or continue state,
 * update progress, or remove a view once its download completes.
 */
package com.cysara.feike.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.db.DownloadDao;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载
 */

public class MyDownloadActivity extends DownloadableActivity {

	private View classSection, speechSection, readSection;
	private LinearLayout classContainer, speechContainer, readContainer;
	private List<DownloadEntry> downloadEntries;
	private BaseListAdapter<List<DownloadTask>> adapter;
	/**
	 * Maps a download key to its in-progress item view. It is filled only by showDownloading and
	 * read by the download callbacks.
	 */
	private Map<String, View> itemViews;
	private ImageLoader imageLoader;
	private ListView listView;
	/**
	 * Tracks the current tab. onResume uses it to re-open the same tab, and the screen starts on
	 * the finished list.
	 */
	private boolean isDownloadingTab = false;
	private View downloadingLayout;
	private DownloadDao localCounter;
	private View selectedTab;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_download);
		listView = (ListView) findViewById(R.id.lv_downloaded);
		downloadingLayout = findViewById(R.id.layout_downloading);
		classSection = findViewById(R.id.ll_class);
		speechSection = findViewById(R.id.ll_speech);
		readSection = findViewById(R.id.ll_read);
		classContainer = (LinearLayout) findViewById(R.id.ll_class_content);
		speechContainer = (LinearLayout) findViewById(R.id.ll_speech_content);
		readContainer = (LinearLayout) findViewById(R.id.ll_read_content);
		
		imageLoader = new ImageLoader(this);
		itemViews = new HashMap<String, View>();
		localCounter = new DownloadDao(this);
	}

	@Override
	protected void initData() {
		setTitle("我的下载");
		setBackButton();
		// Built here because refreshVisibility calls adapter.refresh() without a null check.
		adapter = new BaseListAdapter<List<DownloadTask>>(MyDownloadActivity.this, 
				new DownloadItemAdapter(this,this, localCounter));
		// showDownloading appends views and never clears the containers, so the in-progress list
		// is built once here rather than on each resume.
		loadDownloading();
	};
	
	@Override 
	protected void onResume() {
		super.onResume();
		// Re-applies the current tab on resume; for the finished tab this also reloads the list,
		// so items finished in the meantime appear.
		if(isDownloadingTab){
			onClickDownloading(findViewById(R.id.tv_downloading));
		}else{
			onClickDownloaded(findViewById(R.id.tv_downloaded_tab));
		}
	}
	
	private void refreshVisibility(){
		if(isDownloadingTab){
			listView.setVisibility(View.GONE);
			downloadingLayout.setVisibility(View.VISIBLE);
			adapter.refresh();
		}else{
			listView.setVisibility(View.VISIBLE);
			downloadingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {};
	
	/**
	 * 顶部标签切换：取消上一个标签的选中状态，选中当前标签
	 * @param notSelectedTab 要选中的tab
	 */
	private void selectTab(View notSelectedTab){
		// Null only on the first selection, when there is nothing to deselect.
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		notSelectedTab.setSelected(true);
		selectedTab = notSelectedTab;
	}

	/**
	 * 点击下载中
	 * @param view
	 */
	public void onClickDownloading(View view) {
		isDownloadingTab = true;
		selectTab(view);
		refreshVisibility();
	}

	/**
	 * 点击已下载
	 * @param view
	 */
	public void onClickDownloaded(View view) {
		isDownloadingTab = false;
		selectTab(view);
		refreshVisibility();
		// The finished list is reloaded on every switch to this tab, while the in-progress tab
		// reuses the views built by showDownloading.
		loadDownloaded();
	}

	/**
	 * 显示下载的资源
	 */
	final void loadDownloaded(){
		showProgressDialog("正在获取数据");
		new DownloadedListTask(this, localCounter).execute();
	}
	
	private void loadDownloading(){
		showProgressDialog("正在获取数据");
		new DownloadingListTask(this, localCounter).execute();
	}

	/**
	 * 根据加载的下载项按类别显示各自的视图
	 * 
	 * @param entries
	 *            下载项列表
	 */
	void showDownloading(List<DownloadEntry> entries) {

		dismissProgressDialog();

		downloadEntries = entries;

		// Entries whose type is not MICRO-CLASS, MICRO-SPEECH or MICRO-READ get no view and are
		// not tracked in itemViews.
		for (DownloadEntry entry : downloadEntries) {
			String key = entry.getKey();
			View view = null;

			if (entry.getType().equals("MICRO-CLASS")) {
				view = createItemView(entry);
				classContainer.addView(view);
			} else if (entry.getType().equals("MICRO-SPEECH")) {
				view = createItemView(entry);
				speechContainer.addView(view);
			} else if (entry.getType().equals("MICRO-READ")) {
				view = createItemView(entry);
				readContainer.addView(view);
			}

			if (view != null) {
				itemViews.put(key, view);
			}
		}

		// Sections are only ever hidden and never shown again here, so a section that starts empty
		// stays gone.
		hideEmptySections();

	}
	
	private void updateProgress(View view, DownloadEntry entry){
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
		// The percent is truncated to int for the bar, for example 42.7 shows as 42, while the
		// text comes from the entry.
		progressBar.setProgress((int) entry.getPercent());
		TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
		tvProgress.setText(entry.getProgressText());
	}
	
	/**
	 * 创建列表项视图
	 * 1. 正在下载时，状态按钮变成暂停，状态文字变成'暂停'
	 * 2. 否则状态按钮变成继续，状态文字变成'继续'
	 * @param entry 实体
	 * @return List item view
	 */
	public View createItemView(DownloadEntry entry) {

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.view_downloading_item, null);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(entry.getTitle());
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_thumbnail);
		String url = entry.getImageUrl();
		if(AppUtils.hasText(url)){
			imageLoader.loadImage(url, "/CHJ/img/", new DownloadImageListener(this, imageView));
		}
		
		
		updateProgress(view, entry);
		
		// The downloader's task for this key is attached to the entry before the state check
		// below.
		DownloadTask mTask  = downloader.getTask(entry.getKey());
		entry.setTask(mTask);
		
		TextView opLabel = (TextView) view.findViewById(R.id.tv_state);
		
		ImageView opIcon = (ImageView) view.findViewById(R.id.iv_state);
		if(entry.isDownloading()){
			opIcon.setBackgroundResource(R.drawable.icon_my_download_pause);
			opLabel.setText("暂停");
		} else {
			opIcon.setBackgroundResource(R.drawable.icon_continue);
			opLabel.setText("继续");
		}
		
		// Tapping the state area toggles this entry's download through DownloadToggleListener.
		view.findViewById(R.id.ll_state).setOnClickListener(new DownloadToggleListener(this, entry));

		return view;

	}
	
	void showDownloaded(ArrayList<List<DownloadTask>> downloadGroups){
		dismissProgressDialog();
		// The adapter is attached on each load, and setItems then replaces its groups.
		listView.setAdapter(adapter);
		if ( adapter != null) {
			adapter.setItems(downloadGroups);
		}
	}

	/**
	 * 隐藏列表为空的选区
	 */
	private void hideEmptySections() {
		if (classContainer.getChildCount() == 0) {
			classSection.setVisibility(View.GONE);
		}

		if (speechContainer.getChildCount() == 0) {
			speechSection.setVisibility(View.GONE);
		}

		if (readContainer.getChildCount() == 0) {
			readSection.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDownloadComplete(String key, File file) {
		// The view is removed from all three containers, so there is no need to track which one
		// holds it; the sections are then re-checked so an emptied one is hidden.
		View view = itemViews.get(key);
		classContainer.removeView(view);
		speechContainer.removeView(view);
		readContainer.removeView(view);
		hideEmptySections();
	}

	@Override
	public void onFileDeleted(String key) {
		
	}

	@Override
	public void onDownloadStarted(String url) {
		// Keys without an item view are ignored; otherwise the control switches to the pause icon
		// and label.
		View view = itemViews.get(url);
		if (view == null) {
			return;
		}
		TextView opLabel = (TextView) view.findViewById(R.id.tv_state);
		ImageView opIcon = (ImageView) view.findViewById(R.id.iv_state);
		opIcon.setBackgroundResource(R.drawable.icon_my_download_pause);
		opLabel.setText("暂停");
	}

	@Override
	public void onDownloadResumed(String url) {
		View view = itemViews.get(url);
		if (view == null) {
			return;
		}
		TextView opLabel = (TextView) view.findViewById(R.id.tv_state);
		ImageView opIcon = (ImageView) view.findViewById(R.id.iv_state);
		opIcon.setBackgroundResource(R.drawable.icon_my_download_pause);
		opLabel.setText("暂停");
	}

	@Override
	public void onDownloadProgress(String key, double percent) {
		// Both the view and the matching entry are updated. The bar gets the truncated percent,
		// the entry stores the full value so getProgressText reflects it, and the loop stops at
		// the first entry with this key.
		if(downloadEntries != null){
			View view = itemViews.get(key);
			if(view != null){
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
				progressBar.setProgress((int) percent);
				
				if(downloadEntries != null){
					for (DownloadEntry downloadEntry : downloadEntries) {
						if (downloadEntry.getKey().equals(key)) {
							downloadEntry.setPercent(percent);
							TextView ctv = (TextView) view.findViewById(R.id.tv_progress);
							ctv.setText(downloadEntry.getProgressText());
							break;
						}
					}
				}
				
			}
		}
	}

	@Override
	public void onDownloadTimeout(String url) {
		
	}

	@Override
	public void onDownloadError(String url) {
		
	}

	@Override
	public void onWifiUnavailable(String url) {
		
	}

}
