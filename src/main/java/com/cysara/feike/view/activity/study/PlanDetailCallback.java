/*
 * Fills PlanDetailActivity from a plan-detail reply: title, description with a fold control,
 * progress percentage, participant counts, date range and the first image. It reads and writes
 * package-visible fields of the activity, including groupId. One second later a DelayedTask built
 * from this callback runs on a Handler bound to the calling thread's looper. A null reply shows a
 * server-error toast, and any exception while binding is only logged.
 */
package com.cysara.feike.view.activity.study;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.image.loader.core.display.ImageLoadRequest;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.PlanDetailParseBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class PlanDetailCallback implements
        ResponseCallback<PlanDetailParseBean> {

    final PlanDetailActivity activity;

    PlanDetailCallback(PlanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PlanDetailParseBean result, String errMsg,
                  boolean isFromCache) {
        try {
            if (null != result) {
                activity.setTitle(result.getTitle());
                activity.introView.setText(result.getDescription());
                // The fold control is shown only when AppUtils.isTextEllipsized reports the intro
                // as cut off, so a short description gets no fold control.
                boolean isEllipsized = AppUtils.isTextEllipsized(activity.introView);
                if (isEllipsized) {
                    activity.foldLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.foldLayout.setVisibility(View.GONE);
                }
                new Handler().postDelayed(new DelayedTask(this), 1000);

                activity.titleView.setText(result.getTitle());
                // 动态调整名称长度
                int titleWidth = activity.screenWidth
                        - activity.getResources().getDimensionPixelSize(
                        R.dimen.plan_detail_image_width)
                        - AppUtils.dpToPx(activity, 70.0F);
                // The title's maximum width is the screen width less the plan image dimension and
                // 70dp. For example, a 1080px screen with a 300px image dimension, and 70dp
                // converting to 210px, gives 570px.
                activity.titleView.setMaxWidth(titleWidth);
                activity.progressView
                        .setText(result.getPercentage() + "%");
                activity.countView.setText(String.format(
                        "共%d参加，已有%d人完成", result.getJoinCount(),
                        result.getFinishCount()));
                activity.dateView.setText(String.format("%s 至 %s",
                        AppUtils.formatDate(result.getTimeBegin()),
                        AppUtils.formatDate(result.getTimeDue())));
                List<String> imageList = result.getImageUrls();
                if (null != imageList && imageList.size() > 0) {
                    ImageLoadRequest options = activity.imageLoader.newRequest(
                            imageList.get(0), activity);
                    activity.pictureView.setTag(options);
                    MyApplication.getImageLoader().getWorker().display(
                            activity.pictureView);
                }
                // Group info opens only for a fresh reply, not a cached one, and only when the
                // group id is non-empty and is not "0" after trimming. So " 0 " and "" are
                // skipped, while "12" opens it.
                if (!isFromCache
                        && !TextUtils.isEmpty(result.getGroupId())
                        && !"0".equals(result.getGroupId().trim())) {
                    activity.onGroupInfoClick();
                    activity.groupId = result.getGroupId();
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}
