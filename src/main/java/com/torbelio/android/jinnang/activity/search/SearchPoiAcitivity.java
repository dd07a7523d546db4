/*
 * A place-search screen that shows a destination list fragment flagged as POI, a tinted hint, and
 * history saved under its own key. Each typed key starts an autocomplete GET whose entries fill
 * the inherited autocomplete widget. Before the new request is built, the previous one is aborted.
 * The fields `fragment`, `hotlistview` and `autoCompleteWidget` come from `SearchActivity`.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;

import rx.functions.Action1;

public class SearchPoiAcitivity extends SearchActivity {
    private QyerRequest<HotelAutoComplete> request;

    @Override
    protected Fragment getSearchFragment() {
        // The fragment is built once and cached in the inherited field, so later calls return the
        // same instance.
        if (fragment == null) {
            DestinyListFragment listFragment = new DestinyListFragment();
            listFragment.setIsPOI(true);
            fragment = listFragment;
        }
        return fragment;
    }

    /**
     * Empty body, so this screen loads no hot history.
     */
    @Override
    public void loadHotHistory() {

    }

    @Override
    public SearchHotlistWidget getsearchHotlistWidget() {
        // History for this screen is kept under its own key, separate from other search screens.
        return new SearchHotlistWidget(this, hotlistview, "SHARE_POI_HISTORY");
    }

    @Override
    public CharSequence getEditHint() {
        SpannableString ss = new SpannableString("搜索你去过的目的地");
        // The colour covers the whole hint, from 0 to its length.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qa_text_editor_white)), 0, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onload(String key) {
        // Aborts the previous autocomplete request, if any, before the field is replaced.
        JoyHttp.abort(request);
        request = QyerReqFactory.newGet(
                SearchHttpUtil.URL_GET_SEARCH_AUTOCOMPLATE,
                HotelAutoComplete.class,
                SearchHttpUtil.getPOIAutoComplateParams(key), SearchHttpUtil
                        .getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request, 2).subscribe(new Action1<HotelAutoComplete>() {
            @Override
            public void call(HotelAutoComplete result) {
                // A reply with at least one entry fills the widget with its entry strings. An
                // empty reply clears and hides the widget instead.
                if (result.getEntry().size() > 0) {
                    autoCompleteWidget.setData((ArrayList) result.getEntryStr());
                } else {
                    autoCompleteWidget.clearData();
                    autoCompleteWidget.hideView();
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable t) {
                super.call(t);
                // A failure leaves the widget in the same state as an empty reply: cleared and
                // hidden.
                autoCompleteWidget.clearData();
                autoCompleteWidget.hideView();
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
            }
        });


    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void startActivty(Activity act) {
        Intent intent = new Intent(act, SearchPoiAcitivity.class);
        act.startActivity(intent);
    }
}
