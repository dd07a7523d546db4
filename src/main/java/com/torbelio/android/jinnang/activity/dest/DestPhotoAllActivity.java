/*
 * Shows the photos of a country, city or place in a three-column grid, 30 to a page. The url extra
 * decides the kind. getType maps it to 0, 1 or 2, and getRequest uses that value to pick the
 * params builder while the tap handler passes it on to the photo browser. A tap also sends the
 * photo's index within its page and the 1-based page number, derived from the grid position.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * All photos of a country, city or place, three a row, 30 a page, from the photo list the caller names; a tap
 * opens the photo large, where one can page on.
 */
public class DestPhotoAllActivity extends BaseHttpRvActivityEx<CountryOrCityPhotos> {

    /**
     * Used both as the page size and to split a grid position: position 65 gives index 65 % 30 = 5
     * on page 65 / 30 + 1 = 3.
     */
    private static final int PAGE_SIZE = 30;

    private String mId;
    private String mUrl;

    /**
     * url is HttpApi.URL_GET_COUNTRY_PHOTOS, URL_GET_CITY_PHOTOS or URL_POI_COMMON_PHOYO_LIST; photoId is not
     * used (the callers pass null); cover is the destination's cover, shown until its photos come.
     */
    public static void startActivity(Activity activity, String id, String photoId, String cnName, String enName, String url, String cover) {
        Intent intent = new Intent(activity, DestPhotoAllActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("cnName", cnName);
        intent.putExtra("enName", enName);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        mId = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra("url");
        // The page size set here and the PAGE_SIZE the tap handler divides by must stay equal, or
        // the page and index handed to the browser point at a different photo.
        setPageLimit(PAGE_SIZE);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        String cnName = getIntent().getStringExtra("cnName");
        // Falls back to the English name when the Chinese one is null or empty.
        setTitle(TextUtil.isEmpty(cnName) ? getIntent().getStringExtra("enName") : cnName);
    }

    @Override
    public RecyclerView.LayoutManager provideLayoutManager() {
        // Three photos to a row.
        return new GridLayoutManager(this, 3);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        PhotoAdapter adapter = new PhotoAdapter();
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<CountryOrCityPhotos.Pic>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable CountryOrCityPhotos.Pic photo) {
                // A null photo at the tapped position is skipped.
                if (photo != null) {
                    DestPhotoBrowserActivity.startActivity(DestPhotoAllActivity.this, mId, photo,
                            position % PAGE_SIZE, position / PAGE_SIZE + 1, getType());
                }
            }
        });
        setAdapter(adapter);
        launchRefreshOnly();
    }

    /**
     * The photo browser's kind of photos: 0 country, 1 city, 2 place.
     */
    private int getType() {
        // Any url other than the country and city photo addresses, a null url included, counts as
        // a place and gives 2.
        if (HttpApi.URL_GET_COUNTRY_PHOTOS.equals(mUrl)) {
            return 0;
        } else if (HttpApi.URL_GET_CITY_PHOTOS.equals(mUrl)) {
            return 1;
        }
        return 2;
    }

    @Override
    protected ObjectRequest<CountryOrCityPhotos> getRequest(int pageIndex, int pageLimit) {
        String page = String.valueOf(pageIndex);
        String count = String.valueOf(pageLimit);
        switch (getType()) {
            case 0:
                return QyerReqFactory.newGet(mUrl, CountryOrCityPhotos.class, DestHtpUtil.getCountryPhotosParams(mId, page, count), DestHtpUtil.getBaseHeader());
            case 1:
                return QyerReqFactory.newGet(mUrl, CountryOrCityPhotos.class, DestHtpUtil.getCityPhotosParams(mId, page, count), DestHtpUtil.getBaseHeader());
            default:
                // The place params builder takes count before page, the reverse of the country and
                // city builders.
                return QyerReqFactory.newGet(mUrl, CountryOrCityPhotos.class, DestHtpUtil.getPoiPhotosParams(mId, count, page), DestHtpUtil.getBaseHeader());
        }
    }

    @Override
    protected List<?> getListInvalidateContent(CountryOrCityPhotos content) {
        // Only the photo list of the response goes to the list.
        return content.getList();
    }

    /**
     * Binds each grid cell's image from the photo's url.
     */
    private static class PhotoAdapter extends BaseRvAdapter<CountryOrCityPhotos.Pic, BaseViewHolder> {

        PhotoAdapter() {
            super(R.layout.item_dest_photo_all);
        }

        @Override
        protected void convert(BaseViewHolder helper, CountryOrCityPhotos.Pic photo) {
            ((FrescoImageView) helper.getView(R.id.fivPhoto)).setImageURI(photo.getPhotourl());
        }
    }
}
