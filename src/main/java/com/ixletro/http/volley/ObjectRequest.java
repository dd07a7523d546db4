package com.ixletro.http.volley;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * A request whose body is JSON that fastjson turns into the given class (a List of it when the JSON is an array).
 */
public class ObjectRequest<T> extends Request<T> {

    private final Class mClazz;

    public ObjectRequest(Method method, String url, Class clazz) {
        super(method, url);
        mClazz = clazz;
    }

    public Class getClazz() {
        return mClazz;
    }

    @Override
    public T parseNetworkResponse(String body) throws Exception {
        return shift(body);
    }

    /**
     * JSON text into T: a String (or no class given) as it is (an array of strings into a List of them), an array
     * into a List of the class, an empty text into a new instance.
     */
    @SuppressWarnings("unchecked")
    protected T shift(String data) throws IllegalAccessException, InstantiationException {
        if (mClazz == null || mClazz == String.class) {
            return data != null && data.trim().startsWith("[") ? (T) JSON.parseArray(data, String.class) : (T) data;
        }
        if (TextUtils.isEmpty(data)) {
            return mClazz == Void.class ? null : (T) mClazz.newInstance();
        }
        if (data.trim().startsWith("[")) {
            return (T) JSON.parseArray(data, mClazz);
        }
        return (T) JSON.parseObject(data, mClazz);
    }
}
