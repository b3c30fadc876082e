/*
 * Parent of the app's entities; it makes them Serializable with a fixed serialVersionUID.
 */
package cn.fenmerix.fly.base;

import java.io.Serializable;

/**
 * 实体父类，实现 Serializable接口
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
