/*
 * Lists one user's questions in one of three modes, chosen by the type given at creation: asked
 * (900), USER_WITH_QUESTION (901) or replied (902). The type picks the request URL, the adapter
 * mode and what a long press does. The inherited list code pages through results with
 * getXListViewRequest and turns each UserAsk response into rows via getListOnInvalidateContent. On
 * the first content update, a floating plus button is added that opens either the publish screen
 * or the login screen.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rentalor.adapter.ExAdapter;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.UserBaseListFragment;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.bbs.BBSASKListAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.UserAsk;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.view.QaFloatView;

import java.util.List;

public class UserAskListFragment extends UserBaseListFragment<UserAsk> implements HttpApi, UmengEvent {

	public static final int USER_ASK_QUESTION = 900;
	public static final int USER_WITH_QUESTION = 901;
	public static final int USER_REPLY_QUESTION = 902;
    private boolean mFloatBtnIsShowOn = false;
	
	
    @Override
    protected ExAdapter getAdapter() {
    	BBSASKListAdapter adapter;
    	// Only the reply list uses adapter mode 1; the other two types use mode 0.
    	if (getType()==USER_REPLY_QUESTION) {
    		adapter = new BBSASKListAdapter(1);
		}else {
    		adapter = new BBSASKListAdapter(0);
		}
        adapter.setOnItemViewClickListener(this);
        
        // Long-press handling is attached only when isUserSelf is true, so other users' lists
        // never reach onItemViewLongClick.
        if (isUserSelf()) {
        	adapter.setOnItemViewLongClickListener(this);
		}
        
        return adapter;
    }
    
    @Override
    protected Request<UserAsk> getXListViewRequest(int start, int limit) {
    	// start and limit come from the inherited paging. All three types send the same user-ask
    	// parameters; only the URL differs.
    	return QyerReqFactory.newGet(getBaseRequestUrl(), UserAsk.class, BbsHttpUtil.getUserAskListParams(getUid(), start, limit), BbsHttpUtil.getBaseHeader());
    }
    
    private String getBaseRequestUrl() {
    	switch (getType()) {
		case USER_ASK_QUESTION:
			return URL_GET_ASK_QUESTION_PERSON_SUBMIT_LIST;
		case USER_REPLY_QUESTION:
			return URL_GET_ASK_QUESTION_PERSON_ANSWER_LIST;
		case USER_WITH_QUESTION:
			return URL_GET_ASK_QUESTION_PERSON_ASK_LIST;
		default:
			return "";
		}
    }
    
	@Override
	public void onItemViewClick(int position, View v) {
		// The item is checked for null, and the detail screen opens only for a present item, using
		// its app view URL.
		ASKItem askItem = (ASKItem) mAdapter.getItem(position);
		if (askItem!=null) {
			AskDetailActivity.startActivity(getActivity(), askItem.getAppview_url());
		}
	}
    
    @Override
    public void onItemViewLongClick(int position, View v) {
    	ASKItem askItem = (ASKItem) mAdapter.getItem(position);
    	if (null == askItem) {
			return;
		}
    
    	// Only the USER_WITH_QUESTION list acts on a long press. It builds a POST with the user's
    	// token, the question id as text and the fixed value "2", then hands it to
    	// showDeleteDialog. The other types ignore the press.
    	switch (getType()) {
		case USER_WITH_QUESTION:
			Request<Object> request = QyerReqFactory.newPost(POST_ASK_QUESTION_SAME_ASK_COUNT, Object.class, BbsHttpUtil.getUserSameAskDeleteParams(QaApplication.getUserManager().getUserToken(), askItem.getId()+"", "2") ,BbsHttpUtil.getBaseHeader());
			showDeleteDialog(askItem , request);
			break;
		case USER_ASK_QUESTION:
			break;
		case USER_REPLY_QUESTION:
			break;
		default:
			break;
		}
    
    }

    @Override
    protected boolean invalidateContent(UserAsk content) {
        // mFloatBtnIsShowOn makes this run once per fragment instance, so repeated refreshes do
        // not stack buttons on the frame view.
        if (!mFloatBtnIsShowOn) {
            initFloatBtnPublish();
        }
    	return super.invalidateContent(content);
    }


	@Override
	protected List<?> getListOnInvalidateContent(UserAsk content) {
		return content.getList();
	}
	
    private void initFloatBtnPublish() {
        QaFloatView button = new QaFloatView(getActivity());
        button.setImageResource(R.drawable.ic_plus);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QaApplication.getUserManager().isLogin()) {
                    // The publish screen gets country and city ids and names from this fragment's
                    // arguments, plus an empty string and request code 1001. The arguments must be
                    // present, because getString is called on them directly.
                    Bundle bundle = getArguments();
                    AskPublishActivity.startActivityForResult(getActivity(), 
                            bundle.getString("countryId"),
                            bundle.getString("countryName"),
                            bundle.getString("cityId"),
                            bundle.getString("cityName"),
                            "", 1001);
                } else {
                    LoginActivity.startActivity(getActivity());
                }
            }
        });
        getFrameView().addView(button);
        mFloatBtnIsShowOn = true;
    }
	
	public static Fragment newInstanceByUserAsk(Context c, String uid, boolean isLoadOnCreate) {
		return newInstance(c, uid, isLoadOnCreate, USER_ASK_QUESTION , UserAskListFragment.class);
	}
    /**
     * Each type has two factories. The Bundle variants also hand over a bundle, which
     * UserAskFragment fills from its own arguments.
     */
    public static Fragment newInstanceByUserAsk(Context c, Bundle bundle, String uid, boolean isLoadOnCreate) {
        return newInstance(c, bundle, uid, isLoadOnCreate, USER_ASK_QUESTION , UserAskListFragment.class);
    }
	
	public static Fragment newInstanceByUserSameAsk(Context c, String uid, boolean isLoadOnCreate) {
		return newInstance(c, uid, isLoadOnCreate, USER_WITH_QUESTION , UserAskListFragment.class);
	}
    public static Fragment newInstanceByUserSameAsk(Context c, Bundle bundle, String uid, boolean isLoadOnCreate) {
        return newInstance(c, bundle, uid, isLoadOnCreate,USER_WITH_QUESTION , UserAskListFragment.class);
    }
    
    public static Fragment newInstanceByUserReplyAsk(Context c, String uid, boolean isLoadOnCreate) {
        return newInstance(c, uid, isLoadOnCreate, USER_REPLY_QUESTION, UserAskListFragment.class);
    }
    public static Fragment newInstanceByUserReplyAsk(Context c, Bundle bundle, String uid, boolean isLoadOnCreate) {
        return newInstance(c, bundle, uid, isLoadOnCreate, USER_REPLY_QUESTION, UserAskListFragment.class);
    }
    
    public void reload() {
        reload(QaApplication.getUserManager().getUserId());
    }

    /**
     * Switches the user, resets paging to index 1 and cancels any running load through
     * abortLauncher. If the activity is finishing, it returns before starting the refresh-only
     * load.
     */
    public void reload(String uid) {
        setUid(uid);
    	setPageStartIndex(1);
        abortLauncher();
        if (isActivityFinishing()) {
            return;
        }
        launchRefreshOnly();
    }
	
}
