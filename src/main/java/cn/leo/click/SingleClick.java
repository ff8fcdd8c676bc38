package cn.leo.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /**
     * 间隔时间，单位为毫秒，默认500ms
     *
     * @return 间隔时间
     */
    int intervalMillis() default 500;

    /**
     * View ID
     *
     * @return id数组
     */
    int[] ids() default {};

    /**
     * View Tag
     *
     * @return tag数组
     */
    String[] tags() default {};
}
