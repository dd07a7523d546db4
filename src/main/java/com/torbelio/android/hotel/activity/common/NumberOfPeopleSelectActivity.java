/*
 * Reads the caller's guest counts from the parcelable extra and lets four buttons step them within
 * fixed limits. On confirm it returns a new model with the counts under the same key. Every
 * change, including the first display, goes through setCounts, which clamps the numbers and shows
 * them.
 */
package com.torbelio.android.hotel.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;

/**
 * Picks the guests of a stay: adults (1 to 8) and children (0 to 4), starting from the caller's; confirm hands them back
 * under "NUMBER_OF_PEOPLE" (request code 111).
 */
public class NumberOfPeopleSelectActivity extends BaseUiActivity {

    /**
     * 0x6f is 111, the code callers match in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x6f;
    private static final int MAX_ADULTS = 8;
    private static final int MAX_CHILDREN = 4;
    /**
     * Two adults unless the caller's model gives a count.
     */
    private int mAdults = 2;
    private int mChildren;
    private TextView tvAdultCount;
    private TextView tvChildCount;

    public static void startActivity(Activity activity, PeopleSelectModel model) {
        activity.startActivityForResult(newIntent(activity, model), REQUEST_CODE);
    }

    public static void startActivity(Fragment fragment, PeopleSelectModel model) {
        fragment.startActivityForResult(newIntent(fragment.getActivity(), model), REQUEST_CODE);
    }

    private static Intent newIntent(Context context, PeopleSelectModel model) {
        return new Intent(context, NumberOfPeopleSelectActivity.class).putExtra("NUMBER_OF_PEOPLE", model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_act_number_of_people_select);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle("选择入住人数");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        PeopleSelectModel model = getIntent().getParcelableExtra("NUMBER_OF_PEOPLE");
        if (model != null) {
            // Counts arrive as strings. An empty adult count keeps the default 2, and an empty
            // child count gives 0.
            mAdults = TextUtil.isEmpty(model.getAdultCount()) ? mAdults : Integer.parseInt(model.getAdultCount());
            mChildren = TextUtil.isEmpty(model.getChildrenCount()) ? 0 : Integer.parseInt(model.getChildrenCount());
        }
        tvAdultCount = findViewById(R.id.tvAdultCount);
        tvChildCount = findViewById(R.id.tvChildCount);
        findViewById(R.id.tvAdultMinus).setOnClickListener(v -> setCounts(mAdults - 1, mChildren));
        findViewById(R.id.tvAdultPlus).setOnClickListener(v -> setCounts(mAdults + 1, mChildren));
        findViewById(R.id.tvChildMinus).setOnClickListener(v -> setCounts(mAdults, mChildren - 1));
        findViewById(R.id.tvChildPlus).setOnClickListener(v -> setCounts(mAdults, mChildren + 1));
        findViewById(R.id.tvPeopleConfirm).setOnClickListener(v -> {
            // A new model is built from the clamped counts rather than the one received being
            // edited.
            setResult(RESULT_OK, new Intent().putExtra("NUMBER_OF_PEOPLE", new PeopleSelectModel(mAdults, mChildren, "")));
            finish();
        });
        // This first call also clamps counts read from the caller, so 10 adults and 6 children
        // show as 8 and 4.
        setCounts(mAdults, mChildren);
    }

    private void setCounts(int adults, int children) {
        // Clamping makes a press at a limit do nothing. Minus at 1 adult computes 0 and is raised
        // back to 1, and plus at 4 children computes 5 and is lowered to 4.
        mAdults = Math.max(1, Math.min(MAX_ADULTS, adults));
        mChildren = Math.max(0, Math.min(MAX_CHILDREN, children));
        tvAdultCount.setText(String.valueOf(mAdults));
        tvChildCount.setText(String.valueOf(mChildren));
    }
}
