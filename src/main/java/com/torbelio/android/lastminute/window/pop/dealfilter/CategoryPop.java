/*
 * Full-screen PopupWindow whose content comes from a category selection widget, which is built
 * with a reference back to this window. The window has no content view until setData passes the
 * list to the widget and installs the widget's view. Data access and the initial selection are
 * delegated to that widget.
 */
package com.torbelio.android.lastminute.window.pop.dealfilter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torbelio.android.lastminute.activity.search.DealList.widget.CategoryTypicalPopWidget;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;

import java.util.ArrayList;

public class CategoryPop extends PopupWindow {

    CategoryTypicalPopWidget categoryWidget;

    public CategoryPop(Activity context) {
        super(context);

        categoryWidget = new CategoryTypicalPopWidget(context, null, null, 0, this);

        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        // Being focusable and outside-touchable with a background lets outside taps and the back
        // key close the window.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());


    }

    public CategoryTypicalPopWidget getWidget() {
        return categoryWidget;
    }

    public void setData(ArrayList<DealFilterNameList> data) {
        categoryWidget.setData(data);
        // The content view is installed again on every setData call, after the widget has received
        // the new list.
        setContentView(categoryWidget.getContentView());
    }

    public ArrayList<DealFilterNameList> getData() {

        return categoryWidget.getData();
    }

    /**
     * Only forwards the preselection to the widget; this window keeps no state of its own for it.
     */
    public void setInitialCategory(String categoryName, String categoryId) {
        getWidget().setSelectedInfo(categoryName, categoryId);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }
}
