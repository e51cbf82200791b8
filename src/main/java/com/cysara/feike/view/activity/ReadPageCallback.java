/*
 * Merges one page of list results into ReadActivity. It records the page index, appends items to
 * contentList and the layout, and decides whether the more footer shows. A reply flagged local is
 * kept in loadedItems, so a later online reply can replace those items or be dropped when it
 * matches them.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.cysara.feike.domain.ReadParserBean;
import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;

/**
 * 查看微读列表 - 分页
 */
class ReadPageCallback implements ResponseCallback<ReadParserBean> {
    final ReadActivity activity;
    /**
     * The page this request asked for; it becomes the activity's page index only when a non-null
     * reply arrives.
     */
    private final int pageIndex;

    ReadPageCallback(ReadActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(ReadParserBean inData, String urlPath, boolean isLocalData) {
        try {
            if (inData != null) {
                activity.pageIndex = pageIndex;
                if (inData.getContent() != null && inData.getContent().size() > 0) {
                    // An empty or null content list skips both merge paths and only updates the
                    // footer.
                    if (isLocalData) {
                        // 本地数据：记录本次数据并追加到列表
                        activity.loadedItems = inData.getContent();
                        activity.contentList.addAll(inData.getContent());
                    } else {
                        // Online path: with no earlier local batch, the items are simply appended.
                        if (activity.loadedItems != null && activity.loadedItems.size() > 0) {
                            // 否则进行新旧数据的对比
                            if (activity.loadedItems.size() == inData.getContent().size() && inData.getContent().containsAll(activity.loadedItems)) {
                                // Reached when the online batch has the local batch's size and
                                // holds all its items, e.g. ten equal items. The return skips the
                                // footer update, but finally still resets the tag.
                                Logger.debug("NetUtil", "获取到重复的" + (isLocalData ? "本地" : "在线") + "数据");
                                return;
                            } else {
                                // 将列表中旧数据部分去除，将控件中旧数据部分视图去除
                                activity.contentList.removeAll(activity.loadedItems);
                                // The old batch's views must be the last children, e.g. 25
                                // children and 10 old items removes children 15 to 24.
                                activity.contentLayout.removeViews(activity.contentLayout.getChildCount() - activity.loadedItems.size(), activity.loadedItems.size());
                            }
                        }

                        activity.contentList.addAll(inData.getContent());
                    }
                    // 为列表添加项目视图
                    activity.addReadItems(inData.getContent());
                }

                // 根据返回内容显示或隐藏“更多”
                if (inData.getPageInfo().getPageNo() < inData.getPageInfo().getTotal() && inData.getContent() != null && inData.getContent().size() == inData.getPageInfo().getCountPerPage()) {
                    // The footer shows only when pageNo is below total and this page came back
                    // full, e.g. page 2 of 5 with 10 of 10 items; a short page hides it.
                    activity.footLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.footLayout.setVisibility(View.GONE);
                }
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        } finally {
            // Tag 0 lets ReadScrollListener request the next page again after success, failure or
            // an exception.
            activity.footLayout.setTag(0);
        }
    }
}
