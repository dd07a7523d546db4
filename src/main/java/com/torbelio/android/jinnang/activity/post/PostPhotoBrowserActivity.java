/*
 * Pages through a post's images full screen, keeps a 1-based counter such as 2/5 in step with the
 * page, and lets the user delete the current image. The MediaModel, the start position and the
 * canDeleteAll flag arrive as intent extras. A deletion removes the item from that model's image
 * list and from the adapter, then posts a PostNoteDeleteImageEvent on EventBus with the index and
 * the removed item. No activity result is ever set. Deleting goes through a bottom dialog, which
 * refuses to remove the last image unless canDeleteAll is true; in that case the screen closes
 * afterwards.
 */
package com.torbelio.android.jinnang.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.view.PhotoViewPager;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.PhotoBrowserAdapter;
import com.torbelio.android.jinnang.event.PostNoteDeleteImageEvent;
import com.torbelio.android.jinnang.window.dialog.BottomDialog;
import com.torbelio.camera.framework.base.MediaModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 这里负责大图预览的时候的展示
 */
public class PostPhotoBrowserActivity extends BaseUiActivity {
    @BindView(R.id.photoPager)
    PhotoViewPager photoPager;
    
    private PhotoBrowserAdapter mAdapter;
    @BindView(R.id.tvShowPoistion)
    TextView tvShowPoistion;
    private MediaModel media;
    /**
     * False unless the four-argument starter passes true; while false, the last remaining image
     * cannot be deleted.
     */
    private boolean canDeleteAll;
    
    /**
     * Page shown first, read from the intent with a default of 0; later page changes are read from
     * the pager, not from this field.
     */
    int currentPosition = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_post_photo_browser);
    }
    
    @Override
    protected void initData() {
        super.initData();
        media = getIntent().getParcelableExtra("media");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        canDeleteAll = getIntent().getBooleanExtra("canDeleteAll", false);
        mAdapter = new PhotoBrowserAdapter();
    }
    
    @Override
    protected void initTitleView() {
        super.initTitleView();
    }
    
    @Override
    protected void initContentView() {
        super.initContentView();
        // Must run before photoPager or tvShowPoistion is touched below, since both are null until
        // bound.
        ButterKnife.bind(this);
        setBackgroundResource(R.color.black);
        photoPager.setAdapter(mAdapter);
        // With no model or an empty image list, the pager stays empty and the counter keeps
        // whatever text the layout gives it.
        if (media != null && CollectionUtil.isNotEmpty(media.getImages())) {
            mAdapter.setData(media.getImages());
            photoPager.setCurrentItem(currentPosition);
            // The counter adds one to the index, so start position 0 with 3 images reads 1/3.
            tvShowPoistion.setText(currentPosition + 1 + "/" + media.getImages().size());
            mAdapter.notifyDataSetChanged();
        }
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            
            }
            
            @Override
            public void onPageSelected(int i) {
                // Same guard as at setup, so page changes never read the size of a missing list.
                if (media != null && CollectionUtil.isNotEmpty(media.getImages())) {
                    tvShowPoistion.setText(i + 1 + "/" + media.getImages().size());
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
            
            }
        });
        
    }
    
    @OnClick(R.id.ivClose)
    public void onCloseBtnClick() {
        finish();
    }
    
    /**
     * 删除一张图片
     */
    
    @OnClick(R.id.tvDelete)
    public void onDeleteBtnClick() {
        showImageItemClickDialog();
    }
    
    private void deleteCurrentImage() {
        
        // Any exception in these steps is caught and printed only when debug logging is on; steps
        // that already ran stay in effect.
        try {
            int currentItem = photoPager.getCurrentItem();
            // Removing from the model's own list first means the size used for the counter below
            // is already the new count.
            LocalMedia mediaItem = media.getImages().remove(currentItem);
            
            // The event carries the index the item had before removal.
            EventBus.getDefault().post(new PostNoteDeleteImageEvent(currentItem, mediaItem));
            mAdapter.remove(mediaItem);
            mAdapter.notifyDataSetChanged();
            // Moves back one page, clamped at 0. Deleting index 2 of 4 shows index 1 as 2/3;
            // deleting index 0 stays on index 0 and shows 1/3.
            currentItem--;
            currentItem = currentItem <= 0 ? 0 : currentItem;
            photoPager.setCurrentItem(currentItem);
            tvShowPoistion.setText((currentItem + 1) + "/" + media.getImages().size());
            
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        
    }
    
    private BottomDialog mImageEditDialog;
    
    private void showImageItemClickDialog() {
        
        // The dialog is built on the first tap and reused for every later one.
        if (mImageEditDialog == null) {
            List<BottomDialog.Item> items = new ArrayList<>();
            items.add(new BottomDialog.Item("删除", R.color.red_f53600, 14, false));
            mImageEditDialog = new BottomDialog.BottomDialogBuilder().build(this, items, new OnItemClickListener<BottomDialog.Item>() {
                @Override
                public void onItemClick(int position, View view, BottomDialog.Item data) {
                    
                    // Items are told apart by their label text, so this case must match the label
                    // added above exactly.
                    switch (data.text) {
                        case "删除":
                            mImageEditDialog.dismiss();
                            // With several images the current one is removed. With one image it is
                            // removed only when canDeleteAll is set, and the screen then closes;
                            // otherwise a toast says at least one image must remain.
                            if (media.getImages().size() > 1) {
                                deleteCurrentImage();
                            } else {
                                if (canDeleteAll) {
                                    deleteCurrentImage();
                                    finish();
                                } else {
                                    showToast("至少要有一张图片哦");
                                }
                            }
                            break;
                        default:
                            mImageEditDialog.dismiss();
                            break;
                        
                    }
                }
            });
            mImageEditDialog.setTipShow(false);
        }
        
        mImageEditDialog.show();
        
    }
    
    /**
     * This overload leaves canDeleteAll unset, so initData reads false.
     */
    public static void startActivity(Activity activity, MediaModel mediaModel, int currentPosition) {
        
        Intent intent = new Intent(activity, PostPhotoBrowserActivity.class);
        intent.putExtra("media", (Parcelable) mediaModel);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }
    
    public static void startActivity(Activity activity, MediaModel mediaModel, int currentPosition, boolean canDeleteAll) {
        
        Intent intent = new Intent(activity, PostPhotoBrowserActivity.class);
        intent.putExtra("media", (Parcelable) mediaModel);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("canDeleteAll", canDeleteAll);
        activity.startActivity(intent);
    }
    
}
