package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push message already handled, kept by its id so it is not shown twice.
 */
@DatabaseTable
public class PushTrackBean {

    @DatabaseField(id = true)
    private String id;
}
