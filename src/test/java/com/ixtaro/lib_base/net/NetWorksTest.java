/*
 * Sends real requests through NetWorks.commonSendRequest to the shared in-process Backend and
 * checks two things. Every kind of failure must reach the observer as an ApiException, and uploads
 * must carry the logged-in user's token. Before each test, the backend's address is stored under
 * api_url in server_settings. The await helper subscribes and then runs the main looper until the
 * observer ends.
 */
package com.ixtaro.lib_base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.net.service.DownloadService;
import com.ixtaro.lib_base.ui.statistics.net.NetStatisticsManager;
import com.ixtaro.lib_base.ui.statistics.net.NetStatisticsService;
import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.ixtaro.lib_util.GetRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import retrofit2.adapter.rxjava2.Result;

@RunWith(RobolectricTestRunner.class)
public class NetWorksTest {
    /**
     * One backend is shared by all tests, so data left by earlier tests stays in its store.
     */
    private static final Backend BACKEND = Backend.shared();

    private Context mApp;

    @Before
    public void pointAppAtBackend() {
        mApp = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the address is saved before the test builds any request.
        mApp.getSharedPreferences("server_settings", Context.MODE_PRIVATE).edit()
                .putString("api_url", BACKEND.url()).commit();
    }

    @Test
    public void everyFailureReachesTheObserverAsApiException() throws Exception {
        DownloadService download = RetrofitUtils.getRetrofit().create(DownloadService.class);

        // HTTP error: the server has no such path
        ApiException notFound = awaitError(download.downloadWithUrl("no/such/file"));
        assertEquals(404, notFound.getCode());

        // error Result: nothing listens on the port
        int closedPort;
        // Binding port 0 lets the system pick a free port. The try block closes the socket, which
        // leaves that port with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiException refused = awaitError(download.downloadWithUrl("http://127.0.0.1:" + closedPort + "/"));
        // A refused connection has no HTTP status, so the code is CODE_UNKNOWN and the original
        // ConnectException is kept as the cause.
        assertEquals(NetWorks.CODE_UNKNOWN, refused.getCode());
        assertTrue(refused.getCause() instanceof ConnectException);

        // HTTP 200 whose code says failure
        NetStatisticsService statistics = RetrofitUtils.getRetrofit().create(NetStatisticsService.class);
        // An empty JSON object has no records array, so the backend answers with a failure code of
        // 400. NetWorks reports that code and message as the error.
        ApiException badBody = awaitError(statistics.iGetUploadBuryPoint(GetRequestUtil.getRequestBody(new JSONObject())));
        assertEquals(400, badBody.getCode());
        assertEquals("records must be a JSON array", badBody.getDisplayMessage());
    }

    @Test
    public void requestsCarryTheTokenOfTheLoggedInUser() throws Exception {
        // Logs a user in the way a login would: a token issued by the backend store, then saved
        // through UserInfoManager.
        JsonObject user = BACKEND.store.userByPhone("13800000001");
        String token = BACKEND.store.issueToken(user);
        UserInfoManager manager = UserInfoManager.getInstance(mApp);
        manager.doLogged(new UserInfo("13800000001", token, "bearer", "", 3600, "server",
                user.get("id").getAsLong(), "", "", "", UserInfo.STATE.LOGIN));

        // The upload answers with data 1 for the single record sent.
        assertEquals(1, uploadOneRecord().getData());
        List<JsonObject> records = BACKEND.store.list("stayTimes");
        // Only the newest stored record is checked, because the shared store also holds records
        // from earlier tests.
        assertEquals(user.get("id"), records.get(records.size() - 1).get("userId"));

        // After clear no user is logged in, so the next upload's stored record has no userId.
        manager.clear();
        uploadOneRecord();
        records = BACKEND.store.list("stayTimes");
        assertFalse(records.get(records.size() - 1).has("userId"));
    }

    /**
     * Sends one stay-time record through NetStatisticsManager and returns the parsed response
     * body. Errors are ruled out first, so that values() holds a result.
     */
    private CommonResponseBean uploadOneRecord() throws InterruptedException {
        JSONArray records = new JSONArray().put(new StayTimeInfo("首页", "page", 5, "", "", "", "2024-01-01 10:00:00").getJsonObject());
        TestObserver<Result<CommonResponseBean>> observer = await(NetStatisticsManager.getUploadBuryPoint(records));
        observer.assertNoErrors();
        return observer.values().get(0).response().body();
    }

    /**
     * Expects the request to end in an error and returns that error as the ApiException that
     * NetWorks produces.
     */
    private static ApiException awaitError(Observable<?> request) throws InterruptedException {
        TestObserver<?> observer = await(request);
        observer.assertError(ApiException.class);
        return (ApiException) observer.errors().get(0);
    }

    /** The answer is delivered on the main looper, which the test thread runs. */
    private static <T> TestObserver<T> await(Observable<T> request) throws InterruptedException {
        // Tries up to 500 times, waiting 10 ms each time (about 5 seconds in all), and runs the
        // queued main-looper tasks between tries. The observer is returned even if it never ended,
        // and the caller's assertions then fail.
        TestObserver<T> observer = NetWorks.getInstance().commonSendRequest(request).test();
        for (int i = 0; i < 500 && !observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }
}
