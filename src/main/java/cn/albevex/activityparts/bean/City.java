package cn.albevex.activityparts.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A city of the local city table.
 */
@DatabaseTable
public class City implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
}
