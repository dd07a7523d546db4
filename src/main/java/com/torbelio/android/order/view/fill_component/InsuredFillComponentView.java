/*
 * Reusable form row that shows a label on the left and one input control on the right, chosen by
 * an integer type. It can be set up from XML attributes through the two-argument constructor, or
 * in code through ComponentViewBuilder.build(). Both paths end in initByComponentBuilder, which
 * inflates the row, styles the label and attaches the control. The created BaseComponentView is
 * kept so callers can read, fill, validate and attach listeners to it, and the stored type decides
 * which type-specific methods act. A type outside 1 to 4 leaves no control and hides the whole
 * row.
 */
package com.torbelio.android.order.view.fill_component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.order.R;

/**
 * @description 静态+编辑框+文本框
 */

public class InsuredFillComponentView extends FrameLayout implements FillComponentType {

    /**
     * Also used as the anchor that places the control to the label's right.
     */
    private final int        mTvLabelId = R.id.tvLabelNameCn;
    private ComponentViewBuilder mBuilder;
    private TextView             mTvLabel;
    private RelativeLayout       mRlContent;
    /**
     * Copied from the builder when the control is created; the country-code and EditText accessors
     * check it before casting mComponentView.
     */
    private int                  mComponentType;
    private BaseComponentView    mComponentView;

    /**
     * Builds no content itself; ComponentViewBuilder.build() uses it and calls
     * initByComponentBuilder right after.
     */
    public InsuredFillComponentView(@NonNull Context context) {
        super(context);
    }

