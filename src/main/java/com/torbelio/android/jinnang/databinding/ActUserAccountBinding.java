/*
 * Connects the user account screen layout to a UserAccountViewModel and a UserAccountPresenter.
 * Setters and model change notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and writes only the label TextViews they
 * affect. Seven click listeners are created once and attached to the bind rows, the password row
 * and the logout row when the full-invalidate bit is set. Each click is forwarded by source id to
 * a presenter method, reading the presenter at click time, and instances come from the static
 * inflate and bind factories.
 */
package com.torbelio.android.jinnang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.android.jinnang.R;

public class ActUserAccountBinding extends ViewDataBinding implements OnClickListener.Listener {
    
    /**
     * Null tables tell mapBindings there are no included layouts and no views reached only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout llBindEmail;
    public final android.widget.LinearLayout llBindPhone;
    public final android.widget.LinearLayout llBindQQ;
    public final android.widget.LinearLayout llBindWeChat;
    public final android.widget.LinearLayout llBindWeibo;
    public final android.widget.LinearLayout llPassword;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView qtvPhone;
    public final android.widget.TextView qtvQQ;
    public final android.widget.TextView qtvWeChat;
    public final android.widget.TextView qtvWeibo;
    public final android.widget.RelativeLayout rlLogoutAccount;
    public final android.widget.TextView tvEmail;
    private com.torbelio.android.jinnang.activity.user.UserAccountViewModel mModel;
    private com.torbelio.android.jinnang.activity.user.UserAccountPresenter mActionHandler;
    // runtime variables
    private long mDirtyFlags = -1L;

    public ActUserAccountBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, which setModel uses as slot 0.
        super(bindingComponent, root, 1);
        // Collects the 13 views of the layout into an array indexed 0 to 12; each cast below
        // depends on that index order in act_user_account.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.llBindEmail = (android.widget.LinearLayout) bindings[3];
        // Each view's tag is cleared once the view has been captured; the root tag is then
        // replaced by setRootTag below.
        this.llBindEmail.setTag(null);
        this.llBindPhone = (android.widget.LinearLayout) bindings[1];
        this.llBindPhone.setTag(null);
        this.llBindQQ = (android.widget.LinearLayout) bindings[7];
        this.llBindQQ.setTag(null);
        this.llBindWeChat = (android.widget.LinearLayout) bindings[5];
        this.llBindWeChat.setTag(null);
        this.llBindWeibo = (android.widget.LinearLayout) bindings[9];
        this.llBindWeibo.setTag(null);
        this.llPassword = (android.widget.LinearLayout) bindings[11];
        this.llPassword.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qtvPhone = (android.widget.TextView) bindings[2];
        this.qtvPhone.setTag(null);
        this.qtvQQ = (android.widget.TextView) bindings[8];
        this.qtvQQ.setTag(null);
        this.qtvWeChat = (android.widget.TextView) bindings[6];
        this.qtvWeChat.setTag(null);
        this.qtvWeibo = (android.widget.TextView) bindings[10];
        this.qtvWeibo.setTag(null);
        this.rlLogoutAccount = (android.widget.RelativeLayout) bindings[12];
        this.rlLogoutAccount.setTag(null);
        this.tvEmail = (android.widget.TextView) bindings[4];
        this.tvEmail.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Each listener carries a source id that _internalCallbackOnClick switches on: 1 phone, 2
        // email, 3 WeChat, 4 QQ, 5 Weibo, 6 password, 7 logout.
        mCallback1 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 7);
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        // Must come after the callbacks are created, because the first executeBindings pass
        // attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, since 0x80 alone is enough: every label mask
                // and the 0xfd read mask contain 0x80, so the next pass reads all labels and
                // attaches the listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2 from setActionHandler, even though
            // executeBindings writes no view for that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                setModel((com.torbelio.android.jinnang.activity.user.UserAccountViewModel) variable);
                break;
            case 1 :
                setActionHandler((com.torbelio.android.jinnang.activity.user.UserAccountPresenter) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(com.torbelio.android.jinnang.activity.user.UserAccountViewModel Model) {
        // Registers Model in observed slot 0 so its property change notifications come back
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in every label mask, so a new model, or null, refreshes all five labels.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.torbelio.android.jinnang.activity.user.UserAccountViewModel getModel() {
        return mModel;
    }
    /**
     * Only stores the presenter and marks 0x2; no view is rewritten, because the click handlers
     * read mActionHandler when a click arrives, so a new presenter takes effect on the next click.
     */
    public void setActionHandler(com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.torbelio.android.jinnang.activity.user.UserAccountPresenter getActionHandler() {
        return mActionHandler;
    }

    /**
     * Receives change notifications from observed objects; slot 0 is the model, and any other slot
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.torbelio.android.jinnang.activity.user.UserAccountViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its dirty bit and returns true to report that the change was
     * handled; an unknown id returns false and leaves the flags untouched.
     */
    private boolean onChangeModel(com.torbelio.android.jinnang.activity.user.UserAccountViewModel Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole model changed, so it marks 0x1 and every label is read
            // again, just as after setModel.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // emailLabel
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // qqLabel
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // phoneLabel
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // weiboLabel
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // weixinLabel
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the pending work recorded in mDirtyFlags: reads the needed label getters from the
     * model, writes them into the TextViews and, on full invalidation, attaches the click
     * listeners.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change arriving during this pass sets
        // new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emailLabelModel = null;
        java.lang.String qqLabelModel = null;
        com.torbelio.android.jinnang.activity.user.UserAccountViewModel Model = mModel;
        java.lang.String phoneLabelModel = null;
        java.lang.String weixinLabelModel = null;
        java.lang.String weiboLabelModel = null;
        com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;

        // 0xfd is every bit except 0x2, so a presenter change alone skips all model reads.
        if ((dirtyFlags & 0xfdL) != 0) {


                // Each mask is the label's own bit plus 0x1 and 0x80; for example, an emailLabel
                // change gives 0x8, and 0x8 & 0x89 is nonzero while 0x8 masked with 0xa1, 0x85,
                // 0x91 or 0xc1 is zero, so only getEmailLabel runs.
                if ((dirtyFlags & 0x89L) != 0) {
                        // With a null model the label stays null, and its TextView is later given
                        // null text.
                        if (Model != null) {
                            // read Model.emailLabel
                            emailLabelModel = Model.getEmailLabel();
                        }
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                        if (Model != null) {
                            // read Model.qqLabel
                            qqLabelModel = Model.getQQLabel();
                        }
                }
                if ((dirtyFlags & 0x85L) != 0) {
                        if (Model != null) {
                            // read Model.phoneLabel
                            phoneLabelModel = Model.getPhoneLabel();
                        }
                }
                if ((dirtyFlags & 0x91L) != 0) {
                        if (Model != null) {
                            // read Model.weixinLabel
                            weixinLabelModel = Model.getWeiXinLabel();
                        }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                        if (Model != null) {
                            // read Model.weiboLabel
                            weiboLabelModel = Model.getWeiBoLabel();
                        }
                }
        }

        // 0x80 is set by invalidateAll, which the constructor calls, so the listeners are attached
        // on the first pass; they are final and carry fixed source ids, so they need no rewiring
        // afterward.
        if ((dirtyFlags & 0x80L) != 0) {

                this.llBindEmail.setOnClickListener(mCallback2);
                this.llBindPhone.setOnClickListener(mCallback1);
                this.llBindQQ.setOnClickListener(mCallback4);
                this.llBindWeChat.setOnClickListener(mCallback3);
                this.llBindWeibo.setOnClickListener(mCallback5);
                this.llPassword.setOnClickListener(mCallback6);
                this.rlLogoutAccount.setOnClickListener(mCallback7);
        }
        // Each TextView is written under the same mask used to read its label, so a view changes
        // only when its own label or the whole model changed, or on full invalidation.
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.qtvPhone, phoneLabelModel);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.qtvQQ, qqLabelModel);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.qtvWeChat, weixinLabelModel);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.qtvWeibo, weiboLabelModel);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, emailLabelModel);
        }
    }
    // callback impls
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match those given in the constructor. Each case copies mActionHandler to a
        // local, so a concurrent setActionHandler cannot null it between the check and the call,
        // and a click with no presenter set does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.bindEmail();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.bindPhone();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.logout();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.updatePassWord();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.bindWeiBo();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.bindQQ();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.torbelio.android.jinnang.activity.user.UserAccountPresenter ActionHandler = mActionHandler;
                // ActionHandler != null
                boolean ActionHandlerJavaLangObjectNull = (ActionHandler) != (null);
                if (ActionHandlerJavaLangObjectNull) {


                    ActionHandler.bindWeiXin();
                }
                break;
            }
        }
    }
    /**
     * Inflates act_user_account through DataBindingUtil with the default component, optionally
     * attaching it to the given parent.
     */
    public static ActUserAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActUserAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActUserAccountBinding>inflate(inflater, R.layout.act_user_account, root, attachToRoot, bindingComponent);
    }
    public static ActUserAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActUserAccountBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the resulting view to bind, which checks its tag
        // before wrapping it.
        return bind(inflater.inflate(R.layout.act_user_account, null, false), bindingComponent);
    }
    public static ActUserAccountBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActUserAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the expected layout tag by throwing a
        // RuntimeException, so a view inflated from another layout is never wrapped here.
        if (!"layout/act_user_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActUserAccountBinding(bindingComponent, view);
    }
}
