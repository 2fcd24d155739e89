// Stand-in for the emoji panel of the app's emojicon fork (com.rockerhieu.emojicon.view, not
// served by Maven Central): a grid of emoji ending in a backspace key. A tap tells the listener
// which emoji (or the backspace) was chosen; input and backspace then edit the text field as the
// library's EmojiconsFragment.input/backspace do.
package com.rockerhieu.emojicon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class FaceRelativeLayout extends RelativeLayout {

    /** Told which key of the panel was tapped. */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);

        void onEmojiconBackspaceClicked(View view);
    }

    /** The faces offered: U+1F600 to U+1F61F. */
    private static final int FIRST_FACE = 0x1F600;
    private static final int FACE_COUNT = 32;
    private static final String BACKSPACE = "\u232B";

    private OnEmojiconClickedListener listener;

    public FaceRelativeLayout(Context context) {
        super(context);
        addGrid();
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addGrid();
    }

    public void setmOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the emoji at the cursor (replacing a selection), unless the text would then be longer
     * than maxLength.
     */
    public void input(EditText editText, Emojicon emojicon, int maxLength) {
        String emoji = emojicon.getEmoji();
        if (editText.length() + emoji.length() > maxLength) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emoji);
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
        }
    }

    /** Deletes before the cursor, as the keyboard's delete key does. */
    public void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }

    private void addGrid() {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setAdapter(new FaceAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position == FACE_COUNT) {
                    listener.onEmojiconBackspaceClicked(view);
                } else {
                    listener.onEmojiconClicked(Emojicon.fromCodePoint(FIRST_FACE + position));
                }
            }
        });
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return FACE_COUNT + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == FACE_COUNT ? BACKSPACE : new String(Character.toChars(FIRST_FACE + position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView key = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            key.setGravity(Gravity.CENTER);
            key.setTextSize(24);
            key.setPadding(0, 12, 0, 12);
            key.setText((String) getItem(position));
            return key;
        }
    }
}
