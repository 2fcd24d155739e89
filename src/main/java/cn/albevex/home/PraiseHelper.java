package cn.albevex.home;

/**
 * Praise (flowers) given from a circle's list.
 */
public class PraiseHelper {
}
