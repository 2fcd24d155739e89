package cn.albevex.bean;

import cn.albevex.http.response.MMResponse;

import java.util.List;

/**
 * A page of a city site's posts, with how many there are (total), the time the list was made
 * (dateline, sent back for the next pages) and the addresses told when the page is shown.
 */
public class SameCityPostListResponse extends MMResponse<List<SameCityPostListBean>> {

    public int total;
    public String dateline;
    public String city_pv_url;
    public String callback_url;
    public List<String> default_pv_url;
}
