package com.ixletro.share;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a sheet with a grid of share entries (the built-in ones unless other data is set); a tap goes to
 * the item click listener.
 */
public class JoyShare extends JBottomSheetDialog {

    private final ShareAdapter mAdapter = new ShareAdapter();
    private final RecyclerView mGrid;

    public JoyShare(Activity activity) {
        super(activity);
        RecyclerView grid = mGrid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(mAdapter);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        grid.setPadding(0, padding, 0, padding);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(grid);
        mAdapter.setData(getDefaultItems());
    }

    /** One entry for each built-in share, in their order. */
    public static List<ShareItem> getDefaultItems() {
        List<ShareItem> items = new ArrayList<>();
        for (ShareItem.DEFAULT share : ShareItem.DEFAULT.values()) {
            items.add(new ShareItem(share));
        }
        return items;
    }

    public void setData(List<ShareItem> items) {
        mAdapter.setData(items);
    }

    public void clear() {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    public void addAll(List<ShareItem> items) {
        mAdapter.getData().addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    public ShareAdapter getAdapter() {
        return mAdapter;
    }

    /** A picture behind the panel, as wide as the screen and ratio times wider than high. */
    public void setBackgroundResource(int resId, float ratio) {
        mGrid.setBackgroundResource(resId);
        mGrid.setMinimumHeight((int) (mGrid.getResources().getDisplayMetrics().widthPixels / ratio));
    }

    public void setOnItemClickListener(OnItemClickListener<ShareItem> listener) {
        mAdapter.setOnItemClickListener(listener);
    }
}
