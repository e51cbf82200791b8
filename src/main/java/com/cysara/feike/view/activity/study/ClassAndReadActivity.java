/*
 * Hosts two tabs that embed the class list and the read list as child activities, switched by a
 * radio group instead of tab indicators. Each tab's tag is the string form of its radio button id.
 * onCheckedChanged can therefore pass the checked id straight to setCurrentTabByTag.
 */
package com.cysara.feike.view.activity.study;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cysara.feike.view.activity.ClassActivity;
import com.cysara.feike.view.activity.ReadActivity;
import com.winnovo.feiclass.chj.R;

public class ClassAndReadActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_and_read_tab);

        tabHost = getTabHost();

        String tag = ClassActivity.class.getSimpleName();
        Intent intent = new Intent(this, ClassActivity.class);
        // Both child activities get the same flag, key_hide_title_bar, in their launch intent.
        intent.putExtra("key_hide_title_bar", true);
        tabHost.addTab
                (tabHost.newTabSpec(String.valueOf(R.id.class_and_read_tab_radio_class))
                        .setIndicator(tag)
                        .setContent(intent));

        tag = ReadActivity.class.getSimpleName();
        intent = new Intent(this, ReadActivity.class);
        intent.putExtra("key_hide_title_bar", true);
        tabHost.addTab(tabHost.newTabSpec(String.valueOf(R.id.class_and_read_tab_radio_read))
                .setIndicator(tag)
                .setContent(intent));

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.class_and_read_tab_radio_group);
        // The class button is checked before the listener is attached, so this initial check does
        // not trigger onCheckedChanged. The first tab added is already current.
        radioGroup.check(R.id.class_and_read_tab_radio_class);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        tabHost.setCurrentTabByTag(String.valueOf(checkedId));
    }
}
