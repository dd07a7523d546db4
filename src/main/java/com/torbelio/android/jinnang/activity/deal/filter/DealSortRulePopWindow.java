/*
 * Bottom-gravity popup that lists sort options in a RecyclerView and highlights one as selected.
 * setData loads a SubTypeData's list and moves the highlight back to the first row. A click on a
 * different row moves the highlight and reports the new bean, together with windowPosition, to
 * OnSelectedItemChangedListener. setSelected restores a highlight from a bean.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;

import razerdp.basepopup.BasePopupWindow;

/**
 * @ 描述   排序规则选择弹窗
 */

public class DealSortRulePopWindow extends BasePopupWindow implements BaseRvAdapter.OnItemClickListener<ProductList.FiltersBean.SubFilterBean> {
    private Context mContext;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SortAdapter adapter;

    private ProductList.FiltersBean.SubTypeData data;

    private OnSelectedItemChangedListener mLisn;

    /**
     * Supplied by setData and passed back in every change callback, so one listener can tell which
     * popup fired.
     */
    public int windowPosition;//popwindow对应的位置

    public DealSortRulePopWindow(Context context) {
        super(context);
        mContext = context;
        // Binding has to come before initView, because initView uses recyclerView.
        ButterKnife.bind(this,getContentView());
        setPopupGravity(Gravity.BOTTOM);
        initView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qy_view_deal_sort_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides vertically from -1.0 to 0 over 200 ms; dismiss plays the reverse.
        return getTranslateVerticalAnimation(-1.0f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, -1.0f, 200);
    }

    public void setData(ProductList.FiltersBean.SubTypeData data, int windowPosition){
        this.data = data;
        this.windowPosition = windowPosition;
        adapter.setData(data.getList());
        // Each new list starts with its first row selected.
        adapter.mCurrentSelectedPosition = 0;
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener lisn){
        mLisn = lisn;
    }

    private void initView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SortAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        update();
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ProductList.FiltersBean.SubFilterBean bean) {
        // A click on the row that is already selected does nothing, and the listener is not
        // called.
        if(position != this.adapter.mCurrentSelectedPosition){
            int mRecentSelectedPosition = this.adapter.mCurrentSelectedPosition;
            this.adapter.mCurrentSelectedPosition = position;
            // Only the new and the old row are rebound, which is enough to swap the two text
            // colors.
            this.adapter.notifyItemChanged(position);
            this.adapter.notifyItemChanged(mRecentSelectedPosition);
            if(null!= mLisn){
                mLisn.onSelectedItemChanged(bean,windowPosition);
            }
        }

    }

    public void setSelected(ProductList.FiltersBean.SubFilterBean sub) {
        // indexOf depends on SubFilterBean equality; a bean not in the list gives -1, which
        // matches no adapter position, so no row is highlighted.
        this.adapter.mCurrentSelectedPosition = this.adapter.getData().indexOf(sub);
        this.adapter.notifyDataSetChanged();
    }

    class SortAdapter extends BaseRvAdapter<ProductList.FiltersBean.SubFilterBean,BaseViewHolder>{

        /**
         * Public so the window can move it directly; convert compares it with each holder's
         * adapter position.
         */
        public int mCurrentSelectedPosition = 0;

        private  int selectedColor = Color.parseColor("#00CAAB");

        private int unSelectedColor = Color.BLACK;

        public SortAdapter(){
            super(R.layout.qy_view_item_deal_sort_pop);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductList.FiltersBean.SubFilterBean item) {
            helper.setText(R.id.sortTv,item.getName());
            if(helper.getAdapterPosition() == mCurrentSelectedPosition){
                helper.setTextColor(R.id.sortTv,selectedColor);
            }else{
                helper.setTextColor(R.id.sortTv,unSelectedColor);
            }
        }
    }

    public interface OnSelectedItemChangedListener{
        void onSelectedItemChanged(@Nullable ProductList.FiltersBean.SubFilterBean bean,int windowPostion);
    }
}
