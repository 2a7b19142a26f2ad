package com.seltadex.sdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述一个Open-Api资源：服务类型、资源路径、是否用户级、结果实体及是否为数组
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SeltadexSdkOpenApiDataRequestTag {
	int serviceType() default 0;

	String uri();

	boolean userLevel() default true;

	Class<?> bean();

	boolean isArrayBean() default false;
}
