/*
 * Lets the user attach tags to a question prepared on an earlier screen, then publishes the
 * question. On start, tags suggested from the question's title are fetched and each becomes a
 * removable chip. Typing in the name box fetches keyword suggestions into a list, and tapping one
 * adds another chip. The names of the chips on screen are kept in getTagsByTitle, which the send
 * button joins with commas. Sending first uploads any photos passed in, then posts the question
 * with the uploaded ids and returns a summary item to the caller.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.bbs.ask.AutoTagComplateAdapter;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.bbs.ask.AskPublishInfor;
import com.torbelio.android.jinnang.bean.bbs.ask.AskTag;
import com.torbelio.android.jinnang.bean.bbs.ask.SendASKBean;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.UploadTask;
import com.torbelio.android.jinnang.view.UploadTaskView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The type argument ties getRequest's result to the list that invalidateContent receives.
 */
public class AppendAskTagActivity extends QaHttpFrameVActivity<List<AskTag>> implements UmengEvent {

	@BindView(R.id.et_name)
	EditText											etName;
	@BindView(R.id.iv_clear)
	ImageView											ivClear;
	/**
	 * Looked up by findViewById in initContentView, not bound, so it stays null until then; both
	 * users check for null.
	 */
	private UploadTaskView	mGvUpload;
	@BindView(R.id.lv_autocomplete)
	ListView											lvAutocomplete;
	private AutoTagComplateAdapter						autoAdapter;
	/**
	 * Holds the latest suggestion request; replies to older requests are compared by identity
	 * against it and dropped.
	 */
	private QyerRequest<List<String>>				requestByEnterSuggest;
	/**
	 * Names of the chips now shown, in the order they were added, which is also their order in the
	 * comma-joined string that is sent. Each chip removes its own name from here when tapped.
	 */
	private List<String>								getTagsByTitle	= new ArrayList<String>();
	@BindView(R.id.qtv_tag)
	AutoChangeLineViewGroup								qtvTag;
	@BindView(R.id.tvTip)
	QaTextView											tvTip;
	private SoftInputHandler	mInputHandler;
	private QyerRequest<SendASKBean>				requestPublishQuestion;
	/**
	 * May be null or empty, in which case nothing is uploaded and the question is posted with an
	 * empty photo value.
	 */
	private ArrayList<String>							photoUris;
	/**
	 * Read from the "data" extra; getRequest and addPublish both dereference it, so the starter
	 * must supply it.
	 */
	private AskPublishInfor infor;

