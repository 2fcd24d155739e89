/*
 * Builds the full address of every backend call when the class is first loaded. HOST is read once
 * from a string resource, and every other constant is HOST followed by a fixed path name. Nothing
 * here touches the network: callers hand a constant to a request, and CityUploader first adds
 * query parameters to it. HOST is not a compile-time constant, so none of these fields are either.
 * They are therefore not inlined into callers, and the first read of any of them runs this class's
 * static initializer, which needs the application context.
 */
package cn.albevex.util;

import cn.albevex.activity.R;

/**
 * Addresses of the backend. HOST is the setting {@code api_host} (res/values/config.xml);
 * each endpoint is HOST plus its name in lower case.
 */
public class ApiUrls {

    /**
     * Read once, during class initialization, so a later change of the resource only shows after
     * the process restarts. The concatenations below add no separator, so the resource must carry
     * its own trailing slash: with HOST "h/", LOGIN is "h/login", but with "h" it would be
     * "hlogin". If MMApplication.getContext() cannot give a context at that moment, the
     * initializer throws and the class cannot be used for the rest of the process. This field must
     * stay declared first, because static fields initialize in text order and every field below
     * reads it.
     */
    public static final String HOST = MMApplication.getContext().getString(R.string.api_host);

    /** The app's own site: pages under it are the app's, not outside pages. */
    public static final String MAMA_HOST = HOST;

    /** Mamas to get to know (not a constant of the first commit): the lists of MamaListFragment. */
    public static final String MAMA_LIST = HOST + "mama_list";
    /** A circle's active ranking, signing in on it, its red people (not constants of the first commit): RedPeopleActivity's tabs. */
    public static final String ACTIVE_RANK = HOST + "active_rank";
    /**
     * A path of its own, not ACTIVE_RANK with a query added. The two share a prefix only in their
     * names.
     */
    public static final String ACTIVE_RANK_SIGN_IN = HOST + "active_rank_sign_in";
    public static final String RED_PEOPLE_LIST = HOST + "red_people_list";

