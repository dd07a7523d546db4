/*
 * Binds one contact row in a follow list and lets the user follow or invite that contact. convert
 * lays out the same row two ways depending on item.isQyer(): those rows get a description, profile
 * navigation and a follow button, and the others get an SMS invite button. Tapping the follow
 * button calls handleFollowAction, which sends a tagged GET request so a second tap while it runs
 * is ignored. On success it updates both the shared ContactQyer item and the button, so later
 * rebinds show the new state. The Activity given to the constructor is used for navigation, SMS,
 * resources and the finishing check.
 */
package com.torbelio.android.jinnang.adapter.user.follow.providers;

import android.app.Activity;
import android.widget.TextView;

import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.bean.user.FollowResult;
import com.torbelio.android.jinnang.bean.user.follow.ContactQyer;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.qy.qyshare.util.ShareSystemUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;

import rx.functions.Action1;

public class FollowContactProvider extends BaseItemProvider<ContactQyer, BaseViewHolder> {

    /**
     * Held for starting the profile screen, sending the invite SMS, reading colors and strings,
     * and skipping UI updates once the Activity is finishing.
     */
    private Activity mActivity;

    public FollowContactProvider(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int layout() {
        return R.layout.item_user_follow_contacts_qyer;
    }

    @Override
    public int viewType() {
        return 12;
    }

    @Override
    public void convert(BaseViewHolder helper, ContactQyer item, int position) {
        // A null item returns early and leaves the recycled row showing whatever it was last bound
        // to.
        if (item == null) {
            return;
        }
        FrescoImageView aivAvatar = helper.getView(R.id.aivAvatar);
        aivAvatar.setImageURI(item.getAvatar());
        helper.setText(R.id.tvUserName, item.getName());
        final TextView tvFollow = helper.getView(R.id.tvFocus);
        // Badge visibility is set from isOffical() on every bind, so a recycled row never keeps
        // another contact's badge state.
        if (item.isOffical()) {
            helper.setGone(R.id.ivOfficial, true);
        } else {
            helper.setGone(R.id.ivOfficial, false);
        }
        if (item.isQyer()) {
            helper.setGone(R.id.tvDes, true);
            helper.setText(R.id.tvDes, item.getDes());
            // Followed rows get the grey label and no click listener, because unfollowing is not
            // offered here; clearing the listener also drops one left by an earlier binding of
            // this recycled view.
            if (item.IsFollow()) {
                tvFollow.setText("已关注");
                tvFollow.setTextColor(tvFollow.getContext().getResources().getColor(R.color.black_trans60));
                tvFollow.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
                tvFollow.setOnClickListener(null);
            } else {
                tvFollow.setText("+关注");
                tvFollow.setTextColor(tvFollow.getContext().getResources().getColor(R.color.black_trans90));
                tvFollow.setBackgroundResource(R.drawable.shape_ugc_focus_bg);
                // The position is read with getAdapterPosition() when the tap happens rather than
                // taken from the bind, so it reflects where the row is at that moment; it is only
                // used as an analytics value.
                tvFollow.setOnClickListener(view -> handleFollowAction(helper.getAdapterPosition(), item, tvFollow));
            }
            // Both the text block and the avatar open the contact's profile by uid.
            helper.getView(R.id.rlUserInfo)
                    .setOnClickListener(view -> UserProfileActivity.startActivity(mActivity, item.getUid()));
            helper.getView(R.id.flAvatar)
                    .setOnClickListener(view -> UserProfileActivity.startActivity(mActivity, item.getUid()));
        } else {
            helper.setGone(R.id.tvDes, false);
            tvFollow.setText("邀请");
            tvFollow.setTextColor(tvFollow.getContext().getResources().getColor(R.color.black_trans90));
            tvFollow.setBackgroundResource(R.drawable.shape_ugc_focus_bg);
            // Invite rows have no profile to open, so listeners set when this view last showed a
            // followable contact are cleared.
            helper.getView(R.id.rlUserInfo).setOnClickListener(null);
            helper.getView(R.id.flAvatar).setOnClickListener(null);
            // Inviting opens an SMS to the contact's phone, prefilled with the invite text from
            // resources.
            tvFollow.setOnClickListener(view -> ShareSystemUtil.sendSMS(mActivity, item.getPhone(), mActivity.getResources().getString(R.string.follow_invite_contact)));
        }
    }

    public void handleFollowAction(int pos, ContactQyer item, TextView tvFocus) {
        // The tag joins URL, uid and current follow state, for example follow URL + uid + "false",
        // so a repeat tap on the same contact while its request is in flight is logged and
        // dropped.
        String urlPrefix = item.IsFollow() ? UserHtpUtil.URL_USER_UNFOLLOW : UserHtpUtil.URL_USER_FOLLOW;
        String tag = urlPrefix + item.getUid() + item.IsFollow();
        if (JoyHttp.getLauncher().isLaunched(tag)) {
            LogMgr.w("handleFollowAction", tag + "----> isLaunched");
            return;
        }
        if (item.IsFollow()) {
            // Unfollowing from the contact list is not supported
            return;
        } else {
            // Only the follow path gets this far; the event records the tapped position and the
            // uid.
            QyerAgent.onQyEvent("followContact", new QyerAgent.QyEvent("pos", pos), new QyerAgent.QyEvent("uid", item.getUid()));
        }
        // The request carries the contact's uid and the signed-in user's token as parameters.
        QyerRequest request = QyerReqFactory.newGet(urlPrefix, FollowResult.class, UserHtpUtil.getFollowTaParams(item.getUid(), QaApplication.getUserManager().getUserToken()));
        request.setTag(tag);
        JoyHttp.getLauncher()//
                .launchRefreshOnly(request, request.getTag())//
                .subscribe(new Action1<FollowResult>() {
                               @Override
                               public void call(FollowResult result) {
                                   // The callback can arrive after the screen has closed, and in
                                   // that case nothing is touched.
                                   if (mActivity.isFinishing()) {
                                       return;
                                   }
                                   // The request is only sent for items that are not followed, so
                                   // this branch normally runs. The item is set to "1" so the next
                                   // convert draws the followed style, and the button is restyled
                                   // now without waiting for a rebind.
                                   if (!item.IsFollow()) {
                                       tvFocus.setText("已关注");
                                       item.setIsFollow("1");
                                       tvFocus.setTextColor(mActivity.getResources().getColor(R.color.black_trans60));
                                       tvFocus.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
                                   } else {
                                       tvFocus.setText("+关注");
                                       item.setIsFollow("0");
                                       tvFocus.setTextColor(mActivity.getResources().getColor(R.color.black_trans90));
                                       tvFocus.setBackgroundResource(R.drawable.shape_ugc_focus_bg);
                                   }
                               }
                           },
                        new QyerErrorAction() {
                            @Override
                            public void call(Throwable e) {
                                super.call(e);
                            }

                            @Override
                            public void call(JoyError e) {
                                super.call(e);
                                // Errors caused by cancelling the request go to the base handler
                                // but are not shown to the user; any other error shows its message
                                // as a toast.
                                if (!e.isCancelCaused()) {
                                    ToastUtil.showToast(e.getMessage());
                                }
                            }
                        }
                );
    }
}
