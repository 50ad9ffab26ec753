// Stand-in for vilyever Resource: strings from the app's context.
package com.vilyever.resource;

import com.cyroza.core.AppContextManager;

public class Resource {
    public static String getString(int resId, Object... formatArgs) {
        return AppContextManager.gContext.getString(resId, formatArgs);
    }
}
