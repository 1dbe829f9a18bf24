/*
 * Holds the parameter objects for data channel commands, plus small enums used with them. Each
 * parameter class keeps its values in public fields and builds a JSON object string from them
 * through toJson, or toString for IceServerEntity. A JSONException during building is printed and
 * swallowed, so the returned string holds only the keys put before the failure.
 */
package com.a4x.player.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonEntry {

    public enum DeviceOnlineState {
        DEVICE_ONLINE,
        DEVICE_OFFLINE
    }

    public enum PlayerType {
        PLAYER_IDLE,
        PLAYER_LIVE,
        PLAYER_PLAYBACK,
        PLAYER_PRECONNECT,
    }

    public static class PlaybackParam {
        public long startTime = 0;
        public long stopTime = 0;

        public PlaybackParam(long start, long end) {
            this.startTime = start;
            this.stopTime = end;
        }

        /**
         * Produces startTime and stopTime as JSON numbers. toSeekPlayJson below leaves stopTime
         * out.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("startTime", startTime);
                obj.put("stopTime", stopTime);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        public String toSeekPlayJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("startTime", startTime);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class WhiteLightParam {
        public int control = 1;

        public WhiteLightParam(int control) {
            this.control = control;
        }

        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("value", control);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class LiveParam {
        /**
         * Stays 1280x720 only until the constructor overwrites it, and a null argument replaces it
         * with null.
         */
        public String mResolution = "1280x720";

        public LiveParam(String resolution) {
            this.mResolution = resolution;
        }

        /**
         * Emits size and resolution. DataChannelCommand.cmdToStr reads both with getString for
         * startLive and copies them to the top level of the message. VideoResolutionParam puts the
         * same mapped size under value instead.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("size", Utility.mapVideoSize(mResolution));
                obj.put("resolution", mResolution);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }


    }

    public static class VideoResolutionParam {
        String mResolution = "1280x720";

        public VideoResolutionParam(String resolution) {
            this.mResolution = resolution;
        }

        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("value", Utility.mapVideoSize(mResolution));
                obj.put("resolution", mResolution);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    // ice server
    public static class IceServerEntity {
        // ice server url
        public String url;
        // user name
        public String username;
        // credential
        public String credential;

        /**
         * Overrides toString to return the JSON form, so concatenating or logging an entity yields
         * its url, username and credential as JSON.
         */
        public String toString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("url", url);
                obj.put("username", username);
                obj.put("credential", credential);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class PTZControlParam {
        public float pitch = 0.0f;
        public float yaw = 0.0f;

        public PTZControlParam(float pitch, float yaw) {
            this.pitch = pitch;
            this.yaw = yaw;
        }

        /**
         * With Android's org.json, floats widen to double when put, so 0.1f appears as
         * 0.10000000149011612. A NaN or infinite pitch makes put throw; the exception is caught
         * and the result is {} with no yaw either.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("pitch", pitch);
                obj.put("yaw", yaw);

            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class PresetCoordinate {
        public String coordinate = "0,0";

        public PresetCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        /**
         * The coordinate string is sent as given, with no parsing, and its default is the text
         * 0,0.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("coordinate", coordinate);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    /**
     * Plain holder with no JSON form of its own, and its fields stay null until assigned.
     */
    public static class PresetCoordinateInfo {
        public String coordinateName;
        public String coordinate;
        public String serialNumber;
    }

    public static class ChangeTranceiverOfferParam {
        public String offer = "";

        public ChangeTranceiverOfferParam(String offer) {
            this.offer = offer;
        }

        /**
         * Wraps the offer text under the key offer, and the empty default yields an offer of "".
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("offer", offer);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class MotionTrackStatus {
        public int status = 0;

        public MotionTrackStatus(int status) {
            this.status = status;
        }

        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("status", status);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    public static class DataChannelAnswerParam {
        public String retValue = "0";


        public DataChannelAnswerParam(String value) {
            this.retValue = value;
        }

        /**
         * The return value is sent as a string under returnValue, so the default gives "0" and not
         * the number 0.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnValue", retValue);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

    }

}
