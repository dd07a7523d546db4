/*
 * Full-width bottom popup that lists report reasons followed by a cancel row, and dims the host
 * activity while it is open. The constructor seeds seven strings and builds a PopListAdapter,
 * which gives the cancel row its own colours and hides the divider under the last two labels. show
 * halves the activity window's alpha before showing, and the overridden dismiss puts it back to 1.
 * Item taps reach whatever listener setOnItemClickListener installed, and tapping the content root
 * closes the popup.
 */
package com.torbelio.android.jinnang.window.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

import java.util.ArrayList;
import java.util.List;

public class ChatSessionReportPopWindow extends PopupWindow {
    private LayoutInflater      inflater;
    private View                contentView;
    private ListView            contentListView;
    private Activity activity;
    private List<String>        list = new ArrayList<>();
    public PopListAdapter       contentListAdapter;

    /**
     * The reference is swapped without notifying the adapter, so rows change only on the next
     * redraw. Called after construction, it discards the seeded reasons, and null makes getCount
     * return 0.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public ChatSessionReportPopWindow(Activity context) {
        super(context);
        activity = context;
        initView(context);
    }




    /**
     * Setting it focusable and outside-touchable lets taps outside the list close the popup. Full
     * width with wrapped height gives a bottom sheet the width of the screen.
     */
    private void initView(Activity context) {
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_deal_pop_report_list, null);
        setContentView(contentView);
        contentListView = (ListView) contentView.findViewById(R.id.lv);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.base_animation_BottomSheetDialog);
        // Reasons are appended to the initial list before the adapter exists, so the first draw
        // shows all seven.
        initIdentityList();
        contentListAdapter = new PopListAdapter();
        contentListView.setAdapter(contentListAdapter);
        // Tapping the root restores the alpha and then dismisses. Since dismiss also restores it,
        // either path leaves the activity at full opacity.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background(activity, 1f);
                dismiss();
            }
        });


    }

    /**
     * Restoring alpha in the override covers every close that goes through dismiss, not only the
     * root tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        background(activity, 1f);

    }

    /**
     * Writes the given alpha to the activity window's attributes: 0.5 when shown and 1 when
     * closed. It also adds FLAG_DIM_BEHIND on each call.
     */
    private void background(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The adapter styles rows by comparing text with the literal labels "取消" and "其他", so changing
     * those strings here also changes how the rows look.
     */
    private void initIdentityList() {

        list.add("色情暴力");
        list.add("涉证敏感");
        list.add("骚扰辱骂");
        list.add("广告推销");
        list.add("违法行为");
        list.add("其他");
        list.add("取消");
    }

    /**
     * Dims the activity to half opacity first, then shows the popup at the bottom of the screen,
     * horizontally centred, with no offset.
     */
    public void show() {
        background(activity, 0.5f);
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        contentListView.setOnItemClickListener(itemClickListener);
    }


    class PopListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        public String getItemDisplay(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            com.torbelio.android.jinnang.window.pop.ChatSessionReportPopWindow.ViewHolder viewHolder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_pop_report_selected_text, null);
                viewHolder = new com.torbelio.android.jinnang.window.pop.ChatSessionReportPopWindow.ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.textview1);
                viewHolder.divider = view.findViewById(R.id.divider);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (com.torbelio.android.jinnang.window.pop.ChatSessionReportPopWindow.ViewHolder) view.getTag();
            }
            // Both branches set the text colour and the background. A recycled row that last
            // showed "取消" would otherwise keep its grey background.
            viewHolder.textView.setText(getItemDisplay(i));
            if (getItemDisplay(i).equals("取消")) {
                viewHolder.textView.setTextColor(Color.parseColor("#000000"));
                viewHolder.textView.setBackgroundColor(Color.parseColor("#F5F5F5"));

            }
            else {
                viewHolder.textView.setTextColor(Color.parseColor("#CC000000"));
                viewHolder.textView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The divider is hidden under "取消" and "其他". With the seeded list these are the last
            // two rows, so only the first five reasons show a divider.
            if (getItemDisplay(i).equals("取消") || getItemDisplay(i).equals("其他")) {
                ViewUtil.hideView(viewHolder.divider);
            }else {
                ViewUtil.showView(viewHolder.divider);
            }
            return view;
        }

    }

    public static class ViewHolder {
        public TextView textView;
        public View     divider;
    }
}
