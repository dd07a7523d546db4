/*
 * Lists the address passed in, if any, as a tappable line and offers a button to add a new one.
 * Tapping the current address returns it unchanged under "address". A saved new address from
 * UserAddressAddActivity is returned as-is, so the caller gets the same result key either way.
 * Leaving without a choice sets no result.
 */
package com.torbelio.android.order.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelio.android.order.bean.user.UserPostAddressInfo;

/**
 * The post addresses to choose from: the one in use (tapped, it is kept) and a new one entered on the add screen;
 * the choice comes back under "address".
 */
public class UserAddressListActivity extends Activity {

    /**
     * Request code for the add screen; onActivityResult only acts on this code.
     */
    private static final int REQ_ADD_ADDRESS = 1;

    public static void startActivityForResult(Activity activity, UserPostAddressInfo info, int requestCode) {
        Intent intent = new Intent(activity, UserAddressListActivity.class);
        intent.putExtra("address", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final UserPostAddressInfo current = (UserPostAddressInfo) getIntent().getSerializableExtra("address");
        // Without a current address only the add button is shown.
        if (current != null) {
            TextView tvCurrent = new TextView(this);
            tvCurrent.setText(current.getAddress());
            tvCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The passed-in object is returned without edits.
                    setResult(RESULT_OK, new Intent().putExtra("address", current));
                    finish();
                }
            });
            layout.addView(tvCurrent);
        }
        Button add = new Button(this);
        add.setText("新增地址");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAddressAddActivity.startActivityForResult(UserAddressListActivity.this, null, REQ_ADD_ADDRESS);
            }
        });
        layout.addView(add);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves the list open; only an RESULT_OK answer with data closes it.
        if (requestCode == REQ_ADD_ADDRESS && resultCode == RESULT_OK && data != null) {
            // The add screen's intent is forwarded whole, so its "address" extra reaches the
            // caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
