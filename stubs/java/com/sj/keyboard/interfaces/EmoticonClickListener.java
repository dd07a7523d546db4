// Stand-in for the emoticon keyboard library's EmoticonClickListener.
package com.sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
