package com.jalvinor.app.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OKHttpUpdateHttpServiceTest {

    @Test
    public void getSendsParamsAndAnswersOnMainThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            List<String> results = new ArrayList<>();
            List<Thread> threads = new ArrayList<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update/queryVersion/2";
            new OKHttpUpdateHttpService().asyncGet(url, Collections.singletonMap("version", 7),
                    new IUpdateHttpService.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            results.add(result);
                            threads.add(Thread.currentThread());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            results.add("error " + throwable);
                        }
                    });
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[version=7]", results.toString());
            assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        } finally {
            server.stop(0);
        }
    }
}
