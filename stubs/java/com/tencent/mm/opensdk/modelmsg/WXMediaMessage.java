// Stand-in for the WeChat open SDK's WXMediaMessage: the fields the code reads and sets.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String messageExt;
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries: a web page or an image. */
    public interface IMediaObject {
    }
}