	private Rect										mRect			= new Rect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ask_append_tag);
		// Starts the title-based tag load built by getRequest.
		launchRefreshOnly();
	}

	@Override
	protected void initData() {
		// Fills the @BindView fields, which are null until this runs.
		ButterKnife.bind(this);
		mInputHandler = new SoftInputHandler(this);
		infor = (AskPublishInfor) getIntent().getSerializableExtra("data");
		photoUris = getIntent().getStringArrayListExtra("photoUris");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack("添加标签");
		addTitleRightImageView(R.drawable.selector_ic_title_send, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login and keep their chosen tags; nothing is sent.
				if(!QaApplication.getUserManager().isLogin()){
					LoginActivity.startActivity(AppendAskTagActivity.this);
				} else if (null != getTagsByTitle && !getTagsByTitle.isEmpty() && getTagsByTitle.size() > 0) {
					// Joins the names with a comma between them and none after the last, e.g.
					// ["a", "b", "c"] gives "a,b,c".
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < getTagsByTitle.size(); i++) {
						sb.append(getTagsByTitle.get(i));
						if (i != getTagsByTitle.size() - 1) {
							sb.append(",");
						}
					}
					startAddAskTask(sb.toString());
				} else {
					ToastUtil.showToast("请至少添加一个标签");
				}
			}
		});
	}

	@Override
	protected void initContentView() {
		mGvUpload = (UploadTaskView) findViewById(R.id.gvUpload);
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke that leaves text fires a new suggestion request for the whole
				// text, not just the changed part.
				if (s.length() > 0) {
					showView(ivClear);
					showView(lvAutocomplete);
					hideView(tvTip);
					getSuggestTags(etName.getText().toString());
				} else {
					// Emptying the box drops the old suggestions so they do not reappear with the
					// next keystroke.
					autoAdapter.clear();
					autoAdapter.notifyDataSetChanged();
					hideView(lvAutocomplete);
					hideView(ivClear);
					showView(tvTip);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		autoAdapter = new AutoTagComplateAdapter();
		autoAdapter.setData(new ArrayList<String>());

		autoAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View itemView) {
				// Rejects a name that is already a chip, so each name is in the list once.
				if(!getTagsByTitle.contains(autoAdapter.getItem(position))){
					// The cap counts every child of qtvTag, including chips added from the title,
					// so with 3 title tags only 2 more can be picked.
					if(qtvTag.getChildCount()<5){
						// Captured so this chip's handler removes exactly the name it shows.
						final String nameStr = autoAdapter.getItem(position);
						getTagsByTitle.add(autoAdapter.getItem(position));
						final View childView = ViewUtil.inflateLayout(R.layout.item_bbs_ask_tag, null);
						((QaTextView)childView.findViewById(R.id.tv_tag_name)).setText(autoAdapter.getItem(position));
						childView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getTagsByTitle.remove(nameStr);
								qtvTag.removeView(childView);
								qtvTag.invalidate();
							}
						});
						qtvTag.addView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						
					}else {
						ToastUtil.showToast("最多可添加5个标签，点击标签名称可移除标签");
					}
				}else {
					ToastUtil.showToast("标签已经添加");
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uploads are aborted only when the screen is closing; an ordinary pause leaves them
		// running.
		if (isFinishing() && mGvUpload != null) {
			mGvUpload.abortAllTask();
		}
	}

	@Override
	protected Request<List<AskTag>> getRequest() {
		// Asks for tags matching the question's title, using the shared base header.
		return QyerReqFactory.newGet(HttpApi.URL_GET_ASK_TAGS_BY_TITLE, AskTag.class, AskHtpUtil.getAskTagsByTitleParams(infor.getTitle()), AskHtpUtil.getBaseHeader());
	}

	@Override
	protected boolean invalidateContent(List<AskTag> content) {
		// Every returned tag becomes a tappable chip with the same self-removing handler; the
		// five-chip cap is not applied on this path.
		if(CollectionUtil.isNotEmpty(content)){
			for (int i = 0; i < content.size(); i++) {
				final String nameStr = content.get(i).getTagname();
				getTagsByTitle.add(content.get(i).getTagname());
				final View childView = ViewUtil.inflateLayout(R.layout.item_bbs_ask_tag, null);
				((QaTextView)childView.findViewById(R.id.tv_tag_name)).setText(content.get(i).getTagname());
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getTagsByTitle.remove(nameStr);
						qtvTag.removeView(childView);
						qtvTag.invalidate();
					}
				});
				qtvTag.addView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			showView(qtvTag);
		}else {
			// The chip area is shown even when no tags came back, so picked tags have a place to
			// appear.
			showView(qtvTag);
		}
		return true;
	}

	private void startAddAskTask(final String tags) {
		// Hides the keyboard before the loading indicator appears.
		mInputHandler.hideSoftInput(etName);
		// Photos are uploaded before publishing, because the post needs the ids the upload
		// returns.
		if (CollectionUtil.isNotEmpty(photoUris) && mGvUpload != null) {
			mGvUpload.uploadPhoto(photoUris, new UploadTask.OnUploadListenerImpl() {
				@Override
				public void onUploadPre() {
					LoadingUtil.show(AppendAskTagActivity.this);
				}

				@Override
				public void onUploadCompleted(String uploadedIds) {
					LoadingUtil.hide();
					// The uploaded ids become the photo value of the post.
					addPublish(uploadedIds,tags);
				}

				@Override
				public void onUploadFailed() {
					LoadingUtil.hide();
					ToastUtil.showToast(R.string.toast_common_send_failed);
				}
			});
		} else {
			// No photos: posts at once with an empty photo value.
			addPublish("",tags);
		}
	}
	
	private void addPublish(String photo,String tags){
		// Every field of the post comes from infor, except the token of the logged-in user.
		final String userToken = QaApplication.getUserManager().getUserToken();
		final String contryId = infor.getContryId();
		final String cityId = infor.getCityId();
		final String poiId = infor.getPoiId();
		final String forumId = infor.getForumId();
		final String areaName = infor.getAreaName();
		final String title = infor.getTitle();
		final String content = infor.getContent();
		requestPublishQuestion = QyerReqFactory.newPost(HttpApi.URL_POST_ASK_ADD_ASK, SendASKBean.class, AskHtpUtil.getPublishQuestion(userToken, forumId, contryId, cityId, poiId, areaName, title, content, photo,tags), AskHtpUtil.getBaseHeader());
		// The loading indicator is shown when the request is subscribed and hidden in both the
		// success and Throwable handlers.
		JoyHttp.getLauncher().launchRefreshOnly(requestPublishQuestion).doOnSubscribe(new Action0() {
			@Override
			public void call() {
				LoadingUtil.show(AppendAskTagActivity.this);
			}
		}).subscribe(new Action1<SendASKBean>() {
			@SuppressLint("StringFormatMatches")
			@Override
			public void call(SendASKBean bean) {
				LoadingUtil.hide();
				onUmengEvent("Askaddsuccess");
				ToastUtil.showToast(R.string.toast_common_send_success);

				Intent data = new Intent();
				ASKItem askBean = new ASKItem();
				askBean.setUser_id(QaApplication.getUserManager().getUserId());
				askBean.setAuthor(QaApplication.getUserManager().getUserName());
				askBean.setContent(infor.getContent());
				askBean.setTitle(infor.getTitle());
				askBean.setId(bean.getId());
				// Formats the ask_url string resource with the new question's id.
				askBean.setAppview_url(getString(R.string.ask_url, bean.getId()));
				askBean.setAnswer_num(0);
				askBean.setAsk_num(0);
				// Seconds since the epoch as text, e.g. 1234567 ms gives "1234".
				askBean.setAdd_time((System.currentTimeMillis() / 1000) + "");
				data.putExtra("data", askBean);
				// The caller receives the summary item under "data"; the broadcast then tells any
				// receiver registered for that action that a question was added.
				setResult(RESULT_OK, data);
				finish();
				sendBroadcast(new Intent("ACTION_NEW_QUESTION_ADDED"));
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable error) {
				LoadingUtil.hide();
				super.call(error);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
				// Reports the HTTP error with the send-failed text as fallback message.
				onHttpFailed(error, getResources().getString(R.string.toast_common_send_failed));
			}
		});

	}

	/**
	 * 搜索建议获取tag
	 */
	private void getSuggestTags(String keyWord) {
		// Kept in a local as well, so the reply handler can tell whether a newer request has
		// replaced it.
		final QyerRequest<List<String>> request = QyerReqFactory.newGet(HttpApi.URL_GET_ASK_TAGS_BY_ENTER_SUGGEST, String.class, AskHtpUtil.getAskTagsByEnterSuggest(keyWord), AskHtpUtil.getBaseHeader());
		requestByEnterSuggest = request;
		JoyHttp.getLauncher().launchRefreshOnly(requestByEnterSuggest).subscribe(new Action1<List<String>>() {
			@Override
			public void call(List<String> suggestTags) {
				// Only the reply to the latest request may change the list.
				if (request != requestByEnterSuggest) {
					return;
				}
				// A null or empty reply leaves the previous suggestions on screen.
				if (CollectionUtil.isNotEmpty(suggestTags)) {
					autoAdapter.setData(suggestTags);
					lvAutocomplete.setAdapter(autoAdapter);
				}
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable e) {
				super.call(e);
			}

			@Override
			public void call(JoyError e) {
				super.call(e);
			}
		});
	}

	@OnClick(R.id.iv_clear)
	public void onClick() {
		// Emptying the text runs the watcher's empty branch, which hides the list and the clear
		// icon and shows the tip again.
		etName.setText("");
		autoAdapter.clear();
		autoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The extra keys here must match those read in initData; the result comes back as RESULT_OK
	 * with an ASKItem under "data".
	 */
	public static void startActivityForResult(Activity activity, ArrayList<String> photoPathList, AskPublishInfor infor, int requestCode){
		Intent intent = new Intent(activity, AppendAskTagActivity.class);
		intent.putExtra("photoUris", photoPathList);
		intent.putExtra("data", infor);
		activity.startActivityForResult(intent, requestCode);
	}

}
