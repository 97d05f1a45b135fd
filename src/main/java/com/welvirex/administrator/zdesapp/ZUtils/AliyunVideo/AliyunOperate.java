/*
 * Sends signed GET requests to the VOD OpenAPI endpoint to delete videos or change a video title.
 * Each public call builds its action parameters, adds common parameters with a fresh timestamp and
 * nonce, and percent-encodes every pair. It sorts the pairs into a canonical query string, signs
 * it with HMAC-SHA1 using the static secret, and fetches the resulting URL. The static key fields
 * are read again on every request.
 */
package com.welvirex.administrator.zdesapp.ZUtils.AliyunVideo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class AliyunOperate {

    private static final String VOD_DOMAIN = "http://vod.cn-shanghai.aliyuncs.com" ;
    private static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'".intern();
    private static final String UTF_8 = "utf-8".intern();
    private static final String HTTP_METHOD = "GET".intern();
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1".intern();

    /** 账号AK信息请填写(必选)  */
    private static String access_key_id = "YOUR_ACCESS_KEY_ID";
    /** 账号AK信息请填写(必选)  */
    private static String access_key_secret = "YOUR_ACCESS_KEY_SECRET";
    /** 采用STS临时授权方式时有值  */
    private static String security_token = "";


    /**
     *删除视频 方法
     */
    public static void AliyunVideoDel(String videoids) throws IOException {
        // A new timestamp and nonce are built per call, so each request gets its own signed URL.
        // An IOException from connecting or reading propagates to the caller.
        Map<String, String> requestParams = getAliyunVideoDel(videoids);
        Map<String, String> publicParams = generatePublicParamters();
        String openAPIURL = generateOpenAPIURL(publicParams,requestParams);
        httpGet(openAPIURL);
    }
    /**
     *修改视频标题 方法
     */
    public static void AliyunVideoUpdate(String videoids,String Title) throws IOException {
        Map<String, String> requestParams = getAliyunVideoUpdate(videoids,Title);
        Map<String, String> publicParams = generatePublicParamters();
        String openAPIURL = generateOpenAPIURL(publicParams,requestParams);
        httpGet(openAPIURL);
    }

    /**
     * 组装删除视频的接口参数信息
     */
    private static Map<String, String> getAliyunVideoDel(String videoids) {
        // VideoIds may hold several ids separated by commas, so one request can delete more than
        // one video.
        Map<String, String> params = new HashMap<String, String>();
        params.put("VideoIds", videoids);//必选，视频ID, 以逗号分隔
        params.put("Action", "DeleteVideo");//必选，执行操作接口名
        return params;
    }
    /**
     * 修改视频标题
     */
    private static Map<String, String> getAliyunVideoUpdate(String videoids,String Title ) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "UpdateVideoInfo");//必选，执行操作接口名
        params.put("VideoId", videoids);//必选，视频ID
        params.put("Title", Title);//必选，视频标题
        return params;
    }

    /**
     * 生成接口的url的公共参数
     */
    private static Map<String, String> generatePublicParamters(){

        Map<String, String> publicParams = new HashMap<String, String>();
        publicParams.put("Format", "JSON");
        publicParams.put("Version", "2017-03-21");
        publicParams.put("AccessKeyId", access_key_id);//AccessKey ID，用于标识用户。
        publicParams.put("SignatureMethod", "HMAC-SHA1");//签名方式，目前支持HMAC-SHA1。
        publicParams.put("Timestamp", generateTimestamp());//请求的时间戳
        publicParams.put("SignatureVersion", "1.0");//签名算法版本，目前版本是1.0
        // A new random UUID per request.
        publicParams.put("SignatureNonce", generateRandom());//唯一随机数 用于防止网络重放攻击
        // SecurityToken is only sent when the token is non-empty.
        if (null != security_token && security_token.length()>0){
            publicParams.put("SecurityToken", security_token);//STS模式token
        }
        return publicParams;
    }

    /**
     * 生成带签名的请求url
     * @param publicParams 公共参数
     * @param requestParams 自定义的参数
     */
    private static String generateOpenAPIURL(Map<String, String> publicParams,Map<String, String> requestParams){
        return generateURL(VOD_DOMAIN,HTTP_METHOD, publicParams,requestParams);
    }
    private static String generateURL(String apiDomain, String httpMethod, Map<String, String> publicParams,Map<String, String> requestParams){
        // The query string must be built before signing, because the signature covers exactly this
        // string.
        String cqs = getCQS(getAllParams(publicParams,requestParams));
        // The string to sign is "GET&%2F&" followed by the query string percent-encoded a second
        // time, so each "&" and "=" inside it becomes %26 and %3D.
        String signature = httpMethod+"&"+percentEncode("/")+"&"+percentEncode(cqs);
        signature= hmacSHA1Signature(access_key_secret,signature);
        // The Base64 signature can contain "+", "/" and "=", so it is percent-encoded before being
        // appended.
        String fullURL = apiDomain + "?" + cqs+"&"+percentEncode("Signature")+"="+percentEncode(signature);
        return fullURL;

    }
    /**
     * 获取请求字符串
     * @param publicParams
     * @param requestParams
     */

    private static List<String> getAllParams(Map<String, String> publicParams, Map<String, String> requestParams){
        // Each key and value is encoded on its own before joining with "=". A key in both maps
        // appears twice, and a null value makes URLEncoder throw a NullPointerException, which is
        // not caught.
        List<String> keyValueList = new ArrayList<String>();

        if(publicParams != null) {
            for(String key  : publicParams.keySet()) {
                String value = publicParams.get(key);
                keyValueList.add(percentEncode(key) + "=" + percentEncode(value));
            }
        }

        if(requestParams != null) {
            for(String key  : requestParams.keySet()) {
                String value = requestParams.get(key);
                keyValueList.add(percentEncode(key) + "=" + percentEncode(value));
            }
        }

        return keyValueList;
    }

    /**
     * 特殊字符编码
     * @param value
     */
    private static String percentEncode(String value)  {
        try {
            // URLEncoder output is adjusted to RFC 3986 style; "a b*~" becomes "a+b*%7E" from
            // URLEncoder and then "a%20b%2A~".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch ( UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return value;

    }

    /**
     * 获取标准化请求字符串
     * @param keyValueList 包含请求参数的 “key=value” 字符串列表
     */
    private static String getCQS(List<String> keyValueList){
        String cqString = "";
        // Sorting uses plain String order on the encoded "key=value" text, so "Action=..." comes
        // before "Format=...". The pairs are then joined with "&" and no trailing separator.
        Collections.sort(keyValueList, new ParamsComparator());
        for (int i = 0; i < keyValueList.size(); i++) {
            cqString+= keyValueList.get(i);
            if (i != keyValueList.size() - 1) {
                cqString += "&";
            }
        }
        return cqString;

    }
    private static class ParamsComparator implements Comparator<String> {
        @Override
        public int compare(String param1, String param2) {
            return param1.compareTo(param2);
        }
    }

    /**
     * 生成标准化待签名字符串
     * @param accessKeySecret Access Key Secret
     * @param message 待签名字符串
     */
    private static String hmacSHA1Signature(String accessKeySecret,String message)   {
        try {
            String type = "&";
            // The HMAC key is the secret followed by "&".
            String finalKey = accessKeySecret + type;
            String signature = "";
            try {
                // 生成HmacSHA1签名
                SecretKeySpec secretKey = new SecretKeySpec(finalKey.getBytes(),HMAC_SHA1_ALGORITHM );
                Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
                mac.init(secretKey);
                byte[] rawHmac = mac.doFinal(message.getBytes());

                // HMAC-SHA1 gives 20 bytes, which is 28 Base64 characters, on one line with no
                // line break.
                signature = Base64.encodeToString(rawHmac, Base64.NO_WRAP);

                return signature;
            }catch (Exception e){
                // Any failure becomes a SignatureException, which is printed below. The method
                // then returns "", so the URL carries an empty Signature.
                throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
            }

        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 生成唯一随机数
     */
    private static String generateRandom() {
        return UUID.randomUUID().toString();
    }
    /**
     * 生成时间戳
     */
    private static String generateTimestamp(){
        Date dt =new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat(ISO8601_DATE_FORMAT);
        // 设置为UTC时间
        df.setTimeZone( new SimpleTimeZone(0, "GMT"));
        return  df.format(dt);
    }

    /**
     * 发送GET请求
     * @param url 请求地址
     * @throws IOException
     */
    private static String httpGet(String url) throws IOException {

        Scanner scanner = new Scanner(new URL(url).openStream(), UTF_8);
        try {
            // The "\\A" delimiter makes the whole body a single token; an empty body returns
            // "true".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "true";
        } finally{
            scanner.close();
        }
    }
}
