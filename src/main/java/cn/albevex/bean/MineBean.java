package cn.albevex.bean;

/**
 * One row of the Mine tab: its title and icon, and the value shown at its right (the status on row
 * 0, the credits on row 1).
 */
public class MineBean {

    private int position;
    private String title;
    private int icon;
    private String myValue;
    private String scroe;

    public MineBean(int position, String title, int icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getMyValue() {
        return myValue;
    }

    public void setMyValue(String myValue) {
        this.myValue = myValue;
    }

    public String getScroe() {
        return scroe;
    }

    public void setScroe(String scroe) {
        this.scroe = scroe;
    }
}
