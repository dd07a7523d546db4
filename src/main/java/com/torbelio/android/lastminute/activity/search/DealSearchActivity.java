/*
 * Runs a full-screen keyword search for deals with an edit box, a stored list of recent searches
 * and a row of hot-search tags loaded over HTTP. onCreate inflates the layout and starts the frame
 * refresh. initContentView wires the edit box, buttons and history list, and invalidateContent
 * turns the loaded words into clickable tags. A submitted keyword, a history row and a tag all end
 * in jumpToSearch, which hides the keyboard, hands the keyword on and finishes; a purely numeric
 * keyword may open a deal instead. Typed keywords are kept most-recent-first in shared preferences
 * through saveHistory.
 */
package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.helper.InputHelper;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.adapter.search.SearchHistoryAdapter;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.util.DestinationCache;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.util.TagLayoutHelper;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type argument is the hot-search word list that the frame load delivers to invalidateContent.
 */
public class DealSearchActivity extends QaHttpFrameVActivity<List<String>> {

    public EditText       searchEdit;
    List<String>          historyList;
    LinearLayout          colorTableLayout;
    private LinearLayout  historyLayout;
    private View          clearButton, contentView2;
    private TextView      clearHistoryButton;
    private SearchHistoryAdapter historyAdapter;
    private QaTextView    cancelButton;
    private NoCacheListView hotHistoryList;

    private InputHelper inputHelper;
    /**
     * Read from the intent in initData and consumed once in onResume.
     */
    private String      initialSearchText;

    /**
     * While true, the next onTextChanged call does nothing except reset this flag to false.
     */
    boolean       ignoreTextChange = false;

    /**
     * Preferences file holding the history; clearing history wipes this whole file, not only
     * historyKey.
     */
    final String  shareDataName    = "SEARCH_SHARE_DATA";
    final String  historyKey       = "SHARE_HISTORY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because initContentView finds every view through it.
        contentView2 = LayoutInflater.from(this).inflate(R.layout.act_auto_search_and_history, null);
        setContentView(contentView2);
        executeFrameRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The intent's text is applied once and then blanked, so a later resume does not overwrite
        // what the user has typed since.
        if (StringUtil.isNotEmpty(initialSearchText)) {
            setSearchText(initialSearchText);
            initialSearchText = "";
        }

