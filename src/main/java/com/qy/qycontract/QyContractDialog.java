/*
 * Shows a consent dialog for the user agreement and privacy policy, and remembers acceptance in
 * private SharedPreferences under a key made from the static contract version number. A Builder
 * collects the title, button texts, optional styled content and an EventListener, and build or
 * show passes itself to the constructor, which inflates the layout, fills the views and wires both
 * buttons. The overridden show skips the window and calls onConfirm directly once the current
 * version's key holds 1 or more. Pressing agree stores 2 under that key, so later shows confirm at
 * once until setContractVersion switches to a new key.
 */
package com.qy.qycontract;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class QyContractDialog extends Dialog {
    private Builder mBuilder;
    private static final String TAG = "QYCONTRACTDIALOG";
    /**
     * Preferences file named by TAG, keyed by the contract version as text; it is opened only by
     * the Builder-based constructor.
     */
    private SharedPreferences sp;
    private TextView title,content;
    private TextView agreeTv, disagreeTv;

    public QyContractDialog(@NonNull Context context, Builder builder) {
        super(context);
        mBuilder = builder;
        sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // The back key cannot dismiss the dialog, so the flow ends through one of the two buttons.
        setCancelable(false);
        setContentView(R.layout.qyc_contract_layout);
        // Clearing the window background leaves only the inflated layout drawn, without the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // initView must follow setContentView because findViewById needs the inflated layout, and
        // initListener must follow initView because it uses the button fields set there.
        initView(builder);
        initListener();
    }

    private void initView(final Builder builder) {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        agreeTv = findViewById(R.id.agreeTv);
        disagreeTv = findViewById(R.id.disagreeTv);
        // The built-in notice is used only when the Builder's content is null or empty; it holds
        // three agreement/privacy pairs, each span passing its document address to
        // onClickContract.
        if(TextUtils.isEmpty(builder.content)){
            builder.content = new SpannableStringUtils.Builder(getContext())
                    .append("非常感谢您信任及使用示例旅行的产品和服务！\n" +
                            "根据国家相关法律法规及最新的监管要求，我们更新了，")
                    .append("《示例旅行网用户协议》").setForegroundColor(Color.RED)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // super applies the default link styling, including the underline, and
                            // the color set after it replaces the link color for this span.
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#628FEA"));
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                            // With no listener set, tapping the span does nothing.
                            if(builder.eventListener != null){
                                builder.eventListener.onClickContract("http://static.travel.example/open/mobile/user/user_agreement.html");
                            }
                        }
                    })
                    .append("和").append("《示例旅行网隐私政策》")
                    .setForegroundColor(Color.RED)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#628FEA"));
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(builder.eventListener != null){
                                builder.eventListener.onClickContract("http://static.travel.example/open/mobile/user/privacy_agreement.html");
                            }
                        }
                    })
                    .append("在此向您说明如下：\n" +
                            "\n" +
                            "1、\t为了更好的向您提供浏览目的地，查看行程攻略、发布游记、购买旅游产品、制定行程、注册认证等相关服务，我们会根据您使用的服务的需要想您收集必要的用户信息，包括但不限于账户信息、出行信息、交易信息等。\n"+
                            "2、\t示例旅行深知个人信息对您的重要性，我们会采取业界先进的安全措施保护您的信息安全。未经您的同意我们不会对外提供您的相关信息。\n"+
                            "3、\t您可以浏览、修改或删除您的个人信息，示例旅行届时也会为您提供账户注销及投诉渠道。\n" +
                            "4、\t你可阅读").append("《示例旅行网用户协议》").setForegroundColor(Color.RED)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#628FEA"));
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(builder.eventListener != null){
                                builder.eventListener.onClickContract("http://static.travel.example/open/mobile/user/user_agreement.html");
                            }
                        }
                    })
                    .append("和").append("《示例旅行网隐私政策》")
                    .setForegroundColor(Color.RED)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#628FEA"));
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(builder.eventListener != null){
                                builder.eventListener.onClickContract("http://static.travel.example/open/mobile/user/privacy_agreement.html");
                            }
                        }
                    })
                    .append("了解详细信息。并可在“我-设置-常见问题及意见反馈”中再次查看。\n" +
                            "\n" +
                            "如您同意").append("《示例旅行网用户协议》").setForegroundColor(Color.RED)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#628FEA"));
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(builder.eventListener != null){
                                builder.eventListener.onClickContract("http://static.travel.example/open/mobile/user/user_agreement.html");
                            }
                        }
                    })
                    .append("和").append("《示例旅行网隐私政策》")
                    .setForegroundColor(Color.RED)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#628FEA"));
                        }
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(builder.eventListener != null){
                                builder.eventListener.onClickContract("http://static.travel.example/open/mobile/user/privacy_agreement.html");
                            }
                        }
                    })
                    .append("，请点击“同意”并开始使用为我们的产品和服务，我们将尽全力保障您的合法权益；若您点击“不同意”将可能导致无法继续使用示例旅行的产品及服务。")
                    .create();
        }
        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod; without it
        // the spans are drawn but taps are ignored.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // content here is either the caller's text or the fallback just built into the same
        // Builder field.
        title.setText(builder.title);
        content.setText(builder.content);
        agreeTv.setText(builder.agreeTxt);
        disagreeTv.setText(builder.disagreeTxt);
    }

    private void initListener() {
        // Disagree writes nothing to preferences, so the next show presents the dialog again.
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBuilder.eventListener != null){
                    mBuilder.eventListener.onCancel();
                }
                hide();
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 2 under the current version key; show accepts any value of 1 or more and
                // isAgree needs more than 1, so 2 satisfies both. apply writes to disk
                // asynchronously, but the in-memory value is visible to later reads at once.
                sp.edit().putInt(Builder.contractVersion + "", 2).apply();
                // The listener is told before the dialog is dismissed.
                if(mBuilder.eventListener != null){
                    mBuilder.eventListener.onConfirm();
                }
                hide();
            }
        });
    }

    @Override
    public void show() {
        // Already agreed to the current contract version: confirm without showing
        if(sp.getInt(Builder.contractVersion + "",0) >= 1){
            // With no listener, an already-agreed call has no visible effect.
            if(mBuilder.eventListener != null){
                mBuilder.eventListener.onConfirm();
            }
        }else{
            super.show();
        }
    }

    /**
     * hide is routed to dismiss so the dialog is removed rather than only made invisible; both
     * button handlers end here.
     */
    @Override
    public void hide() {
        dismiss();
    }

    private int getVersionCode() {
        int versionCode = 1;
        try {
            Context context = this.getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * This constructor and the next call neither initView nor initListener and leave mBuilder and
     * sp unset, so they only build a bare Dialog.
     */
    public QyContractDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QyContractDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Reads the stored value for the current version without creating a dialog. A fresh key gives
     * 0 and false; after agree it gives 2 and true. If reading throws, v stays 1, which is not
     * above 1, so the result is false.
     */
    public static boolean isAgree(Context context) {
        boolean agree = false;
        int v = 1;
        try {
             v = context.getSharedPreferences(TAG,Context.MODE_PRIVATE).getInt(Builder.contractVersion + "",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
         if(v > 1){
             agree = true;
         }
        return agree;
    }

    /**
     * The version is static and shared by every Builder, dialog and isAgree call, so set it before
     * showing. For example, after setContractVersion(3) the key becomes "3", which reads 0 on
     * first use, so the dialog appears again even if version 1 was accepted.
     */
    public static void setContractVersion(int version){
        Builder.contractVersion = version;
    }

    /**
     * onConfirm comes from the agree button or from show when already agreed, onCancel from the
     * disagree button, and onClickContract carries the document address of a tapped span.
     */
    public interface EventListener{
        void onConfirm();
        void onCancel();
        void onClickContract(String url);
    }
    public static class Builder{
        /**
         * Static, so its value outlives any one Builder and sets the preference key for all
         * dialogs.
         */
        private static int contractVersion = 1;
        private  boolean canceledOnTouchOutside;
        private  EventListener eventListener;
        /**
         * Stays null unless setContent is called, which makes initView build the default notice.
         */
        private  SpannableStringBuilder content;
        private  String title = "温馨提示";
        private  String disagreeTxt = "不同意并退出";
        private  String agreeTxt = "同意";
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(SpannableStringBuilder content) {
            this.content = content;
            return this;
        }

        public Builder setDisagreeTxt(String disagreeTxt) {
            this.disagreeTxt = disagreeTxt;
            return this;
        }

        public Builder setAgreeTxt(String agreeTxt) {
            this.agreeTxt = agreeTxt;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }
        /**
         * Unlike show, build skips check and leaves showing to the caller.
         */
        public QyContractDialog build(){
            return new QyContractDialog(context,this);
        }
        /**
         * Runs check, then calls the overridden show, which may call onConfirm without displaying
         * anything; the dialog is returned either way.
         */
        public QyContractDialog show(){
            check();
            QyContractDialog qyContractDialog = new QyContractDialog(context,this);
            qyContractDialog.show();
            return qyContractDialog;
        }

        private void check(){
            // Only a null context is rejected here; the listener and texts may be left unset.
            if(context == null){
                throw new IllegalStateException("context is null, please make sure that ");
            }
        }
    }
}
