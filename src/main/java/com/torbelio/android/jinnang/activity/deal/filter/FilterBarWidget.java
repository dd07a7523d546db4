/*
 * Builds a filter bar for a deal list with four tabs (category, destination, more options and
 * sort) and a horizontal strip of outside filter tags. Each tab opens its own drop-down popup
 * under the bar. onCreateView inflates the layout, sizes the popups and wires each tab's click,
 * dismiss and item listeners. A pick updates the tab's label or colour, logs a Umeng event, then
 * goes to a listener the host sets. setFilterData pushes server filter data into every popup and
 * the tag strip, and configViewStatus keeps only one tab highlighted. The host can also reset,
 * preselect or programmatically click tabs.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lastminute.activity.des.OnFiltersClickListener;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.ExtraEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.ExtraEntity.ListEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.OrderEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.PoiEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.SuperPoi;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.TypeEntity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.TypeEntity.TypesEntity;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.adapter.deal.filter.FilterOutAdapter;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.window.pop.DealCategoryTypeListPopWindow;
import com.torbelio.android.jinnang.window.pop.DealDestinationPopWindow;
import com.torbelio.android.jinnang.window.pop.DealDestinationPopWindow.OnDataAttachListener;
import com.torbelio.android.jinnang.window.pop.DealMoreOptionsPopWindow;
import com.torbelio.android.jinnang.window.pop.DealSequencePopWindow;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.order.utils.SoftInputHandler;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds one popup per tab, created once in initView and reused for the widget's life. Each is
 * shown with showAsDropDown under mRlFilterBar, so all four open from the same anchor.
 */
public class FilterBarWidget extends ExLayoutWidget {

    private DealCategoryTypeListPopWindow           mCategoryPop;
    private DealDestinationPopWindow                mDestPop;
    private DealMoreOptionsPopWindow                mFilterPop;
    private DealSequencePopWindow                   mSequencePop;
    private SoftInputHandler                        mSoftInputHandler;

    private RecyclerView                            mRvFilterOut;
    private FilterOutAdapter                        mFilterOutAdapter;
    /** true:展示"筛选标签"列表,false:不显示 */
    private boolean                                 showFilterOut         = true;

    private OnFiltersClickListener                  mFliterClickListener;
    private RelativeLayout                          mRlFilterBar;
    private RelativeLayout                          mRlCategory;
    private RelativeLayout                          mRlDestination;
    private RelativeLayout                          mRlFilter;
    private RelativeLayout                          mRlSort;

    private QaTextView                              mTvCategory;
    private QaTextView                              mTvDestination;
    private QaTextView                              mTvFilter;
    private QaTextView                              mTvSort;

    private ImageView                               mIvCategoryArrow;
    private ImageView                               mIvDestinationArrow;
    private ImageView                               mIvFilterArrow;
    private ImageView                               mIvSort;

    private DealFilterList.FilterEntity             mFilterEntityData;
    private DealCategoryTypeListPopWindow.OnCateTypeItemClick mOnCateTypeItemClickListener;

    // 所选择的目的地,各取自(1):deal列表接口(2):目的地选择popWindow(3):poi筛选
    private String                                  mDestName;
    private DealFilterList.FilterEntity.SuperPoi    mDestPoi;

    /**
     * Shared height for all four popups; initView computes it before any popup is created, and
     * setPopHeight can replace it later.
     */
    private int                                     mPopHight;
    /**
     * Id of the chosen category; empty means no category is chosen, which is what
     * clearAllSelections restores alongside the "全部商品" label.
     */
    private String                                  mCategoryId           = "";

    private DealDestinationPopWindow.OnDataAttachListener mDestPopDataAttachListner;
    private OnItemViewClickListener                 mFilterOutItemClickListner;

    private DealMoreOptionsPopWindow.OnCateTypeItemClick mOnMorePwItemClickListner;
    private DealSequencePopWindow.OnCateTypeItemClick<DealFilterList.FilterEntity.OrderEntity> mOnSequecePopItemClickListner;
    /** Set by MoreFilter by the time user checked */
    private DealFilterList.FilterEntity.ExtraEntity.ListEntity mDeparture;

