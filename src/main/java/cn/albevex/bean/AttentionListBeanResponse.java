package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

import java.util.List;

/**
 * A page of a follow list, with the number of rows in all.
 */
public class AttentionListBeanResponse extends MMResponse<List<AttentionListBean>> {

    public int total;
}
