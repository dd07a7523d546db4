/*
 * Connects a SearchActivity to its views. The constructor finds each view by id in source, stores
 * it in the activity's field and attaches listeners that call the activity's handler methods;
 * unbind undoes all of it. The edit box drives both onEditorAction and onTextChanged, and the
 * clear icon and cancel text call clearEditText and cancleSearch. The view references and the text
 * watcher are kept here so unbind can detach exactly the listeners it added.
 */
package com.torbelio.android.lastminute.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    private View searchEditView;
    private TextWatcher searchEditTextWatcher;
    private View clearContentView;
    private View cancelSearchView;

    @UiThread
    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the field or method, when the layout lacks the id.
        target.mFlBottomContent = Utils.findRequiredViewAsType(source, R.id.flBottomContent, "field 'mFlBottomContent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
        searchEditView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The activity's return value decides whether the action is consumed.
                return target.onEditorAction(textView, actionId, event);
            }
        });
        // Only the during-change callback is forwarded; the before and after callbacks do nothing.
        searchEditTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(searchEditTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_clear_content, "field 'mIvClear' and method 'clearEditText'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear_content, "field 'mIvClear'", ImageView.class);
        clearContentView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearEditText();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancle_search, "field 'mTvCancle' and method 'cancleSearch'");
        target.mTvCancle = Utils.castView(view, R.id.cancle_search, "field 'mTvCancle'", QaTextView.class);
        cancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancleSearch();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks bindings already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The activity's view fields are nulled so they no longer point at views.
        target.mFlBottomContent = null;
        target.mEtSearch = null;
        target.mIvClear = null;
        target.mTvCancle = null;

        ((TextView) searchEditView).setOnEditorActionListener(null);
        ((TextView) searchEditView).removeTextChangedListener(searchEditTextWatcher);
        // Removal needed the same watcher instance that was added, which is why it was kept in a
        // field.
        searchEditTextWatcher = null;
        searchEditView = null;
        clearContentView.setOnClickListener(null);
        clearContentView = null;
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;

        // Clearing target makes any later unbind call fail with the exception above.
        this.target = null;
    }
}