    /**
     * When true, the destination tab is drawn disabled, ignores clicks and keeps its disabled
     * colours through configViewStatus. It is read in initView, so it must already hold its value
     * when the view is created.
     */
    private boolean                                 disapperDestinationFilter;

    public FilterBarWidget(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        mSoftInputHandler = new SoftInputHandler(activity);
        View view = ViewUtil.inflateLayout(R.layout.widget_deal_list_filter_bar);
        initView(view, params);
        return view;
    }

    /**
     * Order matters: mPopHight is computed first because each init* method passes it to setHeight,
     * and all views are looked up before the init* methods attach listeners to them. The adapter
     * and the more-options popup are linked only after both exist.
     */
    protected void initView(View view, Object... params) {
        if (getActivity() instanceof CityDetailActivity) {
            // Height is screen height minus status bar minus a fixed dp margin, larger inside
            // CityDetailActivity. For example, with a 1920px screen, a 72px status bar and density
            // 3, 145dp is 435px, giving 1920 - 72 - 435 = 1413px.
            mPopHight = DeviceUtil.getScreenHeight() - DeviceUtil.getStatusBarHeight() - DensityUtil.dip2px(145);
        } else {
            mPopHight = DeviceUtil.getScreenHeight() - DeviceUtil.getStatusBarHeight() - DensityUtil.dip2px(99);
        }
        mRlCategory = (RelativeLayout) view.findViewById(R.id.rlType);
        mTvCategory = (QaTextView) view.findViewById(R.id.tvFilterType);
        mIvCategoryArrow = (ImageView) view.findViewById(R.id.ivFilterType);
        mRlDestination = (RelativeLayout) view.findViewById(R.id.rlDestination);
        mRlFilter = (RelativeLayout) view.findViewById(R.id.rlFilter);
        mRlSort = (RelativeLayout) view.findViewById(R.id.rlSort);
        mTvDestination = (QaTextView) view.findViewById(R.id.tvFilterDestination);
        mTvFilter = (QaTextView) view.findViewById(R.id.tvFilter);
        mTvSort = (QaTextView) view.findViewById(R.id.tvSort);
        mIvDestinationArrow = (ImageView) view.findViewById(R.id.ivFilterDestination);
        mIvFilterArrow = (ImageView) view.findViewById(R.id.ivFilter);
        mIvSort = (ImageView) view.findViewById(R.id.ivSort);
        mRlFilterBar = (RelativeLayout) view.findViewById(R.id.rlFilterBar);
        mRvFilterOut = (RecyclerView) view.findViewById(R.id.rvFilter);
        initCategory();
        initFilter();
        initDestinationPop(disapperDestinationFilter);
        initSequencePop();
        initFilterOut();

        mFilterOutAdapter.setFilterPop(mFilterPop);
        mFilterPop.setFilterOutAdapter(mFilterOutAdapter);
    }

    /** Whether to show filterOut */
    public void setShowFilterOut(boolean showFilterOut) {
        // Only stored here; it is read by setFilterData and isFilterOutVisible, so it takes effect
        // on the next data update.
        this.showFilterOut = showFilterOut;
    }


    /**
     * Resizes all four popups at once; it needs onCreateView to have run, since the popups are
     * created there.
     */
    public void setPopHeight(int popHeight) {
        this.mPopHight = popHeight;
        mCategoryPop.setHeight(mPopHight);
        mDestPop.setHeight(mPopHight);
        mFilterPop.setHeight(mPopHight);
        mSequencePop.setHeight(mPopHight);
    }


    public void hideDestinationDiv() {
        ViewUtil.goneView(mRlDestination);
    }

    public void showDestinationDiv() {
        ViewUtil.showView(mRlDestination);
    }


    public void hideCategoryDiv() {
        ViewUtil.goneView(mRlCategory);
    }

    public void hideFilterOut() {
        ViewUtil.hideView(mRvFilterOut);
    }

    public void showFIlterOut() {
        ViewUtil.showView(mRvFilterOut);
    }



