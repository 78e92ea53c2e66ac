/*
 * Binds annotated click methods by reflection. Each init overload gives bind a way to look up view
 * ids. bind walks the target's class chain and subscribes a throttled click stream for every view
 * it finds, which calls the method with that view. Call init after the views exist: after
 * setContentView for an activity, or with the fragment's inflated root.
 */
package es.dorlavex.utils.antishake;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 绑定 @RxViewAnnotation 标注的点击方法：每个控件的点击经 throttleFirst(time) 防抖后调用方法
 */
public class RxViewUtils {

    public static void init(final Activity activity) {
        bind(activity, new ViewFinder() {
            @Override
            public View findViewById(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void init(Fragment fragment, final View view) {
        if (view == null) return;
        bind(fragment, new ViewFinder() {
            @Override
            public View findViewById(int id) {
                return view.findViewById(id);
            }
        });
    }

    private interface ViewFinder {
        View findViewById(int id);
    }

    private static void bind(final Object target, ViewFinder finder) {
        // 从子类向上查找到框架类为止，父类中标注的方法也会绑定
        for (Class<?> cls = target.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
            // getDeclaredMethods includes private methods, and setAccessible makes them callable.
            // The method must take exactly one View parameter, or invoke throws.
            for (final Method method : cls.getDeclaredMethods()) {
                RxViewAnnotation annotation = method.getAnnotation(RxViewAnnotation.class);
                if (annotation == null) continue;
                method.setAccessible(true);
                for (int id : annotation.value()) {
                    final View view = finder.findViewById(id);
                    if (view == null) continue;
                    // throttleFirst passes the first click and drops the rest for time ms. With
                    // 1000, clicks at 0, 300 and 1200 ms call the method at 0 and 1200. A view
                    // bound twice keeps only the last listener.
                    RxView.onClick(view)
                            .throttleFirst(annotation.time(), TimeUnit.MILLISECONDS)
                            .subscribe(o -> invoke(method, target, view));
                }
            }
        }
    }

    private static void invoke(Method method, Object target, View view) throws Exception {
        try {
            method.invoke(target, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwrapping passes the handler's own exception downstream instead of the reflection
            // wrapper.
            if (cause instanceof Exception) throw (Exception) cause;
            throw new RuntimeException(cause);
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
