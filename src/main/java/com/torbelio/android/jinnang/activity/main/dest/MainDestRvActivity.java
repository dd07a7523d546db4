/*
 * Hosts the destination page for either a city or a country, shown by a fragment added to
 * R.id.container. The static starters put the id and name into intent extras, and initData reads
 * them back. initLiveData seeds the activity-scoped DestViewModel with a Dest built from those
 * values. It also attaches the bottom share bar whenever isDestPostBiuSuccess changes.
 * PostNoteEvent messages show a top progress widget and later mark the bar as posted.
 * dispatchTouchEvent tracks short vertical moves to switch the bar into or out of full-screen
 * mode.
 */
package com.torbelio.android.jinnang.activity.main.dest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.StatusBarUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.dest.poi.BeenToShareWidget;
import com.torbelio.android.jinnang.activity.main.NotePostWidget;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.utils.QaAnimUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :目的地页
 */
public class MainDestRvActivity extends BaseUiActivity {

    /**
     * The bottom share bar. Its content view is removed and re-added to the content parent each
     * time it is shown.
     */
    private BeenToShareWidget bottom;
    private FragmentTransaction fragmentTransaction;
    private DestViewModel destViewModel;
    private String cityId;
    private String countryId;
    private String name;
    private NotePostWidget mPostWidget;
    /**
     * Becomes true once the bottom bar has been attached. Until then, dispatchTouchEvent skips
     * swipe tracking.
     */
    private boolean isRefresh;
    /**
     * The previous touch coordinates. Each move event measures its change against these and then
     * overwrites them.
     */
    private float lastX = 0,lastY = 0;


