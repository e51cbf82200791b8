/*
 * Turns each group chat message into a row: own messages get the right-hand layout and everyone
 * else's get the left-hand one. The row then shows the sender's head image, name, time, text with
 * inline face icons and an optional photo. The head and photo views share this object as their
 * click listener. onClick reads back what bindView stored in the view tags: the sender's user id
 * on the head and the large picture URL on the photo. It uses these to open the user profile or
 * the full-size picture screen.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.group.ChattingItem;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.UserInfoActivity;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChattingItemView implements View.OnClickListener, ItemViewFactory<ChattingItem> {
    Context context;
    private ImageLoader imageLoader;
    private ImageDisplayer displayOptions;

    public ChattingItemView(Context context) {
        this.context = context;

        imageLoader = new ImageLoader(context);
        displayOptions = ImageDisplayer.create(context, R.drawable.ic_launcher);
        displayOptions.setErrorImage(R.drawable.ic_launcher);
    }

    @Override
    public View createView(LayoutInflater inflater, ChattingItem item, int position) {
        // The sender id is compared with the logged-in id; when no id is stored locally (myId
        // null), every message falls back to the left-hand layout.
        String userId = item.getUser().getId(),
                myId = AppUtils.getUserId(context);
        if (myId != null && myId.equals(userId)) {
            return inflater.inflate(R.layout.group_chatting_item_right, null);
        } else {
            return inflater.inflate(R.layout.group_chatting_item_left, null);
        }
    }

    @Override
    public void bindView(View view, ChattingItem item, int position) {
        // head image
        ImageView head = (ImageView) view.findViewById(R.id.group_chatting_item_head);
        // The placeholder is set first so a reused row does not show the previous sender's head
        // while the new one loads through the callback.
        head.setImageResource(R.drawable.ic_launcher);
        imageLoader.loadImage(item.getUser().getHeadUrl(), "/CHJ/img/",
                new ChattingHeadLoadCallback(this, head));
        // The plain tag carries the sender id that onClick casts back to a String to open the
        // profile.
        head.setTag(item.getUser().getId());
        head.setOnClickListener(this);

        // user name
        TextView nickName = (TextView) view.findViewById(R.id.group_chatting_item_name);
        // Name and date are null-checked because they are only filled when the inflated layout
        // contains those views.
        if (nickName != null)
            nickName.setText(item.getUser().getNickName());

        // date
        TextView date = (TextView) view.findViewById(R.id.group_chatting_item_date);
        if (date != null) {
            // The stored time is scaled down by 1000 before formatting, so 5000 becomes 5.
            long time = item.getTime() / 1000;
            String dateStr = AppUtils.formatTime(time);
            date.setText(dateStr);
        }

        // text
        TextView text = (TextView) view.findViewById(R.id.group_chatting_item_text);
        text.setText(createEmojiText(item.getText()));
        text.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);

        // photo
        ImageView photo = (ImageView) view.findViewById(R.id.group_chatting_item_photo);
        String pictureSmall = item.getPictureSmall();
        if (TextUtils.isEmpty(pictureSmall)) {
            photo.setVisibility(View.GONE);
        } else {
            photo.setVisibility(View.VISIBLE);
            // The plain tag holds the display request that the shared image worker reads; the
            // keyed tag on the line below is a separate slot holding the large picture URL for
            // onClick, so the two do not overwrite each other.
            photo.setTag(displayOptions.newRequest(pictureSmall, context));
            MyApplication.getImageLoader().getWorker().display(photo);
            photo.setOnClickListener(this);
            photo.setTag(R.id.group_chatting_item_photo, item.getPictureBig());
        }

    }

    /**
     * Marks every "[ic_face_N]" token with an ImageSpan of the drawable named ic_face_N, keeping
     * the original characters under the span.
     */
    private Spannable createEmojiText(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        Pattern p = Pattern.compile("\\[(ic_face_\\d+)\\]");
        Matcher m;
        int delta = 0;
        while (true) {
            // Each pass searches only the text after the previous match, so match offsets are
            // relative and delta converts them back to positions in the full string. For
            // "hi[ic_face_3]x[ic_face_12]", the first match spans 2 to 13 and delta becomes 13.
            // The next search sees "x[ic_face_12]" and finds 1 to 13, which maps to 14 to 26, and
            // delta becomes 26. The empty remainder then ends the loop.
            m = p.matcher(s.substring(delta));
            if (m.find()) {
                int start = m.start(),
                        end = m.end();
                String id = m.group(1);
                int resId = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
                ssb.setSpan(new ImageSpan(context, resId), start + delta, end + delta, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                delta += end;
            } else {
                break;
            }
        }

        return ssb;
    }

    @Override
    public void onClick(View v) {
        // Only the head and photo views register this listener; clicks from any other view id fall
        // through without action.
        switch (v.getId()) {
            case R.id.group_chatting_item_head:
                String userId = (String) v.getTag();
                context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("KEY_ID", userId));
                break;

            case R.id.group_chatting_item_photo:
                String bigPhotoUrl = (String) v.getTag(R.id.group_chatting_item_photo);
                context.startActivity(new Intent(context, PictureShowActivity.class).putExtra("KEY_PIC_URL", bigPhotoUrl));
                break;
        }
    }
}
