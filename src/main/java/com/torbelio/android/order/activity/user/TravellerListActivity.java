/*
 * Shows a list of checkboxes, one for each passenger added on TravellerAddActivity while this
 * screen is open, each ticked when added. On confirm the ticked passengers are gathered, checked
 * against the "num" limit, and stored in IntentHelper under a fresh random UUID. Only that UUID
 * string is returned in the result, so the caller fetches the list from IntentHelper with it.
 */
package com.torbelio.android.order.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.deviceinfomanager.netlog.IntentHelper;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.bean.user.UserTravellerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The passengers of the Europe train form to choose from, at most the number the order takes: each one entered on
 * the add screen is listed with a box; the ticked ones come back through IntentHelper under the key in "uuid".
 */
public class TravellerListActivity extends Activity {

    /**
     * Request code for the add screen; onActivityResult only acts on this code.
     */
    private static final int REQ_ADD_TRAVELLER = 1;

    public static void startActivityForResult(Activity activity, int num, ArrayList<String> uids, int requestCode) {
        Intent intent = new Intent(activity, TravellerListActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("uids", uids);
        activity.startActivityForResult(intent, requestCode);
    }

    private LinearLayout mLlTravellers;
    /**
     * Parallel to mBoxes: the box at index i belongs to the passenger at index i, and confirm
     * relies on this.
     */
    private final List<UserTravellerInfo> mTravellers = new ArrayList<>();
    private final List<CheckBox> mBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mLlTravellers = new LinearLayout(this);
        mLlTravellers.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mLlTravellers);
        Button add = new Button(this);
        add.setText("新增乘客");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravellerAddActivity.startActivityForResult(TravellerListActivity.this, null, REQ_ADD_TRAVELLER);
            }
        });
        layout.addView(add);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void confirm() {
        List<UserTravellerInfo> selected = new ArrayList<>();
        // Walks the boxes by index and takes the passenger at the same index, so the selection
        // keeps the order in which passengers were added.
        for (int i = 0; i < mBoxes.size(); i++) {
            if (mBoxes.get(i).isChecked()) {
                selected.add(mTravellers.get(i));
            }
        }
        // Without a "num" extra the limit is 0, so any ticked passenger fails the check.
        int num = getIntent().getIntExtra("num", 0);
        // Example: with num 2 and three boxes ticked, the toast says at most 2 may be chosen and
        // the screen stays open. An empty selection passes.
        if (selected.size() > num) {
            ToastUtil.showToast(this, "最多可以选择" + num + "个乘客");
            return;
        }
        // A fresh UUID per confirm gives each returned list its own key in IntentHelper.
        String uuid = UUID.randomUUID().toString();
        IntentHelper.getInstance().put(uuid, selected);
        setResult(RESULT_OK, new Intent().putExtra("uuid", uuid));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_TRAVELLER && resultCode == RESULT_OK && data != null) {
            UserTravellerInfo info = (UserTravellerInfo) data.getSerializableExtra("traveller");
            CheckBox box = new CheckBox(this);
            box.setText(info.getFirstname_en() + "/" + info.getLastname_en());
            // New passengers start ticked, and both lists grow together so their indexes stay
            // aligned.
            box.setChecked(true);
            mTravellers.add(info);
            mBoxes.add(box);
            mLlTravellers.addView(box);
        }
    }
}
