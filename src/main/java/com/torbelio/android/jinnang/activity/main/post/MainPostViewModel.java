/*
 * ViewModel that holds HomePost data in a LiveData; the second constructor lets a caller supply
 * the LiveData, so that instance is shared instead of a new one.
 */
package com.torbelio.android.jinnang.activity.main.post;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.jinnang.bean.post.HomePost;

public class MainPostViewModel extends ViewModel {

    public MutableLiveData<HomePost> homePostMutableLiveData = new MutableLiveData<>();

    public MainPostViewModel() {

    }

    public MainPostViewModel(MutableLiveData<HomePost> homePostMutableLiveData) {
        this.homePostMutableLiveData = homePostMutableLiveData;
    }
}
