/*
 * Shows a hotel recommendation screen for a search keyword. Three star-class tags appear first,
 * and tapping one requests up to ten recommended hotels for that keyword and star range. The
 * keyword arrives as a serializable intent extra read in initData, or through setKeyword. A
 * non-empty response hides the tags and fills a horizontal RecyclerView with hotel cards, whose
 * taps open the hotel's booking page; a null or empty response only shows a toast. The pending
 * request subscription and the RecyclerView adapter are released in onDestroy.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.bean.search.SearchHotel;
import com.torbelio.android.jinnang.bean.search.SearchHotelItem;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import rx.Subscription;
import rx.functions.Action1;

@Deprecated
public class HotelRecommendActivity extends QyerActivity implements QaDimenConstant {

    private ScrollView         scrollView;
    private RecyclerView       recyclerView;
    private ImageView          ivClose;
    private TextView           tvGoBooking, tvCityName, tvEmpty;
    /**
     * Replaced by a fresh adapter on every successful result, so the instance created in init only
     * backs the empty starting list.
     */
    private RvHotelItemAdpater hotelItemAdpater;

    /**
     * Source of the city name and id sent with requests; each use below is reached only after a
     * null check on it.
     */
    private SearchKeyWord      keyword;
    private Activity           mContext;
    private View               mRootView;
    private LinearLayout       mLlContainer, mSearchContent;
    /**
     * Holds only the most recent request: each tag tap overwrites it, and release cancels
     * whichever one is stored.
     */
    private Subscription       mSubscription;

    public void setKeyword(SearchKeyWord keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the context for the loading indicator and for launching booking screens from the
        // click handlers.
        mContext = this;
        // Inflated without a parent, so init looks up every subview from this root.
        mRootView = ViewUtil.inflateLayout(R.layout.view_hotel_recommend_pop, null);
        setContentView(mRootView);

        // Puts the screen in its starting state: tags visible, and the results, booking link and
        // empty text hidden.
        show();
    }

    @Override
    protected void initData() {
        // The extra key must match the one startActivity writes.
        keyword = (SearchKeyWord) getIntent().getSerializableExtra("keyword");
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {
        init();
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void init() {

        // 以下初始化subView控件
        ivClose = (ImageView) mRootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollView = (ScrollView) mRootView.findViewById(R.id.scrollView);
        mLlContainer = (LinearLayout) mRootView.findViewById(R.id.llParent);
        mSearchContent = (LinearLayout) mRootView.findViewById(R.id.llRecommedContent);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rvHotelList);
        tvGoBooking = (TextView) mRootView.findViewById(R.id.tvGoBooking);
        tvCityName = (TextView) mRootView.findViewById(R.id.tvCityName);
        // The results section stays hidden until updateList receives a non-empty list.
        ViewUtil.goneView(mSearchContent);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal, so hotel cards scroll sideways; card widths are set in HotelHolder.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        hotelItemAdpater = new RvHotelItemAdpater();
        recyclerView.setAdapter(hotelItemAdpater);
        // 跳转至更多人气酒店
        tvGoBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyword != null) {
                    // Opens the full hotel search for the keyword's cn_name, passing a fixed
                    // source tag string.
                    BookingHotelActivity.startActivityByKeywords(mContext, keyword.getInfo().getCn_name(), "app_android_search_hoteltab_result_rec");
                }
            }
        });

        // 加载空view
        tvEmpty = (TextView) mRootView.findViewById(R.id.tvEmpty);
        ViewUtil.goneView(tvEmpty);

        // 设置(星级选择)标签内容
        for (int i = 0; i < 3; i++) {
            mLlContainer.addView(getItemView(i));
        }
    }

    /**
     * updateList later reverses these visibilities when results arrive.
     */
    public void show() {
        ViewUtil.showView(scrollView);
        ViewUtil.goneView(tvEmpty);
        ViewUtil.goneView(mSearchContent);
        ViewUtil.goneView(tvGoBooking);
    }

    public void release() {
        // Cancelling first stops a pending response from reaching updateList after the views below
        // are dropped.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Nulling recyclerView below makes a second release skip this block.
        if (recyclerView != null) {
            ViewParent parent = recyclerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(recyclerView);
            }
            // RecyclerView的Adapter注册过Observer，不置为null会内存泄露
            recyclerView.setAdapter(null);
            recyclerView = null;
            hotelItemAdpater = null;
        }
    }

    /**
     * 创建星级筛选标签
     *
     * @return item view
     */
    private View getItemView(final int position) {
        View convertView = ViewUtil.inflateLayout(R.layout.view_hotel_recommend_item, null);
        LinearLayout llRecommend = null;
        LinearLayout llRecommendStar = null;
        TextView tvHotelType = null;
        TextView tvHotelStar = null;
        ImageView ivRecommend = null;
        ivRecommend = (ImageView) convertView.findViewById(R.id.ivRecommend);
        llRecommend = (LinearLayout) convertView.findViewById(R.id.llRecommend);
        // The item layout holds two variants, and only the star-selection one is shown here.
        llRecommend.setVisibility(View.GONE);
        llRecommendStar = (LinearLayout) convertView.findViewById(R.id.llRecommendStar);
        llRecommendStar.setVisibility(View.VISIBLE);
        tvHotelType = (TextView) convertView.findViewById(R.id.tvhotelType);
        tvHotelStar = (TextView) convertView.findViewById(R.id.tvhotelStar);
        // 设置内容
        switch (position) {
            case 0:
                ivRecommend.setImageResource(R.drawable.ic_hotel_star_1);
                tvHotelType.setText("经济型");
                tvHotelStar.setText("无星 - 二星级");
                break;
            case 1:
                ivRecommend.setImageResource(R.drawable.ic_hotel_star_2);
                tvHotelType.setText("舒适型");
                tvHotelStar.setText("三星 - 四星级");
                break;
            case 2:
                ivRecommend.setImageResource(R.drawable.ic_hotel_star_3);
                tvHotelType.setText("豪华型");
                tvHotelStar.setText("五星级");
                break;
            default:
                break;
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tag maps to a comma-separated star list sent to the server: tag 0 gives
                // "0,1,2", tag 1 gives "3,4" and tag 2 gives "5"; any other position leaves it
                // empty.
                String stars = "";
                if (position == 0) {
                    stars = "0,1,2";
                } else if (position == 1) {
                    stars = "3,4";
                } else if (position == 2) {
                    stars = "5";
                }
                // Without a keyword the tap does nothing, which also keeps onClickStar from
                // reading a null keyword.
                if (keyword != null) {
                    onClickStar(stars, "");
                }

            }
        });
        return convertView;
    }

    private void onClickStar(String stars, String filter) {
        // 点击标签请求服务端对应星级的前十家推荐酒店
        LoadingUtil.show(mContext);
        // Requests page 1 with a limit of 10, using the keyword's id and the chosen stars; the
        // only caller always passes an empty filter.
        QyerRequest searchHotel = QyerReqFactory.newGet(HttpApi.URL_GET_PLAN_RECOMMEND_HOTEL, SearchHotel.class, SearchHttpUtil.getRecommendHotelListFromPlan(filter, 10, 1, keyword.getInfo().getId(), stars), SearchHttpUtil.getBaseHeader());
        mSubscription = JoyHttp.getLauncher().launchRefreshOnly(searchHotel)
                .subscribe(new Action1<SearchHotel>() {
                    @Override
                    public void call(SearchHotel searchHotel) {
                        LoadingUtil.hide();
                        updateList(searchHotel);
                    }
                }, new QyerErrorAction() {
                    // Both overloads hide the loader before handing the error to the base
                    // QyerErrorAction, so the loader is dismissed whichever form the failure
                    // takes.
                    @Override
                    public void call(Throwable throwable) {
                        LoadingUtil.hide();
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError joyError) {
                        LoadingUtil.hide();
                        super.call(joyError);
                    }
                });
    }

    /**
     * 赋值数据
     *
     * @param hotel 请求结果bean
     */
    private void updateList(SearchHotel hotel) {
        // A null result and an empty list are handled alike: only a toast appears, and the tag
        // view stays on screen so another class can be picked.
        if (hotel != null && CollectionUtil.isNotEmpty(hotel.getList())) {
            if (keyword != null) {
                tvCityName.setText(keyword.getInfo().getCn_name() + "酒店智能推荐");
                tvGoBooking.setText("不满意？查看" + keyword.getInfo().getCn_name() + "全部人气酒店");
                ViewUtil.showView(tvGoBooking);
            }
            ViewUtil.goneView(scrollView);
            ViewUtil.goneView(tvEmpty);
            ViewUtil.showView(mSearchContent);
            // A new adapter per result replaces the old list outright instead of adding to it.
            hotelItemAdpater = new RvHotelItemAdpater();
            hotelItemAdpater.setData(hotel.getList());
            recyclerView.setAdapter(hotelItemAdpater);
            hotelItemAdpater.notifyDataSetChanged();

        } else {
            ToastUtil.showToast("不好意思，未找到该星级对应的酒店推荐");
        }
    }

    @Deprecated
    class RvHotelItemAdpater extends ExRvAdapter<RvHotelItemAdpater.HotelHolder, SearchHotelItem> {

        @Override
        public RvHotelItemAdpater.HotelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotelHolder(inflateLayout(parent, R.layout.item_search_hotel_recommend));
        }

        // 设置评论评分星级
        private void getCommentStar(int star, LinearLayout llHotelStar) {
            // Adds one 12dp icon per star, with a 3dp right gap on every icon except the last. For
            // star 3 that is three icons and two gaps, 42dp in all; a star value of 0 or less adds
            // nothing.
            for (int i = 0; i < star; i++) {
                ImageView ivStar = new ImageView(llHotelStar.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(com.ixletro.utils.DensityUtil.dip2px(llHotelStar.getContext(), 12), com.ixletro.utils.DensityUtil.dip2px(llHotelStar.getContext(), 12));
                if (i != star - 1) {
                    params.rightMargin = com.ixletro.utils.DensityUtil.dip2px(llHotelStar.getContext(), 3);
                }
                ivStar.setLayoutParams(params);
                ivStar.setImageResource(R.drawable.ic_yellow_star);
                ivStar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llHotelStar.addView(ivStar);
            }
        }

        class HotelHolder extends ExRvViewHolder<SearchHotelItem> {
            @BindView(R.id.fivPhoto)
            FrescoImageView fivPhoto;
            @BindView(R.id.tvTitle)
            TextView tvTitle;
            @BindView(R.id.tvEnname)
            TextView tvEnName;
            @BindView(R.id.tvStar)
            TextView tvStar;
            @BindView(R.id.tvScore)
            TextView tvScore;
            @BindView(R.id.tvScoreText)
            TextView tvScoreText;
            @BindView(R.id.tvArea)
            TextView tvArea;
            @BindView(R.id.tvPrice)
            TextView tvPrice;
            @BindView(R.id.tvqyer)
            TextView tvqyer;
            @BindView(R.id.tvReason)
            TextView tvReason;
            @BindView(R.id.llHotelStar)
            LinearLayout llHotelStar;
            @BindView(R.id.scHotelContent)
            LinearLayout scrollRecommend;
            @BindView(R.id.ffHotelContent)
            FrameLayout llHotelContent;
            HotelSubItem subItem;
            /**
             * The photo size is computed once per holder from the screen width. On a 1080px screen
             * where 80dp comes to 240px, the width is 840px and the height is 840 × 0.55 = 462px.
             */
            int width = DeviceUtil.getScreenWidth() - com.rentalor.util.DensityUtil.dip2px(80);
            int height = (int) (width * 0.55);

            public HotelHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // 设置卡片宽度及左右外边距
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llHotelContent.getLayoutParams();
                // The card is 50dp narrower than the screen and has 15dp side margins. For the
                // first card, 15dp + card + 15dp leaves 20dp of screen, where the next card
                // begins.
                params.width = DeviceUtil.getScreenWidth() - com.rentalor.util.DensityUtil.dip2px(50);
                params.leftMargin = com.rentalor.util.DensityUtil.dip2px(15);
                params.rightMargin = com.rentalor.util.DensityUtil.dip2px(15);
                llHotelContent.setLayoutParams(params);
                // The card frame and its inner content both open the bound hotel's URL, and only
                // when one is present; subItem is set in invalidateItemView.
                llHotelContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != subItem && TextUtil.isNotEmpty(subItem.getUrl())) {
                            BookingHotelActivity.startActivity(mContext, subItem.getUrl(), "");
                        }
                    }
                });
                scrollRecommend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != subItem && TextUtil.isNotEmpty(subItem.getUrl())) {
                            BookingHotelActivity.startActivity(mContext, subItem.getUrl(), "");
                        }
                    }
                });
            }

            @Override
            public void invalidateItemView(int position, SearchHotelItem data) {
                subItem = data;
                // Cards after the first drop their left margin, so neighbours are separated only
                // by the 15dp right margin each card keeps from the constructor. Position 0 always
                // gets its 15dp left margin back, since holders are recycled across positions.
                if (position > 0) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llHotelContent.getLayoutParams();
                    params.leftMargin = 0;
                    if (position == RvHotelItemAdpater.this.getData().size() - 1) {
                        params.rightMargin = com.rentalor.util.DensityUtil.dip2px(15);
                    }
                    llHotelContent.setLayoutParams(params);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llHotelContent.getLayoutParams();
                    params.leftMargin = com.rentalor.util.DensityUtil.dip2px(15);
                    llHotelContent.setLayoutParams(params);
                }
                // Cleared first, because a recycled holder would otherwise keep the previous
                // hotel's star icons.
                llHotelStar.removeAllViews();
                // 图片高度为宽度的0.55倍
                LinearLayout.LayoutParams fivLayoutParams = (LinearLayout.LayoutParams) fivPhoto.getLayoutParams();
                fivLayoutParams.height = height;
                fivPhoto.setLayoutParams(fivLayoutParams);
                fivPhoto.resize(data.getPic(), width, height);
                tvTitle.setText(data.getCn_name());
                tvEnName.setText(data.getEn_name());
                tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, data.getStar()));
                tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, data.getGrade()));
                tvqyer.setText("" + data.getMention_count());
                tvScoreText.setText(data.getGrade_text());
                ViewUtil.goneView(tvReason);
                // Star icons are drawn only when the star value is numeric; otherwise only the
                // formatted star text appears.
                if (TextUtil.isNotEmpty(data.getStar()) && TextUtil.isNumber(data.getStar())) {
                    getCommentStar(Integer.parseInt(data.getStar()), llHotelStar);
                }
                // Area and price are shown only when present and hidden otherwise, so a recycled
                // card never shows the previous hotel's values.
                if (TextUtil.isNotEmpty(data.getArea_name())) {
                    tvArea.setText(tvArea.getResources().getString(R.string.fmt_position_at, data.getArea_name()));
                    ViewUtil.showView(tvArea);
                } else {
                    ViewUtil.hideView(tvArea);
                }
                if (TextUtil.isNotEmpty(data.getPrice())) {
                    // The nightly price string comes from a format resource, and the QaTextUtil
                    // helpers then colour and restyle the part around "元", with 1.3 passed as the
                    // size factor.
                    tvPrice.setText(
                            QaTextUtil.getMatchSizeSpannableWithBold(QaTextUtil.getMatchSpannable(
                                    tvPrice.getResources().getString(R.string.fmt_every_night2, data.getPrice()),
                                    "元", R.color.qa_text_hotel_price, false), 0, "元", 1.3f, true)
                    );
                    ViewUtil.showView(tvPrice);
                } else {
                    ViewUtil.hideView(tvPrice);
                }
            }

        }
    }

    /**
     * The keyword travels as a serializable extra, and initData reads it back under the same key.
     */
    public static void startActivity(Activity activity, SearchKeyWord keyword) {
        Intent intent = new Intent(activity, HotelRecommendActivity.class);
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
    }

}