    @Override
    protected void initData() {
        super.initData();
        cityId = getIntent().getStringExtra("data01");
        countryId = getIntent().getStringExtra("data02");
        name = getIntent().getStringExtra("data03");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dest_rv);
        transparentStatusBar();
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, MainDestRvFragmentTest.newInstance(this, true));
            fragmentTransaction.commit();
        }
        bottom = new BeenToShareWidget(this);
        mPostWidget = new NotePostWidget(this);
        // Both widgets are created first because the observer registered here calls
        // addBottomToPostView, which uses bottom. This step also relies on initData having already
        // filled cityId, countryId and name.
        initLiveData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, even with RESULT_OK.
        if (data == null) {
            return;
        }
        if (requestCode == MainDestActivity.REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the current destination with the Dest from the "data01" extra, so
                // observers of destModelLiveData switch to it.
                destViewModel.destModelLiveData.setValue((Dest) data.getSerializableExtra("data01"));
            }
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void transparentStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(MainDestRvActivity.this, null);
        // The layout flags let the content extend under the status bar, and light mode darkens the
        // status bar icons.
        this.getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtil.setLightMode(MainDestRvActivity.this);
    }
    //目的地ViewModel
    private void initLiveData() {
        destViewModel = ViewModelProviders.of(MainDestRvActivity.this).get(DestViewModel.class);
        // A city id takes priority. For example, an empty cityId with countryId "123" gives
        // Dest("123", name, "", 1), while a non-empty cityId gives flag 0.
        destViewModel.destModelLiveData.setValue(new Dest(TextUtil.isEmpty(cityId) ? countryId : cityId, name, "", TextUtil.isEmpty(cityId) ? 1 : 0));
        // Any change fires this, whatever the value, including false.
        destViewModel.isDestPostBiuSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                addBottomToPostView();
            }
        });
    }

    public void addBottomToPostView() {
        isRefresh=true;
        // The view is removed before being added, because adding a view that already has a parent
        // throws IllegalStateException. Repeated calls therefore just re-attach it.
        getContentParent().removeView(bottom.getContentView());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        getContentParent().addView(bottom.getContentView(), params);
        //设置底部数据
        bottom.setContent(destViewModel.isDestPostBiuSuccess.getValue(),destViewModel.destModelLiveData.getValue().getName());
        //参数
        if (destViewModel.destModelLiveData.getValue().getFlag() == 0) {
            // For a city (flag 0) the Dest id goes in the fourth argument. For a country it goes
            // in the third. The unused slots get empty strings.
            bottom.setPostBiuListenerWithParams(destViewModel.destModelLiveData.getValue().getTagId(),destViewModel.destModelLiveData.getValue().getName(), "", destViewModel.destModelLiveData.getValue().getId(), "");
        } else {
            bottom.setPostBiuListenerWithParams(destViewModel.destModelLiveData.getValue().getTagId(),destViewModel.destModelLiveData.getValue().getName(), destViewModel.destModelLiveData.getValue().getId(), "", "");
        }
    }

    private void addPostProgressView(){
        // Resets the bar's hidden state, then re-attaches the progress widget at the top with the
        // same remove-then-add step.
        bottom.mIsBottomHide=false;
        getContentParent().removeView(mPostWidget.getContentView());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        getContentParent().addView(mPostWidget.getContentView(), params);
    }

    /**
     * Delivered on the main thread. A start event shows progress, and a success event marks the
     * bar as posted. One event can match both checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostTaskStart(PostNoteEvent event){
        if (event.isStartType()){
            addPostProgressView();
            // Each start event adds the progress widget's callback to that event's upload task.
            event.getPostTask().addUploadCallback(mPostWidget.getPostCallback());
        }
        //上传成功
        if(event.isSuccessType()&&bottom!=null){
            bottom.setContent(true, destViewModel.destModelLiveData.getValue().getName());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass result is not used. Every path through this method returns false.
        super.dispatchTouchEvent(ev);
        //底部弹出 ,其他地方触摸，隐藏toast
        for (int index = 0; index < ev.getPointerCount(); index++) {
            float x = ev.getX(index);
            float y = ev.getY(index);
            // For each pointer, a touch outside the tip while the tip is visible closes it through
            // onClickShareTip.
            if (!QaAnimUtil.touchEventInView(bottom.getLlShareBiuTip(), x, y)) {
                if (bottom!=null&&bottom.getLlShareBiuTip().getVisibility() == View.VISIBLE) {
                    bottom.onClickShareTip();
                }
            }
        }
        if (!isRefresh) {
            return false;
        }
        // Ignored while the bar is animating. This method sets mIsAnim, and only the bar widget
        // clears it.
        if (bottom==null||bottom.mIsAnim){
            return false;
        }
        // getAction is not masked, so multi-touch pointer actions carry index bits and fall into
        // default.
        int action = ev.getAction();
        float eventY = ev.getY();
        float eventX = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = eventX;
                lastY = eventY;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                // These are changes since the previous event, not since the down event. Example: a
                // move from (200, 500) to (203, 488) gives absX 3, absY 12 and isA false, so a
                // visible bar enters full-screen mode.
                float absX = Math.abs(eventX - lastX);
                float absY = Math.abs(eventY - lastY);
                boolean isA = false;
                // isA is true when the finger moved down the screen (y grew).
                if (eventY - lastY > 0)
                    isA = true;
                else
                    isA = false;
                lastY = eventY;
                lastX = eventX;
                //向下滑动
                if (absX<8 && absY>8 && !bottom.mIsBottomHide && !isA) {
                    bottom.openFullScreenMode();
                }else if(absX<8 && absY>8 && bottom.mIsBottomHide &&isA){
                //向上
                    bottom.closedFullScreenMode();
                }else {
                    return false;
                }
                // Set only after a mode change is triggered. Further moves are blocked until the
                // widget clears the flag.
                bottom.mIsAnim=true;
                break;
            default:
                return false;
        }

        return false;
    }


    /**
     * Does nothing for an empty id. The city id goes in "data01" and the name in "data03", which
     * initData reads back.
     */
    public static void startActivityForCity(Context context, String id, String cityName) {
        if (TextUtil.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, MainDestRvActivity.class);
        intent.putExtra("data01", id);
        intent.putExtra("data03", cityName);
        context.startActivity(intent);
    }

    /**
     * Same as the city starter, but the id goes in "data02". cityId is then empty, so initLiveData
     * builds the Dest with the country id and flag 1.
     */
    public static void startActivityForCountry(Context context, String id, String countryName) {
        if (TextUtil.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, MainDestRvActivity.class);
        intent.putExtra("data02", id);
        intent.putExtra("data03", countryName);
        context.startActivity(intent);
    }
}
