/*
 * Greets the signed-in user, fetches share information from the server and lets the user share it
 * as plain text. initLayout wires the views and the two share buttons. initData starts the
 * request, and its ShareInfoCallback fills shareInfo and loads the QR code image. onClick builds a
 * send intent from shareInfo once it is present.
 */
package com.cysara.feike.view.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.ShareInfoParseBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class RepresentFeiclassActivity extends BaseActivity {
    private TextView hiText;
    ImageView qrCodeView;
    ShareInfoParseBean shareInfo;
    ImageLoader qrCodeLoader;
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_represent_feiclass);
        setBackButton();
        setTitle("为星辰学苑代言");
        // The right title button uses this activity as its click listener, so it reaches onClick
        // along with the on-screen share button.
        setRightButtonBackground(R.drawable.btn_share_selector, this);
        hiText = (TextView)findViewById(R.id.represent_feiclass_hi);
        qrCodeView = (ImageView)this.findViewById(R.id.represent_feiclass_qrcode);
        findViewById(R.id.represent_feiclass_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        AccountParserBean account = AppUtils.getAccount(this);
        // The greeting string takes the account nickname as its format argument.
        hiText.setText(this.getString(R.string.represent_feiclass_hi, account.getNickname()));
        
        // qrCodeLoader must exist before the request is sent, because ShareInfoCallback uses it to
        // load the QR code when the response arrives.
        qrCodeLoader = new ImageLoader(this);
        httpHelper.setCallback(new ActivityCallback(this));
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

            params.put("userId", AppUtils.getUserId(this));
            params.put("token", AppUtils.getToken(this));
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("share-info.php");
            requestBuilder.setParserClass(ShareInfoParseBean.class);
            
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);

            httpHelper.execute(requestBuilder, new ShareInfoCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    public void onClick(View target) {
        switch (target.getId()) {
        case R.id.represent_feiclass_share:
        // Both buttons take the same path: the text sent is the share content, a space, then the
        // share URL, and it is offered through a chooser.
        case R.id.common_title_btn_right:
            // share info not loaded yet
            if (shareInfo == null) {
                break;
            }
            Intent intent = new Intent();                
            intent.setAction(Intent.ACTION_SEND);                
            intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareContent() + " " + shareInfo.getShareUrl());
            intent.setType("text/plain");                
            
            startActivity(Intent.createChooser(intent, "分享"));
            
            break;
        }
    }
}
