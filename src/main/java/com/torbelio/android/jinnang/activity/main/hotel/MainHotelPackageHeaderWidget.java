/*
 * Builds the header for the hotel package grid: a horizontal row of tag titles with single
 * selection, plus an empty-list tip. selectedPosition tracks the selected tag. A tap clears the
 * old selection, toggles the tapped tag and then forwards the click to the listener given at
 * construction, which reads the tag's updated flag. invalidate replaces the tags and rebuilds
 * selectedPosition from their flags, and the tip methods show or hide the two tip views.
 */
package com.torbelio.android.jinnang.activity.main.hotel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.bean.post.HotelPackage;

import java.util.List;

public class MainHotelPackageHeaderWidget extends ExLayoutWidget {

    private RvAdapter adapter;

    /**
     * Index into the adapter's data of the selected tag, or -1 when none is selected.
     */
    private int selectedPosition = -1;

    private ImageView mIvTip;
    private TextView mTvTip;

    /**
     * Called after the selection has been updated, so it sees the tag's new is_selected value.
     */
    private BaseRvAdapter.OnItemClickListener<HotelPackage.Tag> itemClickListener;

    public MainHotelPackageHeaderWidget(Activity activity, BaseRvAdapter.OnItemClickListener<HotelPackage.Tag> listener) {
        super(activity);
        this.itemClickListener = listener;
    }

    @Override
    protected View onCreateView(final Activity activity, Object... objects) {
        View view = LayoutInflater.inflate(activity, R.layout.view_main_home_package_header);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // After the base spacing is applied, the top inset of every item is set to 10dp.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DimenCons.DP_10, DimenCons.DP_10, DimenCons.DP_10) {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DimenCons.DP(10);
            }
        });

        adapter = new RvAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelPackage.Tag>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelPackage.Tag item) {
                if (item == null) return;
                // The previous tag is deselected and redrawn first, so at most one title shows as
                // selected.
                if (selectedPosition != -1) {
                    ((HotelPackage.Tag) adapter.getItem(selectedPosition)).set_selected(false);
                    adapter.notifyItemChanged(selectedPosition);
                }
                // Tapping the selected tag clears the selection; tapping another tag selects it.
                // For example, with tag 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
                selectedPosition = (selectedPosition == position) ? -1 : position;
                // On a repeat tap selectedPosition is now -1, so this writes false.
                item.set_selected(selectedPosition == position);
                adapter.notifyItemChanged(position);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter, view, position, item);
                }
            }
        });

        mIvTip = (ImageView) view.findViewById(R.id.ivEmptyTip);
        mTvTip = (TextView) view.findViewById(R.id.tvEmptyTip);

        return view;
    }

    public void invalidate(List<HotelPackage.Tag> data) {
        // New tag data also hides the empty tip. The selection is the tag that the new data marks.
        selectedPosition = -1;
        for (int i = 0; data != null && i < data.size(); i++) {
            // If several tags arrive flagged, the last one wins; null data leaves the value at -1.
            if (data.get(i).is_selected()) {
                selectedPosition = i;
            }
        }
        adapter.setData(data);
        hideEmptyTip();
    }

    public void showEmptyTip() {
        ViewUtil.showView(mIvTip);
        ViewUtil.showView(mTvTip);
    }

    public void hideEmptyTip() {
        ViewUtil.goneView(mIvTip);
        ViewUtil.goneView(mTvTip);
    }

    class RvAdapter extends BaseRvAdapter<HotelPackage.Tag, BaseViewHolder> {

        public RvAdapter() {
            super(R.layout.item_main_hotel_package_header);
        }

        @Override
        protected void convert(BaseViewHolder holder, HotelPackage.Tag item) {
            holder.setText(R.id.tvTitle, item.getName());
            // The title's selected state drives its selected styling, so it has to follow the
            // tag's flag on every rebind.
            holder.getView(R.id.tvTitle).setSelected(item.is_selected());
        }
    }
}
