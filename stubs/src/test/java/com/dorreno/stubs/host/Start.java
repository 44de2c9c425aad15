// The start command's entry point, written for this project: boots the app under Robolectric
// through AppHost, which Robolectric runs only from its JUnit runner; AppHost starts the backend
// stand-in there, beside the app's IM stand-in whose signalling registry it makes call channels in.
package com.dorreno.stubs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(Request.method(AppHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
