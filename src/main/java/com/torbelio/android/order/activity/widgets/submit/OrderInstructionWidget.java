/*
 * Builds the agreement line shown before payment and tracks whether the user has ticked it.
 * initInstructions fills a flow layout with small text views joined into one sentence: a fixed
 * lead-in, an optional special-instruction link, two terms links that open web pages built from
 * mCid, and any insurance document links. Adding a special instruction or insurance documents
 * unticks the agreement box. checkInstructionAgree reports the box state and shows a toast when it
 * is unticked.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.activity.CommonWebActivity;
import com.torbelio.android.order.bean.InsuranceProductsInfo;
import com.torbelio.android.order.bean.OrderSpecialInstruction;
import com.torbelio.android.order.event.OrderUmengAgent;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.android.order.view.FlowLayout;
import com.torbelio.order.R;

import java.util.List;

public class OrderInstructionWidget extends ExLayoutWidget {

    /**
     * Holds the sentence pieces; each piece is its own TextView so each link can have its own
     * click handler.
     */
    private FlowLayout mFlowLayout;
    private TextView   mTvSpecialDescription;
    private ImageView  mIvAgreeInstruction;
    private String     mCid;


    public OrderInstructionWidget(Activity activity, String cid) {
        super(activity);
        mCid = cid;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.inflate(activity, R.layout.qyorder_view_order_instruction);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
        mTvSpecialDescription = (TextView) view.findViewById(R.id.tvSpecialDescription);
        mIvAgreeInstruction = (ImageView) view.findViewById(R.id.ivAgreeInstruction);
        // The box starts ticked and each tap flips it.
        mIvAgreeInstruction.setSelected(true);
        mIvAgreeInstruction.setOnClickListener(v -> mIvAgreeInstruction.setSelected(!mIvAgreeInstruction.isSelected()));
        return view;
    }

    public void initInstructions(OrderSpecialInstruction instruction, List<InsuranceProductsInfo.InsuranceInstruction> insuranceInstructions) {
        // Clearing first lets the method be called again without duplicating pieces.
        mFlowLayout.removeAllViews();
        mFlowLayout.addView(getTextView("我已阅读并同意", R.color.black_trans30, 11, 0));

        if (instruction != null && !TextUtil.isEmpty(instruction.getSubtitle())) {
            // A special instruction forces the user to tick the box again.
            mIvAgreeInstruction.setSelected(false);
            mFlowLayout.addView(getTextView("《预订特别说明》", R.color.ql_green, 11, 0));
            mFlowLayout.addView(getTextView("、", R.color.black_trans30, 10, 0));
            ViewUtil.showView(mTvSpecialDescription);
            // The subtitle is followed by a blank line and then the see-all string in green; a tap
            // anywhere on the text opens the instruction URL in the web screen.
            mTvSpecialDescription.setText(instruction.getSubtitle() + "\n\n");
            String seeAll = getActivity().getResources().getText(R.string.qyorder_see_all).toString();
            SpannableString spStr = new SpannableString(seeAll);
            spStr.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.ql_green)), 0, seeAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvSpecialDescription.append(spStr);
            mTvSpecialDescription.setMovementMethod(LinkMovementMethod.getInstance());
            mTvSpecialDescription.setOnClickListener(v -> CommonWebActivity.startActivity(getActivity(), instruction.getUrl(), "产品特别说明"));
        } else {
            ViewUtil.goneView(mTvSpecialDescription);
        }
        TextView payConditionText = getTextView("《预订条款》", R.color.ql_green, 11, 0);
        payConditionText.setOnClickListener(v -> startPayDescription(1));
        mFlowLayout.addView(payConditionText);

        // The joiner before the second terms link is 与 when there are no insurance documents,
        // giving A与B, and 、 when more links follow.
        if (CollectionUtil.isEmpty(insuranceInstructions)) {
            mFlowLayout.addView(getTextView("与", R.color.black_trans30, 10, 0));
        } else {
            mFlowLayout.addView(getTextView("、", R.color.black_trans30, 11, 0));
        }

        TextView payConditionText2 = getTextView("《网签说明》", R.color.ql_green, 11, 0);
        payConditionText2.setOnClickListener(v -> startPayDescription(2));
        mFlowLayout.addView(payConditionText2);
        // Insurance documents also untick the box before their links are added.
        if (CollectionUtil.isNotEmpty(insuranceInstructions)) {
            mFlowLayout.addView(getTextView("、", R.color.black_trans30, 11, 0));
            mIvAgreeInstruction.setSelected(false);
            initInsuranceInstruction(insuranceInstructions);
        }
    }

    private void initInsuranceInstruction(List<InsuranceProductsInfo.InsuranceInstruction> insuranceInstructions) {
        int size = CollectionUtil.size(insuranceInstructions);
        // Links are joined list-style: three items give A、B及C, two give A及B, and a single item
        // gets no joiner.
        for (int i = 0; i < size; i++) {
            InsuranceProductsInfo.InsuranceInstruction item = insuranceInstructions.get(i);
            TextView textView = getTextView("《" + item.getName() + "》", R.color.ql_green, 11, 0);
            textView.setOnClickListener(v -> {
                try {
                    // Each link opens its URL with an ACTION_VIEW intent in a new task; any
                    // failure, such as no app to handle it, ends in a toast, with the stack trace
                    // printed only in debug builds.
                    Uri uri = Uri.parse(item.getUrl());
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(viewIntent);
                } catch (Exception e) {
                    if (LogMgr.isDebug()) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(getActivity(), "打开链接失败");
                }

            });
            mFlowLayout.addView(textView);
            if (i != (size - 1)) {
                if (size == 2) {
                    mFlowLayout.addView(getTextView("及", R.color.black_trans30, 11, 0));
                } else {
                    if (i == (size - 2)) {
                        mFlowLayout.addView(getTextView("及", R.color.black_trans30, 11, 0));
                    } else {
                        mFlowLayout.addView(getTextView("、", R.color.black_trans30, 11, 0));
                    }
                }
            }
        }
    }

    /**
     * leftMargin is in dp and is converted to pixels, and textSize is in sp; every caller here
     * passes a margin of 0.
     */
    private TextView getTextView(String text, int textColorId, int textSize, int leftMargin) {
        TextView textView = new TextView(getActivity());
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(getActivity().getApplicationContext(), leftMargin);
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setText(text);
        textView.setTextColor(getActivity().getResources().getColor(textColorId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Returns the box state and shows a reminder toast when it is unticked.
     */
    public boolean checkInstructionAgree() {
        if (!mIvAgreeInstruction.isSelected()) {
            ToastUtil.showToast(getActivity(), R.string.qyorder_toast_pay_check_ok);
        }
        return mIvAgreeInstruction.isSelected();
    }


    private void startPayDescription(int type) {
        String url;
        // Type 1 opens the booking terms and any other value opens the online-signing notice; both
        // URLs are formatted with mCid, and each click is reported through OrderUmengAgent.
        if (type == 1) {
            OrderUmengAgent.postUmentEvent(getActivity(), "SubmitConditions", "穷游预订条款");
            url = String.format(OrderApi.WEBVIEW_PAY_DESCRIPTION, mCid);
        } else {
            OrderUmengAgent.postUmentEvent(getActivity(), "SubmitConditions", "网签协议");
            url = String.format(OrderApi.WEBVIEW_PAY_DESCRIPTION_2, mCid);
        }
        CommonWebActivity.startActivity(getActivity(), url, "");
    }

}
