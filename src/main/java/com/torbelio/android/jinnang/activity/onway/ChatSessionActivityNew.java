/*
 * Runs a private chat screen with one other user. It pages the conversation from the server, turns
 * each entry into adapter rows (messages, time dividers and risk notices), and sends text, image,
 * together-card and deal-card messages. startLoadHistoryRefresh is the one loading path. It is
 * called by the first load in onCreate, by header and footer pulls, by a push broadcast, by
 * onResume and by a ten-second MyHandler poll; each successful load re-arms the poll and onPause
 * cancels it. Outgoing rows are added at once with sendStatus 11, then set to 12 when the server
 * accepts them or 13 on failure. The shared flags isAutoRefresh, isToast and isFirstInit decide
 * when a spinner or toast shows and which first-load steps run.
 */
package com.torbelio.android.jinnang.activity.onway;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.guide.GuideOpenPushActivity;
import com.torbelio.android.jinnang.activity.guide.OpenPushType;
import com.torbelio.android.jinnang.activity.onway.emoji.EmojiFragment;
import com.torbelio.android.jinnang.activity.onway.emoji.OnOperationListener;
import com.torbelio.android.jinnang.activity.onway.emoji.SoftKeyboardStateHelper;
import com.torbelio.android.jinnang.activity.onway.photoselect.PictureImageGridActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.onway.ChatSessionAdapter;
import com.torbelio.android.jinnang.adapter.post.comment.KeyBoardEmojiAdapter;
import com.torbelio.android.jinnang.bean.bbs.UploadResult;
import com.torbelio.android.jinnang.bean.emoji.Emoji;
import com.torbelio.android.jinnang.bean.newchat.NewChat;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.manager.onway.DBManager;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.jinnang.view.PullableLayout;
import com.torbelio.android.jinnang.view.PullableListView;
import com.torbelio.android.jinnang.view.UploadTask;
import com.torbelio.android.jinnang.window.pop.ChatImgPopupMenu;
import com.torbelio.android.jinnang.window.pop.ChatMenuPopWindow;
import com.torbelio.android.jinnang.window.pop.ChatPopupMenu;
import com.torbelio.android.jinnang.window.pop.ChatSessionReportPopWindow;
import com.torbelio.android.jinnang.window.pop.PopupMenu;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 私信聊天界面
 */
