/*
 * Edits a single post address in a code-built form, prefilled from the address passed in, if any.
 * Save requires a non-blank address and returns a new UserPostAddressInfo holding only the trimmed
 * text under "address" with RESULT_OK.
 */
package com.torbelio.android.order.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.bean.user.UserPostAddressInfo;

/**
 * The post address of the Europe train tickets, entered or edited; it comes back under "address".
 */
public class UserAddressAddActivity extends Activity {

    public static void startActivityForResult(Activity activity, UserPostAddressInfo info, int requestCode) {
        Intent intent = new Intent(activity, UserAddressAddActivity.class);
        intent.putExtra("address", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText etAddress = new EditText(this);
        etAddress.setHint("邮寄地址");
        // A null extra leaves the field empty for a new address.
        UserPostAddressInfo old = (UserPostAddressInfo) getIntent().getSerializableExtra("address");
        if (old != null) {
            etAddress.setText(old.getAddress());
        }
        layout.addView(etAddress);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: it toasts and keeps the screen open.
                if (TextUtil.isEmptyTrim(etAddress.getText().toString())) {
                    ToastUtil.showToast(UserAddressAddActivity.this, "请填写邮寄地址");
                    return;
                }
                // The result is a new object with only the trimmed address set.
                UserPostAddressInfo info = new UserPostAddressInfo();
                info.setAddress(etAddress.getText().toString().trim());
                setResult(RESULT_OK, new Intent().putExtra("address", info));
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }
}
