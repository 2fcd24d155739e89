/*
 * A single static boolean shared across the process, false until something assigns it.
 */
package cn.albevex.fragment;

/**
 * 记录首页头条是否被点过
 */
public class ClickState {
    public static boolean clicked;
}
