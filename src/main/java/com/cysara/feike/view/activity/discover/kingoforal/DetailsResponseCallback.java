/*
 * Applies the oral-details response to OralDetailsActivity. It stores the parsed bean, shows its
 * name, and either starts async preparation of the soundtrack or enables the soundtrack button at
 * once; it then loads the cover image and fills the sentence list. It writes straight into the
 * activity's package-visible fields, so initLayout and initData must have set them up before
 * requestDetails sends the request.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import com.cysara.feike.domain.OralListItemParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.callback.ResponseCallback;

import java.io.IOException;

import m.framework.utils.Utils;

class DetailsResponseCallback implements ResponseCallback<OralListItemParserBean> {

    /**
     * Activity whose fields this callback fills; CoverImageListener is given this callback, not
     * the activity.
     */
    final OralDetailsActivity activity;

    DetailsResponseCallback(OralDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(OralListItemParserBean orals, String requestTag, boolean fromCache) {

        try {
            Logger.debug(OralDetailsActivity.TAG, "orals = " + orals);
            // A null bean only shows an error toast and leaves the earlier state and views as they
            // were.
            if (orals != null) {

                activity.oral = orals;

                activity.titleView.setText(orals.getName());

                // setDataSource works only on a fresh MediaPlayer, so a second response throws
                // here. onPrepared later enables the soundtrack button. Without a soundtrack the
                // button reads the sentences aloud, so it is enabled at once.
                if (!Utils.isNullOrEmpty(activity.oral.getAudioUrl())) {
                    try {
                        activity.mediaPlayer.setDataSource(activity.oral.getAudioUrl());
                        activity.mediaPlayer.prepareAsync();
                    } catch (IOException | IllegalArgumentException e) {
                        Logger.error(OralDetailsActivity.TAG, e);
                        activity.showToast("音频加载失败");
                    }
                } else {
                    activity.soundtrackButton.setEnabled(true);
                }

                final String imageUrl = orals.getImageUrl();
                if (!Utils.isNullOrEmpty(imageUrl)) {
                    activity.imageLoader.loadImage(imageUrl, "/CHJ/img/", new CoverImageListener(this));
                }

                // setItems replaces the whole sentence list; the selection index kept in
                // SentenceItemBinder is not reset here.
                activity.sentenceAdapter.setItems(orals.getSentences());

            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Any exception from the UI updates is only logged, so a partial update can remain,
            // for example a title with no sentences.
            Logger.error(OralDetailsActivity.TAG, e);
        }

    }

}
