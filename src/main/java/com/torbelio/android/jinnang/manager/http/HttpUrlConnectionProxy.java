/*
 * Wraps calls on URLConnection objects so that HTTP requests to the app's own API host are timed
 * and logged through NetLogUtil. Each public method stands in for the matching URLConnection call.
 * Non-HTTP connections and unrecorded URLs pass straight through. Recorded ones first go through
 * checkConnected, which builds a JSON record with a fresh UUID track id and connects. They then go
 * through checkRequestSent, which adds the status code, timings and response headers and hands the
 * record to NetLogUtil. getInputStream wraps the body in MyInputStream under the same track id, so
 * the body is logged as a second entry when reading ends.
 */
package com.torbelio.android.jinnang.manager.http;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rentalor.util.LogMgr;
import com.example.deviceinfomanager.netlog.logengine.NetLogUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class HttpUrlConnectionProxy {



    /** <HttpURLConnection,HttpRecordInfo>的键值映射,键对象为弱引用. */
    private static WeakHashMap<HttpURLConnection, HttpRecordInfo> mConnectingMap = new WeakHashMap<HttpURLConnection, HttpRecordInfo>();


    /**
     * Creates a random UUID track id, stores a new record holding requestJSONObj under the
     * connection, and returns the id so the caller can also put it into the JSON.
     */
    private synchronized static String putConnectionInMapFirstTime(HttpURLConnection connection, JSONObject requestJSONObj){
        String track_id = UUID.randomUUID().toString();
        HttpRecordInfo httpRecordInfo = new HttpRecordInfo(requestJSONObj,track_id);
        mConnectingMap.put(connection, httpRecordInfo);
        return track_id;
    }

    private synchronized static HttpRecordInfo getRecordInfoByConnection(HttpURLConnection connection){
        return mConnectingMap.get(connection);
    }

    private synchronized static void removeConnectionFromMap(HttpURLConnection connection){
        // The entry is overwritten, not removed: the placeholder has no JSON and an empty track
        // id. Its REQUEST_SENT status makes checkRequestSent skip the connection and getTrack_id
        // return an empty string.
        HttpRecordInfo httpRecordInfo = new HttpRecordInfo(null,"");
        httpRecordInfo.setStatus(HttpUrlConnectionStatus.REQUEST_SENT);
        mConnectingMap.put(connection, httpRecordInfo);
    }

    private synchronized static String getTrack_id(HttpURLConnection connection){
        HttpRecordInfo httpRecordInfo = mConnectingMap.get(connection);
        // Only a record already moved to REQUEST_SENT yields its id; a missing record or one in
        // any other status gives "", which MyInputStream then logs as the track id.
        if(httpRecordInfo != null && httpRecordInfo.getStatus() == HttpUrlConnectionStatus.REQUEST_SENT){
            return httpRecordInfo.getTrack_id();
        }
        return "";
    }

    /**
     * @param httpURLConnection 连接器
     * @return 是否需要记录
     * 目前只记录目标机的网络状况
     */
    private static boolean isUrlNeedRecord(HttpURLConnection httpURLConnection){
        boolean isNeedRecord = false;
        try{
            if(HttpApi.URL_BASE.endsWith(httpURLConnection.getURL().getHost())
                    && !"/qyer/ra/newtrace".equals(httpURLConnection.getURL().getPath())
                    && !"/lastminute/newtrace/index".equals(httpURLConnection.getURL().getPath())
                    ) {
                isNeedRecord = true;
            }
        }catch(Exception e){
            isNeedRecord = false;
        }finally {
            return isNeedRecord;
        }
    }

    /** 连接URLConnection */
    public static void connect(URLConnection urlc) throws IOException {
        // For HTTP, a record may be started and the connection opened first; the following
        // connect() on an already opened connection is ignored by URLConnection.
        if(urlc instanceof HttpURLConnection) {
            checkConnected((HttpURLConnection)urlc);
            urlc.connect();
        }else{
            urlc.connect();
        }
    }

    private static void checkConnected(HttpURLConnection httpc) throws IOException {
        if(!isUrlNeedRecord(httpc)) {
            return;
        }
        // if has connected ,do not record
        boolean isConnected = true;

        // Reads URLConnection's private connected flag by reflection; if that fails, isConnected
        // keeps its default true, so the connection is treated as connected and no record is
        // started.
        try {
            Field connectedField = URLConnection.class.getDeclaredField("connected");
            connectedField.setAccessible(true);
            isConnected = connectedField.getBoolean(httpc);
        }catch (Exception e){
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }

        }

        if(!isConnected){
            // A connection already in the map, whether recorded or a placeholder, is never
            // recorded a second time.
            HttpRecordInfo recordInfo = getRecordInfoByConnection(httpc);
            if(recordInfo == null) {
                JSONObject requestJSONObj = new JSONObject();
                // The record is in the map before connect runs, so if connect throws, the
                // half-built record stays and later calls will not start it again.
                String track_id = putConnectionInMapFirstTime(httpc,requestJSONObj);

                try {
                    requestJSONObj.put("track_id", track_id);
                    JSONObject netOverView = new JSONObject();
                    netOverView.put("url", httpc.getURL().toString());
                    netOverView.put("method", httpc.getRequestMethod());
                    JSONObject header = new JSONObject();
                    // Request headers are read before connect(), since HttpURLConnection rejects
                    // getRequestProperties once connected; each value list is joined by
                    // getListString.
                    for (Map.Entry<String, List<String>> entries : httpc.getRequestProperties().entrySet()) {
                        header.put(entries.getKey(), getListString(entries.getValue()));
                    }
                    requestJSONObj.put("netOverView", netOverView);

                    JSONObject request = new JSONObject();
                    request.put("header", header);
                    requestJSONObj.put("request", request);

                    // The start time is taken just before connect but stored only after it
                    // succeeds, so a failed connect leaves requestStartTime absent.
                    long requestStartTime = currentTimeMillis();
                    httpc.connect();
                    netOverView.put("requestStartTime",requestStartTime);

                } catch (JSONException e) {
                    if (LogMgr.isDebug()) {
                        e.printStackTrace();
                    }
                } catch (IOException e1) {
                    if (LogMgr.isDebug()) {
                        e1.printStackTrace();
                    }
                    // Connection failures reach the caller, while JSON errors are only logged.
                    throw e1;

                }
            }
        }
    }
    private static long currentTimeMillis(){
        return System.currentTimeMillis();
    }

    /* 确保已发送请求过了 */
    private static void checkRequestSent(HttpURLConnection httpc) throws IOException {
        if(!isUrlNeedRecord(httpc)) {
            return;
        }
        HttpRecordInfo recordInfo = getRecordInfoByConnection(httpc);
        // Setting REQUEST_SENT first makes this block run at most once per record; a later call,
        // such as getResponseCode after getHeaderFields, skips it.
        if (recordInfo != null && recordInfo.getStatus() == HttpUrlConnectionStatus.CONNECTED) {
            recordInfo.setStatus(HttpUrlConnectionStatus.REQUEST_SENT);
            JSONObject requestJSONObj = recordInfo.getJsonObject();

            long connectFinishTime = currentTimeMillis();
            JSONObject netOverView = requestJSONObj.getJSONObject("netOverView");
            netOverView.put("connectFinishTime", connectFinishTime);
            // getResponseCode sends the request and waits for the status line if that has not
            // happened yet, so transmission measures that wait. For example, readings of 1000 and
            // 1250 ms give 250.
            int statusCode = httpc.getResponseCode();
            netOverView.put("statusCode", statusCode);
            long transmission = currentTimeMillis()-connectFinishTime;
            netOverView.put("transmission", transmission);


            JSONObject header = new JSONObject();
            // 如果是HttpURLConnection，getHeaderFieldKey是从1位置开始的
            // 如果是URLConnection，getHeaderFieldKey是从0位置开始的
            for (int i = 1;; i++) {
                // The loop stops at the first null key, which ends the header list.
                String key = httpc.getHeaderFieldKey(i);
                if (key == null) {
                    break;
                }
                String value = httpc.getHeaderField(i);
                header.put(key, value);
            }
            JSONObject responseJson = new JSONObject();
            responseJson.put("header", header);
            requestJSONObj.put("response", responseJson);
            // The record, now holding request and response sections, is logged here; the body
            // follows later under the same track id from MyInputStream.
            NetLogUtil.recoder(requestJSONObj);
        }
    }

    private static String getListString(List<String> list){
        StringBuilder stringBuilder = new StringBuilder();
        // Joins values with ", ", so ["gzip","br"] gives "gzip, br"; an empty list gives "".
        if(list.size() > 0){
            stringBuilder.append(list.get(0));
            for(int i=1;i<list.size();i++){
                stringBuilder.append(", ");
                stringBuilder.append(list.get(i));
            }
        }
        return stringBuilder.toString();
    }

    public static int getResponseCode(HttpURLConnection httpc) throws IOException {
        // Order matters: checkConnected creates the record that checkRequestSent completes. Both
        // return at once for unrecorded URLs, and their IOExceptions propagate here.
        checkConnected(httpc);
        checkRequestSent(httpc);
        return httpc.getResponseCode();
    }

    public static String getResponseMessage(HttpURLConnection httpc) throws IOException {
        checkConnected(httpc);
        checkRequestSent(httpc);
        return httpc.getResponseMessage();
    }

    /** 获取请求输出流 */
    public static OutputStream getOutputStream(URLConnection urlc) throws IOException {

        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getOutputStream();
        }else {
            HttpURLConnection httpc=(HttpURLConnection) urlc;
            // Only the connect step is recorded here; checkRequestSent would call getResponseCode
            // and send the request before the caller writes the body.
            checkConnected((HttpURLConnection)httpc);
            return httpc.getOutputStream();
        }
    }

    /** 获取所有的头字段 */
    public static Map<String, List<String>> getHeaderFields(URLConnection urlc) {
        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getHeaderFields();
        }else {
            HttpURLConnection httpc=(HttpURLConnection) urlc;
            try {
                // Logging failures don't fail this getter. An IOException replaces the record with
                // a finished placeholder, so later calls skip logging, and the lookup below still
                // runs on the connection.
                checkConnected(httpc);
                checkRequestSent(httpc);
            } catch (IOException e) {
                removeConnectionFromMap(httpc);
            }

            return httpc.getHeaderFields();
        }

    }

    /** 获取Content-Length */
    public static int getContentLength(URLConnection urlc) {

        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getContentLength();
        }else {
            HttpURLConnection httpc=(HttpURLConnection) urlc;
            try {
                // Same failure handling as getHeaderFields: the placeholder stops further logging
                // and the value is still read.
                checkConnected(httpc);
                checkRequestSent(httpc);
            } catch (IOException e) {
                removeConnectionFromMap(httpc);
            }
            return httpc.getContentLength();
        }

    }

    /** 获取Content-Type */
    public static String getContentType(URLConnection urlc) {
        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getContentType();
        }else {
            HttpURLConnection httpc = (HttpURLConnection) urlc;
            try {
                // Same failure handling as getHeaderFields.
                checkConnected(httpc);
                checkRequestSent(httpc);
            } catch (IOException e) {
                removeConnectionFromMap(httpc);
            }

            return httpc.getContentType();
        }

    }

    public static long getDate(URLConnection urlc) {
        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getDate();
        }else {
            HttpURLConnection httpc=(HttpURLConnection) urlc;
            try {
                // Same failure handling as getHeaderFields.
                checkConnected(httpc);
                checkRequestSent(httpc);
            } catch (IOException e) {
                removeConnectionFromMap(httpc);
            }

            return httpc.getDate();
        }
    }

    public static String getContentEncoding(URLConnection urlc) {
        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getContentEncoding();
        }else {
            HttpURLConnection httpc=(HttpURLConnection) urlc;
            try {
                // Same failure handling as getHeaderFields.
                checkConnected(httpc);
                checkRequestSent(httpc);
            } catch (IOException e) {
                removeConnectionFromMap(httpc);
            }

            return httpc.getContentEncoding();
        }
    }

    /** 获取响应输入流 */
    public static InputStream getInputStream(URLConnection urlc) throws IOException{
        if(!(urlc instanceof HttpURLConnection)) {
            return urlc.getInputStream();
        }else {
            HttpURLConnection httpc=(HttpURLConnection) urlc;
            // Unrecorded URLs get the raw stream without the MyInputStream wrapper.
            if(!isUrlNeedRecord(httpc)) {
                return httpc.getInputStream();
            }
            checkConnected((HttpURLConnection)httpc);
            checkRequestSent(httpc);
            // If getting the stream for the wrapper fails, the raw stream is requested once more,
            // and a second IOException reaches the caller.
            try {
                return getMyInputStream(httpc);
            } catch (IOException e) {
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
                return httpc.getInputStream();
            }
        }
    }

    /** 获取错误信息输入流 */
    public static InputStream getErrorStream(HttpURLConnection httpc) {
        try {
            // Same failure handling as getHeaderFields; the error stream is always returned
            // unwrapped.
            checkConnected(httpc);
            checkRequestSent(httpc);
        } catch (IOException e) {
            removeConnectionFromMap(httpc);
        }
        return httpc.getErrorStream();
    }

    /************************************************************************************
     *
     * MyInputStream
     *
     ************************************************************************************/
    private static InputStream getMyInputStream(HttpURLConnection httpc) throws IOException{
        // The track id is "" unless checkRequestSent has finished the record; when it has, the id
        // links the body log to the request log.
        String track_id = getTrack_id(httpc);
        return new MyInputStream(httpc.getInputStream(), track_id);
    }

}
