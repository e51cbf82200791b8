/*
 * Runs the login screen: an auto-scrolling notice pager with one dot per notice, mobile and
 * password inputs with clear buttons and a show-password toggle, and an organization spinner that
 * also shows a demo account. initData starts two requests against the gate API, for news notices
 * and for the organization list. Their callbacks call showNotices and showOrganizations. Logging
 * in sends the inputs with the selected organization's id and domain, and LoginCallback completes
 * the flow. Helper listeners in this package reach back into the package-private fields here.
 */
package com.cysara.feike.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.TitlePagerAdapter;
import com.cysara.feike.control.adapter.TitleSelectListener;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.domain.common.ITitle;
import com.cysara.feike.domain.news.NewListParseBean;
import com.cysara.feike.domain.user.LoginData;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.RegisterActivity;
import com.cysara.feike.view.activity.news.NewsDetailActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, TitleSelectListener {
    private LinearLayout dotsLayout;
    private TitlePagerAdapter noticeAdapter;
    /**
     * Index of the dot now selected; selectDot deselects it before selecting the new one, and it
     * starts at 0.
     */
    private int currentDot;

    // 手机号码，密码，密码是否可见，登录按钮
    View mobileLayout;
    EditText mobileInput;
    ImageButton mobileClearButton;
    View passwordLayout;
    EditText passwordInput;
    ImageButton passwordClearButton;
    private ImageButton seeButton;
    private Button loginButton;
    private TextView demoAccountView;
    private ArrayAdapter<LoginData> organizationAdapter;
    private Spinner organizationSpinner;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login_v2);

        dotsLayout = (LinearLayout) findViewById(R.id.login_notice_view_dots_layout);

        mobileLayout = findViewById(R.id.login_mobile_layout);
        passwordLayout = findViewById(R.id.login_password_layout);

        mobileInput = (EditText) findViewById(R.id.login_input_mobile);
        passwordInput = (EditText) findViewById(R.id.login_input_password);

        mobileClearButton = (ImageButton) findViewById(R.id.login_input_mobile_del);
        passwordClearButton = (ImageButton) findViewById(R.id.login_input_password_del);
        seeButton = (ImageButton) findViewById(R.id.login_input_see);

        loginButton = (Button) findViewById(R.id.login_btn_log);

        demoAccountView = (TextView) findViewById(R.id.login_demo_account);

        // All four buttons share onClick, which switches on the view id.
        mobileClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        initNoticePager();
    }

    /**
     * Called by OrganizationCallback with the fetched list. The spinner is only looked up here, so
     * login() cannot read a selection until this has run. The listener lets onItemSelected fill
     * the demo account text for the chosen entry.
     */
    void showOrganizations(ArrayList<LoginData> loginDataList) {
        organizationAdapter = new ArrayAdapter<LoginData>(this,
                R.layout.login_orgnization_spinner_item,
                R.id.login_orgnization_spinner_item_text, loginDataList);
        organizationSpinner = (Spinner) findViewById(R.id.login_organization_spinner);

        organizationSpinner.setAdapter(organizationAdapter);
        organizationSpinner.setOnItemSelectedListener(this);
    }

    private void initNoticePager() {
        noticeAdapter = new TitlePagerAdapter(this, this);
        AutoScrollViewPager noticePager = (AutoScrollViewPager) findViewById(R.id.login_notice_view_pager);
        noticePager.setAdapter(noticeAdapter);
        noticePager.setOnPageChangeListener(new NoticePageListener(this));
        // Pages advance every 5000 ms once auto scroll starts; the adapter has no titles until
        // showNotices sets them.
        noticePager.setInterval(5000);
        noticePager.startAutoScroll();
    }

    @Override
    protected void initData() {
        // 添加事件
        mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        // Tag 0 means the password is masked and 1 means it is shown; onClick reads and flips it.
        seeButton.setTag(0);

        // Both requests point the shared httpHelper at the gate API before executing; login()
        // later points it at the organization's API.
        loadNotices();
        loadOrganizations();
    }

    private void loadOrganizations() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();

            requestBuilder.setContext(this);
            requestBuilder.setUrl("micro-class/login-data.php");

            // The TypeToken subclass carries the generic type ArrayList<LoginData>, which a plain
            // class literal cannot express, so the parser can build a typed list.
            requestBuilder.setParserClass(new OrganizationListToken(this)
                    .getType());
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);

            // Set on the shared helper, so whichever base URL was set last applies to the next
            // request.
            httpHelper.setBaseUrl(AppUtils.getGateApiUrl(this));

            httpHelper.execute(requestBuilder,
                    new OrganizationCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

    }

    /**
     * Requests the first 15 news items, as a JSON pageInfo string with caching off; NewsCallback
     * passes their content to showNotices.
     */
    private void loadNotices() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", 1);
            pageInfo.put("countPerPage", 15);
            params.put("pageInfo", pageInfo.toString());

            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("news/list.php");

            requestBuilder.setParserClass(NewListParseBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);

            httpHelper.setBaseUrl(AppUtils.getGateApiUrl(this));
            httpHelper.execute(requestBuilder, new NewsCallback(this),
                    false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Rebuilds one dot per title with 5 pixel side margins, then selects the first. With no titles
     * the dots layout is hidden and selectDot is skipped, since it needs existing children.
     */
    void showNotices(List<? extends ITitle> notices) {
        noticeAdapter.setTitles(notices);

        dotsLayout.removeAllViews();
        if (noticeAdapter.getCount() > 0) {
            for (int i = 0; i < noticeAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.drawable.icon_dot_selector);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                dotsLayout.addView(imageView, params);
            }

            selectDot(0);
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Expects both currentDot and index to name existing dot views. Example: moving from page 0 to
     * page 2 clears dot 0, selects dot 2 and leaves currentDot at 2.
     */
    void selectDot(int index) {
        ImageView dotOld = (ImageView) dotsLayout.getChildAt(currentDot);
        dotOld.setSelected(false);

        ImageView dotNew = (ImageView) dotsLayout.getChildAt(index);
        dotNew.setSelected(true);

        currentDot = index;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.login_input_mobile_del:
                    mobileInput.setText("");
                    break;
                case R.id.login_input_password_del:
                    passwordInput.setText("");
                    break;
                case R.id.login_input_see:
                    // A tag above 0 means the text is visible, so this branch masks it again; the
                    // else branch shows plain text and marks the tag 1.
                    if ((Integer) seeButton.getTag() > 0) {
                        seeButton.setTag(0);
                        seeButton.setBackgroundResource(R.drawable.icon_see);
                        passwordInput
                                .setTransformationMethod(PasswordTransformationMethod
                                        .getInstance());
                    } else {
                        seeButton.setTag(1);
                        seeButton
                                .setBackgroundResource(R.drawable.icon_see_sel);
                        passwordInput
                                .setTransformationMethod(HideReturnsTransformationMethod
                                        .getInstance());
                    }

                    // Puts the cursor back after the last character once the transformation has
                    // changed.
                    passwordInput.setSelection(passwordInput.getText().length());
                    break;
                case R.id.login_btn_res:
                    Intent intent = new Intent(this, RegisterActivity.class);
                    this.startActivityForResult(intent, 0);
                    break;
                case R.id.login_btn_log:
                    // The request is sent only when both fields pass validation.
                    if (validateInput()) {
                        // login
                        login();
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * 验证用户输入
     */
    private boolean validateInput() {
        // The mobile field is checked first, so with both fields empty only the user name prompt
        // shows; the result becomes true only when both are non-empty.
        boolean result = false;
        if (AppUtils.isEmptyText(mobileInput.getText().toString())) {
            showToast("请输入用户名");
        } else if (AppUtils.isEmptyText(passwordInput.getText().toString())) {
            showToast("请输入密码");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * login
     */
    private void login() {
        try {
            RequestBuilder requestBuilder = new RequestBuilder();

            // Needs showOrganizations to have run with a non-empty list. Otherwise the spinner or
            // its selection is null, the lines below throw, and the catch logs it without sending
            // anything.
            LoginData loginData = (LoginData) organizationSpinner
                    .getSelectedItem();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("phoneNumber", mobileInput.getText().toString());
            params.put("password", passwordInput.getText().toString());
            params.put("companyId", loginData.getId());
            params.put("domain", loginData.getDomain());
            params.put("deviceId", AppUtils.getDeviceId(this));

            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("micro-class/login.php");

            requestBuilder.setParserClass(LoginParseBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);

            // The domain is saved before getApiUrl is read, so the base URL switch happens after
            // the host has changed; LoginCallback reads the same host back.
            AppUtils.saveHost(this, loginData.getDomain());
            httpHelper.setBaseUrl(AppUtils.getApiUrl(this));

            httpHelper.execute(requestBuilder, new LoginCallback(this,
                    loginData), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    // ////////////////////////////////////////////////////////
    // OnItemSelectedListener
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Shows the chosen organization's demo credentials only when it has a demo user name;
        // otherwise the text is cleared.
        LoginData loginData = organizationAdapter.getItem(position);
        if (TextUtils.isEmpty(loginData.getDemoUserName())) {
            demoAccountView.setText(null);
        } else {
            demoAccountView.setText(getString(R.string.login_demo_account,
                    loginData.getDemoUserName(), loginData.getDemoUserPassword()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clears the demo text when no entry is selected, the same as the empty-name case.
        demoAccountView.setText(null);
    }

    // ////////////////////////////////////////////////////////
    // TitleSelectListener
    @Override
    public void onTitleSelected(ITitle title) {
        // Opens the news item behind the tapped notice, passing its id as KEY_ID.
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("KEY_ID", title.getId());
        startActivity(intent);
    }
}
