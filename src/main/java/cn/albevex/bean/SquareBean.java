/*
 * Only holds the nested SquareListBean; the outer class has no fields of its own.
 */
package cn.albevex.bean;

/**
 * 广场
 */
public class SquareBean {

    /**
     * 广场列表的一项；广告项用ad*字段
     */
    public static class SquareListBean {
        /**
         * The ad fields have only setters here, so an ad row is filled field by field when code
         * builds it.
         */
        private String addescription;
        private String adicon;
        private String adimg;
        private String adtitle;
        /**
         * A primitive int, so it is 0 until setIsWhatAD is called.
         */
        private int isWhatAD;

        public void setAddescription(String addescription) {
            this.addescription = addescription;
        }

        public void setAdicon(String adicon) {
            this.adicon = adicon;
        }

        public void setAdimg(String adimg) {
            this.adimg = adimg;
        }

        public void setAdtitle(String adtitle) {
            this.adtitle = adtitle;
        }

        public void setIsWhatAD(int isWhatAD) {
            this.isWhatAD = isWhatAD;
        }
    }
}