    /**
     * The _URL suffix is part of the path too: ABOUT_URL is HOST + "about_url", not HOST +
     * "about". Renaming a constant here never changes its path, because the string is written out
     * separately.
     */
    public static final String ABOUT_URL = HOST + "about_url";
    public static final String ACTIVITY_CATEGORY_URL = HOST + "activity_category_url";
    public static final String ACTIVITY_LIST_URL = HOST + "activity_list_url";
    /** Posting an activity (not a constant of the first commit): PostPartsActivity. */
    public static final String POST_ACTIVITY = HOST + "post_activity";
    /**
     * AD and AD_LIST are two different endpoints, as are the other singular and list pairs below.
     */
    public static final String AD = HOST + "ad";
    public static final String ADD_BLACKLIST = HOST + "add_blacklist";
    public static final String AD_LIST = HOST + "ad_list";
    public static final String ATTENTION_LIST = HOST + "attention_list";
    public static final String BIND_PHONE_URL = HOST + "bind_phone_url";
    public static final String BLACK_LIST = HOST + "black_list";
    public static final String CHANGE_PASSWORD_URL = HOST + "change_password_url";
    /**
     * CHECK_LEVEL ("check_level") and CHECK_LEVEL_URL ("check_level_url") differ only in the
     * suffix, but they reach different paths, so swapping one for the other calls another
     * endpoint.
     */
    public static final String CHECK_LEVEL = HOST + "check_level";
    public static final String CHECK_LEVEL_URL = HOST + "check_level_url";
    public static final String CIRCLE_CATEGORY = HOST + "circle_category";
    public static final String CIRCLE_GROUP_LIST = HOST + "circle_group_list";
    public static final String CIRCLE_OPERATION_URL = HOST + "circle_operation_url";
    /** A circle's posts (not a constant of the first commit): the list of PostsListActivity for a circle. */
    public static final String CIRCLE_POST_LIST = HOST + "circle_post_list";
    public static final String CITY_CIRCLE_POST_LIST = HOST + "city_circle_post_list";
    public static final String CITY_POSTS_LIST = HOST + "city_posts_list";
    public static final String CLOSE_PAGE_URL = HOST + "close_page_url";
    public static final String COMMENT_LIST_URL = HOST + "comment_list_url";
    public static final String COMPLAIN = HOST + "complain";
    public static final String COMPLAINT_REASON_URL = HOST + "complaint_reason_url";
    public static final String COMPLAINT_URL = HOST + "complaint_url";
    public static final String CREAM_DETAIL = HOST + "cream_detail";
    public static final String DELETE_COMMENT = HOST + "delete_comment";
    public static final String DELETE_FEED = HOST + "delete_feed";
    public static final String DELETE_MESSAGE = HOST + "delete_message";
    public static final String DELETE_TALK = HOST + "delete_talk";
    public static final String DIGEST_POST_SEARCH_URL = HOST + "digest_post_search_url";
    public static final String FANS_LIST = HOST + "fans_list";
    /**
     * FOLLOW_USER is paired with UNFOLLOW_USER, which sits near the end of the file. The two are
     * separate paths, not one path with a flag.
     */
    public static final String FOLLOW_USER = HOST + "follow_user";
    public static final String FIND_LIST = HOST + "find_list";
    public static final String FIND_PASSWORD_URL = HOST + "find_password_url";
    public static final String GDT_STATUS = HOST + "gdt_status";
    public static final String GET_VCODE = HOST + "get_vcode";
    public static final String HAPPY_DATA_URL = HOST + "happy_data_url";
    public static final String HOME_INDEX = HOST + "home_index";
    public static final String INTEREST_LIST = HOST + "interest_list";
    /**
     * JOIN_CIRCLE is paired with QUIT_CIRCLE further down, and both are plain paths with no
     * parameters built in.
     */
    public static final String JOIN_CIRCLE = HOST + "join_circle";
    public static final String LIKE_FEED = HOST + "like_feed";
    public static final String LOGIN = HOST + "login";
    public static final String LOGIN_CODE_URL = HOST + "login_code_url";
    public static final String LOGIN_PAGE_URL = HOST + "login_page_url";
    public static final String MASTER_RULE_URL = HOST + "master_rule_url";
    public static final String MERCHANT_SIGNUP_URL = HOST + "merchant_signup_url";
    public static final String MESSAGE_FRIENDS_URL = HOST + "message_friends_url";
    public static final String MESSAGE_LIST = HOST + "message_list";
    public static final String MMQ_CODE_URL = HOST + "mmq_code_url";
    public static final String MODIFY_USERNAME = HOST + "modify_username";
    public static final String MUST_BUY_CLICK = HOST + "must_buy_click";
    public static final String MUST_BUY_DETAIL = HOST + "must_buy_detail";
    public static final String MUST_BUY_LIKE = HOST + "must_buy_like";
    /**
     * MUST_BUY_LIST ("must_buy_list") and mustBuyListUrl ("mustbuylisturl") are distinct paths
     * despite the similar names.
     */
    public static final String MUST_BUY_LIST = HOST + "must_buy_list";
    public static final String MUST_BUY_NMN_INFO = HOST + "must_buy_nmn_info";
    public static final String MUST_BUY_RECOMMEND = HOST + "must_buy_recommend";
    public static final String MUST_BUY_REPLY_ADD = HOST + "must_buy_reply_add";
    public static final String MUST_BUY_REPLY_LIST = HOST + "must_buy_reply_list";
    public static final String MUST_BUY_REPLY_POST = HOST + "must_buy_reply_post";
    public static final String MUST_BUY_SEARCH = HOST + "must_buy_search";
    public static final String MUST_BUY_TAG_LIST_URL = HOST + "must_buy_tag_list_url";
    public static final String MY_ACTIVITY_LIST = HOST + "my_activity_list";
    /** The circles the user joined (not a constant of the first commit): the home tab's circles. */
    public static final String JOINED_CIRCLE_LIST = HOST + "joined_circle_list";
    /**
     * MY_CIRCLE_LIST is kept apart from JOINED_CIRCLE_LIST just above; each reaches its own path.
     */
    public static final String MY_CIRCLE_LIST = HOST + "my_circle_list";
    public static final String MY_CIRCLE_OPERATION = HOST + "my_circle_operation";
    public static final String MY_COLLECTED_ACTIVITIES = HOST + "my_collected_activities";
    public static final String MY_JOINED_ACTIVITIES = HOST + "my_joined_activities";
    public static final String NO_INTEREST = HOST + "no_interest";
    /**
     * These four camel-case names are lower-cased without adding underscores. So noticeUrl is HOST
     * + "noticeurl" and noticeSaveUrl is HOST + "noticesaveurl". Converting the names to the
     * upper-case style must keep these strings, not turn them into "notice_url".
     */
    public static final String noticeUrl = HOST + "noticeurl";
    public static final String noticeSaveUrl = HOST + "noticesaveurl";
    public static final String mustBuyListUrl = HOST + "mustbuylisturl";
    public static final String mustBuySubjectUrl = HOST + "mustbuysubjecturl";

