package com.torbelio.android.jinnang.activity.editmedia.together;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import java.util.ArrayList;

/**
 * The places chosen on the together editor's destination screen, shared by the screen and its chosen-places and
 * search-result pages.
 */
public class BiuTogetherDestinationViewModel extends ViewModel {

    public final MutableLiveData<ArrayList<SearchUgcItem>> destLiveData = new MutableLiveData<>();
}
