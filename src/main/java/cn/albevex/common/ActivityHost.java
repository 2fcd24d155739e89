package cn.albevex.common;

/**
 * What a screen's parts ask of the screen that holds them.
 */
public class ActivityHost {

    /** The user asked to sign in for the day. */
    public interface SignInListener {
        void onSignIn();
    }
}
