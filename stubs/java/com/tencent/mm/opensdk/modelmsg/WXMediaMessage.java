// Stand-in for the WeChat open SDK's WXMediaMessage: the field the code reads.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String messageExt;
}