        //获取焦点
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        //弹出键盘
        final Timer keyboardTimer = new Timer();
        // showSoftInput runs on the Timer's own thread after 1000 ms, and the task cancels its
        // timer so that thread ends after this single run.
        keyboardTimer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
                keyboardTimer.cancel();
            }
        }, 1000);

    }

    /** Opens the search over a deal list, showing the list's keyword; the list gets the result under requestCode. */
    public static void startActivityForResultFromDealList(Activity activity, int requestCode, String searchText) {
        // The "searchText" extra is read back in initData and shown in the box on the first
        // resume.
        Intent intent = new Intent(activity, DealSearchActivity.class);
        intent.putExtra("searchText", searchText);
        activity.startActivityForResult(intent, requestCode);
        // Slide-up entry; finish plays the matching slide-out-down exit.
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; onResume's isNotEmpty check skips that case.
        initialSearchText = getIntent().getStringExtra("searchText");
        inputHelper = new InputHelper(this);
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initContentView() {
        searchEdit = (EditText) contentView2.findViewById(R.id.et_search);
        clearButton = contentView2.findViewById(R.id.iv_clear_content);
        cancelButton = (QaTextView) contentView2.findViewById(R.id.cancle_search);
        historyLayout = (LinearLayout) contentView2.findViewById(R.id.llHistory);
        hotHistoryList = (NoCacheListView) contentView2.findViewById(R.id.lv_hot_history);
        clearHistoryButton = (TextView) contentView2.findViewById(R.id.history_clear);
        colorTableLayout = (LinearLayout) contentView2.findViewById(R.id.search_colortable_layout);
        // Any request still running in slot 0 is aborted before the views are wired.
        if (isHttpTaskRunning(0)) {
            abortHttpTask(0);
        }
        // The click handler below indexes into historyList, so its positions must match the rows
        // the adapter shows.
        historyList = getHistoryList();
        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setData(historyList);
        hotHistoryList.setAdapter(historyAdapter);
        // The history section shows only when stored entries exist.
        if (CollectionUtil.isEmpty(historyList)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int index, View view) {
                // The keyboard is hidden first and the search starts in the callback.
                inputHelper.hideSoftInputThen(searchEdit, new Runnable() {
                    @Override
                    public void run() {
                        jumpToSearch(historyList.get(index));
                    }
                });
            }
        });
        historyAdapter.notifyDataSetChanged();

        // The hint shows the selected destination's name; an empty submit then searches that
        // destination's id.
        if (DestinationCache.getInstance().getCurrentSelectDestination() != null && StringUtil.isNotEmpty(DestinationCache.getInstance().getCurrentSelectDestination().getName())) {
            searchEdit.setHint(DestinationCache.getInstance().getCurrentSelectDestination().getName());
        }
        searchEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (ignoreTextChange) {
                            ignoreTextChange = false;
                            return;
                        }
                        // The clear button is visible only while the box holds text.
                        if (!StringUtil.isEmpty(s.toString())) {
                            showView(clearButton);

                        } else {
                            hideView(clearButton);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Enter (IME_NULL) and the search action are both handled. The soft keyboard's
                // search key comes with a null event and searches too.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With a real key event, only ACTION_DOWN acts, so the matching key-up does
                    // not run the search a second time.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        String str = tv.getText().toString();
                        // Only typed, non-blank text enters history; the destination-id fallback
                        // is never saved.
                        if (!StringUtil.isBlank(str)) {
                            saveHistory(str);
                        } else {
                            if (DestinationCache.getInstance().getCurrentSelectDestination() != null && StringUtil.isNotEmpty(DestinationCache.getInstance().getCurrentSelectDestination().getName())) {
                                str = DestinationCache.getInstance().getCurrentSelectDestination().getId();
                            } else {
                                ToastUtil.showToast("请输入搜索内容");
                                // Returning false leaves the action unhandled, so the box keeps
                                // focus with nothing searched.
                                return false;
                            }
                        }
                        inputHelper.hideSoftInput(searchEdit);
                        // a purely numeric input opens the deal with that id
                        if (DestinationCache.getInstance().isDealIdSearchEnabled() && str.matches("^\\d+$")) {
                            // For example, "12345" opens that deal when the cache flag allows it,
                            // while "12a" goes to jumpToSearch; the fallback destination id goes
                            // through the same test.
                            DealDetailActivity.start(DealSearchActivity.this, str, "");
                            finish();
                        } else {
                            jumpToSearch(str);
                        }
                        // True consumes the action so no default editor handling follows.
                        return true;
                    }
                }
                return false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUmengEvent("HomepageCancelSearch");
                // Hides the keyboard and finishes without searching.
                inputHelper.hideSoftInputAndFinish(searchEdit);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
                onUmengEvent("HomepageClearSearch");
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming clears the history; cancelling only dismisses the dialog.
                DialogFactory.createConfirmDialog(DealSearchActivity.this, "提示", "确认清除历史搜索吗？", new CommonDialog.OnDialogClickListener() {

                    @Override
                    public void onViewClick(CommonDialog dialog, View v) {
                        ViewUtils.goneView(historyLayout);
                        SharePreferenceUtil.clearData(DealSearchActivity.this, shareDataName);
                        // The in-memory list is emptied as well, so the next saveHistory starts
                        // fresh instead of writing the old entries back.
                        historyList.clear();
                        historyAdapter.notifyDataSetChanged();
                        onUmengEvent("HomepageClearHistorySearch");
                        dialog.dismiss();
                    }
                }, new CommonDialog.OnDialogClickListener() {

                    @Override
                    public void onViewClick(CommonDialog dialog, View v) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // The box starts empty, so the clear button starts hidden; the text watcher shows it once
        // onResume or the user fills the box.
        hideView(clearButton);

    }

    /**
     * Every search path except the numeric deal-id case ends here: the keyword goes as the last of
     * four arguments after three empty strings, then the screen finishes.
     */
    public void jumpToSearch(final String keyword) {
        inputHelper.hideSoftInputThen(searchEdit, new Runnable() {
            @Override
            public void run() {
                DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(DealSearchActivity.this, "", "", "", keyword);
                finish();
            }
        });
    }

    /**
     * Loads from preferences on first call only and caches the result in historyList.
     */
    public List<String> getHistoryList() {
        if (historyList == null) {
            historyList = SharePreferenceUtil.getData(this, shareDataName, historyKey);
        }
        return historyList;
    }

    /**
     * Moves the keyword to the front without duplicates. With eight entries a–h, saving "x" drops
     * "h" at index 7 and inserts "x", leaving eight. Saving "c" removes it first, leaving seven,
     * so nothing is dropped before it goes to the front. This needs getHistoryList to have
     * returned a non-null list.
     */
    public void saveHistory( String str) {
        // The section is shown because the list will hold at least this entry.
        historyLayout.setVisibility(View.VISIBLE);
        if (historyList.contains(str)) {
            historyList.remove(str);
        }
        if (historyList.size() > 7) {
            historyList.remove(7);
        }
        historyList.add(0, str);
        historyAdapter.notifyDataSetChanged();
        // The whole list is written back after every change.
        SharePreferenceUtil.SaveData(this, shareDataName, historyKey, historyList);
    }

    public void setSearchText( String str) {
        searchEdit.setText(str);
        // str must not be null, because its length places the cursor at the end.
        searchEdit.setSelection(str.length());
    }

    /**
     * Holds the last word list received, for the tags.
     */
    private List<String> hotList = new ArrayList<>();

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(MainHtpUtil.getHotSearchData(null), new String().getClass());
    }

    @Override
    protected boolean invalidateContent(List<String> t) {
        // Old tags are removed so a refresh replaces them instead of appending.
        colorTableLayout.removeAllViews();
        hotList = t;
        TagLayoutHelper.addTags(this, colorTableLayout, hotList, new TagLayoutHelper.OnTagClickListener() {
            @Override
            public void onTagClick(String text) {
                jumpToSearch(text);
            }
        });
        // Reports whether any hot words arrived.
        return !CollectionUtil.isEmpty(t);
    }
}
