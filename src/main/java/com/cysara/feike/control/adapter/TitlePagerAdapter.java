/*
 * Pages through a list of titles, each page a centered black TextView built in code. Tapping a
 * page reports its ITitle to the TitleSelectListener given to the constructor, through
 * TitleClickListener. setTitles replaces the list and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE for every page, the pager then rebuilds every page from
 * the new list.
 */
package com.cysara.feike.control.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysara.feike.domain.common.ITitle;

import java.util.List;

/** 
 * Description: 统一的滑动标题载体类
 */
public class TitlePagerAdapter extends PagerAdapter
{
    private Activity activity;
    private List<? extends ITitle> titles;
    /**
     * The listener is package-private so TitleClickListener can reach it.
     */
    TitleSelectListener listener;
    
    public TitlePagerAdapter(Activity activity, TitleSelectListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }
    
    /** 
     * 设置当前的标题项目
     * @param titles
     */
    public void setTitles(List<? extends ITitle> titles)
    {
        this.titles = titles;
        
        // 重新构建
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Before setTitles is called the pager has zero pages.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ITitle title = titles.get(position);
        TextView view = new TextView(activity);
        view.setText(title.getTitle());
        view.setTextColor(Color.BLACK);
        // With no unit given, setTextSize uses scaled pixels.
        view.setTextSize(14);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setOnClickListener(new TitleClickListener(this, title));
        container.addView(view, lp);
        // The view itself is the page key, so isViewFromObject compares by identity and
        // destroyItem removes it directly.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Every page is reported as gone, so every data change destroys and recreates all pages.
        return POSITION_NONE;
    }
}
