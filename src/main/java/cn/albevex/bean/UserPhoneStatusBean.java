package cn.albevex.bean;

/**
 * Whether the account has a phone number bound (PHONE_STATUS_URL).
 */
public class UserPhoneStatusBean {

    /** 1 when a phone is bound, 0 otherwise. */
    private int bind;

    public int getBind() {
        return bind;
    }
}
