/*
 * Base for one input control inside an insured-info row: the constructor builds the control's view
 * through the subclass hook, and checkFilledInfo validates it. Validation runs in a fixed order:
 * rows not marked required pass at once, then the subclass's checkEmpty runs, then each registered
 * CheckPlugin runs in the order it was added. The required flag and the empty-check message both
 * come from the shared builder, so they follow whatever the row was configured with.
 */
package com.torbelio.android.order.view.fill_component;

import android.content.Context;
import android.view.View;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComponentView implements FillComponentType {

    /**
     * Shared with the owning row; a null builder leaves this object with no context and no view.
     */
    protected InsuredFillComponentView.ComponentViewBuilder mComponentBuilder;
    protected Context mContext;
    private   View                                          mComponentView;
    private List<CheckPlugin> mCheckPluginList;

    public BaseComponentView(Context context, InsuredFillComponentView.ComponentViewBuilder builder) {
        mComponentBuilder = builder;
        if (mComponentBuilder == null) {
            return;
        }
        // mContext is set before onCreateComponentView runs because subclasses inflate with
        // mContext inside that hook. The hook is called during construction, before subclass field
        // initializers run, so subclass fields it assigns must not have initializers.
        mContext = context;
        mComponentView = onCreateComponentView(context);
    }

    /**
     * Returns true only when the row is optional, or when content is present and every plugin
     * passes. Only the blank case shows a toast here; this method shows no message for a failing
     * plugin.
     */
    public boolean checkFilledInfo() {
        if (!isMustFill()) {
            return true;
        }
        // checkEmpty returns true when content exists, so false here means the field is blank.
        if (!checkEmpty()) {
            if (TextUtil.isNotEmpty(getEmptyCheckToast())) {
                ToastUtil.showToast(getContext(), getEmptyCheckToast());
            }
            return false;
        }
        // Stops at the first plugin that returns false, so later plugins are not run.
        for (int i = 0; i < CollectionUtil.size(mCheckPluginList); i++) {
            if (!mCheckPluginList.get(i).check()) {
                return false;
            }
        }
        return true;
    }

    protected abstract boolean checkEmpty();

    protected abstract View onCreateComponentView(Context context);

    protected abstract void invalidateContent(String content);

    public abstract String getFilledInfo();

    public abstract int getComponentType();

    public String getEmptyCheckToast() {
        return mComponentBuilder.getCheckEmptyToast();
    }


    public boolean isMustFill() {
        return mComponentBuilder.isShowLabelMust();
    }

    /**
     * Null plugins are ignored and the list is created on the first add. The same plugin added
     * twice is kept twice and runs twice.
     */
    public void addCheckPlugin(CheckPlugin checkPlugin) {
        if (checkPlugin != null) {
            if (mCheckPluginList == null) {
                mCheckPluginList = new ArrayList<>();
            }
            mCheckPluginList.add(checkPlugin);
        }
    }

    public View getComponentView() {
        return mComponentView;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Does nothing when no view was built, as with a null builder.
     */
    protected void setOnClickListener(View.OnClickListener listener) {
        if (mComponentView != null) {
            mComponentView.setOnClickListener(listener);
        }
    }

    public interface CheckPlugin {

        boolean check();
    }
}
