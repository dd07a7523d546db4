/*
 * Runs the text page of a shared post editor: a square header with a background image, a topic
 * image and a description field, above a horizontal strip of picked images. State lives in an
 * activity-scoped BiuTogetherViewModel. LiveData observers here redraw the background, topic cover
 * and image strip, and typed text, the next-button state and added images are written back into
 * it. The description field swaps with a guide label, and while the keyboard is up a popup shows
 * how many characters remain. onCreateView must call initData before initView and initLiveData,
 * because both read the ViewModel that initData fetches.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.app.hubert.guide.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.android.jinnang.activity.onway.emoji.SoftKeyboardStateHelper;
import com.torbelio.android.jinnang.activity.post.PostPhotoBrowserActivity;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.library.qycamera.base.base.Controller;
import com.torbelio.library.qycamera.base.base.Guide;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiuTogetherTextFragment extends Fragment implements BiuTogetherTextChangeListener.OnTextChangedListener {
    @BindView(R.id.mBackgroundIv)
    ImageView mBackgroundIv;
    @BindView(R.id.togetherTopic)
    ImageView togetherTopic;
    @BindView(R.id.mGuideInputTv)
    TextView mGuideInputTv;
    @BindView(R.id.mDescrptionEditView)
    EditText mDescrptionEditView;
    /**
     * Not bound from the layout; it is looked up in the popup's content view when the popup is
     * first built, so it stays null until then and onTextChanged skips it.
     */
    TextView limitNum;
    @BindView(R.id.changeBgButton)
    ImageView changeBgButton;
    @BindView(R.id.headerContainer)
    FrameLayout headerContainer;
    @BindView(R.id.rvPics)
    RecyclerView rvPics;
    @BindView(R.id.changeBgTooltip)
    TextView changeBgTooltip;
    @BindView(R.id.container)
    RelativeLayout container;
    private BiuTogetherAddImageAdapter mAdapter;
    private BiuTogetherViewModel biuTogetherViewModel;
    private BiuTogetherBgFragment changeBgFragment;
    Unbinder unbinder;
    private SoftInputHandler softInputHandler;
    private PopupWindow mSoftKeyboardTopPopupWindow;
    /**
     * Tooltip guide for the change-background hint, built with a show count of 1 and hidden by any
     * bound click.
     */
    private Controller changeBgTooltipCtr;
    private String  textColor    = "#FFFFFF";// 默认字体颜色给白色
    /**
     * Fully transparent white, used as the first cursor color to hide the cursor while text exists
     * and the keyboard is closed.
     */
    private int     trasparentColor = Color.parseColor("#00FFFFFF");
    /**
     * Parsed text color, replaced whenever a background is selected; drives the cursor and the
     * guide label.
     */
    private int parseColor = Color.parseColor(textColor);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view has exactly one
        // subscription.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_biu_together_text, container, false);
        // Binding must come first, because initView and initLiveData touch the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView(view);
        initLiveData();
        return view;
    }


    /**
     * Takes the ViewModel from the host activity rather than this fragment, so other pages of the
     * same activity share its LiveData.
     */
    private void initData() {
        if (getActivity() != null) {
            biuTogetherViewModel = ViewModelProviders.of(getActivity()).get(BiuTogetherViewModel.class);
        }

        changeBgFragment = new BiuTogetherBgFragment();
    }

    private void initView(View view) {
        softInputHandler = new SoftInputHandler(getActivity());
        // Makes the header square by giving it the screen width as its height.
        headerContainer.getLayoutParams().height = ScreenUtil.getScreenWidth();
        // The filter and the change listener share MAX_LENGTH, so typed text is capped at the same
        // limit the remaining-count label subtracts from.
        mDescrptionEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(BiuTogetherTextChangeListener.MAX_LENGTH)});
        mDescrptionEditView.addTextChangedListener(new BiuTogetherTextChangeListener(mDescrptionEditView, BiuTogetherTextChangeListener.MAX_LENGTH, this));
        initRecyclerView();
        // On open, the cursor is drawn in the text color. On close, it is made transparent if text
        // remains; otherwise the empty field is swapped back for the guide label.
        new SoftKeyboardStateHelper(getActivity().getWindow().getDecorView()).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                if (mDescrptionEditView != null) {
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, parseColor,parseColor, BiuTogetherTextCursor.getColorWithAlpha(0.4f, parseColor));
                }
            }


            @Override
            public void onSoftKeyboardClosed() {

                if (mDescrptionEditView != null) {
                    if (!mDescrptionEditView.getText().toString().isEmpty()){
                        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, trasparentColor,parseColor, BiuTogetherTextCursor.getColorWithAlpha(0.4f, parseColor));
                    } else {
                        mGuideInputTv.setVisibility(View.VISIBLE);
                        mDescrptionEditView.setVisibility(View.GONE);
                        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, parseColor,parseColor, BiuTogetherTextCursor.getColorWithAlpha(0.4f, parseColor));
                    }
                }
            }
        });
        changeBgTooltipCtr = Guide.with(getActivity()).setLabel("changeBGTooltipCtr")
                .setShowCounts(1).setTooltipView(changeBgTooltip).build();
    }

    /**
     * Positions the remaining-count popup from the keyboard height. topspace = screen height +
     * navigation bar height − header's window y − header bottom. For example, 2000 + 100 − 200 −
     * 1080 = 820: a 700 px keyboard puts the popup at 820, while a 900 px keyboard puts it at 900
     * plus 20 dp. A height of zero or less closes it.
     */
    private void showAViewOverKeyBoard(int height) {
        if (height > 0) {
            int[] location = new int[2];
            headerContainer.getLocationInWindow(location);
            int topspace = ScreenUtil.getScreenHeight() + ScreenUtils.getNavigationBarHeight(getActivity()) - location[1] - headerContainer.getBottom();
            if (height < topspace) {
                showKeyboardTopPopupWindow(topspace);
            } else {
                showKeyboardTopPopupWindow(height + ScreenUtils.dp2px(getContext(), 20));
            }
        } else {
            closePopupWindow();
        }
    }

    /**
     * Reuses an existing popup by moving it; otherwise it inflates one and seeds the label with
     * MAX_LENGTH minus the current text length.
     */
    private void showKeyboardTopPopupWindow(int height) {
        if (mSoftKeyboardTopPopupWindow != null) {
            updateKeyboardTopPopupWindow(10, height);
        } else {
            View contentView = getLayoutInflater().inflate(R.layout.soft_keyboard_top_limit_num, null);
            limitNum = (TextView) contentView.findViewById(R.id.limitNum);
            if (limitNum != null && mDescrptionEditView != null) {
                limitNum.setText(String.valueOf(BiuTogetherTextChangeListener.MAX_LENGTH - mDescrptionEditView.getText().length()));
            }
            mSoftKeyboardTopPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSoftKeyboardTopPopupWindow.setTouchable(true);
            mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
            // Overrides the focusable flag passed to the constructor so the EditText keeps focus;
            // mode 1 is PopupWindow.INPUT_METHOD_NEEDED, letting the popup sit with the keyboard.
            mSoftKeyboardTopPopupWindow.setFocusable(false);
            mSoftKeyboardTopPopupWindow.setInputMethodMode(1);
            mSoftKeyboardTopPopupWindow.showAtLocation(container, Gravity.BOTTOM, 10, height);
        }
    }

    /**
     * Moves the popup while keeping its size, and shows it again if it was dismissed without being
     * cleared.
     */
    private void updateKeyboardTopPopupWindow(int x, int y) {
        if (mSoftKeyboardTopPopupWindow != null) {
            mSoftKeyboardTopPopupWindow.update(x, y, mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
            if (!mSoftKeyboardTopPopupWindow.isShowing()) {
                mSoftKeyboardTopPopupWindow.showAtLocation(container, Gravity.BOTTOM, 10, y);
            }
        }
    }

    /**
     * The field is cleared only when the popup was showing, so the next show builds a fresh popup
     * and re-reads limitNum.
     */
    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            mSoftKeyboardTopPopupWindow = null;
        }
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed and are
     * re-added on each onCreateView.
     */
    private void initLiveData() {
        biuTogetherViewModel.heightDifference.observe(getViewLifecycleOwner(), height -> {
            // Reacts only while the shared position is 0, the same value ShowSoftKeyboardEvent
            // checks for this page.
            if (biuTogetherViewModel.postion.getValue() == 0) {
                showAViewOverKeyBoard(height);
            }
        });

        // Replaces the adapter's media with the current value and redraws the whole strip.
        biuTogetherViewModel.mediaModelLiveData.observe(getViewLifecycleOwner(), mediaModel -> {
            mAdapter.setMedia(biuTogetherViewModel.mediaModelLiveData.getValue());
            mAdapter.notifyDataSetChanged();
        });

        biuTogetherViewModel.biuTogetherEntity.observe(getViewLifecycleOwner(), biuTogetherEntity -> {
            if (biuTogetherEntity.getSubject() != null) {
                Glide.with(this).load(biuTogetherEntity.getSubject().getCover()).into(togetherTopic);
            }

        });

        // On a new background this loads its cover and re-parses the text color. It then recolors
        // the cursor, using the same text-or-empty rule as keyboard close, and the guide label,
        // and copies the choice onto the entity when one exists.
        biuTogetherViewModel.selectedBg.observe(getViewLifecycleOwner(), selectedBg -> {
            if (selectedBg != null) {
                Glide.with(this).load(selectedBg.getCover()).into(mBackgroundIv);
                textColor = selectedBg.getText_color();
                // Color.parseColor throws IllegalArgumentException if the background's text color
                // string is malformed.
                parseColor = Color.parseColor(textColor);
                if (!mDescrptionEditView.getText().toString().isEmpty()){
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, trasparentColor,parseColor, BiuTogetherTextCursor.getColorWithAlpha(0.4f, parseColor));
                }   else {
                    BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, parseColor,parseColor, BiuTogetherTextCursor.getColorWithAlpha(0.4f, parseColor));
                }
                mGuideInputTv.setTextColor(parseColor);
                if (biuTogetherViewModel.biuTogetherEntity.getValue() != null) {
                    biuTogetherViewModel.biuTogetherEntity.getValue().setSelectBg(selectedBg);
                }
            }
        });


        // Restores text already held by the ViewModel, for example after the view is recreated;
        // setText passes through the change listener added in initView.
        if (TextUtil.isNotEmpty(biuTogetherViewModel.textString.getValue())) {
            mGuideInputTv.setVisibility(View.GONE);
            mDescrptionEditView.setVisibility(View.VISIBLE);
            mDescrptionEditView.setText(biuTogetherViewModel.textString.getValue());
        } else {
            mGuideInputTv.setVisibility(View.VISIBLE);
            mDescrptionEditView.setVisibility(View.GONE);

        }
    }

    /**
     * Horizontal image strip seeded from the ViewModel's media, with an ItemTouchHelper attached
     * so items respond to drag and swipe through the callback.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPics.setLayoutManager(linearLayoutManager);
        mAdapter = new BiuTogetherAddImageAdapter();
        rvPics.setAdapter(mAdapter);
        mAdapter.setMedia(biuTogetherViewModel.mediaModelLiveData.getValue());
        ItemTouchHelper.Callback callback = new PicItemTouchHelperCallbck(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvPics);

        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable Object data) {

                // view type 1: image item, 2: add-image item
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        onImageItemClick(data, position);
                        break;

                    case 2:
                        onAddImageClick();
                        break;
                }
            }
        });
        // -1 is the int value of opaque white (0xFFFFFFFF), matching the default textColor before
        // any background is chosen.
        BiuTogetherTextCursor.setCursorDrawableColor(mDescrptionEditView, trasparentColor,-1, BiuTogetherTextCursor.getColorWithAlpha(0.4f, -1));
    }

    /**
     * Opens the browser over the whole media model, starting at the tapped position.
     */
    private void onImageItemClick(Object data, int position) {
        PostPhotoBrowserActivity.startActivity(getActivity(), biuTogetherViewModel.mediaModelLiveData.getValue(), position, true);
    }

    /**
     * Starts the picture selector with the number of images already chosen (0 when the list is
     * null); REQUEST_CODE routes the picked media back to onActivityResult.
     */
    private void onAddImageClick() {
        MediaEditor.getSingleInstance()
                .setPublishClass(BiuTogetherEditActivity.class, null)
                .startPictureSelectorForResult(this,
                        1, biuTogetherViewModel.mediaModelLiveData.getValue().getImages() == null ? 0 : biuTogetherViewModel.mediaModelLiveData.getValue().getImages().size(),
                        1, PictureMimeType.ofImage(), BiuTogetherEditActivity.class, TrimVideoActivity.class, REQUEST_CODE);
    }


    /**
     * Any bound click first hides the tooltip. A guide-label tap swaps in the EditText and opens
     * the keyboard. A background tap logs analytics, hides the keyboard, and shows the picker
     * afterwards.
     */
    @OnClick({R.id.changeBgButton,R.id.mGuideInputTv})
    public void onClick(View view) {
        if (changeBgTooltipCtr != null) changeBgTooltipCtr.hide();
        if (view.getId() == R.id.mGuideInputTv) {
            mGuideInputTv.setVisibility(View.GONE);
            mDescrptionEditView.setVisibility(View.VISIBLE);        //点击"点击输入正文"，弹出EditText
            EmoticonsKeyboardUtils.openSoftKeyboard(mDescrptionEditView);
        }
        if (view.getId() == R.id.changeBgButton) {
            UmengAgent.onEvent(getContext(), "postBanChangeBg");
            QyerAgent.onQyEvent("postBanChangeBg");
            softInputHandler.hideSoftInputPost(mDescrptionEditView, new Runnable() {
                @Override
                public void run() {
                    // The isAdded guard keeps repeated taps from adding the same picker fragment
                    // twice.
                    if (!changeBgFragment.isAdded()) {
                        changeBgFragment.showNow(getChildFragmentManager(), "BiuTogetherBgFragment");
                    }
                }
            });
        }
    }


    /**
     * Closes the popup when the page becomes invisible, so it does not float over another page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) closePopupWindow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) closePopupWindow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; closePopupWindow after it touches only the popup field.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        closePopupWindow();
    }

    /**
     * Delivered on the main thread; for position 0 it swaps in the EditText, opens the keyboard
     * and moves the cursor to the end of the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showKeyboard(ShowSoftKeyboardEvent event) {
        if (event.postion == 0 && mDescrptionEditView != null) {
            mGuideInputTv.setVisibility(View.GONE);
            mDescrptionEditView.setVisibility(View.VISIBLE);
            EmoticonsKeyboardUtils.openSoftKeyboard(mDescrptionEditView);
            mDescrptionEditView.setSelection(mDescrptionEditView.getText().length());
        }
    }

    /**
     * The label shows MAX_LENGTH minus textLength, e.g. MAX_LENGTH − 30 with 30 characters typed.
     * nextButtonState is set to 1 on every change, including when the text becomes empty.
     */
    @Override
    public void onTextChanged(String string, int textLength) {
        if (limitNum != null) limitNum.setText(String.valueOf(BiuTogetherTextChangeListener.MAX_LENGTH - textLength));
        biuTogetherViewModel.textString.setValue(string);
        biuTogetherViewModel.nextButtonState.setValue(1);
    }

    private final static int REQUEST_CODE = 931;

    /**
     * Appends the picked media to the image list, creating the list if it is null. Setting the
     * same model object again still notifies observers, so the strip observer redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> previewList = (List<LocalMedia>) data.getSerializableExtra("previewSelectList");
            if (biuTogetherViewModel.mediaModelLiveData.getValue().getImages() == null) {
                biuTogetherViewModel.mediaModelLiveData.getValue().setImages(new ArrayList<>());
            }
            biuTogetherViewModel.mediaModelLiveData.getValue().getImages().addAll(previewList);
            biuTogetherViewModel.mediaModelLiveData.setValue(biuTogetherViewModel.mediaModelLiveData.getValue());
        }

    }
}
