package cn.albevex.ads;

/**
 * The on/off status of one GDT ad position: status "1" shows ads at postid.
 */
public class GdtStatusBean {

    private String postid;
    private String status;

    public String getPostid() {
        return postid;
    }

    public String getStatus() {
        return status;
    }
}
