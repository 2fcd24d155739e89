package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A recommended circle kept in the local table "recommend_circle_table"; iscommercial, monitor
 * and click_monitor mark and track the paid ones.
 */
@DatabaseTable(tableName = "recommend_circle_table")
public class CircleRecommendBean implements Serializable {

    @DatabaseField(id = true)
    private String fid;
    @DatabaseField
    private String iscommercial;
    @DatabaseField
    private String monitor;
    @DatabaseField
    private String click_monitor;
}
