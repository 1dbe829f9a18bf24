package com.a4x.player.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.a4x.player.A4xServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WebRTC ticket of a device (the /device/getWebrtcTicket response): this client's id, the trace
 * id, the signal server and the ICE servers. The last response per serial number is kept in the
 * app's shared preferences, so a start can connect before a fresh ticket arrives.
 */
public class WebRTCTicketInfo {
    private static final String TAG = "WebRTCTicketInfo";
    private static final String PREFERENCES = "a4x_webrtc_ticket";

    /**
     * Never null: empty until a ticket has been read, because reports read traceId at any time.
     */
    public TicketData mData = new TicketData();

    public static class TicketData {
        public String id = "";
        public String traceId = "";
        public String signalServerIpAddress = "";
        public String signalServer = "";
        public List<CommonEntry.IceServerEntity> iceServer = new ArrayList<>();

        public String getSignalUrl() {
            return signalServer;
        }

        public List<CommonEntry.IceServerEntity> getIceServer() {
            return iceServer;
        }
    }

    /**
     * Loads the cached ticket of the device into mData; false when there is none or it can't be
     * read.
     */
    public boolean useLocalCacheWebrtcTicket(String serialNumber) {
        String content = preferences().getString(serialNumber, null);
        if (content == null) {
            return false;
        }
        try {
            mData = parse(content);
            return true;
        } catch (JSONException e) {
            Logger.e(TAG, "cached ticket unreadable, sn=" + serialNumber + ", e=" + e);
            cleanCacheData(serialNumber);
            return false;
        }
    }

    /**
     * Takes a ticket response into mData and keeps it for the device; a response that can't be
     * read leaves both as they were.
     */
    public void cacheToLocalStorage(String serialNumber, String content) {
        try {
            mData = parse(content);
            preferences().edit().putString(serialNumber, content).apply();
        } catch (JSONException e) {
            Logger.e(TAG, "ticket unreadable, sn=" + serialNumber + ", e=" + e);
        }
    }

    public void cleanCacheData(String serialNumber) {
        preferences().edit().remove(serialNumber).apply();
    }

    private static TicketData parse(String content) throws JSONException {
        JSONObject data = new JSONObject(content).getJSONObject("data");
        TicketData ticket = new TicketData();
        ticket.id = data.getString("id");
        ticket.traceId = data.optString("traceId");
        ticket.signalServerIpAddress = data.optString("signalServerIpAddress");
        ticket.signalServer = data.getString("signalServer");
        JSONArray servers = data.optJSONArray("iceServer");
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject server = servers.getJSONObject(i);
            CommonEntry.IceServerEntity entity = new CommonEntry.IceServerEntity();
            entity.url = server.getString("url");
            entity.username = server.optString("username");
            entity.credential = server.optString("credential");
            ticket.iceServer.add(entity);
        }
        return ticket;
    }

    private static SharedPreferences preferences() {
        return A4xServiceContext.instance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
