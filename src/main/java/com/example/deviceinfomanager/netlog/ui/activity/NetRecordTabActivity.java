/*
 * Shows one logged network request in three tabs (overview, request, response) and can share it as
 * plain text. On Android M and later, onCreate first requests whichever of the phone-state,
 * coarse-location and fine-location permissions are still denied. It enters initAndEnter only once
 * all are granted, and finishes otherwise. initData loads the record by the track id in the
 * intent. initView stores the record in IntentHelper under a fresh UUID key and hands that key to
 * the three fragments so they can look the record up; onDestroy releases the key. The share text
 * and the path/host labels are built from the record.
 */
package com.example.deviceinfomanager.netlog.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.deviceinfomanager.R;
import com.example.deviceinfomanager.deviceinfo.DeviceManager;
import com.example.deviceinfomanager.netlog.IntentHelper;
import com.example.deviceinfomanager.netlog.database.NetDBLog;
import com.example.deviceinfomanager.netlog.logengine.NetLogUtil;
import com.example.deviceinfomanager.netlog.ui.adapter.MyFragmentAdapter;
import com.example.deviceinfomanager.netlog.ui.fragment.NetOverViewFragment;
import com.example.deviceinfomanager.netlog.ui.fragment.NetRequestFragment;
import com.example.deviceinfomanager.netlog.ui.fragment.NetResponseFragment;
import com.google.android.material.tabs.TabLayout;
import com.ixletro.utils.LogMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class NetRecordTabActivity extends AppCompatActivity {
    /**
     * Log tag used when the pager reports a selected page.
     */
    public static final String TAG = "NetRecordTabActivity";

    private TextView mTvPath;
    private TextView mTvHost;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Tab titles, passed to the TabLayout tabs and to the fragment adapter in the same order as
     * the fragments.
     */
    private List<String> sTitle;
    /**
     * Key under which mLogfo is held in IntentHelper; stays null when initView never ran, for
     * example when permissions were refused.
     */
    private String mKey;
    /**
     * Record shown on this screen; initView and the share text read its overview, request and
     * response, so it must be loaded first.
     */
    private NetDBLog mLogfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qydevice_act_record_tab);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Must match the code checked in onRequestPermissionsResult.
            int requestCode = 100;
            // Only permissions still denied are added, so the dialog does not ask again for ones
            // already granted; capacity 3 matches the three checks.
            List<String> listPermissions = new ArrayList<>(3);
            if ((checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_DENIED)) {
                listPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if ((checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_DENIED)) {
                listPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_DENIED)) {
                listPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            int size = listPermissions.size();
            // When nothing is missing the screen starts at once; otherwise it starts from
            // onRequestPermissionsResult after the user answers.
            if (size > 0) {
                String[] array = listPermissions.toArray(new String[size]);
                requestPermissions(array, requestCode);
            } else {
                initAndEnter();
            }
        } else {
            // Below M these permissions are granted at install, so no runtime request is made.
            initAndEnter();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the put in initView; this also runs when initView did not, with mKey still
        // null.
        IntentHelper.getInstance().release(mKey);
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result (request cancelled) counts as not granted
            boolean granted = false;
            // granted ends true only when every result is GRANTED, because the loop stops at the
            // first denial. Example: [GRANTED, DENIED] leaves false, and [GRANTED, GRANTED,
            // GRANTED] leaves true.
            for (int grantResult : grantResults) {
                granted = (grantResult == PackageManager.PERMISSION_GRANTED);
                if (!granted) {
                    break;
                }
            }
            if (granted) {
                initAndEnter();
            } else {
                // Any refusal shows a hint to enable the permissions in settings and closes the
                // screen.
                Toast.makeText(this, "请在设置中打开相关权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void initAndEnter() {
        // initData must run first because initView dereferences mLogfo.
        initData();
        initView();
    }

    private void initData() {
        String trackId = getIntent().getStringExtra("track_id");
        // The id is the "track_id" extra put by startActivity; the record is fetched directly on
        // the calling main thread.
        mLogfo = NetLogUtil.getNetLogById(trackId);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.qydevice_share_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.item_share) {
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);
                    // The share text is built from mLogfo at tap time; the listener returns false
                    // for every item, including share.
                    share_intent.putExtra(Intent.EXTRA_TEXT, getShareInfo(mLogfo));
                    share_intent.setType("text/plain");
                    startActivity(Intent.createChooser(share_intent, "分享到"));
                }
                return false;
            }
        });
        sTitle = new ArrayList<>();
        sTitle.add("概览");
        sTitle.add("请求");
        sTitle.add("响应");
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText(sTitle.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(sTitle.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(sTitle.get(2)));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTabLayout.setupWithViewPager(mViewPager);

        List<Fragment> list = new ArrayList<>();
        // A new random key per screen instance; the record is put under it before the fragments
        // are created, since they receive only the key.
        mKey = UUID.randomUUID().toString();
        IntentHelper.getInstance().put(mKey, mLogfo);
        // Uri.getHost and getPath return null for a URL without those parts, and TextView shows a
        // null text as empty.
        Uri uri = Uri.parse(mLogfo.getNetOverview().getUrl());
        String host = uri.getHost();
        list.add(NetOverViewFragment.newInstance(this, mKey, host));
        list.add(NetRequestFragment.newInstance(this, mKey));
        list.add(NetResponseFragment.newInstance(this, mKey));
        // Fragments and titles are passed as parallel lists: index 0 overview, 1 request, 2
        // response.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), list, sTitle);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs the selected index; tab switching itself comes from
                // setupWithViewPager.
                LogMgr.i(TAG, "select page:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTvPath = (TextView) findViewById(R.id.tvPath);
        mTvHost = (TextView) findViewById(R.id.tvHost);
        mTvPath.setText(uri.getPath());
        mTvHost.setText(uri.getHost());
    }

    private String getShareInfo(NetDBLog netDBLog) {
        // Sections are separated by dashed lines; the request start time goes through
        // getFormatDate, and the duration is printed with an ms suffix. Network type comes from
        // the record, while the carrier, device, OS version, app version and location come from
        // DeviceManager at the time of sharing.
        String info = "URL=" + netDBLog.getNetOverview().getUrl()
                + "\n-----------------------------"
                + "\n方法=" + netDBLog.getNetOverview().getMethod()
                + "\n-----------------------------"
                + "\n请求头=" + netDBLog.getRequest().getHeaderMap()
                + "\n-----------------------------"
                + "\n请求体=" + netDBLog.getRequest().getParamsMap()
                + "\n-----------------------------"
                + "\n状态码=" + netDBLog.getNetOverview().getStatusCode()
                + "\n-----------------------------"
                + "\n响应头=" + netDBLog.getResponse().getHeaderMap()
                + "\n-----------------------------"
                + "\n返回数据=" + netDBLog.getResponse().getData()
                + "\n-----------------------------"
                + "\n建立连接的时间=" + getFormatDate(new Date(netDBLog.getNetOverview().getRequestStartTime()))
                + " ,时长=" + netDBLog.getNetOverview().getDuration() + "ms"
                + "\n-----------------------------"
                + "\n网络类型=" + netDBLog.getNetOverview().getNetType()
                + ",运营商=" + DeviceManager.getNetInfo(this)
                + "\n-----------------------------"
                + "\n设备=" + DeviceManager.getDevice()
                + " / Android " + DeviceManager.getDeviceVersion()
                + ",App版本=" + DeviceManager.getAppVersion(this)
                + "\n-----------------------------"
                + "\n坐标=" + DeviceManager.getLoc(this);
        return info;
    }

    private String getFormatDate(Date date) {
        // A new formatter is created per call, using the default locale and time zone; the caller
        // passes the start time to new Date(long), so it is treated as epoch milliseconds.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static void startActivity(Activity activity, String key) {
        // key is the record id that initData reads back as "track_id".
        Intent intent = new Intent(activity, NetRecordTabActivity.class);
        intent.putExtra("track_id", key);
        activity.startActivity(intent);
    }

}
