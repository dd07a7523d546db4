package com.torbelio.android.jinnang.bean.main;

public interface IMainDestItemV2 {
}