    /** The current account's conversations (not a constant of the first commit): MessageFragment. */
    public static final String PM_LIST = HOST + "pm_list";
    /** Replies to the current account's posts (not a constant of the first commit): RemindFragment. */
    public static final String REMIND_LIST = HOST + "remind_list";
    /** The talks of the users the account follows (not a constant of the first commit): DynamicFragment. */
    public static final String FRIEND_FEEDS = HOST + "friend_feeds";
    /** One activity with its sign-up numbers and members (not a constant of the first commit): ActivityDetail. */
    public static final String ACTIVITY_DETAIL = HOST + "activity_detail";
    /** The sponsor passes or refuses a sign-up (not a constant of the first commit): SignUpMembersAdapter. */
    public static final String SIGN_UP_CHECK = HOST + "sign_up_check";
    /** The points mall page (not a constant of the first commit): CreditActivity. */
    public static final String CREDIT_MALL = HOST + "credit_mall";
    /** The tools of a user type (not a constant of the first commit): ToolGuideFragment. */
    public static final String TOOL_LIST = HOST + "tool_list";
    /**
     * A general third-party login path that stands beside QQ_LOGIN, SINA_LOGIN and WX_LOGIN. Each
     * of the four is its own endpoint.
     */
    public static final String OAUTH_LOGIN = HOST + "oauth_login";
    public static final String ONES_INFO = HOST + "ones_info";
    public static final String PERFECT_INFO = HOST + "perfect_info";
    public static final String PHONE_BOUND_URL = HOST + "phone_bound_url";
    public static final String PHONE_STATUS_URL = HOST + "phone_status_url";
    public static final String PHONE_VERIFY_SUCCESS_URL = HOST + "phone_verify_success_url";
    public static final String PHONE_VERIFY_URL = HOST + "phone_verify_url";
    /**
     * POSTS_LIST ("posts_list") and POSTS_LIST_URL ("posts_list_url") are two paths. The same
     * holds for the other pairs that differ only by _URL.
     */
    public static final String POSTS_LIST = HOST + "posts_list";
    public static final String POSTS_LIST_URL = HOST + "posts_list_url";
    public static final String POST_ADS = HOST + "post_ads";
    public static final String POST_DETAIL = HOST + "post_detail";
    public static final String POST_LIKE = HOST + "post_like";
    public static final String POST_VOTE = HOST + "post_vote";
    public static final String POST_PRAISE_LIST = HOST + "post_praise_list";
    public static final String POST_RECOMMEND = HOST + "post_recommend";
    public static final String POST_RECOMMEND_CANCEL = HOST + "post_recommend_cancel";
    public static final String PUBLISHED_POSTS = HOST + "published_posts";
    public static final String REPLIED_POSTS = HOST + "replied_posts";
    public static final String COLLECTED_POSTS = HOST + "collected_posts";
    public static final String PUBLISH_TALK = HOST + "publish_talk";
    /**
     * CityUploader queries this path with uid and type ("city" or "post") in the query string and
     * reads the token from the reply. The upload itself uses other constants.
     */
    public static final String QINIU_TOKEN = HOST + "qiniu_token";
    public static final String QQ_LOGIN = HOST + "qq_login";
    public static final String QUIT_CIRCLE = HOST + "quit_circle";
    /**
     * READ_CANCEL_COLLECT ("read_cancel_collect") and READ_COLLECTION_CANCEL
     * ("read_collection_cancel") read alike but are different paths.
     */
    public static final String READ_CANCEL_COLLECT = HOST + "read_cancel_collect";
    public static final String READ_CATEGORY_EDIT = HOST + "read_category_edit";
    public static final String READ_CATEGORY_LIST = HOST + "read_category_list";
    public static final String READ_CATEGORY_SUBSCRIBE = HOST + "read_category_subscribe";
    public static final String READ_CHECK_SUBSCRIBE = HOST + "read_check_subscribe";
    public static final String READ_COLLECT = HOST + "read_collect";
    public static final String READ_COLLECTION_CANCEL = HOST + "read_collection_cancel";
    public static final String READ_COLLECTION_LIST = HOST + "read_collection_list";
    public static final String READ_DETAIL = HOST + "read_detail";
    public static final String READ_IDENTITY_CONFIRM = HOST + "read_identity_confirm";
    public static final String READ_IDENTITY_STATUS = HOST + "read_identity_status";
    public static final String READ_LIST = HOST + "read_list";
    public static final String READ_SPECIAL_LIST = HOST + "read_special_list";
    public static final String RECOMMEND_USER = HOST + "recommend_user";
    public static final String REGISTER = HOST + "register";
    public static final String REPORT_MESSAGE = HOST + "report_message";
    public static final String RESET_PASSWORD = HOST + "reset_password";
    public static final String SAME_AGE_CIRCLE_LIST = HOST + "same_age_circle_list";
    public static final String SAME_CITY_INFO = HOST + "same_city_info";
    public static final String SAME_CITY_POST_LIST = HOST + "same_city_post_list";
    public static final String SAME_CITY_SITE_LIST = HOST + "same_city_site_list";
    public static final String SAME_CITY_SUB_LIST = HOST + "same_city_sub_list";
    public static final String SEARCH_ARTICLE = HOST + "search_article";
    public static final String SEARCH_CIRCLE_POST = HOST + "search_circle_post";
    /**
     * The singular and plural search names (SEARCH_CIRCLE_POST/S, SEARCH_CITY_POST/S,
     * SEARCH_POST/S) each form two separate paths, "…_post" and "…_posts".
     */
    public static final String SEARCH_CIRCLE_POSTS = HOST + "search_circle_posts";
    public static final String SEARCH_CITY_POST = HOST + "search_city_post";
    public static final String SEARCH_CITY_POSTS = HOST + "search_city_posts";
    public static final String SEARCH_POST = HOST + "search_post";
    public static final String SEARCH_POSTS = HOST + "search_posts";
    public static final String SEARCH_RECOMMEND = HOST + "search_recommend";
    /** Users by name (not a constant of the first commit): the user tab of UniversalSearch. */
    public static final String SEARCH_USER = HOST + "search_user";
    public static final String SEND_COMMENT = HOST + "send_comment";
    public static final String SEND_MESSAGE = HOST + "send_message";
    public static final String SEND_PHONE_CODE = HOST + "send_phone_code";
    public static final String SEND_VERIFY_CODE = HOST + "send_verify_code";
    public static final String SET_COVER = HOST + "set_cover";
    public static final String SIGN_IN_INFO_URL = HOST + "sign_in_info_url";
    public static final String SIGN_IN_URL = HOST + "sign_in_url";
    public static final String SIGN_UP_FORM = HOST + "sign_up_form";
    public static final String SIGN_UP_MEMBERS = HOST + "sign_up_members";
    public static final String SIGN_UP_MGR_MEMBERS = HOST + "sign_up_mgr_members";
    public static final String SINA_LOGIN = HOST + "sina_login";
    public static final String SUBMIT_INTERESTS = HOST + "submit_interests";
    public static final String SUBMIT_SIGN_UP = HOST + "submit_sign_up";
    public static final String TALK_COMMENTS = HOST + "talk_comments";
    public static final String TALK_DETAIL = HOST + "talk_detail";
    public static final String TALK_LIKE_LIST = HOST + "talk_like_list";
    public static final String TLQ_COMPLAIN = HOST + "tlq_complain";
    public static final String UPDATE_BIRTHDAY_URL = HOST + "update_birthday_url";
    public static final String UPDATE_USER_INFO_URL = HOST + "update_user_info_url";
    /**
     * AvatarPicker sends uid, hash and the base64 picture as "avatar" to this path and parses the
     * reply as UploadIcon.
     */
    public static final String UPLOAD_AVATAR = HOST + "upload_avatar";
    public static final String USER_FEEDS = HOST + "user_feeds";
    public static final String USER_INDEX_URL = HOST + "user_index_url";
    public static final String WX_LOGIN = HOST + "wx_login";

    // Start-up calls of the home screen.
    public static final String LAUNCH_AD = HOST + "launch_ad";
    public static final String CHECK_UPDATE = HOST + "check_update";
    public static final String SHOPPING_ICON = HOST + "shopping_icon";
    /**
     * PUSH_REGISTER and MQTT_REGISTER are two separate registration paths.
     */
    public static final String PUSH_REGISTER = HOST + "push_register";
    public static final String MQTT_REGISTER = HOST + "mqtt_register";
    public static final String PUSH_COUNT = HOST + "push_count";
    public static final String POST_THREAD = HOST + "post_thread";
    public static final String POST_REPLY = HOST + "post_reply";
    /**
     * UPLOAD_IMAGE and QINIU_UPLOAD are upload paths of their own, distinct from QINIU_TOKEN,
     * which only hands out a token.
     */
    public static final String UPLOAD_IMAGE = HOST + "upload_image";
    public static final String QINIU_UPLOAD = HOST + "qiniu_upload";
    /**
     * The last constant; like every other field here it is built from HOST and the name, so it
     * inherits HOST's trailing-slash rule.
     */
    public static final String UNFOLLOW_USER = HOST + "unfollow_user";
}
