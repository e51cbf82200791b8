/*
 * Fills rows that show submitted task works, with the author's avatar and nickname, status,
 * content, time and a strip of picture thumbnails. Each picture gets an ImageDisplayer request
 * stored as its view's tag and is shown through the application-wide image loader's worker.
 * onClick reads that same tag to open PictureShowActivity with the picture URL. Avatar clicks go
 * to TaskWorkUserClickListener. Status text and style follow MyTaskItemBinder's rules and use its
 * static setStatusStyle.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.task.TaskWorkBean;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.winnovo.feiclass.chj.R;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;

import java.util.List;

/** 
 * Description: 我的作品条目
 */
public class TaskWorkItemBinder implements View.OnClickListener, ItemViewFactory<TaskWorkBean>
{
    /**
     * The context is package-private so TaskWorkUserClickListener can start activities with it.
     */
    Context context;
    /**
     * This binder's own inflater is used for thumbnails, while createView uses the inflater it is
     * given.
     */
    private LayoutInflater inflater;
    private String[] statusNames;
    private ImageDisplayer imageLoader;
    public TaskWorkItemBinder(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The launcher icon serves as both the placeholder and the error image for every request.
        imageLoader = ImageDisplayer.create(context, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
        statusNames = context.getResources().getStringArray(R.array.task_status_name);
    }

    @Override
    public View createView(LayoutInflater inflater, TaskWorkBean item, int position)
    {
        return inflater.inflate(R.layout.task_works_list_item, null);
    }

    @Override
    public void bindView(View convertView, TaskWorkBean item, int position)
    {
        ImageView head = (ImageView) convertView.findViewById(R.id.task_works_list_item_head);
        TextView nickname = (TextView) convertView.findViewById(R.id.task_works_list_item_nickname);
        TextView state = (TextView) convertView.findViewById(R.id.task_works_list_item_state);
        TextView content = (TextView) convertView.findViewById(R.id.task_works_list_item_content);
        TextView time = (TextView) convertView.findViewById(R.id.task_works_list_item_time);
        LinearLayout images = (LinearLayout) convertView.findViewById(R.id.task_works_list_item_images);
        
        // 用户信息
        UserParserBean user = item.getUser();
        // With no user, the avatar, nickname and click listener are not touched, so a recycled row
        // keeps the previous values.
        if(user != null)
        {
            head.setTag(imageLoader.newRequest(user.getHeadUrl(), context));
            MyApplication.getImageLoader().getWorker().display(head);
            nickname.setText(user.getNickName());
            
            // 点击事件
            head.setOnClickListener(new TaskWorkUserClickListener(this, user));
        }
        
        // 任务状态
        if(item.getUserTaskStatus() == 1)
        {
            // Same status mapping as MyTaskItemBinder: 1 shows the time left, and other codes from
            // 0 up to length-1 show the array name.
            state.setText(AppUtils.formatDurationText(item.getTimeLeft()));
        }
        else if(item.getUserTaskStatus() >= 0 
            && item.getUserTaskStatus() < statusNames.length)
        {
            state.setText(statusNames[item.getUserTaskStatus()]);
        }
        MyTaskItemBinder.setStatusStyle(context, state, item.getUserTaskStatus());
        
        // 内容
        content.setText(item.getContent());
        
        // 时间
        time.setText(AppUtils.formatDateMinute(item.getTime()));
        
        // 图片
        images.removeAllViews();
        // The thumbnail strip is emptied first so rebinding a recycled row does not add to old
        // thumbnails. One ImageView is added per URL.
        List<String> imageUrls = item.getImages();
        if(imageUrls != null)
        {
            for(String s : imageUrls)
            {
                // The image is inflated against the strip with attachToRoot false so the strip's
                // layout params apply, and it is then added explicitly.
                ImageView image = (ImageView)inflater.inflate(R.layout.task_work_detail_image, images, false);
                image.setImageResource(R.drawable.ic_launcher);
                images.addView(image);
                image.setTag(imageLoader.newRequest(s, context));
                MyApplication.getImageLoader().getWorker().display(image);
                // The binder itself handles clicks. onClick casts the tag to ImageLoadRequest,
                // which matches the tag set on every thumbnail above.
                image.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        ImageLoadRequest imageLoadRequest = (ImageLoadRequest) v.getTag();
        // The URL comes from the request stored on the clicked thumbnail, so the full-screen view
        // opens the same image.
        context.startActivity(new Intent(context, PictureShowActivity.class).putExtra("KEY_PIC_URL", imageLoadRequest.getUrl()));
    }
}
