/*
 * Runtime-retained field annotation whose value is the request parameter name used in place of the
 * field's own name.
 */
package com.ixtaro.lib_base.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数名, 替代 BaseRequest 中的字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Key {
    String value();
}
