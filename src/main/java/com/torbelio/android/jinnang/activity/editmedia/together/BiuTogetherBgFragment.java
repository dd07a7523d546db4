/*
 * Bottom-sheet dialog that shows a five-column grid of background choices taken from the
 * activity-scoped BiuTogetherViewModel, with a random tile in front of them. setupDialog inflates
 * the content, removes the dim and the sheet background, then builds the grid. initData reads the
 * bg list and the current selectedBg to decide which tile starts highlighted. A click travels from
 * the adapter to the StickerListener, whose default scrolls to the tile and writes the chosen bg
 * into selectedBg.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixletro.utils.CollectionUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.view.photoselect.GridSpacingItemDecoration;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

public class BiuTogetherBgFragment extends BottomSheetDialogFragment {
    public static final String TAG = "BiuTogetherBgFragment";
    private RecyclerView rvBgList;
    private BottomSheetBehavior behavior;
    /**
     * The default listener reads biuTogetherViewModel, which initData assigns; clicks only come
     * from the adapter created there, so the field is set by the time a click arrives.
     */
    private StickerListener mStickerListener = new StickerListener() {
        @Override
        public void onStickerClick(int pos, BiuTogetherConfig.Bg stricker) {
            rvBgList.smoothScrollToPosition(pos);
            biuTogetherViewModel.selectedBg.setValue(stricker);
        }
    };
    private BiuTogetherViewModel biuTogetherViewModel;

    /**
     * Replacing the listener drops the default scroll and selectedBg update; with null,
     * normalSelect still moves the highlight but reports nothing.
     */
    public void setStickerListener(StickerListener listener) {
        mStickerListener = listener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The content view must be set first, because initRecyclerView looks up rvBgList inside
        // it.
        View contentView = initDialog(dialog);

        initRecyclerView(contentView);
    }

    @NonNull
    private View initDialog(Dialog dialog) {
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_biu_together_bg, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);


        // A dimAmount of 0 leaves the screen behind the sheet undimmed, and the full-screen flag
        // hides the status bar while the dialog is shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The content view's parent comes from the dialog; painting it transparent lets only the
        // inflated layout's own background show.
        View parent = (View) contentView.getParent();

        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        return contentView;
    }

    private void initRecyclerView(View contentView) {
        rvBgList = contentView.findViewById(R.id.rvBgList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvBgList.setLayoutManager(gridLayoutManager);

        // 设置item间隙
        int spacing = ScreenUtils.dip2px(getContext(), 14);
        // The span count passed here must match the 5 columns of the layout manager.
        rvBgList.addItemDecoration(new GridSpacingItemDecoration(5, spacing, true));

        initData();
    }

    private void initData() {
        biuTogetherViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class);


        List<BiuTogetherConfig.Bg> bgList = biuTogetherViewModel.bgList.getValue();
        // Id of the bg already held in selectedBg, or null when nothing has been chosen.
        String checkTag = null;
        if (biuTogetherViewModel.selectedBg.getValue() != null) {
            checkTag = biuTogetherViewModel.selectedBg.getValue().getId();
        }
        // Index into bgList; it stays 0 when there is no selection, no match or an empty list, so
        // the first bg is highlighted by default.
        int selectedPostion = 0;
        if (CollectionUtil.isNotEmpty(bgList)) {
            for (int i = 0; i < bgList.size(); i++) {
                if (checkTag != null && checkTag.equals(bgList.get(i).getId()) ) {
                    selectedPostion = i;
                    break;
                }
            }
        }

        BiuTogetherBgAdapter biuTogetherBgAdapter = new BiuTogetherBgAdapter(selectedPostion, bgList, biuTogetherViewModel);
        rvBgList.setAdapter(biuTogetherBgAdapter);
        // The random tile shifts every bg down one row, so bg index i sits at row i+1; for
        // example, index 2 scrolls to row 3.
        rvBgList.smoothScrollToPosition(selectedPostion + 1);

    }


    /**
     * Row 0 is the random tile and row n shows bgList[n-1]. As an inner class it can reach the
     * fragment's mStickerListener from normalSelect.
     */
    public class BiuTogetherBgAdapter extends RecyclerView.Adapter<BiuTogetherBgAdapter.ViewHolder> {
        List<BiuTogetherConfig.Bg> bgList;
        BiuTogetherViewModel biuTogetherViewModel;

        public BiuTogetherBgAdapter(int selectedPostion, List<BiuTogetherConfig.Bg> bgList, BiuTogetherViewModel biuTogetherViewModel) {
            // 0 is random, so need (selectedPostion +1 )
            this.selectedPostion = selectedPostion + 1;
            this.bgList = bgList;
            this.biuTogetherViewModel = biuTogetherViewModel;
        }

        /**
         * Holds the highlighted adapter row. This initializer runs before the constructor body,
         * which then overwrites the value.
         */
        private int selectedPostion = 1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_biu_together_bg, viewGroup, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Row 0 never loads a bg thumb and never shows the selection mark.
            if (position == 0) {
                holder.bgImageView.setImageURI(R.drawable.ic_biu_together_random);
                holder.selectedImageView.setVisibility(View.GONE);
            } else {
                // position - 1 skips the random row to index into bgList.
                holder.bgImageView.setImageURI(bgList.get(position - 1).getThumb());

                holder.selectedImageView.setVisibility(position == selectedPostion ? View.VISIBLE : View.GONE);

            }


            // Clicks are ignored while bgList is empty, so the random tile does nothing when there
            // is no bg to pick.
            holder.bgImageView.setOnClickListener(v -> {
                if (CollectionUtil.isEmpty(bgList)) {
                    return;
                }

                if (position == 0) {  // random
                    randomSelect();
                } else {
                    normalSelect(position);
                }
            });
        }


        private void normalSelect(int position) {
            // Both rows are notified before selectedPostion changes, and their rebind happens
            // afterwards, so the old row hides its mark and the new one shows it. Clicking the row
            // that is already highlighted skips the redraw but still reports to the listener.
            if (position != selectedPostion) {
                notifyItemChanged(position);
                notifyItemChanged(selectedPostion);
                selectedPostion = position;
            }

            if (mStickerListener != null) {
                // position - 1 turns the row back into a bgList index.
                mStickerListener.onStickerClick(position, bgList.get(position - 1));
            }
        }

        private void randomSelect() {
            // The returned value is used as a bgList index and shifted to its row; for example, 4
            // selects row 5.
            int randomPostion = biuTogetherViewModel.initRandomData();

            normalSelect(randomPostion + 1);
        }

        @Override
        public int getItemCount() {
            // One extra row for the random tile; an empty list shows only that tile.
            return bgList.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            FrescoImageView bgImageView;
            FrescoImageView selectedImageView;

            ViewHolder(View view) {
                super(view);
                bgImageView = view.findViewById(R.id.bgImageView);
                selectedImageView = view.findViewById(R.id.selectedImageView);
            }
        }
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * pos is the adapter row, including the random-tile offset; stricker is the chosen bg.
     */
    public interface StickerListener {
        void onStickerClick(int pos, BiuTogetherConfig.Bg stricker);
    }
}
