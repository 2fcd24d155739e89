package cn.albevex.activity;

/**
 * A base of screens: everything of BaseActivity.
 */
public class BaseActivity2 extends BaseActivity {
}
