/*
 * Runtime-retained annotation for methods, carrying a LoadType that defaults to BOTH when omitted,
 * so reflection can read it while running.
 */
package com.xp.dszb.widget.statusmanager.annotation;

import com.xp.dszb.widget.statusmanager.enums.LoadType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewClick {
    LoadType value() default LoadType.BOTH;
}
