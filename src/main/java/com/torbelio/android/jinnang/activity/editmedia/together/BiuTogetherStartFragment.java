/*
 * Shows the first of three steps for building a Biu Together post: a list of subjects under a
 * black title bar, with a next-step bar along the bottom. Subjects come from the config stored in
 * common prefs. If none are stored, the fragment requests the order-switch endpoint, saves the
 * together config it returns, fills the list from it and seeds the shared view model's
 * backgrounds. The chosen subject is written into the BiuTogetherEntity of the activity-scoped
 * BiuTogetherViewModel, and the bottom bar opens the next pages only once that entity holds a
 * subject. A subject id passed in the launching intent is preselected once.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.utils.SpannableStringUtils;
import com.rentalor.view.FlowLayout;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LayoutInflater;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.together.BiuTogetherTopicAdapter;
import com.torbelio.android.jinnang.bean.main.HotelOrderSwitch;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

/**
 * Biu Together first step, lets users select a subject.
 */
public class BiuTogetherStartFragment extends BaseHttpRvFragmentEx<HotelOrderSwitch> {

    /**
     * Entity shared through the view model; the selected subject is kept here, and
     * isNextStepEnable reads it.
     */
    private BiuTogetherEntity mEntity;
    private BiuTogetherTopicAdapter mAdapter;
    /**
     * Config whose subject list backs the adapter; it is read first from prefs and replaced by the
     * network answer in getListInvalidateContent, and getSubjectById searches it.
     */
    private BiuTogetherConfig mConfigData;
    /**
     * Subject id from the intent; the first initialSubjectSelection call consumes it and then
     * clears it.
     */
    private String mInitSubjectId;
    private View titleView;
    private TextView tvNextStep;


    @Override
    protected void initData() {
        super.initData();
        UmengAgent.onEvent(getActivity(), "postBanSelectTopic");
        QyerAgent.onQyEvent("postBanSelectTopic");

        mConfigData = QaApplication.getCommonPrefs().getBiuTogetherConfig();
        if (getActivity() != null) {
            // The view model is scoped to the activity, so this fragment and the activity share
            // one entity.
            mEntity = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class).biuTogetherEntity.getValue();
            if (getActivity().getIntent() != null) {
                mInitSubjectId = getActivity().getIntent().getStringExtra(BiuTogetherEditActivity.INTENT_EXTRA_TOGETHER_INITIAL_SUBJECT_ID);
            }
        }

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        initTitleView();

        setBackgroundColor(Color.parseColor("#1F1F1F"));

        addBottomView();

