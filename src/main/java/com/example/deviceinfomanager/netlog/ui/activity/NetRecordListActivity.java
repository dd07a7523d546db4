/*
 * Lists the logged network records for one overview entry, loading them from NetLogUtil in pages
 * of mCount and offering keyword search within the same entry. The entry arrives as an intent
 * extra, and its date is the key for both the paged query and the search. Pages accumulate in
 * mData and are appended through the footer's load-more callback. A search shows results from
 * mMatchedList instead and hides the footer; clearing the search box switches the adapter back to
 * mData. Each query runs on an io thread, and its result is applied on the main thread.
 */
package com.example.deviceinfomanager.netlog.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.deviceinfomanager.R;
import com.example.deviceinfomanager.netlog.database.NetDBLog;
import com.example.deviceinfomanager.netlog.logengine.NetLogOverViewInfo;
import com.example.deviceinfomanager.netlog.logengine.NetLogUtil;
import com.example.deviceinfomanager.netlog.ui.adapter.NetRecordListAdapter;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetRecordListActivity extends AppCompatActivity implements FooterView.LoadMoreListener {

    private Toolbar mToolbar;
    private ListView mListView;
    private ProgressBar mLoading;
    private NetRecordListAdapter mAdapter;
    private FooterView mFooterView;
    /**
     * All pages loaded so far, in load order; load-more appends to it and nothing here removes
     * from it.
     */
    private List<NetDBLog> mData;
    /**
     * Set from the intent in getNetLogList, which onCreate calls, so it is assigned before the
     * user can trigger a search.
     */
    private NetLogOverViewInfo mLogOverViewInfo;
    private EditText mEditSearch;
    /**
     * Search results; created on the first search, then cleared and refilled by each later one.
     */
    private List<NetDBLog> mMatchedList;
    /**
     * Offset of the next page; advanced by mCount after every successful load, even a short one.
     */
    private int mCurrentIndex = 0;
    /**
     * Page size passed to NetLogUtil, and compared with each page's length to decide whether more
     * rows exist.
     */
    private int mCount = 100;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qydevice_act_net_record);
        initToolBar();

        mListView = (ListView) findViewById(R.id.listview);
        mLoading = (ProgressBar) findViewById(R.id.progressBar);

        mAdapter = new NetRecordListAdapter(this);
        mListView.setAdapter(mAdapter);

        mFooterView = new FooterView(this);
        mFooterView.setLoadMoreListener(this);
        // This activity is the footer's listener, so the footer's load-more events arrive in
        // onLoadMore.
        mListView.addFooterView(mFooterView.getContentView());
        mData = new ArrayList<>();

        getNetLogList();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.inflateMenu(R.menu.qydevice_setting_menu);
        mToolbar.setOverflowIcon(this.getResources().getDrawable(R.drawable.ic_menu_moreoverflow_mtrl_alpha));

        mEditSearch = (EditText) findViewById(R.id.edit_search);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the box, or leaving only spaces, restores the paged list and the footer
                // without a new query; non-empty text does nothing until the search key is
                // pressed.
                if (TextUtil.isEmpty(s.toString().trim())) {
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                    mFooterView.getContentView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    final String keyWord = v.getText().toString().trim();
                    // A blank keyword returns false, so the editor action is not consumed and no
                    // search starts.
                    if (TextUtil.isEmpty(keyWord)) {
                        return false;
                    }

                    if (mMatchedList == null) {
                        mMatchedList = new ArrayList<>();
                    }
                    // Clearing before the query keeps results of an earlier search from mixing
                    // with the new ones; hiding the footer stops load-more from appending pages
                    // while results are shown.
                    mMatchedList.clear();
                    mFooterView.getContentView().setVisibility(View.GONE);


                    Observable.defer(new Func0<Observable<List<NetDBLog>>>() {
                                @Override
                                public Observable<List<NetDBLog>> call() {
                                    // Runs at subscription on an io thread via subscribeOn;
                                    // keyWord is final so this anonymous class can capture it.
                                    return Observable.just(NetLogUtil.findLogListByKeyWords(mLogOverViewInfo.getDate(), keyWord));
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // Placed after subscribeOn, so it runs on the thread that
                                    // calls subscribe, here the main thread, before the query
                                    // starts.
                                    mLoading.setVisibility(View.VISIBLE);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<NetDBLog>>() {
                                @Override
                                public void call(List<NetDBLog> list) {
                                    // An empty result only adds a toast; the adapter is still
                                    // switched to the now-empty mMatchedList.
                                    if (list.size() == 0) {
                                        ToastUtil.showToast(NetRecordListActivity.this, "没有查询到对应的数据");
                                    }
                                    mMatchedList.addAll(list);
                                    mAdapter.setData(mMatchedList);
                                    mAdapter.notifyDataSetChanged();
                                    mLoading.setVisibility(View.GONE);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed search only hides the progress bar; the footer
                                    // stays hidden and the adapter keeps its previous data.
                                    mLoading.setVisibility(View.GONE);
                                }
                            });
                    return true;
                }
                return false;
            }
        });
    }

    private void getNetLogList() {
        // Re-read on every page load; startActivity puts the extra under this same key.
        mLogOverViewInfo = (NetLogOverViewInfo) getIntent().getSerializableExtra("logListInfo");
        Observable.defer(new Func0<Observable<List<NetDBLog>>>() {
                    @Override
                    public Observable<List<NetDBLog>> call() {
                        // mCurrentIndex and mCount are read when the deferred call runs, so each
                        // page uses the offset left by the previous successful load.
                        return Observable.just(NetLogUtil.getNetLogList(mLogOverViewInfo.getDate(), mCurrentIndex, mCount));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mLoading.setVisibility(View.VISIBLE);
                    }
                })
                .filter(new Func1<List<NetDBLog>, Boolean>() {
                    @Override
                    public Boolean call(List<NetDBLog> list) {
                        // Only null is filtered out. An empty page shows the failure toast yet
                        // still reaches the subscriber, which appends nothing, advances the offset
                        // and hides the footer since 0 < mCount.
                        if (list == null || list.size() == 0) {
                            mLoading.setVisibility(View.GONE);
                            Toast.makeText(NetRecordListActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        }
                        return list == null? false: true;
                    }
                })
                .subscribe(new Action1<List<NetDBLog>>() {
                    @Override
                    public void call(List<NetDBLog> list) {
                        mData.addAll(list);
                        mListView.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        // Example: with mCount 100, a first page of 100 rows moves the offset from
                        // 0 to 100 and keeps the footer. A next page of 37 moves it to 200 and,
                        // being shorter than 100, hides the footer as the last page.
                        mCurrentIndex += mCount;
                        if (list.size() < mCount) {
                            mFooterView.getContentView().setVisibility(View.GONE);
                        }
                        mFooterView.onSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoading.setVisibility(View.GONE);
                        Toast.makeText(NetRecordListActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        // On failure the offset is not advanced, so a later load-more asks for the
                        // same page again.
                        mFooterView.onFailed();
                    }
                });
    }

    /**
     * The info is put under "logListInfo", the key getNetLogList reads back with
     * getSerializableExtra.
     */
    public static void startActivity(Activity activity, NetLogOverViewInfo info) {
        Intent intent = new Intent(activity, NetRecordListActivity.class);
        intent.putExtra("logListInfo", info);
        activity.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested first, but its result is posted to the main thread, so the
        // footer's onLoadMore here always runs before onSuccess or onFailed for that page.
        getNetLogList();
        mFooterView.onLoadMore();
    }
}
