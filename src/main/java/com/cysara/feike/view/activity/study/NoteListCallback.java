/*
 * Takes the note list reply and hands it to StudyActivity.showNotes; a missing reply also gets an
 * error toast, and exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.NoteParserBean;
import com.ui.helper.Logger;

/**
 * Reply of micro-class/my-notes.php: shows the user's notes in the list.
 */
class NoteListCallback implements ResponseCallback<NoteParserBean> {

    final StudyActivity activity;

    NoteListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NoteParserBean result, String rawJson, boolean fromCache) {
        try {
            // showNotes is called before the null check, so on failure it is given null as well.
            activity.showNotes(result);
            if (null == result) {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the reply handling ends quietly.
            Logger.error(activity.logTag, e);
        }
    }
}
