package cn.albevex.friends.bean;

import cn.albevex.http.response.MMResponse;

/**
 * The answer of sending a comment: the comment as stored.
 */
public class TalkCommentResponse extends MMResponse<TalkComment> {
}
