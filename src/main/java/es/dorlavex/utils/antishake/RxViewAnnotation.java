/*
 * Marks click handlers for reflective binding. RUNTIME retention lets getAnnotation read the
 * annotation while the app runs.
 */
package es.dorlavex.utils.antishake;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防抖点击注解：标在 (View) 参数的方法上，value 为要绑定的控件id，
 * time 毫秒内的重复点击只响应第一次；由 RxViewUtils.init 绑定
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RxViewAnnotation {
    int[] value();

    int time() default 1000;
}
