/*
 * Manages the signed-in user's saved travellers with swipeable rows that support edit, add and
 * delete. onResume reloads the list when a user is logged in; otherwise it opens login with
 * request 1001, and onActivityResult finishes the screen if that login does not return OK. Each
 * non-null reply resets edit mode, shows the title toggle and fills the adapter, and the toggle
 * switches the adapter between normal and edit display. A delete tap stores the row in
 * pendingDeletePosition and shows a confirm dialog built once. Confirming sends the delete request
 * for that row's id, and success reloads the list and clears the position.
 */
package com.torbelio.android.lastminute.activity.user.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.adapter.user.TravelSwipAdapter;
import com.torbelio.android.lastminute.bean.user.TravelersList;
import com.torbelio.android.lastminute.httptask.UserHttpUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

/**
 * 滑动操作的常用旅客信息列表
 */
public class TravelListSwipActivity extends QaHttpFrameLvActivity<TravelersList> {

    private TravelSwipAdapter adapter;
    private ImageView editToggleIcon;
    private ConfirmDialog deleteDialog;
    /**
     * The row chosen for deletion, or -1 for none. A delete tap sets it, the confirm listener
     * reads it, and a successful delete resets it.
     */
    private int pendingDeletePosition = -1;
    /**
     * Mirrors the toggle icon's state; invalidateContent forces it back to false on every reload.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is checked here. A login that does not end with RESULT_OK
        // finishes this screen, and other request codes are ignored.
        if (requestCode == 1001 && resultCode != Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking login on each resume means that after a successful login the list loads on
        // return.
        if (QyerApplication.getUserManager().isLogin()) {
            executeFrameRefresh(new Object[0]);
        } else {
            LoginActivity.startForResult(this, 1001, 0);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(48.0F), ViewGroup
                .LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(linearParams);
        editToggleIcon = new ImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(48.0F), ViewGroup
                .LayoutParams.MATCH_PARENT);
        editToggleIcon.setLayoutParams(imageParams);
        editToggleIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        editToggleIcon.setBackgroundResource(R.drawable.selector_bg_click_cover);
        linearLayout.addView(editToggleIcon);
        addTitleRightView(linearLayout);
        addTitleMiddleTextView("常用旅客信息");
        editToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips editMode, swaps the icon between the confirm and modify images,
                // and redraws the rows in the matching mode.
                if (!editMode) {
                    editMode = true;
                    ((ImageView) v).setImageResource(R.drawable.selector_ic_contact_confirm);
                    adapter.setEdit(true);
                    adapter.notifyDataSetChanged();
                } else {
                    editMode = false;
                    ((ImageView) v).setImageResource(R.drawable.selector_ic_contact_modefy);
                    adapter.setEdit(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The toggle stays hidden until the first non-null reply, so it cannot be tapped before
        // the adapter has data.
        getTitleRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initContentView() {
        adapter = new TravelSwipAdapter(this);
        adapter.setMode(com.torbelio.android.lastminute.view.swipe.util.Attributes.Mode.Single);
        getListView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        getListView().setPadding(DensityUtils.dip2px(10.0F), DensityUtils.dip2px(15.0F), DensityUtils.dip2px(10.0F), DensityUtils.dip2px(15.0F));
        // The add-traveller footer is attached once and stays whether or not the list is empty.
        addFooter(createBottomView());
        getListView().setAdapter(adapter);
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos, View view) {
                switch (view.getId()) {
                    case R.id.modefy_icon:
                        onUmengEvent("MyPassenger_ClickChoice_Edit");
                        // Opens the editor prefilled with this row's traveller; the change appears
                        // through the onResume reload.
                        TravellerAddAndModefy.startWithBean(TravelListSwipActivity.this, adapter.getmData().get(pos));
                        break;
                    case R.id.delete:
                        // The position is stored before the dialog opens, because the dialog's
                        // confirm listener is built once and reads the field each time it fires.
                        pendingDeletePosition = pos;
                        if (pendingDeletePosition != -1) {
                            showDeleteDialog();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 底部的添加旅客视图
     */
    public LinearLayout createBottomView() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_add_concact_bottom, null);
        linearLayout.findViewById(R.id.add_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("MyPassenger_ClickChoice_Add");
                // Opens the editor with argument 0; the new traveller appears through the onResume
                // reload.
                TravellerAddAndModefy.start(TravelListSwipActivity.this, 0);
            }
        });
        return linearLayout;
    }


    private void showDeleteDialog() {
        // The dialog is built on first use and reused. Its confirm listener reads
        // pendingDeletePosition when clicked, so each showing acts on the latest tapped row.
        if (deleteDialog == null) {
            deleteDialog = createDeleteDialog();
        }
        deleteDialog.show();
    }

    //确认删除
    private ConfirmDialog createDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText("提示");
        dialog.setContentText("确认删除此旅客信息吗？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确认");
        dialog.setOnCancelClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onViewClick(CommonDialog dlg, View v) {
                // Cancel only dismisses the dialog; pendingDeletePosition keeps the old row until
                // the next delete tap overwrites it.
                dlg.cancel();
            }
        });
        dialog.setOnConfirmClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onViewClick(CommonDialog dlg, View v) {
                onUmengEvent("MyPassenger_ClickEdit_Delete");
                // The id is converted to a string by concatenation. The dialog stays open until
                // the request succeeds or fails, and both outcomes cancel it.
                deleteTraveller(adapter.getItem(pendingDeletePosition).getId() + "");
            }
        });

        return dialog;
    }

    private void deleteTraveller(String id) {
        // Uses request tag 1 with a String result. Any successful reply counts, and its content is
        // not inspected.
        executeHttpTask(1, UserHttpUtil.getDeleteTravellerParams(id), new HttpTaskCallback(String.class) {
            @Override
            public void onTaskResult(Object data) {
                handleDeleteSuccess((String) data);
            }

            @Override
            public void onTaskFailed(int errorType, String failedMsg) {
                // On failure the dialog closes and the failure message is shown; the list and
                // pendingDeletePosition stay unchanged.
                deleteDialog.cancel();
                ToastUtil.showToast(failedMsg);
            }

            public void handleDeleteSuccess(String result) {
                deleteDialog.cancel();
                ToastUtil.showToast("删除成功");
                // The list is reloaded from the server rather than having the row removed locally,
                // and the stored position is cleared afterwards.
                executeFrameRefresh(new Object[0]);
                pendingDeletePosition = -1;
            }
        });
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Every load sends the same traveller-list request and parses the reply as TravelersList.
        return new HttpFrameParams(UserHttpUtil.getTravellerListParams(), TravelersList.class);
    }

    @Override
    protected boolean invalidateContent(TravelersList data) {

        if (data != null) {
            // Every reload resets edit mode, including the icon, the flag and the adapter, so a
            // refresh during editing returns to the normal view.
            editToggleIcon.setImageResource(R.drawable.selector_ic_contact_modefy);
            editMode = false;
            getTitleRightView().setVisibility(View.VISIBLE);
            adapter.setEdit(false);
            adapter.setData(data.getTravelers());
            adapter.notifyDataSetChanged();
            // Returns true only for a non-empty list. A null reply returns false and leaves the
            // previous rows and edit state in place.
            return !CollectionUtil.isEmpty(data.getTravelers());
        }
        return false;
    }

    @Override
    protected void showEmpty() {
        // With no travellers the edit toggle is hidden, and the content area stays shown so the
        // footer's add row can still be used.
        getTitleRightView().setVisibility(View.INVISIBLE);
        showContent();
    }

    public static void launch(Activity activity) {
        // Logs the "Mine_Passenger" event before starting the screen; the login check happens
        // later in onResume, not here.
        EventTracker.onEvent(activity, "Mine_Passenger");
        activity.startActivity(new Intent(activity, TravelListSwipActivity.class));
    }
}
