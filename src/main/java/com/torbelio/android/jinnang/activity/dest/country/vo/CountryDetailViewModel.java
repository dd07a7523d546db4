/*
 * Loads a country's page data through an Rx observable and publishes the outcome to observers as a
 * Response in LiveData. A launch first posts a loading state, then a success or an error from the
 * subscription. On success the fetched bean becomes a CountryDetailModel plus a list of feed
 * sections, each added only when its data is present. The model is stored in mModel before the
 * list is built, because the list builder reads the country id and name back from it. onCleared
 * unsubscribes and, once a model exists, cancels the service request.
 */
package com.torbelio.android.jinnang.activity.dest.country.vo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixletro.http.JoyError;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.country.api.CountryDetailService;
import com.torbelio.android.jinnang.bean.dest.CommonDividerEntity;
import com.torbelio.android.jinnang.bean.dest.CountryDetailFetchBean;
import com.torbelio.android.jinnang.bean.dest.DestDealModelData;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.dest.city.DestDetailThreadData;
import com.torbelio.android.jinnang.bean.dest.country.CountryDestinationData;
import com.torbelio.android.jinnang.bean.dest.country.DestAskListData;
import com.torbelio.android.jinnang.bean.dest.country.DestDetailGuideInfoData;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.main.dest.MainDestAdData;
import com.torbelio.android.jinnang.guidearc.vo.Response;
import com.torbelio.android.jinnang.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CountryDetailViewModel extends ViewModel {

    /**
     * One holder for the whole page state, so observers tell loading, success and error apart by
     * the Response status, not by separate streams.
     */
    private MutableLiveData<Response<ICountryDetailModel>> mLiveData = new MutableLiveData<Response<ICountryDetailModel>>();

    private CountryDetailService mHttpService = new CountryDetailService();

    private ICountryDetailModel mModel;

    private Subscription mSubscription;

    public CountryDetailViewModel() {
    }

    public void launchData(String code, String bestTripTag) {
        // An empty code returns before the loading state is set, so observers see no change at
        // all.
        if (TextUtil.isEmpty(code)) {
            return;
        }
        // LiveData.setValue only works on the main thread, so launchData and the observable's
        // callbacks that reach onResponse and onError must all run there.
        mLiveData.setValue(Response.loading(null));
        Observable<CountryDetailFetchBean> observable;
        // With a best-trip tag the two-argument fetch is used; otherwise the one-argument form is
        // used.
        if (TextUtil.isNotEmpty(bestTripTag)) {
            observable = mHttpService.launchCountryDetailFetch(code, bestTripTag);
        } else {
            observable = mHttpService.launchCountryDetailFetch(code);
        }
        mSubscription = observable.subscribe(new Action1<CountryDetailFetchBean>() {
            @Override
            public void call(CountryDetailFetchBean result) {
                onResponse(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        });
    }

    private void onResponse(CountryDetailFetchBean result) {
        mLiveData.setValue(Response.success(createModel(result)));
    }

    private void onError(Throwable throwable) {
        // A JoyError supplies its own status code and message. Any other throwable is reported
        // with code -666666 and an empty message, with the throwable attached in both cases.
        if (throwable instanceof JoyError) {
            mLiveData.setValue(Response.error((
                            (JoyError) throwable).getStatusCode(),
                    throwable.getMessage(),
                    throwable));
        } else {
            mLiveData.setValue(Response.error(-666666, "", throwable));
        }
    }

    /**
     * The order of steps matters. mModel must be assigned and its detail set before combineRvList
     * runs, since that method reads the id and name through mModel. The final-response flag is
     * read from the service at the moment the response arrives.
     */
    private ICountryDetailModel createModel(CountryDetailFetchBean fetchBean) {
        mModel = new CountryDetailModel();

        ((CountryDetailModel) mModel).setDetail(fetchBean.getDetail());
        ((CountryDetailModel) mModel).setRvList(combineRvList(fetchBean));
        ((CountryDetailModel) mModel).setFinalResponse(mHttpService.isFinalResponse());

        return mModel;
    }

    private List<IMainPostItem> combineRvList(CountryDetailFetchBean fetchBean) {

        // Read through the model so a missing detail gives "" rather than a null.
        String cid = mModel.getCountryId();
        String cnName = mModel.getCountryName();

        List<IMainPostItem> rvList = new ArrayList<>();

        // 热门城市楼层
        if (fetchBean.getDetail() != null && CollectionUtil.isNotEmpty(fetchBean.getDetail().getHot_city())) {
            CountryDestinationData countryDestinationData = new CountryDestinationData();
            countryDestinationData.setCountryDetail(fetchBean.getDetail());
            rvList.add(countryDestinationData);
            // Each section that has a divider gets its own height: 19 dp here, then 20 and 15 dp
            // further down, each converted to pixels.
            rvList.add(new CommonDividerEntity(32)
                    .color(R.color.qa_home_bg_color)
                    .height(DensityUtil.dip2px(19)));
        }

        // 广告楼层
        if (fetchBean.getPlace_ad() != null && CollectionUtil.isNotEmpty(fetchBean.getPlace_ad().getItems())) {
            // The ad section needs a place_ad with at least one item and is added without a
            // trailing divider.
            MainDestAdData mainDestAdData = new MainDestAdData(13);
            mainDestAdData.setPlace_ad(fetchBean.getPlace_ad());
            rvList.add(mainDestAdData);
        }

        // 攻略楼层
        if (CollectionUtil.isNotEmpty(fetchBean.getGuide_list())) {
            // With more than five guides, a placeholder JnInfoJson whose only set field is the
            // name 全部 is inserted at index 5, and the list is resized to six. For example, eight
            // guides become the first five plus the placeholder. Exactly five guides stay
            // unchanged. This edits the fetched bean's own list in place.
            if (CollectionUtil.size(fetchBean.getGuide_list()) > 5) {
                JnInfoJson jnInfoJson = new JnInfoJson();
                jnInfoJson.setCnname("全部");
                fetchBean.getGuide_list().add(5, jnInfoJson);
                CollectionUtil.resizeCollecion(fetchBean.getGuide_list(), 6);
            }
            DestDetailGuideInfoData guideInfoData = new DestDetailGuideInfoData();
            guideInfoData.setDestType(DestDetailGuideInfoData.DEST_TYPE.COUNTRY);
            guideInfoData.setDestId(cid);
            guideInfoData.setDestName(cnName);
            guideInfoData.setGuideList(fetchBean.getGuide_list());
            rvList.add(guideInfoData);
            rvList.add(new CommonDividerEntity(32)
                    .color(R.color.qa_home_bg_color)
                    .height(DensityUtil.dip2px(20)));
        }

        // 商品楼层
        if (fetchBean.getDeal() != null && CollectionUtil.isNotEmpty(fetchBean.getDeal().getProduct_city_block())) {
            DestDealModelData dealModelData = new DestDealModelData();
            dealModelData.setCountryId(cid);
            // This deal block belongs to a country page, so the city id is left blank.
            dealModelData.setCityId("");
            dealModelData.setDeal(fetchBean.getDeal());
            rvList.add(dealModelData);
        }

        // 最佳旅程楼层模块
        if (fetchBean.getDetail() != null && fetchBean.getThread() != null && CollectionUtil.isNotEmpty(fetchBean.getThread().getEntry())) {
            // This section also requires the detail, because both the title's objects and the
            // thread data take the country's Chinese name from it. The title carries a green
            // see-more link.
            rvList.add(new CommonTitleEntity(20)
                    .title(ResourcesUtil.getString(R.string.best_trip))
                    .showMore(true)
                    .titleSize(14)
                    .moreText(ResourcesUtil.getString(R.string.see_more))
                    .moreTextColor(ResourcesUtil.getColor(R.color.green))
                    .moreIcon(R.drawable.ic_arrow_green_right)
                    .bottomPadding(DensityUtil.dip2px(12f))
                    .objects(fetchBean.getDetail().getCnname())
                    .parentIType(17));
            DestDetailThreadData data = new DestDetailThreadData();
            data.setDestName(fetchBean.getDetail().getCnname());
            data.setList(fetchBean.getThread().getEntry());
            rvList.add(data);
            rvList.add(new CommonDividerEntity(32)
                    .color(R.color.qa_home_bg_color)
                    .height(DensityUtil.dip2px(15)));
        }

        // 问答模块
        if (fetchBean.getAsk_list() != null && CollectionUtil.isNotEmpty(fetchBean.getAsk_list().getList())) {
            // The question list comes last and, like the ad and deal sections, has no divider
            // after it.
            DestAskListData destAskListData = new DestAskListData();
            destAskListData.setAsk_list(fetchBean.getAsk_list());
            rvList.add(destAskListData);
        }
        // An empty list is possible when every section's data is missing.
        return rvList;
    }

    public MutableLiveData<Response<ICountryDetailModel>> getLiveData() {
        return mLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unsubscribing stops any late result from writing to the LiveData after the ViewModel is
        // cleared.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // mModel is set only after a successful response, so the service cancel below runs only
        // once one has arrived. The cancel is keyed by that model's country id.
        if (mModel != null) {
            mHttpService.cancelCountryDetailFetchRequest(mModel.getCountryId());
        }
    }

}
