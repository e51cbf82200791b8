/*
 * Subclasses Gson's TypeToken so the full generic type, a list of LabelParserBean, is kept at
 * runtime; it also holds the page it was made for.
 */
package com.cysara.feike.view.activity;

import com.google.gson.reflect.TypeToken;
import com.cysara.feike.domain.LabelParserBean;

import java.util.ArrayList;

class LabelListTypeToken extends TypeToken<ArrayList<LabelParserBean>> {
    final CommentAddActivity activity;

    LabelListTypeToken(CommentAddActivity activity) {
        this.activity = activity;
    }
}
