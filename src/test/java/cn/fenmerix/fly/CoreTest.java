/*
 * Sets body to a reply text, then calls a model method whose URL in ApiConfig has been pointed at
 * a loopback HttpServer started in startServer. The server records each request body in request
 * and answers 200 with body. The callbacks store what they receive in result, and the test waits
 * until result is non-null, so a null bean is stored as a marker string. stopServer restores the
 * URL and stops the server.
 */
package cn.fenmerix.fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import cn.fenmerix.fly.entitty.CardInfo;
import cn.fenmerix.fly.entitty.UserInfo;
import cn.fenmerix.fly.http.ApiConfig;
import cn.fenmerix.fly.model.ICardModel;
import cn.fenmerix.fly.model.IUserModel;
import cn.fenmerix.fly.model.impl.CardModel;
import cn.fenmerix.fly.model.impl.UserModel;
import cn.fenmerix.fly.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The reply handling every request goes through (MyCallback, JsonResult, the token sent by
 * context()), played against a scripted loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private HttpServer server;
    private String body;
    /**
     * Raw text of the latest request body; it is set by the server's handler, not by the test
     * thread.
     */
    private final AtomicReference<String> request = new AtomicReference<>();
    /**
     * The static userDetail URL from before the redirect, put back in stopServer so other tests
     * are not affected.
     */
    private String saved;
    /**
     * null means no callback has run yet. "no user" or "no card" stands for a null bean, and an
     * Exception means the error path was taken.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Rule
    public final TestRule backend = TestSupport.backend();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            request.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes, not chars: 小王 is two chars but six bytes, so a
            // char count would cut the reply short.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        saved = ApiConfig.userDetail;
        ApiConfig.userDetail = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/customer/detail.app";
    }

    @After
    public void stopServer() {
        ApiConfig.userDetail = saved;
        server.stop(0);
    }

    private void desc() {
        // Reset so that a second desc() in the same test waits for its own result instead of
        // seeing the previous one.
        result.set(null);
        new UserModel().desc(new IUserModel.IDescCallBack() {
            @Override
            public void onResult(UserInfo userInfo) {
                result.set(userInfo == null ? "no user" : userInfo);
            }

            @Override
            public void onException(Exception e) {
                result.set(e);
            }
        });
        TestSupport.waitFor(() -> result.get() != null);
    }

    @Test
    public void successYieldsTheBeanAndSendsTheSavedToken() {
        SPUtils.put(MyApplication.getInstance(), "token", "t-123");
        body = "{\"status\":\"1\",\"showMessage\":\"ok\",\"data\":{\"userId\":\"u1\",\"nickName\":\"小王\",\"faceCount\":1}}";
        desc();
        UserInfo user = (UserInfo) result.get();
        assertEquals("小王", user.getNickName());
        assertEquals(1, user.getFaceCount());
        // The token saved under "token" is sent as the form body token=t-123.
        assertEquals("token=t-123", request.get());
    }

    @Test
    public void statusRulesOfTheReply() {
        SPUtils.put(MyApplication.getInstance(), "isLogin", true);
        // Status -1 delivers a null user, sets isLogin to false and shows no toast. Status 0 also
        // delivers null, but shows showMessage as a toast.
        body = "{\"status\":\"-1\",\"showMessage\":\"请先登录\"}";
        desc();
        assertEquals("no user", result.get());
        assertFalse((Boolean) SPUtils.get(MyApplication.getInstance(), "isLogin", true));
        assertNull(ShadowToast.getTextOfLatestToast());

        body = "{\"status\":\"0\",\"showMessage\":\"账号已冻结\"}";
        desc();
        assertEquals("no user", result.get());
        assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyThatIsNoJsonIsAnError() {
        // A body that is not JSON reaches onException and shows the network-error toast.
        body = "<html>502 Bad Gateway</html>";
        desc();
        assertTrue(result.get() instanceof Exception);
        assertEquals("网络错误,请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsSentWithoutASavedToken() {
        body = "{\"status\":\"1\",\"data\":{\"userId\":\"u2\"}}";
        desc();
        assertNotNull(result.get());
        // With no token saved, the request body is empty.
        assertEquals("", request.get());
    }

    @Test
    public void anEmptyGoodsDetailGivesNoCard() {
        String saved = ApiConfig.goodsDetail;
        // goodsDetail is pointed at the same loopback URL and is restored in finally even if the
        // wait fails. A data array with no entries yields a null card.
        ApiConfig.goodsDetail = ApiConfig.userDetail;
        body = "{\"status\":\"1\",\"data\":[]}";
        try {
            new CardModel().desc("g404", new ICardModel.IDescCallBack() {
                @Override
                public void onResult(CardInfo card) {
                    result.set(card == null ? "no card" : card);
                }

                @Override
                public void onException(Exception e) {
                    result.set(e);
                }
            });
            TestSupport.waitFor(() -> result.get() != null);
        } finally {
            ApiConfig.goodsDetail = saved;
        }
        assertEquals("no card", result.get());
    }
}
