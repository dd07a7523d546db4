/*
 * Lets the user choose an airport from one of two lists, China or international, requested again
 * from CtripHttpUtil on each tab switch. The first tab comes from the "is_china" extra and
 * defaults to China. The "current_city" extra is put at the top of the list when whether its cid
 * equals 1 matches the tab. Names go into a plain ArrayAdapter, while the airport objects sit in
 * mAirports at the same positions, so a tap returns the object at the tapped index as
 * "select_airport" with RESULT_OK.
 */
package com.torbelio.android.jinnang.activity.deal.filter.ctrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.ctrip.CtripAirportsResponseBean.CtripAirport;
import com.torbelio.android.jinnang.httptask.CtripHttpUtil;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Picks the city of a flight search: the airports of China or of the other countries, the place
 * the user is in first; the tapped one goes back as "select_airport".
 */
public class CtripSelectCityActivity extends QyerActivity {

    /**
     * Filled by the ButterKnife.bind call in onCreate and used right after it.
     */
    TextView     mTvChina;
    TextView     mTvInternational;
    View         vBottomLineChina;
    View         vBottomLineInternational;
    ListView     mLv;
    LinearLayout mLlAlpha;

    /**
     * Kept index-aligned with the adapter's names: entry i of the adapter is the name of
     * mAirports.get(i), and the click handler depends on that.
     */
    private final List<CtripAirport> mAirports = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds only the latest airport request; showTab cancels the previous one so a slow answer for
     * the old tab cannot overwrite the new tab's list.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ctrip_select_city);
        addTitleMiddleTextViewWithBack(getString(R.string.ctrip_select_city));
        ButterKnife.bind(this);
        ViewUtil.goneView(mLlAlpha);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_ctrip_city, R.id.tvName);
        mLv.setAdapter(mAdapter);
        // position indexes mAirports directly, which holds because both lists are refilled in the
        // same order.
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("select_airport", mAirports.get(position)));
            finish();
        });
        // When the extra is absent, the China tab opens.
        if (getIntent().getBooleanExtra("is_china", true)) {
            onChinaSelcted();
        } else {
            onInternationalSelected();
        }
    }

    void onChinaSelcted() {
        showTab(true);
    }

    void onInternationalSelected() {
        showTab(false);
    }

    private void showTab(boolean china) {
        mTvChina.setSelected(china);
        mTvInternational.setSelected(!china);
        vBottomLineChina.setVisibility(china ? View.VISIBLE : View.INVISIBLE);
        vBottomLineInternational.setVisibility(china ? View.INVISIBLE : View.VISIBLE);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // On error the stack trace is printed and the list keeps what it showed before.
        mSubscription = CtripHttpUtil.getAirports(china).observeOn(AndroidSchedulers.mainThread()).subscribe(airports -> {
            // For a current city whose cid is 1, the China tab gives (true) == true, so the city
            // goes first; the international tab gives (true) == false, so it is left out.
            CtripAirport current = (CtripAirport) getIntent().getSerializableExtra("current_city");
            // Both mAirports and the adapter are cleared and refilled in the same loop order to
            // keep their positions aligned.
            mAirports.clear();
            if (current != null && current.getDinfo() != null && (current.getDinfo().getCid() == 1) == china) {
                mAirports.add(current);
            }
            if (airports != null) {
                mAirports.addAll(airports);
            }
            mAdapter.clear();
            for (CtripAirport airport : mAirports) {
                mAdapter.add(airport.getName());
            }
        }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request so its callback does not fill the list of a finished
        // activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The chosen airport comes back to the fragment's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, CtripAirport currentCity, boolean isChina) {
        Intent intent = new Intent(fragment.getActivity(), CtripSelectCityActivity.class);
        intent.putExtra("current_city", currentCity);
        intent.putExtra("is_china", isChina);
        fragment.startActivityForResult(intent, requestCode);
    }
}
