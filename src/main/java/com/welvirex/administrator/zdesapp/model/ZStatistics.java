/*
 * Turns a statistics response into a Builder that holds a status, three counts and a map from each
 * entry name in the "msg" array to its value. If any step throws, it prints the exception and
 * returns an empty Builder whose counts are 0 and whose map is null. Callers of getDataList must
 * therefore handle null.
 */
package com.welvirex.administrator.zdesapp.model;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZStatistics {

    public static Builder init(Object jObj){
        // A Builder passed in is returned as-is, so init can be called on a value that is already
        // parsed.
        if(jObj instanceof Builder) return ((Builder) jObj);
        try {
            ZJson.Builder json = new ZJson.Builder(jObj);
            Builder item = new Builder()
                    .setStatus(json.getInt(Key.status))
                    .setTodayNum(json.getInt(Key.todayNum))
                    .setChoiceCountNum(json.getInt(Key.choiceCountNum))
                    .setTotalNum(json.getInt(Key.TotalNum))
                    ;

            JSONArray dataList = json.getJSONArray(Key.dataList);
            // The map is only set when the array has entries, so an empty array also leaves
            // dataList null. A repeated name keeps the last value: entries a=1 and then a=3 give
            // a→3.
            if(dataList.length() > 0){
                Map<String , Integer> map = new HashMap<>();
                for(int i = 0 ; i < dataList.length() ; i ++){
                    // Each element is parsed again from its toString, so an element stored as JSON
                    // text is read the same way as a nested object.
                    JSONObject data = new JSONObject(dataList.get(i).toString());
                    String source = data.getString("name");
                    int value = data.getInt("value");
                    map.put(source , value);
                }
                item = item.setDataList(map);
            }
            return item;

        } catch (Exception e) {
            // Any failure, such as an element without a name or value, discards the partly filled
            // Builder.
            e.printStackTrace();
        }
        return new Builder();
    }

    public static class Key{
        public static final String status = "status";
        /**
         * The per-source list comes from the response field named "msg".
         */
        public static final String dataList = "msg";
        public static final String choiceCountNum = "count";
        public static final String todayNum = "todayCount";
        public static final String TotalNum = "userCount";
    }

    public static class Builder{
        private int status = 0;
        private Map<String , Integer> dataList = null;
        private int choiceCountNum = 0;
        private int todayNum = 0;
        private int totalNum = 0;

        public int getStatus() {
            return status;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Map<String , Integer> getDataList() {
            return dataList;
        }

        public Builder setDataList(Map<String , Integer> dataList) {
            this.dataList = dataList;
            return this;
        }

        public int getChoiceCountNum() {
            return choiceCountNum;
        }

        public Builder setChoiceCountNum(int choiceCountNum) {
            this.choiceCountNum = choiceCountNum;
            return this;
        }

        public int getTodayNum() {
            return todayNum;
        }

        public Builder setTodayNum(int todayNum) {
            this.todayNum = todayNum;
            return this;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public Builder setTotalNum(int totalNum) {
            this.totalNum = totalNum;
            return this;
        }
    }
}
