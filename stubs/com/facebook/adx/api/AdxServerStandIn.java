package com.facebook.adx.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the maker's ad and config server, whose address is hidden. It runs on this machine
 * (localhost, a free port); the SDK is pointed at it with System.setProperty("adx.server",
 * server.getAddress()). It reads the SDK's request bodies (the Base64 form string of
 * EncryptionUtils) and answers each action from the data it is given:
 * update_config: the config of setConfig ({} unless set); load_ad: the house ad put for that ad
 * type (status 0 when there is none); load_apps: the apps of setApps; check_app_live: the live
 * flag of setLive (no answer about it unless set); every
 * log (log_install, log_ad, gcm_register, PURCHASED, PURCHASE_ERROR, update_order...): status 1.
 * It keeps every request it got. GET /image.png is a small image for the ads' icon and cover URLs.
 */
public class AdxServerStandIn {
    private final HttpServer server;
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, JSONObject> ads = new HashMap<>();
    private JSONObject config = new JSONObject();
    private JSONArray apps = new JSONArray();
    private Boolean live;

    public AdxServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setConfig(JSONObject config) {
        this.config = config;
    }

    public synchronized void putAd(String adType, JSONObject ad) {
        ads.put(adType, ad);
    }

    public synchronized void setApps(JSONArray apps) {
        this.apps = apps;
    }

    public synchronized void setLive(boolean live) {
        this.live = live;
    }

    /** The requests received so far, each its parameters plus "path". */
    public synchronized List<Map<String, String>> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        try {
            if (exchange.getRequestURI().getPath().equals("/image.png")) {
                body = image();
                type = "image/png";
            } else {
                body = answer(exchange.getRequestURI().getPath(), read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String path, String postData) throws Exception {
        Map<String, String> params = new HashMap<>();
        String form = new String(Base64.getDecoder().decode(postData.trim()), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        params.put("path", path);
        requests.add(params);
        String action = String.valueOf(params.get("action"));
        switch (action) {
            case "update_config":
                return config.toString();
            case "load_ad":
                JSONObject ad = ads.get(params.get("ad_type"));
                return ad == null ? new JSONObject().put("status", 0).toString()
                        : new JSONObject().put("status", 1).put("data", ad).toString();
            case "load_apps":
                return new JSONObject().put("status", 1).put("data", apps).toString();
            case "check_app_live":
                return live == null ? "{}" : new JSONObject().put("live", live).toString();
            default:
                return new JSONObject().put("status", 1).toString();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0x386FE7);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
