package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post or reply the user left unfinished: its title (null for replies), its content with
 * images written as "[img]path[/img]", and the options of its vote.
 */
public class DraftBean implements Serializable {
    private String title;
    private String content;
    private List<String> votes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getVotes() {
        return votes;
    }
}
