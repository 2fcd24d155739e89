/*
 * Tests the request layer directly. It builds query strings and POST bodies, queues PtJsonRequests
 * on the shared VolleyManager queue, and waits for whichever HttpCallback method fires. capture()
 * routes success, server error and transport failure into one Answer. send() idles the main looper
 * until an answer arrives, because callbacks are delivered there. Signing is checked by
 * recomputing the token from the sent parameters with Encrypt2.genToken. setUp logs in 1001, and a
 * test may switch users before building its request.
 */
package cn.albevex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import cn.albevex.android.sdk.security.Encrypt2;
import cn.albevex.bean.DataBean;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.friends.bean.QiNiuToken;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/** The app's request layer (UrlBuilder, RequestParams, PtJsonRequest, HttpCallback) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    /** What reached a callback. */
    private static class Answer<T> {
        /**
         * data is set on success, error on a server error, and failCode on a transport failure;
         * any of the three sets done, which send() waits on.
         */
        T data;
        Result.ErrorMsg error;
        int failCode;
        boolean done;
    }

    @Before
    public void setUp() {
        backend = cn.albevex.start.Screens.backend();
        logIn("1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void logIn(String uid) {
        PrefsUtil.saveLoginUser(app, new Gson().fromJson(
                "{\"uid\":\"" + uid + "\",\"username\":\"u" + uid + "\",\"hash\":\"h" + uid + "\"}", LoginUserInfoBean.class));
    }

    /**
     * Builds a callback that copies whatever arrives into answer.
     */
    private <T> HttpCallback<T> capture(final Answer<T> answer) {
        return new HttpCallback<T>(app) {
            @Override
            protected void onPtSucc(String url, T data) {
                answer.data = data;
                answer.done = true;
            }

            @Override
            protected void onPtError(String url, Result.ErrorMsg errorMsg) {
                answer.error = errorMsg;
                answer.done = true;
            }

            @Override
            protected void onFail(int code, String msg) {
                answer.failCode = code;
                answer.done = true;
            }
        };
    }

    private static void send(PtJsonRequest<?> request, Answer<?> answer) {
        // After queueing, the test polls for up to 5 s, idling the main looper so callbacks run
        // and sleeping 20 ms so the network thread can work; it fails with "no answer" at the
        // deadline.
        VolleyManager.getInstance().addRequest(request);
        long end = System.currentTimeMillis() + 5000;
        while (!answer.done) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends a message as the conversation screen does (a POST of request type 12). */
    private PtJsonRequest<MessageInfoBean> message(String touid, String text, Answer<List<MessageInfoBean>> answer) {
        Map<String, Object> params = new HashMap<>();
        params.put("touid", touid);
        params.put("message", text);
        // The request is typed by MessageInfoBean while its callback takes a List of them. This
        // callback has no onFail override, so only success or a server error ends send() on time.
        return new PtJsonRequest<MessageInfoBean>(true, ApiUrls.SEND_MESSAGE, MessageInfoBean.class,
                new HttpCallback<List<MessageInfoBean>>(app) {
                    @Override
                    protected void onPtSucc(String url, List<MessageInfoBean> data) {
                        answer.data = data;
                        answer.done = true;
                    }

                    @Override
                    protected void onPtError(String url, Result.ErrorMsg errorMsg) {
                        answer.error = errorMsg;
                        answer.done = true;
                    }
                }).setRequestType(12).setParams(params);
    }

    private static Map<String, String> form(String query) {
        Map<String, String> out = new HashMap<>();
        // Prefixing a dummy URL lets Uri parse a bare query string or form body.
        Uri uri = Uri.parse("http://x/?" + query);
        for (String key : uri.getQueryParameterNames()) {
            out.put(key, uri.getQueryParameter(key));
        }
        return out;
    }

    private static void assertSigned(Map<String, String> params, String uid, int mode) {
        assertEquals(uid, params.get("uid"));
        assertEquals("1", params.get("source"));
        assertNotNull(params.get("version"));
        assertNotNull(params.get("t"));
        assertNotNull(params.get("device_id"));
        // Works on a copy, with the token removed, because the token is computed over every
        // parameter except itself.
        Map<String, Object> signed = new HashMap<>(params);
        String token = (String) signed.remove("token");
        assertEquals(Encrypt2.genToken(signed, 0, mode), token);
    }

    @Test
    public void requestsCarryCommonParamsAndTheTokenOfTheirMode() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "1");
        // A parameter with an empty value must be left out of the built query.
        params.put("empty", "");
        Map<String, String> query = form(Uri.parse(UrlBuilder.buildUrlMode12(ApiUrls.MESSAGE_LIST, params)).getEncodedQuery());
        assertSigned(query, "1001", 12);
        assertEquals("1", query.get("page"));
        assertTrue(!query.containsKey("empty"));

        Answer<List<MessageInfoBean>> answer = new Answer<>();
        PtJsonRequest<MessageInfoBean> post = message("1002", "在吗", answer);
        // The form body is decoded as UTF-8, so the non-ASCII message compares as sent.
        Map<String, String> body = form(new String(post.getBody(), "UTF-8"));
        assertSigned(body, "1001", 12);
        assertEquals("在吗", body.get("message"));
    }

    @Test
    public void successReachesTheCallbackAsObjectAndAsList() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "cover");
        Answer<QiNiuToken> token = new Answer<>();
        // The token request uses plain buildUrl, not mode 12, and its object answer arrives as a
        // single QiNiuToken.
        send(new PtJsonRequest<>(UrlBuilder.buildUrl(ApiUrls.QINIU_TOKEN, params), QiNiuToken.class, capture(token)), token);
        assertTrue(token.data.getToken().length() > 0);

        Answer<List<MessageInfoBean>> sent = new Answer<>();
        send(message("1002", "下午见", sent), sent);
        assertEquals("下午见", sent.data.get(0).getMessage());

        params = new HashMap<>();
        params.put("plid", "p1001_1002");
        params.put("perpage", "10");
        params.put("pmid", "0");
        // The message list arrives as DataBean groups, each holding MessageInfoBeans. The first
        // group starts with the seeded opening message, and the last group ends with the one just
        // sent.
        Answer<List<DataBean>> days = new Answer<List<DataBean>>();
        send(new PtJsonRequest<>(UrlBuilder.buildUrlMode12(ApiUrls.MESSAGE_LIST, params), DataBean.class,
                new HttpCallback<List<DataBean>>(app) {
                    @Override
                    protected void onPtSucc(String url, List<DataBean> data) {
                        days.data = data;
                        days.done = true;
                    }
                }), days);
        List<DataBean> list = days.data;
        List<MessageInfoBean> last = list.get(list.size() - 1).getInfo();
        assertEquals("下午见", last.get(last.size() - 1).getMessage());
        assertEquals("你好，推车好用吗？", list.get(0).getInfo().get(0).getMessage());
    }

    @Test
    public void serverErrorReachesTheCallbackWithItsErrnoAndMessage() {
        logIn("1002");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "1002");
        params.put("black_uid", "1001");
        params.put("black_uname", "u1001");
        Answer<String> blocked = new Answer<>();
        // Asked for as String, the answer reaches onPtSucc as the raw response text, which carries
        // status 1.
        send(new PtJsonRequest<>(true, ApiUrls.ADD_BLACKLIST, String.class, capture(blocked)).setParams(params), blocked);
        assertTrue(blocked.data.contains("\"status\":1"));

        logIn("1001");
        Answer<List<MessageInfoBean>> answer = new Answer<>();
        send(message("1002", "还在吗", answer), answer);
        // Once 1002 has blocked 1001, sending fails through onPtError with errno -4 and the
        // server's message.
        assertEquals(-4, answer.error.getErrno());
        assertEquals("对方拒绝接收你的私信", answer.error.getMsg());
    }

    @Test
    public void unansweredRequestReachesOnFail() throws Exception {
        int port;
        // The socket is bound to a free port and closed again, so nothing listens there and the
        // request cannot be answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Answer<String> answer = new Answer<>();
        send(new PtJsonRequest<>("http://127.0.0.1:" + port + "/send_message", String.class, capture(answer)), answer);
        // A connection failure reaches onFail with code 2.
        assertEquals(2, answer.failCode);
    }
}
