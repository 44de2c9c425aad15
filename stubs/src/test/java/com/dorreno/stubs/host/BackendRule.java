// Host part for tests, written for this project: each test's backend stand-in.
package com.dorreno.stubs.host;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dorreno.lib_call.manager.AgoraManager;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.stubs.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.local.LocalSdk;

import org.junit.rules.ExternalResource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.RtcEngine;

/**
 * Starts the backend stand-in before a test, with the app pointed at it and the one-key stand-in
 * reset (no SIM); afterwards signs out and empties the IM and Agora stand-ins, since they live in statics that
 * outlive one test's app as a process would not, and stops it.
 */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        System.setProperty("talk.baseUrl", server.baseUrl());
        System.setProperty("talk.walletUrl", server.baseUrl() + "/static/wallet.html");
        System.clearProperty(OneKeyLoginManager.PROP_SIM);
        System.clearProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM);
        OneKeyLoginManager.getInstance().reset();
    }

    /**
     * From now on the list endpoint at path fails its first request and answers empty pages after
     * that; returns the page numbers asked for.
     */
    public List<Integer> failFirstPage(String path) {
        List<Integer> pages = new CopyOnWriteArrayList<>();
        server.route(path, true, (body, user) -> {
            pages.add(body.get("pageNum").getAsInt());
            if (pages.size() == 1) throw new BackendServer.ApiException(500, "服务繁忙");
            JsonObject none = new JsonObject();
            none.add("list", new JsonArray());
            return none;
        });
        return pages;
    }

    @Override
    protected void after() {
        UserContext.logout();
        LocalSdk.reset();
        RtcEngine.destroy();
        AgoraManager.instance = null;
        server.stop();
        System.clearProperty(OneKeyLoginManager.PROP_SIM);
        System.clearProperty(OneKeyLoginManager.PROP_AUTO_CONFIRM);
    }
}
