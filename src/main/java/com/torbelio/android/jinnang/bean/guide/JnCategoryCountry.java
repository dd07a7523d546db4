package com.torbelio.android.jinnang.bean.guide;

public class JnCategoryCountry {
}
