/*
 * One day of the gallery: its number and date are fixed at construction, and only the selected
 * flag can change. WeekGalleryAdapter highlights rows by position and does not read the flag.
 */
package cn.albevex.pregnancy.bean;

/**
 * 孕期的一天：第几天和它的日期（weekDay，如“3月5日”），是否选中
 */
public class WeekItemBean {
    private final int day;
    private final String weekDay;
    /**
     * Changed only through setSelected.
     */
    private boolean selected;

    public WeekItemBean(int day, String weekDay) {
        this.day = day;
        this.weekDay = weekDay;
    }

    public int getDay() {
        return day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
