/*
 * Shows one sponsored question that a search hands over. The caller writes the question into the
 * intent as JSON, together with the keyword. initContentView parses the question back to fill the
 * views, and the keyword becomes the screen title.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixletro.ui.activity.BaseUiActivity;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.SearchAskItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A sponsored question ("推广") found by a search keyword: its title, text, author, date, views
 * and answer count.
 */
public class ASKADActivity extends BaseUiActivity {

    public static void startActivity(Activity activity, String keyword, SearchAskItem askItem) {
        Intent intent = new Intent(activity, ASKADActivity.class);
        intent.putExtra("keyword", keyword);
        // The item travels as a fastjson string, so SearchAskItem must survive a round trip
        // through toJSONString and parseObject.
        intent.putExtra("askItem", JSON.toJSONString(askItem));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jn_ask_ad);
    }

    @Override
    protected void initTitleView() {
        // disableTitleMore runs before the base title setup in super.initTitleView.
        disableTitleMore();
        super.initTitleView();
        setTitle(TextUtil.filterNull(getIntent().getStringExtra("keyword")));
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        SearchAskItem item = JSON.parseObject(getIntent().getStringExtra("askItem"), SearchAskItem.class);
        // When the extra is missing or parses to null, the views keep what the layout put in them.
        if (item == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tvContent)).setText(item.getContent());
        ((TextView) findViewById(R.id.tvAuthor)).setText(TextUtil.filterNull(item.getAuthorStr()) + "  " + TextUtil.filterNull(item.getAdd_timeStr()));
        ((TextView) findViewById(R.id.tvInfo)).setText(item.getViews() + "次浏览  " + TextUtil.filterNull(item.getAnswer_num()) + "个回答");
        ((FrescoImageView) findViewById(R.id.fivAvatar)).setImageURI(item.getAvatar());
    }
}
