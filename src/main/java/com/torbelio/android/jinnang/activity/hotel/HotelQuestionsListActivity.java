/*
 * Lists a hotel's questions, 10 per page, under a 36dp header that reads "questions about <hotel>"
 * with the total count, above a bottom bar for asking a new question. The first-page request also
 * fetches hotel detail so the header name can be refreshed. Tapping a row opens
 * HotelQuestionDetailActivity with that question. A broadcast saying a question was published
 * triggers a reload from page 1.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelQuestionListAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelAskQuestion;
import com.torbelio.android.jinnang.bean.hotel.HotelQuestion;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import java.util.List;

/**
 * 功能描述：问题列表
 */
public class HotelQuestionsListActivity extends QaHttpFrameXlvActivity<HotelAskQuestion> implements
        QaDimenConstant {
    private String                    hotelId   = "";

    private HotelQuestionListAdapter  adapter;
    private TextView                  tvHotelName;
    /**
     * Starts as the launch extra. The first page's detail replaces it with the hotel's Chinese
     * name, or the English name when the Chinese one is empty. Used in the header count text.
     */
    private String                    hotelName;
    private View                      bottomPublish;
    /**
     * Reloads from page 1 when a question-publish broadcast has publishQuestionState set to true,
     * so the new question and the updated count appear.
     */
    private BroadcastReceiver mReceiver =  new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            //发布问题
            boolean pubstate=intent.getBooleanExtra("publishQuestionState", false);
            if(pubstate){
                launchRefreshOnly();
            }
        }
    };
    /**
     * Paired with unregisterReceiver in onDestroy.
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.qa.intent.action.booking.hotel.publish.question.update");
        registerReceiver(mReceiver, intentFilter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        launchRefreshOnly();
        registerReceiver();
    }

    @Override
    protected void initData() {
        hotelId = getIntent().getStringExtra("hotelId");
        hotelName=getIntent().getStringExtra("hotelName");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleMiddleTextView("酒店问大家");
    }

    @Override
    protected void initContentView() {
        addHeadView();
        addPublish();
        adapter = new HotelQuestionListAdapter();
        getListView().setAdapter(adapter);
        setSwipeRefreshEnable(true);
        setPageLimit(10);
        // Tapping a row passes the whole HotelQuestion to the detail screen, so it can show the
        // question text before its own load finishes.
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                HotelQuestion data = adapter.getItem(position);
                if (data != null) {
                    HotelQuestionDetailActivity.startActivity(HotelQuestionsListActivity.this,
                            hotelId, data);
                }
            }
        });
        // Until the first response, the header shows a count of 0 for the name passed at launch;
        // with no name it stays blank.
        if(TextUtil.isNotEmpty(hotelName)){
            tvHotelName.setText("关于“" + hotelName + "”的0个问题");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
    /**
     * Builds the bar in code and lays it over the top of the frame. The list gets a 36dp top
     * margin so its first row sits below the bar. The text is indented by 60dp minus 4dp.
     */
    private void addHeadView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(36));
        RelativeLayout rlHead = new RelativeLayout(this);
        rlHead.setBackgroundColor(getResources().getColor(R.color.qa_bg_title_bar_main));
        tvHotelName = new TextView(this);
        tvHotelName.setTextColor(getResources().getColor(R.color.bar_grey_90));
        tvHotelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvHotelName.setGravity(Gravity.TOP);
        rtParams.leftMargin = DensityUtil.dip2px(60) - DensityUtil.dip2px(4);
        tvHotelName.setLayoutParams(rtParams);
        rlHead.addView(tvHotelName);
        getFrameView().addView(rlHead, layoutParams);
        LayoutParams contentViewLp = (LayoutParams) getFrameContentView().getLayoutParams();
        contentViewLp.topMargin = DensityUtil.dip2px(36);
        getListView().setLayoutParams(contentViewLp);
    }

    /**
     * Uses the same bottom-bar layout as the answer screen, relabelled for asking. The list gets a
     * 70dp bottom margin equal to the bar height.
     */
    private void addPublish() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(70));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomPublish = ViewUtil.inflateLayout(R.layout.view_hotel_question_publish_bottom);
        ((TextView) bottomPublish.findViewById(R.id.tvTip))
                .setText("您的问题将以匿名展示");
        ((ImageView) bottomPublish.findViewById(R.id.ivPublish)).setImageResource(R.drawable.ic_hotel_question);
        ((TextView) bottomPublish.findViewById(R.id.tvPublish)).setText("我要提问");
        LinearLayout llPublish = (LinearLayout) bottomPublish.findViewById(R.id.llPublishQuestion);

        llPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the publish screen with only the hotel id. Others go to
                // login without a request code, so nothing here reloads after they sign in.
                if (QaApplication.getUserManager().getUser().isLogin()) {
                HotelPublishQuestionActivity.startActivity(HotelQuestionsListActivity.this, hotelId);
                } else {
                    LoginActivity.startActivity(HotelQuestionsListActivity.this);
                }
            }
        });
        getFrameView().addView(bottomPublish, layoutParams);
        LayoutParams contentViewLp = (LayoutParams) getFrameContentView().getLayoutParams();
        contentViewLp.bottomMargin = DensityUtil.dip2px(70);
        getListView().setLayoutParams(contentViewLp);
    }

    /**
     * Updates the header and gives the base class this page's questions. On page 1 it first resets
     * the text to the new hotel name with a count of 0. Then any page that has a list sets the
     * server total; e.g. a total of 12 reads 关于“name”的12个问题. Returns null when data or its list is
     * missing.
     */
    @Override
    protected List<?> getListOnInvalidateContent(HotelAskQuestion data) {
        if (data != null) {
            if (1 == getCurrentPageIndex()) {
                if (data.getDetail() != null) {
                    hotelName=TextUtil.isNotEmpty(data.getDetail().getCnname())?data.getDetail().getCnname():data.getDetail().getEnname();
                    tvHotelName.setText("关于“" + hotelName + "”的0个问题");
                }
            }
            if (data.getList() != null) {
                tvHotelName.setText("关于“" + hotelName + "”的" + data.getList().getTotal() + "个问题");
                return data.getList().getList();
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    protected Request<HotelAskQuestion> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    /**
     * Page 1 also fetches hotel detail under the alias detail, which getListOnInvalidateContent
     * reads for the name. Later pages fetch only the question list, with the last flag false. The
     * aliases detail and list match HotelAskQuestion's getters.
     */
    @Override
    protected Request<HotelAskQuestion> getXListViewRequest(int start, int limit) {
        // 第一页
        if (1 == getCurrentPageIndex()) {
            return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HotelAskQuestion.class,
                    HotelHtpUtil.getQuestionListParams(hotelId,
                            start + "", limit + "", "qyer/hotel/detail_info:detail,qyer/hotel/ask/question_list:list", true), HotelHtpUtil
                            .getBaseHeader());
        } else {
            return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HotelAskQuestion.class,
                    HotelHtpUtil
                            .getQuestionListParams(hotelId, start + "", limit + "",
                                    "qyer/hotel/ask/question_list:list", false), HotelHtpUtil
                            .getBaseHeader());
          }
    }

    @Override
    protected void showEmptyTip() {
        super.showEmptyTip();
        getTipView().getmContent()
                .setText("这里是尚未挖掘的神迹\n提出你的问题，让大家为你解答吧");
    }

    /**
     * initData reads both extras back. hotelName may be null, and then the header stays blank
     * until the first response.
     */
    public static void startActivity(Activity activity, String hotelId, String hotelName) {
        Intent intent = new Intent(activity, HotelQuestionsListActivity.class);
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("hotelName", hotelName);
        activity.startActivity(intent);
    }
}
