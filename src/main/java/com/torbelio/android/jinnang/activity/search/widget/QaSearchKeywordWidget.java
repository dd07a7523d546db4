/*
 * Builds and fills one row of a search result list for a keyword, switching among three layouts by
 * the keyword's type. onCreateView inflates the row, binds its views, sets up the horizontal
 * sub-item list and creates the destination adapter that later binds reuse. invaliteData shows the
 * block for "extra_info", "extra_place" or "place" and hides the others. It then fills text and
 * images from the keyword's info and wires click handlers that route a URL or open the destination
 * screen. One RecyclerView serves both country sub-destinations and city post groups, so each bind
 * resets its adapter and background; onDestroy calls release before the base teardown.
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
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CityBiuPostGroupActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.search.result.CityBiuGroupItemAdapter;
import com.torbelio.android.jinnang.adapter.search.result.RvDestItemAdapter;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.search.SearchKeyDetailInfo;
import com.torbelio.android.jinnang.bean.search.SearchKeyWord;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;
import com.torbelio.android.jinnang.utils.QaQyerIntent;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

public class QaSearchKeywordWidget extends ExLayoutWidget {
    /**
     * Views filled by ButterKnife.bind in onCreateView and then looked up again there by id. The
     * views ending in Place form the extra_place card, flExtra the extra_info banner and llDest
     * the place block.
     */
    @BindView(R.id.fiv_des_photo_place)
    FrescoImageView  fivDesPhotoPlace;
    @BindView(R.id.tv_des_cn_name_place)
    QaTextView       tvDesCnNamePlace;
    @BindView(R.id.tv_des_en_name_place)
    QaTextView       tvDesEnNamePlace;
    @BindView(R.id.tv_view_num_place)
    QaTextView       tvViewNumPlace;
    @BindView(R.id.tv_type_place)
    QaTextView       tvTypePlace;
    @BindView(R.id.flExtraPlace)
    RelativeLayout   flExtraPlace;
    @BindView(R.id.fiv_photo)
    FrescoImageView  fivPhoto;
    @BindView(R.id.tv_key_label)
    QaTextView       tvKeyLabel;
    @BindView(R.id.flExtra)
    RelativeLayout   flExtra;
    @BindView(R.id.llContent)
    LinearLayout     llContent;
    @BindView(R.id.fiv_des_photo)
    FrescoImageView  fivDesPhoto;
    @BindView(R.id.tv_des_cn_name)
    QaTextView       tvDesCnName;
    @BindView(R.id.tv_des_en_name)
    QaTextView       tvDesEnName;
    @BindView(R.id.tv_dest_parent)
    QaTextView       tvDestParent;
    @BindView(R.id.tvMore)
    TextView         tvMore;
    @BindView(R.id.rlDestination)
    RelativeLayout   rlDestination;
    @BindView(R.id.tv_des_sub)
    QaTextView       tvDesSub;
    @BindView(R.id.rvSubItem)
    RecyclerView     rvSubItem;
    @BindView(R.id.llDest)
    LinearLayout     llDest;
    @BindView(R.id.viewSplteDivide)
    View             viewSplteDivide;
    @BindView(R.id.llGoSearch)
    LinearLayout     llGoSearch;

    /**
     * Created once per view and reused by every country bind that has more than three hot
     * children; release sets it to null on API levels below 24.
     */
    RvDestItemAdapter destItemAdapter;
    /**
     * Last keyword passed to invaliteData, stored even when its type matches no layout.
     */
    SearchKeyWord keyWord;

    public QaSearchKeywordWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... obj) {
        View view = ViewUtil.inflateLayout(R.layout.item_search_keyword, null);
        // ButterKnife.bind fills the @BindView fields through QaSearchKeywordWidget_ViewBinding;
        // the findViewById calls below assign the same views again by id.
        ButterKnife.bind(this, view);

        flExtra = (RelativeLayout) view.findViewById(R.id.flExtra);
        fivPhoto = (FrescoImageView) view.findViewById(R.id.fiv_photo);
        tvKeyLabel = (QaTextView) view.findViewById(R.id.tv_key_label);

        //目的地
        llDest = (LinearLayout) view.findViewById(R.id.llDest);
        rlDestination = (RelativeLayout) view.findViewById(R.id.rlDestination);
        fivDesPhoto = (FrescoImageView) view.findViewById(R.id.fiv_des_photo);
        tvDesCnName = (QaTextView) view.findViewById(R.id.tv_des_cn_name);
        tvDesEnName = (QaTextView) view.findViewById(R.id.tv_des_en_name);
        tvDestParent = (QaTextView) view.findViewById(R.id.tv_dest_parent);
        tvDesSub = (QaTextView) view.findViewById(R.id.tv_des_sub);
        rvSubItem = (RecyclerView) view.findViewById(R.id.rvSubItem);

        llContent = (LinearLayout) view.findViewById(R.id.llContent);

        // Sub items scroll sideways, and the decoration spaces them using 8, 6 and 8 dp converted
        // to pixels.
        rvSubItem.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager
                .HORIZONTAL, false));
        rvSubItem.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(8), DensityUtil.dip2px(6), DensityUtil.dip2px(8)));
        viewSplteDivide = view.findViewById(R.id.viewSplteDivide);
        // The divider starts hidden, and callers reveal it through setSpliteVisible.
        viewSplteDivide.setVisibility(View.GONE);

        llGoSearch = (LinearLayout) view.findViewById(R.id.llGoSearch);

        // A click on the search row goes to the base widget's click callback with the clicked
        // view, so the host decides what happens.
        llGoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        destItemAdapter = new RvDestItemAdapter(activity);
        return view;
    }

    /**
     * Detaches the sub-item list through release first, then runs the base teardown.
     */
    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) for the search row;
     * setSpliteVisible and setLlContentVisible do the same for the divider and the content block.
     */
    public void setShowSearch(int visible) {
        llGoSearch.setVisibility(visible);
    }

    public void setSpliteVisible(int visible) {
        viewSplteDivide.setVisibility(visible);
    }

    public void setLlContentVisible(int visible) {
        llContent.setVisibility(visible);
    }

    /**
     * Rebinds the row for a keyword. Because the views are reused, each branch hides the blocks of
     * the other types so nothing is left over from the previous bind. A null keyword or an
     * unmatched type changes no view.
     */
    public void invaliteData(final SearchKeyWord keyWord) {
        this.keyWord = keyWord;
        if (keyWord != null && keyWord.getType().equals("extra_info")) {
            ViewUtil.showView(flExtra);
            ViewUtil.goneView(flExtraPlace);
            ViewUtil.goneView(llDest);
            // Captured as final so the click listener below reads this same info object.
            final SearchKeyDetailInfo info = keyWord.getInfo();
            if (info != null) {
                if (info.getPhoto() != null) {
                    fivPhoto.setImageURI(info.getPhoto());
                }
                tvKeyLabel.setText(info.getTitle());

                // The cast requires flExtra to sit inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flExtra.getLayoutParams();
                // Banner width is the screen width less 20 dp. For a 1080 px screen at density 3
                // that is 1080 - 60 = 1020 px, giving a height of (int)(1020 / 1.8) = 566 for
                // "big" and 1020 * 1 / 4 = 255 for "normal". Any other size keeps the current
                // height.
                int width = DeviceUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(20);
                if (info.getSize() != null && info.getSize().equals("big")) {
                    params.height = (int) (width / 1.8);
                    flExtra.setLayoutParams(params);
                } else if (info.getSize() != null && info.getSize().equals("normal")) {
                    params.height = width * 1 / 4;
                    flExtra.setLayoutParams(params);
                }
            }
            // A click does nothing unless info has a non-empty URL. Otherwise the app's URL router
            // matches the URL and its result starts the matching activity.
            flExtra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null && TextUtil.isNotEmpty(info.getUrl())) {
                        QaApplication.getUrlRouter().doMatch(info.getUrl(), (pool, option, webUrl) -> ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), pool, option, webUrl));
                    }
                }
            });
        } else if (keyWord != null && keyWord.getType().equals("extra_place")) {
            ViewUtil.goneView(flExtra);
            ViewUtil.goneView(llDest);
            final SearchKeyDetailInfo info = keyWord.getInfo();
            if (info != null) {
                // The extra_place card is shown only when info exists, but the click listener
                // below is attached either way and checks info itself.
                ViewUtil.showView(flExtraPlace);
                tvTypePlace.setText(info.getTag());
                if (info.getPhoto() != null) {
                    fivDesPhotoPlace.setImageURI(info.getPhoto());
                }
                tvDesCnNamePlace.setText(info.getCn_name());
                tvDesEnNamePlace.setText(info.getEn_name());
                tvViewNumPlace.setText(info.getDesc());
            }
            flExtraPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null && TextUtil.isNotEmpty(info.getUrl())) {
                        QaApplication.getUrlRouter().doMatch(info.getUrl(), (pool, option, webUrl) -> ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), pool, option, webUrl));
                    }
                }
            });
        } else if (keyWord != null && keyWord.getType().equals("place")) {
            ViewUtil.goneView(flExtra);
            ViewUtil.goneView(flExtraPlace);
            ViewUtil.showView(llDest);
            SearchKeyDetailInfo info = keyWord.getInfo();
            if (info != null) {
                // A country shows its name as a tappable sub label instead of the destination
                // card, and lists hot children only when there are more than three.
                if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("country")) {
                    ViewUtil.goneView(rlDestination);
                    ViewUtil.showView(tvDesSub);
                    ViewUtil.goneView(tvDestParent);
                    tvDesSub.setText(info.getCn_name());
                    // Tapping the country label saves it to the recent destinations list (last
                    // argument 1) and opens the destination route.
                    tvDesSub.setOnClickListener(v -> {
                        LatestVisitDesUtil.saveLatestVisitList(new Dest(info.getId(), info.getCn_name(), info.getEn_name(), 1));
                        QaQyerIntent.startQyerActivity(getActivity(), "qyer://main/type/dest");
                    });
                    // With 10 hot children the list is cut to the first 7 and shown; with 3 or
                    // fewer the branch falls back to the single destination card. The cut replaces
                    // info's own list, so it stays on info for later binds.
                    if (CollectionUtil.size(info.getHot_children()) > 3) {
                        ViewUtil.showView(rvSubItem);
                        if (CollectionUtil.size(info.getHot_children()) > 7) {//多的去掉,最多显示7个
                            info.setHot_children(info.getHot_children().subList(0, 7));
                        }
                        destItemAdapter.setData(info.getHot_children());
                        destItemAdapter.notifyDataSetChanged();
                        rvSubItem.setAdapter(destItemAdapter);

                        // The background is set on every bind because the city branch gives this
                        // shared list a different color.
                        rvSubItem.setBackgroundColor(rvSubItem.getResources().getColor(R.color.white_normal));
                    } else {
                        ViewUtil.showView(rlDestination);
                        ViewUtil.goneView(tvDesSub);
                        ViewUtil.goneView(rvSubItem);
                        fivDesPhoto.setImageURI(info.getPhoto());
                        tvDesCnName.setText(info.getCn_name());
                        tvDesEnName.setText(info.getEn_name());
                        tvDestParent.setText(info.getParent_name());
                    }
                } else if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("city")) {
                    // Every optional part is hidden first, and the post-group list and destination
                    // card are then shown as the data allows.
                    ViewUtil.goneView(tvDesSub);
                    ViewUtil.goneView(viewSplteDivide);
                    ViewUtil.goneView(rvSubItem);
                    ViewUtil.goneView(tvDestParent);

                    if (CollectionUtil.isNotEmpty(info.getPostgroup())) {
                        ViewUtil.showView(rvSubItem);
                        // A new adapter is made on each bind to hold the post groups. Tapping a
                        // group logs an event with its name and opens that group by its id.
                        CityBiuGroupItemAdapter biuAdapter = new CityBiuGroupItemAdapter();
                        biuAdapter.setData(info.getPostgroup());
                        biuAdapter.notifyDataSetChanged();
                        rvSubItem.setAdapter(biuAdapter);

                        biuAdapter.setOnItemClickListener((adapter, clickedView, pos, item) -> {
                            if (item != null) {
                                QyerAgent.onQyEvent("search_biu_group", item.getName());
                                CityBiuPostGroupActivity.startActivity(getActivity(), item.getId());
                            }
                        });
                        rvSubItem.setBackgroundColor(rvSubItem.getResources().getColor(R.color.black_trans05));
                    } else {
                        ViewUtil.goneView(rvSubItem);
                    }

                    // A city always shows the full destination card with photo, both names and the
                    // parent name.
                    ViewUtil.showView(rlDestination);
                    ViewUtil.showView(tvDestParent);
                    fivDesPhoto.setImageURI(info.getPhoto());
                    tvDesCnName.setText(info.getCn_name());
                    tvDesEnName.setText(info.getEn_name());
                    tvDestParent.setText(info.getParent_name());
                }

                // One listener serves both place types. It logs the type through both analytics
                // agents, saves the place to the recent list with 1 for a country and 0 for a
                // city, and opens the destination route. Any other place type does nothing on
                // click.
                rlDestination.setOnClickListener(v -> {
                    if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("country")) {
                        UmengAgent.onEvent(getActivity(), "search_biu_place", "country");
                        QyerAgent.onQyEvent("search_biu_place", "country");

                        LatestVisitDesUtil.saveLatestVisitList(new Dest(info.getId(), info.getCn_name(), info.getEn_name(), 1));
                        QaQyerIntent.startQyerActivity(getActivity(), "qyer://main/type/dest");
                    } else if (TextUtil.isNotEmpty(info.getPlace_type()) && info.getPlace_type().equals("city")) {
                        UmengAgent.onEvent(getActivity(), "search_biu_place", "city");
                        QyerAgent.onQyEvent("search_biu_place", "city");

                        LatestVisitDesUtil.saveLatestVisitList(new Dest(info.getId(), info.getCn_name(), info.getEn_name(), 0));
                        QaQyerIntent.startQyerActivity(getActivity(), "qyer://main/type/dest");
                    }
                });
            }
        }
    }


    /**
     * Acts only on API levels below 24: it removes the sub-item list from its parent, clears its
     * adapter and drops the destination adapter. On 24 and above it changes nothing.
     */
    public void release() {
        if (rvSubItem != null && Build.VERSION.SDK_INT < 24) {
            ViewParent parentView = rvSubItem.getParent();
            if (parentView != null && parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(rvSubItem);
            }
            rvSubItem.setAdapter(null);
            destItemAdapter = null;
        }
    }
}