        mAdapter = new BiuTogetherTopicAdapter();
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<BiuTogetherConfig.Subject>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable BiuTogetherConfig.Subject data) {
                // A null item is dropped here, and onItemClick checks for it again.
                if (data != null) {
                    BiuTogetherStartFragment.this.onItemClick(position, data);
                }
            }
        });
        setAdapter(mAdapter);
        // All subjects arrive as one list, so paging and pull-to-refresh are turned off.
        setLoadMoreEnable(false);
        setSwipeRefreshEnable(false);

        // Must follow setAdapter, because loadConfigData fills mAdapter directly.
        loadConfigData();

    }

    /**
     * Overlays a 53dp bar on the bottom of the content parent and gives the list the same bottom
     * margin so its last rows are not covered. The label is built from two bold spans of size 16
     * and 13, and it starts grey until setNextStepButtonStatus recolors it.
     */
    private void addBottomView() {
        int height = DensityUtil.dip2px(53);
        getContentViewLp().bottomMargin = height;
        tvNextStep = new TextView(getActivity());
        tvNextStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvNextStep.setBackgroundColor(Color.BLACK);
        tvNextStep.setGravity(Gravity.CENTER);
        String step1 = "下一步（1";
        String step2 = "/3）";
        SpannableStringBuilder stringBuilder = new SpannableStringUtils.Builder()
                .append(step1).setFontSize(16, true).setBold()
                .append(step2).setFontSize(13, true).setBold()
                .create();
        tvNextStep.setText(stringBuilder);
        tvNextStep.setTextColor(getResources().getColor(R.color.post_ugc_grey_unable));
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until the entity holds a subject, whatever color the bar
                // shows.
                if (isNextStepEnable() && getActivity() instanceof BiuTogetherEditActivity) {
                    ((BiuTogetherEditActivity) getActivity()).showPages();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        getContentParent().addView(tvNextStep, params);
    }

    /**
     * Adds the title bar at the top of the content parent and pushes the list down by the title
     * bar height; the back arrow hands off to the activity's back handling.
     */
    private void initTitleView() {
        int titleHeight = (int) getResources().getDimension(R.dimen.qa_title_bar_height);
        getContentViewLp().topMargin = titleHeight;

        titleView = LayoutInflater.inflate(getActivity(), R.layout.view_commen_title_black);
        titleView.findViewById(R.id.ivBack).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        TextView tvTitle = titleView.findViewById(R.id.tvTitle);
        tvTitle.setText("选择Biu伴活动类型");
        getContentParent().addView(titleView, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
    }

    /**
     * With no stored config or an empty subject list, it starts a network load whose answer passes
     * through invalidateContent and getListInvalidateContent; otherwise it shows the stored
     * subjects at once, with no request.
     */
    private void loadConfigData() {

        if (mConfigData == null || CollectionUtil.isEmpty(mConfigData.getSubject())) {
            launchRefreshOnly();
        } else {
            mAdapter.setData(mConfigData.getSubject());
            // Runs after setData, so the notified position is already in the adapter's data.
            initialSubjectSelection();
            hideLoading();
            hideTipView();
            showContent();
        }
    }

    /**
     * Keeps at most one subject flagged as selected: it clears the previous item's flag if that
     * position lies inside the data, flags the tapped item and redraws both rows. For example,
     * moving from position 2 to 0 notifies 2 and then 0.
     */
    private void onItemClick(int position, BiuTogetherConfig.Subject data) {
        if (data == null) {
            return;
        }

        int currentSelectPosition = mAdapter.getSelectPosition();
        if (currentSelectPosition >= 0
                && currentSelectPosition < CollectionUtil.size(mAdapter.getData())) {
            // Change previous selected item.
            mAdapter.getItem(currentSelectPosition).setAdapterIsSelected(false);
            mAdapter.notifyItemChanged(currentSelectPosition);
        }
        // Change current selected item
        data.setAdapterIsSelected(true);
        mAdapter.setSelectPosition(position);
        mAdapter.notifyItemChanged(position);

        mEntity.setSubject(data);

        setNextStepButtonStatus(true);
    }


    /**
     * The same GET is sent whatever pageNo and perPage are, since only one page is ever loaded.
     */
    @Override
    protected QyerRequest<HotelOrderSwitch> getRequest(int pageNo, int perPage) {
        return QyerReqFactory.newGet(HttpApi.URL_GET_USER_ORDER_SWITCH, HotelOrderSwitch.class,
                MainHtpUtil.getHotelOrderSwitch(), MainHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(HotelOrderSwitch content) {
        // Saving to prefs lets a later opening show the subjects without a request.
        QaApplication.getCommonPrefs().saveBiuTogetherConfig(content.getTogether());
        // On the first run the editor opened without a stored config: its backgrounds come from this answer.
        BiuTogetherViewModel viewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class);
        // Backgrounds are filled only while the view model's list is still empty, and a random
        // pick is made only when no background is chosen yet, so an existing choice is kept.
        if (content.getTogether() != null && content.getTogether().getBg() != null && viewModel.bgList.getValue().isEmpty()) {
            viewModel.bgList.setValue(content.getTogether().getBg());
            if (viewModel.selectedBg.getValue() == null) {
                viewModel.initRandomData();
            }
        }
        return super.invalidateContent(content);
    }

    @Override
    protected List<?> getListInvalidateContent(HotelOrderSwitch httpResultData) {
        // mConfigData is replaced before initialSubjectSelection, so the id lookup and indexOf run
        // on the freshly loaded subjects; the returned list is what the base class shows, and a
        // missing together config yields null.
        if (httpResultData.getTogether() != null) {
            mConfigData = httpResultData.getTogether();
            initialSubjectSelection();
            return httpResultData.getTogether().getSubject();
        }
        return null;
    }


    /**
     * A failed load leaves nothing to choose, so the bar is greyed; showEmptyTip below does the
     * same for an empty answer.
     */
    @Override
    public void showErrorTip() {
        setNextStepButtonStatus(false);
        super.showErrorTip();
    }

    @Override
    public void showEmptyTip() {
        setNextStepButtonStatus(false);
        super.showEmptyTip();
    }

    private void setNextStepButtonStatus(boolean isEnable) {
        if (tvNextStep != null) {
            // Only the text color shows the state; a tap goes on once a subject is chosen.
            int color = isEnable ? getResources().getColor(R.color.post_ugc_red_enable) : getResources().getColor(R.color.post_ugc_grey_unable);
            tvNextStep.setTextColor(color);
        }
    }

    private boolean isNextStepEnable() {
        return mEntity.getSubject() != null;
    }

    /**
     * If need init select a subject, this should be done after load config data.
     * Otherwise the subject already held by the entity is selected again, if any.
     */
    private void initialSubjectSelection() {

        BiuTogetherConfig.Subject subject = null;

        // The intent id wins over a subject already in the entity: if the entity holds subject "b"
        // and the intent gave "a", then "a" is selected.
        if (TextUtil.isNotEmpty(mInitSubjectId)) {
            subject = getSubjectById(mInitSubjectId);
            // clear mInitSubjectId, it should be used only one time.
            mInitSubjectId = null;
        } else if (mEntity.getSubject() != null) {
            if (TextUtil.isNotEmpty(mEntity.getSubject().getId())) {
                subject = getSubjectById(mEntity.getSubject().getId());
            }
        }

        // An id with no match leaves subject null, which clears the entity's subject and greys the
        // bar below.
        if (subject != null) {
            subject.setAdapterIsSelected(true);
            int position;
            if (mAdapter != null) {
                // The position is taken from the config's subject list, which is the list the
                // adapter shows, since the adapter may not hold it yet.
                position = mConfigData.getSubject().indexOf(subject);
                mAdapter.setSelectPosition(position);
                mAdapter.notifyItemChanged(position);
            }
        }

        mEntity.setSubject(subject);
        setNextStepButtonStatus(subject != null);
    }

    /**
     * Linear search of the config's subjects by id. It returns null when the config or its list is
     * empty or when no id matches, and id must not be null.
     */
    public BiuTogetherConfig.Subject getSubjectById(String id) {
        if (mConfigData == null || CollectionUtil.isEmpty(mConfigData.getSubject())) {
            return null;
        }
        for (BiuTogetherConfig.Subject subject : mConfigData.getSubject()) {
            if (id.equals(subject.getId())) {
                return subject;
            }
        }
        return null;
    }

}
