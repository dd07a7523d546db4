/*
 * Shows the destination tab as two stacked child screens, a city detail and a country detail, and
 * shows one of them according to the destination held in a shared view model. onCreateView creates
 * or reattaches both children hidden, then observes the view model's destination LiveData. Each
 * non-null value switches which child is visible, and a null value makes the fragment publish a
 * fallback city. requestPermission starts a location flow: ask for permission, get one location
 * fix, turn it into a city from a cache or an HTTP lookup, and publish that city, with most
 * failure paths ending in the same fallback. Visibility callbacks refresh the view model and tell
 * the matching child to update.
 */
package com.torbelio.android.jinnang.activity.main.dest;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.amap.api.location.AMapLocation;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.fragment.BaseUiFragment;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.NetUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.city.CityDetailFragment;
import com.torbelio.android.jinnang.activity.dest.country.CountryDetailFragment;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.main.HotelOrderSwitch;
import com.torbelio.android.jinnang.bean.main.deal.MarketSearchCity;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.LocationUtil;

import io.reactivex.disposables.Disposable;

import rx.functions.Action1;

public class MainDestRvFragmentTest extends BaseUiFragment {

    private final static String SAVE_INSTANCE_KEY_DEST = "save_instance_key_dest";
    /**
     * Obtained from the activity, so every user of the same activity's DestViewModel shares one
     * destination value.
     */
    private DestViewModel destViewModel;
    private CountryDetailFragment countryDetailFragment;
    private CityDetailFragment cityDetailFragment;
    /**
     * Built on the first fallback and reused, so later fallbacks publish the same object.
     */
    private Dest defaultCity;
    /**
     * Reassigned for each show/hide change, because a committed transaction cannot be committed
     * again.
     */
    private FragmentTransaction fragmentTransaction;
    private RxPermissions rxPermissions;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be non-null here; both factory methods supply a bundle, and the one from
        // instantiate has no flag, so data02 reads as false.
        boolean data02 = getArguments().getBoolean("data02", false);

