/*
 * Shows share targets as a horizontal row inside a bottom sheet, with item spacing taken from a
 * styled attribute. The adapter is created in the constructor, so data can be set before the sheet
 * is shown, while the RecyclerView is attached in onCreate. Each mutation method changes the
 * adapter and then sends the RecyclerView notification that matches that change, so rows animate
 * instead of fully reloading. setLabel reveals an optional label above the list.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.window.dialog.adapter.HorizontalShareAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalShareDialog extends JBottomSheetDialog {

    private RecyclerView                          mRv;
    private       Activity                        mActivity;
    private final HorizontalShareAdapter mShareAdapter;

    public HorizontalShareDialog(@NonNull Activity context, int type, boolean hasTransparent) {
        super(context);
        mActivity = context;
        // hasTransparent true sets the dim to 0, so the screen behind is not darkened. false sets
        // it to 1, fully dimming it.
        getWindow().setDimAmount(hasTransparent ? 0f : 1f);
        mShareAdapter = new HorizontalShareAdapter(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = inflateLayout(R.layout.view_share_dialog);
        mRv = (RecyclerView) contentView.findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRv.addItemDecoration(buildItemDecoration());
        mRv.setAdapter(mShareAdapter);

        setContentView(contentView);
        // make the bottom sheet container transparent
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        super.onCreate(savedInstanceState);
    }

    private SpaceItemDecoration buildItemDecoration() {
        // Reads the spacing from the activity's theme, defaulting to 0 when unset. The same pixel
        // value is used for all three decoration gaps, and the TypedArray is recycled as the
        // platform requires.
        TypedArray array = mActivity.obtainStyledAttributes(com.ixletro.R.styleable.JBottomSheetRvDialog);
        int space = array.getDimensionPixelSize(com.ixletro.R.styleable.JBottomSheetRvDialog_jbsrd_space, 0);
        array.recycle();
        return new SpaceItemDecoration(space, space, space);
    }

    /**
     * Builds a new list with one ShareItem per DEFAULT constant, in declaration order. The list is
     * returned to the caller, not installed in the adapter.
     */
    public final List<ShareItem> getDefaultItems() {
        ShareItem.DEFAULT[] values = ShareItem.DEFAULT.values();
        List<ShareItem> data = new ArrayList<ShareItem>();
        for (ShareItem.DEFAULT share : values) {
            data.add(new ShareItem(share));
        }
        return data;
    }

    public final HorizontalShareAdapter getAdapter() {
        return mShareAdapter;
    }

    public final List<ShareItem> getData() {
        return mShareAdapter.getData();
    }

    /**
     * Notifies changed rows for the overlap and then inserts or removes the difference. For
     * example, 5 rows replaced by 3 gives change 0..2 and remove 2 at index 3. 2 rows replaced by
     * 6 gives change 0..1 and insert 4 at index 2.
     */
    public final void setData(List<ShareItem> data) {
        int count = mShareAdapter.getItemCount();
        mShareAdapter.setData(data);
        int newCount = mShareAdapter.getItemCount();
        mShareAdapter.notifyItemRangeChanged(0, Math.min(count, newCount));
        if (newCount > count) {
            mShareAdapter.notifyItemRangeInserted(count, newCount - count);
        } else if (newCount < count) {
            mShareAdapter.notifyItemRangeRemoved(newCount, count - newCount);
        }
    }

    public final void add(ShareItem item) {
        // The count is read before adding, so it equals the position of the appended item.
        int count = mShareAdapter.getItemCount();
        mShareAdapter.add(item);
        mShareAdapter.notifyItemInserted(count);
    }

    public final void add(int location, ShareItem item) {
        mShareAdapter.add(location, item);
        mShareAdapter.notifyItemInserted(location);
    }

    public final void addAll(List<ShareItem> items) {
        int count = mShareAdapter.getItemCount();
        mShareAdapter.addAll(items);
        // The list must be non-null. Its size is the number of inserted rows starting at the old
        // count.
        mShareAdapter.notifyItemRangeInserted(count, items.size());
    }

    public final void addAll(int location, List<ShareItem> items) {
        mShareAdapter.addAll(location, items);
        mShareAdapter.notifyItemRangeInserted(location, items.size());
    }

    public final void remove(int index) {
        mShareAdapter.remove(index);
        mShareAdapter.notifyItemRemoved(index);
    }

    public final void remove(ShareItem item) {
        // The index must be taken before removal, since the item is no longer in the adapter
        // afterwards.
        int index = mShareAdapter.indexOf(item);
        mShareAdapter.remove(item);
        mShareAdapter.notifyItemRemoved(index);
    }

    public final void clear() {
        // The old count is captured first, because after clear() the adapter reports zero.
        int count = mShareAdapter.getItemCount();
        mShareAdapter.clear();
        mShareAdapter.notifyItemRangeRemoved(0, count);
    }

    public final void setOnItemClickListener(OnItemClickListener<ShareItem> listener) {
        mShareAdapter.setOnItemClickListener(listener);
    }

    public final void setLabel(@StringRes int resId) {
        // Call this after the dialog has been created, since the label is looked up in the
        // inflated content.
        TextView label = (TextView) findViewById(R.id.tvLabel);
        label.setText(resId);
        label.setVisibility(View.VISIBLE);
    }
}
