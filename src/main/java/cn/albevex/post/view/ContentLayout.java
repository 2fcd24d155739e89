package cn.albevex.post.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The body of a post: text pieces with images between them, and at most one vote at the end.
 * The children are always a text piece, then (image, text piece) pairs, then the vote if any. In
 * the body's text an image is written "[img]ref[/img]": the local path for a draft, the key the
 * upload gave for publishing.
 */
public class ContentLayout extends LinearLayout {

    /** Told when restore has rebuilt a draft. */
    public interface RestoreFinishListener {
        void onRestoreFinish();
    }

    private static final Pattern IMAGE = Pattern.compile("\\[img\\](.*?)\\[/img\\]");
    private static final int MAX_VOTE_OPTIONS = 10;

    private int maxLength = Integer.MAX_VALUE;
    private String hint;
    private OnFocusChangeListener focusChangeListener;
    private ContentEditText.TextChangeListener textChangeListener;
    private ImageCropView.CropCallback cropCallback;
    private ContentEditText focusEditText;
    private VoteLayout voteLayout;

    public ContentLayout(Context context) {
        super(context);
        init();
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        focusEditText = newPiece("");
        addView(focusEditText);
    }

    public void setHint(String hint) {
        this.hint = hint;
        ((EditText) getChildAt(0)).setHint(hint);
    }

    /** The most characters the text pieces may hold together. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setEditTextFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnTextChangeListener(ContentEditText.TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnCroppedListener(ImageCropView.CropCallback callback) {
        cropCallback = callback;
    }

    /** The text piece the user wrote in last (the first one at start). */
    public EditText getFocusEditText() {
        return focusEditText;
    }

    /**
     * Rebuilds a draft: content with "[img]path[/img]" images, and the vote's options (null: no
     * vote).
     */
    public void restore(String content, List<String> votes, RestoreFinishListener listener) {
        removeAllViews();
        voteLayout = null;
        String text = content == null ? "" : content;
        Matcher m = IMAGE.matcher(text);
        int from = 0;
        while (m.find()) {
            addView(newPiece(text.substring(from, m.start())));
            addView(newImage(m.group(1)));
            from = m.end();
        }
        ContentEditText piece = newPiece(text.substring(from));
        addView(piece);
        ((EditText) getChildAt(0)).setHint(hint);
        focusEditText = piece;
        if (votes != null && !votes.isEmpty()) {
            addVote();
            voteLayout.setOptions(votes);
        }
        if (listener != null) {
            listener.onRestoreFinish();
        }
    }