public class ChatSessionActivityNew extends BaseUiActivity implements View.OnClickListener,
        SoftKeyboardStateHelper.SoftKeyboardStateListener, BaseRvAdapter.OnItemClickListener<String>, ExBaseWidget.OnWidgetViewClickListener {

    /**
     * Request code for the single-photo picker; onActivityResult sends the first returned path as
     * an image message.
     */
    private static final int              CODE_REQUEST_PHOTO = 2;
    /**
     * Request code for the push-permission guide; onActivityResult finishes this screen whenever
     * this code comes back, whatever the result code.
     */
    private static final int              CODE_REQUEST_OPEN_PUSH = 4;

    /**
     * Handler used only for delayed UI runnables such as scrolling and showing the keyboard or
     * emoji panel; the periodic poll goes through mRefreshHandler instead.
     */
    private             Handler           mHandler           = new Handler();

    /**
     * Opens a plain conversation by delegating to the overload below with a null type.
     */
    public static void startActivity(Context context, String toUid, String toUname, @Nullable String userCertification,
                                     int userRelation, @Nullable String preContent) {
        startActivity(context, toUid, toUname, userCertification, userRelation, preContent, null);
    }

    /**
     * Same extras as startActivity but sets no type; because finish always sets RESULT_OK, the
     * caller gets that result however the screen ends.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String toUid, String toUname,
                                     @Nullable String userCertification, int userRelation, @Nullable String preContent) {
        Intent intent = new Intent(activity, ChatSessionActivityNew.class);
        intent.putExtra("touid", toUid);
        intent.putExtra("touname", toUname);
        intent.putExtra("user_certification", userCertification);
        intent.putExtra("user_relation", userRelation);
        intent.putExtra("pre_content", preContent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every extra key written here must match what initData reads. The type changes behaviour; for
     * example "search" makes the first load send preContent at once.
     */
    public static void startActivity(Context context, String toUid, String toUname, @Nullable String userCertification,
                                     int userRelation, @Nullable String preContent, String type) {
        Intent intent = new Intent(context, ChatSessionActivityNew.class);
        intent.putExtra("touid", toUid);
        intent.putExtra("touname", toUname);
        intent.putExtra("user_certification", userCertification);
        intent.putExtra("user_relation", userRelation);
        intent.putExtra("pre_content", preContent);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in together mode. The "together" type makes the first load append a card
     * built from topic, content and share URL, picks a random input hint and skips the automatic
     * keyboard.
     */
    public static void startActivityForBiuTogether(Context context, String toUid, String toUname,
                                                   String toAvatar, @Nullable String userCertification, int userRelation,
                                                   String togetherTopic, String togetherContent, String togetherShareUrl) {
        Intent intent = new Intent(context, ChatSessionActivityNew.class);
        intent.putExtra("touid", toUid);
        intent.putExtra("touname", toUname);
        intent.putExtra("toAvatar", toAvatar);
        intent.putExtra("user_certification", userCertification);
        intent.putExtra("user_relation", userRelation);
        intent.putExtra("together_topic", togetherTopic);
        intent.putExtra("together_content", togetherContent);
        intent.putExtra("together_share_url", togetherShareUrl);
        intent.putExtra("type", "together");
        context.startActivity(intent);
    }

    /**
     * Opens the screen in deal mode. The "deal" type makes initDealWidget show a product bar whose
     * send button posts a deal card built from these four values.
     */
    public static void startActivityForDealConsult(Context context, String toUid, String toUname,
                                                   String toAvatar, @Nullable String userCertification, int userRelation,
                                                   String dealTitle, String dealCover, String dealUrl, String dealSupplier) {
        Intent intent = new Intent(context, ChatSessionActivityNew.class);
        intent.putExtra("touid", toUid);
        intent.putExtra("touname", toUname);
        intent.putExtra("toAvatar", toAvatar);
        intent.putExtra("user_certification", userCertification);
        intent.putExtra("user_relation", userRelation);
        intent.putExtra("deal_title", dealTitle);
        intent.putExtra("deal_cover", dealCover);
        intent.putExtra("deal_url", dealUrl);
        intent.putExtra("deal_supplier", dealSupplier);
        intent.putExtra("type", "deal");
        context.startActivity(intent);
    }

    /**
     * Page size passed with every history request, always with offset 0.
     */
    private static final int   DEFAULT_PAGE_LIMIT               = 15;

    private PullableLayout     mPullableLayout;

    /**
     * mCurUid is compared with each entry's sender id to split sent rows from received ones;
     * mToUid is the other party and goes into every request.
     */
    private String             mCurUid;
    private String             mToUid;
    private String             mToUname;
    private String             mToAvatar;
    private String             mUserCertification;
    /**
     * Text placed in the input once the first load finishes; in "search" mode it is sent straight
     * away.
     */
    private String             preContent;
    /**
     * Relation code from the intent, 0 when absent; the value 4 suppresses the opening risk
     * notice.
     */
    private int                mUserRelation;
    /**
     * Mode from the intent; this class checks only for null, "search", "together" and "deal".
     */
    private String             mType;
    private String             mTogetherTopic;
    private String             mTogetherUrl;
    private String             mTogetherContent;
    private String 						 mDealTitle;
    private String 						 mDealCover;
    private String 						 mDealUrl;
    private String 						 mDealSupplierName;

    private ChatSessionAdapter mAdapter;
    private EditText           mEditText;

    private SoftKeyboardStateHelper mKeyboardHelper;

    private SoftInputHandler   mInputHandler;
    private MyHandler          mRefreshHandler;

    private FragmentManager    mFragmentManager;
    private FrameLayout        mLayoutEmoji;

    private RecyclerView       mRvEmoji;
    private KeyBoardEmojiAdapter mEmojiAdapter;
    private PullableListView   mListView;
    private ImageView          ckEmoji;

    /**
     * Stays false until the first successful load has been handled. It makes the together card,
     * the preContent handling and the delayed keyboard happen once.
     */
    private boolean            isFirstInit;
    /**
     * 是否显示风险提示
     */
    private boolean isShowWaring   = true;
    /**
     * True only for one fixed certification value. It puts the adapter in official mode and
     * suppresses the opening risk notice.
     */
    private boolean            isOfficial         = false;
    /**
     * Gates the "no newer" toast on "after" loads. onResume and the push receiver reset it to
     * false, and the first empty result only sets it true. So the toast appears from the second
     * empty manual load onward.
     */
    private boolean            isToast;
    private ChatMenuPopWindow  chatMenuPopWindow;
    private ImageButton        moreMenu;
    /**
     * Becomes true once any loaded entry was sent by the current user; after that no opening risk
     * notice is inserted.
     */
    private boolean hasSentMsg = false;
    /**
     * The latest received row built by the loader; the menu's report action reports this row.
     */
    private DBManager.Chat lastReceiveMsg = null;

    /**
     * Server status code on a load error that makes the reply bar disappear, so the user can no
     * longer type.
     */
    private static final int SERVER_STATUS_CODE_USER_BE_FORBIDDEN = 24620324;
    /**
     * True once a load returned entries or a send got a reply; onBackPressed shows the push guide
     * only then.
     */
    private boolean hasCommunication = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pullable_listview);

        // The first load asks for the page before now, in seconds. It dereferences
        // mRefreshHandler, created in initData, so that must already be non-null here.
        startLoadHistoryRefresh(System.currentTimeMillis() / 1000, "before");

        // Keyboard open and close events drive the quick emoji row and the emoji panel through
        // onSoftKeyboardOpened and onSoftKeyboardClosed.
        mKeyboardHelper = new SoftKeyboardStateHelper(getWindow().getDecorView());
        mKeyboardHelper.addSoftKeyboardStateListener(this);

        setMsgReaded();
        // Paired with unregisterReceiver in onDestroy; each matching broadcast starts an "after"
        // load.
        registerReceiver(mReceiver, new IntentFilter(INTENT_ACTION_RECEIVE_MESSAGE_PUSH));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the toast flag so the first empty load after coming back stays silent, then
        // fetches anything newer than the last row.
        isToast = false;
        loadNewMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the queued poll while the screen is hidden; onResume loads again, and the next
        // successful load re-arms the poll.
        mRefreshHandler.removeMessages(MyHandler.MSG_REFRESH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPullableLayout != null) {
            mPullableLayout.release();
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        mRefreshHandler = null;
    }

    /**
     * Action string the receiver below is registered for; a sender must use exactly this value.
     */
    public static final String INTENT_ACTION_RECEIVE_MESSAGE_PUSH     = "com.torbelio.android.jinnang.receive_message_push";
    /** 接收push */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            isToast = false;
            // update listView
            DBManager.Chat lastData = getLastTimedChat();
            // A push loads everything after the newest row with a time. With no such row it falls
            // back to the current time.
            long long1 = lastData == null ? System.currentTimeMillis() : lastData.time;
            // A push-driven load counts as manual, so it shows the spinner and may show the
            // empty-result toasts.
            isAutoRefresh = false;
            startLoadHistoryRefresh(long1/1000, "after");
        }
    };

    /**
     * Reads the launch extras. Carriage returns and line feeds in the together content become two
     * spaces. The content is later joined into a caret-separated card text that isTogetherMsg
     * matches with '.+', and '.' does not match line terminators. A multi-line content would
     * therefore not be recognised as a card.
     */
    @Override
    protected void initData() {
        mCurUid = QaApplication.getUserManager().getUserId();
        // 要回复的用户Uid
        Intent intent = getIntent();
        mToUid = intent.getStringExtra("touid");
        mToUname = intent.getStringExtra("touname");
        mToAvatar = intent.getStringExtra("toAvatar");
        preContent = intent.getStringExtra("pre_content");
        mUserCertification = intent.getStringExtra("user_certification");
        mUserRelation = intent.getIntExtra("user_relation", 0);
        mType = intent.getStringExtra("type");
        mTogetherTopic = intent.getStringExtra("together_topic");
        mTogetherContent = intent.getStringExtra("together_content");
        if (mTogetherContent != null) {
            mTogetherContent = mTogetherContent.replaceAll("\r", "  ");
            mTogetherContent = mTogetherContent.replaceAll("\n", "  ");
        }
        mTogetherUrl = intent.getStringExtra("together_share_url");
        mDealTitle = intent.getStringExtra("deal_title");
        mDealCover = intent.getStringExtra("deal_cover");
        mDealSupplierName = intent.getStringExtra("deal_supplier");
        mDealUrl = intent.getStringExtra("deal_url");

        mInputHandler = new SoftInputHandler(this);
        // MyHandler keeps only a weak reference to this activity.
        mRefreshHandler = new MyHandler(this);
    }

    /**
     * isOfficial must be set before the adapter is created in initContentView, which passes it to
     * the constructor. The more menu is built on its first tap and reuses the same window
     * afterwards.
     */
    @Override
    protected void initTitleView() {
        isOfficial = "qyer".equals(mUserCertification);

        addTitleBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreMenu = addTitleRightMoreView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatMenuPopWindow==null) {
                    chatMenuPopWindow = new ChatMenuPopWindow(ChatSessionActivityNew.this);
                    chatMenuPopWindow.setOnWidgetViewClickListener(ChatSessionActivityNew.this);
                }
                chatMenuPopWindow.showPopupWindow(getToolbar());
            }
        });
        // The loader shows this button again as soon as it maps any received entry.
        ViewUtil.hideView(moreMenu);

        View container = inflateLayout(R.layout.view_chat_session_name);
        TextView tvTitle = container.findViewById(R.id.tvTitle);
        ImageView ivAuthorQualify = container.findViewById(R.id.iv_author_qualify);
        tvTitle.setText(mToUname);
        ivAuthorQualify.setVisibility(isOfficial ? View.VISIBLE : View.GONE);
        // Tapping the name block opens the other user's profile.
        addTitleLeftView(container, v -> UserProfileActivity.startActivity(ChatSessionActivityNew.this, mToUid));
        getToolbar().setElevation(DensityUtil.dip2px(4));
    }

    /**
     * The adapter starts empty, and rows come only from loads and local sends. Header pulls load
     * older rows and footer pulls load newer ones. Each pull starts from the nearest row that has
     * a time.
     */
    @Override
    protected void initContentView() {
        mAdapter = new ChatSessionAdapter(this, isOfficial);
        mAdapter.setData(new ArrayList<DBManager.Chat>());
        mAdapter.setOnItemClickListener(mOnItemClickLis);

        mListView = (PullableListView) findViewById(R.id.lvMsg);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the emoji panel and keyboard; returning false keeps
                // the list's own scrolling and taps working.
                hideLayout();
                hideKeyboard(ChatSessionActivityNew.this);
                return false;
            }
        });

        mPullableLayout = (PullableLayout) findViewById(R.id.refresh_view);
        mPullableLayout.setHeaderPullEnable(true);
        mPullableLayout.setFooterPullEnable(true);
        mPullableLayout.setOnPullListener(new PullableLayout.OnPullListener() {
            @Override
            public void onHeaderPull(PullableLayout pullableLayout) {
                DBManager.Chat firstData = getFirstTimedChat();
                // Example: rows [notice with no time, divider at t-1, message at t] give t-1 as
                // the start, and loading older rows goes back from there.
                long long1 = firstData == null ? System.currentTimeMillis() : firstData.time;

                //首次加载完成后设置为手动刷新
                isAutoRefresh = false;
                startLoadHistoryRefresh(long1/1000, "before");
                // Marked finished at once without waiting for the request; the rows arrive later
                // through the subscriber.
                pullableLayout.headerPullFinish(0);
            }

            @Override
            public void onFooterPull(PullableLayout pullableLayout) {
                DBManager.Chat lastData = getLastTimedChat();
                long long1 = lastData == null ? System.currentTimeMillis() : lastData.time;
                isAutoRefresh = false;
                startLoadHistoryRefresh(long1/1000, "after");
                pullableLayout.footerPullFinish(0);
            }
        });

        findViewById(R.id.ivAddPic).setOnClickListener(this);
        ImageView ivSend = (ImageView) findViewById(R.id.ivSend);
        mLayoutEmoji = (FrameLayout) findViewById(R.id.layoutEmoji);
        ckEmoji = (ImageView) findViewById(R.id.ckEmoji);
        ckEmoji.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        // Send stays disabled until the watcher below sees non-empty text.
        ivSend.setEnabled(false);

        mEditText = (EditText) findViewById(R.id.etText);
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release the emoji panel closes, and 150 ms later the list jumps to the last
                // row. Returning false keeps normal focus and cursor handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideLayout();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fastScrollToLastPosition();
                        }
                    }, 150);
                    return false;
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivSend.setEnabled(TextUtil.isNotEmpty(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send key is always consumed, but it only sends when the input has text.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (TextUtil.isNotEmpty(mEditText.getText())) {
                        handleSendText(null, "", "", generateTextChat());
                    }
                    return true;
                }
                return false;
            }
        });

        if (isForTogether()) {
            // In together mode one of two hints is chosen at random each time the screen is built.
            boolean b = new Random().nextBoolean();
            if (b) {
                mEditText.setHint("询问Biu伴相关问题...");
            } else {
                mEditText.setHint("介绍自己的情况...");
            }
        } else {
            mEditText.setHint("说点什么吧...");
        }

        // Sets up the quick emoji row, then the full emoji fragment, then the deal bar, which
        // returns at once outside deal mode.
        initEmojiRvAboveEdit();
        addEmojiFragment();
        initDealWidget();
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, including the one after the push guide.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Shared by all instances and filled once with nine emoji strings for the quick row above the
     * input.
     */
    private static String unicode[];

    private void initEmojiRvAboveEdit() {
        if (unicode == null || unicode.length == 0) {
            unicode = new String[]{new String(Character.toChars(0x1F60D)) , new String(Character.toChars(0x1F633)),
                            new String(Character.toChars(0x1F62D)), new String(Character.toChars(0x1F602)),
                            new String(Character.toChars(0x1F618)), new String(Character.toChars(0x1F61D)),
                            new String(Character.toChars(0x1F60B)), new String(Character.toChars(0x2764)) + "\ufe0f",
                            new String(Character.toChars(0x1F30A))};
        }
        // Horizontal row that is shown only while the keyboard is open.
        mRvEmoji = findViewById(R.id.rvEmoji);
        mRvEmoji.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mEmojiAdapter = new KeyBoardEmojiAdapter();
        mRvEmoji.setAdapter(mEmojiAdapter);
        List<String> list = Arrays.asList(unicode);
        mEmojiAdapter.setData(list);
        mEmojiAdapter.setOnItemClickListener(this);
    }

    /**
     * The fragment fills the emoji panel. A picked emoji is appended at the end of the input, not
     * at the cursor as with the quick row. Backspace goes to Emoji.backspace, and the fragment's
     * send callback does nothing.
     */
    private void addEmojiFragment() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        EmojiFragment emojiFragment = new EmojiFragment();
        transaction.add(R.id.layoutEmoji, emojiFragment);
        transaction.commit();
        emojiFragment.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) { }

            @Override
            public void selectedEmoji(Emoji emoji) {
                mEditText.append(emoji.getEchar());
            }

            @Override
            public void selectedBackSpace() { Emoji.backspace(mEditText); }
        });
    }

    /**
     * Animated scroll to the last row, used after local sends.
     */
    private void smoothScrollToLastPosition() {
        mListView.smoothScrollToPosition(mListView.getCount() - 1);
    }

    /**
     * Jumps to the last row without animation, used after loads and when the input or panel opens.
     */
    private void fastScrollToLastPosition() {
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * After n older rows are put in front, selecting index n keeps the row that used to be first
     * at the top. On Lollipop and later, a fling with a negative 600 dp velocity then nudges the
     * position.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setSelectionFromTop(int firstVisibleItem) {
        mListView.setSelection(firstVisibleItem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListView.fling(-DensityUtil.dip2px(600));//再微调一下位置
        }
    }

    /**
     * @param refreshType   "before" 或 "after"
     */
    private void startLoadHistoryRefresh(final long startTime, final String refreshType) {

        // Drops any queued poll, so at most one ten-second refresh is pending; 1 is
        // MyHandler.MSG_REFRESH.
        mRefreshHandler.removeMessages(1);

        // startTime is in seconds. Callers pass the first timed row for "before" and the last
        // timed row for "after".
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_USER_SESSION_MSG, NewChat.class,
                UserHtpUtil.getUserSessionMsg(mToUid, DEFAULT_PAGE_LIMIT, 0, Long.toString(startTime), refreshType),
                UserHtpUtil.getBaseHeader());

        JoyHttp.getLauncher()
                .launchRefreshOnly(request)
                .compose(this.<NewChat>bindToLifecycle())
                .map(new Func1<NewChat, ArrayList<NewChat.ListEntity>>() {
                    @Override
                    public ArrayList<NewChat.ListEntity> call(NewChat newChat) {
                        // A null response becomes an empty list, which later takes the
                        // nothing-loaded branch.
                        if (newChat == null) {
                            return new ArrayList<>(0);
                        }
                        return newChat.getList();
                    }
                })
                .map(new Func1<ArrayList<NewChat.ListEntity>, ArrayList<DBManager.Chat>>() {
                    @Override
                    public ArrayList<DBManager.Chat> call(ArrayList<NewChat.ListEntity> chatList) {
                        if (!hasCommunication && com.ixletro.utils.CollectionUtil.isNotEmpty(chatList)) {
                            hasCommunication = true;
                        }

                        // The server page is reversed, and rows are built and added to the adapter
                        // in that reversed order.
                        Collections.reverse(chatList);
                        // 结果数据
                        ArrayList<DBManager.Chat> list = new ArrayList<>();
                        // m15 holds the previous entry's time, starting at 0. Before each entry,
                        // TimeUtil.isAddSysTime compares the two and decides whether a type 5 time
                        // divider goes in front.
                        long m15 = 0;
                        for (NewChat.ListEntity entity : chatList) {
                            DBManager.Chat chat = new DBManager.Chat();
                            chat.remoteId = NumberUtil.parseLong(entity.getMsgfromid(), 0L);
                            chat.messageId = entity.getPmid();
                            chat.time = entity.getDateline();
                            //时间处理
                            if (TimeUtil.isAddSysTime(chat.time, m15)) {
                                DBManager.Chat timeChat = new DBManager.Chat();
                                timeChat.contentType = 5;
                                // The divider takes the message time minus one, so it has a
                                // positive time and getFirstTimedChat and getLastTimedChat can
                                // pick it.
                                timeChat.time = chat.time - 1;
                                list.add(timeChat);
                            }
                            m15 = chat.time;
                            //消息处理
                            if (isMsgFromMe(entity.getMsgfromid())) {// 我发给别人的消息
                                hasSentMsg = true;
                                if ("img".equals(entity.getType())) {
                                    chat.contentType = 3;
                                    chat.originalImgUrl = entity.getSrc();
                                    chat.imgPath = entity.getSrc();
                                    chat.width = entity.getW();
                                    chat.height = entity.getH();
                                } else {
                                    if (isTogetherMsg(entity.getMessage())) {
                                        chat.contentType = 9;
                                    } else if (isDealMsg(entity.getMessage())) {
                                        chat.contentType = 13;
                                    } else {
                                        chat.contentType = 1;
                                    }
                                }
                                chat.contentText = entity.getMessage();
                            } else {// 别人给我的消息
                                // Each received entry overwrites this, so after the loop it holds
                                // the batch's last received row. It also makes the more menu
                                // visible.
                                lastReceiveMsg = chat;
                                ViewUtil.showView(moreMenu);
                                if ("img".equals(entity.getType())) {
                                    chat.contentType = 2;
                                    chat.originalImgUrl = entity.getSrc();
                                    chat.imgPath = entity.getSrc();
                                    chat.width = entity.getW();
                                    chat.height = entity.getH();
                                } else {
                                    if (isTogetherMsg(entity.getMessage())) {
                                        chat.contentType = 10;
                                    } else if (isDealMsg(entity.getMessage())) {
                                        chat.contentType = 12;
                                    } else {
                                        chat.contentType = 0;
                                    }
                                }
                                chat.contentText = entity.getMessage();
                            }

                            // 用户信息
                            DBManager.User user = new DBManager.User();
                            // For the user's own together cards the row shows the recipient, as
                            // generateTogetherChat does; every other row shows the sender and the
                            // sender's qualification.
                            if (isMsgFromMe(entity.getMsgfromid()) && isTogetherMsg(entity.getMessage())) {
                                user.clientId = entity.getMsgtoid();
                                user.username = entity.getMsgto_uname();
                                user.userAvatar = entity.getMsgto_avatar();
                            } else {
                                user.clientId = entity.getMsgfromid();
                                user.username = entity.getMsgfrom_uname();
                                user.userAvatar = entity.getMsgfrom_avatar();
                                user.userQualify = entity.getFromuser_qualif();
                            }
                            chat.user = user;
                            list.add(chat);

                            //风险提示信息处理
                            if(entity.hasATypeBadWords()) {
                                DBManager.Chat warningChat = new DBManager.Chat();
                                warningChat.contentType = 8;
                                if(isMsgFromMe(entity.getMsgfromid())) {
                                    warningChat.contentText = ResourcesUtil.getString(R.string.bad_words_risk_notice_for_send);
                                }
                                else {
                                    warningChat.contentText = ResourcesUtil.getString(R.string.bad_words_risk_notice_for_receive);
                                }

                                list.add(warningChat);
                            }

                        }

                        // The opening risk notice goes at the top of the first batch that passes
                        // these checks, and isShowWaring then turns it off for good. hasSentMsg
                        // was just updated by this batch, so a conversation where the user already
                        // wrote gets no notice. The notice has no time, so loads never start from
                        // it.
                        if (isShowWaring && mUserRelation != 4 && !isOfficial && !hasSentMsg) {
                            DBManager.Chat chat = new DBManager.Chat();
                            chat.contentType = 8;
                            if (mType != null && mType.equals("together")) {
                                chat.contentText = ResourcesUtil.getString(R.string.together_risk_notice);
                            } else {
                                chat.contentText = ResourcesUtil.getString(R.string.risk_notice);
                            }
                            list.add(0, chat);
                            isShowWaring = false;
                        }

                        // The unsent together card, type 11, is added only while isFirstInit is
                        // still false, which the subscriber changes after the first load.
                        if (!isFirstInit && mType != null && mType.equals("together")) {
                            DBManager.Chat chat = new DBManager.Chat();
                            chat.contentType = 11;
                            chat.contentText = generateTogetherText();
                            chat.time = System.currentTimeMillis();
                            DBManager.User user = new DBManager.User();
                            user.userAvatar = mToAvatar;
                            user.clientId = mToUid;
                            user.username = mToUname;
                            chat.user = user;
                            list.add(chat);
                        }

                        return list;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Polls run with isAutoRefresh true and show no spinner; the first load,
                        // pulls and push loads do show it.
                        if (!isAutoRefresh) {
                            LoadingUtil.show(ChatSessionActivityNew.this);
                        }
                    }
                })
                .subscribe(new Action1<ArrayList<DBManager.Chat>>() {
                    @Override
                    public void call(ArrayList<DBManager.Chat> list) {
                        // 去重
                        LoadingUtil.hide();
                        // Drops the batch when it only repeats the tail of the adapter. Index 0 is
                        // skipped because it can be a divider or notice with no messageId.
                        // Example: batch [divider, A, B] against an adapter ending in A, B. At i=1
                        // A matches the second-last row, and at i=2 B matches the last, so list
                        // becomes null. A one-row batch is never dropped.
                        int count = CollectionUtil.size(list);
                        for (int i = 1; i < count; i++) {
                            DBManager.Chat currentChat = list.get(i);
                            DBManager.Chat oldChat = mAdapter.getItem(mAdapter.getCount() - (count - i));
                            if (currentChat == null || oldChat == null || currentChat.messageId == null
                                    || !currentChat.messageId.equals(oldChat.messageId)) {
                                break;
                            }
                            if (i == count - 1) {
                                list = null;
                            }
                        }

                        if (CollectionUtil.isNotEmpty(list)) {
                            // Older rows added to an empty adapter are appended and the list jumps
                            // to the end. Otherwise they go in front and setSelectionFromTop keeps
                            // the view in place. Newer rows are always appended.
                            if ("before".equals(refreshType)) {
                                if (mAdapter.isEmpty()) {
                                    mAdapter.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                    fastScrollToLastPosition();
                                } else {
                                    mAdapter.addAll(0, list);
                                    mAdapter.notifyDataSetChanged();
                                    setSelectionFromTop(list.size());
                                }
                            } else {
                                mAdapter.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                fastScrollToLastPosition();
                            }
                        } else {
                            // An empty "before" result toasts "no more" only for a manual load on
                            // a non-empty list.
                            if ("before".equals(refreshType)) {
                                if (!mAdapter.isEmpty() && !isAutoRefresh) {
                                    showToast("没有更多");
                                }

                            } else {
                                if (isToast && !isAutoRefresh) {
                                    showToast("没有最新");
                                } else {
                                    isToast = true;
                                }
                            }
                        }

                        // One-time work after the first load, whether or not it returned rows. It
                        // fills in preContent, sends it in search mode, and opens the keyboard
                        // after 200 ms unless in together mode.
                        if (!isFirstInit) {
                            isFirstInit = true;
                            if (preContent != null) {
                                mEditText.setText(preContent);
                                mEditText.setSelection(mEditText.getText().length());
                                if (mType != null && mType.equals("search")) {
                                    handleSendText(null, "", "", generateTextChat());
                                    mEditText.setText("");
                                }
                            }

                            if (!isForTogether()) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showKeyboard(ChatSessionActivityNew.this);
                                    }
                                }, 200);
                            }
                        }

                        // Re-arms the poll 10 s after every successful load, so polling runs as a
                        // chain until onPause removes the message.
                        mRefreshHandler.sendEmptyMessageDelayed(MyHandler.MSG_REFRESH, 10000L);
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        LoadingUtil.hide();
                    }

                    @Override
                    public void call(JoyError error) {
                        LoadingUtil.hide();
                        if(error.isCancelCaused()) {
                            return;
                        }

                        String strAction = ErrorHelper.getErrorType(ChatSessionActivityNew.this, error);
                        if (TextUtil.isNotEmpty(strAction)) {
                            showToast(strAction);
                        }

                        if (error.isServerDefinedError()) {
                            int code = error.getStatusCode();
                            if (code == SERVER_STATUS_CODE_USER_BE_FORBIDDEN) {
                                ViewUtil.hideView(findViewById(R.id.rlReplyDiv));
                                hideLayout();
                            }
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }

    // 记录首次自动刷新和手动刷新
    private boolean isAutoRefresh = false;

    /**
     * 10秒自动拉取新消息任务
     */
    private static class MyHandler extends Handler {

        /**
         * Same value that startLoadHistoryRefresh removes before each request.
         */
        static final int MSG_REFRESH = 1;
        /**
         * With a weak reference, a finished activity can be collected while a delayed message is
         * still queued. handleMessage then does nothing once the activity is gone or finishing.
         */
        private final WeakReference<ChatSessionActivityNew> mActivityRef;

        public MyHandler(ChatSessionActivityNew activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ChatSessionActivityNew activity = mActivityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH:
                    // Marks the load as automatic so it shows no spinner and no empty-result
                    // toast.
                    activity.isAutoRefresh = true;
                    activity.loadNewMsg();
                    break;
            }
        }
    }

    /**
     * Loads rows newer than the last adapter row and marks the conversation read. With an empty
     * adapter nothing is requested, so no new poll gets armed.
     */
    private void loadNewMsg() {
        DBManager.Chat lastData = mAdapter.getItem(mAdapter.getCount() - 1);
        long time = lastData == null ? System.currentTimeMillis() : lastData.time;
        // 最后一条为风险提示时不拉取
        if (lastData != null && lastData.contentType != 8) {
            startLoadHistoryRefresh(time/1000, "after");
            setMsgReaded();
        }
    }

    /**
     * Scans from the end for the first row with a positive time, skipping notice rows, whose time
     * this class never sets; null when there is none.
     */
    private DBManager.Chat getLastTimedChat() {
        for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
            DBManager.Chat chat = mAdapter.getItem(i);
            if (chat != null && chat.time > 0) {
                return chat;
            }
        }
        return null;
    }

    /**
     * Same scan from the start; its time is where loading of older rows begins.
     */
    private DBManager.Chat getFirstTimedChat() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            DBManager.Chat chat = mAdapter.getItem(i);
            if (chat != null && chat.time > 0) {
                return chat;
            }
        }
        return null;
    }

    /**
     * 判断消息是否是自己发给他人的消息
     *
     * @param fromUid 消息fromUid
     */
    private boolean isMsgFromMe(String fromUid) {
        if (TextUtil.isNotEmpty(mCurUid)) {
            return mCurUid.equals(fromUid);
        } else {
            return false;
        }
    }

    /**
     * Matches the text generateTogetherText builds: the marker, then three caret-separated
     * non-empty fields on a single line.
     */
    private boolean isTogetherMsg(String msgText) {
        if (TextUtil.isEmpty(msgText)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^\\^Biu伴\\^.+\\^.+\\^.+$");
        Matcher matcher = pattern.matcher(msgText);
        return matcher.find();
    }

    /**
     * Matches the text generateDealText builds: the marker, then four caret-separated non-empty
     * fields.
     */
    private boolean isDealMsg(String msgText) {
        if (TextUtil.isEmpty(msgText)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^\\^穷游商城\\^.+\\^.+\\^.+\\^.+$");
        Matcher matcher = pattern.matcher(msgText);
        return matcher.find();
    }

    /* ******************************deal 问答***********************************/

    private ChatSessionDealWidget mDealWidget;

    /**
     * Only deal mode gets the product bar; its close, send and report taps come back through
     * onWidgetViewClick.
     */
    private void initDealWidget() {
        if (!isFromDealConsult()) {
            return;
        }

        mDealWidget = new ChatSessionDealWidget(this, findViewById(R.id.flDeal));
        mDealWidget.setOnWidgetViewClickListener(this);
        mDealWidget.invalidateView(mDealCover, mDealTitle, mDealSupplierName);


        showView(mDealWidget.getContentView());
    }

    /* ****************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first returned path is sent; the picker was opened for a single photo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_REQUEST_PHOTO:
                    if (data != null && data.hasExtra("images")) {
                        ArrayList<String> images = data.getStringArrayListExtra("images");
                        handleSendImg(images.get(0));
                    }
                    break;
            }
        }
        //开启push 返回
        if(requestCode == CODE_REQUEST_OPEN_PUSH) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddPic:
                // Its result arrives in onActivityResult under CODE_REQUEST_PHOTO.
                PictureImageGridActivity.startActivitySinglePhotoPick(this, true, CODE_REQUEST_PHOTO);
                break;
            case R.id.ivSend:
                handleSendText(null, "", "", generateTextChat());
                break;
            case R.id.ckEmoji:
                // Toggles between panel and keyboard. An open panel is swapped for the keyboard
                // and the list jumps to the end after 150 ms; otherwise the panel opens and the
                // keyboard closes.
                if (isShow()) {
                    hideLayout();
                    showKeyboard(ChatSessionActivityNew.this);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fastScrollToLastPosition();
                        }
                    }, 150);
                } else {
                    showLayout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a pending outgoing text row (type 1, status 11) with the current user's profile and
     * shows it at once. The send callback later updates this same object in place.
     */
    private DBManager.Chat generateTextChat(String text) {
        DBManager.Chat chat = new DBManager.Chat();
        chat.remoteId = NumberUtil.parseLong(mToUid, 0);
        chat.contentText = text;
        chat.contentType = 1;
        chat.sendStatus = 11;
        chat.time = System.currentTimeMillis();

        User user = QaApplication.getUserManager().getUser();
        DBManager.User userEntity = new DBManager.User();
        userEntity.clientId = user.getUid();
        userEntity.username = user.getUserName();
        userEntity.userAvatar = user.getAvatar();
        chat.user = userEntity;
        addChatBubble(chat);
        return chat;
    }

    /**
     * Takes the input text; handleSendText clears the input afterwards.
     */
    private DBManager.Chat generateTextChat() {
        return generateTextChat(mEditText.getText().toString());
    }

    /**
     * Together card sent by the user: type 9, but the row's user is the other party, matching how
     * loaded own cards are shown.
     */
    private DBManager.Chat generateTogetherChat() {
        DBManager.Chat chat = new DBManager.Chat();
        chat.remoteId = NumberUtil.parseLong(mToUid, 0);
        chat.contentText = generateTogetherText();
        chat.contentType = 9;
        chat.sendStatus = 11;
        chat.time = System.currentTimeMillis();

        DBManager.User userEntity = new DBManager.User();
        userEntity.username = mToUname;
        userEntity.clientId = mToUid;
        userEntity.userAvatar = mToAvatar;
        chat.user = userEntity;
        addChatBubble(chat);
        return chat;
    }

    /**
     * Example: topic T, content C and URL U give "^marker^T^C^U"; getTogetherUrl takes U back out
     * as the third field.
     */
    private String generateTogetherText() {
        String text = "^Biu伴";
        text += "^" + mTogetherTopic;
        text += "^" + mTogetherContent;
        text += "^" + mTogetherUrl;
        return text;
    }

    private DBManager.Chat generateDealChat() {
        DBManager.Chat chat = new DBManager.Chat();
        chat.remoteId = NumberUtil.parseLong(mToUid, 0);
        chat.contentText = generateDealText();
        chat.contentType = 13;
        chat.sendStatus = 11;
        chat.time = System.currentTimeMillis();

        User user = QaApplication.getUserManager().getUser();
        DBManager.User userEntity = new DBManager.User();
        userEntity.clientId = user.getUid();
        userEntity.username = user.getUserName();
        userEntity.userAvatar = user.getAvatar();
        chat.user = userEntity;
        addChatBubble(chat);
        return chat;
    }

    /**
     * Field order is supplier, title cut to its first 30 characters, URL, cover; getDealUrl reads
     * the URL as the third field. mDealTitle must be non-null here.
     */
    private String generateDealText() {
        String text = "^穷游商城";
        text += "^" + mDealSupplierName;
        String title = mDealTitle.length() > 30 ? mDealTitle.substring(0, 30) : mDealTitle;
        text += "^" + title;
        text += "^" + mDealUrl;
        text += "^" + mDealCover;
        return text;
    }

    /**
     * Posts one message. A non-empty img makes it an image message whose content is the uploaded
     * URL plus width and height. Otherwise the row's text is sent and the input is cleared, even
     * when the row did not come from the input. A parsable reply sets the server id and status 12,
     * and badword_level 1 adds a sender-side notice. An unparsable reply or a failure sets status
     * 13.
     */
    private void handleSendText(String img,final String width, final String height, final DBManager.Chat chat) {
        String type = "text";
        String content = null;
        if (TextUtil.isNotEmpty(img)) {// 发送图片
            type = "img";
            content = img;
        } else {// 发送文本消息
            content = chat.contentText;
            mEditText.setText(null);
        }

        // In together mode every message is tagged "together"; otherwise "normal".
        String msgType = mType != null && mType.equals("together") ? "together" : "normal";
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_SEND_MSG, String.class,
                UserHtpUtil.getSendMsg(mToUid, type, content, width, height, msgType), UserHtpUtil.getBaseHeader());

        JoyHttp.getLauncher()
                .launchRefreshOnly(request)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            chat.messageId = object.getString("id");
                            chat.time = System.currentTimeMillis();
                            chat.sendStatus = 12;
                            if(object.has("badword_level")) {
                                String badword_level = object.getString("badword_level");

                                if(badword_level != null) {
                                    try {
                                        int badword_level_num = Integer.parseInt(badword_level);
                                        if(badword_level_num == 1) {
                                            DBManager.Chat warningChat = new DBManager.Chat();
                                            warningChat.contentType = 8;
                                            warningChat.contentText = ResourcesUtil.getString(R.string.bad_words_risk_notice_for_send);
                                            mAdapter.add(warningChat);
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            chat.sendStatus = 13;
                        }
                        mAdapter.notifyDataSetChanged();
                        smoothScrollToLastPosition();

                        // Set after any reply, even one that failed to parse, so back can later
                        // offer the push guide.
                        hasCommunication = true;
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        chat.time = System.currentTimeMillis();
                        chat.sendStatus = 13;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void call(JoyError error) {
                        if(error.isCancelCaused()) {
                            return;
                        }

                        String strAction = ErrorHelper.getErrorType(ChatSessionActivityNew.this, error);
                        if (TextUtil.isNotEmpty(strAction)) {
                            showToast(strAction);
                        }
                    }
                });

    }

    /**
     * Decodes the picked file into a thumbnail of about 120 dp, turned by its rotation. The
     * thumbnail's size is used until the upload returns the real width and height. A null bitmap
     * means the file could not be read, and nothing is sent.
     */
    private void handleSendImg(String path) {
        int size = DensityUtil.dip2px(120);
        Bitmap temp = ImageUtil.getSampleSizeImage(path, size);
        temp = ImageUtil.getScaleImageByDegree(temp, size, path);
        if (temp == null) {
            showToast(R.string.pic_not_exist);
            return;
        }

        final DBManager.Chat chat = new DBManager.Chat();
        chat.remoteId = NumberUtil.parseLong(mToUid, 0);
        chat.contentText = getString(R.string.pic);
        chat.imgPath = path;
        chat.width = temp.getWidth();
        chat.height = temp.getHeight();
        chat.contentType = 3;
        chat.sendStatus = 11;
        chat.time = System.currentTimeMillis();

        User user = QaApplication.getUserManager().getUser();
        DBManager.User userEntity = new DBManager.User();
        userEntity.clientId = user.getUid();
        userEntity.username = user.getUserName();
        userEntity.userAvatar = user.getAvatar();
        chat.user = userEntity;
        addChatBubble(chat);
        // Uploads first, then sends the returned origin URL as the image message for the same row.
        // A failed upload marks the row failed after 500 ms. The row then has no originalImgUrl,
        // so a retry uploads again.
        new UploadTask(true).startUploadTask(Arrays.asList(new String[]{path}), new UploadTask.OnUploadListenerImpl() {

            @Override
            public void onUploadCompleted(Map<String, UploadResult> resultMap) {
                UploadResult result = null;
                // Only one path is uploaded, so the loop ends holding that single result.
                for (Map.Entry<String, UploadResult> entry : resultMap.entrySet()) {
                    result = entry.getValue();
                }
                chat.originalImgUrl = result.getOrigin_url();
                chat.width = result.getW();
                chat.height = result.getH();
                handleSendText(result.getOrigin_url(), Integer.toString(result.getW()), Integer.toString(result.getH()), chat);
            }

            @Override
            public void onUploadFailed() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chat.sendStatus = 13;
                        mAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }

            @Override
            public void onUploadPre() {
            }
        });
    }

    /**
     * Adds a time divider first when the adapter is empty or TimeUtil.isAddSysTime says enough
     * time has passed since the last row. The divider's time is one less than the message's. The
     * scroll to the end runs 200 ms later.
     */
    private void addChatBubble(DBManager.Chat chat) {
        List<DBManager.Chat> list = mAdapter.getData();
        if (CollectionUtil.isEmpty(list)) {
            addTimeView(chat.time - 1);
        } else if (TimeUtil.isAddSysTime(chat.time, list.get(list.size() - 1).time)) {
            addTimeView(chat.time - 1);
        }

        addChatView(chat);
        mAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToLastPosition();
            }
        }, 200);
    }

    /**
     * A divider row carries only type 5 and a time.
     */
    private void addTimeView(long time) {
        DBManager.Chat chat = new DBManager.Chat();
        chat.contentType = 5;
        chat.time = time;
        mAdapter.add(chat);
    }

    private void addChatView(DBManager.Chat chat) {
        mAdapter.add(chat);
    }

    /**
     * Routes each adapter tap to the handler below; taps on wall messages are ignored.
     */
    protected ChatSessionAdapter.OnItemClickListener mOnItemClickLis = new ChatSessionAdapter.OnItemClickListener() {
        @Override
        public void onTextMsgClick(View aView, int position) {
            onTextMsgClickCallback(aView, position);
        }

        @Override
        public void onImgMsgClick(int position) {
            onImgMsgClickCallback(position);
        }

        @Override
        public void onImgMsgLongClick(View aView, int position) {
			onImgMsgLongClickCallback(aView, position);
        }

        @Override
        public void onHeadClick(int position) {
            onHeadClickCallback(position);
        }

        @Override
        public void onWallMsgClick(int position) {
        }

        @Override
        public void onTogetherPostClick(int position) {
            onTogetherPostClickCallback(position);
        }

        @Override
        public void onTogetherMsgClick(int position) {
            onTogetherMsgClickCallback(position);
        }

        @Override
        public void onRetryClick(View aView, int position) {
            onRetryClickCallback(aView, position);
        }

        @Override
        public void onDealProductClick(int position) {
            onDealProductClickCallback(position);
        }

        @Override
        public void onReport(int position) {
            showReportList(position);
        }
    };

    /**** 点击商城后的处理 ****/
    private void onDealProductClickCallback(int position) {
        // Tapping the card for the product this screen was opened for closes the screen instead of
        // opening that page again; any other deal URL is opened.
        DBManager.Chat item = mAdapter.getItem(position);
        String url = getDealUrl(item.contentText);
        if (url != null) {
            if (url.equals(mDealUrl) && isFromDealConsult()) {
                finish();
            } else {
                ActivityUrlUtil2.startActivityByHttpUrl(ChatSessionActivityNew.this, url);
            }
        }
    }

    /**
     * Returns the third of the four fields, the URL in generateDealText order; null for empty or
     * non-matching text.
     */
    private String getDealUrl(String msg) {
        if (TextUtil.isEmpty(msg)) {
            return null;
        }

        Pattern pattern = Pattern.compile("^\\^穷游商城\\^(.+)\\^(.+)\\^(.+)\\^(.+)$");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()) {
            // 一共会解析出4个数据
            String[] result = new String[4];
            int count = matcher.groupCount();
            for (int i = 1; i <= count; i++) {
                result[i - 1] = matcher.group(i);
            }
            return result[2];
        }
        return null;

    }
    /***************************/
    private ChatSessionReportPopWindow popwindow;

    /**
     * 显示举报理由列表
     */
    private void showReportList(int position) {
        // Ignores positions outside the adapter. This covers indexOf returning -1 when the last
        // received row never reached the adapter.
        if(null == mAdapter || CollectionUtil.isEmpty(mAdapter.getData()) || position >= mAdapter.getData().size() || position < 0) {
            return;
        }
        // The message id is read now, so the later choice reports that message even if rows have
        // moved.
        final String messageId = mAdapter.getItem(position).messageId;
        popwindow = new ChatSessionReportPopWindow(this);
        popwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry except the one labelled 取消 is sent as the reason; the window closes
                // either way.
                if(!parent.getAdapter().getItem(position).toString().equals("取消")) {
                    report(messageId, parent.getAdapter().getItem(position).toString());
                }
                popwindow.dismiss();
            }
        });
        popwindow.show();
    }

    /**
     * 举报
     * @param messageId 消息id
     * @param reportReason 举报理由
     */
    private void report(String messageId, String reportReason) {

        // Posts the message id with the chosen reason. Success shows a thank-you toast; errors
        // other than cancellation show the helper's text or a fallback.
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_REPORT_MSG, String.class,
                UserHtpUtil.postMsgReport(messageId, reportReason), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher()
                .launchRefreshOnly(request)
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ToastUtil.showToast("感谢举报！我们会尽快处理");
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                        if(error.isCancelCaused()) {
                            return;
                        }

                        String strAction = ErrorHelper.getErrorType(ChatSessionActivityNew.this, error, "请稍后再试");
                        showToast(strAction);
                    }
                });
    }

    /** 文本消息点击处理*/
    private ChatPopupMenu reportPop;
    protected PopupMenu popupMenu;
    /**
     * The view's tag holds a Boolean. True gives a copy menu whose second action does nothing.
     * False gives a menu whose copy and report entries are told apart by their label text.
     */
    private void onTextMsgClickCallback(View v, int position) {
        if((Boolean)v.getTag()) {
            // 自己发的消息
            popupMenu = new PopupMenu(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCopyClick(position);
                        }
                    },
                    new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });
            popupMenu.show(v);
        }
        else {
            reportPop = new ChatPopupMenu(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view instanceof TextView) {
                        String content = ((TextView) view).getText().toString();
                        reportPop.dismiss();
                        if("复制".equals(content)) {
                            onCopyClick(position);
                        }
                        // 举报
                        else if("举报".equals(content)) {
                            showReportList(position);
                        }
                    }
                }
            });
            reportPop.show(v);
        }

    }

    /**
     * Copies the row's text to the clipboard and closes the copy menu if it is showing.
     */
    @SuppressLint("NewApi")
    private void onCopyClick(int position) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text/plain", mAdapter.getItem(position).contentText));
        if(null != popupMenu && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    /** 图片消息点击处理*/
    private void onImgMsgClickCallback(int position) {
        // Collects every image row, received or sent, preferring the uploaded URL over the local
        // path, and opens the viewer at the tapped image. Example: images [a, b, c] with b tapped
        // start at index 1. If two rows share a URL, the later match wins.
        ArrayList<String> imgs = new ArrayList<>();
        int selectedPosition = 0;
        final List<DBManager.Chat> list = mAdapter.getData();
        DBManager.Chat curChat = list.get(position);
        for (int i = 0; i < list.size(); i++) {
            DBManager.Chat chat = list.get(i);
            // 收到的图片或发出的图片
            if (chat.contentType == 2 || chat.contentType == 3) {
                String url = chat.originalImgUrl == null ? chat.imgPath : chat.originalImgUrl;
                if (TextUtil.isNotEmpty(url)&& (url.equals(curChat.imgPath) || url.equals(curChat.originalImgUrl))) {
                    selectedPosition = imgs.size();
                }
                imgs.add(url);
            }
        }
        QaListPhotoViewActivity.startListPhotoViewActivity(this, imgs, selectedPosition);
    }

    /**图片长按点击**/
    private ChatImgPopupMenu reportImgPop;
    /**
     * A long press opens a menu only when the view's tag is true; its report entry reports this
     * row.
     */
    private void onImgMsgLongClickCallback(View v, int position) {
        if((Boolean)v.getTag()) {
            reportImgPop = new ChatImgPopupMenu(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view instanceof TextView) {
                        String content = ((TextView) view).getText().toString();
                        reportImgPop.dismiss();
                        // 举报
                        if("举报".equals(content)) {
                            showReportList(position);
                        }
                    }
                }
            });
            reportImgPop.show(v);
        }
    }

    /**
     * Opens the profile of the row's user; rows without a user, such as dividers, are ignored.
     */
    private void onHeadClickCallback(int position) {
        DBManager.Chat chat = mAdapter.getItem(position);
        if (chat == null) {
            return;
        }
        DBManager.User user = chat.user;
        if (user == null) {
            return;
        }

        UserProfileActivity.startActivity(this, user.clientId);
    }

    private void onRetryClickCallback(View v, final int position) {
        popupMenu = new PopupMenu(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onRetryClick(position);
            }
        });
        popupMenu.show(v);
    }

    /**
     * An image with no originalImgUrl never finished uploading, so the row is removed and the
     * local file is uploaded again. An image with a URL, or a text, is resent as a new copy. Other
     * types get no retry.
     */
    protected void onRetryClick(int position) {
        final DBManager.Chat chat = mAdapter.getItem(position);
        if (chat.contentType == 3) {
            if (TextUtils.isEmpty(chat.originalImgUrl)) {
                removeChatBubble(position);
                handleSendImg(chat.imgPath);
                mAdapter.notifyDataSetChanged();
            } else {
                handleSendText(chat.originalImgUrl, Integer.toString(chat.width), Integer.toString(chat.height), buildRetryChat(chat, null, position));
            }
        } else if (chat.contentType == 1) {
            handleSendText(null, "", "", buildRetryChat(chat, null, position));
        }
        popupMenu.dismiss();
    }

    /*******************/

    private void onTogetherMsgClickCallback(int position) {
        // Logs the tap to two analytics calls, then opens the share URL stored in the together
        // card if there is one.
        UmengAgent.onEvent(this, "toge_mail_togecard");
        QyerAgent.onQyEvent("toge_mail_togecard");

        DBManager.Chat item = mAdapter.getItem(position);
        if (item != null) {
            String url = getTogetherUrl(item.contentText);
            if (TextUtil.isNotEmpty(url)) {
                ActivityUrlUtil2.startActivityByHttpUrl(this, url);
            }
        }
    }

    /**
     * Replaces the unsent together card. The card row is removed, then a sent together card and a
     * fixed interest text are posted as two messages in that order.
     */
    private void onTogetherPostClickCallback(int position) {
        UmengAgent.onEvent(this, "toge_mail_sendcard");
        QyerAgent.onQyEvent("toge_mail_sendcard");

        mAdapter.remove(position);
        mAdapter.notifyDataSetChanged();
        handleSendText(null, null, null, generateTogetherChat());

        handleSendText(null, null, null, generateTextChat(getResources().getString(R.string.interested_together)));
        showKeyboard(this);
    }

    /**
     * Posts the deal card for the product given in the intent.
     */
    private void sendDealMsg() {
        handleSendText(null, null, null, generateDealChat());
        showKeyboard(this);
    }

    /**
     * Returns the third field, the share URL, of a together-card text, or null when the text does
     * not match.
     */
    private String getTogetherUrl(String msg) {
        if (TextUtil.isEmpty(msg)) {
            return null;
        }

        Pattern pattern = Pattern.compile("^\\^Biu伴\\^(.+)\\^(.+)\\^(.+)$");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find() && matcher.groupCount() == 3) {
            return matcher.group(3);
        }
        return null;
    }

    /**
     * Removes the failed row along with a lone divider before it. The copy goes at the end with a
     * fresh time, so a resend moves to the bottom.
     */
    private DBManager.Chat buildRetryChat(DBManager.Chat oldChat, String messageId, int position) {
        DBManager.Chat newChat = buildRetryChat(oldChat, messageId);
        removeChatBubble(position);
        addChatBubble(newChat);
        return newChat;
    }

    /**
     * The copy starts pending (11) and takes the given message id, which every caller here passes
     * as null.
     */
    private DBManager.Chat buildRetryChat(DBManager.Chat oldChat, String messageId) {
        DBManager.Chat newChat = new DBManager.Chat();
        newChat.remoteId = oldChat.remoteId;
        newChat.messageId = messageId;
        newChat.time = System.currentTimeMillis();
        newChat.contentText = oldChat.contentText;
        newChat.contentType = oldChat.contentType;
        newChat.originalImgUrl = oldChat.originalImgUrl;
        newChat.imgPath = oldChat.imgPath;
        newChat.width = oldChat.width;
        newChat.height = oldChat.height;
        newChat.sendStatus = 11;
        newChat.user = oldChat.user;
        return newChat;
    }

    /**
     * With exactly two rows in the adapter, both are cleared. Otherwise, if the rows before and
     * after are both dividers, the one before is removed too. Example: in [d1, A, d2, B], removing
     * A at 1 leaves [d1, d2, B], then d1 goes, leaving [d2, B].
     */
    private void removeChatBubble(int position) {
        List<DBManager.Chat> list = mAdapter.getData();
        if (list.size() == 2) {
            list.clear();
            return;
        }

        DBManager.Chat preChat = (position - 1) < 0 ? null : list.get(position - 1);
        DBManager.Chat nextChat = (position + 1) >= list.size() ? null : list.get(position + 1);
        boolean remove = false;
        // 前后都是时间条时一并移除前面的时间条
        if (preChat != null && preChat.contentType == 5 && nextChat != null && nextChat.contentType == 5) {
            remove = true;
        }
        list.remove(position);
        if (remove) {
            list.remove(position - 1);
        }
    }

    /**
     * 已读接口
     */
    private void setMsgReaded() {
        // Tells the server that the conversation with mToUid has been read; nothing here observes
        // the result.
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_SET_MSG_READED, Void.class,
                UserHtpUtil.getSetMsgReaded(mToUid), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request);
    }

    /*********** Emoji 相关 **********/
    public void showLayout() {
        // The keyboard is hidden first; the panel appears 100 ms later and the list jumps to the
        // end at 150 ms.
        hideKeyboard(this);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutEmoji.setVisibility(View.VISIBLE);
                ckEmoji.setImageResource(R.drawable.ic_keyboard);
            }
        }, 100);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fastScrollToLastPosition();
            }
        }, 150);
    }

    /**
     * True while the full emoji panel is visible.
     */
    public boolean isShow() {
        return mLayoutEmoji.getVisibility() == View.VISIBLE;
    }

    public void hideLayout() {
        mLayoutEmoji.setVisibility(View.GONE);
        ckEmoji.setImageResource(R.drawable.ic_emoji);
    }

    /**
     * Hides the keyboard for the focused view; context must be an Activity, as the cast requires.
     */
    public void hideKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (null != activity) {
            View view;
            view = activity.getCurrentFocus();
            mInputHandler.hideSoftInput(view);
        }
    }

    public void showKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (null != activity) {
            View view;
            view = activity.getCurrentFocus();
            mInputHandler.showSoftInput(view);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        ViewUtil.showView(mRvEmoji);
        hideLayout();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToLastPosition();
            }
        }, 200);
    }

    @Override
    public void onSoftKeyboardClosed() {
        ViewUtil.goneView(mRvEmoji);
    }

    @Override
    public void onBackPressed() {
        // Back shows the push guide instead of leaving only when notifications are off, a message
        // exchange happened and the stored preference allows it. The guide's return then finishes
        // this screen in onActivityResult.
        boolean hasPushPermission = NotificationManagerCompat.from(this).areNotificationsEnabled();
        boolean showChatPushGuide = QaApplication.getCommonPrefs().isShowChatPushGuide();

        if (!hasPushPermission && hasCommunication && showChatPushGuide) {
            QaApplication.getCommonPrefs().saveChatPushGuideTime();
            GuideOpenPushActivity.startActivityForResult(this, CODE_REQUEST_OPEN_PUSH, OpenPushType.CHAT);
        } else {
            super.onBackPressed();
        }
    }

    /*********** Emoji 相关 end**********/

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable String item) {
        // Inserts the picked quick emoji at the cursor, unlike the full panel, which appends.
        if (mEditText != null) {
            int start = mEditText.getSelectionStart();
            mEditText.getText().insert(start, item);
        }
    }

    private boolean isForTogether() {
        return mType != null && mType.equals("together");
    }

    private boolean isFromDealConsult() {
        return mType != null && mType.equals("deal");
    }

    @Override
    public void onWidgetViewClick(View v) {
        // Close hides the deal bar; send hides it and posts the deal card; report reports the last
        // received row if it is still in the adapter.
        if (v.getId() == R.id.ivClose) {
            goneView(mDealWidget.getContentView());

        } else if (v.getId() == R.id.tvSend) {
            goneView(mDealWidget.getContentView());
            sendDealMsg();

        } else if (v.getId() == R.id.tvReport) {
            if (mAdapter != null && CollectionUtil.isNotEmpty(mAdapter.getData()) && lastReceiveMsg != null) {
                showReportList(mAdapter.getData().indexOf(lastReceiveMsg));
            }
        }
    }
}
