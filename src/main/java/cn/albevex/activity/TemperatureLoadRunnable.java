/*
 * Refreshes the Temperature screen from its DAO. The backing list is cleared and refilled with
 * what getAll returns, then the adapter is notified and the loading body is hidden.
 */
package cn.albevex.activity;

import android.view.View;

/** Reads the recorded temperatures into the list. */
class TemperatureLoadRunnable implements Runnable {
    final Temperature temperature;

    TemperatureLoadRunnable(Temperature temperature) {
        this.temperature = temperature;
    }

    @Override
    public void run() {
        temperature.temperatures.clear();
        temperature.temperatures.addAll(temperature.temperatureDao.getAll());
        temperature.temperatureAdapter.notifyDataSetChanged();
        temperature.dialogBody.setVisibility(View.GONE);
    }
}
