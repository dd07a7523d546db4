/*
 * Shows the user's locally stored browsing footprints of deals as a list, with overlays for
 * loading, load failure and an empty state. onCreate wraps the list in a FrameLayout that stacks
 * the list, an error image and a loading view. onResume reloads the footprints through an RxJava
 * Observable from DealFootPrintDaoUtil each time the screen returns to the foreground. It then
 * switches between showing the list with the dustbin button and showing the empty widget without
 * it. Tapping a row opens the deal detail page, and the dustbin clears every footprint after the
 * user confirms.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.database.DealFootPrintDaoUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.greendao.DealFootPrint;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 用户浏览足迹列表
 */

public class UserFootprintActivity extends QyerActivity {


    /**
     * List inflated in onCreate; wrapContent places it at the bottom of the overlay frame and
     * keeps it as contentView.
     */
    private ListView listView;


    private FrameLayout frameLayout;
    private View contentView;
    private QlLoadingView loadingView;
    private ImageView errorImage;


    /**
     * Drawable resource last shown in errorImage; it stays 0 until showLoadFailed sets it, and
     * onErrorImageClick compares it with emptyImageRes.
     */
    private int currentImageRes;
    private int netErrorImageRes;
    private int emptyImageRes;
    private EmptyWidget emptyView;
    private ConfirmDialog clearDialog;
    private ImageView clearButton;
    private FootprintAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = ViewUtils.inflateView(this, Consts.lvId);
        setContentView(wrapContent(listView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, not just once, so the list matches footprints added
        // while the user was on other screens. doOnSubscribe shows the loading view before the
        // result arrives. Both scheduler calls use the main thread, so every callback below may
        // touch views directly.
        DealFootPrintDaoUtil.getInstance().getUserFootprint()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DealFootPrint>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading view is hidden on error too, so the spinner never stays on
                        // top of the failure image.
                        hideLoading();
                        showLoadFailed();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<DealFootPrint> dealFootPrints) {
                        // CollectionUtil.size is used for the emptiness test, which treats an
                        // empty list as "no footprints" and takes the else branch. This callback
                        // relies on adapter and emptyView already existing, because both are
                        // created in initContentView.
                        if (CollectionUtil.size(dealFootPrints) > 0) {
                            adapter.setData(dealFootPrints);
                            // notifyDataSetInvalidated makes the ListView drop its old rows and
                            // rebuild them from the new data.
                            adapter.notifyDataSetInvalidated();
                            showContent();
                            hideView(emptyView.getContentView());
                            // The dustbin is offered only while there is something to clear, and
                            // it is hidden again on the empty branch and after a clear.
                            showView(clearButton);
                        } else {
                            showEmpty();
                            hideView(clearButton);
                        }


                    }
                });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("我的足迹");
        // Keeps the returned title image view so onNext and the clear confirmation can show or
        // hide it.
        clearButton = addTitleRightImageView(R.drawable.ic_dustbin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    @Override
    protected void initContentView() {

        // getContainer returns the frame built in wrapContent, so this step and initEmptyView
        // depend on wrapContent having run first.
        getContainer().setBackgroundColor(getResources().getColor(android.R.color.white));
        adapter = new FootprintAdapter();
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                onUmengEvent("minefootprintorder");
                // The adapter item is looked up by the clicked position to pass both its id and
                // its detail URL to the deal page.
                DealDetailActivity.start(UserFootprintActivity.this,
                        adapter.getItem(position).getId(),
                        adapter.getItem(position).getDetail_url());
            }
        });
        initEmptyView();
    }

    // 在内容视图上叠加错误图片和加载视图
    protected View wrapContent(View contentView) {
        // Three children are layered in insertion order: the content at the bottom, the full-size
        // error image above it, and the loading view on top. -1 is MATCH_PARENT and -2 is
        // WRAP_CONTENT, so the loading view is sized to itself and centred by Gravity.CENTER.
        frameLayout = new FrameLayout(this);
        this.contentView = contentView;
        frameLayout.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        errorImage = new ImageView(this);
        // INVISIBLE keeps the image in layout but hidden until showLoadFailed displays it.
        errorImage.setVisibility(View.INVISIBLE);
        errorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        errorImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onErrorImageClick();
            }
        });

        frameLayout.addView(errorImage, new FrameLayout.LayoutParams(-1, -1));
        loadingView = QaViewUtil.getQlLoadingView(this);
        // The loading view starts hidden; showLoading is called from doOnSubscribe in onResume.
        loadingView.hide();
        frameLayout.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        netErrorImageRes = R.drawable.ic_net_error;
        emptyImageRes = R.drawable.ic_empty_footprint;

        return frameLayout;
    }

    private void initEmptyView() {
        emptyView = new EmptyWidget(this);
        // The empty widget is added to the frame after the other children, so when it is shown it
        // is drawn above the list.
        getContainer().addView(emptyView.getContentView());
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyIcon(R.drawable.ic_empty_footprint);
        emptyBean.setDivide(1);
        emptyBean.setTextTip1("暂无浏览历史");
        emptyBean.setTextTip2("目动远方起，身后了无痕");
        emptyView.invalidate(emptyBean);
        // The widget starts hidden; onNext or the clear confirmation decides when to show it.
        hideView(emptyView.getContentView());
    }

    private void showClearDialog() {
        // The dialog is built once and reused on later taps, and the isShowing check keeps a
        // second tap from showing it twice.
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(this);
            clearDialog.setTitleText("提示");
            clearDialog.setCancelText("否");
            clearDialog.setConfirmText("清空");
            clearDialog.setContentText("是否需要清空所有浏览足迹？");
            clearDialog.setOnCancelClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onViewClick(CommonDialog dialog, View view) {
                    dialog.dismiss();
                }
            });
            clearDialog.setOnConfirmClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onViewClick(CommonDialog dialog, View view) {
                    // After clearAll the screen switches straight to the empty state without
                    // querying again: the list is gone, the empty widget is shown and the dustbin
                    // is hidden.
                    DealFootPrintDaoUtil.getInstance().clearAll();
                    dialog.dismiss();
                    hideContent();
                    showEmpty();
                    hideView(clearButton);
                }
            });
        }
        if (!clearDialog.isShowing())
            clearDialog.show();
    }

    protected FrameLayout getContainer() {
        return frameLayout;
    }

    protected void showLoading() {
        loadingView.show();
    }

    protected void hideLoading() {
        loadingView.hide();
    }


    protected void showContent() {
        ViewUtils.showView(contentView);
    }

    protected void hideContent() {
        ViewUtils.goneView(contentView);
    }


    protected void showEmpty() {
        showView(emptyView.getContentView());
    }


    protected void showLoadFailed() {
        try {
            // Any Throwable raised while loading the drawable is caught here, including errors
            // such as running out of memory. The handler requests a garbage collection and logs
            // the message only in debug builds.
            ViewUtils.showImageView(errorImage, netErrorImageRes);
            currentImageRes = netErrorImageRes;
        } catch (Throwable t) {
            System.gc();
            if (Logger.isDebug()) {
                Logger.e(simpleTag(), "showFailed error: " + t.getMessage());
            }
        }

    }


    protected void onErrorImageClick() {
        // A toast is shown only when three things hold: the error image currently has a drawable,
        // that drawable is not the empty-state one, and the device reports no network. Because
        // currentImageRes is set only in showLoadFailed, the second test passes whenever a failure
        // image has been shown.
        if (errorImage.getDrawable() != null && currentImageRes != emptyImageRes &&
                DeviceUtil.isNetworkDisabled()) {
            showToast(R.string.toast_common_no_network);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserFootprintActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Adapter whose rows use the shared item_local_lastminute layout; each position gets a fresh
     * ItemHolder, and ExAdapter decides how holders are reused.
     */
    class FootprintAdapter extends ExAdapter<DealFootPrint> {
        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ItemHolder();
        }

        class ItemHolder extends ExViewHolderBase {

            SimpleDraweeView dealImage;
            QaTextView typeText;
            QaTextView addressText;
            QaTextView titleText;
            QaTextView saleOutText;
            QaTextView priceText;
            QaTextView tagText;
            View splitView;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_local_lastminute;
            }

            @Override
            public void initConvertView(View view) {
                dealImage = (SimpleDraweeView) view.findViewById(R.id.aivDealImg);
                typeText = (QaTextView) view.findViewById(R.id.tvPtype);
                addressText = (QaTextView) view.findViewById(R.id.tvAddress);
                titleText = (QaTextView) view.findViewById(R.id.tvTitle);
                saleOutText = (QaTextView) view.findViewById(R.id.tvSaleOut);
                priceText = (QaTextView) view.findViewById(R.id.tvPrice);
                tagText = (QaTextView) view.findViewById(R.id.tvTag);
                splitView = view.findViewById(R.id.vSplit);
                // The tag label in the shared layout is always gone on this screen.
                ViewUtils.goneView(tagText);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are forwarded with the holder's current mPosition, which reaches
                        // the activity's OnItemClickListener as the item position.
                        FootprintAdapter.this.callbackOnItemViewClickListener(mPosition, view);
                    }
                });
            }

            @Override
            public void invalidateConvertView() {
                Object object = FootprintAdapter.this.getItem(mPosition);
                // Rows whose item is missing or not a DealFootPrint are left untouched and keep
                // whatever they last displayed.
                if (object == null || !(object instanceof DealFootPrint))
                    return;
                DealFootPrint item = (DealFootPrint) object;
                // The image is requested at the row's display size of 115 by 84 dp, converted to
                // pixels.
                FrescoUtil.resize(dealImage, item.getPic(), DensityUtils.dpToPx(115.0f), DensityUtils.dpToPx(84.0f));
                typeText.setText(item.getProduct_type_name());
                addressText.setText(item.getCity_name());
                // An empty type name hides the label but keeps its space (hideView), while an
                // empty city name removes the address entirely (goneView).
                if (StringUtil.isEmptyText(item.getProduct_type_name()))
                    ViewUtils.hideView(typeText);
                else
                    ViewUtils.showView(typeText);

                if (StringUtil.isEmptyText(item.getCity_name()))
                    ViewUtils.goneView(addressText);
                else
                    ViewUtils.showView(addressText);

                titleText.setText(item.getTitle());
                priceText.setText(MoneyUtil.formatPrice(item.getPrice()));
                // A non-zero sale count shows in gray as the count plus "件已售", so 3 becomes
                // "3件已售". A count of 0 instead shows "新品上架" in green.
                if (item.getSale_count() != 0) {
                    saleOutText.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_gray_trans_40));
                    saleOutText.setText(item.getSale_count() + "件已售");
                } else {
                    saleOutText.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_green));
                    saleOutText.setText("新品上架");
                }

            }
        }
    }
}
