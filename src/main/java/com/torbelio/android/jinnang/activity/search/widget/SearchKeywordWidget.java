/*
 * Renders one keyword search result, choosing its layout from the result's type string: an image
 * banner for extra_info, a destination card for extra_place, and for place a country or city card
 * that can add a horizontal row of popular sub-destinations. onCreateView must run first, since it
 * finds every view and creates the sub-destination adapter that invaliteData fills. Taps on the
 * banner or card open a page either through the application's URL router or straight into the
 * country, city or POI detail screen. release, called from onDestroy, detaches the sub-destination
 * list on devices below API 24.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.bean.search.SearchKeyDetailInfo;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;
import com.torbelio.android.jinnang.bean.search.SearchKeyWordDest;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * 搜索出的相关关键字信息
 */
public class SearchKeywordWidget extends ExLayoutWidget{

    private String key = "";
    RelativeLayout      flExtra;
    FrescoImageView     fivPhoto;
    TextView            tvTitleKey;
    LinearLayout        llDest;
    RelativeLayout      rlDestination;
    FrescoImageView     fivDesPhoto;
    TextView            tvDesCnName;
    TextView            tvViewNum;
    TextView            tvType;
    TextView            tvDesSub;
    RecyclerView        recyclerView;
    RvDestItemAdpater   destItemAdpater;
    LinearLayout        llContent;
    View                viewSplteDivide;
    LinearLayout        llGoSearch;
    Activity mActivity;
    TextView            tvDesEnName;

