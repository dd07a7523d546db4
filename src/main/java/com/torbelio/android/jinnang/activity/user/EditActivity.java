/*
 * Lets the user edit one text field of their profile, chosen by the "Key" extra, and posts the new
 * value to the user-edit endpoint. A caller opens it through startActivityByInfor, which puts the
 * label, key, current value and length limit into the intent. initData reads these extras,
 * initTitleView builds the back and confirm icons, and initContentView fills the editor. A text
 * watcher then keeps the data field in step with every keystroke. Both the title confirm icon and
 * tv_confirm call sendChangeMsg, which on success broadcasts the returned UserProfile, returns it
 * as the activity result and finishes.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import rx.functions.Action1;

public class EditActivity extends QyerActivity{

   @BindView(R.id.tv_name) TextView tvName;
   @BindView(R.id.tv_notice) TextView tvNotice;
   @BindView(R.id.et_content) EditText etContent;
   @BindView(R.id.tv_confirm) TextView tvConfirm;
   /**
    * Title-bar confirm icon returned by addTitleRightImageView; the text watcher swaps its image,
    * so it must exist before the user types.
    */
   private ImageView confirm;
   private String name;
   private String key;
   /**
    * Current field text: starts as the incoming value and is overwritten by onTextChanged on each
    * edit, so sendChangeMsg posts whatever is in the editor.
    */
   private String data;
   /**
    * Length limit from the caller, -1 when the extra is absent; any value above zero turns on the
    * length filter in initContentView.
    */
   private int maxContent;
   /**
    * Side margin in pixels, converted from 16dp, used only for the bio editor layout.
    */
   private int margin;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.act_edit);
   }

   @Override protected void initData() {
      ButterKnife.bind(this);
      margin = DensityUtil.dip2px(16);
      data = getIntent().getStringExtra("data");
      name = getIntent().getStringExtra("name");
      // The extra name "Key" with a capital K must match the name written in startActivityByInfor.
      key = getIntent().getStringExtra("Key");
      maxContent = getIntent().getIntExtra("maxContent", -1);
      // Username edits show the notice text; bio edits instead get a 150dp-tall editor with side
      // margins and, when the value is empty, a hint.
      if (key.equals("username")) {
         tvNotice.setVisibility(View.VISIBLE);
      } else if (key.equals("bio")) {
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(150));
         params.setMargins(margin, 0, margin, 0);
         etContent.setLayoutParams(params);
         if (data.equals("") || data == null) {
            etContent.setHint("一段话介绍你自己,50字以内");
         }
      }
   }

   @Override protected void initTitleView() {
      final EditActivity activity = this;
      addTitleLeftImageView(R.drawable.ic_back_black_svg_18, v -> activity.finish());
      getTitleView().setElevation(com.ixletro.utils.DensityUtil.dip2px(this, 4));
      // initTitleView reads data, so it needs initData to have run first; the icon starts enabled
      // only for a non-empty value.
      if(data.length() > 0){
         icon = R.drawable.btn_edit_confirm;
      }else {
         icon = R.drawable.btn_edit_confirm_disable;
      }
      confirm = addTitleRightImageView(icon, v -> activity.sendChangeMsg());
   }

   @Override protected void initContentView() {
      tvName.setText(name);
      // When the incoming value is the placeholder string that EditeUserInforActivity shows for an
      // empty bio, the string becomes a hint and data is cleared, so the placeholder is not posted
      // as the bio.
      if (TextUtils.equals(data, getResources().getString(R.string.qy_personal_info))) {
         etContent.setHint(R.string.qy_personal_info);
         data = "";
      } else {
         etContent.setText(data);
      }
      if (maxContent > 0) {
         etContent.setFilters(new InputFilter[] { fillterLimit50 });
      }
      etContent.addTextChangedListener(new TextWatcher() {
         @Override public void afterTextChanged(Editable editable) {

         }

         @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

         }

         // For key "bio" the disabled image is shown whatever the length; other keys switch to the
         // enabled image once there is at least one character.
         @Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            data = sequence.toString();
            if(data.length() > 0 && !"bio".equals(key)){
               icon =  R.drawable.btn_edit_confirm;
            }else {
               icon = R.drawable.btn_edit_confirm_disable;
            }
            confirm.setImageResource(icon);
         }
      });
   }

   @OnClick(R.id.tv_confirm) public void onClick() {
      sendChangeMsg();
   }

   /**
    * Opens the editor for one user info field and waits for its result.
    *
    * @param activity
    * @param name
    * @param keyParams
    * @param data
    * @param maxContent
    * @param requestCode
    */
   public static void startActivityByInfor(Activity activity, String name, String keyParams, String data, int maxContent, int requestCode){
      Intent intent = new Intent(activity, EditActivity.class);
      intent.putExtra("data", data);
      intent.putExtra("name", name);
      // These four extra names must match the ones read in initData.
      intent.putExtra("Key", keyParams);
      intent.putExtra("maxContent", maxContent);
      activity.startActivityForResult(intent, requestCode);
   }

   /**
    * Filter capping input at 50 characters; applied in initContentView whenever maxContent is
    * positive.
    */
   private InputFilter fillterLimit50 = new InputFilter.LengthFilter(50);
   /**
    * Drawable id for the confirm icon, rewritten by initTitleView and by each text change.
    */
   int icon = 0;

   private void sendChangeMsg() {
      // Empty values are dropped silently except for bio, so a bio can be cleared by posting an
      // empty string.
      if(data.length() < 1 && !"bio".equals(key)){
         return;
      }

      String userToken = QaApplication.getUserManager().getUserToken();
      // Posts the key, value and user token; the response is parsed as the updated UserProfile.
      QyerRequest<UserProfile> request = QyerReqFactory.newPost(UserHtpUtil.URL_POST_USER_EDIT, UserProfile.class,
         UserHtpUtil.postUserInforParams(key, data, userToken), UserHtpUtil.getBaseHeader());
      // Success goes to call(UserProfile); errors go to the anonymous QyerErrorAction below.
      JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(//
         this::call, //
         new QyerErrorAction() {

            @Override public void call(Throwable throwable) {
               super.call(throwable);
            }

            @Override public void call(JoyError e) {
               super.call(e);
               // Cancelled requests end here without a toast; other errors show the message from
               // ErrorHelper.
               if (e.isCancelCaused()) {
                  return;
               }
               String errorRes = ErrorHelper.getErrorType(EditActivity.this, e);
               showToast(errorRes);
            }
         }//
      );
   }

   private void call(UserProfile profile) {
      // Broadcasting before finishing lets other listeners see the change, while only the caller
      // gets the result intent; both carry the profile under "user_profile".
      sendUserProfileChangeBroadcast(profile);
      Intent intent = new Intent();
      intent.putExtra("user_profile", profile);
      setResult(Activity.RESULT_OK, intent);
      finish();
      ToastUtil.showToast("修改成功");
   }

   /**
    * 发送UserProfile修改的广播
    * @param userProfile
    */
   private void sendUserProfileChangeBroadcast(UserProfile userProfile){
      Intent intent = new Intent();
      intent.setAction("android.intent.qa.action.user.profilechange");
      intent.putExtra("user_profile",userProfile);
      sendBroadcast(intent);
   }

   private void showErroMSG(String message){
      tvConfirm.removeCallbacks(hidView);
      ViewUtil.showView(tvConfirm);
      tvConfirm.setText(message);
      tvConfirm.postDelayed(hidView, 2000);
   }

   Runnable hidView = new Runnable() {
      @Override public void run() {
         ViewUtil.hideView(tvConfirm);
      }
   };

}
