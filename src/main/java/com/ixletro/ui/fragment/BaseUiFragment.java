package com.ixletro.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixletro.utils.ToastUtil;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.ixletro.utils.ViewUtil;

import rx.subjects.BehaviorSubject;

/**
 * The fragment of the framework: its view is a frame; setContentView puts the content in it, then runs initData and
 * initContentView. It tells when it becomes visible to the user (resumed, not hidden, its page selected) and when
 * that happens the first time.
 */
public class BaseUiFragment extends Fragment {

    /** A subclass may inflate its own frame as the parent and hand it to setContentView. */
    protected FrameLayout mContentParent;
    private View mContentView;
    private boolean mFragmentVisible;
    private boolean mFirstVisible = true;
    private int mLabelResId;
    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentParent = new FrameLayout(inflater.getContext());
        return mContentParent;
    }

    /** Ends a stream when the fragment reaches the event (only DESTROY is told). */
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycle, event);
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    /** The page's name (a string resource), e.g. for the tab that shows it. */
    public void setLabel(int labelResId) {
        mLabelResId = labelResId;
    }

    public int getLabel() {
        return mLabelResId;
    }

    public void setContentView(int layoutId) {
        setContentView(inflateLayout(layoutId));
    }

    public void setContentView(View view) {
        if (mContentView != null) {
            mContentParent.removeView(mContentView);
        }
        mContentView = view;
        if (view == mContentParent) {
            initData();
            initContentView();
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContentParent.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initData();
        initContentView();
    }

    protected void initData() {
    }

    protected void initContentView() {
    }

    public FrameLayout getContentParent() {
        return mContentParent;
    }

    public View getContentView() {
        return mContentView;
    }

    public FrameLayout.LayoutParams getContentViewLp() {
        return (FrameLayout.LayoutParams) mContentView.getLayoutParams();
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public View inflateLayout(int layoutId) {
        return getLayoutInflater().inflate(layoutId, mContentParent, false);
    }

    // visibility -------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        dispatchVisible(false);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible == mFragmentVisible) {
            return;
        }
        mFragmentVisible = visible;
        if (visible && mFirstVisible) {
            mFirstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChanged(visible);
    }

    /** The first time the user sees the fragment (e.g. to load it lazily). */
    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisibleChanged(boolean isVisible) {
    }

    /** True until the fragment has been visible once. */
    protected boolean isFirstVisible() {
        return mFirstVisible;
    }

    /** A child fragment is visible only while its parent is (e.g. a tab's child while the tab's page is selected). */
    protected boolean isFragmentVisible() {
        Fragment parent = getParentFragment();
        return mFragmentVisible && (!(parent instanceof BaseUiFragment) || ((BaseUiFragment) parent).isFragmentVisible());
    }

    // helpers ----------------------------------------------------------------------------------------------

    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public int getColorInt(int colorRes) {
        return getResources().getColor(colorRes);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(getContext(), resId);
    }

    public void showToast(String text) {
        ToastUtil.showToast(getContext(), text);
    }

    public void showView(View view) {
        ViewUtil.showView(view);
    }

    public void hideView(View view) {
        ViewUtil.hideView(view);
    }

    public void goneView(View view) {
        ViewUtil.goneView(view);
    }
}