        mContentParent = (FrameLayout) inflater.inflate(R.layout.frag_main_dest, null);
        setContentView(mContentParent);
        rxPermissions = new RxPermissions(getActivity());
        destViewModel = ViewModelProviders.of(getActivity()).get(DestViewModel.class);

        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // After recreation the child manager already holds the children under these tags, so
        // looking them up first avoids adding a second copy.
        cityDetailFragment = (CityDetailFragment) getChildFragmentManager().findFragmentByTag("CityDetailFragment");
        countryDetailFragment = (CountryDetailFragment) getChildFragmentManager().findFragmentByTag("CountryDetailFragment");
        // Missing children are added hidden in one transaction; the observer decides which one to
        // show once a destination arrives.
        if (cityDetailFragment == null) {
            cityDetailFragment = CityDetailFragment.newInstance(getActivity(), "", data02);
            fragmentTransaction.add(R.id.container, cityDetailFragment, "CityDetailFragment")
                    .hide(cityDetailFragment);
        }
        if (getChildFragmentManager().findFragmentByTag("CountryDetailFragment") == null) {
            countryDetailFragment = CountryDetailFragment.newInstance(getActivity(), "", "", data02);
            fragmentTransaction.add(R.id.container, countryDetailFragment, "CountryDetailFragment")
                    .hide(countryDetailFragment);
        }
        fragmentTransaction.commit();
        initLiveData();
        return mContentParent;
    }

    private void initLiveData() {
        // The fragment's view is the lifecycle owner, so updates stop arriving once this view is
        // destroyed.
        destViewModel.destModelLiveData.observe(getViewLifecycleOwner(), new Observer<Dest>() {
            @Override
            public void onChanged(@Nullable Dest dest) {
                // setDefaultCity writes a non-null value to this same LiveData, so the observer
                // runs again and performs the show/hide below with the fallback city.
                if (dest == null) {
                    setDefaultCity();
                    return;
                }
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                // One child is shown and the other hidden in the same commit.
                if (destViewModel.isCountry()) {
                    fragmentTransaction.hide(cityDetailFragment).show(countryDetailFragment).commit();
                } else {
                    fragmentTransaction.hide(countryDetailFragment).show(cityDetailFragment).commit();
                }
            }
        });
    }

    private void requestPermission() {
        // On the first app launch permission is requested outright; on later launches there is no
        // prompt, and location is only attempted when permission is already granted.
        if (QaApplication.getCommonPrefs().getOpenAppTimes() == 1) {
            locate();
        } else {
            if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // An existing destination takes precedence, so location and the fallback only run
                // while the LiveData value is still null.
                if (destViewModel.destModelLiveData.getValue() == null) {
                    locate();
                }
            } else {
                if (destViewModel.destModelLiveData.getValue() == null) {
                    setDefaultCity();
                }
            }
        }
    }

    private void locate() {
        LogMgr.e("locate");
        // Both coarse and fine location are requested; RxPermissions emits true only when all of
        // them are granted, so denying either one publishes the default city.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            getLocationCity();
                        } else {
                            setDefaultCity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the permission request is reported to the user and then
                        // handled like a denial.
                        showToast(R.string.toast_locate_no_permissions);
                        setDefaultCity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //首次展示时加载数据
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        LogMgr.w("MainDestRvFragmentTest", "onFragmentFirstVisible");

        // Initial data is loaded only when hosted by MainActivity; in any other host nothing is
        // loaded here.
        if (getActivity() instanceof MainActivity) {
            destViewModel.initLatestData();
        }
    }

    private void setDefaultCity() {
        // The first call decides the fallback: a default destination stored in CommonMMKV with a
        // non-empty id wins, copying only its id and Chinese name; otherwise a fixed city is
        // built.
        if (defaultCity == null) {
            HotelOrderSwitch.DefaultDest dest = CommonMMKV.getInstance(getActivity()).getDefaultCity();
            if (dest != null && TextUtil.isNotEmpty(dest.getId())) {
                defaultCity = new Dest();
                defaultCity.setId(dest.getId());
                defaultCity.setCnname(dest.getCityname());
            } else {
                //缺省值曼谷55
                defaultCity = new Dest();
                defaultCity.setId("55");
                defaultCity.setCnname("曼谷");
                defaultCity.setEnname("Bangkok");
                defaultCity.setTagId("114217");
                defaultCity.setFlag(0);
            }
        }
        // Publishing here notifies the observer, which switches the visible child, so callers need
        // nothing more after calling this.
        destViewModel.destModelLiveData.setValue(defaultCity);
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
        super.onFragmentVisibleChanged(isVisible);
        // Each time the tab becomes visible inside MainActivity the view model is refreshed and
        // the child matching the current type updates its state; any destination that is not a
        // city goes to the country child.
        if (isVisible && getActivity() instanceof MainActivity) {
            destViewModel.refreshValue();
            if (destViewModel.isCity()) {
                cityDetailFragment.switchBiuStatus();
            } else {
                countryDetailFragment.switchBiuStatus();
            }
        }
    }

    private void getLocationCity() {
        // A loading indicator is shown before the one-shot location request; the failure code is
        // not inspected, and any failure publishes the fallback city.
        LoadingUtil.show(getContext());
        QaApplication.getLocationUtil().getOnceLocation(new LocationUtil.QyerLocationListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                getCityInfoByLocation(location);
            }

            @Override
            public void onLocationFailed(int errCode) {
                setDefaultCity();
            }
        });
    }

    private void getCityInfoByLocation(AMapLocation location) {
        // Without a network the lookup cannot run, so the user is told and the fallback city is
        // published instead.
        if (!NetUtil.isNetworkEnable()) {
            showToast(R.string.toast_common_network_failed_try);
            setDefaultCity();
            return;
        }
        // A city saved by an earlier successful lookup is published without a request, so the new
        // coordinates are not used in that case.
        MarketSearchCity searchCity = LocationUtil.getInstance(BaseApplication.getContext()).getCachedLocateCity();
        if (searchCity != null) {
            Dest dest = new Dest(searchCity.getId(), searchCity.getName(), "", 0);
            destViewModel.destModelLiveData.setValue(dest);
            return;
        }
        // A GET whose parameters carry the latitude and longitude, sent with the common base
        // header and parsed into a MarketSearchCity.
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_MARKET_FLIGHT_SEARCH_CITY,
                MarketSearchCity.class,
                DestHtpUtil.getCityByLocation(location.getLatitude(), location.getLongitude()),
                DestHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<MarketSearchCity>() {
            @Override
            public void call(MarketSearchCity marketSearchCity) {
                // An empty id or the id "0" means no city was found; for example a response with
                // id "0" publishes the fallback instead of a city.
                if (TextUtil.isEmpty(marketSearchCity.getId()) || "0".equals(marketSearchCity.getId())) {
                    setDefaultCity();
                } else {
                    // Only a real match is cached, so the next lookup can take the early return
                    // above.
                    LocationUtil.getInstance(BaseApplication.getContext()).saveLocateCity(marketSearchCity);
                    Dest dest = new Dest(marketSearchCity.getId(), marketSearchCity.getName(), "", 0);
                    destViewModel.destModelLiveData.setValue(dest);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // After the base handling runs, a thrown error publishes the default city.
                super.call(throwable);
                setDefaultCity();
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // Only messages the server defined are shown; other JoyErrors get no toast here.
                if (error.isServerDefinedError()) {
                    showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * The flag is stored under the key onCreateView reads, and it is passed unchanged to both
     * child screens.
     */
    public static MainDestRvFragmentTest newInstance(Context context, boolean data2) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data02", data2);
        return (MainDestRvFragmentTest) Fragment.instantiate(context, MainDestRvFragmentTest.class.getName(),
                bundle);
    }

    /**
     * Uses an empty bundle, so data02 is false.
     */
    public static MainDestRvFragmentTest instantiate(FragmentActivity context) {
        return (MainDestRvFragmentTest) Fragment.instantiate(context, MainDestRvFragmentTest.class.getName(),
                new Bundle());
    }
}
