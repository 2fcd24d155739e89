package cn.albevex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A logged-in account: the "data" of the login answers, and a row of the local table `user`,
 * where every account that logged in on this device is kept. status "1" marks the current one.
 */
@DatabaseTable(tableName = "user")
public class LoginUserInfoBean implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uid;
    @DatabaseField
    private String username;
    @DatabaseField
    private String hash;
    @DatabaseField
    private String account;
    @DatabaseField
    private String email;
    /** "1" while the name is one the server made up. */
    @DatabaseField
    private String is_rand;
    /** 1 pregnant, 2 mother, 3 preparing; empty while the profile is incomplete. */
    @DatabaseField
    private String bb_type;
    @DatabaseField
    private String bb_birthday;
    @DatabaseField
    private String mama_birth;
    @DatabaseField
    private String cityname;
    @DatabaseField
    private String site;
    @DatabaseField
    private String pic;
    @DatabaseField
    private String status;
    @DatabaseField
    private String cellphone;
    /** 0 while no phone is bound to the account. */
    @DatabaseField
    private int bind;
    @DatabaseField
    private String baby_name;
    @DatabaseField
    private String baby_sex;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public String getIs_rand() {
        return is_rand;
    }

    public void setIs_rand(String is_rand) {
        this.is_rand = is_rand;
    }

    public String getBb_type() {
        return bb_type;
    }

    public void setBb_type(String bb_type) {
        this.bb_type = bb_type;
    }

    public String getBb_birthday() {
        return bb_birthday;
    }

    public void setBb_birthday(String bb_birthday) {
        this.bb_birthday = bb_birthday;
    }

    public String getMama_birth() {
        return mama_birth;
    }

    public void setMama_birth(String mama_birth) {
        this.mama_birth = mama_birth;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBind() {
        return bind;
    }
}
