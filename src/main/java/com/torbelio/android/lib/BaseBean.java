package com.torbelio.android.lib;

import com.torbelio.android.lib.httptask.ExtraEntity;

import java.io.Serializable;

/**
 * A response bean that can carry the envelope's optional "extra" object (see QyerExtraRequest).
 */
public class BaseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private ExtraEntity extra;

    public ExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(ExtraEntity extra) {
        this.extra = extra;
    }
}
