/*
 * Shows a test score and time taken from the launching intent and lets the user leave; both
 * buttons call goBack.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.view.View;
import android.widget.TextView;

import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OralTestResultActivity extends BaseActivity {
    @Override
    protected void initLayout() {

        setContentView(R.layout.kingoforal_test_result_layout);

        TextView scoreView = (TextView) findViewById(R.id.kingoforal_test_result_score);
        TextView timeView = (TextView) findViewById(R.id.kingoforal_test_result_time);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // A missing "score" extra shows as 0.
        scoreView.setText(getString(R.string.kingoforal_test_result_score, getIntent().getIntExtra("score", 0)));
        // "time" is given in seconds
        timeView.setText(getString(R.string.kingoforal_test_result_time, formatter.format(new Date(getIntent().getLongExtra("time", 0L) * 1000))));

        findViewById(R.id.kingoforal_test_result_button_back).setOnClickListener(this);
        findViewById(R.id.kingoforal_test_result_button_ranklist).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both button ids reach the same goBack call.
        switch (v.getId()) {
            case R.id.kingoforal_test_result_button_back:
                goBack();
                break;

            case R.id.kingoforal_test_result_button_ranklist:
                goBack();
                break;
        }
    }
}
