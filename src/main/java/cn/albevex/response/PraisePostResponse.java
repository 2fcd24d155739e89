package cn.albevex.response;

import cn.albevex.bean.PraisePostBean;
import cn.albevex.http.response.MMResponse;

import java.util.List;

/**
 * A page of the users who liked a post, and how many they are in all (numeric text).
 */
public class PraisePostResponse extends MMResponse<List<PraisePostBean>> {

    public String total;
}
