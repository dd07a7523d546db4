/*
 * Shows a bottom sheet that lists collection folders in a vertical RecyclerView, with a header
 * text and a "create" button. The constructor builds the adapter with an empty list, so setData
 * and getRvAdapter work before the views exist. onCreate inflates the views, attaches the adapter,
 * and sizes both the sheet peek and the window to half the screen height. Callers must register
 * the scroll listener before the dialog is first created, because it is only attached in onCreate.
 * The item click listener, by contrast, is read at click time, so it can be set at any point.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.CollectFolderList;

import java.util.ArrayList;
import java.util.List;

public class CollectionDialog extends JBottomSheetDialog {

    private CollectListDialogAdapter mAdapter;
    private TextView                 mTvFolderName;
    private RecyclerView             mRvCollect;
    private LinearLayoutManager      mLayoutManager;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private TextView                      mTvCreate;
    private View.OnClickListener          mItemClickListener;

    /**
     * The adapter exists from construction onward, and the RecyclerView is only bound to it in
     * onCreate, so data pushed early is shown on first display.
     */
    public CollectionDialog(@NonNull Context context) {
        super(context);
        mAdapter = new CollectListDialogAdapter();
        mAdapter.setData(new ArrayList<>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View viewContent = inflateLayout(R.layout.view_collection_dialog);
        mRvCollect = viewContent.findViewById(R.id.rvCollectList);
        mTvCreate = (TextView) viewContent.findViewById(R.id.tvCreate);
        mTvFolderName = (TextView) viewContent.findViewById(R.id.tvFolderName);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvCollect.setLayoutManager(mLayoutManager);
        mRvCollect.setAdapter(mAdapter);
        // The scroll listener is attached only here, so one set after onCreate is stored but never
        // added to the list.
        if(mOnScrollListener != null){
            mRvCollect.addOnScrollListener(mOnScrollListener);
        }
        mTvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the create button is forwarded to the caller's listener, read at click
                // time; with none set the tap does nothing.
                if(mItemClickListener!=null){
                    mItemClickListener.onClick(v);
                }
            }
        });
        setContentView(viewContent);
        // The sheet container is looked up after setContentView, and made transparent so the
        // inflated layout's own background shows.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        // The peek height is half the screen height, so the sheet first opens halfway; for
        // example, a 2000px screen gives a 1000px peek.
        BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet)).setPeekHeight(DeviceUtil.getScreenHeight(QaApplication.getContext())/2);
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        if(win != null) {
            // After super.onCreate, the window is forced to full width and half the screen height,
            // anchored at the bottom.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenHeight(QaApplication.getContext())/2);
            win.setGravity(Gravity.BOTTOM);
        }
    }


    /**
     * 设置收藏消息
     *
     * @param name
     */
    public void setFolderName(String name) {
        // The header is only changed once onCreate has run and the name is non-empty; otherwise
        // the previous text stays.
        if (mTvFolderName != null && TextUtil.isNotEmpty(name)) {
            mTvFolderName.setText("已收藏至" + name);
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public RecyclerView getRvList() {
        return mRvCollect;
    }

    public CollectListDialogAdapter getRvAdapter(){
        return mAdapter;
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on first show, so mRvCollect is set here; the list returns to
        // the top only when real items exist.
        if(mAdapter.getRealItemCount() > 0){
            mRvCollect.scrollToPosition(0);
        }
    }

    /**
     * This replaces the adapter's list; whether rows refresh depends on the adapter's setData.
     */
    public void setData(List<CollectFolderList.ListBean> list) {
        mAdapter.setData(list);
    }
}
