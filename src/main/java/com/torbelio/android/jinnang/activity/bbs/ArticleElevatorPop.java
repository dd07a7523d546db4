/*
 * A full-width drop-down popup that lists ArticleElevator entries. The constructor inflates the
 * layout and wires the touch handlers, setArticleElevatorData installs the adapter, and
 * showAsDropDown attaches the content view right before showing. A tapped row is passed to the
 * listener with its position, view and adapter item, and the popup then closes.
 */
package com.torbelio.android.jinnang.activity.bbs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.bbs.ArticleElevatorAdapter;
import com.torbelio.android.jinnang.bean.bbs.ArticleElevator;

import java.util.List;

/**
 * 自定义弹出框
 */

public class ArticleElevatorPop extends PopupWindow {

    ListView mListView;
    ArticleElevatorAdapter mLvAdapter;
    View mContentView;
    LinearLayout mLlView;
    OnItemClickListener mOnItemClickListener;

    public ArticleElevatorPop(Context context) {
        super(context);
        Init(context);
    }

    public void Init(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_bbs_pop_single_listview, null);
        mListView = (ListView) mContentView.findViewById(R.id.lv_selection);
        mLlView = (LinearLayout) mContentView.findViewById(R.id.llView);
        // Removes the list's row dividers.
        mListView.setDivider(null);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        setBackgroundDrawable(new BitmapDrawable());
        //设置ListView点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    // Rows only exist after setArticleElevatorData, so mLvAdapter is already set
                    // whenever a row is tapped.
                    mOnItemClickListener.onItemClick(position, view, mLvAdapter.getItem(position));
                }
                dismiss();
            }
        });
        // Any touch on the llView container closes the popup; returning false lets the touch carry
        // on to the views below.
        mLlView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });

    }

    @Override
    public void showAsDropDown(View anchor) {
        // The content view is attached on every show rather than in Init.
        setContentView(mContentView);
        // 处理安卓7.0的情况
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public void setArticleElevatorData(List<ArticleElevator> mArticleElevatorList) {
        // Each call builds a new adapter, replacing the previous list rather than adding to it.
        mLvAdapter = new ArticleElevatorAdapter(mArticleElevatorList);
        mListView.setAdapter(mLvAdapter);
        mLvAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
