/*
 * Titled dialog showing a ListView. Its adapter, item click listener and height are stored by the
 * setters and applied when the content view is initialised, so they must be set before then.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixletro.ui.view.dialog.QaTitleDialog;
import com.torbelio.android.lastminute.R;

public class QaListTitleDialog extends QaTitleDialog {

    private BaseAdapter                 mAdapter;
    private int                         mListHeight;
    private AdapterView.OnItemClickListener mOnItemClickLisn;

    public QaListTitleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_qa_list_title);
    }

    @Override
    protected void initContentView() {
        initTitleView();
        ListView lv = (ListView) findViewById(R.id.lv);
        // Each setting is applied only if it was set, so unset values leave the layout defaults in
        // place; setting them after this runs has no effect.
        if (mAdapter != null) {
            lv.setAdapter(mAdapter);
        }
        if (mOnItemClickLisn != null) {
            lv.setOnItemClickListener(mOnItemClickLisn);
        }
        // Zero or negative keeps the height from the layout; a positive value replaces it in
        // pixels.
        if (mListHeight > 0) {
            lv.getLayoutParams().height = mListHeight;
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public void setListHeight(int listHeight) {
        mListHeight = listHeight;
    }

    public void setListOnItemClickListener(AdapterView.OnItemClickListener lisn) {
        mOnItemClickLisn = lisn;
    }

}
