package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A post the user praised, kept by its id so the praise shows without asking the server.
 */
@DatabaseTable
public class PraiseUtilsBean {

    @DatabaseField(id = true)
    private String id;
}
