/*
 * Shows a list of network-log overview entries and opens the record list for an entry when it is
 * tapped. onCreate wires the toolbar, list and adapter, then getNetLogList loads
 * NetLogUtil.getNetLogOverViewList() off the main thread with RxJava and hands the result to the
 * adapter on the main thread. The list and progress bar visibility are toggled around the load.
 * startActivity is the entry point other screens use.
 */
package com.example.deviceinfomanager.netlog.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.deviceinfomanager.R;
import com.example.deviceinfomanager.netlog.logengine.NetLogOverViewInfo;
import com.example.deviceinfomanager.netlog.logengine.NetLogUtil;
import com.example.deviceinfomanager.netlog.ui.adapter.NetRecordCotrollerAdapter;
import com.ixletro.ui.adapter.OnItemClickListener;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetControllerActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ListView mListView;
    private ProgressBar mLoading;
    /**
     * Holds the overview entries; each successful load in getNetLogList replaces its data
     * wholesale.
     */
    private NetRecordCotrollerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qydevice_act_net_controller);
        initToolBar();

        mListView = (ListView) findViewById(R.id.listview);
        mLoading = (ProgressBar) findViewById(R.id.progressBar);

        mAdapter = new NetRecordCotrollerAdapter();
        // Passes the adapter's item at the tapped position to NetRecordListActivity, which reads
        // its date to query that entry's records.
        mAdapter.setOnItemClickListener(new OnItemClickListener<NetLogOverViewInfo>() {
            @Override
            public void onItemClick(int position, View view, NetLogOverViewInfo info) {
                NetRecordListActivity.startActivity(NetControllerActivity.this,
                        mAdapter.getItem(position));
            }
        });
        mListView.setAdapter(mAdapter);

        // Called last so the list, progress bar and adapter it touches are already assigned.
        getNetLogList();
    }

    private void initToolBar() {
        // The navigation click only finishes this screen; the inflated menu gets no item listener
        // here.
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbar.inflateMenu(R.menu.qydevice_setting_menu);
        mToolbar.setOverflowIcon(this.getResources().getDrawable(R.drawable.ic_menu_moreoverflow_mtrl_alpha));
    }

    private void getNetLogList() {

        // defer postpones the NetLogUtil call until subscription, so with
        // subscribeOn(Schedulers.io()) below the query runs on an io thread rather than inside
        // onCreate.
        Observable.defer(new Func0<Observable<List<NetLogOverViewInfo>>>() {
                    @Override
                    public Observable<List<NetLogOverViewInfo>> call() {
                        return Observable.just(NetLogUtil.getNetLogOverViewList());
                    }
                })
                .observeOn(Schedulers.io())
                .filter(new Func1<List<NetLogOverViewInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<NetLogOverViewInfo> list) {
                        // Only a null list is dropped. An empty list shows the failure toast but
                        // still reaches the subscriber, which then sets an empty adapter and shows
                        // a count of 0.
                        if (list == null || list.size() == 0) {
                            mLoading.setVisibility(View.GONE);
                            Toast.makeText(NetControllerActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        }
                        return list == null? false: true;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Hides the list and shows the progress bar when the subscription starts,
                        // before any result arrives.
                        mListView.setVisibility(View.INVISIBLE);
                        mLoading.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NetLogOverViewInfo>>() {
                        @Override
                        public void call(List<NetLogOverViewInfo> list) {
                            // Results arrive on the main thread because of observeOn(mainThread),
                            // so the views and adapter can be updated here; notifyDataSetChanged
                            // after setData makes the ListView redraw with the new list.
                            Toast.makeText(NetControllerActivity.this, "数量 = " + list.size(), Toast.LENGTH_LONG).show();
                            mListView.setVisibility(View.VISIBLE);
                            mLoading.setVisibility(View.GONE);
                            mAdapter.setData(list);
                            mAdapter.notifyDataSetChanged();
                        }
                },
                        new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error from the query the progress bar is hidden and a failure
                        // toast is shown; the list keeps the visibility set in doOnSubscribe.
                        mLoading.setVisibility(View.GONE);
                        Toast.makeText(NetControllerActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
        });
    }

    /**
     * Launches this screen with no extras, since it loads everything itself.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, NetControllerActivity.class);
        activity.startActivity(intent);
    }
}
