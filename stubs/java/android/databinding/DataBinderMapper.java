// Stand-in for the data binding compiler's generated DataBinderMapper, which DataBindingUtil uses. The root
// view of a binding layout carries the tag "layout/<name>_0"; the binding class is
// com.torbelio.android.jinnang.databinding.<Name>Binding (found by name) and the layout id comes from R.
package android.databinding;

import android.view.View;

import java.lang.reflect.Method;

public class DataBinderMapper {

    /** The app's minSdkVersion; ViewDataBinding reads it. */
    public static final int TARGET_MIN_SDK = 21;

    private static final String APP_PACKAGE = "com.torbelio.android.jinnang";

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        String name = tag instanceof String ? layoutName((String) tag) : null;
        if (name == null || getLayoutId((String) tag) != layoutId) {
            return null;
        }
        StringBuilder className = new StringBuilder(APP_PACKAGE + ".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        try {
            Method bind = Class.forName(className.toString()).getMethod("bind", View.class, DataBindingComponent.class);
            return (ViewDataBinding) bind.invoke(null, view, component);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class for layout " + name, e);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        String name = tag == null ? null : layoutName(tag);
        if (name == null) {
            return 0;
        }
        try {
            return Class.forName(APP_PACKAGE + ".R$layout").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public String convertBrIdToString(int id) {
        return null;
    }

    /** "layout/act_user_account_0" gives "act_user_account". */
    private static String layoutName(String tag) {
        if (!tag.startsWith("layout/") || tag.lastIndexOf('_') <= "layout/".length()) {
            return null;
        }
        return tag.substring("layout/".length(), tag.lastIndexOf('_'));
    }
}
