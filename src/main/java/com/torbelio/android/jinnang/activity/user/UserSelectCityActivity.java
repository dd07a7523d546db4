package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.SectionCityAdapter;
import com.torbelio.android.jinnang.bean.user.CityBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Picks a city from a list in sections (by first letter), read from a JSON file of the app's
 * assets; the picked city goes back to the caller as the parcelable "city".
 */
public class UserSelectCityActivity extends BaseUiActivity {

    static final String DEFAULT_CITY_FILE = "usercity.json";

    public static void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResultByJson(activity, requestCode, DEFAULT_CITY_FILE);
    }

    public static void startActivityForResultByJson(Activity activity, int requestCode, String jsonFile) {
        Intent intent = new Intent(activity, UserSelectCityActivity.class);
        intent.putExtra("jsonFile", jsonFile);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setId(R.id.lvCity);
        setContentView(listView);
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        setTitle(R.string.user_select_city);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        SectionCityAdapter adapter = new SectionCityAdapter(bundle -> {
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
        adapter.setData(readSections(getIntent().getStringExtra("jsonFile")));
        ((ListView) findViewById(R.id.lvCity)).setAdapter(adapter);
    }

    private List<List<CityBean>> readSections(String fileName) {
        try (InputStream in = getAssets().open(fileName == null ? DEFAULT_CITY_FILE : fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8),
                    new TypeReference<List<List<CityBean>>>() {
                    });
        } catch (IOException e) {
            return null;
        }
    }
}
