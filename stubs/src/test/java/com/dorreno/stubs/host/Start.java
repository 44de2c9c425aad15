// The start command's entry point, written for this project: starts the backend stand-in, hands
// its address to the app as the system property talk.baseUrl, and boots the app under Robolectric
// through AppHost, which Robolectric runs only from its JUnit runner.
package com.dorreno.stubs.host;

import com.dorreno.stubs.backend.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("talk.baseUrl", backend.baseUrl());
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
