/*
 * Creates and fills sentence rows and highlights at most one selected row, with -1 meaning none.
 * Changing the selection notifies the adapter, so visible rows are rebound with the new highlight.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.OralListItemParserBean;
import com.winnovo.feiclass.chj.R;

class SentenceItemBinder implements ItemViewFactory<OralListItemParserBean.Sentence> {

    /**
     * -1 matches no row position, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;

    private BaseListAdapter<OralListItemParserBean.Sentence> adapter;

    /**
     * Must be called before setSelectedPosition, which notifies this adapter.
     */
    public void setAdapter(BaseListAdapter<OralListItemParserBean.Sentence> adapter) {
        this.adapter = adapter;
    }

    @Override
    public View createView(LayoutInflater inflater, OralListItemParserBean.Sentence item, int position) {

        // Row creation ignores the item and position; all text and highlight are set in bindView.
        return inflater.inflate(R.layout.discover_kingoforal_details_sentence_item, null);

    }

    @Override
    public void bindView(View itemView, OralListItemParserBean.Sentence item, int position) {

        TextView englishView = (TextView) itemView.findViewById(R.id.kingoforal_details_sentences_item_english);
        TextView chineseView = (TextView) itemView.findViewById(R.id.kingoforal_details_sentences_item_chinese);

        englishView.setText(item.english);
        chineseView.setText(item.chinese);

        if (position == selectedPosition) {
            // Both branches set a color, so a row bound again never keeps an earlier highlight.
            itemView.setBackgroundColor(0xffc0c0c0);
        } else {
            itemView.setBackgroundColor(0x00000000);
        }

    }

    public void setSelectedPosition(int newPosition) {
        this.selectedPosition = newPosition;
        // Refreshes the adapter so both the old and the new selected rows are redrawn.
        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
