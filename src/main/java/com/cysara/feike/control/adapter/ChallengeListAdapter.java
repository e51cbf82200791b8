/*
 * Shows challenges in a list, with an icon, name, participant count and rank on each row. Icons
 * are fetched through ImageLoader and kept in bitmapCache by row position. ChallengeImageCallback
 * fills that cache and calls notifyDataSetChanged, which runs getView again so the cached bitmap
 * is shown. The cache is keyed by position, not by URL, so a cached bitmap is tied to a row index.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.MyChallengeParserBean.ChallengeContentParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeListAdapter extends BaseAdapter
{
    private List<ChallengeContentParserBean> challenges;
    private Context context;
    /**
     * This field is package-private so ChallengeImageCallback can write into it. It maps row
     * position to bitmap, and this class never removes entries.
     */
    Map<Integer, Bitmap> bitmapCache;
    private ImageLoader imageLoader;
    
    @Override
    public Object getItem(int position)
    {
        return getChallenge(position);
    }

    public ChallengeListAdapter(Context context, List<ChallengeContentParserBean> challenges)
    {
        super();
        this.context = context;
        this.challenges = challenges;

        imageLoader = new ImageLoader(context);
        bitmapCache = new HashMap<Integer, Bitmap>();
    }

    @Override
    public int getCount()
    {
        return challenges.size();
    }

    public ChallengeContentParserBean getChallenge(int position)
    {
        return challenges.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.user_info_challenge_item, null);
        }
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.user_info_challenge_item_head_iv);
        TextView tv_content = (TextView) convertView.findViewById(R.id.user_info_challenge_item_text);
        TextView tv_num = (TextView) convertView.findViewById(R.id.user_info_challenge_item_num);
        TextView tv_rank = (TextView) convertView.findViewById(R.id.user_info_challenge_item_rank);
        ChallengeContentParserBean challenge = getChallenge(position);
        
        // 图片
        if(AppUtils.hasText(challenge.getImageUrl()))
        {
            // A key whose stored value is null counts as not cached, so a new download is started
            // for it.
            if (bitmapCache.containsKey(position) && bitmapCache.get(position) != null)
            {
                iconIv.setImageBitmap(bitmapCache.get(position));
            }
            else
            {
                // 下载图片
                iconIv.setImageBitmap(null);
                // The icon is cleared before the request so a recycled row does not show another
                // row's bitmap while loading. Each bind that finds no cached bitmap starts another
                // request.
                imageLoader.loadImage(position, challenge.getImageUrl(),
                        "/CHJ/img/", new ChallengeImageCallback(this));
            }
        }
        else
        {
            // With no image URL the icon is cleared so a recycled view does not keep a previous
            // challenge's picture.
            iconIv.setImageBitmap(null);
        }
        
        tv_content.setText(challenge.getName());
        // The member count is placed inside fixed text on every bind.
        tv_num.setText("已有" + challenge.getMembersCount() + "人参与");
        tv_rank.setText(challenge.getRank());
        
        return convertView;
    }
}
