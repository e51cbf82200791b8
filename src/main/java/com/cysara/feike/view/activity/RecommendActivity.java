/*
 * Shows a list screen titled for comments and, on start, requests the first page of the logged-in
 * user's comments, 12 per page, handing the parsed result to RecommendCountCallback.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ListView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.MyCommentsParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class RecommendActivity extends BaseActivity {

  ListView listView;

  @Override
  protected void initLayout() {

    setContentView(R.layout.activity_my_list);

    listView = (ListView) findViewById(R.id.lv_content);
  }

  @Override
  protected void initData() {

    setTitle("评论");

    setBackButton();

    loadMyComments();
  };

  /**
   * Clicks are ignored on this screen.
   */
  @Override
  public void onClick(View v) {

  }

  /**
   * The account is read without a null check, so a logged-in user is required; paging goes as a
   * JSON string in the pageInfo parameter, and exceptions are only logged.
   */
  private void loadMyComments() {

    try {

      RequestBuilder req = new RequestBuilder();

      LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

      params.put("userId", AppUtils.getAccount(this).getUserId());
      params.put("token", AppUtils.getAccount(this).getToken());

      JSONObject pageInfo = new JSONObject();

      pageInfo.put("pageNo", 1);
      pageInfo.put("countPerPage", 12);

      params.put("pageInfo", pageInfo.toString());

      req.setParams(params);
      req.setContext(this);
      req.setUrl("micro-all/all-my-comments.php");
      req.setParserClass(MyCommentsParserBean.class);
      req.setCacheEnabled(false);
      req.setRequestType(4);

      httpHelper.execute(req, new RecommendCountCallback(this),false);

    } catch (Exception e) {
      Logger.error(this.logTag, e);
    }
  }
}
