/*
 * A popup holding one seek bar from 0 to 100 that turns a text-size index into progress at 25 per
 * step and back again; callers attach their own change listener and read the index when they need
 * it.
 */
package cn.albevex.read.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.albevex.activity.R;

/**
 * The text size setting: a bar with five steps (progress 0, 25, 50, 75, 100), hung below the top
 * bar.
 */
public class TextSizePopup extends PopupWindow {

    private final SeekBar seekBar;

    public TextSizePopup(Activity activity, int textSizeIndex) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.read_text_size_popup, null);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setMax(100);
        // Index 2 gives progress 50.
        seekBar.setProgress(textSizeIndex * 25);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public int getTextSizeIndex() {
        // Integer division rounds down, so a bar left at 74 gives index 2, not 3; only progress
        // 100 gives index 4.
        return seekBar.getProgress() / 25;
    }
}
