/*
 * Click handler shared by the note rows' titles: it reads the class id from the clicked view's tag
 * and opens ClassDetailActivity through the adapter's context.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.ClassDetailActivity;

/**
 * Opens the class a note was written on; the title view's tag holds the class id.
 */
class NoteTitleClickListener implements View.OnClickListener {

    final NoteItemAdapter adapter;

    NoteTitleClickListener(NoteItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter must have stored a String in the tag; any other type throws
        // ClassCastException, and a null tag sends a null id.
        String classId = (String) v.getTag();
        adapter.context.startActivity(new Intent(adapter.context, ClassDetailActivity.class)
                .putExtra("KEY_ID", classId));
    }
}
