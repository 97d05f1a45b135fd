/*
 * Reduces a play-info JSON response to a flat object. The flat object holds the first play URL
 * together with the cover URL, title and video id from VideoBase, under the keys video_url,
 * video_img, video_title and video_id. Any missing key, malformed text or empty PlayInfo array
 * raises a JSONException, which is printed, and the method returns null.
 */
package com.welvirex.administrator.zdesapp.ZUtils.AliyunVideo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliyunVideoMsg {
    public static JSONObject getVideoMsg(String string) {
        try {
            JSONObject Object = new JSONObject(string);
            // Each nested value is turned back into text and parsed again as its own object or
            // array.
            String PlayInfoList = Object.get("PlayInfoList").toString();
            JSONObject PlayInfo = new JSONObject(PlayInfoList);
            String Info = PlayInfo.get("PlayInfo").toString();
            JSONArray playInfoArray = new JSONArray(Info);

            // Only the first PlayInfo entry is used; other entries are ignored.
            JSONObject obj = new JSONObject(playInfoArray.get(0).toString());
            String PlayURL = obj.get("PlayURL").toString();

            String VideoBase = Object.get("VideoBase").toString();
            JSONObject VideoBaseobj = new JSONObject(VideoBase);



            String CoverURL = VideoBaseobj.get("CoverURL").toString();
            String Title = VideoBaseobj.get("Title").toString();
            String VideoId = VideoBaseobj.get("VideoId").toString();

            // The variable is reused to hold a new output object, after the fields needed from the
            // source have been read.
            VideoBaseobj = new JSONObject();
            VideoBaseobj.put("video_title",Title);
            VideoBaseobj.put("video_img",CoverURL);
            VideoBaseobj.put("video_url",PlayURL);
            VideoBaseobj.put("video_id",VideoId);
            return  VideoBaseobj;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
