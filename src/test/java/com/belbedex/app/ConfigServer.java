package com.belbedex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** A config server on this machine: OkHttpUtils' client sends the fetch's fixed URL to it. */
public class ConfigServer {

    public static MockWebServer start(MockResponse... responses) throws Exception {
        MockWebServer server = new MockWebServer();
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        server.start();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(server.url(chain.request().url().encodedPath())).build())).build());
        return server;
    }

    /** The stubs/ sample: GBK bytes, sent as ISO-8859-1 as the real host does. */
    public static MockResponse sample() throws Exception {
        return new MockResponse().setHeader("Content-Type", "text/plain; charset=ISO-8859-1")
                .setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/config/api1.txt"))));
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
