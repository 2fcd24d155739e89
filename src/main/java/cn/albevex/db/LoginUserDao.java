package cn.albevex.db;

import android.content.Context;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserIndexInfoBean;
import cn.albevex.database.CircleDatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device (table `user`), one row per uid. The current one
 * has status "1", the others "0".
 */
public class LoginUserDao {

    private Dao<LoginUserInfoBean, Integer> dao;

    public LoginUserDao(Context context) {
        dao = new CircleDatabaseHelper(context.getApplicationContext()).getLoginUserInfoDao();
    }

    /** The stored account with this uid, or null. */
    public LoginUserInfoBean getUser(String uid) {
        try {
            return dao.queryBuilder().where().eq("uid", uid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<LoginUserInfoBean> getUsers() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<LoginUserInfoBean>();
        }
    }

    public int countUser(String uid) {
        try {
            return (int) dao.queryBuilder().where().eq("uid", uid).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Stores the account, replacing the row of the same uid if there is one. */
    public void saveUser(LoginUserInfoBean user) {
        try {
            DeleteBuilder<LoginUserInfoBean, Integer> delete = dao.deleteBuilder();
            delete.where().eq("uid", user.getUid());
            delete.delete();
            dao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Forgets the account with this uid (it logged out on this device). */
    public void deleteUser(String uid) {
        try {
            DeleteBuilder<LoginUserInfoBean, Integer> delete = dao.deleteBuilder();
            delete.where().eq("uid", uid);
            delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Marks this uid as the current account and every other one as not current. */
    public void setCurrentUser(String uid) {
        try {
            UpdateBuilder<LoginUserInfoBean, Integer> others = dao.updateBuilder();
            others.updateColumnValue("status", "0");
            others.update();
            UpdateBuilder<LoginUserInfoBean, Integer> current = dao.updateBuilder();
            current.updateColumnValue("status", "1");
            current.where().eq("uid", uid);
            current.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Sets one column of this uid's row, e.g. ("cityname", "广州"). */
    public void updateColumn(String uid, String column, String value) {
        try {
            UpdateBuilder<LoginUserInfoBean, Integer> update = dao.updateBuilder();
            update.updateColumnValue(column, value);
            update.where().eq("uid", uid);
            update.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Copies the name and avatar of the Mine tab's card into this uid's row. */
    public void saveUserInfo(String uid, UserIndexInfoBean info) {
        LoginUserInfoBean user = getUser(uid);
        if (user != null) {
            user.setUsername(info.getUsername());
            user.setPic(info.getIcon());
            saveUser(user);
        }
    }
}
