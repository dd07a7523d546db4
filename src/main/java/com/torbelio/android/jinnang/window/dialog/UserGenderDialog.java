/*
 * Lets the user pick one of three gender options, with a check mark showing the current value. The
 * caller sets the current value and a listener before the dialog is created. onCreate then builds
 * a content view 70% of the screen wide and runs initContentView, which binds the views and sets
 * the marks. ButterKnife routes taps on the three rows to onClick, which forwards them to the
 * listener.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/***********
 * 编辑性别 dialog
 *************/

public class UserGenderDialog extends QaBaseDialog {


    @BindView(R.id.tv_top)
    TextView  tvTop;
    @BindView(R.id.iv_male_selected)
    ImageView ivMaleSelected;
    @BindView(R.id.ll_male)
    LinearLayout llMale;
    @BindView(R.id.tv_bottom)
    TextView  tvBottom;
    @BindView(R.id.ll_female)
    LinearLayout llFemale;
    @BindView(R.id.iv_female_selected)
    ImageView ivFemaleSelected;
    @BindView(R.id.ll_secret)
    LinearLayout llSecret;
    @BindView(R.id.iv_secret_selected)
    ImageView ivSecretSelected;

    private OnGenderSelectedDialogItemClickListener mLisn;
    /**
     * Holds "1", "2", "3" or "0" as read by initContentView. It must be non-null by the time that
     * runs, since a switch on a null String throws NullPointerException.
     */
    String                                          gender;

    public UserGenderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom wrapper replaces a plain setContentView, so the window gets the fixed-width
        // content built below.
        resetContentView(R.layout.dialog_gender_select);
    }

    private void resetContentView(int layoutResID) {
        // The container is a FrameLayout with a zero-height placeholder added first and the
        // inflated layout stacked above it.
        FrameLayout ll = new FrameLayout(getContext());
        View fakeTop = new View(getContext());
        ll.addView(fakeTop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                0));
        ll.addView(getLayoutInflater().inflate(layoutResID, null), new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The width is 70% of the screen. For example, a 1080 px screen gives (int)(1080 * 0.7) =
        // 756 px, and the height wraps the content.
        setContentView(ll, new LinearLayout.LayoutParams((int) (DeviceUtil.getScreenWidth() * 0.7),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called right after setting the content, because ButterKnife.bind needs the views already
        // in the window.
        initContentView();
    }

    @Override
    protected void initContentView() {
        // Fills the @BindView fields and attaches the row click handlers through the generated
        // UserGenderDialog_ViewBinding.
        ButterKnife.bind(this);
        // "0" hides all three marks. Any value not listed here leaves the marks as the layout
        // defines them.
        switch (gender) {
            case "1":
                ViewUtil.showView(ivMaleSelected);
                ViewUtil.hideView(ivFemaleSelected);
                ViewUtil.hideView(ivSecretSelected);
                break;
            case "2":
                ViewUtil.hideView(ivMaleSelected);
                ViewUtil.showView(ivFemaleSelected);
                ViewUtil.hideView(ivSecretSelected);
                break;
            case "3":
                ViewUtil.hideView(ivMaleSelected);
                ViewUtil.hideView(ivFemaleSelected);
                ViewUtil.showView(ivSecretSelected);
                break;
            case "0":
                ViewUtil.hideView(ivMaleSelected);
                ViewUtil.hideView(ivFemaleSelected);
                ViewUtil.hideView(ivSecretSelected);
                break;
        }
    }

    @OnClick({R.id.ll_male, R.id.ll_female, R.id.ll_secret})
    public void onClick(View view) {
        // Without a listener the tap is dropped. The dialog never dismisses itself, so closing it
        // is up to the listener.
        if (mLisn == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_male:
                mLisn.onMaleItemClick(UserGenderDialog.this);
                break;
            case R.id.ll_female:
                mLisn.onFemaleItemClick(UserGenderDialog.this);
                break;
            case R.id.ll_secret:
                mLisn.onSecretItemClick(UserGenderDialog.this);
                break;
        }
    }

    /**
     * Only stores the value. The marks are updated only when initContentView runs, so calling this
     * after the dialog is created does not change what is shown.
     */
    public void setSelectedItem(String gender) {
        this.gender = gender;
    }

    public void setOnUserEditDialogItemClickListener(OnGenderSelectedDialogItemClickListener lisn) {
        this.mLisn = lisn;
    }

    public interface OnGenderSelectedDialogItemClickListener {
        void onMaleItemClick(UserGenderDialog dialog);

        void onFemaleItemClick(UserGenderDialog dialog);

        void onSecretItemClick(UserGenderDialog dialog);
    }
}