    /**
     * XML path: reads the attributes into a builder and builds the row immediately.
     */
    public InsuredFillComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InsuredFillComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InsuredFillComponentView);
        mBuilder = initBuilderByAttributeSet(typedArray);
        // Recycled before building, since every attribute has already been copied into the
        // builder.
        typedArray.recycle();
        initByComponentBuilder(mBuilder);
    }

    /**
     * mBuilder is only filled in when empty, so on the XML path the builder from init is kept. The
     * layout is attached to this FrameLayout, and the label and content views must be looked up
     * before initLabel and initComponentByType use them.
     */
    private void initByComponentBuilder(ComponentViewBuilder builder) {
        if (mBuilder == null) {
            mBuilder = builder;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.qyorder_item_fill_insured_info, this, true);
        mTvLabel = (TextView) findViewById(mTvLabelId);
        mRlContent = (RelativeLayout) findViewById(R.id.rlContent);
        initLabel(getContext(), builder);
        initComponentByType(getContext(), builder);
    }

    private ComponentViewBuilder initBuilderByAttributeSet(TypedArray typedArray) {
        // Defaults when an attribute is absent: type -1 (which hides the row), bottom line shown,
        // not required, drawable -1.
        return new ComponentViewBuilder(getContext()).componentType(typedArray.getInteger(R.styleable.InsuredFillComponentView_component_type, -1))
                                                     .labelText(typedArray.getString(R.styleable.InsuredFillComponentView_label_text))
                                                     .showBottomLine(typedArray.getBoolean(R.styleable.InsuredFillComponentView_showBottomLine, true))
                                                     .showLabelMust(typedArray.getBoolean(R.styleable.InsuredFillComponentView_show_label_must, false))
                                                     .checkEmptyToast(typedArray.getString(R.styleable.InsuredFillComponentView_checkEmptyToast))
                                                     .hint(typedArray.getString(R.styleable.InsuredFillComponentView_hint))
                                                     .drawableRight(typedArray.getResourceId(R.styleable.InsuredFillComponentView_drawable_Right, -1));
    }

    private void initLabel(Context context, ComponentViewBuilder builder) {
        mTvLabel.setText(builder.getLabelText());
        if (builder.isShowLabelMust()) {
            // Required rows get a mark drawn to the right of the label text. Its bounds are set
            // explicitly because setCompoundDrawables does not size the drawable.
            Drawable drawable = context.getResources().getDrawable(R.drawable.qyorder_ic_order_info_must_write);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            mTvLabel.setCompoundDrawables(null, null, drawable, null);
        }
        if (!builder.isShowBottomLine()) {
            // Hidden only on request; a builder that never sets this keeps the line.
            ViewUtil.hideView(findViewById(R.id.viewBottomLine));
        }
    }

    private void initComponentByType(Context context, ComponentViewBuilder builder) {
        View contentView = getComponentView(context, builder);
        if (contentView != null) {
            // The control fills the content area, offset 10dp from the label and 15dp from the
            // right edge.
            mRlContent.addView(contentView, generateContentLayoutParams());
        } else {
            // There is no control for this type, so the row is hidden rather than shown with only
            // a label.
            setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        mComponentView.setOnClickListener(l);
    }

    public void invalidateContent(String content) {
        mComponentView.invalidateContent(content);
    }

    private RelativeLayout.LayoutParams generateContentLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 10);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 15);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mTvLabelId);
        return layoutParams;
    }

    /**
     * Creates and stores the control for the builder's type and returns its root view, or null for
     * an unknown type. For example, type 4 builds a PhoneTextComponent, which the country-code
     * methods later cast to.
     */
    View getComponentView(Context context, ComponentViewBuilder componentBuilder) {
        mComponentType = componentBuilder.getComponentType();
        switch (mComponentType) {
            case 1:
                mComponentView = new EditTextComponent(context, componentBuilder);
                break;
            case 2:
                mComponentView = new TextDrawableComponent(context, componentBuilder);
                break;
            case 3:
                mComponentView = new TextButtonComponent(context, componentBuilder);
                break;
            case 4:
                mComponentView = new PhoneTextComponent(context, componentBuilder);
                break;
            default:
                // mComponentView is left unchanged here, so it stays null on a freshly built row.
                return null;
        }
        return mComponentView.getComponentView();
    }

    public void setCountryCodeClickListener(OnClickListener onClickListener) {
        // Silently ignored for any type but 4, so callers need not check the type first.
        if (mComponentType != 4) {
            return;
        }
        ((PhoneTextComponent) mComponentView).setCountryCodeClickListener(onClickListener);
    }

    public void setCountryCode(String countryCode) {
        if (mComponentType != 4) {
            return;
        }
        ((PhoneTextComponent) mComponentView).setCountryCode(countryCode);
    }

    public String getCountryCode() {
        if (mComponentType != 4) {
            // Non-phone rows report an empty code rather than null.
            return "";
        }
        return ((PhoneTextComponent) mComponentView).getCountryCode();
    }

    /**
     * Types 1 and 4 both hold an EditText, since PhoneTextComponent extends EditTextComponent;
     * other types return null.
     */
    public EditText getEditText() {
        if (mComponentType == 1) {
            return ((EditTextComponent) mComponentView).getEditText();
        } else if (mComponentType == 4) {
            return ((PhoneTextComponent) mComponentView).getEditText();
        }
        return null;
    }

    public BaseComponentView getComponentView() {
        return mComponentView;
    }

    /**
     * Collects row settings. The getters are read both by the row and by the control that receives
     * this builder.
     */
    public static class ComponentViewBuilder {

        /**
         * Defaults to 0, which matches no case in getComponentView, so a builder without
         * componentType yields a hidden row.
         */
        private int     componentType;
        private String  labelText;
        private boolean showLabelMust;
        private String  hint;
        private int     drawableRight;
        /**
         * The bottom line is shown by default in code, matching the XML default.
         */
        private boolean showBottomLine = true;
        private String  checkEmptyToast;
        private Context context;

        public ComponentViewBuilder(Context context) {
            this.context = context;
        }

        public ComponentViewBuilder componentType(int componentType) {
            this.componentType = componentType;
            return this;
        }

        public ComponentViewBuilder labelText(String labelText) {
            this.labelText = TextUtil.filterNull(labelText);
            return this;
        }

        public ComponentViewBuilder showLabelMust(boolean showLabelMust) {
            this.showLabelMust = showLabelMust;
            return this;
        }

        public ComponentViewBuilder hint(String hint) {
            this.hint = TextUtil.filterNull(hint);
            return this;
        }

        public ComponentViewBuilder drawableRight(int drawableRight) {
            this.drawableRight = drawableRight;
            return this;
        }

        public ComponentViewBuilder showBottomLine(boolean showBottomLine) {
            this.showBottomLine = showBottomLine;
            return this;
        }

        public ComponentViewBuilder checkEmptyToast(String checkEmptyToast) {
            this.checkEmptyToast = TextUtil.filterNull(checkEmptyToast);
            return this;
        }

        /**
         * Creates the row with the one-argument constructor and then builds it from this builder,
         * so the row has content only after this call.
         */
        public InsuredFillComponentView build() {
            InsuredFillComponentView insuredFillComponentView = new InsuredFillComponentView(context);
            insuredFillComponentView.initByComponentBuilder(this);
            return insuredFillComponentView;
        }

        public int getComponentType() {
            return componentType;
        }

        public String getLabelText() {
            return labelText;
        }

        public boolean isShowLabelMust() {
            return showLabelMust;
        }

        public String getHint() {
            return hint;
        }

        public int getDrawableRight() {
            return drawableRight;
        }

        public boolean isShowBottomLine() {
            return showBottomLine;
        }

        public String getCheckEmptyToast() {
            return checkEmptyToast;
        }
    }
}
