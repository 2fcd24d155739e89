package cn.albevex.pregnancy.module;

import android.content.Context;

/**
 * Entry of the pregnancy tools module. The home screen hands it the application context once at
 * start-up; the module's screens run on that context.
 */
public class PregnancyModule {

	static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
