/*
 * Receives image results for ChallengeListAdapter. A loaded bitmap is stored in the adapter's
 * cache under its row position, and the adapter is told to redraw, so the next getView for that
 * row finds it.
 */
package com.cysara.feike.control.adapter;

import android.graphics.Bitmap;

import com.base.lib.net.callback.ImageLoadCallback;

class ChallengeImageCallback implements ImageLoadCallback
{
    final ChallengeListAdapter owner;

    ChallengeImageCallback(ChallengeListAdapter adapter)
    {
        this.owner = adapter;
    }
    
    /**
     * A failed load stores nothing, so the row asks for the image again the next time it is bound.
     */
    @Override
    public void onImageFailed(int position, String imageUrl)
    {
    }
    
    @Override
    public void onImageLoaded(int position, String imageUrl, Object bitmap)
    {
        // Add to cache
        owner.bitmapCache.put(position, (Bitmap) bitmap);
        
        // Refresh view
        owner.notifyDataSetChanged();
    }
}
