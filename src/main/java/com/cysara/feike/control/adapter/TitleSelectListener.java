package com.cysara.feike.control.adapter;

import com.cysara.feike.domain.common.ITitle;

/** 
 * Description: 统一的 Title 选择类
 */
public interface TitleSelectListener
{
    /** 
     * 选中某个 Title
     * @param title
     */
    public void onTitleSelected(ITitle title);
}
