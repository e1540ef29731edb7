package com.brareto.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brareto.network.config.ClientConfig;
import com.sun.net.httpserver.HttpServer;
import com.valtara.faceapp.entity.Response;
import com.valtara.faceapp.net.NetSubscriber;
import com.valtara.faceapp.net.RetrofitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Both clients send their requests to the backend.url host, keeping path and query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendUrlTest {

    @ClientConfig(baseUrl = "https://api.backend.example/v3/styleart/")
    interface Styleart {
        @GET("source/tags")
        Observable<Response<String>> tags(@Query("tag") String tag);
    }

    interface Legacy {
        @POST("/mobiapi.php")
        Observable<Response<String>> call(@Query("m") String m, @Query("a") String a);
    }

    private HttpServer server;
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":\"hello\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("backend.url");
        server.stop(0);
    }

    @Test
    public void apiClientGoesToBackend() throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        ApiClient.create(Styleart.class).tags("x").subscribe(new NetSubscriber<String>() {
            @Override
            protected void onResult(String data) {
                results.add(data);
            }
        });
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("[GET /v3/styleart/source/tags?tag=x]", seen.toString());
        assertEquals("[hello]", results.toString());
    }

    @Test
    public void retrofitUtilsGoesToBackend() {
        Response<String> response = RetrofitUtils.createService(Legacy.class).call("user", "login").blockingFirst();
        assertEquals("[POST /mobiapi.php?m=user&a=login]", seen.toString());
        assertEquals("hello", response.data);
    }
}
