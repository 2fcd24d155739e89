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

    /** The day, "yyyy-MM-dd". */
    @DatabaseField
    private String date;

    /** Degrees Celsius, e.g. "36.5". */
    @DatabaseField
    private String temperature;

    public String getDate() {
        return date;
    }

    public String getTemperature() {
        return temperature;
    }
}
