// Working replacement for the afinal library's FinalActivity (not served by any registry): only the
// static @ViewInject injector the app uses.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity {

    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /**
     * Sets every null @ViewInject field of injectedSource (its class and app superclasses, up to
     * the android.* ones) to sourceView.findViewById(id).
     */
    public static void initInjectedView(Object injectedSource, View sourceView) {
        for (Class<?> c = injectedSource.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(injectedSource) == null) {
                        field.set(injectedSource, sourceView.findViewById(inject.id()));
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
