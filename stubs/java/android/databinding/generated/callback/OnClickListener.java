// Stand-in for the data binding compiler's generated callback OnClickListener: hands a click to the
// binding's _internalCallbackOnClick with the callback's source id.
package android.databinding.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg0);
    }

    private final Listener mListener;
    private final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg0);
    }
}
