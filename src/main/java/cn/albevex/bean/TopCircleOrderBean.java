package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The place of a pinned circle in the user's list, keyed by the circle's fid.
 */
@DatabaseTable
public class TopCircleOrderBean {

    @DatabaseField(id = true)
    private String fid;
}
