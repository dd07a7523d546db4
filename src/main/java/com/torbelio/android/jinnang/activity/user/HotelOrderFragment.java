/*
 * Shows the signed-in user's hotel orders as a paged list loaded over HTTP, with a header of
 * contact and help links and a full-frame empty view. onActivityCreated builds the list and
 * requests the first page. Each response supplies the orders and may replace mBookingEnquerUrl,
 * which both dialogs and direct detail launches read when they fire. Taps on parts of a row come
 * back through onItemViewClick and are dispatched by view id. Both dialogs are created on first
 * use and reused; the detail dialog reads the tapped order from mDialogItem instead of capturing
 * it.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.MapUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.hotel.HotelQuestionsListActivity;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.adapter.user.UserHotelOrderAdapter;
import com.torbelio.android.jinnang.bean.user.UserHotelOrderEntity;
import com.torbelio.android.jinnang.bean.user.UserHotelOrderList;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.hotel.activity.list.HotelFromManager;
import com.torbelio.android.jinnang.view.QaBoldTextView;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.jinnang.window.dialog.HotelOrderConfirmDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;

import java.util.List;

public class HotelOrderFragment extends QaHttpFrameXlvFragment<UserHotelOrderList> implements OnItemViewClickListener,
        UmengEvent {

    /**
     * Created in initData; onItemViewClick also uses it to look up the order at the tapped
     * position.
     */
    private UserHotelOrderAdapter mAdapter;
    /**
     * A second inflated copy of the header, with the empty-order block shown, laid over the whole
     * frame and hidden until showEmptyTip.
     */
    private View mEmptyView;
    /** 预订查询的链接地址 */
    private String mBookingEnquerUrl = "https://secure.booking.com/mybooking.zh-cn.html?manage_booking=manage_booking";
    /**
     * Built on the first detail tap that the preference does not skip, then reused for every later
     * order.
     */
    private HotelOrderConfirmDialog itemClickDialog;
    /** 当前订单详情提示框对应的订单 */
    private UserHotelOrderEntity mDialogItem;
    /**
     * Built on the first tap of the no-order link in either header copy, then reused.
     */
    private HotelOrderConfirmDialog noOrderExplainationDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the list content first, so the request started on the next line has somewhere to
        // render.
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK is handled. The returned intent goes to
        // MapUtil.sartRouteMap, and if that returns false the intent is launched directly instead.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (!MapUtil.sartRouteMap(getActivity(), data)) {
                startActivity(data);
            }
        }
    }

    @Override
    protected void initData() {
        mAdapter = new UserHotelOrderAdapter();
        setAdapter(mAdapter);
        // Registering the fragment here routes clicks on a row's child views to onItemViewClick.
        mAdapter.setOnItemViewClickListener(this);
    }

    @Override
    protected void initContentView() {
        // The list header is inflated with isShowEmpty false, so its empty block stays gone; a
        // 14dp spacer pads the list bottom.
        addHeaderView(getHeader(false));
        addFooterView(ViewUtil.inflateSpaceViewBydp(14));

        // In the empty state this copy covers the list, so its own contact and help links stay
        // reachable.
        mEmptyView = getHeader(true);
        mEmptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        getFrameView().addView(mEmptyView);
        ViewUtil.hideView(mEmptyView);
    }

    @Override
    protected List<?> getListOnInvalidateContent(UserHotelOrderList data) {
        // A non-empty manage URL overwrites the current enquiry URL. A missing or empty one keeps
        // the previous value, which is the default on the first load.
        if (TextUtil.isNotEmpty(data.getManage_url())) {
            mBookingEnquerUrl = data.getManage_url();
        }
        return data.getList();
    }

    @Override
    protected void showEmptyTip() {
        // Shows the overlay built in initContentView instead of a base-class tip.
        showView(mEmptyView);
    }

    @Override
    protected void showErrorTip() {
        super.showErrorTip();
    }

    @Override
    protected void hideEmptyTip() {
        hideView(mEmptyView);
    }

    @Override
    protected Request<UserHotelOrderList> getRequest() {
        // The first page starts at getPageStartIndex and uses the same builder as later pages.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<UserHotelOrderList> getXListViewRequest(int startIndex, int pageLimit) {
        // The page size comes from getPageLimit() rather than the pageLimit argument. The source
        // tag is the same string passed when jumping to a city hotel list.
        return QyerReqFactory.newGet(HttpApi.URL_GET_USER_ORDER_LIST, UserHotelOrderList.class, UserHtpUtil
                .getHotelOrderListParams(startIndex, getPageLimit(), "qyerandroid-my-hotelorder"));
    }

    /**
     * Inflates a fresh layout on every call, so the list header and the empty view are separate
     * instances, each with its own listeners.
     */
    private View getHeader(boolean isShowEmpty) {
        View header = ViewUtil.inflateLayout(R.layout.view_hotel_order_list_header);
        QaBoldTextView tvContact = header.findViewById(R.id.tvContact);
        FrescoImageView ivEmptyTip = header.findViewById(R.id.ivEmptyTip);
        FrescoImageView ivCover = header.findViewById(R.id.ivCover);
        FrameLayout flEmpty = header.findViewById(R.id.flEmpty);

        QaTextView tvNoOrder = header.findViewById(R.id.tvNoOrder);
        tvNoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("HotelOrder_Tips");
                showNoOrderExplanationDialog();
            }
        });

        ivCover.setImageURI(R.drawable.ic_fav_hotel_booking);

        // Hidden first, so only a call with isShowEmpty true shows the empty-order image block.
        ViewUtil.goneView(flEmpty);
        if (isShowEmpty) {
            ivEmptyTip.setImageURI(R.drawable.bg_no_booking_orders);
            ViewUtil.showView(flEmpty);
        }

        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat session with fixed identifiers, whichever header copy was tapped.
                ChatSessionActivityNew.startActivity(getActivity(), "1718361", "Booking.com", "company", 0, null);
            }
        });

        return header;
    }

    /**
     * The dialog is built once. Later calls just show it again, and the isShowing check stops a
     * second show while it is already open.
     */
    private void showNoOrderExplanationDialog() {
        if (noOrderExplainationDialog == null) {
            noOrderExplainationDialog = new HotelOrderConfirmDialog(getActivity());
            noOrderExplainationDialog.setNeedShowCloseImageView(false);
            // The HTML text explains that only logged-in users' orders appear, that syncing with
            // the supplier lags by some hours, and how to look an order up by its booking code and
            // PIN.
            noOrderExplainationDialog
                    .setTextInfo(Html
                            .fromHtml("· 仅显示<b>已登录</b>用户的酒店订单。<br/>· 订单需要时间与供应商booking同步，通常会有<b>4-8个小时的延迟</b>。<br/>· 你预订时填写的邮箱会收到的一封含有预订编码的确认Email，您可以通过本页上方的booking私信按钮，随时与供应商客服联系。<br/>· 另外，您也可以通过点击下方按钮，通过邮件中的预订编码和Pin码自助查询。"));
            noOrderExplainationDialog.setConfirmText("前往查询");
            noOrderExplainationDialog.setOnConfirmViewClickListner(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    // The field is read when the button is tapped, so a manage URL that arrived
                    // after the dialog was built is still used.
                    BookingHotelActivity.startActivity(getActivity(), mBookingEnquerUrl);
                    dialog.dismiss();
                }
            });
            noOrderExplainationDialog.setCancelText("好的");
            noOrderExplainationDialog.setOnCancelViewClickListner(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    dialog.dismiss();
                }
            });
        }
        if (!noOrderExplainationDialog.isShowing()) {
            noOrderExplainationDialog.show();
        }
    }

    @Override
    public void onItemViewClick(int position, View view) {
        // The item is fetched before the switch. Clicks on ids not listed below do nothing.
        UserHotelOrderEntity item = mAdapter.getItem(position);
        switch (view.getId()) {
            //列表项
            case R.id.rlItem:
                onOrderItemClick(item);
                break;
            //订单复制
            case R.id.ivCopy:
                // Copies the order id, which the toast calls the order number.
                copyBookingNumToClipbord(item.getOrder_id());
                break;
            //地图
            case R.id.tvMap:
                onUmengEvent("HotelOrder_ByMaps");
                // The map app gets the hotel's coordinates and its Chinese name as the label.
                MapUtil.startMapApp(getActivity(), item.getLat(), item.getLon(), item.getCn_name());
                break;
            //酒店问答 或 城市酒店列表跳转
            case R.id.tvLongAction:
                // Type 1 opens hotel Q&A and type 3 opens the city's hotel list; any other type
                // does nothing.
                final int orderType = item.getOrderType();
                if (orderType == 1) {
                    onUmengEvent("HotelOrder_ToQA");
                    // The Chinese name is used when non-empty; for example, an order with an empty
                    // cn_name is titled with its en_name.
                    HotelQuestionsListActivity.startActivity(getActivity(), item.getHotel_id(),
                            TextUtil.isNotEmpty(item.getCn_name()) ? item.getCn_name() : item.getEn_name());

                } else if (orderType == 3) {
                    onUmengEvent("HotelOrder_ToCity");
                    HotelJumpUtils.goHotelFilterFromBigSearchHotelTopBar(getActivity(), item.getCity_id(),
                            item.getName(), "qyerandroid-my-hotelorder", HotelFromManager.from_HotelOrderFragment);
                }
                break;
            //指路卡
            case R.id.tvWayCard:
                onUmengEvent("HotelOrder_Navi");

                // The way card receives the picture, both names and the address.
                UserHotelOrderWayCardActivity.startActivity(getActivity(), item.getPic(), item.getCn_name(), item
                                .getEn_name(),
                        item.getAddress());
                break;
        }
    }

    private void onOrderItemClick(UserHotelOrderEntity item) {
        // Once "don't show again" has been chosen, the detail page opens directly with the enquiry
        // URL, city id and order id.
        if (QaApplication.getCommonPrefs().isDontShowHotelOrderItemAlert()) {
            onUmengEvent("HotelOrder_HotelDetail");
            BookingHotelActivity.startActivityFromHotelOrder(getActivity(), mBookingEnquerUrl, item.getCity_id(),
                    item.getOrder_id());
        } else {
            showItemClickAlertDialog(item);
        }
    }

    private void showItemClickAlertDialog(final UserHotelOrderEntity item) {
        // Set on every call, before the lazy build. The confirm listener is created only once,
        // during the first call, so reading this field lets it act on the latest order rather than
        // the first one.
        mDialogItem = item;
        if (itemClickDialog == null) {
            itemClickDialog = new HotelOrderConfirmDialog(getActivity());
            itemClickDialog.setNeedShowCloseImageView(true);
            itemClickDialog.setTextInfo(Html.fromHtml("为了您的隐私与安全，查看订单详情需要使用<b>预订编码</b>和<b>pin码</b>，您可以在Booking发给您的预订确认邮件中找到（一般在邮件内容的右上角）。"));
            itemClickDialog.setConfirmText("前往查询");
            itemClickDialog.setOnConfirmViewClickListner(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    onUmengEvent("HotelOrder_HotelDetail_GoTo");
                    BookingHotelActivity.startActivityFromHotelOrder(getActivity(), mBookingEnquerUrl, mDialogItem
                            .getCity_id(), mDialogItem.getOrder_id());
                    dialog.dismiss();
                }
            });
            // The cancel button, labelled "don't show again", only stores the preference and
            // closes the dialog; it opens nothing.
            itemClickDialog.setCancelText("不再显示");
            itemClickDialog.setOnCancelViewClickListner(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    QaApplication.getCommonPrefs().dontShowHotelOrderItemAlert();
                    dialog.dismiss();
                }
            });
        }

        if (!itemClickDialog.isShowing()) {
            itemClickDialog.show();
        }
    }

    private void copyBookingNumToClipbord(String order) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The MIME type string doubles as the clip label; the clip body is the order id.
        ClipData clip = ClipData.newPlainText(ClipDescription.MIMETYPE_TEXT_PLAIN, order);
        clipboard.setPrimaryClip(clip);
        showToast("已复制订单号");
    }

    public static HotelOrderFragment instantiate(FragmentActivity activity) {
        // Builds the fragment with an empty arguments bundle. The cast holds because the class
        // name passed is this class.
        return (HotelOrderFragment) HotelOrderFragment.instantiate(activity, HotelOrderFragment.class.getName(),
                new Bundle());
    }
}
