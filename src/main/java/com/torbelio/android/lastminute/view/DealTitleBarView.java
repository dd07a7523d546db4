/*
 * Builds a title bar with four tappable cells for deal category, origin, destination and travel
 * date, each showing a text label. Once inflation finishes, it looks up the child views by ID,
 * registers itself as their click listener and fills in default labels. A tap highlights that
 * cell's label and forwards the event to the registered OnDealTitleClick. Callers replace labels
 * through the setters, read them back through the getters and reset highlights with
 * clearTitleTvColor. The continent string is only stored and returned; nothing displays it.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.R;

public class DealTitleBarView extends LinearLayout implements View.OnClickListener{
    private RelativeLayout mBtnCategory, mBtnOriginPlace, mBtnPlace, mBtnDate;
    private TextView mTvCategory, mTvDate, mTvPlace, mTvOriginPlace;
    /**
     * Kept only for callers through getPlaceContinent and setPlaceContinent; no label shows it.
     */
    private String strPlaceContinent;

    /**
     * 监听事件结果返回
     *
     */
    public interface OnDealTitleClick {
        public void onClickDealCategory();
        public void onClickDealPlace();
        public void onClickDealDate();
        public void onClickDealOriginPlace();
    }
    /**
     * Null until setOnDealTitleClick runs, and while it is null taps do nothing visible.
     */
    private OnDealTitleClick onDealTitleClick;

    /**
     * Only the XML-inflation constructor exists, so the child views come from a layout and are
     * found in onFinishInflate.
     */
    public DealTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnDealTitleClick getOnDealTitleClick() {
        return onDealTitleClick;
    }

    public void setOnDealTitleClick(OnDealTitleClick onDealTitleClick) {
        this.onDealTitleClick = onDealTitleClick;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so this cannot happen in the constructor, and
        // initView must run before initData because initData writes to the TextViews that initView
        // finds.
        initView();
        initData();
    }


    /**
     * 初始化视图控件
     */
    private void initView() {
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvPlace = (TextView) findViewById(R.id.tv_place);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvOriginPlace = (TextView)findViewById(R.id.tv_origin_place);
        mBtnCategory = (RelativeLayout) findViewById(R.id.btn_category);
        mBtnOriginPlace = (RelativeLayout)findViewById(R.id.btn_origin_place);
        mBtnPlace = (RelativeLayout) findViewById(R.id.btn_place);
        mBtnDate = (RelativeLayout) findViewById(R.id.btn_date);
        mBtnCategory.setOnClickListener(this);
        mBtnOriginPlace.setOnClickListener(this);
        mBtnPlace.setOnClickListener(this);
        mBtnDate.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        mTvCategory.setText("折扣类型");
        mTvPlace.setText("目的地");
        mTvDate.setText("旅行时间");
        mTvOriginPlace.setText("出发地");
    }

    @Override
    public void onClick(View view) {
        // Without a listener a tap only logs an error and does not highlight anything.
        if(onDealTitleClick != null) {
            // Each cell is told apart by its ID. A tap highlights only that label and never clears
            // the others, so earlier highlights stay until clearTitleTvColor runs.
            switch (view.getId()) {
                case R.id.btn_category:
                    // 折扣类型
                    updateTitleTvColor(mTvCategory);
                    onDealTitleClick.onClickDealCategory();
                    break;
                case R.id.btn_place:
                    // 攻略目的地
                    updateTitleTvColor(mTvPlace);
                    onDealTitleClick.onClickDealPlace();
                    break;
                case R.id.btn_date:
                    // 攻略时间
                    updateTitleTvColor(mTvDate);
                    onDealTitleClick.onClickDealDate();
                    break;
                case R.id.btn_origin_place:
                    updateTitleTvColor(mTvOriginPlace);
                    onDealTitleClick.onClickDealOriginPlace();
                    break;
                default:
                    break;
            }
        }else{
            LogMgr.e("onDealTitleClick is null!");
        }
    }

    private void updateTitleTvColor(TextView tvSelect) {
        if(tvSelect != null) {
            // Uses title_bar_selected_color, while clearTitleTvColor restores
            // title_bar_select_color.
            tvSelect.setTextColor(getResources().getColor(R.color.title_bar_selected_color));
        }
    }
    /**
     * Unlike the setters it has no null checks, so it needs the views found during inflation.
     */
    public void clearTitleTvColor() {
        mTvCategory.setTextColor(getResources().getColor(R.color.title_bar_select_color));
        mTvPlace.setTextColor(getResources().getColor(R.color.title_bar_select_color));
        mTvDate.setTextColor(getResources().getColor(R.color.title_bar_select_color));
        mTvOriginPlace.setTextColor(getResources().getColor(R.color.title_bar_select_color));
    }

    public void setDealCategory(String strDealCategory) {
        // Before inflation the field is null, so text set this early is dropped rather than saved
        // for later, and each setter and getter follows the same pattern.
        if(mTvCategory != null) {
            mTvCategory.setText(strDealCategory);
        }
    }

    /**
     * The parameter shadows the field of the same name, so this. is what reaches the TextView.
     */
    public void setDealOriginPlace(String mTvOriginPlace){
        if(this.mTvOriginPlace != null){
            this.mTvOriginPlace.setText(mTvOriginPlace);
        }
    }


    public void setDealPlace(String strDealPlace) {
        if(mTvPlace != null) {
            mTvPlace.setText(strDealPlace);
        }
    }

    public void setDealDate(String strDealDate) {
        if(mTvDate != null) {
            mTvDate.setText(strDealDate);
        }
    }

    /**
     * Returns null before inflation, or the label's current text, which is a default label until a
     * setter replaces it.
     */
    public CharSequence getDealCategory(){
        return mTvCategory != null? mTvCategory.getText() : null;
    }

    public CharSequence getDealOriginPlace(){
        return mTvOriginPlace != null ? mTvOriginPlace.getText() : null;
    }

    public CharSequence getDealPlace(){
        return mTvPlace != null ? mTvPlace.getText() : null;
    }

    public CharSequence getDealDate(){
        return mTvDate != null ? mTvDate.getText() : null;
    }
    public String getPlaceContinent() {
        return strPlaceContinent;
    }
    public void setPlaceContinent(String strPlaceContinent) {
        this.strPlaceContinent = strPlaceContinent;
    }
}
