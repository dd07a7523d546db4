// Stand-in for Umeng update's UpdateResponse: the fields the code reads.
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