    public SearchKeywordWidget(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = ViewUtil.inflateLayout(R.layout.item_search_keyword2, null);
        flExtra = contentView.findViewById(R.id.flExtra);
        fivPhoto = contentView.findViewById(R.id.fiv_photo);
        tvTitleKey = contentView.findViewById(R.id.tv_key_label);
        llDest = contentView.findViewById(R.id.llDest);
        rlDestination = contentView.findViewById(R.id.rlDestination);
        fivDesPhoto = contentView.findViewById(R.id.fiv_des_photo);
        tvDesCnName = contentView.findViewById(R.id.tv_des_cn_name);
        tvDesEnName = contentView.findViewById(R.id.tv_des_en_name);
        tvViewNum = contentView.findViewById(R.id.tv_view_num);
        tvType = contentView.findViewById(R.id.tv_type);
        tvDesSub = contentView.findViewById(R.id.tv_des_sub);
        recyclerView = contentView.findViewById(R.id.rvSubItem);
        llContent = contentView.findViewById(R.id.llContent);
        viewSplteDivide = contentView.findViewById(R.id.viewSplteDivide);

        // The divider starts hidden; setSpliteVisible shows it on demand.
        viewSplteDivide.setVisibility(View.GONE);
        llGoSearch = contentView.findViewById(R.id.llGoSearch);
        llGoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go-search row is not handled here; its clicks are passed on to the widget
                // click listener registered through the base class.
                callbackWidgetViewClickListener(v);
            }
        });
        // Created once per view; each place result reuses it by replacing its data, and the
        // RecyclerView only receives it in invaliteData.
        destItemAdpater = new RvDestItemAdpater();
        return contentView;
    }


    @Override
    public void onDestroy() {
        // Detaches the nested list before the base class's own destroy handling.
        release();
        super.onDestroy();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the two setters below do
     * the same for their views.
     */
    public void setShowSearch(int visibility) {
        llGoSearch.setVisibility(visibility);
    }

    public void setSpliteVisible(int spliteVisible) {
        viewSplteDivide.setVisibility(spliteVisible);
    }

    public void setLlContentVisible(int llContentVisible) {
        llContent.setVisibility(llContentVisible);
    }

    SearchKeyWord keyWord;

    /**
     * Type strings other than the three below change nothing, so the views keep what an earlier
     * call showed. Within a branch, photos are only set when present, which also leaves earlier
     * images in place.
     */
    public void invaliteData(SearchKeyWord data) {
        keyWord = data;
        if (keyWord != null && keyWord.getType().equals("extra_info")) {
            ViewUtil.showView(flExtra);
            ViewUtil.goneView(llDest);
            SearchKeyDetailInfo info = keyWord.getInfo();
            if (info != null) {
                if (info.getPhoto() != null) {
                    fivPhoto.setImageURI(info.getPhoto());
                }
                tvTitleKey.setText(info.getTitle());

                LinearLayout.LayoutParams flExtraLp = (LinearLayout.LayoutParams) flExtra.getLayoutParams();
                // Banner height follows the screen width minus 20dp. Example: a 1080px screen at
                // density 3 gives 1080-60 = 1020px, so big is 1020/1.8 = 566px after truncation
                // and normal is 1020/4 = 255px; any other size keeps the layout's own height.
                int marginPadingWidth = DensityUtil.dip2px(20);
                int fullWidth = DeviceUtil.getScreenWidth(mActivity);
                int contentWidth = fullWidth - marginPadingWidth;
                // 大图展示 与 缺省图展示
                if (info.getSize() != null && info.getSize().equals("big")) {
                    flExtraLp.height = (int) (contentWidth / 1.8);
                    flExtra.setLayoutParams(flExtraLp);
                } else if (info.getSize() != null && info.getSize().equals("normal")) {
                    flExtraLp.height = contentWidth * 1 / 4;
                    flExtra.setLayoutParams(flExtraLp);
                }
            }

            // The listener reads the info captured in this call; with no URL the tap does nothing,
            // otherwise the application's router matches the URL and the result is started as an
            // activity.
            flExtra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null && TextUtil.isNotEmpty(info.getUrl())) {
                        QaApplication.getUrlRouter().doMatch(info.getUrl(), (pool, option, s) -> ActivityUrlUtil2.startActivityByHttpUrl(mActivity, pool, option, s));
                    }
                }
            });
        } else if (keyWord != null && keyWord.getType().equals("extra_place")) {
            // Unlike place, this card never shows the sub-destination row, and the description
            // text fills the visit-count line.
            ViewUtil.goneView(flExtra);
            ViewUtil.goneView(tvDesSub);
            ViewUtil.goneView(recyclerView);
            SearchKeyDetailInfo info = keyWord.getInfo();

            if (info != null) {
                // The card only becomes visible when info exists; otherwise llDest keeps its
                // previous visibility.
                ViewUtil.showView(llDest);
                tvType.setText(info.getTag());
                if (info.getPhoto() != null) {
                    fivDesPhoto.setImageURI(info.getPhoto());
                }
                tvDesCnName.setText(info.getCn_name());
                tvDesEnName.setText(info.getEn_name());
                tvViewNum.setText(info.getDesc());
            }

            rlDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null && TextUtil.isNotEmpty(info.getUrl())) {
                        QaApplication.getUrlRouter().doMatch(info.getUrl(), (pool, option, s) -> ActivityUrlUtil2.startActivityByHttpUrl(mActivity, pool, option, s));
                    }
                }
            });
        } else if (keyWord != null && keyWord.getType().equals("place")) { // 目的地
            ViewUtil.goneView(flExtra);
            ViewUtil.showView(llDest);
            SearchKeyDetailInfo info = keyWord.getInfo();

            // llDest is already shown here, so a missing info returns with whatever texts an
            // earlier call put on the card.
            if (info == null) return;
            // 国家 or 城市
            if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("country")) {
                tvType.setText("国家");
            } else if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("city")) {
                tvType.setText("城市");
            }

            if (info.getPhoto() != null) {
                fivDesPhoto.setImageURI(info.getPhoto());
            }
            tvDesCnName.setText(info.getCn_name());
            tvDesEnName.setText(info.getEn_name());
            // Parent name, a space, the visitor count and a fixed suffix; e.g. parent France and
            // 120 give "France 120" followed by the suffix.
            tvViewNum.setText(info.getParent_name() + " " + info.getBeento() + "人去过");

            // 热门item
            if (!CollectionUtil.isNotEmpty(info.getHot_children()) || !(info.getHot_children().size() > 0)) {
                ViewUtil.goneView(tvDesSub);
                ViewUtil.goneView(recyclerView);
            } else {
                ViewUtil.showView(tvDesSub);
                ViewUtil.showView(recyclerView);
                tvDesSub.setText(info.getCn_name() + "热门目的地");
                // A new horizontal layout manager is set on every call, and the adapter is
                // reattached after its data is swapped.
                LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                destItemAdpater.setData(info.getHot_children());
                destItemAdpater.notifyDataSetChanged();
                recyclerView.setAdapter(destItemAdpater);
            }
            // Opens the detail screen matching the place type by id; other types ignore the tap.
            rlDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("country")) {
                        CountryDetailActivity.startActivity(mActivity, info.getId());
                    } else if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("city")) {
                        CityDetailActivity.startActivity(mActivity, info.getId());
                    }
                }
            });
        }
    }

    /**
     * Only acts below API 24 (Android N); on newer devices the list stays attached. It removes the
     * list from its parent, clears its adapter and nulls the adapter field, which stays null until
     * onCreateView runs again.
     */
    public void release() {
        // API 24 以下：从父容器中移出 RecyclerView 并释放适配器
        if (recyclerView!=null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            ViewParent parent = recyclerView.getParent();
            if (parent != null && parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(recyclerView);
            }
            recyclerView.setAdapter(null);
            destItemAdpater = null;
        }
    }

    /**
     * Inner, non-static class, so its holders can start activities with the widget's mActivity.
     */
    class RvDestItemAdpater extends ExRvAdapter<RvDestItemAdpater.ViewHolder, SearchKeyWordDest> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateLayout(parent, R.layout.item_search_keyword_dest_subitem));
        }

        class ViewHolder extends ExRvViewHolder<SearchKeyWordDest> {
            @BindView(R.id.rlChildDestination)
            RelativeLayout rlItem;
            @BindView(R.id.fivPic)
            FrescoImageView  fivPic;
            @BindView(R.id.tvSubDestName)
            QaTextView       tvName;
            @BindView(R.id.tvSubBeenTO)
            QaTextView       tvBeenTo;

            public ViewHolder(View itemView) {
                super(itemView);
                // The fields are filled by the generated ViewHolder_ViewBinding class.
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void invalidateItemView(int position, SearchKeyWordDest data) {
                // Margins are reset on every bind because holders are recycled across positions.
                // First item: 15dp left, 0 right; middle items: 0 and 0; last item: 0 left, 6dp
                // right. A one-item list only takes the first-item branch, so it gets 15dp left
                // and no right margin.
                if (position > 0){
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rlItem.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    if (position == RvDestItemAdpater.this.getData().size()-1){
                        // The fully qualified name avoids a clash with the imported
                        // com.ixletro.utils.DensityUtil.
                        params.rightMargin = com.rentalor.util.DensityUtil.dip2px(6);
                    }
                    rlItem.setLayoutParams(params);
                }else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rlItem.getLayoutParams();
                    params.leftMargin = com.rentalor.util.DensityUtil.dip2px(15);
                    params.rightMargin = 0;
                    rlItem.setLayoutParams(params);
                }
                fivPic.setImageURI(data.getPhoto());
                tvName.setText(data.getCn_name());
                tvBeenTo.setText(data.getBeento()+"人去过");
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // poi rows open the POI detail screen and city rows the city detail
                        // screen, both by id; other types ignore the tap.
                        if (TextUtil.isNotEmpty(data.getType()) && data.getType().equals("poi")) {//poi
                            PoiDetailActivity.startActivity(mActivity, data.getId());
                        } else if (TextUtil.isNotEmpty(data.getType()) && data.getType().equals("city")) {
                            CityDetailActivity.startActivity(mActivity,data.getId());
                        }
                    }
                });
            }
        }
    }

}
