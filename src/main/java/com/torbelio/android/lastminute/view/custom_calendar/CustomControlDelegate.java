package com.torbelio.android.lastminute.view.custom_calendar;

/**
 * Callback a custom control uses to report an action, passing itself and any extra data.
 */
public interface CustomControlDelegate {
    /**
     * @param customControlView 实现类
     * @param data  附加数据
     */
    public void customControlOnAction(Object customControlView, Object data);
}
