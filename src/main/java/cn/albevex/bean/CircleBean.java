package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A circle (forum) the user joined, as the join answer returns it; also a row of the local
 * circle table, keyed by its fid.
 */
@DatabaseTable
public class CircleBean implements Serializable {

    @DatabaseField(id = true)
    private String fid;

    public String getFid() {
        return fid;
    }
}
