/*
 * Builds one section of the downloads list per resource type: each bound item is a list of
 * download tasks sharing one type, the first task picks the section title, and every task becomes
 * a child row made by the matching class, read or speech renderer. Each child row keeps its task
 * as its tag, gets a long-click listener that reads that tag to offer deletion, and gets a click
 * listener for opening the item. The inflater and the three renderers are created once in the
 * constructor and reused for every section.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.control.adapter.ClassItemView;
import com.cysara.feike.control.adapter.SpeechItemRenderer;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.cysara.feike.view.activity.study.ReadItemAdapter;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 我的下载列表项视图生成器，按资源类型分组显示下载项
 */
class DownloadItemAdapter implements ItemViewFactory<List<DownloadTask>> {
    final MyDownloadActivity activity;
    /**
     * Package-private because DownloadLongClickListener builds its dialog from this context; it
     * also serves the renderers and the divider views.
     */
    MyDownloadActivity context;
    private LayoutInflater inflater;
    private ClassItemView classItemView;
    private ReadItemAdapter readItemView;
    private SpeechItemRenderer speechItemView;
    private DownloadDao downloadCache;

    public DownloadItemAdapter(MyDownloadActivity activity, MyDownloadActivity context, DownloadDao cacheDownLoad) {
        this.activity = activity;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        classItemView = new ClassItemView(context);
        classItemView.setExtraWidth(5);
        readItemView = new ReadItemAdapter(context);
        speechItemView = new SpeechItemRenderer(context);
        downloadCache = cacheDownLoad;
    }

    @Override
    public View createView(LayoutInflater inflater, List<DownloadTask> data, int position) {
        View convertView = inflater.inflate(R.layout.view_my_download_item, null);
        return convertView;
    }

    @Override
    public void bindView(View convertView, List<DownloadTask> data, int position) {
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView countView = (TextView) convertView.findViewById(R.id.tv_count);
        // 获取下载项类型
        DownloadTask type = data.get(0);
        if (type.getType().equals("MICRO-CLASS")){
            titleView.setText(R.string.res_type_class);
        }else if (type.getType().equals("MICRO-READ")){
            titleView.setText(R.string.res_type_read);
        }else if (type.getType().equals("MICRO-SPEECH")){
            titleView.setText(R.string.res_type_speech);
        }

        // 下载项个数
        countView.setText("共" + data.size() + "条");

        LinearLayout itemViews = (LinearLayout) convertView.findViewById(R.id.ll_content);
        // Children from an earlier bind are removed first, so rebinding a reused section never
        // stacks old rows under new ones.
        itemViews.removeAllViews();
        for (int i = 0; i < data.size(); i++){
            View view = createItemView(data.get(i));
            // A task whose type matches none of the three renderers yields null and adds nothing.
            if (view == null) continue;
            // Each row gets its own long-click listener, which finds the task through the view tag
            // that createItemView sets.
            view.setOnLongClickListener(new DownloadLongClickListener(this));
            // Dividers go only before rows after the first, so three rows give row, divider, row,
            // divider, row: five children.
            if (i > 0){ // 添加分隔线
                ImageView divider = new ImageView(context);
                divider.setBackgroundResource(R.drawable.speech_line);
                itemViews.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            itemViews.addView(view);
        }
    }

    /**
     * Creates one detached row for a task by choosing the renderer from its type string, clearing
     * the row container's background, binding the task's data and attaching a click listener
     * carrying that data; returns null for an unknown type.
     */
    private View createItemView(DownloadTask data) {
        View convertView = null;
        // 根据下载项类型选择生成器
        if (data.getType().equals("MICRO-CLASS")){
            // The renderer is called with null data and position -1 only to inflate; binding
            // follows with the task's own data.
            convertView = classItemView.createView(inflater, null, -1);
            LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            // Resource id 0 removes the background that the renderer's layout gives the ll_bg
            // container.
            rootLayout.setBackgroundResource(0);
            // getData must hold the bean type that matches the task type; a mismatch throws
            // ClassCastException.
            ClassDetailParserBean.ClassInfoParserBean classInfo = (ClassDetailParserBean.ClassInfoParserBean) data.getData();
            classItemView.bindViewWithPlay(convertView, classInfo, true);
            convertView.setClickable(true);
            convertView.setOnClickListener(new ClassItemClickListener(this, classInfo));
        }else if (data.getType().equals("MICRO-READ")){
            convertView = readItemView.createView(inflater, null, -1);
            LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            rootLayout.setBackgroundResource(0);
            ReadContentParserBean readInfo = (ReadContentParserBean) data.getData();
            // Read rows are bound through the generic bindView with position 0, while class and
            // speech rows use their renderers' own bind methods with a boolean flag.
            readItemView.bindView(convertView, readInfo, 0);
            convertView.setClickable(true);
            convertView.setOnClickListener(new DownloadedReadClickListener(this, readInfo));
        }else if (data.getType().equals("MICRO-SPEECH")){
            convertView = speechItemView.createView(inflater, null, -1);
            LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            rootLayout.setBackgroundResource(0);
            SpeechItemtParserBean speechInfo = (SpeechItemtParserBean) data.getData();
            speechItemView.bindItem(convertView, speechInfo, false);
            convertView.setClickable(true);
            convertView.setOnClickListener(new SpeechItemClickListener(this, speechInfo));
        }
        // DownloadLongClickListener reads this tag back to know which task to delete.
        if (convertView != null) convertView.setTag(data); // 设置下载任务
        return convertView;
    }
}
