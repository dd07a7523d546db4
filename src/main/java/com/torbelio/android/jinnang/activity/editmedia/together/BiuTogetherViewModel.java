package com.torbelio.android.jinnang.activity.editmedia.together;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.camera.framework.base.MediaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The together post being edited, shared by the edit screen and its pages (text 0, voice, video): the media, the
 * together details, the background chosen from the configured ones, each page's text, the keyboard height, the page
 * shown and the state of the next-step button.
 */
public class BiuTogetherViewModel extends ViewModel {

    public final MutableLiveData<MediaModel> mediaModelLiveData = new MutableLiveData<>();
    public final MutableLiveData<BiuTogetherEntity> biuTogetherEntity = new MutableLiveData<>();
    public final MutableLiveData<Integer> heightDifference = new MutableLiveData<>();
    public final MutableLiveData<Integer> postion = new MutableLiveData<>();
    public final MutableLiveData<List<BiuTogetherConfig.Bg>> bgList = new MutableLiveData<>();
    public final MutableLiveData<BiuTogetherConfig.Bg> selectedBg = new MutableLiveData<>();
    public final MutableLiveData<String> textString = new MutableLiveData<>();
    public final MutableLiveData<String> vocieString = new MutableLiveData<>();
    public final MutableLiveData<String> videoString = new MutableLiveData<>();
    public final MutableLiveData<Integer> nextButtonState = new MutableLiveData<>();

    private final Random mRandom = new Random();

    public BiuTogetherViewModel() {
        postion.setValue(0);
        BiuTogetherConfig config = QaApplication.getCommonPrefs().getBiuTogetherConfig();
        bgList.setValue(config == null || config.getBg() == null ? new ArrayList<>() : config.getBg());
    }

    /** The background of a post edited again. */
    public void initSelectBg(BiuTogetherConfig.Bg bg) {
        selectedBg.setValue(bg);
    }

    /** A post edited again: its text goes to the page of its kind. */
    public void initText() {
        MediaModel model = mediaModelLiveData.getValue();
        if (model == null) {
            return;
        }
        if (model.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) {
            videoString.setValue(model.getmNote());
        } else if (model.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE) {
            vocieString.setValue(model.getmNote());
        } else {
            textString.setValue(model.getmNote());
        }
    }

    /** The text of the page shown (postion 0 text, 1 voice, 2 video). */
    public String getPageText() {
        Integer page = postion.getValue();
        MutableLiveData<String> text = page == null || page == 0 ? textString : page == 1 ? vocieString : videoString;
        return text.getValue();
    }

    /** The post takes the kind and the text of the page shown. */
    public void applyPage(MediaModel model) {
        Integer page = postion.getValue();
        model.setMeidaType(page == null || page == 0 ? MediaModel.MEIDA_TYPE.TOGETHER_TEXT
                : page == 1 ? MediaModel.MEIDA_TYPE.TOGETHER_VOCIE : MediaModel.MEIDA_TYPE.TOGETHER_VIDEO);
        model.setmNote(getPageText());
    }

    /** A new post gets a background at random; its index in bgList, or -1 when none is configured. */
    public int initRandomData() {
        List<BiuTogetherConfig.Bg> bgs = bgList.getValue();
        if (CollectionUtil.isEmpty(bgs)) {
            return -1;
        }
        int index = mRandom.nextInt(bgs.size());
        selectedBg.setValue(bgs.get(index));
        if (biuTogetherEntity.getValue() != null) {
            biuTogetherEntity.getValue().setSelectBg(bgs.get(index));
        }
        return index;
    }
}
