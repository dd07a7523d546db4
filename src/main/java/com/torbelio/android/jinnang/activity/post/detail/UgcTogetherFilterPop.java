/*
 * Shows a single-choice filter list in a drop-down popup. A RecyclerView backed by
 * TogetherFilterPopAdapter renders the items given to setData, and taps come back through
 * onItemClick. onItemClick moves the selected flag onto the tapped item, redraws the list, reports
 * the new choice to the registered listener and closes the popup. mCurrentSelectedItem holds the
 * item whose flag is set, so the previous choice can be cleared on the next tap. The content view
 * is attached on each showAsDropDown call rather than in the constructor.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.TogetherFilterPopAdapter;
import com.torbelio.android.jinnang.bean.post.TogetherDateSlice;
import com.torbelio.android.jinnang.bean.post.TogetherFilterImpl;
import com.torbelio.android.jinnang.bean.post.TogetherHotTopic;

import java.util.List;

/**
 * 结伴筛选下拉弹窗，单选列表
 */
public class UgcTogetherFilterPop<T extends TogetherFilterImpl> extends PopupWindow implements BaseRvAdapter.OnItemClickListener<T> {

    private View                       mContentView;
    private RecyclerView               mRecyclerView;
    private TogetherFilterPopAdapter<T> mPopAdapter;
    private OnSelectedItemChangedListener<T> lisn;
    private T mCurrentSelectedItem;

    public UgcTogetherFilterPop(Context context) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_together_filter_pop, null);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mPopAdapter = new TogetherFilterPopAdapter<>();
        mRecyclerView.setAdapter(mPopAdapter);
        mPopAdapter.setOnItemClickListener(this);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable and outside-touchable together let a tap outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_trans30)));
    }

    /**
     * Android 7.0 上把高度设为锚点下方剩余的屏幕高度
     */
    @Override
    public void showAsDropDown(View anchor) {
        setContentView(mContentView);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the screen height minus the anchor's bottom edge on screen, so the
            // popup reaches the bottom of the display. For example, a 1920 px screen with the
            // anchor ending at 600 px gives a 1320 px popup.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener<T> lisn){
        this.lisn = lisn;
    }

    public void setData(List<T> datas) {
        mPopAdapter.setData(datas);
        // The loop has no break, so if several items arrive flagged as selected, the last one
        // becomes the current selection.
        if(CollectionUtil.isNotEmpty(datas)){
            for(T item : datas){
                if(item != null && item.isItemSelected()){
                    mCurrentSelectedItem = item;
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable T item) {
        // A null item, or one already selected, changes nothing and notifies no one; the popup
        // just closes.
        if(item == null || item.isItemSelected()){
            dismiss();
            return ;
        }

        // Only hot topics and date slices switch selection; any other TogetherFilterImpl type
        // falls through to dismiss unchanged. The new item is flagged before the old one is
        // cleared, then the whole list is redrawn so both rows update.
        if(item instanceof TogetherHotTopic){
            ((TogetherHotTopic) item).setItemSelected(true);
            if(mCurrentSelectedItem != null){
                mCurrentSelectedItem.setItemSelected(false);
            }
            mCurrentSelectedItem = item;
            mPopAdapter.notifyDataSetChanged();
            if(lisn != null){
                lisn.onSelectedItemChanged(mCurrentSelectedItem);
            }
        }else if(item instanceof TogetherDateSlice){
            ((TogetherDateSlice) item).setItemSelected(true);
            if(mCurrentSelectedItem != null){
                mCurrentSelectedItem.setItemSelected(false);
            }
            mCurrentSelectedItem = item;
            mPopAdapter.notifyDataSetChanged();
            if(lisn != null){
                lisn.onSelectedItemChanged(mCurrentSelectedItem);
            }
        }
        dismiss();
    }

    public interface OnSelectedItemChangedListener<V extends TogetherFilterImpl>{
        void onSelectedItemChanged(@Nullable V selectedItem);
    }
}
