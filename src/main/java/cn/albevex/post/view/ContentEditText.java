package cn.albevex.post.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * One text piece of the post body (ContentLayout splits the body at its images). Every change is
 * told to the layout, which reports the body's length to its TextChangeListener.
 */
public class ContentEditText extends EditText {

    /** Told the edited field and the text length of the whole body. */
    public interface TextChangeListener {
        void onTextChanged(EditText editText, int len);
    }

    public ContentEditText(Context context) {
        super(context);
        init();
    }

    public ContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(0);
        setMinLines(1);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getParent() instanceof ContentLayout) {
                    ((ContentLayout) getParent()).onPieceChanged(ContentEditText.this);
                }
            }
        });
    }
}
