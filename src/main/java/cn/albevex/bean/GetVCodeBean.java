package cn.albevex.bean;

/**
 * Reply of GET_VCODE when the user has to send an SMS herself to get the code (phone_type "1").
 */
public class GetVCodeBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private SmsInfo sms_info;

        public SmsInfo getSms_info() {
            return sms_info;
        }
    }

    public static class SmsInfo {

        private String sms_code;
        private String phone_upstream_address;
        private String message;

        public String getSms_code() {
            return sms_code;
        }

        public String getPhone_upstream_address() {
            return phone_upstream_address;
        }

        public String getMessage() {
            return message;
        }
    }
}
