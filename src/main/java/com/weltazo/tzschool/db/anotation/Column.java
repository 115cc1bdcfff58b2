package com.weltazo.tzschool.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列注解
 * 
 * @type 字段类型
 * @length 长度
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	/**
	 * 数据表字段名
	 */
	String name();

	/**
	 * 字段在sqlite中的类型
	 */
	String type() default "";

	/**
	 * 字段在sqlite中的限制长度
	 */
	int length() default 0;

	/**
	 * 表结构升级 是否为新增字段
	 */
	boolean isAddColumn() default false;
}
