/*
 * Every edit in the title's search box starts a fresh load, and getRequest reads the box's current
 * text, so each request uses the keyword as it is at that moment. Each response is filtered down
 * to places whose type equals the city type before the list shows them. The adapter is built in
 * initData and attached in initContentView, while the box is created in initTitleView. Because
 * getRequest reads mEtSearch, initTitleView has to run before any load starts. A tapped row
 * returns the city's id and its getCnname value, then the page closes.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.jinnang.bean.search.HotelAutoCompleteItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the destination city of a hotel search: the cities whose name holds the typed keyword; the tapped one goes
 * back to the caller as "id" and "name".
 */
public class MainHotelSearchCityActivity extends QaHttpFrameLvActivity<HotelAutoComplete> {

    /** The place type of a city among the suggested places. */
    private static final String PLACE_TYPE_CITY = "3";

    private EditText mEtSearch;
    private ExAdapter<HotelAutoCompleteItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        // The first load uses whatever the box holds, which is empty at the start.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        // Each row shows only the place's getCnname value.
        mAdapter = new ExAdapter<HotelAutoCompleteItem>() {
            @Override
            protected ExViewHolder getViewHolder(int position) {
                return new ExViewHolderBase() {
                    private TextView mTvName;

                    @Override
                    public int getConvertViewRid() {
                        return R.layout.item_hotel_search_city;
                    }

                    @Override
                    public void initConvertView(View convertView) {
                        mTvName = (TextView) convertView.findViewById(R.id.tvName);
                    }

                    @Override
                    public void invalidateConvertView() {
                        mTvName.setText(getItem(mPosition).getCnname());
                    }
                };
            }
        };
    }

    @Override
    protected void initTitleView() {
        // The layout's root view is cast straight to EditText, so that root must be an EditText.
        mEtSearch = (EditText) getLayoutInflater().inflate(R.layout.view_hotel_search_city_edit, null);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, deletions included, starts a new load at once with no delay
                // between keystrokes.
                launchRefreshOnly();
            }
        });
        addTitleMiddleViewWithBack(mEtSearch);
    }

    @Override
    protected void initContentView() {
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelAutoCompleteItem city = mAdapter.getItem(position);
                // The caller reads "id" and "name" from the result for the request code it passed
                // in.
                setResult(RESULT_OK, new Intent().putExtra("id", city.getId()).putExtra("name", city.getCnname()));
                finish();
            }
        });
    }

    @Override
    protected Request<HotelAutoComplete> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_AUTOCOMPLATE, HotelAutoComplete.class,
                SearchHttpUtil.getAutoCompleteParams(mEtSearch.getText().toString()), SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(HotelAutoComplete result) {
        // Filtering builds a new list, so a null entry list yields an empty one. For example,
        // entries of type "3", "2" and "3" leave two cities.
        List<HotelAutoCompleteItem> cities = new ArrayList<>();
        if (result.getEntry() != null) {
            for (HotelAutoCompleteItem place : result.getEntry()) {
                // The constant comes first in the comparison, so a null place type is dropped
                // instead of throwing.
                if (PLACE_TYPE_CITY.equals(place.getPlace_type())) {
                    cities.add(place);
                }
            }
        }
        return cities;
    }

    /**
     * The picked city reaches the caller's onActivityResult under this requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MainHotelSearchCityActivity.class), requestCode);
    }
}
