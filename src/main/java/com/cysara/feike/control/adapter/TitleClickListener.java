/*
 * Passes a click on a title view to the owning TitlePagerAdapter's listener, with the ITitle
 * captured when the view was created.
 */
package com.cysara.feike.control.adapter;

import android.view.View;

import com.cysara.feike.domain.common.ITitle;

class TitleClickListener implements View.OnClickListener
{
    final TitlePagerAdapter owner;
    private final ITitle title;
    
    TitleClickListener(TitlePagerAdapter adapter, ITitle title)
    {
        this.owner = adapter;
        this.title = title;
    }
    
    @Override
    public void onClick(View v)
    {
        owner.listener.onTitleSelected(title);
    }
}
