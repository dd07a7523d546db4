/*
 * Builds a list of hotel groups for one city. Each row shows a type badge, a title and a
 * description above a horizontal RecyclerView of hotel cards. Each row's DataHolder owns a
 * RvSubItemAdapter, which it refills from the group's list and type whenever the row is redrawn.
 * Tapping a card logs an analytics event that matches the type, then opens the booking screen for
 * the card's URL and this adapter's city id. Tapping the better-price label opens a price dialog
 * first. The newest holder for each position is kept so that onDestroy can release its inner list.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.bean.hotel.HotelGroup;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.util.UmengAgent;

public class CityHotelAdapter extends ExAdapter<HotelGroup> {

    /**
     * Serves as the context for layout managers, analytics events and dialogs, and for starting
     * the booking screen.
     */
    private Activity mActivity;
    /**
     * Passed unchanged to every booking screen opened from a card or from the price dialog.
     */
    private String mCityId;

    /**
     * Newest holder created for each position, keyed by position; only onDestroy reads it.
     */
    private SparseArray<DataHolder> mHolderArray;

    public CityHotelAdapter(Activity activity, String cityId) {
        mActivity = activity;
        mCityId = cityId;
        mHolderArray = new SparseArray<>();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        // A fresh holder is built on every call, so the check below always finds it different from
        // any stored one and overwrites the entry for this position.
        DataHolder holder = new DataHolder();
        DataHolder preHolder = mHolderArray.get(position);
        if (preHolder == null) {
            mHolderArray.put(position, holder);
        } else {
            if (preHolder != holder) {
                mHolderArray.remove(position);
                mHolderArray.put(position, holder);
            }
        }
        return holder;
    }

    /**
     * Releases the inner RecyclerView of each stored holder. Entries stay in the array, and a
     * second call does nothing to holders whose rvSubItem is already null.
     */
    public void onDestroy() {
        for (int i = 0; i < mHolderArray.size(); i++) {
            DataHolder holder = mHolderArray.valueAt(i);
            if (holder != null) {
                holder.release();
            }
        }
    }

    /**
     * Row holder for one HotelGroup: badge, title, description, horizontal card list and a more
     * row.
     */
    class DataHolder extends ExViewHolderBase {

        @BindView(R.id.fivIcon)
        FrescoImageView fivIcon;
        @BindView(R.id.tvTitle)
        QaTextView      tvTitle;
        @BindView(R.id.tvSubject)
        QaTextView      tvSubject;
        @BindView(R.id.rvSubItem)
        RecyclerView    rvSubItem;
        @BindView(R.id.rlMoreDiv)
        RelativeLayout  rlMoreDiv;

        /**
         * Created once in initConvertView and reused for every group this row shows later.
         */
        RvSubItemAdapter adapter;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_city_group;
        }

        @Override
        public void initConvertView(View convertView) {
            // Binding has to come first, because the lines below use rvSubItem.
            ButterKnife.bind(this, convertView);
            LinearLayoutManager llm = new LinearLayoutManager(mActivity);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSubItem.setLayoutManager(llm);
            adapter = new RvSubItemAdapter();
            rvSubItem.setAdapter(adapter);
            // The spacing is added once here and not in invalidateConvertView, so decorations do
            // not pile up each time the row is redrawn.
            rvSubItem.addItemDecoration(new SpaceItemDecoration(QaDimenConstant.DP_12_PX, QaDimenConstant.DP_9_PX,
                    QaDimenConstant.DP_12_PX));
        }

        @Override
        public void invalidateConvertView() {
            HotelGroup data = getItem(mPosition);
            // Three known types each get their own badge drawable; any other type, including null,
            // falls to the last branch.
            if (HotelGroup.TYPE_ENUM.JDXS == data.getmTypeEnum()) {
                fivIcon.setImageURI(R.drawable.ic_hotel_mark_jdxs);
            } else if (HotelGroup.TYPE_ENUM.SSXL == data.getmTypeEnum()) {
                fivIcon.setImageURI(R.drawable.ic_hotel_mark_ssxl);
            } else if (HotelGroup.TYPE_ENUM.ZZTH == data.getmTypeEnum()) {
                fivIcon.setImageURI(R.drawable.ic_hotel_mark_zzth);
            } else {
                fivIcon.setImageURI("");
            }
            tvTitle.setText(data.getTitle());
            tvSubject.setText(data.getDesc());

            // The inner adapter keeps the type so its card click handlers can log the event that
            // belongs to this group.
            adapter.setDataType(data.getmTypeEnum());
            adapter.setData(data.getList());
            // All cards are rebound, because the inner adapter may still hold the cards of the
            // group this row showed before.
            adapter.notifyDataSetChanged();
        }

        /**
         * Called through the debouncing listener on the more row, and forwards the row's current
         * position to the base holder's item click callback.
         */
        @OnClick(R.id.rlMoreDiv)
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }

        /**
         * Removes the inner RecyclerView from its parent, detaches its adapter and drops both
         * references. The holder must not be redrawn afterwards, because invalidateConvertView
         * uses adapter.
         */
        public void release() {
            if (rvSubItem != null) {
                ViewParent parent = rvSubItem.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rvSubItem);
                }

                rvSubItem.setAdapter(null);
                rvSubItem = null;
                adapter = null;
            }
        }
    }


    /**
     * Adapter for one group's hotel cards. Being an inner class, its handlers reach the outer
     * activity and city id directly.
     */
    class RvSubItemAdapter extends ExRvAdapter<RvSubItemAdapter.ViewHolder, HotelGroup.ListBean> {

        /**
         * Group type of the current list; it is read when a card is clicked, not when the card is
         * bound.
         */
        private HotelGroup.TYPE_ENUM mTypeEnum;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateLayout(parent, R.layout.item_hotel_city_group_subitem));
        }

        public void setDataType(HotelGroup.TYPE_ENUM typeEnum) {
            mTypeEnum = typeEnum;
        }

        class ViewHolder extends ExRvViewHolder<HotelGroup.ListBean> {
            @BindView(R.id.fivPic)
            FrescoImageView fivPic;
            @BindView(R.id.tvTag)
            QaTextView      tvTag;
            @BindView(R.id.tvName)
            QaTextView      tvName;
            @BindView(R.id.tvInfo)
            QaTextView      tvInfo;
            @BindView(R.id.tvStar)
            QaTextView      tvStar;
            @BindView(R.id.tvScore)
            QaTextView      tvScore;
            @BindView(R.id.tvPriceBetter)
            QaTextView      tvPriceBetter;

            public ViewHolder(View v) {
                super(v);
                // Views must be bound before the listener on tvPriceBetter is set below.
                ButterKnife.bind(this, v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the three known types log an event; booking opens for any type,
                        // using the card at the holder's current position.
                        if (HotelGroup.TYPE_ENUM.JDXS == mTypeEnum) {
                            UmengAgent.onEvent(mActivity, "City_Hoteltab_lowhotel_top");
                        } else if (HotelGroup.TYPE_ENUM.SSXL == mTypeEnum) {
                            UmengAgent.onEvent(mActivity, "City_Hoteltab_midhotel_top");
                        } else if (HotelGroup.TYPE_ENUM.ZZTH == mTypeEnum) {
                            UmengAgent.onEvent(mActivity, "City_Hoteltab_highhotel_top");
                        }
                        BookingHotelActivity.startActivity(mActivity, getItem(getPosition()).getUrl(), mCityId);
                    }
                });
                // The label has its own listener, so a tap on it takes the dialog path instead of
                // the whole-card handler above.
                tvPriceBetter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // callbackOnSubitemClickListener chooses by view id; here the id is always
                        // tvPriceBetter, so this opens the dialog.
                        callbackOnSubitemClickListener(getPosition(), v, getItem(getPosition()));
                    }
                });
            }

            @Override
            public void invalidateItemView(int position, HotelGroup.ListBean data) {
                fivPic.resize(data.getPic(), 120, 86);
                tvTag.setText(data.getTag());
                tvName.setText(QaTextUtil.getLastName(data.getCn_name(), data.getEn_name()));
                tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, data.getStar()));
                tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, data.getGrade()));
                // The em tags wrap the price, and the suffix is added only when a price is
                // present. For example, price "268" gives "<em>¥268</em>元起".
                String price = "<em>¥" + data.getPrice() + "</em>" + (TextUtil.isEmpty(data.getPrice()) ? "" : "元起");
                tvInfo.setText(QaTextUtil.getPriceSpaned(price, R.color.qa_text_deal_price, 0F));
                // The label is shown only when the price is strictly below the compare price. For
                // example, 268 against 300 shows it, while 300 against 300 hides it.
                if (NumberUtil.parseFloat(data.getPrice(), 0L) < NumberUtil.parseFloat(data.getCompare_price(), 0L)) {
                    ViewUtil.showView(tvPriceBetter);
                } else {
                    ViewUtil.goneView(tvPriceBetter);
                }
            }
        }

        /**
         * A click on the better-price label opens the dialog; a click on any other view opens
         * booking directly.
         */
        private void callbackOnSubitemClickListener(final int position, View v, final HotelGroup.ListBean data) {
            if (R.id.tvPriceBetter == v.getId()) {
                showBetterPriceAlertDialog(data);
            } else {
                BookingHotelActivity.startActivity(mActivity, data.getUrl(), mCityId);
            }

        }

        /**
         * The dialog gets the hotel's names, star, grade and grade text, plus its price and
         * minimum price. Its click handler dismisses the dialog and then opens booking for the
         * same hotel.
         */
        private void showBetterPriceAlertDialog(final HotelGroup.ListBean data) {
            QaDialogUtil.getHotelBetterPriceDialog(mActivity, data.getCn_name(), data.getEn_name(), data.getStar(), data
                    .getGrade(), data.getGrade_text(), data.getPrice(), data.getMin_price(), new QaBaseDialog
                    .OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                    BookingHotelActivity.startActivity(mActivity, data.getUrl(), mCityId);
                }
            }).show();
        }
    }
}