    /**
     * The body as text. With local, images are written with their file paths (for a draft);
     * otherwise with their upload keys, leaving out images that have none.
     */
    public String getContent(boolean local) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ContentEditText) {
                sb.append(((ContentEditText) child).getText());
            } else if (child instanceof ImageCropView) {
                ImageCropView image = (ImageCropView) child;
                String ref = local ? image.getPath() : image.getKey();
                if (ref != null) {
                    sb.append("[img]").append(ref).append("[/img]");
                }
            }
        }
        return sb.toString();
    }

    public String getTextWithoutImage() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ContentEditText) {
                sb.append(((ContentEditText) getChildAt(i)).getText());
            }
        }
        return sb.toString();
    }

    /** The vote's options (empty without a vote); with skipEmpty, blank options are left out. */
    public List<String> getVotes(boolean skipEmpty) {
        List<String> options = new ArrayList<String>();
        if (voteLayout != null) {
            for (String option : voteLayout.getOptions()) {
                if (!skipEmpty || option.trim().length() > 0) {
                    options.add(skipEmpty ? option.trim() : option);
                }
            }
        }
        return options;
    }

    public int getImageListSize() {
        return getImages().size();
    }

    /** The files of the images that have no upload key yet. */
    public List<String> getUploadImageList() {
        List<String> paths = new ArrayList<String>();
        for (ImageCropView image : getImages()) {
            if (image.getKey() == null) {
                paths.add(image.getPath());
            }
        }
        return paths;
    }

    /** Records the upload key of the images showing the file at path. */
    public void setImageKey(String path, String key) {
        for (ImageCropView image : getImages()) {
            if (image.getPath().equals(path)) {
                image.setKey(key);
            }
        }
    }

    /** Adds a vote with two empty options at the end; with a vote there, adds it an option. */
    public void addVote() {
        if (voteLayout == null) {
            voteLayout = new VoteLayout(getContext());
            addView(voteLayout);
        } else {
            voteLayout.addOption("");
        }
    }

    /** Puts the image at the cursor of the current text piece, splitting that piece in two. */
    public void addImage(String path) {
        ContentEditText current = focusEditText;
        int index = indexOfChild(current);
        String text = current.getText().toString();
        // At the cursor while the piece is being edited; otherwise after its text.
        int cursor = current.hasFocus() && current.getSelectionStart() >= 0 ? current.getSelectionStart() : text.length();
        // The head is set first, so the new piece's length check does not count the tail twice.
        current.setText(text.substring(0, cursor));
        ContentEditText after = newPiece(text.substring(cursor));
        addView(newImage(path), index + 1);
        addView(after, index + 2);
        focusEditText = after;
        after.requestFocus();
        after.setSelection(0);
    }

    private List<ImageCropView> getImages() {
        List<ImageCropView> images = new ArrayList<ImageCropView>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageCropView) {
                images.add((ImageCropView) getChildAt(i));
            }
        }
        return images;
    }

    void onPieceChanged(ContentEditText piece) {
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(piece, getTextWithoutImage().length());
        }
    }

    /** Takes the image out and joins the text pieces on either side of it. */
    private void removeImage(ImageCropView image) {
        int index = indexOfChild(image);
        ContentEditText before = (ContentEditText) getChildAt(index - 1);
        ContentEditText after = (ContentEditText) getChildAt(index + 1);
        int cursor = before.length();
        String joined = before.getText().toString() + after.getText().toString();
        removeView(after);
        removeView(image);
        before.setText(joined);
        focusEditText = before;
        before.requestFocus();
        before.setSelection(Math.min(cursor, before.length()));
    }

    private ImageCropView newImage(String path) {
        final ImageCropView[] image = new ImageCropView[1];
        image[0] = new ImageCropView(getContext(), path, new ImageCropView.CropCallback() {
            @Override
            public void onCropped(ImageCropView cropView, String p) {
                if (cropCallback != null) {
                    cropCallback.onCropped(cropView, p);
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage(image[0]);
            }
        });
        return image[0];
    }

    private ContentEditText newPiece(String text) {
        final ContentEditText piece = new ContentEditText(getContext());
        piece.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // setText passes an empty dest, so the piece's own text is taken from the piece itself.
                int others = getTextWithoutImage().length() - (piece.getParent() == null ? 0 : piece.length());
                int room = maxLength - others - (dest.length() - (dend - dstart));
                if (room >= end - start) {
                    return null;
                }
                return room <= 0 ? "" : source.subSequence(start, start + room);
            }
        }});
        piece.setText(text);
        piece.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusEditText = piece;
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        return piece;
    }

    /** The vote: its options, a key adding one (up to ten) and a key removing the vote. */
    private class VoteLayout extends LinearLayout {
        private final LinearLayout optionsLayout;

        VoteLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setPadding(0, 16, 0, 16);
            TextView title = new TextView(context);
            title.setText("投票");
            addView(title);
            optionsLayout = new LinearLayout(context);
            optionsLayout.setOrientation(VERTICAL);
            addView(optionsLayout);
            TextView add = new TextView(context);
            add.setText("+ 添加选项");
            add.setPadding(0, 12, 0, 12);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOption("");
                }
            });
            addView(add);
            TextView remove = new TextView(context);
            remove.setText("删除投票");
            remove.setPadding(0, 12, 0, 12);
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentLayout.this.removeView(VoteLayout.this);
                    voteLayout = null;
                }
            });
            addView(remove);
            addOption("");
            addOption("");
        }

        void addOption(String text) {
            if (optionsLayout.getChildCount() >= MAX_VOTE_OPTIONS) {
                return;
            }
            EditText option = new EditText(getContext());
            option.setSingleLine(true);
            option.setHint("选项" + (optionsLayout.getChildCount() + 1));
            option.setText(text);
            optionsLayout.addView(option, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setOptions(List<String> options) {
            optionsLayout.removeAllViews();
            for (String option : options) {
                addOption(option);
            }
        }

        List<String> getOptions() {
            List<String> options = new ArrayList<String>();
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                options.add(((EditText) optionsLayout.getChildAt(i)).getText().toString());
            }
            return options;
        }
    }
}
