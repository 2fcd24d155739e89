package cn.albevex.read.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Whether the user has subscribed ("0" means not yet), and the categories to pick from.
 */
public class ReadSubscribe implements Serializable {

    private static final long serialVersionUID = 1L;

    private String issubscribe;
    private ArrayList<ReadEditItem.Subscription> list;

    public String getIssubscribe() {
        return issubscribe;
    }

    public ArrayList<ReadEditItem.Subscription> getList() {
        return list;
    }
}
