package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a circle's posts (threads), with what the list shows around them: the names of the
 * essence and mirror tabs, the circle's stats and essence tags (first page), the star row and the
 * ads to mix in, and how many posts there are in all.
 */
public class CirclePostListAllBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String digest_nickname;
    private String extend_name;
    private List<CirclePostListBean> threads;
    private List<EssenceBean> tags;
    private String ismygroup;
    private String members;
    private String todayposts;
    private String icon;
    private List<StarEntity> stars;
    private List<HRIcoBean> hrico;
    private int star_position;
    private AdEntity ad;
    private int topNum = -1;
    private int total;

    public String getDigest_nickname() {
        return digest_nickname;
    }

    public String getExtend_name() {
        return extend_name;
    }

    public List<CirclePostListBean> getThreads() {
        return threads;
    }

    public List<EssenceBean> getTags() {
        return tags;
    }

    public String getIsmygroup() {
        return ismygroup;
    }

    public String getMembers() {
        return members;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public String getIcon() {
        return icon;
    }

    public List<StarEntity> getStars() {
        return stars;
    }

    /** The avatars of the circle's red people, for the header. */
    public List<HRIcoBean> getHrico() {
        return hrico;
    }

    public int getStar_position() {
        return star_position;
    }

    public AdEntity getAd() {
        return ad;
    }

    /** How many pinned posts lead the page, -1 for none. */
    public int getTopNum() {
        return topNum;
    }

    public int getTotal() {
        return total;
    }

    /** A recommended member of the star row. */
    public static class StarEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String uid;
        private String username;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /** The ads to put among the posts: the first 1-based position and the spacing between them. */
    public static class AdEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private int position_spacing;
        private int min_position;
        private List<DataEntity> list;

        public int getPosition_spacing() {
            return position_spacing;
        }

        public int getMin_position() {
            return min_position;
        }

        public List<DataEntity> getList() {
            return list;
        }

        /** One ad row: what it shows, where it leads, and the monitor addresses of showing and tapping it. */
        public static class DataEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            private String img;
            private String link;
            private List<String> monitor;
            private List<String> click_monitor;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getLink() {
                return link;
            }

            public List<String> getMonitor() {
                return monitor;
            }

            public List<String> getClick_monitor() {
                return click_monitor;
            }
        }
    }
}
