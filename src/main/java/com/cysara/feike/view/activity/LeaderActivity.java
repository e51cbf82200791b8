package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.GalleryImageAdapter;
import com.winnovo.feiclass.chj.R;

/**
 * Guide gallery shown on first launch. Once SP_MAIN_HAS_LEADER is true, later launches skip
 * straight to the home screen WelcomeActivity records.
 */
public class LeaderActivity extends BaseActivity {

    Gallery galleryView;


    int currentPosition = 0;

    GalleryImageAdapter guideAdapter;

    private final int codeLeader = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_leader);

        galleryView = (Gallery) findViewById(R.id.leader_gallery);
    }

    @Override
    protected void initData() {
        // Checked before any adapter is built, so a returning user never loads the guide images.
        if (AppUtils.getBooleanPref(this, "SP_MAIN_HAS_LEADER", false)) {
            enterMain();
        } else {
            guideAdapter = new GalleryImageAdapter(this);
            galleryView.setAdapter(guideAdapter);

            galleryView.setOnItemClickListener(new LeaderItemClickListener(this));
            galleryView.setOnItemSelectedListener(new LeaderItemSelectedListener(this));
            galleryView.setOnTouchListener(new LeaderTouchListener(this));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 进入主界面
     */
    final void enterMain() {
        // The guide is closed after the home screen starts, so it does not stay on the back stack.
        startActivity(new Intent(this, WelcomeActivity.homeActivityClass));
        goBack();
    }

    /**
     * 标记导航已显示
     */
    final void markLeaderShown() {
        AppUtils.saveBooleanPref(this, "SP_MAIN_HAS_LEADER", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the guide cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    Handler mHandler = new LeaderHandler(this);
}
