package fm.qingting.sdk.openapi.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.valsaro.minebex.member.login.SignIn;

import fm.qingting.configuration.ConfigManager2;
import fm.qingting.util.HttpHelper;
import fm.qingting.sdk.QTParamFactory;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.model.v6.QTAccessToken;
import fm.qingting.sdk.params.v6.QTOnDemandProgramsParam;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.apiserver.ApiServer;

/** The audio SDK's open API: a token first, then an album's programs page by page, from the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class QTAPITest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    @Test
    public void theProgramsOfAnAlbumComePageByPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager2.getInstance().init(app, "ALL");
        AtomicReference<QTResponse> access = new AtomicReference<>();
        // The init outcome arrives only through the callback, which stores it for the wait below.
        QTAPI.getInstance().init(app, "ALL", "client", "secret", access::set, false);
        SignIn.await(() -> access.get() != null);
        assertEquals(200, access.get().getDetailResultCode());

        // With a page size of 2 and three programs there are two pages, and page 2 holds the
        // single remaining program, the album's third.
        QTResponse page = programs("601", 2);
        assertEquals(200, page.getDetailResultCode());
        assertEquals(3, page.getTotalCount());
        List<?> programs = (List<?>) page.getResult();
        assertEquals(1, programs.size());
        OnDemandProgramInfo third = (OnDemandProgramInfo) programs.get(0);
        assertEquals("拔萝卜", third.getTitle());
        assertEquals("601", third.getChannelId());

        QTResponse unknown = programs("999", 1);
        // An unknown channel still produces a response, but with a detail code other than 200 and
        // no result.
        assertEquals(65553, unknown.getDetailResultCode());
        assertNull(unknown.getResult());

        // the same page through the param's own path (QTBaseParam.getFinalPath) and parser
        QTOnDemandProgramsParam param = (QTOnDemandProgramsParam) QTParamFactory.getInstance()
                .getQtParamsByRequestType(QTRequest.RequestType.GET_ON_DEMAND_PROGRAMS, null);
        param.setChannelId("601");
        param.setPageSize(2);
        param.setCurrentPage(2);
        // The token from the init response is built into the param's final path, the same path
        // QTAPI uses for its own request.
        String token = ((QTAccessToken) access.get().getResult()).getToken();
        HttpHelper.HttpResult reply = HttpHelper.getInstance(app, false).get(param.getFinalPath(token), null, "page");
        List<?> parsed = (List<?>) param.parseJson(new JSONObject(reply.body));
        assertEquals("拔萝卜", ((OnDemandProgramInfo) parsed.get(0)).getTitle());
        assertEquals("601", ((OnDemandProgramInfo) parsed.get(0)).getChannelId());
    }

    /**
     * Builds and sends one program request with a fixed page size of 2, then blocks until the
     * callback stores the response, so the caller always gets a response back.
     */
    private static QTResponse programs(String channel, int pageNumber) throws InterruptedException {
        AtomicReference<QTResponse> answer = new AtomicReference<>();
        QTRequest request = new QTRequest(QTRequest.RequestType.GET_ON_DEMAND_PROGRAMS, answer::set);
        QTOnDemandProgramsParam param = new QTOnDemandProgramsParam();
        param.setChannelId(channel);
        param.setPageSize(2);
        param.setCurrentPage(pageNumber);
        request.setParam(param);
        QTAPI.getInstance().request(request);
        SignIn.await(() -> answer.get() != null);
        return answer.get();
    }
}
