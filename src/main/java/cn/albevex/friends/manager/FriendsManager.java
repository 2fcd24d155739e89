package cn.albevex.friends.manager;

/**
 * What the friends screens share while the app runs: the avatar picture last cut out in
 * HeadImage.
 */
public class FriendsManager {

    private static FriendsManager instance;

    private String headImagePath;

    public static synchronized FriendsManager getInstance() {
        if (instance == null) {
            instance = new FriendsManager();
        }
        return instance;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }
}
