/*
 * Fills rows of a study-plan list with a name, percent done, finished count, date range and head
 * image. Both dates use one shared yyyy-MM-dd formatter. The head image is requested through
 * ImageLoader, and StudyPlanImageCallback sets it into that row's ImageView when the load
 * finishes.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 
 * Description: 专向微课列表 Item
 */
public class StudyPlanItemBinder implements ItemViewFactory<StudyPlanItemParserBean>
{
    private Context context;
    private ImageLoader imageLoader;
    private SimpleDateFormat dateFormat;
    
    public StudyPlanItemBinder(Context context)
    {
        this.context = context;
        // Locale.US keeps the formatted digits and separators the same on every device. The
        // pattern has no time part.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        imageLoader = new ImageLoader(context);
    }
    
    @Override
    public View createView(LayoutInflater inflater, StudyPlanItemParserBean item, int position)
    {
        return inflater.inflate(R.layout.study_plan_list_item, null);
    }

    @Override
    public void bindView(View view, StudyPlanItemParserBean item, int position)
    {
        ImageView headIcon = (ImageView) view.findViewById(R.id.study_plan_list_item_head_iv);
        TextView name = (TextView) view.findViewById(R.id.study_plan_list_item_name);
        TextView progress = (TextView) view.findViewById(R.id.study_plan_list_item_progress);
        TextView finishedCount = (TextView) view.findViewById(R.id.study_plan_list_item_finished_count);
        TextView dateSection = (TextView) view.findViewById(R.id.study_plan_list_item_date_section);
        
        // Bind data
        name.setText(item.getName());
        // A percentage of 45 is shown as "45%".
        progress.setText(new StringBuilder().append(item.getPercentage()).append('%').toString());
        finishedCount.setText(context.getString(R.string.study_plan_list_item_finished_count, item.getFinishedStudentsCount()));
        // Begin and due times are in seconds and are multiplied by 1000L to get the milliseconds
        // Date expects. The long literal makes the multiplication use long arithmetic.
        dateSection.setText(context.getString(R.string.study_plan_list_item_date_section,
            dateFormat.format(new Date(item.getTimeBegin() * 1000L)),
            dateFormat.format(new Date(item.getTimeDue() * 1000L))));
        
        // 下载头像
        String imageUrl = item.getImageUrl();
        // A load starts only when the URL has text; otherwise the icon stays empty.
        headIcon.setImageDrawable(null);
        if(AppUtils.hasText(imageUrl))
        {
            // A new callback is made on each bind and targets this row's ImageView, which was
            // cleared just above.
            imageLoader.loadImage(imageUrl, "/CHJ/img/", new StudyPlanImageCallback(this, headIcon));
        }
    }
}
