/*
 * Shows a titled list of rule rows, each an icon and a line of text, built from a Condition
 * object. The dialog is centered with a 24dp margin on each side. Tapping a row, the container
 * view, or anywhere outside the window dismisses it. Views are bound through ButterKnife in
 * initContentView, and the list is filled only when a Condition was passed to the constructor.
 * Condition and RulesBean are plain getter/setter holders for that data.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * Registers itself as the row click listener so that tapping any row closes the dialog.
 */
public class BiuTogetherConditionDialog extends QaBaseDialog implements BaseRvAdapter.OnItemClickListener<BiuTogetherConditionDialog.Condition.RulesBean> {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.conditionRecyclerView)
    RecyclerView conditionRecyclerView;

    /**
     * May be null; in that case the title and the list are left as the layout defines them.
     */
    private Condition condition;

    private OnViewClickListener mConfirmViewClickListener;

    /**
     * The generated binding routes clicks on the container to this method, which closes the
     * dialog.
     */
    @OnClick({R.id.container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                dismiss();
                break;
        }
    }

    public BiuTogetherConditionDialog(Context context, Condition condition) {
        super(context, R.style.ex_theme_dialog);
        this.condition = condition;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_biu_together_condition);
    }

    @Override
    protected void initContentView() {

        // Binding looks up views in the window's decor view, so the content layout must already be
        // set, or the required-view lookups throw.
        ButterKnife.bind(this);

        if (condition != null) {
            // Reads the field directly; a null title leaves the TextView empty.
            tvTitle.setText(condition.title);
            SimpleAdapter simpleAdapter = new SimpleAdapter();
            conditionRecyclerView.setAdapter(simpleAdapter);
            conditionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            simpleAdapter.setOnItemClickListener(this);
            // A null or empty rules list skips setData, so the adapter keeps its initial contents.
            if (CollectionUtil.isNotEmpty(condition.getRules())) {
                simpleAdapter.setData(condition.getRules());
            }
        }

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the display width minus 48dp, which leaves 24dp per side when centered. For
        // example, a 1080px-wide display at density 3 gives 1080 - 144 = 936px.
        attributes.width = window.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(48);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        setCanceledOnTouchOutside(true);

    }

    public void setOnConfirmViewClickListener(OnViewClickListener confirmViewClickListener) {
        this.mConfirmViewClickListener = confirmViewClickListener;
    }

    /**
     * Position and data are ignored, and any row tap closes the dialog.
     */
    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable Condition.RulesBean data) {
        dismiss();
    }

    /**
     * Binds each RulesBean to one row layout. The status field is never read here.
     */
    static class SimpleAdapter extends BaseRvAdapter<Condition.RulesBean, BaseViewHolder> {

        public SimpleAdapter() {
            super(R.layout.item_biu_together_condition);
        }

        @Override
        protected void convert(BaseViewHolder helper, Condition.RulesBean item) {
            ((FrescoImageView) helper.getView(R.id.icon)).setImageURI(item.getIcon());
            // Turns each literal backslash-n pair in the title into a real line break, so "a\nb"
            // as typed text renders on two lines. The title must be non-null here.
            helper.setText(R.id.content, item.getTitle().replace("\\n", "\n"));
        }
    }


    /**
     * show_pop is carried with the data, but this dialog never reads it when deciding what to
     * show.
     */
    public static class Condition {

        private boolean show_pop;

        public boolean isShow_pop() {
            return show_pop;
        }

        public void setShow_pop(boolean show_pop) {
            this.show_pop = show_pop;
        }

        private String title;
        private List<RulesBean> rules;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RulesBean> getRules() {
            return rules;
        }

        public void setRules(List<RulesBean> rules) {
            this.rules = rules;
        }

        public static class RulesBean {

            private String title;
            private int status;
            private String icon;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }

}
