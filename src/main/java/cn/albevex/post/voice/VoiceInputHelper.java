/*
 * Runs one speech recognition session per show call and writes the best result into the given
 * field in place of its selection. Each call creates a new recognizer from the activity passed at
 * construction, destroying any one still held first. Both the result and the error callbacks
 * release it, so the helper holds at most one recognizer at a time.
 */
package cn.albevex.post.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import java.util.ArrayList;

import cn.albevex.util.ToastUtil;

/**
 * Voice input for the editor: listens once through the system's speech recognizer (Mandarin)
 * and puts what it heard at the cursor of the field.
 */
public class VoiceInputHelper {
    private final Activity activity;
    private SpeechRecognizer recognizer;

    public VoiceInputHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(final EditText editText) {
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtil.show(activity, "当前设备不支持语音输入");
            return;
        }
        // A second show before the earlier session ends destroys that recognizer before a new one
        // is made.
        if (recognizer != null) {
            recognizer.destroy();
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                // The recognizer's candidate texts; only the first is used.
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (texts != null && !texts.isEmpty()) {
                    // getSelectionStart and getSelectionEnd give -1 when the field has no
                    // selection, so both are clamped to 0 and the text goes at the start. min and
                    // max order them, because a selection made backwards has its start after its
                    // end: start 7, end 3 replaces characters 3 to 7.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), texts.get(0));
                }
                // The session ends after a result, so the next show builds a fresh recognizer.
                release();
            }

            @Override
            public void onError(int error) {
                // Every error code gets the same ask-again message, and the session is released as
                // after a result.
                ToastUtil.show(activity, "没有听清，请再说一次");
                release();
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                ToastUtil.show(activity, "请说话");
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // Free-form recognition with the zh-CN language tag.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
