/*
 * Fills and drives the header of a point-of-interest detail page. The constructor binds the views
 * and gets the view model scoped to the hosting FragmentActivity. It also sets up a horizontal,
 * page-snapping list of deals. invalidateHeader copies one detail into the views and shows or
 * hides each optional row: phone, city, ranking, website, introduction, opening time, address,
 * price, deals, ad banner and tickets. When tickets exist it posts them to the view model and
 * swaps the map entry for a ticket entry. Taps go from ButterKnife's doClick to onClick. onClick
 * reads the stored detail, the phone dialog and the ticket fragment, so it depends on
 * invalidateHeader having run first.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.MapUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.widget.ExBaseWidget;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapBiuPoiActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapCityPoiActivity;
import com.torbelio.android.jinnang.activity.dest.model.PoiDetailViewModel;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.adapter.dest.PoiDealRvAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiDeal;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.dest.PoiDetailWrapper;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.window.dialog.QaBottomSheetRvDialog;
import com.torbelio.android.jinnang.window.dialog.adapter.QaBottomSheetDialogRvAdapter;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiDetailHeadWidget extends ExBaseWidget  {

    @BindView(R.id.fivPicture)
    FrescoImageView    fivPicture;
    @BindView(R.id.rlBannerDiv)
    RelativeLayout     rlBannerDiv;
    @BindView(R.id.ivAdMark)
    ImageView          ivAdMark;
    @BindView(R.id.tvPoiDetail)
    TextView           tvPoiDetail;
    @BindView(R.id.tvPoiOpenTime)
    TextView           tvPoiOpenTime;
    @BindView(R.id.tvPoiAddress)
    TextView           tvPoiAddress;
    @BindView(R.id.tvPoiGotoMap)
    TextView           tvPoiGotoMap;
    @BindView(R.id.vSpliteTop)
    View               vSpliteTop;
    @BindView(R.id.tvPoiticket)
    TextView           tvPoiticket;
    @BindView(R.id.llGoToMap)
    LinearLayout       llGoToMap;
    @BindView(R.id.llPoiAddress)
    LinearLayout       llPoiAddress;
    @BindView(R.id.llGoWebview)
    LinearLayout       llGoWebview;
    @BindView(R.id.fivCover)
    FrescoImageView    mFivCover;
    @BindView(R.id.tvTitle)
    TextView           tvTitle;
    @BindView(R.id.tvDes)
    TextView           tvDes;
    @BindView(R.id.llGoContact)
    LinearLayout       llGoContact;
    @BindView(R.id.llGoMapAround)
    LinearLayout       llGoMapAround;
    @BindView(R.id.tvGoCity)
    TextView           tvGoCity;
    @BindView(R.id.tvGoDetail)
    TextView           tvGoDetail;
    @BindView(R.id.tvGoBoard)
    TextView           tvGoBoard;
    @BindView(R.id.viewTitle)
    View               mRlTitle;
    @BindView(R.id.llGotoTicket)
    ConstraintLayout   llGotoTicket;
    @BindView(R.id.rvDealSubItem)
    RecyclerView       rvDealSubItem;

    @BindView(R.id.tvLowestTicket)
    TextView           tvLowestTicket;


    /**
     * Built on the first invalidateHeader call that has a phone and reused after that. While it is
     * null, showCallDialog does nothing.
     */
    private QaBottomSheetRvDialog callPhoneDialog;
    private PoiDetail             mPoiDetail;
    private PoiDealRvAdapter      dealRvAdapter;
    private PoiTicketDialogFragment mTicketBottomDialog;
    private PoiDetailViewModel   poiDetailViewModel;
    private Activity activity;
    /**
     * Set by every invalidateHeader call. The tvGoDetail tap reads it to decide whether the detail
     * URL gets the ticket query.
     */
    boolean hasTicket;

    public PoiDetailHeadWidget(Activity context) {
        super(context);
        activity = context;
        // The cast requires the context to be a FragmentActivity. The provider is scoped to that
        // activity, so any other user of the same activity gets this same view model instance.
        poiDetailViewModel = ViewModelProviders.of((FragmentActivity) context).get(PoiDetailViewModel.class);
        setContentView(R.layout.view_poi_detail_header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding has to come after setContentView, because the bound views are looked up in the
        // content view it creates.
        ButterKnife.bind(this,getContentView());

        dealRvAdapter = new PoiDealRvAdapter(context);
        rvDealSubItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvDealSubItem.setAdapter(dealRvAdapter);
        // Makes each fling stop on exactly one deal card, like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvDealSubItem);
        dealRvAdapter.setOnItemClickListener(new OnItemClickListener<PoiDeal>() {
            @Override
            public void onItemClick(int position, View view, PoiDeal poiDeal) {
                // A deal with no id is ignored, since the order page is opened by id.
                if (poiDeal == null || !TextUtil.isNotEmpty(poiDeal.getId())) {
                    return;
                }
                OrderDealDetailActivity.startActivity(context, poiDeal.getId());
            }
        });
    }

    public void invalidateHeader(PoiDetailWrapper poiDetailWrapper) {
        if (poiDetailWrapper == null) {
            return;
        }
        mPoiDetail = poiDetailWrapper.getPoiDetail();
        mFivCover.setImageURI(mPoiDetail.getPhoto());
        tvTitle.setText(mPoiDetail.getChinesename());
        tvDes.setText(mPoiDetail.getEnglishname());
        // initPhoneDialog decides whether the contact entry is shown. Without a phone, the entry
        // is removed here.
        if (mPoiDetail != null && TextUtil.isNotEmpty(mPoiDetail.getPhone())) {
            initPhoneDialog(mPoiDetail.getPhone());
        } else {
            ViewUtil.goneView(llGoContact);
        }

        if (mPoiDetail != null && TextUtil.isNotEmpty(mPoiDetail.getCity_name())) {
            ViewUtil.showView(tvGoCity);
            tvGoCity.setText(mPoiDetail.getCity_name());
            tvGoCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAgent.onEvent(getActivity(), "place_poi_city");
                    // The listener reads mPoiDetail at tap time, so it uses whichever detail the
                    // latest invalidateHeader stored.
                    CityDetailActivity.startActivity(getActivity(), mPoiDetail.getCity_id());
                }
            });
        } else {
            ViewUtil.goneView(tvGoCity);
        }
        // The ranking link appears only when the selection has a non-empty id. The show event is
        // logged on every invalidateHeader call that meets this condition.
        if (mPoiDetail != null && mPoiDetail.getSelection() != null && TextUtil.isNotEmpty(mPoiDetail.getSelection().getId())) {
            ViewUtil.showView(tvGoBoard);
            QyerAgent.onQyEvent("poi-rank-show", new QyerAgent.QyEvent("rank_id", mPoiDetail.getSelection().getId()));
            tvGoBoard.setText(mPoiDetail.getSelection().getTitle());
            tvGoBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QyerAgent.onQyEvent("poi-rank", new QyerAgent.QyEvent("rank_id", mPoiDetail.getSelection().getId()));
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), mPoiDetail.getSelection().getUrl());
                }
            });
        } else {
            ViewUtil.goneView(tvGoBoard);
        }
        if (mPoiDetail != null && TextUtil.isNotEmpty(mPoiDetail.getSite())) {
            ViewUtil.showView(llGoWebview);
        } else {
            ViewUtil.goneView(llGoWebview);
        }

        // The divider is hidden only when all four text fields are empty. If any one of them has
        // text, it stays visible.
        if (TextUtil.isEmpty(mPoiDetail.getIntroduction()) && TextUtil.isEmpty(mPoiDetail.getOpentime()) && TextUtil.isEmpty(mPoiDetail.getAddress()) && TextUtil.isEmpty(mPoiDetail.getPrice())) {
            ViewUtil.goneView(vSpliteTop);
        } else {
            ViewUtil.showView(vSpliteTop);
        }

        if (TextUtil.isNotEmpty(mPoiDetail.getIntroduction())) {
            tvPoiDetail.setText(mPoiDetail.getIntroduction());
            ViewUtil.showView(tvPoiDetail);
        } else {
            ViewUtil.goneView(tvPoiDetail);
        }

        // Each label prefix is two characters plus three spaces, five characters in all. The
        // length checks below therefore always pass, and visibility rests on the isNotEmpty test
        // alone.
        final String OPEN_TIME = "时间   " + mPoiDetail.getOpentime();
        final String ADDRESS = "地址   " + mPoiDetail.getAddress();
        final String TICKET = "门票   " + mPoiDetail.getPrice();

        if (TextUtil.isNotEmpty(mPoiDetail.getOpentime()) && OPEN_TIME.length() > 3) {
            tvPoiOpenTime.setText(QaTextSpanUtil.getTextSpanedNormal(OPEN_TIME, 0, 2, false, 14, R.color.black));
            ViewUtil.showView(tvPoiOpenTime);
        } else {
            ViewUtil.goneView(tvPoiOpenTime);
        }

        if (TextUtil.isNotEmpty(mPoiDetail.getAddress()) && ADDRESS.length() > 4) {
            tvPoiAddress.setText(QaTextSpanUtil.getTextSpanedNormal(ADDRESS, 0, 2, false, 14, R.color.black));
            // The address is shown and hidden through its container, llPoiAddress, not through the
            // text view itself.
            ViewUtil.showView(llPoiAddress);
        } else {
            ViewUtil.goneView(llPoiAddress);
        }

        if (TextUtil.isNotEmpty(mPoiDetail.getPrice()) && TICKET.length() > 3) {
            tvPoiticket.setText(QaTextSpanUtil.getTextSpanedNormal(TICKET, 0, 2, false, 14, R.color.black));
            ViewUtil.showView(tvPoiticket);
        } else {
            ViewUtil.goneView(tvPoiticket);
        }



        // The adapter gets the detail's own list and is then told to redraw the whole list.
        if (mPoiDetail.getDiscounts() != null && CollectionUtil.isNotEmpty(mPoiDetail.getDiscounts())) {


            rvDealSubItem.setVisibility(View.VISIBLE);
            ArrayList<PoiDeal> dataList = mPoiDetail.getDiscounts();
            dealRvAdapter.setData(dataList);
            dealRvAdapter.notifyDataSetChanged();

        } else {
            rvDealSubItem.setVisibility(View.GONE);
        }

        // There is no else branch, so without an ad the banner keeps whatever visibility it
        // already had.
        if (mPoiDetail.getPoi_adinfo() != null && TextUtil.isNotEmpty(mPoiDetail.getPoi_adinfo().getPhoto())) {
            ViewUtil.showView(rlBannerDiv);
            String url = mPoiDetail.getPoi_adinfo().getPhoto();
            if (TextUtil.isNotEmpty(url)) {
                // The height comes from the screen width divided by the view's aspect ratio. For
                // example, a width of 1080 with ratio 2.0 gives a 540-pixel-high banner.
                int height = (int) (DeviceUtil.getScreenWidth() / fivPicture.getAspectRatio());
                fivPicture.setImageGifURI(url, DeviceUtil.getScreenWidth(),height);
            }
            rlBannerDiv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The des_link check only gates the tap. Navigation itself is driven by the
                    // whole ad object from getQyerBaseAd.
                    if (TextUtil.isNotEmpty(mPoiDetail.getPoi_adinfo().getDes_link())) {
                        ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), mPoiDetail.getPoi_adinfo().getQyerBaseAd());
                    }
                }
            });
        }

        // Needs a count above zero and a non-empty list. This block runs after the price row was
        // set, so it overrides it: the price row and map entry are hidden and the ticket entry is
        // shown instead.
        if (poiDetailWrapper.getPoiTicket() != null && poiDetailWrapper.getPoiTicket().getCount() > 0 && CollectionUtil.isNotEmpty(poiDetailWrapper.getPoiTicket().getLists())) {
            ViewUtil.showView(llGotoTicket);
            ViewUtil.goneView(llGoToMap);
            ViewUtil.goneView(tvPoiticket);
            hasTicket = true;
            // Marks the first ticket selected before posting, so whatever observes the view model
            // gets a list that already has a selection.
            poiDetailWrapper.getPoiTicket().getLists().get(0).setSelected(true);
            poiDetailViewModel.getPoiTicket().setValue(poiDetailWrapper.getPoiTicket());
            // For example, a minimum price of 99 shows as "99元起".
            tvLowestTicket.setText(String.format("%s元起", poiDetailWrapper.getPoiTicket().getMin_price()));
        } else {
            hasTicket = false;
            ViewUtil.showView(llGoToMap);
            ViewUtil.goneView(llGotoTicket);
        }

    }

    /**
     * The parameter is a phone string. Plus signs, hyphens and spaces are stripped first. The
     * result is then split on the full-width semicolon, and each piece keeps only its digits. For
     * example, "+86 10-1234；010 5678" gives ["86101234", "0105678"]. Without a semicolon, the
     * stripped string is used as is, so other characters such as brackets remain. All of this runs
     * only once per widget.
     */
    private void initPhoneDialog(String mPoiDetail) {
        if (callPhoneDialog == null) {
            callPhoneDialog = new QaBottomSheetRvDialog(activity);
            String actionStr = mPoiDetail.replaceAll("\\+", "").replaceAll("\\-", "").replaceAll(" ", "");
            List<String> actions = new ArrayList<>();
            if (actionStr.contains("；")) {
                String[] actionStrs = actionStr.split("；");
                for (int i = 0; i < actionStrs.length; i++) {
                    actions.add(getNum(actionStrs[i]));
                }
            } else {
                actions.add(actionStr);
            }

            if (CollectionUtil.isNotEmpty(actions)) {
                callPhoneDialog.setData(actions);
                callPhoneDialog.hideTitle();
                ViewUtil.showView(llGoContact);

                RecyclerView.Adapter adapter = callPhoneDialog.getAdapter();
                // The dial listener is attached only when the dialog's adapter is this type. With
                // any other adapter, rows do nothing when tapped.
                if (adapter instanceof QaBottomSheetDialogRvAdapter) {
                    ((QaBottomSheetDialogRvAdapter) adapter).setOnItemClickListener(new OnItemClickListener<String>() {
                        @Override
                        public void onItemClick(int position, View view, String s) {
                            // position indexes actions, which is the same list handed to the
                            // dialog, so each row dials its own number.
                            if (TextUtil.isNotEmpty(actions.get(position))) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + actions.get(position)));
                                // NEW_TASK starts the dialer in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                ViewUtil.goneView(llGoContact);
            }

        }
    }

    // Keeps only the digits of the given text
    public String getNum(String str) {
        // Removes every character that is not 0 to 9. For example, "Tel: 123-4" becomes "1234".
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        String dest = m.replaceAll("");
        return dest.trim();

    }

    /**
     * Styles the first two characters with the black_trans90 color, 15dp size and bold. Link
     * movement makes any clickable spans in the text respond to taps.
     */
    private void callClickToMap(String textSpanString, TextView tv) {
        SpannableStringBuilder style = new SpannableStringBuilder(textSpanString);
        style.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(R.color.black_trans90)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startPoiMapWithSinglePoi() {

        if (mPoiDetail != null) {
            UmengAgent.onEvent(activity, "place_poi_map");
            // Wraps the single map point in a mutable ArrayList, because the map screen takes a
            // list.
            MapBiuPoiActivity.startActivity(activity, new ArrayList<>(Collections.singletonList(mPoiDetail.createMapPoi())));
        }
    }


    private void showNavigationDialog(final double lat, final double lng, final String title) {
        QaDialogUtil.getMapDialog(activity,
                new QaBaseDialog.OnViewClickListener() {

                    @Override
                    public void onViewClick(QaBaseDialog baseDialog, View view) {
                        baseDialog.dismiss();
                        // Tries an installed map app first. Any exception falls back to a web map,
                        // which gets only the title and not the coordinates.
                        try {
                            MapUtil.startMapApp(activity, lat, lng, title);
                        } catch (Exception e) {
                            MapUtil.startGoogleMapWeb(activity, title);
                        }

                    }
                }).show();
    }


    private void showCallDialog(String phones) {
        // Shows the dialog that initPhoneDialog built. If no dialog was built, nothing happens.
        if (callPhoneDialog != null) {
            callPhoneDialog.show();
        }
    }

    /**
     * ButterKnife routes taps on these ids here. Everything is forwarded to the public onClick so
     * that it can also be called directly.
     */
    @OnClick({R.id.fivCover, R.id.llGoContact, R.id.llGoMapAround, R.id.llGoToMap, R.id.llGoWebview,R.id.llGotoTicket,R.id.tvGoDetail, R.id.tvPoiGotoMap})
    public void doClick(View view) {
        onClick(view);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fivCover:
                UmengAgent.onEvent(activity, "place_poi_pic");
                // Hands the cover tap to the listener registered on the base widget.
                callbackOnViewClickListener(v);
                break;
            case R.id.llGoContact:
                UmengAgent.onEvent(activity, "place_poi_kingkong", "联系电话");
                if (mPoiDetail != null && callPhoneDialog != null) {
                    showCallDialog(mPoiDetail.getPhone());
                }
                break;
            case R.id.llGoMapAround:
                MapCityPoiActivity.startActivity(activity, mPoiDetail.getCity_id());
                break;
            case R.id.llGoWebview:
                UmengAgent.onEvent(activity, "place_poi_kingkong", "官方网站");
                if (mPoiDetail != null) {
                    SubjectDetailActivity.startActivity(activity, mPoiDetail.getSite(), "官网", "");
                }
                break;
            case R. id.llGotoTicket:
                if (activity != null) {
                    // The fragment is created once and reused, and shown under the tag "ticket".
                    getTicketBottomDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), "ticket");
                }
                break;
            case R.id.llGoToMap:
            case R.id.tvPoiGotoMap:
                UmengAgent.onEvent(activity, "place_poi_kingkong", "地图导航");
                if (mPoiDetail != null) {
                    // Coordinates that cannot be parsed become 0, and the point's Chinese name is
                    // used as the map title.
                    showNavigationDialog(NumberUtil.parseDouble(mPoiDetail.getLat(), 0), NumberUtil.parseDouble(mPoiDetail.getLng(), 0), mPoiDetail.getChinesename());
                }
                break;
            case R.id.tvGoDetail:
                UmengAgent.onEvent(activity, "place_poi_moreinfo");

                if (mPoiDetail != null) {
                    String ticketDetailUrl = mPoiDetail.getDetail_url();
                    // Tells the detail page that tickets exist. For example, ".../detail" becomes
                    // ".../detail?ticket=true".
                    if (hasTicket) {
                        ticketDetailUrl = ticketDetailUrl +"?ticket=true";
                    }
                    SubjectDetailActivity.startActivity(activity, ticketDetailUrl, getString(R.string.poi_detail_basic_info), "");
                }
                break;
        }
    }

    public PoiTicketDialogFragment getTicketBottomDialog() {
        // Creates the fragment lazily, so each widget holds at most one instance across taps.
        if (mTicketBottomDialog == null) {
            mTicketBottomDialog = PoiTicketDialogFragment.newInstance();
        }
        return mTicketBottomDialog;
    }
}
