/*
 * Builds the order-page section where a buyer picks a product from a regular list or a second-kill
 * list, sets how many to buy and, for products with a room price, how many rooms. invalidate fills
 * both lists and preselects the first in-stock regular product. Item clicks go through
 * updateSelected and setDefault, which reset the count to 1 and recompute the stock, limit and
 * room-price fields. invalidateInitBuyValues later replaces those fields with values for a chosen
 * departure date. The plus and minus buttons change TextViews that serve as the stored counts,
 * then report the new count and the selected product through OnProductClick.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.LinearListView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.order.SecondKillAdapter;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.math.BigDecimal;
import java.util.List;

/**
 * The count TextViews are the only record of how many items and rooms are chosen, and getBuyNum
 * and getRoomNum parse them back, so anything written to them must stay a plain integer string.
 */
public class OrderProductTypeWidget extends ExLayoutWidget implements View.OnClickListener {

    private LinearLayout lLDepartureDateDiv;
    private LinearLayout room_layout;
    private LinearLayout llBookNotice;
    private TextView mTvDate;// 需要去选日期的
    private TextView mTvNum;// 购买数量
    private TextView mRoomNum;
    private TextView mTvSurplusNum;// 剩余数量
    private TextView room_tvSurplusNum;
    private TextView mTvBookNotice;// 预订须知 内容
    private LinearListView mLlvProduct;
    private LinearListView mLlvSecondKillProduct;

    private ImageButton ib_minus;
    private ImageButton ib_plus;
    private ImageButton room_minus;
    private ImageButton room_plus;

    /**
     * Products whose cid equals this string need a departure date before counts can change. In
     * setDefaultProduct, equals is called on this constant, so a null cid never matches there.
     */
    private final String needChooseDepartureDate = "0";
    private ProductAdapter mAdapter;
    private SecondKillAdapter mKillAdapter;

    /**
     * Index into mAdapter of the selected regular product, or -1 while a second-kill product is
     * selected. onClick and the room helpers read it when currentType is 0.
     */
    public int mProductSelectIndex = -1;
    /**
     * Index into mKillAdapter of the selected second-kill product, or -1 while a regular product
     * is selected.
     */
    public int mKillProductIndex = -1;
    /**
     * Stock and purchase limit of the current selection, written only through
     * updateStockLimitPriceValues. plusNum caps the count by them, and a limit of 0 means no
     * per-order limit.
     */
    private int mStock = 0;
    /**
     * Remaining stock shown to the user, kept as stock minus the current count. It starts at stock
     * - 1 for a count of 1 and moves opposite to every accepted change of the count.
     */
    private int currentStock = 0;
    private int mLimit = 0;
    /**
     * Set by setDefault and invalidateInitBuyValues when the room price parses above 0. Only then
     * do the count buttons also recompute the rooms and the room price line.
     */
    public boolean hasRoomPrice = false;//是否是合住商品

    /**
     * Date-specific values from invalidateInitBuyValues. While needSelectDate is true, its room
     * type and room price replace the product's in every room calculation.
     */
    ProductCategoryIntentData data;
    /**
     * True when the selected product's cid matches needChooseDepartureDate. It shows the date row
     * and makes the room math read data instead of the product.
     */
    public boolean needSelectDate = false;

    /**
     * 0 when the selection comes from the regular list, 1 when it comes from the second-kill list,
     * and -1 until invalidate loads a non-empty regular list.
     */
    private int currentType = -1;
    /**
     * Used only to ignore a click on the item already selected in each list; -1 means nothing is
     * selected in that list.
     */
    private int currentProductPosition = -1;
    private int currentKillProductPosition = -1;
    /**
     * byNumSinglePrice is the parsed MoneyUtil room price for the minimum rooms at the current
     * count. TotalRoomSinglePrice adds the price of any extra rooms on top of it and is what
     * getTotalRoomSinglePrice returns.
     */
    Double byNumSinglePrice;
    Double TotalRoomSinglePrice;

    private Activity mActivity;
    private OnProductClick onDealTitleClick;


    public OnProductClick getOnProductClick() {
        return onDealTitleClick;
    }

    public void setOnProductClick(OnProductClick onDealTitleClick) {
        this.onDealTitleClick = onDealTitleClick;
    }

