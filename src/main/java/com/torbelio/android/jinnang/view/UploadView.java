/*
 * Shows a list of photo URI strings in a RecyclerView, laid out as a horizontal row or a grid
 * according to XML attributes, with an optional trailing add tile marked by a sentinel string.
 * Attributes are read in the constructor, but the RecyclerView, layout manager, spacing decoration
 * and adapter are only created in onFinishInflate, so initOriginalPhoto and invalidate must not be
 * called before inflation finishes. Callers pass in the result of picking photos, which is
 * appended, or of viewing photos, which replaces the list. mPhotoUris and mCount track the photos,
 * while the adapter keeps its own copy plus the sentinel. Taps on photos or on the add tile are
 * forwarded to OnItemClickListener.
 */
package com.torbelio.android.jinnang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;

public class UploadView extends LinearLayout implements QaDimenConstant {

    /**
     * Request codes that decide how incoming lists are handled: 101 appends newly selected photos,
     * and 102 replaces the list with the one returned after viewing.
     */
    public static final int CODE_REQUEST_SELECT_PHOTO = 101;
    public static final int CODE_REQUEST_SHOW_PHOTO = 102;

    /**
     * 最多图片数量
     */
    private static final int MAX_COUNT = 9;

    private static final int DEFAULT_SPAN_COUNT = 4;
    /**
     * A layout_manager value of 0 gives a horizontal row and 1 gives a grid; any other value
     * leaves mLayoutManager null.
     */
    private static final int DEFAULT_LAYOUTMANAGER_VALUE = 0;
    /**
     * Any adapter entry equal to this string is drawn as the add tile rather than as a photo.
     */
    private static final String ADDFLAG = "13";

    private ArrayList<String> mPhotoUris;
    /**
     * Photo count reported by getPhotoCount; selection adds to it, and the replacing paths reset
     * it to the new list's size.
     */
    private int mCount;
    /**
     * Only decides whether the adapter starts with an add tile; after that, setDatas follows its
     * needAdd argument.
     */
    private boolean mIsShowAdd;

    private int mLayoutManagerValue;
    private int spanCount;
    /**
     * Gap in pixels; it is 5 px when the space_Value attribute is absent.
     */
    private float spaceDimension;
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerView mRecyclerView;
    private UploadPhotoViewAdapter mAdapter;

