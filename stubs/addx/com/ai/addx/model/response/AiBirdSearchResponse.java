/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AiBirdSearchResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Bird names that match what the user typed. */
public class AiBirdSearchResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<AiSearchedItem> matchList = new ArrayList<>();

        public List<AiSearchedItem> getMatchList() { return matchList; }
        public void setMatchList(List<AiSearchedItem> matchList) { this.matchList = matchList; }
    }

    public static class AiSearchedItem implements Serializable {
        private String stdName;
        private String matchName;
        /** Set by the app on its own row holding the typed text. */
        private String localTypeName;
        private boolean localTypeNormal;

        public String getStdName() { return stdName; }
        public void setStdName(String stdName) { this.stdName = stdName; }
        public String getMatchName() { return matchName; }
        public void setMatchName(String matchName) { this.matchName = matchName; }
        public String getLocalTypeName() { return localTypeName; }
        public void setLocalTypeName(String localTypeName) { this.localTypeName = localTypeName; }
        public boolean getLocalTypeNormal() { return localTypeNormal; }
        public void setLocalTypeNormal(boolean localTypeNormal) { this.localTypeNormal = localTypeNormal; }
    }
}
