/*
 * Puts a loaded picture into the matching item of the ask-add grid. The bitmap is cropped to a
 * square of the screen-scaled size for 85 and then made circular. A failed load leaves the item
 * unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.base.lib.net.callback.ImageLoadCallback;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

class AskAddImageCallback implements ImageLoadCallback {

    private final AskAddActivity activity;

    AskAddImageCallback(AskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(int position, String url, Object result) {
        // Items sit four to a TableRow. Position 6 gives row 6 / 4 = 1 and child 6 % 4 * 2 = 4,
        // because the doubled index steps over every other child of the row.
        TableRow tableRow = (TableRow) activity.contentLayout.getChildAt(position / 4);
        View itemView = tableRow.getChildAt(position % 4 * 2);
        ImageView headIv = (ImageView) itemView.findViewById(R.id.ask_add_item_head_iv);
        headIv.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.cropSquare((Bitmap) result,
                AppUtils.scaleForScreen(activity, 85))));
    }

    @Override
    public void onImageFailed(int position, String url) {
    }

}