    /**
     * Item size in pixels; while either value is 0, photo items keep the size from their layout.
     */
    private int mItemWidth;
    private int mItemHeight;

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Reads the UploadTaskView attributes; the TypedArray must be recycled once every value has
     * been read.
     */
    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable
                .UploadTaskView);
        mLayoutManagerValue = array.getInt(R.styleable.UploadTaskView_layout_manager, DEFAULT_LAYOUTMANAGER_VALUE);
        spanCount = array.getInt(R.styleable.UploadTaskView_spanCount, DEFAULT_SPAN_COUNT);
        spaceDimension = array.getDimension(R.styleable.UploadTaskView_space_Value, 5.0F);
        mItemWidth = (int) array.getDimension(R.styleable
                .UploadTaskView_item_width, 0);
        mItemHeight = (int) array.getDimension(R.styleable
                .UploadTaskView_item_height, 0);
        mIsShowAdd = array.getBoolean(R.styleable.UploadTaskView_can_add, false);
        array.recycle();
    }

    private void initView() {
        mPhotoUris = new ArrayList<>();

        mRecyclerView = new RecyclerView(getContext());
        // The RecyclerView is appended after any children inflated from XML.
        addView(mRecyclerView);
        mAdapter = new UploadPhotoViewAdapter();
        switch (mLayoutManagerValue) {
            case 0:
                mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
                        false);
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                               @NonNull RecyclerView parent, @NonNull
                                                       RecyclerView.State state) {
                        // Every item, including the last one, gets spaceDimension of space on its
                        // right.
                        outRect.right = (int) spaceDimension;
                    }
                });
                break;
            case 1:
                mLayoutManager = new GridLayoutManager(getContext(), spanCount);
                // Each item in a row gives up itemSpace pixels, so all columns keep equal widths.
                // For example, with 8 px and 4 spans this is 8*3/4 = 6.
                final int itemSpace = (int) (spaceDimension * (spanCount - 1) / spanCount);
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView
                            parent, @NonNull RecyclerView.State state) {
                        // The column is position % spanCount, which assumes each item takes one
                        // span. With 8 px and 4 spans, left is 0, 2, 4, 6 and right is 6, 4, 2, 0,
                        // so every gap is 8 px and the outer edges are 0.
                        outRect.left = (int) (parent.getChildLayoutPosition(view) % spanCount * (spaceDimension - itemSpace));
                        outRect.right = itemSpace - outRect.left;
                        // Adds spaceDimension of space below each row.
                        outRect.bottom = (int) spaceDimension;
                    }
                });

                break;
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    public int getPhotoCount() {
        return mCount;
    }


    public boolean hasPhoto() {
        return getPhotoCount() > 0;
    }

    /**
     * 获取可选择数量
     */
    public int getExtraCount() {
        // Counts remaining slots up to MAX_COUNT; for example, 3 photos leave 6.
        return MAX_COUNT - getPhotoCount();
    }

    public ArrayList<String> getPhotoUris() {
        // Returns the list itself, so changes the caller makes to it change this view's state.
        return mPhotoUris;
    }

    /**
     * For 101, a non-empty list is appended and mCount grows by its size. For 102, the call does
     * nothing when the incoming list already holds every current URI; this includes the case where
     * the view is empty. Otherwise the list is replaced. Any other code appends the list without
     * changing mCount.
     */
    public void initOriginalPhoto(int requestCode, ArrayList<String> datas, boolean needLoadMore) {
        if (datas == null) return;
        if (requestCode == CODE_REQUEST_SELECT_PHOTO) {
            if (datas.isEmpty()) return;
            mCount += datas.size();
        } else if (requestCode == CODE_REQUEST_SHOW_PHOTO) {
            if (datas.containsAll(mPhotoUris)) return;
            mCount = datas.size();
            mPhotoUris.clear();
        }
        mPhotoUris.addAll(datas);
        mAdapter.setDatas(mPhotoUris, needLoadMore);
        // Scrolls to the last adapter item, which is the add tile when one is shown.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the photos and sets item sizes in pixels. The call is skipped when datas is empty
     * or null, or when the current list already contains every incoming URI, even if the current
     * list holds extra ones.
     */
    public void initOriginalPhoto(ArrayList<String> datas, int widthPixel, int heightPixel, boolean needLoadMore) {
        if (CollectionUtil.isEmpty(datas)) return;
        if (CollectionUtil.isNotEmpty(mPhotoUris) && mPhotoUris.containsAll(datas)) return;
        mItemWidth = widthPixel;
        mItemHeight = heightPixel;
        mCount = datas.size();
        mPhotoUris.clear();
        mPhotoUris.addAll(datas);
        mAdapter.setDatas(mPhotoUris, needLoadMore);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * For 101, this works like initOriginalPhoto, except that it notifies the adapter before
     * scrolling. For 102, the photos are replaced. Other codes are ignored.
     */
    public void invalidate(int requestCode, ArrayList<String> photoUris, ArrayList<String> thumbPhotoUris,
                           boolean needLoadMore) {
        if (photoUris == null) return;
        switch (requestCode) {
            case CODE_REQUEST_SELECT_PHOTO:
                if (!photoUris.isEmpty()) {
                    mCount += photoUris.size();
                    mPhotoUris.addAll(photoUris);
                    mAdapter.setDatas(mPhotoUris, needLoadMore);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
                break;
            case CODE_REQUEST_SHOW_PHOTO:
                // Order is not compared: with [a, b] shown, passing [b, a] changes nothing, while
                // passing [a] fails the size check and replaces the list.
                if (photoUris.containsAll(mPhotoUris) && CollectionUtil.size(photoUris) == CollectionUtil.size(mPhotoUris))
                    return;
                mCount = photoUris.size();
                mAdapter.setDatas(photoUris, needLoadMore) ;
                // From here on, mPhotoUris is the caller's list object itself, while the adapter
                // keeps its own copy.
                mPhotoUris = photoUris;
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /** Shows the given photos, each item sized in pixels, with no add tile. */
    public void invalidate(ArrayList<String> photoUris, int widthPixel, int heightPixel) {
        initOriginalPhoto(photoUris, widthPixel, heightPixel, false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * onPhotoClick receives the current photo list and the tapped adapter position. onAddClick
     * fires when the add tile is tapped.
     */
    public interface OnItemClickListener {

        void onPhotoClick(ArrayList<String> photoList, int selectIndex);

        void onAddClick();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Adapter positions index straight into datas. Because the sentinel is only ever placed last,
     * the position of a photo matches its index in mPhotoUris.
     */
    class UploadPhotoViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ITEM_TYPE_ADD = 1;
        private static final int ITEM_TYPE_PHOTO = 2;

        private ArrayList<String> datas = new ArrayList<>();

        public UploadPhotoViewAdapter() {
            // Until setDatas runs, only the add tile is listed, when can_add allows one.
            if (mIsShowAdd) {
                datas.add(ADDFLAG);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType returns only the two types handled below, so holder is always set.
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            switch (viewType) {
                case ITEM_TYPE_ADD:
                    holder = new AddPhotoViewHolder(inflater.inflate(R.layout.view_add_photo_item, parent, false));
                    break;
                case ITEM_TYPE_PHOTO:
                    holder = new UPloadPhotoViewHolder(inflater.inflate(R.layout.view_upload_photo_item, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int
                position) {
            switch (holder.getItemViewType()) {
                case ITEM_TYPE_ADD:
                    AddPhotoViewHolder addPhotoViewHolder = (AddPhotoViewHolder) holder;
                    // The listener is set again on each bind, because holders are recycled across
                    // positions.
                    addPhotoViewHolder.addPhotoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onAddClick();
                            }
                        }
                    });
                    break;
                case ITEM_TYPE_PHOTO:
                    UPloadPhotoViewHolder uPloadPhotoViewHolder = (UPloadPhotoViewHolder) holder;
                    uPloadPhotoViewHolder.frescoImageView.setImageURI(datas.get(position));
                    if (mItemWidth != 0 && mItemHeight != 0) {
                        uPloadPhotoViewHolder.setImageWidthAndHeight(mItemWidth, mItemHeight);
                    }
                    uPloadPhotoViewHolder.frescoImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                int lastIndex = datas.lastIndexOf(ADDFLAG);
                                // The position is captured when the item is bound and is passed as
                                // the index into mPhotoUris.
                                mOnItemClickListener.onPhotoClick(mPhotoUris, position);
                            }
                        }
                    });
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (ADDFLAG.equals(datas.get(position)))
                return ITEM_TYPE_ADD;
            else
                return ITEM_TYPE_PHOTO;
        }

        /**
         * Copies the list and appends the add tile only when needAdd is set and there are fewer
         * than MAX_COUNT photos. For example, 8 photos give 9 items with a tile, while 9 photos
         * give 9 items and no tile.
         */
        public void setDatas(ArrayList<String> datas, boolean needAdd) {
            this.datas.clear();
            this.datas.addAll(datas);
            if (needAdd && datas.size() < MAX_COUNT) {
                this.datas.add(ADDFLAG);
            }
        }

        class AddPhotoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.add_photo_item)
            ImageView addPhotoItem;

            public AddPhotoViewHolder(View itemView) {
                super(itemView);
                // Fills addPhotoItem through the matching ViewBinding class.
                ButterKnife.bind(this, itemView);
            }
        }

        class UPloadPhotoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.fresco_image_view)
            FrescoImageView frescoImageView;

            public UPloadPhotoViewHolder(View itemView) {
                super(itemView);
                // Fills frescoImageView through the matching ViewBinding class.
                ButterKnife.bind(this, itemView);
            }

            /**
             * Overwrites the image view's own layout size in pixels; setLayoutParams is what makes
             * the new size take effect.
             */
            public void setImageWidthAndHeight(int width, int height) {
                ViewGroup.LayoutParams layoutParams = frescoImageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                frescoImageView.setLayoutParams(layoutParams);
            }
        }
    }
}
