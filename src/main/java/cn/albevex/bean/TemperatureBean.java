package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One recorded basal body temperature.
 */
@DatabaseTable
public class TemperatureBean {

    @DatabaseField(generatedId = true)
    private Integer id;
}
