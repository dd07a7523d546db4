/*
 * Base fragment that reports page starts and ends to UmengAgent on resume and pause, under its
 * simple class name. It gives subclasses shortcuts that send events, timed events and exceptions
 * through UmengAgent, with the hosting activity as context.
 */
package com.torbelio.android.lib.activity;

import com.rentalor.activity.ExFragment;
import com.torbelio.android.lib.util.UmengAgent;

public abstract class QyerFragment extends ExFragment {

    /** Whether this showing's page trace has gone out; a screen clears it when it shows again. */
    protected boolean isPost;

    @Override
    public void onResume() {
        super.onResume();
        // The same simple name goes to onPageStart here and to onPageEnd in onPause, so each start
        // pairs with its end.
        UmengAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onViewPageSelectChanged(boolean isVisibleToUser) {
        super.onViewPageSelectChanged(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Call these helpers only while the fragment is attached, since getActivity() returns null
     * otherwise.
     */
    protected void onUmengEvent(String evnetId) {
        UmengAgent.onEvent(getActivity(), evnetId);
    }

    protected void onUmengEventBegin(String evnetId) {
        UmengAgent.onEventBegin(getActivity(), evnetId);
    }

    protected void onUmengEventEnd(String evnetId) {
        UmengAgent.onEventEnd(getActivity(), evnetId);
    }

    protected void onUmengEvent(String evnetId, String label) {
        UmengAgent.onEvent(getActivity(), evnetId, label);
    }

    protected void onUmengException(String label) {
        UmengAgent.onException(getActivity(), label);
    }

    protected void onUmengException(Throwable ex) {
        UmengAgent.onException(getActivity(), ex);
    }

    protected String getQyerEventPath() {
        return simpleTag();
    }

}
