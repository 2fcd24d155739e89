package cn.albevex.pregnancy.store;

import android.content.Context;

/**
 * Gives the store of praised nutrition articles.
 */
public class NutritionStoreProvider {

    public static NutritionHitsStore getStore(Context context) {
        return new NutritionHitsStore(context.getSharedPreferences("nutrition_hits", Context.MODE_PRIVATE));
    }
}
