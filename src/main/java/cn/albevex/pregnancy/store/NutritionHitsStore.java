package cn.albevex.pregnancy.store;

import android.content.SharedPreferences;

import cn.albevex.pregnancy.bean.NutritionHitsBean;

/**
 * The nutrition articles the user praised on this device, with the praise count seen then.
 */
public class NutritionHitsStore {
    private final SharedPreferences prefs;

    NutritionHitsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The count stored with the praise, 0 when the article was not praised here. */
    public int getHitsCount(String nutritionId) {
        try {
            return Integer.parseInt(prefs.getString("num_" + nutritionId, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isPraised(String nutritionId) {
        return prefs.getBoolean("praised_" + nutritionId, false);
    }

    public void save(NutritionHitsBean bean) {
        prefs.edit()
                .putBoolean("praised_" + bean.getNutritionId(), bean.isHasPriased())
                .putString("num_" + bean.getNutritionId(), bean.getHasPriaseNum())
                .apply();
    }
}