    /**
     * Callbacks for the host. Each count callback fires after the widget has already rewritten its
     * own count text, and receives the date row's visibility as needSelectDate.
     */
    public interface OnProductClick {
        void onClickDate();

        void onClickKillProduct(Product killproduct);

        void onClickMinus(int numBook, Product product, boolean needSelectDate);

        void onClickPlus(int numBook, Product product, boolean needSelectDate);

        void onClickProduct(Product product);

        void onClickRoomMinus(int numRoom, Product product, boolean needSelectDate);

        void onClickRoomPlus(int numRoom, Product product, boolean needSelectDate);
    }


    /**
     * Keeps the activity for resource lookups in the room price text; the view itself is built
     * later in onCreateView.
     */
    public OrderProductTypeWidget(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public boolean isNeedSelectDate() {
        return needSelectDate;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_deal_order_info_product, null);
        mLlvProduct = (LinearListView) view.findViewById(R.id.llvProduct);
        mLlvSecondKillProduct = (LinearListView) view.findViewById(R.id.llvSecondProduct);
        // On a regular-list click, the listener ignores a repeat click or a sold-out item, clears
        // the selection marks in both lists, and marks the tapped row. It then recomputes the
        // state before notifying the listener.
        mLlvProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Sold-out items (stock 0) can't be chosen, and re-clicking the current item would
                // needlessly reset the count to 1.
                if (currentProductPosition == position || mAdapter.getItem(position).getStock() == 0) {
                    return;
                }
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
                        mLlvProduct.getChildAt(i).setSelected(false);
                        mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
                    }
                }
                // The kill rows' title and price colours are reset by hand here, because the
                // selected kill row is painted red by hand and the selected state alone does not
                // undo that.
                if (mKillAdapter != null && mKillAdapter.getCount() > 0) {
                    for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
                        mLlvSecondKillProduct.getChildAt(i).setSelected(false);
                        if (mKillAdapter.getItem(i).isClick()) {//可预订秒杀商品
                            ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
                            ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
                        } else {//已售罄秒杀商品
                            ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
                            ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
                        }
                        mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
                    }
                }

                mLlvProduct.getChildAt(position).setSelected(true);
                mLlvProduct.getChildAt(position).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
                // updateSelected runs before the callback, so when the listener runs, the count,
                // stock and date state already describe the new product.
                updateSelected(position, 0);
                onDealTitleClick.onClickProduct(mAdapter.getItem(position));
            }
        });
        // Follows the same flow as the regular list, but items whose isClick is false are ignored
        // outright, and the chosen row's title and price turn ql_deal_price_red.
        mLlvSecondKillProduct.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!mKillAdapter.getItem(position).isClick()) {
                    return;
                }
                if (currentKillProductPosition == position || mKillAdapter.getItem(position).getStock() == 0) {
                    return;
                }
                // Choosing a kill product deselects every regular row, so only one selection
                // exists across both lists.
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    for (int i = 0; i < mLlvProduct.getChildCount(); i++) {
                        mLlvProduct.getChildAt(i).setSelected(false);
                        mLlvProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
                    }
                }
                for (int i = 0; i < mLlvSecondKillProduct.getChildCount(); i++) {
                    mLlvSecondKillProduct.getChildAt(i).setSelected(false);
                    if (mKillAdapter.getItem(i).isClick()) {//可预订秒杀商品
                        ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
                        ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
                    } else {//已售罄秒杀商品
                        ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
                        ((TextView) mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_40));
                    }
                    mLlvSecondKillProduct.getChildAt(i).findViewById(R.id.product_select).setVisibility(View.GONE);
                }
                mLlvSecondKillProduct.getChildAt(position).setSelected(true);
                ((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));
                ((TextView) mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.tvPrice)).setTextColor(getActivity().getResources().getColor(R.color.ql_deal_price_red));
                mLlvSecondKillProduct.getChildAt(position).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
                // Type 1 makes updateSelected and setDefault read mKillAdapter and set the regular
                // indices to -1.
                updateSelected(position, 1);
                onDealTitleClick.onClickKillProduct(mKillAdapter.getItem(position));
            }
        });
        // Called before returning the view, so every field that later calls touch exists once
        // onCreateView finishes.
        initView(view);
        return view;
    }


    private void initView(View view) {
        lLDepartureDateDiv = (LinearLayout) view.findViewById(R.id.lLDepartureDateDiv);
        room_layout = (LinearLayout) view.findViewById(R.id.room_layout);
        // The room and date rows start hidden; setDefault, updateSelected and
        // invalidateInitBuyValues reveal them per product.
        room_layout.setVisibility(View.GONE);
        lLDepartureDateDiv.setVisibility(View.GONE);
        mTvDate = (TextView) view.findViewById(R.id.tvDate);
        mTvDate.setOnClickListener(this);
        llBookNotice = (LinearLayout) view.findViewById(R.id.llBookNotice);
        mTvBookNotice = (TextView) view.findViewById(R.id.tvDateTip);
        ib_minus = (ImageButton) view.findViewById(R.id.ib_minus);
        ib_minus.setOnClickListener(this);
        ib_plus = (ImageButton) view.findViewById(R.id.ib_plues);
        ib_plus.setOnClickListener(this);
        room_minus = (ImageButton) view.findViewById(R.id.room_ib_minus);
        room_minus.setOnClickListener(this);
        room_plus = (ImageButton) view.findViewById(R.id.room_ib_plues);
        room_plus.setOnClickListener(this);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mRoomNum = (TextView) view.findViewById(R.id.room_tv_num);
        mTvSurplusNum = (TextView) view.findViewById(R.id.tvSurplusNum);
        room_tvSurplusNum = (TextView) view.findViewById(R.id.room_tvSurplusNum);
    }

    /**
     * Each list is replaced only when its new data is non-empty, so passing an empty list keeps
     * any adapter set earlier. Only the regular list gets a default selection; the kill list
     * starts with nothing chosen. The listener must already be set, because setDefaultProduct
     * calls onClickProduct.
     */
    protected void invalidate(List<Product> listData, List<Product> secondKilllistData, String bookNotice) {
        if (!CollectionUtil.isEmpty(listData)) {
            mAdapter = new ProductAdapter(listData);
            mLlvProduct.setAdapter(mAdapter);
            // Set before setDefaultProduct, so later count button presses read from the regular
            // adapter.
            currentType = 0;
            setDefaultProduct();
        }
        if (!CollectionUtil.isEmpty(secondKilllistData)) {
            mKillAdapter = new SecondKillAdapter(secondKilllistData, null);
            mLlvSecondKillProduct.setAdapter(mKillAdapter);
        }
        if (TextUtil.isNotEmpty(bookNotice)) {
            llBookNotice.setVisibility(View.VISIBLE);
            mTvBookNotice.setText(bookNotice);
        } else {
            llBookNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first product with stock above 0, shows its remaining stock unless it needs a
     * date, marks its row, tells the listener and sets the count to 1. If every product is sold
     * out, index 0 is still chosen. Example: stocks [0, 3, 5] select index 1, and 2 is shown as
     * remaining.
     */
    private void setDefaultProduct() {
        if (mAdapter.isEmpty())
            return;
        // Hidden first, so a date-requiring product leaves it hidden until a picked date supplies
        // stock.
        mTvSurplusNum.setVisibility(View.INVISIBLE);
        int data = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getItem(i).getStock() > 0) {
                data = i;
                break;
            }
        }
        if (needChooseDepartureDate.equals(mAdapter.getItem(data).getCid())) {
            needSelectDate = true;
            lLDepartureDateDiv.setVisibility(View.VISIBLE);
        } else {
            needSelectDate = false;
            lLDepartureDateDiv.setVisibility(View.GONE);
            if (mAdapter.getItem(data).getStock() > 0) {
                currentStock = mAdapter.getItem(data).getStock() - 1;
            } else {
                currentStock = 0;
            }
            mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_stock, currentStock));
            mTvSurplusNum.setVisibility(View.VISIBLE);
            // For date products this is not called, so mStock and mLimit keep their earlier values
            // (0 on first load) until invalidateInitBuyValues runs.
            updateStockLimitPriceValues(mAdapter.getItem(data).getStock(), mAdapter.getItem(data).getBuy_limit());
        }
        mLlvProduct.getChildAt(data).findViewById(R.id.product_select).setVisibility(View.VISIBLE);
        mLlvProduct.getChildAt(data).setSelected(true);
        onDealTitleClick.onClickProduct(mAdapter.getItem(data));
        mProductSelectIndex = data;
        mTvNum.setText("1");
        // Records the regular position and sets the room state; currentType was already set to 0
        // by invalidate.
        setDefault(data, 0);

    }

    /**
     * Sets the room state for the product at index data in the list chosen by type (0 regular, 1
     * second-kill). Room pricing turns on only when no date is needed and the room price parses
     * above 0; otherwise everything room-related goes back to zero and hidden. For type 0, it also
     * records the regular position and clears the kill position.
     */
    private void setDefault(int data, int type) {
        if (type == 0) {
            currentProductPosition = data;
            currentKillProductPosition = -1;
            // A date product skips room pricing here; invalidateInitBuyValues turns it on after a
            // date is picked, using the date's room price. Non-empty text that is not numeric
            // throws NumberFormatException.
            if (!needSelectDate && !TextUtil.isEmpty(mAdapter.getItem(data).getRoom_price())
                    && Double.parseDouble(mAdapter.getItem(data).getRoom_price()) > 0) {
                hasRoomPrice = true;
                room_layout.setVisibility(View.VISIBLE);
                mRoomNum.setText("1");
                // Starts from a single traveller: the stored and shown room price is what
                // MoneyUtil returns for the room type, a count of "1" and the product's room
                // price.
                String byNumniuPrice = MoneyUtil.getSingleRoomPrice(mAdapter.getItem(data).getRoom_type(), "1", mAdapter.getItem(data).getRoom_price());
                byNumSinglePrice = Double.parseDouble(byNumniuPrice);
                room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, byNumniuPrice));
                BigDecimal totalPriceDecimal = new BigDecimal(Double.toString(byNumSinglePrice));
                TotalRoomSinglePrice = totalPriceDecimal.doubleValue();
                room_tvSurplusNum.setVisibility(View.VISIBLE);
            } else {
                hasRoomPrice = false;
                room_layout.setVisibility(View.GONE);
                mRoomNum.setText("0");
                TotalRoomSinglePrice = 0.0;
                byNumSinglePrice = 0.0;
                room_tvSurplusNum.setVisibility(View.GONE);
            }
        } else {
            if (!needSelectDate && !TextUtil.isEmpty(mKillAdapter.getItem(data).getRoom_price())
                    && Double.parseDouble(mKillAdapter.getItem(data).getRoom_price()) > 0) {
                hasRoomPrice = true;
                room_layout.setVisibility(View.VISIBLE);
                mRoomNum.setText("1");
                String byNumniuPrice = MoneyUtil.getSingleRoomPrice(mKillAdapter.getItem(data).getRoom_type(), "1", mKillAdapter.getItem(data).getRoom_price());
                byNumSinglePrice = Double.parseDouble(byNumniuPrice);
                room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, byNumniuPrice));
                BigDecimal totalPriceDecimal = new BigDecimal(Double.toString(byNumSinglePrice));
                TotalRoomSinglePrice = totalPriceDecimal.doubleValue();

                room_tvSurplusNum.setVisibility(View.VISIBLE);
            } else {
                hasRoomPrice = false;
                room_layout.setVisibility(View.GONE);
                mRoomNum.setText("0");
                TotalRoomSinglePrice = 0.0;
                byNumSinglePrice = 0.0;
                room_tvSurplusNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the stock, limit and room price for a picked departure date in place of the
     * product's values, and resets the count to 1. The room text here goes through
     * MoneyUtil.formatPrice, while setDefault shows the raw MoneyUtil string.
     */
    protected void invalidateInitBuyValues(ProductCategoryIntentData data) {
        this.data = data;
        mTvDate.setText(mTvDate.getResources().getString(R.string.fmt_departure_date, data.getYear(), data.getMonth(), data.getDate()));
        mTvNum.setText("1");
        if (data.getStock() > 0) {
            currentStock = data.getStock() - 1;
        } else {
            currentStock = 0;
        }
        mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_stock, currentStock));
        mTvSurplusNum.setVisibility(View.VISIBLE);
        // Uses the same rule as setDefault: room pricing applies only for a non-empty room price
        // above 0.
        if (!TextUtil.isEmpty(data.getRoom_price()) && Double.parseDouble(data.getRoom_price()) > 0) {
            hasRoomPrice = true;
            mRoomNum.setText("1");
            String byNumniuPrice = MoneyUtil.getSingleRoomPrice(data.getRoom_type(), "1", data.getRoom_price());
            byNumSinglePrice = Double.parseDouble(byNumniuPrice);
            TotalRoomSinglePrice = byNumSinglePrice;
            room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(byNumSinglePrice)));
            room_tvSurplusNum.setVisibility(View.VISIBLE);
            room_layout.setVisibility(View.VISIBLE);
        } else {
            hasRoomPrice = false;
            room_layout.setVisibility(View.GONE);
            mRoomNum.setText("0");
            TotalRoomSinglePrice = 0.0;
            byNumSinglePrice = 0.0;
        }
        // The date data supplies its limit through getBuyLimit, whereas products use getBuy_limit.
        updateStockLimitPriceValues(data.getStock(), data.getBuyLimit());
    }

    /**
     * The only writer of mStock and mLimit, which plusNum compares against.
     */
    private void updateStockLimitPriceValues(int stock, int limit) {
        mStock = stock;
        mLimit = limit;
    }

    private void showToast(String txt) {
        ToastUtil.showToast(txt);
    }

    private void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    protected ProductAdapter getProductAdapter() {
        return mAdapter;
    }

    protected SecondKillAdapter getmKillAdapter() {
        return mKillAdapter;
    }

    /**
     * Uses View.isShown, so this is also false when an ancestor is hidden or the view is detached,
     * not only when the row itself is GONE.
     */
    protected boolean getDateDivIsShown() {
        return lLDepartureDateDiv.isShown();
    }

    /**
     * Empty text while the date row is shown means no date has been picked yet; updateSelected
     * clears it on every new selection.
     */
    protected String getDepartureDateTxt() {
        return mTvDate.getText().toString().trim();
    }

    /**
     * Parses the count TextView and throws NumberFormatException if it ever holds non-integer
     * text.
     */
    protected int getBuyNum() {
        return Integer.valueOf(mTvNum.getText().toString().trim());
    }

    protected int getRoomNum() {
        return Integer.valueOf(mRoomNum.getText().toString().trim());
    }


    /**
     * Moves the selection to index data in the list given by type and clears the other list's
     * indices. It then resets the count to 1, clears the date, and rebuilds the stock and limit;
     * for a date product both become 0 until invalidateInitBuyValues supplies the date's values.
     * It finishes with setDefault for the room state.
     */
    private void updateSelected(int data, int type) {
        this.currentType = type;
        Product product = null;
        if (type == 0) {
            currentProductPosition = data;
            currentKillProductPosition = -1;
            product = mAdapter.getItem(data);
            mProductSelectIndex = data;
            mKillProductIndex = -1;
        } else {
            currentProductPosition = -1;
            currentKillProductPosition = data;
            product = mKillAdapter.getItem(data);
            mKillProductIndex = data;
            mProductSelectIndex = -1;
        }
        byNumSinglePrice = 0.0;
        TotalRoomSinglePrice = 0.0;
        byNumSinglePrice = 0.0;
        mTvNum.setText("1");
        // Clearing the date forces a fresh pick, because the count buttons refuse to act while the
        // date row is shown with empty text.
        mTvDate.setText("");
        mTvDate.setHint("选择日期");
        // isEmpty is checked first, so a null cid never reaches equals.
        if (!TextUtil.isEmpty(product.getCid()) && product.getCid().equals(needChooseDepartureDate)) {
            needSelectDate = true;
            lLDepartureDateDiv.setVisibility(View.VISIBLE);
            mTvSurplusNum.setVisibility(View.INVISIBLE);
            updateStockLimitPriceValues(0, 0);
        } else {
            needSelectDate = false;
            lLDepartureDateDiv.setVisibility(View.GONE);
            if (product.getStock() > 0) {
                currentStock = product.getStock() - 1;
            } else {
                currentStock = 0;
            }
            mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_stock, currentStock));
            mTvSurplusNum.setVisibility(View.VISIBLE);
            updateStockLimitPriceValues(product.getStock(), product.getBuy_limit());
        }
        setDefault(data, type);

    }

    /**
     * Wraps the regular product list; each row is drawn by DataHolder, which marks sold-out items.
     */
    protected class ProductAdapter extends ExAdapter<Product> {

        public ProductAdapter(List<Product> authors) {
            setData(authors);
        }

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {
            private TextView tvTitle;
            private TextView tvPrice;
            private TextView tvProductType;
            public ImageView select;
            private RelativeLayout llRootDiv;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_order_product;
            }

            @Override
            public void initConvertView(View convertView) {
                tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                tvProductType = (TextView) convertView.findViewById(R.id.tvProductType);
                select = (ImageView) convertView.findViewById(R.id.product_select);
                llRootDiv = (RelativeLayout) convertView.findViewById(R.id.llRootDiv);
            }

            @Override
            public void invalidateConvertView() {
                Product data = ProductAdapter.this.getItem(mPosition);
                tvTitle.setText(data.getTitle());
                // Only stock exactly 0 counts as sold out, matching the click listener's rule.
                if (data.getStock() == 0) {
                    tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_40));
                    tvProductType.setText("已售罄");
                    tvProductType.setVisibility(View.VISIBLE);
                    // Sold-out rows use bg_kill_product instead of the selector background that
                    // in-stock rows get.
                    llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
                } else {
                    llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                    tvProductType.setText("");
                    tvProductType.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Each count button first changes its TextView through a helper, then reads it back for the
     * callback. The listener therefore gets the count after the change, or the unchanged count if
     * the helper refused. The callback gets the regular product when currentType is 0 and the
     * second-kill product otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v == mTvDate) {
            onDealTitleClick.onClickDate();
        } else if (v == ib_minus) {
            // Reports a named event through UmengAgent before the count changes.
            UmengAgent.onEvent(getActivity(), "SubmitPerson");
            minusNum(getBuyNum());
            if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                onDealTitleClick.onClickMinus(getBuyNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
            } else {
                if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                    onDealTitleClick.onClickMinus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
                }
            }
        } else if (v == ib_plus) {
            UmengAgent.onEvent(getActivity(), "SubmitPerson");
            plusNum(getBuyNum());
            if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                onDealTitleClick.onClickPlus(getBuyNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
            } else {
                if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                    onDealTitleClick.onClickPlus(getBuyNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
                }
            }
        } else if (v == room_minus) {
            UmengAgent.onEvent(getActivity(), "SubmitRoom");
            // The room helpers receive the parsed room count; after they run, getRoomNum returns
            // the updated value.
            roomMinusNum(Integer.valueOf(mRoomNum.getText().toString().trim()));
            if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                onDealTitleClick.onClickRoomMinus(getRoomNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
            } else {
                if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                    onDealTitleClick.onClickRoomMinus(getRoomNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
                }
            }
        } else if (v == room_plus) {
            UmengAgent.onEvent(getActivity(), "SubmitRoom");
            roomPlusNum(Integer.valueOf(mRoomNum.getText().toString().trim()));
            if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                onDealTitleClick.onClickRoomPlus(getRoomNum(), mAdapter.getItem(mProductSelectIndex), lLDepartureDateDiv.isShown());
            } else {
                if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                    onDealTitleClick.onClickRoomPlus(getRoomNum(), mKillAdapter.getItem(mKillProductIndex), lLDepartureDateDiv.isShown());
                }
            }
        }
    }

    /**
     * 减少购买数目
     */
    private void minusNum(int buyNum) {
        // Nothing changes until a date is picked, when the product needs one.
        if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
            showToast(R.string.select_departure_date);
            return;
        }
        // The count never drops below 1, and each decrement gives one unit back to the shown
        // remaining stock.
        if (buyNum > 1) {
            buyNum--;
            currentStock++;
            mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_stock, currentStock));
        } else {
            showToast(R.string.toast_buy_num_no_zero);
        }
        mTvNum.setText("" + buyNum);
        // Rooms follow the count: the room count becomes the ceiling of count divided by room
        // type. Example: a count of 5 with room type 2 gives 5 / 2 + 1 = 3 rooms, while a count of
        // 4 gives 2.
        if (hasRoomPrice) {
            String byNumniuPrice = "0";
            // With a date chosen, the room type and price come from the date data; otherwise they
            // come from the selected product in the list currentType points to.
            if (needSelectDate && data != null && data.getRoom_type() > 0) {
                if (buyNum % data.getRoom_type() != 0) {
                    mRoomNum.setText("" + (buyNum / data.getRoom_type() + 1));
                } else {
                    mRoomNum.setText("" + buyNum / data.getRoom_type());
                }
                byNumniuPrice = MoneyUtil.getSingleRoomPrice(data.getRoom_type(), "" + buyNum, data.getRoom_price());
            } else {
                Product product = null;
                if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                    product = mAdapter.getItem(mProductSelectIndex);
                } else {
                    if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                        product = mKillAdapter.getItem(mKillProductIndex);
                    }
                }
                if (product != null && product.getRoom_type() > 0) {
                    if (buyNum % product.getRoom_type() != 0 && product != null) {
                        mRoomNum.setText("" + (buyNum / product.getRoom_type() + 1));
                    } else {
                        if (product != null) {
                            mRoomNum.setText("" + buyNum / product.getRoom_type());
                        }
                    }
                    if (product != null) {
                        byNumniuPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + buyNum, product.getRoom_price());
                    }
                }
            }
            // If no room type above 0 was found, the price stays "0" and the room count text is
            // left unchanged.
            byNumSinglePrice = Double.parseDouble(byNumniuPrice);
            // Resets the total to the minimum-room price, dropping any extra rooms the user had
            // added.
            TotalRoomSinglePrice = byNumSinglePrice;
            room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, byNumniuPrice));
        }
    }

    /**
     * 增加购买数目(若产品有限购，则分以下三种情况)，
     */
    private void plusNum(int buyNum) {
        if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
            showToast(R.string.select_departure_date);
            return;
        }
        // Three cases apply. With no limit (0), the count grows up to mStock. With a limit, it
        // grows up to the smaller of mStock and mLimit, and a toast names the limit when reached.
        // At stock, a toast names the stock. Example: stock 5, limit 2 and count 2 show the limit
        // toast; stock 1 and count 1 show the stock toast.
        if (mLimit == 0 && buyNum < mStock) {
            // 不限购
            buyNum++;
            currentStock--;
            mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_stock, currentStock));
        } else if (buyNum < mStock) {
            //有库存
            if (buyNum < mLimit) {
                buyNum++;
                currentStock--;
                mTvSurplusNum.setText(mTvSurplusNum.getResources().getString(R.string.fmt_stock, currentStock));
            } else {
                showToast(mTvNum.getResources().getString(R.string.fmt_more_than_limit, mLimit));
            }
        } else {
            showToast(mTvNum.getResources().getString(R.string.fmt_surplus_can_buy, mStock));
        }
        // Written even when unchanged, so the room recalculation below always starts from the
        // displayed count.
        mTvNum.setText("" + buyNum);
        // Recomputes the rooms and the minimum-room price the same way minusNum does.
        if (hasRoomPrice) {
            String byNumniuPrice = "0";
            if (needSelectDate && data != null && data.getRoom_type() > 0) {
                if (buyNum % data.getRoom_type() != 0) {
                    mRoomNum.setText("" + (buyNum / data.getRoom_type() + 1));
                } else {
                    mRoomNum.setText("" + buyNum / data.getRoom_type());
                }
                byNumniuPrice = MoneyUtil.getSingleRoomPrice(data.getRoom_type(), "" + buyNum, data.getRoom_price());
            } else {
                Product product = null;
                if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                    product = mAdapter.getItem(mProductSelectIndex);
                } else {
                    if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                        product = mKillAdapter.getItem(mKillProductIndex);
                    }
                }
                if (product != null && product.getRoom_type() > 0) {
                    if (buyNum % product.getRoom_type() != 0) {
                        mRoomNum.setText("" + (buyNum / product.getRoom_type() + 1));
                    } else {
                        mRoomNum.setText("" + buyNum / product.getRoom_type());
                    }
                    byNumniuPrice = MoneyUtil.getSingleRoomPrice(product.getRoom_type(), "" + buyNum, product.getRoom_price());
                }
            }
            byNumSinglePrice = Double.parseDouble(byNumniuPrice);
            TotalRoomSinglePrice = byNumSinglePrice;
            room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, byNumniuPrice));
        }
    }

    /**
     * 减少房间购买数目
     */
    private void roomMinusNum(int roomNum) {
        // Like the count buttons, rooms can't change until a required date is picked.
        if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
            showToast(R.string.select_departure_date);
            return;
        }
        // Rooms can't drop below the minimum the count needs. Example: a count of 5 with room type
        // 2 gives a minimum of 3, so a press from 4 rooms goes to 3, and a press at 3 stays at 3
        // with a toast.
        int minRoomNum = 0;
        if (roomNum >= 1) {
            minRoomNum = getRoomMinNum();
            if ((roomNum - 1) < minRoomNum) {
                roomNum = minRoomNum;
                showToast("最小房间数应为" + minRoomNum);
            } else {
                roomNum--;
            }
        } else {
            // Reached when the room text is "0", which setDefault writes when there is no room
            // price; minRoomNum then stays 0 for the price step.
            showToast("最小房间数不能为0");
        }

        mRoomNum.setText("" + roomNum);
        // Recomputes the total from the new room count before it is formatted into the room text.
        setTotalRoomSinglePriceData(roomNum, minRoomNum);
        room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(TotalRoomSinglePrice)));
    }

    /**
     * Returns the latest room total; it is null until something sets it, since the field is an
     * unset boxed Double.
     */
    public Double getTotalRoomSinglePrice() {
        return TotalRoomSinglePrice;
    }

    /**
     * 增加购房间数目
     */
    private void roomPlusNum(int roomNum) {
        if (getDateDivIsShown() && TextUtils.isEmpty(getDepartureDateTxt())) {
            showToast(R.string.select_departure_date);
            return;
        }

        // The minimum is computed so that the extra-room part of the total counts only the rooms
        // above it.
        int minRoomNum = getRoomMinNum();

        // The upper bound is the buy count, one room per person. Example: a count of 3 allows at
        // most 3 rooms.
        if (roomNum < getBuyNum()) {
            roomNum++;
        } else {
            showToast("最大房间数不能超过出行总人数");
        }
        mRoomNum.setText("" + roomNum);
        setTotalRoomSinglePriceData(roomNum, minRoomNum);
        room_tvSurplusNum.setText(mActivity.getResources().getString(R.string.fmt_stock_single_room2, MoneyUtil.formatPrice(TotalRoomSinglePrice)));
    }

    /**
     * Returns the ceiling of the buy count over the room type, taken from the date data when a
     * date is needed and from the selected product otherwise. It returns 0 when no room type above
     * 0 is found. Example: a count of 7 with type 3 gives 7 / 3 + 1 = 3.
     */
    private int getRoomMinNum() {
        int minRoomNum = 0;
        if (needSelectDate && data != null && data.getRoom_type() > 0) {
            if (getBuyNum() % data.getRoom_type() != 0) {
                minRoomNum = getBuyNum() / data.getRoom_type() + 1;
            } else {
                minRoomNum = getBuyNum() / data.getRoom_type();
            }
        } else {
            Product product = null;
            if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                product = mAdapter.getItem(mProductSelectIndex);
            } else {
                if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                    product = mKillAdapter.getItem(mKillProductIndex);
                }
            }
            if (product != null && product.getRoom_type() > 0) {
                if (getBuyNum() % product.getRoom_type() != 0) {
                    minRoomNum = getBuyNum() / product.getRoom_type() + 1;
                } else {
                    minRoomNum = getBuyNum() / product.getRoom_type();
                }
            }
        }
        return minRoomNum;
    }

    /**
     * Sets the total to byNumSinglePrice + (roomNum - minRoomNum) × room price × room type.
     * Example: a base of 100, 4 rooms, a minimum of 3, room price "50" and type 2 give 100 + 1 ×
     * 50 × 2 = 200.
     */
    private void setTotalRoomSinglePriceData(int roomNum, int minRoomNum) {
        if (needSelectDate) {
            // Reads data directly when needSelectDate is true, so it relies on
            // invalidateInitBuyValues having set data, and the room price must parse as a number.
            TotalRoomSinglePrice = (byNumSinglePrice + (roomNum - minRoomNum) * Double.parseDouble(data.getRoom_price()) * data.getRoom_type());
        } else {
            Product product = null;
            if (currentType == 0 && mAdapter != null && !mAdapter.isEmpty()) {
                product = mAdapter.getItem(mProductSelectIndex);
            } else {
                if (mKillAdapter != null && !mKillAdapter.isEmpty()) {
                    product = mKillAdapter.getItem(mKillProductIndex);
                }
            }
            // If neither adapter has items, the total keeps its previous value.
            if (product != null) {
                TotalRoomSinglePrice = (byNumSinglePrice + (roomNum - minRoomNum) * Double.parseDouble(product.getRoom_price()) * product.getRoom_type());
            }
        }
        // Converts the total to BigDecimal from its decimal string and back to double before
        // storing it.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(TotalRoomSinglePrice));
        TotalRoomSinglePrice = bigDecimal.doubleValue();
    }
}
