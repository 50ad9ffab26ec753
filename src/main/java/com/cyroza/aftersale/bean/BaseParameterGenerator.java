/*
 * Supplies the network layer's request hooks. addBaseParameters copies the string fields of the
 * current SdkEntity into the request parameters as defaults. generateHeaders adds the login token
 * as a header. The URL-encoding and per-URL parameter hooks leave requests unchanged.
 */
package com.cyroza.aftersale.bean;

import com.cyroza.aftersale.model.AppInitManager;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.core.bean.SdkEntity;
import com.cyroza.core.utils.Logger;
import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.core.IParametersGenerator;

import java.lang.reflect.Field;

/**
 * 配置网络底层参数添加基类
 */
public class BaseParameterGenerator implements IParametersGenerator {

    private static final Object sLock = new Object();

    @Override
    public void addBaseParameters(HttpParams params) {
        try {
            SdkEntity entity = AppInitManager.getSdkEntity();

            // 将 SdkEntity 中所有字符串字段作为默认参数加入
            for (Field field : entity.getClass().getDeclaredFields() ) {
                // Needed because declared fields may be private; if access still fails, the catch
                // below ends the loop, so later fields are not added.
                field.setAccessible(true);
                String key = field.getName();
                Object o = field.get(entity);
                // Only non-null values whose exact class is String are copied, e.g. an int field
                // boxed to Integer 5, or a null field, adds nothing.
                if (o != null && o.getClass() == String.class) {
                    params.put(key, (String) o);
                }
            }

            Logger.e("Request", "默认参数:" + "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNeedURLEncode(String url) {
        // Returning false means no URL is marked for encoding.
        return false;
    }

    @Override
    public HttpParams generateParameter(String url, HttpParams originalParams) {
        // Passes the caller's parameters through as they are, ignoring the url.
        return originalParams;
    }

    @Override
    public HttpParams generateHeaders(String url, HttpParams parameters, HttpParams headers) {
        // Puts the current login token under the key "token" for any URL, without looking at the
        // url or parameters.
        headers.put("token", LoginManager.Companion.getInstance().getToken());
        return headers;
    }
}