    /** 未选中恢复初始 */
    public void setCategoryName(String categoryName, boolean isFromCategoryTabItem) {
        // An empty or null name keeps the current label, so only the colours change.
        if (TextUtil.isNotEmpty(categoryName)) {
            mTvCategory.setText(categoryName);
        }
        // First highlights the category tab and resets the others; when the call is not from the
        // category tab item, the category tab is then turned back to grey with the normal arrow,
        // leaving every tab unhighlighted.
        configViewStatus(R.id.rlType);
        if (isFromCategoryTabItem == false) {
            mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
            mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_normal);
        }
    }

    public void setDestName(String destName, boolean isFromDestinationTabItem) {
        if (TextUtil.isNotEmpty(destName)) {
            mTvDestination.setText(destName);
        }
        configViewStatus(R.id.rlDestination);
        if (isFromDestinationTabItem == false) {
            mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
            mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_normal);
        }
    }

    public void setFilterName(String filterName, boolean isFromFilterBarItem) {
        if (TextUtil.isNotEmpty(filterName)) {
            mTvFilter.setText(filterName);
        }
        configViewStatus(R.id.rlFilter);
        if (isFromFilterBarItem == false) {
            mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
            mIvFilterArrow.setImageResource(R.drawable.ic_arrow_normal);
        }
    }

    public void setSequenceName(String seqyenceName, boolean isFromSeqyenceBarItem) {
        // Only the colours change here; the sort label text stays as it is.
        configViewStatus(R.id.rlSort);
        if (isFromSeqyenceBarItem == false) {
            mTvSort.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        }
    }

    private void initCategory() {
        mCategoryPop = new DealCategoryTypeListPopWindow(getActivity());
        mCategoryPop.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mCategoryPop.setHeight(mPopHight);
        // Every tab click follows the same steps: notify the host's OnFiltersClickListener, hide
        // the keyboard and open the popup only if it is not already showing, then highlight this
        // tab. A click on an open popup's tab re-highlights but does not open it again.
        mRlCategory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(v);
                }
                if (!mCategoryPop.isShowing()) {
                    mSoftInputHandler.hideSoftInput(v);
                    mCategoryPop.showAsDropDown(mRlFilterBar);
                }
                configViewStatus(v.getId());
            }
        });
        mCategoryPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // On dismiss the tab stays green but its arrow switches to the up drawable,
                // replacing the down arrow set by configViewStatus when the tab was opened.
                mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
                mIvCategoryArrow.setImageResource(R.drawable.ic_filter_bar_arrow_up);
            }
        });
        mCategoryPop.setOnItemClickListener(new DealCategoryTypeListPopWindow.OnCateTypeItemClick() {

            @Override
            public void onItemClick(TypesEntity item) {
                // A null item keeps the previous label and mCategoryId, but the event is still
                // logged and the host listener still gets the null item.
                if (item != null) {
                    mTvCategory.setText(item.getCatename());
                    mCategoryId = item.getId();
                }
                UmengAgent.onEvent(getActivity(), "list_productcategoryclick");
                if (mOnCateTypeItemClickListener != null) {
                    mOnCateTypeItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setCategoryPopOnItemClickListener(
            DealCategoryTypeListPopWindow.OnCateTypeItemClick listener) {
        this.mOnCateTypeItemClickListener = listener;
    }

    /**
     * Empty or null lists are ignored, so the popup keeps its previous points of interest.
     */
    public void updateDesPopData(ArrayList<PoiEntity> poi) {
        if (CollectionUtil.isNotEmpty(poi) && mDestPop != null) {
            mDestPop.updateData(poi);
        }
    }

    private void initDestinationPop(boolean disapperDestinationFilter) {
        // Disabled styling is applied once here; configViewStatus skips the destination views
        // while the flag is set, so it is never overwritten.
        if (disapperDestinationFilter) {
            mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_disable);
            mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_20));
        }
        mDestPop = new DealDestinationPopWindow(getActivity());
        mDestPop.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mDestPop.setHeight(mPopHight);
        mRlDestination.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field rather than the method parameter so the check uses the flag's
                // value at click time.
                if (FilterBarWidget.this.disapperDestinationFilter) {
                    // 目的地筛选被禁用时不响应点击
                    return;
                }
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(v);
                }
                if (!mDestPop.isShowing()) {
                    mSoftInputHandler.hideSoftInput(v);
                    mDestPop.showAsDropDown(mRlFilterBar);
                }
                configViewStatus(v.getId());
            }
        });

        mDestPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mIvDestinationArrow.setImageResource(R.drawable.ic_filter_bar_arrow_up);
            }
        });
        // With the destination filter disabled, no data-attach listener is registered, so picks in
        // the popup never reach mDestPoi or the host.
        if (!disapperDestinationFilter) {
            mDestPop.setOnDataAttachListener(new OnDataAttachListener() {
                @Override
                public void onDataAttach(DealFilterList.FilterEntity.SuperPoi poi) {
                    // Marks the pick as the user's own so the next setFilterData does not
                    // overwrite the label with the server's target name.
                    destItemClicked = true;
                    mDestPoi = poi;
                    // A null poi clears the name to empty but leaves the label and colours
                    // untouched, while the host listener is still called with null.
                    mDestName = poi != null ? poi.getName() : "";
                    if (poi != null) {
                        mTvDestination.setText(poi.getName());
                        mTvDestination.setTextColor(QaApplication.getContext().getResources().getColor(R.color.qa_green));
                        mIvDestinationArrow.setImageResource(R.drawable.ic_filter_bar_arrow_up);
                    }
                    UmengAgent.onEvent(getActivity(), "list_destinationclick");
                    if (mDestPopDataAttachListner != null) {
                        mDestPopDataAttachListner.onDataAttach(poi);
                    }
                }
            });
        }
        mDestPop.setHeight(mPopHight);
    }

    public void setDestPopOnDataAttachListener(DealDestinationPopWindow.OnDataAttachListener listener) {
        this.mDestPopDataAttachListner = listener;
    }

    private void initFilter() {
        mFilterPop = new DealMoreOptionsPopWindow(getActivity());
        mFilterPop.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mFilterPop.setHeight(mPopHight);
        mRlFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(v);
                }
                if (!mFilterPop.isShowing()) {
                    mSoftInputHandler.hideSoftInput(v);
                    mFilterPop.showAsDropDown(mRlFilterBar);
                }
                configViewStatus(v.getId());
            }
        });
        mFilterPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
                mIvFilterArrow.setImageResource(R.drawable.ic_filter_bar_arrow_up);
            }
        });
        mFilterPop.setOnItemClickListener(new DealMoreOptionsPopWindow.OnCateTypeItemClick() {

            @Override
            public void onItemClick(Map<String, String> extraRequestMap) {
                // Any confirm in the more-options popup turns the tab green, whether or not
                // options were chosen.
                mTvFilter.setTextColor(QaApplication.getContext().getResources().getColor(R.color.qa_green));
                mIvFilterArrow.setImageResource(R.drawable.ic_filter_bar_arrow_up);
                // mDeparture is cleared on every confirm, so it only survives if this confirm
                // still carries a matching source_place value.
                if (null != mDeparture) {
                    mDeparture = null;
                }
                // Resolves the source_place value to its list entity from the data last passed to
                // setFilterData; that must have run first, since mFilterEntityData is read without
                // a null check. The break exits only the inner loop, so if several extras carry
                // the key, the last one with a match wins; no match leaves mDeparture null.
                if (extraRequestMap.containsKey("source_place")) {
                    String value = extraRequestMap.get("source_place");
                    if (TextUtil.isNotEmpty(value)) {
                        for (int i = 0; i < CollectionUtil.size(mFilterEntityData.getExtra()); i++) {
                            ExtraEntity extra = mFilterEntityData.getExtra().get(i);
                            if ("source_place".equals(extra.getKey())) {
                                for (int j = 0; j < CollectionUtil.size(extra.getList()); j++) {
                                    DealFilterList.FilterEntity.ExtraEntity.ListEntity listEntity = extra.getList().get(j);
                                    if (value.equals(listEntity.getValue())) {
                                        mDeparture = listEntity;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                UmengAgent.onEvent(getActivity(), "list_moreclick");
                if (mOnMorePwItemClickListner != null) {
                    mOnMorePwItemClickListner.onItemClick(extraRequestMap);
                }
            }
        });
        mFilterPop.setHeight(mPopHight);
    }

    public void setOnFilterPopConfirmClick(
            DealMoreOptionsPopWindow.OnCateTypeItemClick listener) {
        this.mOnMorePwItemClickListner = listener;
    }

    /**
     * Called with each fresh filter response. It fills all four popups and decides whether the tag
     * strip shows, and the destination part depends on destItemClicked from the last popup pick.
     */
    public void setFilterData(DealFilterList.FilterEntity data, ExtraEntity outside, DealListParamsHelper paramsHelper) {
        mFilterEntityData = data;
        // Any exception while reading the intention chain, such as a missing intention, is
        // swallowed, and the current destination name is kept.
        try {
            String destination = data.getIntention().getTarget_name();
            if (TextUtil.isNotEmpty(destination) && !destItemClicked) {
                mDestName = destination;
                mTvDestination.setText(mDestName);
            }
        } catch (Exception e) {
        }
        // The flag protects only one update; after it, server target names may replace the label
        // again.
        destItemClicked = false;
        // The destination name is handed over before updateData so the popup gets it along with
        // the new list; the selected item is read back afterwards.
        mDestPop.setDestination(mDestName);
        mDestPop.updateData(data.getPoi());
        // With a name and a params helper, the popup's selected item becomes both mDestPoi and the
        // request's destination; a null selection changes neither.
        if (TextUtil.isNotEmpty(mDestName) && paramsHelper != null) {
            SuperPoi poi = mDestPop.getSelectedItem();
            if (poi != null) {
                mDestPoi = poi;
                paramsHelper.setDest(poi);
            }
        }
        mCategoryPop.setTypeData(data.getType());
        // Reapplies the stored category id to the freshly set type list so the previous choice
        // stays selected.
        mCategoryPop.setSelectionById(mCategoryId);
        mSequencePop.setTypeData(data.getOrder());
        mFilterPop.setTypeData(data.getExtra());

        // Hiding here does not depend on isNeedRefresh, so a widget with showFilterOut false keeps
        // the strip hidden even when the block below is skipped.
        if (!showFilterOut) {
            ViewUtil.hideView(mRvFilterOut);
        }
        // The tag strip is refilled only when the more-options popup reports a refresh is needed.
        // A non-empty outside list fills and shows it (if allowed); otherwise the adapter is
        // cleared and the strip hidden.
        if (mFilterPop.isNeedRefresh()) {
            if (null != outside && CollectionUtil.isNotEmpty(outside.getList())) {
                mFilterOutAdapter.setData(outside);
                mFilterOutAdapter.notifyDataSetChanged();
                if (showFilterOut) {
                    ViewUtil.showView(mRvFilterOut);
                }
            } else {
                mFilterOutAdapter.setData(null);
                mFilterOutAdapter.notifyDataSetChanged();
                ViewUtil.hideView(mRvFilterOut);
            }
        }

    }


    /**
     * Returns false whenever showFilterOut is off, and also after onDestroy has nulled the
     * recycler view.
     */
    public boolean isFilterOutVisible() {
        if (showFilterOut == false) {
            return false;
        }
        return mRvFilterOut != null ? ViewUtil.isVisible(mRvFilterOut) : false;
    }

    /**
     * Searches each type group's nested list and returns the name of the first entry whose id
     * matches; with no match, or an empty or null list, it returns "全部商品". id must be non-null
     * when the list has entries, since equals is called on it.
     */
    public String getTypeById(String id, ArrayList<TypeEntity> list) {
        if (CollectionUtil.isNotEmpty(list)) {
            for (TypeEntity typeEntity : list) {
                ArrayList<TypesEntity> typeArr = typeEntity.getTypes();
                if (CollectionUtil.isNotEmpty(typeArr)) {
                    for (TypesEntity type : typeArr) {
                        if (id.equals(type.getId()))
                            return type.getCatename();
                    }
                }
            }
        }
        return "全部商品";
    }

    private void initSequencePop() {
        mSequencePop = new DealSequencePopWindow(getActivity());
        mSequencePop.setAnimationStyle(R.style.anim_pop_window_drop_down);
        mSequencePop.setHeight(mPopHight);
        mRlSort.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFliterClickListener != null) {
                    mFliterClickListener.onFiltersClick(v);
                }
                if (!mSequencePop.isShowing()) {
                    mSoftInputHandler.hideSoftInput(v);
                    mSequencePop.showAsDropDown(mRlFilterBar);
                }
                configViewStatus(v.getId());
            }
        });
        mSequencePop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Only the text colour is restored on dismiss; the sort tab has no arrow handling
                // here.
                mTvSort.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
            }
        });
        mSequencePop.setOnItemClickListener(new DealSequencePopWindow.OnCateTypeItemClick<OrderEntity>() {

            @Override
            public void onItemClick(OrderEntity item) {
                // A null order item leaves the colour alone but is still logged and forwarded to
                // the host.
                if (item != null) {
                    mTvSort.setTextColor(QaApplication.getContext().getResources().getColor(R.color.qa_green));
                }
                UmengAgent.onEvent(getActivity(), "list_sequenceclick");
                if (mOnSequecePopItemClickListner != null) {
                    mOnSequecePopItemClickListner.onItemClick(item);
                }

            }
        });
        mSequencePop.setHeight(mPopHight);
    }

    public void setSequencePopItemClickListner(
            DealSequencePopWindow.OnCateTypeItemClick<OrderEntity> listner) {
        this.mOnSequecePopItemClickListner = listner;
    }

    /** 在设置了筛选View点击监听器并不会对弹窗造成影响 */
    public void setOnFilterClickListener(OnFiltersClickListener fliterClickListener) {
        this.mFliterClickListener = fliterClickListener;
    }

    /**
     * Resets every tab to grey with the normal arrow, then highlights only the tab whose id is
     * given with green text and a down arrow. An id matching no tab, such as the -1 used by
     * clearAllSelections, leaves every tab in the reset state.
     */
    private void configViewStatus(int viewid) {
        mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvCategoryArrow.setImageResource(R.drawable.ic_arrow_normal);
        // Skipped while destination filtering is disabled so the disabled colours set in
        // initDestinationPop stay in place.
        if (!disapperDestinationFilter) {
            mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
            mIvDestinationArrow.setImageResource(R.drawable.ic_arrow_normal);
        }
        mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        mIvFilterArrow.setImageResource(R.drawable.ic_arrow_normal);
        mTvSort.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
        switch (viewid) {
            case R.id.rlType:
                mTvCategory.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
                mIvCategoryArrow.setImageResource(R.drawable.ic_filter_bar_arrow_down);
                break;
            case R.id.rlDestination:
                mTvDestination.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
                mIvDestinationArrow.setImageResource(R.drawable.ic_filter_bar_arrow_down);
                break;
            // The sort tab only changes colour; its icon is never swapped here.
            case R.id.rlSort:
                mTvSort.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
                break;
            case R.id.rlFilter:
                mTvFilter.setTextColor(getActivity().getResources().getColor(R.color.qa_green));
                mIvFilterArrow.setImageResource(R.drawable.ic_filter_bar_arrow_down);
                break;
        }
    }

    /**
     * The tag strip scrolls horizontally and starts hidden; setFilterData decides later whether it
     * shows. The adapter gets the same layout manager as the recycler view.
     */
    private void initFilterOut() {
        mFilterOutAdapter = new FilterOutAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRvFilterOut.setLayoutManager(linearLayoutManager);
        mRvFilterOut.setAdapter(mFilterOutAdapter);
        mFilterOutAdapter.setLayoutManager(linearLayoutManager);
        // 默认隐藏
        ViewUtil.hideView(mRvFilterOut);
        mFilterOutAdapter.setOnItemClick(new OnItemViewClickListener() {

            @Override
            public void onItemViewClick(int position, View view) {
                // Every tag click is logged before the host listener, even when no host listener
                // is set.
                UmengAgent.onEvent(getActivity(), "list_tagoutsideclick");
                if (mFilterOutItemClickListner != null) {
                    mFilterOutItemClickListner.onItemViewClick(position, view);
                }
            }
        });
    }

    public void setFilterOutAdapterOnItemClickListner(OnItemViewClickListener listener) {
        this.mFilterOutItemClickListner = listener;
    }


    public FilterOutAdapter getFilterOutAdapter() {
        return mFilterOutAdapter;
    }

    /**
     * Returns every tab to its default: no highlight, all popups reset, default labels, empty
     * category id and destination name, no destination poi, filter params cleared, tag selections
     * cleared and sort on its first entry. mDeparture and the tag strip's visibility are left
     * untouched.
     */
    public void clearAllSelections() {
        configViewStatus(-1);
        mCategoryPop.reset();
        mCategoryId = "";
        mTvCategory.setText("全部商品");
        mDestPop.resetDestinationStatus();
        mTvDestination.setText("全部目的地");
        mDestName = "";
        mDestPoi = null;
        mFilterPop.resetSelection();
        mFilterPop.clearParams();
        mFilterOutAdapter.asynchSeltedByFilter(null);
        mSequencePop.setSelection(0);
        // Reading the first order name throws NullPointerException when no order data is loaded;
        // that case is caught and ignored.
        try {
            mSequencePop.getTypeData().get(0).getOrder_name();
        } catch (NullPointerException e) {
        }
    }

    /**
     * performClick runs the same listener as a user tap, so the host listener is notified and the
     * popup opens as well.
     */
    public void performTypeClick() {
        mRlCategory.performClick();
    }

    public void performDestinationClick() {
        mRlDestination.performClick();
    }

    public void performFilterClick() {
        mRlFilter.performClick();
    }

    public void performSortClick() {
        mRlSort.performClick();
    }

    public DealCategoryTypeListPopWindow getCategoryPop() {
        return mCategoryPop;
    }

    public DealDestinationPopWindow getDestPop() {
        return mDestPop;
    }

    public DealMoreOptionsPopWindow getFilterPop() {
        return mFilterPop;
    }


    public DealSequencePopWindow getSequencePop() {
        return mSequencePop;
    }


    public DealFilterList.FilterEntity getFilterEntityData() {
        return mFilterEntityData;
    }

    public SuperPoi getSelectDestPoi() {
        return mDestPoi;
    }

    /**
     * Only the stored name changes; the destination label and popup are updated on the next
     * setFilterData, which passes this name to the popup.
     */
    public void setDestPopDestName(String destName) {
        this.mDestName = destName;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    /** Set by MoreFilter by the time user checked */
    public ListEntity getDeparture() {
        return mDeparture;
    }

    private boolean destItemClicked = false;

    /**
     * mDestPoi takes whatever the popup returns, so a value with no matching item clears the
     * selected poi while the label and name keep their old text.
     */
    public void highlightDestByPoiValue(String result) {
        if (null != mDestPop) {
            mDestPoi = mDestPop.selectItemByValue(result);
            if (mDestPoi != null) {
                mTvDestination.setText(mDestPoi.getName());
                mDestName = mDestPoi.getName();
            }
        }

    }

    /**
     * The id is stored even when the popup finds no matching label; the label changes only when a
     * non-empty name comes back. A null value does nothing.
     */
    public void heighlightCategory(String value) {
        if (null != mCategoryPop && null != value) {
            mCategoryId = value;
            String s = mCategoryPop.setSelectionById(value);
            if (TextUtil.isNotEmpty(s)) mTvCategory.setText(s);
        }

    }

    /**
     * A null or empty map is ignored, so existing selections in the more-options popup stay.
     */
    public void heighlightFilter(Map<String, String> value) {
        if (null != value && value.size() > 0) {
            mFilterPop.setSelection(value);
        }

    }

    public void highLightOrder(String poiValue) {

    }

    @Override
    public void onDestroy() {
        if (null != mRvFilterOut) {
            ViewParent viewParent = mRvFilterOut.getParent();
            if (null != viewParent && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mRvFilterOut);
            }
            mRvFilterOut.setAdapter(null);
            mRvFilterOut = null;
            mFilterOutAdapter = null;
        }

    }

}
