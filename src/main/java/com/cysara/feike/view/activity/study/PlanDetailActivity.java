/*
 * Shows one study plan: its header details, an introduction that folds and unfolds, and the plan's
 * resources in either a pull-to-refresh list or a grid. initLayout binds the views, and initData
 * reads the plan id from the launching Intent and attaches one paged adapter to each view. Each
 * onResume sends the plan-detail request, clears both adapters and requests page 1 of resources,
 * with responses handed to PlanDetailCallback and ResourcesCallback. Pulling the list up requests
 * the next page, and tapping an item opens a screen chosen by the resource's type string.
 */
package com.cysara.feike.view.activity.study;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.image.loader.core.display.ImageDisplayer;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.StudyPlanGridItemRenderer;
import com.cysara.feike.control.adapter.StudyPlanListItemRenderer;
import com.cysara.feike.domain.ClassInPlanParserBean;
import com.cysara.feike.domain.ClassesInPlanParseBean;
import com.cysara.feike.domain.PlanDetailParseBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.custom.ExpandableHeightGridView;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PlanDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>
{
    /**
     * Taken from the KEY_ID extra in initData and sent as planId in both requests and in every
     * resource Intent; it is null if the extra is absent.
     */
    private String planId;

    PullToRefreshListView listView;
    /**
     * Every item click, from the list or the grid, is looked up in this adapter, and its page
     * number drives pull-up paging.
     */
    PagedListAdapter<ClassInPlanParserBean> resourceAdapter;

    private ExpandableHeightGridView gridView;
    PagedListAdapter<ClassInPlanParserBean> gridAdapter;

    ImageView pictureView;
    TextView titleView;
    TextView countView;
    TextView dateView;
    TextView introView;
    TextView progressView;

    ImageDisplayer imageLoader;
    /**
     * Display width in pixels, set once in initData through initScreenWidth.
     */
    int screenWidth;

    private TextView foldTextView;
    View foldLayout;
    private TextView listSwitcherView;

    private View listViewLayout;

    /**
     * Passed as the groupId extra when the chat room is opened.
     */
    String groupId;

    View timeLineView;

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.study_plan_detail);

        // 列表模式
        listView = (PullToRefreshListView) findViewById(R.id.study_plan_detail_list_view);

        // 缩略图模式
        gridView = (ExpandableHeightGridView) findViewById(R.id.study_plan_detail_grid_view);

        pictureView = (ImageView) findViewById(R.id.study_plan_detail_picture);
        titleView = (TextView) findViewById(R.id.study_plan_detail_title);
        progressView = (TextView) findViewById(R.id.study_plan_detail_progress);
        countView = (TextView) findViewById(R.id.study_plan_detail_count);
        dateView = (TextView) findViewById(R.id.study_plan_detail_date);
        introView = (TextView) findViewById(R.id.study_plan_detail_intro);
        foldLayout = findViewById(R.id.study_plan_detail_row_fold_layout);
        foldTextView = (TextView) findViewById(R.id.study_plan_detail_row_fold_text);
        listSwitcherView = (TextView) findViewById(R.id.study_plan_detail_list_switcher);
        listViewLayout = findViewById(R.id.study_plan_detail_list_view_layout);
        timeLineView = findViewById(R.id.study_plan_detail_list_view_time_line);

        foldLayout.setOnClickListener(this);
        introView.setOnClickListener(this);
        listSwitcherView.setOnClickListener(this);

        setBackButton();
    }

    @Override
    protected void initData()
    {
        // Uses initLayout's bound listView and gridView, so the layout must be set up before this
        // runs.
        setTitle(getIntent().getStringExtra("KEY_NAME"));

        planId = getIntent().getStringExtra("KEY_ID");

        initScreenWidth();

        imageLoader = ImageDisplayer.create(this, R.drawable.detail_photo_bg);
        resourceAdapter = new PagedListAdapter<ClassInPlanParserBean>(this, new StudyPlanListItemRenderer());

        listView.setAdapter(resourceAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        gridAdapter = new PagedListAdapter<ClassInPlanParserBean>(this, new StudyPlanGridItemRenderer(this));

        gridView.setExpanded(true);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initScreenWidth()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(new DisplayMetrics());
        // Display.getWidth is deprecated, which is why the method suppresses the warning; the
        // value is in pixels.
        screenWidth = display.getWidth();
    }

    private void requestPlanDetail()
    {
        // Any exception while building the request is logged and no request is sent, leaving the
        // header unchanged.
        try
        {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> paraMap = new LinkedHashMap<String, Object>();

            paraMap.put("userId", AppUtils.getUserId(this));
            paraMap.put("token", AppUtils.getToken(this));
            paraMap.put("planId", planId);

            builder.setParams(paraMap);
            builder.setContext(this);
            builder.setUrl("learn-plan/details.php");
            builder.setParserClass(PlanDetailParseBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            httpHelper.execute(builder, new PlanDetailCallback(this), false);
        }
        catch (Exception e)
        {
            Logger.error(logTag, e);
        }
    }

    final void onGroupInfoClick()
    {
        // Passing this as the listener sends the right title button's taps to onClick, where the
        // common_title_btn_right case opens the chat room.
        setRightButtonBackground(R.drawable.icon_group_info, this);
    }

    private void requestResources(int pageNo)
    {
        try
        {
            RequestBuilder builder = new RequestBuilder();
            LinkedHashMap<String, Object> paraMap = new LinkedHashMap<String, Object>();

            paraMap.put("userId", AppUtils.getUserId(this));
            paraMap.put("token", AppUtils.getToken(this));
            paraMap.put("planId", planId);

            // pageInfo goes out as a JSON string rather than nested parameters; page 2, for
            // example, sends pageNo 2 with countPerPage 100.
            JSONObject pageJson = new JSONObject();
            pageJson.put("pageNo", pageNo);
            pageJson.put("countPerPage", 100);

            paraMap.put("pageInfo", pageJson.toString());

            builder.setParams(paraMap);
            builder.setContext(this);
            builder.setUrl("learn-plan/resources-in-plan.php");
            builder.setParserClass(ClassesInPlanParseBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            // The JSONObject puts can throw, in which case the catch below logs the error and this
            // page is never requested.
            httpHelper.execute(builder, new ResourcesCallback(this), false);
        }
        catch (Exception e)
        {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.study_plan_detail_row_fold_layout:
            case R.id.study_plan_detail_intro:
                // When collapsed the intro shows exactly three lines, so a count of 3 together
                // with the outer check means a longer text is folded. For example, a seven-line
                // intro shows 3 ellipsized lines, a tap expands it to 7, and the next tap folds it
                // back to 3. An intro of three or fewer lines that isn't ellipsized ignores taps.
                int lineCount = introView.getLineCount();
                if (lineCount > 3 || AppUtils.isTextEllipsized(introView))
                {
                    if (lineCount == 3)
                    {
                        // Integer.MAX_VALUE lifts the line limit, and the label switches to
                        // collapse-all with an up arrow.
                        introView.setMaxLines(Integer.MAX_VALUE);
                        foldTextView.setText("全部收起");
                        foldTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                    }
                    else
                    {
                        // Refolds to three lines and shows the expand-all label with a down arrow,
                        // so the next tap takes the branch above.
                        introView.setMaxLines(3);
                        foldTextView.setText("全部展开");
                        foldTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                    }
                }
                break;

            case R.id.study_plan_detail_list_switcher:
                toggleListMode();
                break;

            case R.id.common_title_btn_right:
                onChatClick();
                break;

            default:
                break;
        }
    }

    private void onChatClick()
    {
        openChatRoom();
    }

    private void openChatRoom()
    {
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    private void toggleListMode()
    {
        // Exactly one of the list container and the grid is visible. The switcher's icon shows the
        // mode a tap will switch to, so the grid mode shows the list icon.
        if (listViewLayout.getVisibility() == View.VISIBLE)
        {
            listSwitcherView.setBackgroundColor(getResources().getColor(R.color.white));
            listSwitcherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_list, 0);
            gridView.setVisibility(View.VISIBLE);
            listViewLayout.setVisibility(View.GONE);
        }
        else
        {
            listSwitcherView.setBackgroundColor(getResources().getColor(R.color.main_bg));
            listSwitcherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_grid, 0);
            listViewLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The pull-to-refresh list counts its own header rows in position. With one header, a tap
        // on position 1 maps to adapter item 0.
        if (parent instanceof ListView)
        {
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        ClassInPlanParserBean entity = resourceAdapter.getItem(position);

        String type = entity.getResType();

        // A null type, or any type other than the four below, makes the tap do nothing.
        if (type != null)
        {
            if (type.equals("MICRO-CLASS"))
            {
                Intent intent = new Intent(this, ClassDetailActivity.class);
                intent.putExtra("KEY_ID", entity.getResId());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivity(intent);
            }
            else if (type.equals("MICRO-QUESTIONNAIRE"))
            {
                // A finished questionnaire is not reopened; a toast tells the user they have
                // already taken part.
                if (!entity.isFinished())
                {
                    Intent intent = new Intent(this, QuestionnaireActivity.class);
                    intent.putExtra("KEY_ID", entity.getResId());
                    intent.putExtra("KEY_NAME", entity.getName());
                    intent.putExtra("KEY_PLAN_ID", planId);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this, "您已经参加过该调查了", Toast.LENGTH_SHORT).show();
                }
            }
            else if (type.equals("MICRO-READ"))
            {
                Intent intent = new Intent(this, ReadDetailActivity.class);
                intent.putExtra("KEY_ID", entity.getResId());
                intent.putExtra("KEY_NAME", entity.getName());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivity(intent);
            }
            else if (type.equals("MICRO-EXAM"))
            {
                Intent intent = new Intent(this, ExamDetailsActivity.class);
                intent.putExtra("KEY_ID", entity.getResId());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivity(intent);
            }
        }
    }

    /**
     * Left empty, so pulling down reloads nothing; a full reload happens only in onResume.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
    }

    // Pulling up loads the next page of resources
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Asks for the page after the one the adapter reports. If the adapter is on page 1, this
        // requests page 2 with the same 100-item page size.
        requestResources(resourceAdapter.getPageNo() + 1);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs each time the screen returns to the foreground, so coming back from a class, read,
        // exam or questionnaire screen re-fetches the plan header and the resource list.
        requestPlanDetail();
        refreshAll();
    }

    private void refreshAll()
    {
        // Both adapters are emptied before page 1 is requested so the reloaded page replaces the
        // old rows instead of being added after them. This also resets paging to start again from
        // the first page.
        resourceAdapter.clear();
        gridAdapter.clear();
        requestResources(1);
    }

}
