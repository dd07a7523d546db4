/*
 * Shows one hotel question with its answers, loaded page by page. Page 1 also fills the header
 * (question text, answer total, hotel card) and the bottom "answer" bar. Paging and list handling
 * come from the QaHttpFrameXlvActivity base class; this class builds the request in
 * getXListViewRequest and getRequestParams and reads the response in invalidateContent. The first
 * page fetches several server parts at once, and later pages fetch only further answers. A reload
 * from page 1 follows a successful login or a broadcast saying an answer was published.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelQuestionDetailListAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelAnswer;
import com.torbelio.android.jinnang.bean.hotel.HotelDetailInfor;
import com.torbelio.android.jinnang.bean.hotel.HotelQuestion;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.QaTipView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：问题详情
 */
public class HotelQuestionDetailActivity extends QaHttpFrameXlvActivity<HotelAnswer> {
    /**
     * Hotel id from the launching intent; it goes into every page request and is passed to the
     * answer-publishing screen.
     */
    private String                          hotelId   = "";
    /**
     * Taken from the passed question bean when there is one, otherwise from the "questionId"
     * extra; it picks the question whose answers are requested.
     */
    private String                          questionId   = "";
    private HotelQuestionDetailListAdapter  adapter;
    private LinearLayout                    llAnswer, llNoAnswer;
    private TextView                        tvQuest, tvAnswer, tvReplyCount;
    RelativeLayout                          rlHotelDetail;
    FrescoImageView                         fivPhoto;
    TextView                                tvTitle, tvStar, tvScore,
              tvScoreText, tvPrice;
    private View                            headContentView, bottomPublish;
    /**
     * Hotel card data cached from the first response that carries it; once set, later first-page
     * reloads leave the card as it is.
     */
    private HotelDetailInfor                infor;
    QaTipView                               empty;
    /**
     * Starts as the bean from the intent, which is null when the screen is opened by id. Each
     * first-page response with a question detail replaces it. The header question text is drawn
     * only while it is non-null.
     */
    private HotelQuestion                   questionBean;
    private boolean                         isShowAnswer;
    /**
     * Keeps headContentView from being added to the list more than once across reloads.
     */
    private boolean                         headAdded;
    private ImageView ivPublish;
    private LinearLayout llPublishQuestion;
    private TextView     tvTip;
    /**
     * Request code for the login screen, so onActivityResult can tell a finished login from other
     * results.
     */
    private final int ACTIVITY_REQUEST_CODE_LOGIN = 1;
    /**
     * Reloads from page 1 when an answer-publish broadcast has publishAnswerState set to true, so
     * the new answer shows up. Broadcasts where the flag is false or missing are ignored.
     */
    private BroadcastReceiver mReceiver =  new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            //发布回答
            boolean pubstate=intent.getBooleanExtra("publishAnswerState", false);
            if(pubstate){
                launchRefreshOnly();
            }
        }
    };
    /**
     * Called in onCreate and matched by unregisterReceiver in onDestroy; the two calls must stay
     * paired.
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.qa.intent.action.booking.hotel.publish.answer.update");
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
        questionBean=(HotelQuestion) getIntent().getSerializableExtra("hotelQuestion");
        // Either launch overload ends with questionId set: from the bean if one was passed,
        // otherwise from the id extra, which is null if neither extra exists.
        if(questionBean!=null){
            this.questionId = questionBean.getId();
        }else{
            this.questionId = getIntent().getStringExtra("questionId");
        } 
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleMiddleTextView("全部回答");
    }

    @Override
    protected void initContentView() {
        addHeadView();
        addPublish();
        setListViewBackground(R.color.gray_f4f4f4);
        // The bottom bar stays hidden until a response arrives; invalidateContent shows it for any
        // non-null data.
        ViewUtil.goneView(bottomPublish);
        // No header is added here; invalidateHotel adds it after the first response.
        adapter = new HotelQuestionDetailListAdapter();
        getListView().setAdapter(adapter);
        // The empty view is built once here, and only showEmptyTip attaches it as a list footer.
        initEmpty();
        setSwipeRefreshEnable(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login does nothing. A successful one reloads page 1, so the request now
        // includes the qualification part and the bar reflects whether the user may answer.
        if(resultCode!=RESULT_OK){
            return;
        }
        if(requestCode==ACTIVITY_REQUEST_CODE_LOGIN){
            launchRefreshOnly();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Sized as a 300dp-high list item because it is shown as a list footer, not as a full-screen
     * tip.
     */
    private void initEmpty() {
        empty = new QaTipView(this);
        empty.setTipDisableView(R.drawable.ex_ic_public_disable);
        ViewUtil.showView(empty.getImageTip());
        ViewUtil.goneView(empty.getButton());
        empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(300)));
    }

    private void addHeadView() {
        headContentView = ViewUtil.inflateLayout(R.layout.view_hotel_question_detail);
        llAnswer = (LinearLayout) headContentView.findViewById(R.id.llAnswer);
        llNoAnswer = (LinearLayout) headContentView.findViewById(R.id.llNoAnswer);
        tvQuest = (TextView) headContentView.findViewById(R.id.tvQuest);
        tvAnswer = (TextView) headContentView.findViewById(R.id.tvAnswer);
        tvReplyCount = (TextView) headContentView.findViewById(R.id.tvReplyCount);
        rlHotelDetail = (RelativeLayout) headContentView.findViewById(R.id.rlHotelDetail);
        fivPhoto = (FrescoImageView) headContentView.findViewById(R.id.fivPhoto);
        tvTitle = (TextView) headContentView.findViewById(R.id.tvTitle);
        tvStar = (TextView) headContentView.findViewById(R.id.tvStar);
        tvScore = (TextView) headContentView.findViewById(R.id.tvScore);
        tvScoreText = (TextView) headContentView.findViewById(R.id.tvScoreText);
        tvPrice = (TextView) headContentView.findViewById(R.id.tvPrice);
    }

    private void addPublish() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(70));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomPublish = ViewUtil.inflateLayout(R.layout.view_hotel_question_publish_bottom);
        ((TextView) bottomPublish.findViewById(R.id.tvTip))
                .setText("您的回答将以匿名展示");
        ivPublish=(ImageView) bottomPublish.findViewById(R.id.ivPublish);
        ivPublish.setImageResource(R.drawable.ic_hotel_answer);
        tvTip = (TextView) bottomPublish.findViewById(R.id.tvPublish);
        tvTip.setText("我住过，我来答");
        llPublishQuestion=(LinearLayout) bottomPublish.findViewById(R.id.llPublishQuestion);
        //设置发布点击事件
        setPublishListener();
        
        // The bar is laid over the bottom of the frame. The list gets a 70dp bottom margin, equal
        // to the bar height, so its last rows are not covered.
        getFrameView().addView(bottomPublish, layoutParams);
        LayoutParams contentViewLp = (LayoutParams) getFrameContentView().getLayoutParams();
        contentViewLp.bottomMargin = DensityUtil.dip2px(70);
        getListView().setLayoutParams(contentViewLp);
    }
  //设置发布点击事件
    private void setPublishListener(){
        //设置发布回答点击事件
        llPublishQuestion.setClickable(true);
        // Logged-in users go to the publish screen with both hotelId and questionId. Others are
        // sent to login for a result, and onActivityResult reloads after a successful login.
        llPublishQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QaApplication.getUserManager().getUser().isLogin()) {
                HotelPublishQuestionActivity.startActivity(HotelQuestionDetailActivity.this, hotelId, questionId);
                } else {
                    LoginActivity.startLoginActivityForResult(HotelQuestionDetailActivity.this,ACTIVITY_REQUEST_CODE_LOGIN);
                }
            }
        });
    }
    /**
     * Used when the response denies answering: the bar stays on screen but taps do nothing.
     */
    private void setPublishNoListener(){
       //取消发布回答点击事件
       llPublishQuestion.setClickable(false);
       llPublishQuestion.setOnClickListener(null);
    }
    /**
     * Fills the hotel card in the header from data, or hides the card when data is null. In both
     * cases the header is attached to the list on the first call.
     */
    private void invalidateHotel(final HotelDetailInfor data) {
        if (data != null) {
            ViewUtil.showView(rlHotelDetail);
            // The photo is requested at 100x86 dp, converted to pixels.
            fivPhoto.resize(data.getPhoto(), DensityUtil.dip2px(100), DensityUtil.dip2px(86));
            tvTitle.setText(data.getCnname() + "  " + data.getEnname());
            tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star,
                    "" + data.getStar()));
            tvScore.setText(tvScore.getResources().getString(R.string.fmt_score,
                    "" + data.getGrade()));
            tvScoreText.setText("" + data.getGrade_text());
            // A non-empty price is put into the per-night format and passed through two QaTextUtil
            // span helpers keyed on the "/" character; with no price the view is hidden.
            if (TextUtil.isNotEmpty(data.getPrice())) {
                tvPrice.setText(QaTextUtil.getMatchSizeSpannable(QaTextUtil.getMatchSpannable(tvPrice
                        .getResources().getString(R.string.fmt_every_night, data.getPrice()), "/",
                        R.color.qa_text_deal_price, false), 1, "/", 1.4f));
                ViewUtil.showView(tvPrice);
            } else {
                ViewUtil.hideView(tvPrice);
            }
            rlHotelDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card reacts to taps only when the hotel has a booking URL; the city id
                    // is passed along as a string.
                    if (TextUtil.isNotEmpty(data.getBooking_url())) {
                        BookingHotelActivity.startActivity(HotelQuestionDetailActivity.this,
                                data.getBooking_url(), "" + data.getCity_id());
                    }
                }
            });
        } else {
            ViewUtil.goneView(rlHotelDetail);
        }
        // The header is added even if data is null, and only once.
        if (!headAdded) {
            getListView().addHeaderView(headContentView);
            headAdded = true;
        }
    }

    /**
     * Does nothing until a question bean is known. With an answer total above zero, e.g. 3, the
     * answer row reads 共3个回答. A null list or a zero total shows the no-answer layout instead.
     * tvReplyCount is hidden in both cases.
     */
    private void invalidateHead(HotelAnswer data) {
        if (questionBean != null) {
            tvQuest.setText(questionBean.getContent());
            if (data != null && data.getAnswerList()!=null && data.getAnswerList().getTotal() > 0) {
                ViewUtil.showView(llAnswer);
                ViewUtil.goneView(tvReplyCount);
                ViewUtil.goneView(llNoAnswer);
                tvAnswer.setText("共" + data.getAnswerList().getTotal() + "个回答");
            } else {
                ViewUtil.showView(llNoAnswer);
                ViewUtil.goneView(llAnswer);
                ViewUtil.goneView(tvReplyCount);
            }
        } 
    }

    @Override
    protected boolean invalidateContent(HotelAnswer data) {
        // Removing the empty footer first clears an earlier empty state as soon as data arrives.
        if (data != null) {
            getListView().removeFooterView(empty);
            // Only page 1 sets the permission bar, the question header, the hotel card and a fresh
            // adapter; later pages just add answers.
            if (1 == getCurrentPageIndex()) {
                // Qualification is requested only for logged-in users. For guests this block is
                // skipped and the bar keeps its current look and listener.
                if(data.getQualification()!=null){
                    isShowAnswer = data.getQualification().isAnswer();
                    //是否有权限回答问题
                    if(isShowAnswer){
                        ViewUtil.showView(ivPublish);
                        llPublishQuestion.setBackgroundColor(llPublishQuestion.getResources().
                                getColor(R.color.qa_text_green));
                         tvTip.setText("我住过，我来答");
                         ViewUtil.showView(bottomPublish);
                         setPublishListener();
                    }else{
                        ViewUtil.goneView(ivPublish);
                        llPublishQuestion.setBackgroundColor(llPublishQuestion.getResources().
                                getColor(R.color.qa_text_gray_c0c0c0));
                        tvTip.setText("抱歉！仅限预订过酒店的真实用户回答");
                        setPublishNoListener();
                    }
                }
                // The server's question detail replaces the bean from the intent, so a screen
                // opened by id still gets its question text.
                if (data.getDetail() != null) {
                    this.questionBean = data.getDetail().getInfo();
                    invalidateHead(data);
                }
                
                // The hotel card is filled once per activity, by the first response that has hotel
                // detail. While infor is still null and no detail came, the card is hidden but the
                // header is still attached.
                if (infor == null && data.getHotelDetail() != null) {
                    infor=data.getHotelDetail();
                    invalidateHotel(infor);
                } else if (infor == null) {
                    invalidateHotel(null);
                }
                // A new adapter on each first page drops answers from any earlier load. It is set
                // after invalidateHotel, so the header is already attached to the list.
                adapter  = new HotelQuestionDetailListAdapter();
                getListView().setAdapter(adapter);
            }

            // Shown for every non-null response, including guest responses that carry no
            // qualification.
            ViewUtil.showView(bottomPublish);
            // Returns true only when the page holds at least one answer; null data or an empty
            // page gives false.
            if (data.getAnswerList() != null && CollectionUtil.isNotEmpty(data.getAnswerList().getList())) {
                invalidateXListView(data.getAnswerList().getList(), false);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected List<?> getListOnInvalidateContent(HotelAnswer data) {
        return data.getAnswerList().getList();
    }

    @Override
    protected void showEmptyTip() {
        empty.getmContent().setText("住过的人，正在赶来回答的路上~");
        showContent();
        getListView().addFooterView(empty);
    }

    @Override
    protected Request<HotelAnswer> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<HotelAnswer> getXListViewRequest(int start, int limit) {
        return QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, HotelAnswer.class,
                getRequestParams(start, limit), HotelHtpUtil.getBaseHeader());
    }

    /**
     * Chooses which server parts to fetch, based on page and login state. Each comma-separated
     * entry pairs a path with an alias. The aliases match the HotelAnswer getters that
     * invalidateContent reads: qualification, answerList, detail and hotelDetail.
     */
    private Map<String, String> getRequestParams(int start, int limit) {
        // 第一页
        if (1 == getCurrentPageIndex()) {
            // Only logged-in first-page requests include the qualification part. Guest first pages
            // fetch the answer list, question detail and hotel detail.
            if (QaApplication.getUserManager().getUser().isLogin()) {
                return HotelHtpUtil
                        .getQuestionAnswerListParams(
                                hotelId,questionId,
                                start + "",
                                limit + "",
                                "qyer/hotel/ask/qualification:qualification,qyer/hotel/ask/answer_list:answerList,qyer/hotel/ask/question_detail:detail,qyer/hotel/detail_info:hotelDetail",
                                true, true , true, "qyerandroid-webview-hotelask");
            } else {
                return HotelHtpUtil
                        .getQuestionAnswerListParams(
                                hotelId, questionId,
                            start + "",
                            limit + "",
                            "qyer/hotel/ask/answer_list:answerList,qyer/hotel/ask/question_detail:detail,qyer/hotel/detail_info:hotelDetail",
                            true, true , true, "qyerandroid-webview-hotelask");
              }
        } else {
            // Later pages fetch only the answer list, with all three flags false, so the header
            // and hotel card keep what page 1 set.
            return HotelHtpUtil.getQuestionAnswerListParams(hotelId, questionId, start + "",
                    limit + "", "qyer/hotel/ask/answer_list:answerList", false,false,false,"qyerandroid-webview-hotelask");
        }
    }

    /**
     * Passing the whole question lets initData take the id from the bean, and the header can show
     * the question text.
     */
    public static void startActivity(Activity activity, String hotelId, HotelQuestion questiony) {
        Intent intent = new Intent(activity, HotelQuestionDetailActivity.class);
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("hotelQuestion", questiony);
        activity.startActivity(intent);
    }

    /**
     * Id-only launch: the question text appears once the first response supplies the question
     * detail.
     */
    public static void startActivity(Activity activity, String hotelId,String questionId) {
        Intent intent = new Intent(activity, HotelQuestionDetailActivity.class);
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("questionId", questionId);
        activity.startActivity(intent);
    }
}
