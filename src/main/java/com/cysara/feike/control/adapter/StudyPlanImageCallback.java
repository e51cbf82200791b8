/*
 * Puts a downloaded bitmap into the ImageView given at construction. The binder argument is not
 * stored, and a failed load leaves the view as it was.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.lib.net.callback.ImageLoadCallback;

class StudyPlanImageCallback implements ImageLoadCallback
{
    private final ImageView imageView;
    
    StudyPlanImageCallback(StudyPlanItemBinder binder, ImageView imageView)
    {
        this.imageView = imageView;
    }
    
    @Override
    public void onImageFailed(int position, String imageUrl)
    {
    }
    
    @Override
    public void onImageLoaded(int position, String imageUrl, Object bitmap)
    {
        Bitmap bm = (Bitmap) bitmap;
        imageView.setImageBitmap(bm);
    }
}
