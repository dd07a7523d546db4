/*
 * Passes reads through to the wrapped response stream while copying each chunk read into a byte
 * buffer. Once end of stream is first seen, it logs one JSON record through NetLogUtil with the
 * track id, byte count, finish time and decoded body. If the body parses as a JSON object, its
 * status, info and error_description fields are logged too. close and skip both read through the
 * stream, so the record is still written when the caller stops early.
 */
package com.torbelio.android.jinnang.manager.http;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.rentalor.util.LogMgr;
import com.example.deviceinfomanager.netlog.logengine.NetLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyInputStream extends FilterInputStream{
    private static final int BUFFER_SIZE = 1024;// 1K
    /**
     * Set when -1 is first seen, so the record is sent at most once.
     */
    private boolean hasReadOver;
    private long mSize;
    private String mTrack_id;
    private StringBuilder data;
    private final ByteArrayOutputStream rawData = new ByteArrayOutputStream();
    protected MyInputStream(InputStream inputStream,String track_id) {
        super(inputStream);
        mTrack_id = track_id;
    }

    /**
     * Takes the wrapped read's result: a count for buffer reads, or a byte value for single-byte
     * reads. Single-byte reads pass a null buffer, so their bytes are neither stored nor counted.
     * Any exception here is only logged, so the caller always gets the original result.
     */
    private int readAndRecord(int oneByte,byte[] buffer,int offset){
        try {
            if(data == null){
                data = new StringBuilder();
            }
            if(!hasReadOver && oneByte!=-1 && buffer!=null) {
                // Each chunk is kept as raw bytes and decoded once at the end; mSize counts raw bytes.
                rawData.write(buffer, offset, oneByte);
                mSize += oneByte;
            }

            if(oneByte == -1 && !hasReadOver) {
                hasReadOver = true;

                JSONObject requestJsonObj = new JSONObject();
                requestJsonObj.put("track_id", mTrack_id);
                requestJsonObj.put("data_size", mSize);
                requestJsonObj.put("readFinishTime", currentTime());
                requestJsonObj.put("append", true);
                // Bytes are decoded with the platform default charset.
                data.append(new String(rawData.toByteArray()));
                String dataStr = new String(data);
                requestJsonObj.put("data", dataStr);
                // These defaults stay if parsing or a lookup throws, and the data field is then
                // cleared. For example, {"status":0,"info":""} gives dataCode "0" and info "OK",
                // while a missing status gives "null".
                String dataCode = "unhandled";
                String info = "";
                String error_description = "";
                try {
                    JSONObject jsonObject=JSONObject.parseObject(dataStr);
                    dataCode = String.valueOf(jsonObject.getInteger("status"));
                    info = jsonObject.getString("info");
                    if(info == null || "".equals(info)){
                        info = "OK";
                    }
                    error_description=jsonObject.getString("error_description");
                    if(error_description==null){
                        error_description= "";
                    }
                    error_description = String.valueOf(error_description);
                }catch (Exception e){
                    requestJsonObj.put("data", "");
                    if (LogMgr.isDebug()) {
                        e.printStackTrace();
                    }
                }finally {
                    requestJsonObj.put("dataCode", dataCode);
                    requestJsonObj.put("info", info);
                    requestJsonObj.put("error_description", error_description);
                    NetLogUtil.recoder(requestJsonObj);
                }
            }
        }catch (Exception e){
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        return oneByte;
    }
    private long currentTime(){
        return System.currentTimeMillis();
    }

    /************************************************************************************
     *
     * InputStream functions
     *
     ************************************************************************************/
    @Override
    public int read() throws IOException {
        return readAndRecord(in.read(),null,0);
    }
    @Override
    public int read(@NonNull byte[] buffer) throws IOException{
        return read(buffer,0,buffer.length);
    }

    @Override
    public int read(@NonNull byte[] buffer,int offset,int length) throws IOException{
        return readAndRecord(in.read(buffer, offset, length),buffer,offset);
    }

    @Override
    public void close() throws IOException {
        try {
            // Drains the rest so the body record is logged even if the caller stops early; if
            // anything fails, the stream is still closed.
            if (!hasReadOver) {
                while (read(new byte[BUFFER_SIZE]) != -1);
            }
            super.close();
        } catch (Throwable e) {
            super.close();
        }
    }
    private byte[] mBuffer;

    private byte[] getBuffer() {
        if (mBuffer == null) {
            mBuffer = new byte[BUFFER_SIZE];
        }
        return mBuffer;
    }
    @Override
    public long skip(long byteCount) throws IOException {
        byte[] buffer = getBuffer();
        long bytesSkipped = 0L;
        while (bytesSkipped < byteCount) {
            // Skips by reading chunks of at most 1024 bytes through the shared buffer, so skipped
            // bytes are also counted and logged. skip(2500) asks for 1024, 1024, then 452, and
            // stops early at end of stream.
            int toSkip = (int) Math.min(buffer.length, byteCount - bytesSkipped);
            int read = read(buffer, 0, toSkip);
            if (read == -1) {
                break;
            }
            bytesSkipped += read;
        }
        return bytesSkipped;
    }

}
