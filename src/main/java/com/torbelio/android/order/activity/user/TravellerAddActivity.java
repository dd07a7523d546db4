/*
 * Builds a form in code with three fields (first name, last name, passport number) and fills them
 * from the passenger passed in, if any. On save it checks that all three are non-blank, then
 * returns a new UserTravellerInfo under "traveller" with RESULT_OK and closes. An edited passenger
 * keeps its id, while a new one gets a random UUID.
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
import com.torbelio.android.order.bean.user.UserTravellerInfo;

import java.util.UUID;

/**
 * A train passenger of the Europe train form, added or edited: English names and passport number; the passenger
 * comes back under "traveller".
 */
public class TravellerAddActivity extends Activity {

    public static void startActivityForResult(Activity activity, UserTravellerInfo info, int requestCode) {
        Intent intent = new Intent(activity, TravellerAddActivity.class);
        // A null info opens an empty form for a new passenger.
        intent.putExtra("traveller", info);
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText mEtFirstname;
    private EditText mEtLastname;
    private EditText mEtIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEtFirstname = addField(layout, "名（拼音）");
        mEtLastname = addField(layout, "姓（拼音）");
        mEtIdentity = addField(layout, "护照号码");
        // Read back as Serializable, the same key under which save returns the result.
        final UserTravellerInfo old = (UserTravellerInfo) getIntent().getSerializableExtra("traveller");
        if (old != null) {
            mEtFirstname.setText(old.getFirstname_en());
            mEtLastname.setText(old.getLastname_en());
            mEtIdentity.setText(old.getIdentity_num());
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(old);
            }
        });
        layout.addView(save);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        layout.addView(editText);
        return editText;
    }

    private void save(UserTravellerInfo old) {
        // Every field must hold more than whitespace; one blank field toasts and keeps the screen
        // open.
        if (TextUtil.isEmptyTrim(mEtFirstname.getText().toString()) || TextUtil.isEmptyTrim(mEtLastname.getText().toString())
                || TextUtil.isEmptyTrim(mEtIdentity.getText().toString())) {
            ToastUtil.showToast(this, "请填写完整乘客信息");
            return;
        }
        UserTravellerInfo info = new UserTravellerInfo();
        // Reusing the old id lets the caller replace the edited passenger rather than add a second
        // one.
        info.setId(old == null ? UUID.randomUUID().toString() : old.getId());
        // Values are trimmed, so "  Li " is returned as "Li".
        info.setFirstname_en(mEtFirstname.getText().toString().trim());
        info.setLastname_en(mEtLastname.getText().toString().trim());
        info.setIdentity_num(mEtIdentity.getText().toString().trim());
        setResult(RESULT_OK, new Intent().putExtra("traveller", info));
        finish();
    }
}
