/*
 * Uploads a note's local media (photos, a panorama cover and image, a voice recording, or a video
 * and its first frame) through the Qiniu UploadManager, then submits the note with the resulting
 * URLs to the add or update endpoint. Three entry points (uploadMedia, updatePostNote and
 * postTogetherBiu) each reset the shared AllInfo and build a PostItem preview. Each then posts a
 * PostNoteEvent with status 1 and calls onStart before requesting upload tokens. Each finished
 * upload is stored in AllInfo.resultMap by key, and once its size equals getUploadFileNum,
 * onTotalComplete chooses add or update by whether the model has a post id. Success ends with
 * status 2 and a broadcast, failure with status 3. The static sInstanceNum counts tasks in flight,
 * and isUploadFailed makes sure failure handling runs once per run.
 */
package com.torbelio.android.jinnang.manager.post;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.IOUtil;
import com.rentalor.util.MD5Util;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.example.audio.Voice;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.MathUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.rentalor.http.ApiBaseUrl;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherEntity;
import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.PostQyerImageInfo;
import com.torbelio.android.jinnang.bean.post.PostQyerPanoranaImageInfo;
import com.torbelio.android.jinnang.bean.post.PostQyerVideoInfo;
import com.torbelio.android.jinnang.bean.post.PostQyerVoiceInfo;
import com.torbelio.android.jinnang.bean.post.PostTagInfo;
import com.torbelio.android.jinnang.bean.post.PostTogetherInfo;
import com.torbelio.android.jinnang.bean.post.PostToken;
import com.torbelio.android.jinnang.bean.post.TagInfo;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.bean.post.UgcUploadResponse;
import com.torbelio.android.jinnang.bean.post.UgcVideoInfo;
import com.torbelio.android.jinnang.bean.post.VoiceInfo;
import com.torbelio.android.jinnang.bean.together.Together;
import com.torbelio.android.jinnang.event.PostNoteEvent;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UgcHttpUtil;
import com.torbelio.android.jinnang.manager.draft.DraftDaoManager;
import com.torbelio.android.jinnang.manager.storage.BiuFromManager;
import com.torbelio.android.order.utils.ServerTimeUtil;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.base.VideoModel;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.functions.Action1;

public class UgcPostTask {

    /**
     * Broadcast actions sent through the application context after the server accepts an add or an
     * update: this one for ordinary posts, the next one for together posts, chosen by
     * AllInfo.isBiuTogether.
     */
    public static final String INTENT_ACTION_COMMON_BIU_POST_SUCCESS = "com.torbelio.android.jinnang.biu.common.post.success";
    public static final String INTENT_ACTION_TOGETHER_BIU_POST_SUCCESS = "com.torbelio.android.jinnang.biu.together.post.success";

    /**
     * Values of the "type" parameter of the token request: photos ask for image keys, while voice
     * and video files share the "media" type.
     */
    public static final String POST_FILE_TYPE_PHOTO = "photo";
    public static final String POST_FILE_TYPE_AUDIO_VIDEO = "media";

    /**
     * Counts runs that have started and not yet reached success or their first failure, across all
     * instances. It is raised by each entry point and lowered in the success and failure handlers.
     * hasUploadTaskRunning reports whether it is above zero.
     */
    private static int sInstanceNum;

    public UgcPostTask() {
        // The single-task check only runs in debug builds and only when the count is exactly 1, so
        // release builds create the instance regardless of the count.
        if (sInstanceNum == 1 && LogMgr.isDebug()) {
            throw new IllegalStateException("只能有一个发布任务执行。");
        }

        // With these values a file over 1 MiB goes up in 256 KiB pieces, so a 3 MiB video is sent
        // as 12 chunks, while a 900 KiB photo goes up in one request. Every request URL is passed
        // through ApiBaseUrl::apply.
        Configuration.Builder config = new Configuration.Builder()
                .chunkSize(256 * 1024)      // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .urlConverter(ApiBaseUrl::apply);
        // With the base URL set, the storage service is the base URL's too: a fixed zone, whose host it replaces,
        // instead of asking the storage service's own zone server.
        if (ApiBaseUrl.get() != null) {
            config.zone(FixedZone.zone0);
        }

        // One UploadManager per task is shared by every put in startUpload. The callback list is
        // created here rather than per run, so listeners added before a run stay registered across
        // runs on the same instance.
        mUploadManager = new UploadManager(config.build());
        mCallbackList = new ArrayList<>();
    }

    /**
     * Lets other screens check whether a post is still uploading or submitting before starting
     * another; it reads the shared static count, not this instance's state.
     */
    public static boolean hasUploadTaskRunning() {
        return sInstanceNum > 0;
    }

    /**
     * Entry point for a new post. Each call replaces mAllInfo, so the path, progress and result
     * maps of any earlier run on this instance are no longer read by the count or parameter
     * builders.
     */
    public void uploadMedia(@NonNull MediaModel media) {
        sInstanceNum++;
        isUploadFailed = false;
        mAllInfo = new AllInfo();
        mAllInfo.note = media.getmNote();
        mAllInfo.noteTags = media.getmTag();
        mAllInfo.mediaModel = media;
        // No together entity is passed, so the preview gets no together info; the local flag is
        // true here and false in updatePostNote.
        mAllInfo.postItem = makePostItem(media, null, media.getPostId());
        mAllInfo.postItem.setLocal(true);

        // One event object is kept for the whole run and re-posted with a new status each time, so
        // listeners see the same instance move from 1 to 2 or 3.
        postEvent = new PostNoteEvent();
        postEvent.setMedia(mAllInfo.mediaModel);
        postEvent.setPostTask(this);
        postEvent.setPostItem(mAllInfo.postItem);

        sendPostEvent(1);

        if (CollectionUtil.isNotEmpty(mCallbackList)) {
            for (PostTaskCallback callback : mCallbackList) {
                callback.onStart();
            }
        }

        // Every non-video type (images, panorama) sends its images and, when a whole voice
        // recording exists, that file too. Photos and audio request separate tokens and upload in
        // parallel, and their results meet in the same resultMap.
        if (media.getMeidaType() != MediaModel.MEIDA_TYPE.VIDEO) {
            uploadPhotos(media.getImages());
            if (media.getTotalVoice() != null) {
                uploadAudio(media.getTotalVoice().getFilePath());
            }
        } else {
            VideoModel videoModel = media.getVideoModel();
            // For video the first frame goes up as a photo and the compressed video under the
            // media token type; getUploadFileNum counts these same two files.
            if (videoModel.getFisrtFrame() != null && TextUtil.isNotEmpty(videoModel.getFisrtFrame().getPath())) {
                uploadPhotos(videoModel.getFisrtFrame().getPath());
            }
            if (videoModel.getVideo() != null) {
                uploadAudio(videoModel.getVideo().getCompressPath());
            }
        }
    }

    /**
     * Event shared by every status update of the current run; it is replaced at each entry point.
     */
    private PostNoteEvent postEvent;

    /**
     * Sets the status on the shared event and posts it on the default EventBus. This class uses 1
     * at the start, 2 after the server accepts the post and 3 on any failure.
     */
    private void sendPostEvent(int status) {
        postEvent.setStatus(status);
        EventBus.getDefault().post(postEvent);
    }

    /**
     * 修改笔记
     */
    public void updatePostNote(MediaModel mediaModel, List<UgcImageInfo> postImgs, VoiceInfo postVoice, UgcVideoInfo postVideo) {
        // Entry point for editing an existing post. postImgs, postVoice and postVideo hold the old
        // post's server data, so the parameter builders can reuse entries whose files did not
        // change instead of re-uploading them.
        sInstanceNum++;
        isUploadFailed = false;
        mAllInfo = new AllInfo();
        mAllInfo.note = mediaModel.getmNote();
        mAllInfo.noteTags = mediaModel.getmTag();
        mAllInfo.mediaModel = mediaModel;
        mAllInfo.postImgs = postImgs;
        mAllInfo.postVoice = postVoice;
        mAllInfo.postVideo = postVideo;
        mAllInfo.postItem = makePostItem(mediaModel, null, mediaModel.getPostId());
        mAllInfo.postItem.setLocal(false);

        postEvent = new PostNoteEvent();
        postEvent.setMedia(mAllInfo.mediaModel);
        postEvent.setPostTask(this);
        postEvent.setPostItem(mAllInfo.postItem);

        sendPostEvent(1);

        if (CollectionUtil.isNotEmpty(mCallbackList)) {
            for (PostTaskCallback callback : mCallbackList) {
                callback.onStart();
            }
        }

        // When nothing new needs uploading (for example only the text changed, or a video post,
        // which getUploadFileNum never counts once it has a post id), the update request is sent
        // at once.
        int num = mAllInfo.getUploadFileNum();
        if (num == 0) {
            onUpdatePostUploadComplete();
        } else {
            // The list form of uploadPhotos skips images that already have an http server path.
            // The voice is sent only when audioFileUploadNum decides it differs from the old
            // post's recording.
            uploadPhotos(mediaModel.getImages());
            if (mAllInfo.audioFileUploadNum() == 1) {
                uploadAudio(mediaModel.getTotalVoice().getFilePath());
            }
        }
    }


    /**
     * 发布biu同行
     */
    public void postTogetherBiu(MediaModel mediaModel, BiuTogetherEntity biuTogetherEntity) {
        // Entry point for a together post; the subject and destinations of the entity become the
        // note's tags before anything else reads them.
        sInstanceNum++;
        isUploadFailed = false;

        //构建数据
        mAllInfo = new AllInfo();
        mAllInfo.note = mediaModel.getmNote();

        //主题和目的地合并为笔记标签
        if (biuTogetherEntity != null) {
            // The subject is placed first, then the destinations; the list is written back into
            // the media model, so both the preview tags and getPostTagInfo use this order.
            List<SearchUgcItem> ugcItemList = new ArrayList<>();
            //主题汇聚商圈
            com.torbelio.android.jinnang.bean.post.BiuTogetherConfig.Subject subject = biuTogetherEntity.getSubject();
            if (subject != null) {
                SearchUgcItem subjectTopic = new SearchUgcItem();
                subjectTopic.setId(subject.getId());
                subjectTopic.setType(subject.getType());
                subjectTopic.setName(subject.getName());
                subjectTopic.setType_name(subject.getType_name());
                ugcItemList.add(subjectTopic);
            }

            //目的地标签
            ugcItemList.addAll(biuTogetherEntity.getDest());

            mediaModel.setmTag(ugcItemList);
        }
        mAllInfo.noteTags = mediaModel.getmTag();
        mAllInfo.mediaModel = mediaModel;
        mAllInfo.togetherEntity = biuTogetherEntity;
        // The preview is built before cleanTogetherData, so it reads the model while the media of
        // unused kinds is still attached; the cleanup then deletes those local files and nulls
        // them in the model.
        mAllInfo.postItem = makePostItem(mediaModel, biuTogetherEntity, mediaModel.getPostId());
        mAllInfo.postItem.setLocal(true);
        //清除数据
        mAllInfo.cleanTogetherData();
        //发消息
        postEvent = new PostNoteEvent();
        postEvent.setMedia(mAllInfo.mediaModel);
        postEvent.setPostTask(this);
        postEvent.setPostItem(mAllInfo.postItem);
        sendPostEvent(1);

        //回调
        if (CollectionUtil.isNotEmpty(mCallbackList)) {
            for (PostTaskCallback callback : mCallbackList) {
                callback.onStart();
            }
        }

        // The count is taken after cleanup, so only the media kind of the chosen together type is
        // counted. For example, a TOGETHER_TEXT post with no images counts 0 and is submitted
        // without any upload.
        int uploadFileNum = mAllInfo.getUploadFileNum();
        if (uploadFileNum == 0) {
            // With no uploads, startUpload never runs, so onAllComplete is called here directly.
            // Then add or update is chosen by the post id, the same rule onTotalComplete uses.
            if (CollectionUtil.isNotEmpty(mCallbackList)) {
                for (PostTaskCallback callback : mCallbackList) {
                    callback.onAllComplete();
                }
            }
            if (TextUtil.isEmpty(mAllInfo.mediaModel.getPostId())) {
                onNewPostUploadComplete();
            } else {
                onUpdatePostUploadComplete();
            }
        } else {
            // TOGETHER_VIDEO uploads its first frame and compressed video. The other together
            // types upload their images, and only TOGETHER_VOCIE adds the voice file.
            MediaModel.MEIDA_TYPE mediaType = mediaModel.getMeidaType();
            if (mediaType != MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) {
                uploadPhotos(mediaModel.getImages());
                if (mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE && mediaModel.getTotalVoice() != null) {
                    uploadAudio(mediaModel.getTotalVoice().getFilePath());
                }
            } else {
                VideoModel videoModel = mediaModel.getVideoModel();
                if (videoModel.getFisrtFrame() != null && TextUtil.isNotEmpty(videoModel.getFisrtFrame().getPath())) {
                    uploadPhotos(videoModel.getFisrtFrame().getPath());
                }
                if (videoModel.getVideo() != null) {
                    uploadAudio(videoModel.getVideo().getCompressPath());
                }
            }
        }
    }

    /**
     * Requests a single-key token of the media type and hands it to startUpload. A null or empty
     * path returns before any request, leaving the file count and result map unchanged.
     */
    private void uploadAudio(final String audioPath) {
        if (audioPath == null || TextUtil.isEmpty(audioPath)) return;
        Map<String, String> params = new HashMap<>();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("type", POST_FILE_TYPE_AUDIO_VIDEO);
        params.put("k_count", "1");

        QyerRequest req = QyerReqFactory.newGet(HttpApi.GET_POST_TOKEN, PostToken.class, params);
        JoyHttp.getLauncher().launchRefreshOnly(req)
                .subscribe(new Action1<PostToken>() {
                    @Override
                    public void call(PostToken postToken) {
                        startUpload(postToken, audioPath);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (LogMgr.isDebug()) {
                            throwable.printStackTrace();
                        }

                        // Only the first failure of a run is reported. Later failures of parallel
                        // requests find the flag set and do nothing, so the count is lowered and
                        // onPostError is called once.
                        if (!isUploadFailed) {
                            ToastUtil.showToast("发布失败，请您稍后再试");
                            isUploadFailed = true;

                            sInstanceNum--;

                            sendPostEvent(3);

                            if (CollectionUtil.isNotEmpty(mCallbackList)) {
                                for (PostTaskCallback callback : mCallbackList) {
                                    callback.onPostError(mAllInfo.mediaModel, new JoyError("上传文件失败"));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests one token with k_count equal to the number of paths. startUpload then pairs path i
     * with key i of the returned token, so the order of the paths here decides which key each file
     * gets.
     */
    private void uploadPhotos(final String... filePaths) {
        if (filePaths == null || filePaths.length == 0) return;

        Map<String, String> params = new HashMap<>();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        params.put("type", POST_FILE_TYPE_PHOTO);
        params.put("k_count", String.valueOf(filePaths.length));

        QyerRequest<PostToken> req = QyerReqFactory.newGet(HttpApi.GET_POST_TOKEN, PostToken.class, params);
        JoyHttp.getLauncher().launchRefreshOnly(req)
                .subscribe(postToken -> startUpload(postToken, filePaths),
                        throwable -> {
                            if (LogMgr.isDebug()) {
                                throwable.printStackTrace();
                            }

                            if (!isUploadFailed) {
                                ToastUtil.showToast("发布失败，请您稍后再试");
                                isUploadFailed = true;
                                sendPostEvent(3);
                                if (CollectionUtil.isNotEmpty(mCallbackList)) {
                                    for (PostTaskCallback callback : mCallbackList) {
                                        callback.onPostError(mAllInfo.mediaModel, new JoyError("上传文件失败"));
                                    }
                                }
                                sInstanceNum--;
                            }
                        });
    }

    /**
     * Builds the path list from the images and uploads it in one token request. For example,
     * images [A with an http server path, B a panorama with cover and compressed file, C with a
     * cut path] give paths [B cover, B compressed, C cut] and k_count 3. Returns true only when at
     * least one path was sent.
     */
    private boolean uploadPhotos(List<LocalMedia> postImgs) {
        if (postImgs == null || postImgs.size() == 0) return false;
        List<String> paths = new ArrayList<>();
        for (LocalMedia img : postImgs) {
            // Images already on the server (server path starting with "http") are skipped;
            // getUploadImagesNum skips the same images when counting an edit, which keeps the
            // count and the uploads equal.
            if (!TextUtil.isEmpty(img.getServerPath()) && img.getServerPath().startsWith("http")) {
                continue;
            }
            // A panorama sends its cover first and then the compressed image, falling back to the
            // original path. getPostImgInfo later finds each one through pathKeyMap by these exact
            // paths.
            if (img.isPanorama()) {
                if (TextUtil.isNotEmpty(img.getPanoramaCoverPath())) {
                    paths.add(img.getPanoramaCoverPath());
                }
                paths.add(TextUtil.isNotEmpty(img.getCompressPath()) ? img.getCompressPath() : img.getPath());
            } else {
                // The cut path is preferred over the original; getPostImgInfo looks up the key
                // with the same choice, so the two places must change together.
                paths.add(TextUtil.isNotEmpty(img.getCutPath()) ? img.getCutPath() : img.getPath());
            }
        }

        if (CollectionUtil.isNotEmpty(paths)) {
            String[] ps = new String[paths.size()];
            paths.toArray(ps);
            uploadPhotos(ps);
            return true;
        }

        return false;
    }

    /**
     * Uploads each path under its key from the token. expire_at is parsed as a long, and -1
     * (missing or unparsable) turns the check off. An expired token ends the call before any put,
     * so no results are added for these paths.
     */
    private void startUpload(PostToken postToken, final String... filePaths) {
        //判断上传凭证是否过期
        long expireTime = MathUtil.parseLong(postToken.getExpire_at(), -1);
        if (expireTime != -1 && expireTime < ServerTimeUtil.getInstance().getCurrentTime()) {
            LogMgr.d(TAG, "upload token has expired.");
            return;
        }
        for (int i = 0; i < filePaths.length; i++) {
            String md5 = null;
            try {
                LogMgr.d(TAG, "get file md5 start.");
                // Hashing failures are only logged; md5 stays null and is still placed in the
                // x:resourcemd5 parameter of the upload.
                md5 = MD5Util.getInstance().getFileMD5String(filePaths[i]);
                LogMgr.d(TAG, "get file md5 done. md5 = " + md5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (md5 == null) {
                LogMgr.d(TAG, "md5 wrong.");
            }
            Map<String, String> params = new HashMap<>();
            params.put("x:resourcemd5", md5);
            MediaModel.MEIDA_TYPE mediaType = mAllInfo.mediaModel.getMeidaType();
            // Only the compressed video file of a video post gets x:voritype: "0" when width is at
            // least height, "1" otherwise. For example, 1920x1080 gives "0" and 720x1280 gives
            // "1".
            if ((mediaType==MediaModel.MEIDA_TYPE.VIDEO||mediaType==MediaModel.MEIDA_TYPE.TOGETHER_VIDEO)&&mAllInfo.mediaModel.getVideoModel() != null
                    && mAllInfo.mediaModel.getVideoModel().getVideo() != null) {
                LocalMedia video = mAllInfo.mediaModel.getVideoModel().getVideo();
                String compressPath = video.getCompressPath();
                if (filePaths[i].equals(compressPath)) {
                    params.put("x:voritype", (video.getWidth() >= video.getHeight()) ? "0" : "1");
                }
            }

            // Arguments are the custom params, no mime type, no CRC check, the progress handler
            // and a cancellation signal. The signal reads isUploadFailed, so once any file of the
            // run fails, the library cancels the uploads still in progress.
            UploadOptions options = new UploadOptions(params, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    LogMgr.d(TAG, "key = " + key + "  percent = " + percent);
                    // Progress is stored per key, so computeAllTaskPercent can average it over all
                    // files; each callback gets both the per-file and the overall value.
                    mAllInfo.percentMap.put(key, percent);
                    if (CollectionUtil.isNotEmpty(mCallbackList)) {
                        for (PostTaskCallback callback : mCallbackList) {
                            callback.onProcess(key, percent);
                            callback.onTotalProcess(mAllInfo.computeAllTaskPercent());
                        }
                    }
                }
            }, () -> isUploadFailed, null);

            // Records which key the local path went up under. The get*Info builders map local
            // paths back to keys and then to results, and rely on the token holding at least as
            // many keys as paths were requested.
            mAllInfo.pathKeyMap.put(filePaths[i], postToken.getKey()[i]);

            mUploadManager.put(filePaths[i], postToken.getKey()[i], postToken.getToken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogMgr.d(TAG, "complete. key = " + key);
                            LogMgr.d(TAG, "complete. ResponseInfo = " + info);
                            LogMgr.d(TAG, "complete. JSONObject = " + response);

                            // The result is stored before isOK is checked, so a failed upload also
                            // counts toward the size that isAllComplete compares with the file
                            // count.
                            PostResult result = new PostResult(key, info, response);
                            mAllInfo.resultMap.put(key, result);

                            if (info.isOK()) {
                                // onTotalComplete starts the add or update request before the
                                // callbacks receive onOneComplete for the last file; onAllComplete
                                // is then called on each callback because the check passes again.
                                if (mAllInfo.isAllComplete()) {
                                    onTotalComplete();
                                }

                                if (CollectionUtil.isNotEmpty(mCallbackList)) {
                                    for (PostTaskCallback callback : mCallbackList) {
                                        callback.onOneComplete(key, result);
                                        if (mAllInfo.isAllComplete()) {
                                            callback.onAllComplete();
                                        }
                                    }
                                }
                            } else {
                                if (LogMgr.isDebug()) {
                                    LogMgr.d("qiniu", "upload file failed ");
                                }
                                // First failure of the run: setting the flag also cancels the
                                // other uploads through the cancellation signal. Then status 3 is
                                // posted, each callback gets the status code and error, and the
                                // running count is lowered.
                                if (!isUploadFailed) {
                                    isUploadFailed = true;
                                    sendPostEvent(3);
                                    if (CollectionUtil.isNotEmpty(mCallbackList)) {
                                        for (PostTaskCallback callback : mCallbackList) {
                                            callback.onPostError(mAllInfo.mediaModel, new JoyError("上传文件失败 statusCode = " + info.statusCode + " msg = " + info.error));
                                        }
                                    }
                                    sInstanceNum--;
                                }
                            }
                        }
                    }, options);
        }
    }

    /**
     * 全部文件上传成功。
     */
    private void onTotalComplete() {
        // A non-empty post id means the files belong to an existing post, so the update endpoint
        // is used; otherwise a new post is added.
        if (TextUtil.isNotEmpty(mAllInfo.mediaModel.getPostId())) {
            onUpdatePostUploadComplete();
        } else {
            onNewPostUploadComplete();
        }
    }

    /**
     * 请求接口。
     */
    private void onNewPostUploadComplete() {
        // Each builder reads the upload results gathered in AllInfo. getPostImgInfo also sets the
        // preview cover to the first image URL, so it must run before the preview is sent with
        // status 2.
        String postImgInfo = mAllInfo.getPostImgInfo();
        String postVoiceInfo = mAllInfo.getPostVoiceInfo();
        String postVideoInfo = mAllInfo.getPostVideoInfo();
        String postTagInfo = mAllInfo.getPostTagInfo();
        String postTogetherInfo = mAllInfo.getTogetherInfo();
        // The source value is read for this one request and cleared right after the parameters are
        // built, so it goes only with the next add or update request.
        String i_f = BiuFromManager.getFromSource();
        Map<String, String> params = null;
        if (!mAllInfo.isBiuTogether()) {
            // The panorama flag is derived from the media type; together posts use their own
            // parameter builder, which also takes the together info and no post id for an add.
            params = (UgcHttpUtil.createUgcPostParams(mAllInfo.note, postImgInfo, postVoiceInfo, postVideoInfo, postTagInfo, mAllInfo.mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA, i_f));
        } else {
            params = UgcHttpUtil.createTogetherBiuPrarmas(null, mAllInfo.note, postImgInfo, postVoiceInfo, postVideoInfo, postTagInfo, postTogetherInfo, i_f);
        }
        BiuFromManager.clearFromSource();

        QyerRequest<QyerPostAddResult> req = QyerReqFactory.newPost(HttpApi.URL_POST_ADD, QyerPostAddResult.class, params, BaseHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(req)
                .subscribe(qyerPostAddResult -> {
                    if (LogMgr.isDebug()) {
                        LogMgr.d(TAG, "post add success id = " + qyerPostAddResult.getId());
                    }
                    ToastUtil.showToast("发布成功");


                    // A saved draft (non-zero id) is deleted from the database asynchronously,
                    // with an empty callback. Without a draft, the model's files are deleted
                    // through deleteAllFiles.
                    long draftId = mAllInfo.mediaModel.getDraftId();
                    if (draftId != 0) {
                        DraftDaoManager.getInstance(QaApplication.getContext()).asyncDeleteById(draftId, new DraftDaoManager.IDeleteCallback() {
                            @Override
                            public void onDeleteSuccess() {
                            }
                        });
                    } else {
                        DraftDaoManager.getInstance(QaApplication.getContext()).deleteAllFiles(mAllInfo.mediaModel);
                    }

                    // The server id is set on the shared preview before status 2 is posted, so
                    // event listeners and onPostSuccess both see the new id.
                    mAllInfo.postItem.setId(qyerPostAddResult.getId());

                    sendPostEvent(2);
                    String intentAction = mAllInfo.isBiuTogether() ? INTENT_ACTION_TOGETHER_BIU_POST_SUCCESS : INTENT_ACTION_COMMON_BIU_POST_SUCCESS;
                    QaApplication.getContext().sendBroadcast(new Intent(intentAction));

                    if (CollectionUtil.isNotEmpty(mCallbackList)) {
                        for (PostTaskCallback callback : mCallbackList) {
                            callback.onPostSuccess(mAllInfo.mediaModel, mAllInfo.postItem, qyerPostAddResult.getId());
                        }
                    }
                    sInstanceNum--;

                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // Handles any failure of the add request: status 3, onPostError for each
                        // callback and a lower running count. The JoyError overload below only
                        // picks the toast text.
                        super.call(throwable);
                        if (LogMgr.isDebug()) {
                            throwable.printStackTrace();
                        }
                        sendPostEvent(3);
                        if (CollectionUtil.isNotEmpty(mCallbackList)) {
                            for (PostTaskCallback callback : mCallbackList) {
                                callback.onPostError(mAllInfo.mediaModel, throwable);
                            }
                        }
                        sInstanceNum--;
                    }

                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                        // A server-defined error with a message shows that message; any other
                        // error shows the generic failure text.
                        if (joyError.isServerDefinedError() && TextUtil.isNotEmpty(joyError.getMessage())) {
                            ToastUtil.showToast(joyError.getMessage());
                        } else {
                            ToastUtil.showToast("发布失败，请您稍后再试");
                        }
                    }
                });
    }

    /**
     * Same flow as adding, but sends the existing post id to the update endpoint, deletes no draft
     * and keeps the preview's existing id.
     */
    private void onUpdatePostUploadComplete() {
        String postImgInfo = mAllInfo.getPostImgInfo();
        String postVoiceInfo = mAllInfo.getPostVoiceInfo();
        String postVideoInfo = mAllInfo.getPostVideoInfo();
        String postTagInfo = mAllInfo.getPostTagInfo();
        String togetherInfo = mAllInfo.getTogetherInfo();
        String i_f = BiuFromManager.getFromSource();
        Map<String, String> params = null;
        if (!mAllInfo.isBiuTogether()) {
            params = UgcHttpUtil.createUgcUpdateParams(mAllInfo.mediaModel.getPostId(), mAllInfo.note, postImgInfo,
                    postVoiceInfo, postVideoInfo, postTagInfo, mAllInfo.mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA, i_f);
        } else {
            params = (UgcHttpUtil.createTogetherBiuPrarmas(mAllInfo.mediaModel.getPostId(), mAllInfo.note, postImgInfo,
                    postVoiceInfo, postVideoInfo, postTagInfo, togetherInfo, i_f));
        }
        BiuFromManager.clearFromSource();
        QyerRequest<QyerPostAddResult> req = QyerReqFactory.newPost(HttpApi.URL_POST_UPDATE, QyerPostAddResult.class, params, BaseHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(req)
                .subscribe(qyerPostAddResult -> {
                    if (LogMgr.isDebug()) {
                        LogMgr.d(TAG, "post add success id = " + qyerPostAddResult.getId());
                    }
                    // Unlike the add path, no draft cleanup follows, so an edited post leaves its
                    // draft or local files as they are.
                    ToastUtil.showToast("发布成功");

                    sendPostEvent(2);

                    String intentAction = mAllInfo.isBiuTogether() ? INTENT_ACTION_TOGETHER_BIU_POST_SUCCESS : INTENT_ACTION_COMMON_BIU_POST_SUCCESS;
                    QaApplication.getContext().sendBroadcast(new Intent(intentAction));

                    if (CollectionUtil.isNotEmpty(mCallbackList)) {
                        for (PostTaskCallback callback : mCallbackList) {
                            callback.onPostSuccess(mAllInfo.mediaModel, mAllInfo.postItem, qyerPostAddResult.getId());
                        }
                    }
                    sInstanceNum--;

                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        if (LogMgr.isDebug()) {
                            throwable.printStackTrace();
                        }
                        // Mirrors the add failure path: status 3, onPostError for each callback,
                        // then the running count is lowered once for this run.
                        sendPostEvent(3);
                        if (CollectionUtil.isNotEmpty(mCallbackList)) {
                            for (PostTaskCallback callback : mCallbackList) {
                                callback.onPostError(mAllInfo.mediaModel, throwable);
                            }
                        }
                        sInstanceNum--;
                    }

                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                        if (joyError.isServerDefinedError() && TextUtil.isNotEmpty(joyError.getMessage())) {
                            ToastUtil.showToast(joyError.getMessage());
                        } else {
                            ToastUtil.showToast("发布失败，请您稍后再试");
                        }
                    }
                });
    }


    /**
     * Prefix that isLocalFile treats as device storage; for example "/storage/emulated/0/a.jpg"
     * matches, while an http URL or a "/data/" path does not.
     */
    private static final String KSchemeSdCard = "/storage";

    /**
     * Builds the feed preview before any upload, from local paths and the current user's id,
     * avatar and name. Returns null for a null model. The type is "3" for video, "2" for images
     * with voice and "1" otherwise; together posts use "3" only for TOGETHER_VIDEO.
     */
    private PostItem makePostItem(MediaModel mediaModel, BiuTogetherEntity biuTogetherEntity, String postId) {
        if (mediaModel == null) return null;
        PostItem postItem = new PostItem();
        postItem.setId(postId);
        postItem.setUid(QaApplication.getUserManager().getUserId());                // 作者id
        postItem.setAvator(QaApplication.getUserManager().getAvatar());        // 作者头像
        postItem.setUsername(QaApplication.getUserManager().getUserName());    // 作者用户名

        MediaModel.MEIDA_TYPE mediaType = mediaModel.getMeidaType();
        if (mediaType == MediaModel.MEIDA_TYPE.VIDEO) {
            postItem.setType("3");
            if (mediaModel.getVideoModel() != null && mediaModel.getVideoModel().getFisrtFrame() != null) {
                postItem.setCover(mediaModel.getVideoModel().getFisrtFrame().getPath());
            }
        } else if (mediaType == MediaModel.MEIDA_TYPE.TOGETHER_TEXT || mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE || mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) {
            //biu同行
            postItem.setIs_together(1);
            // Together text and voice posts both use type "1", even when a voice recording is
            // attached.
            postItem.setType((mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) ? "3" : "1");

            if (biuTogetherEntity != null) {
                Together together = new Together();

                com.torbelio.android.jinnang.bean.post.BiuTogetherConfig.Subject subject = biuTogetherEntity.getSubject();
                if (subject != null) {
                    together.setSj_id(subject.getId());
                    together.setSj_name(subject.getName());
                    together.setSj_cover(subject.getCover());
                }

                // Times go from milliseconds to seconds, for example 90,000 ms becomes 90.
                together.setStart_time(biuTogetherEntity.getStartMilliTime() / 1000L);
                together.setEnd_time(biuTogetherEntity.getFinishMilliTime() / 1000L);

                BiuTogetherConfig.Bg selectBg = biuTogetherEntity.getSelectBg();
                if (selectBg != null) {
                    postItem.setCover(selectBg.getCover());
                    postItem.setCover_width(selectBg.getWidth());
                    postItem.setCover_height(selectBg.getHeight());
                }

                //目的地标签
                if (CollectionUtil.isNotEmpty(biuTogetherEntity.getDest())) {
                    // Destination names are joined with " · ", so ["A", "B", "C"] gives "A · B ·
                    // C"; a single name has no separator.
                    int destSize = biuTogetherEntity.getDest().size();
                    String tagDesc = "";
                    for (int i = 0; i < destSize; ++i) {
                        tagDesc = tagDesc.concat(biuTogetherEntity.getDest().get(i).getName());
                        if (i != destSize - 1) {
                            tagDesc = tagDesc.concat(" · ");
                        }
                    }
                    together.setTag_desc(tagDesc);
                }

                postItem.setTitle(mediaModel.getmNote());
                postItem.setTogether_info(together);
            }

            // When a video model with a first frame remains, its local frame path replaces any
            // background cover set above.
            if (mediaModel.getVideoModel() != null && mediaModel.getVideoModel().getFisrtFrame() != null) {
                postItem.setCover(mediaModel.getVideoModel().getFisrtFrame().getPath());
            }

        } else {
            if (mediaModel.getTotalVoice() != null) {
                postItem.setType("2");
            } else {
                postItem.setType("1");
            }
            // Non-video, non-together types read the first image without checking the list, so an
            // images or panorama post needs at least one image.
            LocalMedia media = mediaModel.getImages().get(0);
            if (media != null) {
                if (media.isPanorama()) {
                    postItem.setCover(media.getPanoramaCoverPath());
                    postItem.setCover_width(media.getPanoramaCoverWidth());
                    postItem.setCover_height(media.getPanoramaCoverHeight());
                } else {
                    postItem.setCover(media.getCutPath());
                    postItem.setCover_width(media.getCropWidth());
                    postItem.setCover_height(media.getCropHeight());
                }
            }
        }

        String note = mediaModel.getmNote();
        if (TextUtil.isNotEmpty(note)) {
            // Replaces embedded markers of the form <!--{word#word#text}--> with their text part.
            // For example "<!--{poi#12#Tower}--> at night" becomes "Tower at night". The loop
            // stops at the first marker starting at index 30 or later, since the title keeps only
            // 30 characters.
            Pattern p = Pattern.compile("<!--\\{\\w+#\\w+#([^\\}]+)\\}-->");//<!--\{\w+#\w+#([^\}]+)\}-->
            Matcher m = p.matcher(note);
            try {
                while (m.find() && m.start() < 30) {
                    // replaceFirst treats the captured text as a replacement string, so a "$" or
                    // "\" in it can throw; the catch keeps the note as replaced so far.
                    note = note.replaceFirst("<!--\\{\\w+#\\w+#([^\\}]+)\\}-->", m.group(1));
                    m = p.matcher(note);
                }
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
            }
            // Keeps at most 30 characters; a 45-character note becomes its first 30. For together
            // posts this replaces the full-note title set earlier.
            note = note.substring(0, note.length() > 30 ? 30 : note.length());
            postItem.setTitle(note);
        }

        if (CollectionUtil.isNotEmpty(mediaModel.getmTag())) {
            List<TagInfo> tags = new ArrayList<>();
            for (SearchUgcItem mediaTag : mediaModel.getmTag()) {
                tags.add(convert2TagInfo(mediaTag));
            }
            postItem.setTag_info(tags);
        }
        return postItem;
    }

    /**
     * Copies the identifying fields of a search item into the tag type the preview holds; the
     * caller makes sure the item is not null.
     */
    private TagInfo convert2TagInfo(@NonNull SearchUgcItem ugcItem) {
        TagInfo tag = new TagInfo();
        tag.setId(ugcItem.getId());
        tag.setType(ugcItem.getType());
        tag.setName(ugcItem.getName());
        tag.setCity_id(ugcItem.getCity_id());
        tag.setCountry_id(ugcItem.getCountry_id());
        tag.setPoi_id(ugcItem.getPoi_id());
        tag.setHotel_id(ugcItem.getHotel_id());
        tag.setPtype(ugcItem.getPtype());
        return tag;
    }

    /**
     * Callbacks are kept until removed and are notified in insertion order by every loop in this
     * class.
     */
    public void addUploadCallback(PostTaskCallback callback) {
        mCallbackList.add(callback);
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect later notifications.
     */
    public List<PostTaskCallback> getUploadCallbackList() {
        return mCallbackList;
    }

    public void removeUploadCallback(PostTaskCallback callback) {
        if (mCallbackList != null) {
            mCallbackList.remove(callback);
        }
    }

    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------

    public static class AllInfo {
        /**
         * Model as passed in; together cleanup nulls parts of it, and every count and builder
         * reads it again at call time.
         */
        MediaModel mediaModel;                      //原始数据
        String note;                                // 笔记内容
        List<SearchUgcItem> noteTags;              //标签
        PostItem postItem;

        /**
         * Server data of the old post for an edit; null for new posts, in which case the builders
         * fall back to upload results or the model's server fields.
         */
        UgcVideoInfo postVideo;
        VoiceInfo postVoice;
        List<UgcImageInfo> postImgs;

        /**
         * pathKeyMap maps local path to upload key, percentMap maps key to progress fraction, and
         * resultMap maps key to upload result. Upload callbacks fill them and the get*Info
         * builders read them.
         */
        Map<String, String> pathKeyMap = new HashMap<>();
        Map<String, Double> percentMap = new HashMap<>();
        Map<String, PostResult> resultMap = new HashMap<>();


        //biu同行
        BiuTogetherEntity togetherEntity;

        AllInfo() {
        }

        /**
         * The run is complete when the number of results equals the number of expected files. For
         * example, 3 images and a voice give 4, so the fourth result finishes the run.
         */
        boolean isAllComplete() {
            if (resultMap != null) {
                return resultMap.size() == getUploadFileNum();
            }
            return false;
        }

        /**
         * 需要上传的语音文件数目
         */
        int audioFileUploadNum() {
            // On an edit, when the md5 of the old voice URL is the ending of the local voice path,
            // the local file is the old recording and nothing is uploaded. Otherwise any voice
            // counts as one file.
            Voice voice = mediaModel.getTotalVoice();
            if (postVoice != null && voice != null && TextUtil.isNotEmpty(mediaModel.getPostId())) {
                String voiceKey = MD5Util.md5(postVoice.getUrl());
                if (voiceKey != null && voice.getFilePath().endsWith(voiceKey)) {
                    return 0;
                }
            }
            if (voice != null) {
                return 1;
            }
            return 0;
        }

        /**
         * 计算上传文件数目。
         */
        int getUploadFileNum() {
            // Expected upload count per media type. A panorama edit counts only the voice, while a
            // new panorama adds 2 images. Images and together voice count images plus voice, and
            // together text counts images only.
            if (mediaModel == null) {
                return 0;
            }
            if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA) {
                if (TextUtil.isNotEmpty(mediaModel.getPostId())) {
                    return audioFileUploadNum();
                } else {
                    return getUploadImagesNum() + audioFileUploadNum();
                }
            } else if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.IMAGES
                    || mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE) {
                return getUploadImagesNum() + audioFileUploadNum();
            } else if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_TEXT) {
                return getUploadImagesNum();
            } else if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.VIDEO) {
                // A video counts only for a new post: 2 with a first frame and compressed video, 1
                // without a frame. With no compressed path it returns 0 even when a frame exists.
                VideoModel videoModel = mediaModel.getVideoModel();
                //只有新发布才上传
                if (TextUtil.isEmpty(mediaModel.getPostId()) && videoModel != null) {
                    int uploadNum = 0;
                    if (videoModel.getFisrtFrame() != null && TextUtil.isNotEmpty(videoModel.getFisrtFrame().getPath())) {
                        uploadNum++;
                    }
                    if (videoModel.getVideo() != null) {
                        if (TextUtil.isNotEmpty(videoModel.getVideo().getCompressPath())) {
                            return uploadNum + 1;
                        }
                    }
                }
            } else if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) {
                VideoModel videoModel = mediaModel.getVideoModel();
                if(videoModel==null){
                    return 0;
                }

                // Together video counts only files without a server path, so a frame and video
                // already uploaded give 0 and the post is submitted directly.
                int uploadNum = 0;
                if (videoModel.getFisrtFrame() != null
                        && TextUtil.isNotEmpty(videoModel.getFisrtFrame().getPath())
                        && TextUtil.isEmpty(videoModel.getFisrtFrame().getServerPath())) {
                    uploadNum++;
                }
                if (videoModel.getVideo() != null) {
                    if (TextUtil.isNotEmpty(videoModel.getVideo().getCompressPath())
                            && TextUtil.isEmpty(videoModel.getVideo().getServerPath())) {
                        return uploadNum + 1;
                    }
                }

            }
            return 0;
        }

        /**
         * Averages per-file progress over the expected count. For example, 3 files at 1.0, 0.5 and
         * nothing reported yet give 1.5 / 3 = 0.5. With no files to upload it reports 1.
         */
        double computeAllTaskPercent() {
            double tp = 0;
            for (Double percent : percentMap.values()) {
                tp += percent;
            }
            int fileNum = getUploadFileNum();
            if (fileNum != 0) {
                tp = tp / fileNum;
            } else {
                tp = 1;
            }
            return tp;
        }

        /*PostImages参数信息*/
        String getPostImgInfo() {
            if (mediaModel == null) {
                return "";
            }
            List<Object> qyerImageInfoList = new ArrayList<>();
            //biu同行-背景
            if (togetherEntity != null
                    && (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_TEXT
                    || mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE)) {
                BiuTogetherConfig.Bg bg = togetherEntity.getSelectBg();
                if (bg != null) {
                    PostQyerImageInfo imageInfo = new PostQyerImageInfo();
                    imageInfo.setUrl(bg.getCover());
                    imageInfo.setSize(String.valueOf(bg.getSize()));
                    imageInfo.setHeight(String.valueOf(bg.getHeight()));
                    imageInfo.setWidth(String.valueOf(bg.getWidth()));
                    qyerImageInfoList.add(imageInfo);
                }
            }

            // With no images the array holds only the background entry, or is empty for
            // non-together posts.
            if (CollectionUtil.isEmpty(mediaModel.getImages())) {
                return JSON.toJSONString(qyerImageInfoList);
            }
            if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA) {
                LocalMedia pImg = mediaModel.getImages().get(0);
                // An edited panorama reuses the model's stored server URLs and sizes for both
                // entries, since getUploadFileNum counted no images for it.
                if (TextUtil.isNotEmpty(mediaModel.getPostId())) {
                    //修改笔记，使用原始数据
                    //添加封面图
                    PostQyerImageInfo coverInfo = new PostQyerImageInfo();
                    coverInfo.setUrl(pImg.getPanoramaCoverPath());
                    coverInfo.setSize(pImg.getServerPanoramaFileSize());
                    coverInfo.setHeight(String.valueOf(pImg.getPanoramaCoverHeight()));
                    coverInfo.setWidth(String.valueOf(pImg.getPanoramaCoverWidth()));
                    qyerImageInfoList.add(coverInfo);
                    //添加全景图
                    PostQyerPanoranaImageInfo pInfo = new PostQyerPanoranaImageInfo();
                    pInfo.setUrl(pImg.getServerPath());
                    pInfo.setSize(pImg.getServerFileSize());
                    pInfo.setHeight(String.valueOf(pImg.getHeight()));
                    pInfo.setWidth(String.valueOf(pImg.getWidth()));
                    pInfo.setFullviewpos(String.valueOf(pImg.getPanoramaProgress()));
                    qyerImageInfoList.add(pInfo);
                } else {
                    //添加封面信息。
                    if (pImg != null) {
                        // For a new panorama, each entry is found as local path to key to result,
                        // then parsed as UgcUploadResponse. A miss at any step leaves that entry
                        // out rather than failing.
                        String key = pathKeyMap.get(pImg.getPanoramaCoverPath());
                        if (key != null) {
                            PostResult result = resultMap.get(key);
                            if (result != null && result.response != null) {
                                UgcUploadResponse info = JSON.parseObject(result.response.toString(), UgcUploadResponse.class);
                                if (info != null && info.getData() != null) {
                                    PostQyerImageInfo imgInfo = new PostQyerImageInfo();
                                    imgInfo.setUrl(info.getData().getUrl());
                                    imgInfo.setSize(info.getData().getFsize());
                                    imgInfo.setHeight(String.valueOf(pImg.getPanoramaCoverHeight()));
                                    imgInfo.setWidth(String.valueOf(pImg.getPanoramaCoverWidth()));
                                    qyerImageInfoList.add(imgInfo);
                                }
                            }
                        }
                        //添加图片信息。
                        key = pathKeyMap.get(pImg.getCompressPath());
                        if (key != null) {
                            PostResult result = resultMap.get(key);
                            if (result != null && result.response != null) {
                                UgcUploadResponse info = JSON.parseObject(result.response.toString(), UgcUploadResponse.class);
                                if (info != null && info.getData() != null) {
                                    PostQyerPanoranaImageInfo imgInfo = new PostQyerPanoranaImageInfo();
                                    imgInfo.setUrl(info.getData().getUrl());
                                    imgInfo.setSize(info.getData().getFsize());
                                    imgInfo.setHeight(String.valueOf(pImg.getHeight()));
                                    imgInfo.setWidth(String.valueOf(pImg.getWidth()));
                                    imgInfo.setFullviewpos(String.valueOf(pImg.getPanoramaProgress()));
                                    qyerImageInfoList.add(imgInfo);
                                }
                            }
                        }
                    }
                }
            } else {
                for (LocalMedia media : mediaModel.getImages()) {
                    // Images already on the server come from an edit. The matching old entry is
                    // found by URL, or the model's own server fields are used when no old list was
                    // given.
                    if (!TextUtil.isEmpty(media.getServerPath()) && media.getServerPath().startsWith("http")) {
                        //修改笔记，使用原始数据
                        if (CollectionUtil.isNotEmpty(postImgs)) {
                            for (UgcImageInfo img : postImgs) {
                                if (img.getUrl().equals(media.getServerPath())) {
                                    PostQyerImageInfo pInfo = new PostQyerImageInfo();
                                    pInfo.setUrl(img.getUrl());
                                    pInfo.setSize(img.getSize());
                                    pInfo.setWidth(String.valueOf(img.getWidth()));
                                    pInfo.setHeight(String.valueOf(img.getHeight()));
                                    qyerImageInfoList.add(pInfo);
                                    break;
                                }
                            }
                        } else {
                            PostQyerImageInfo pInfo = new PostQyerImageInfo();
                            pInfo.setUrl(media.getServerPath());
                            pInfo.setSize(media.getServerFileSize());
                            pInfo.setWidth(String.valueOf(media.getWidth()));
                            pInfo.setHeight(String.valueOf(media.getHeight()));
                            qyerImageInfoList.add(pInfo);
                        }
                    } else {
                        // Local images are looked up with the same cut-or-original path
                        // uploadPhotos used, and their size comes from the crop dimensions.
                        String path = TextUtil.isNotEmpty(media.getCutPath()) ? media.getCutPath() : media.getPath();
                        String key = pathKeyMap.get(path);
                        if (key != null) {
                            PostResult result = resultMap.get(key);
                            if (result != null && result.response != null) {
                                UgcUploadResponse info = JSON.parseObject(result.response.toString(), UgcUploadResponse.class);
                                if (info != null && info.getData() != null) {
                                    PostQyerImageInfo pInfo = new PostQyerImageInfo();
                                    pInfo.setUrl(info.getData().getUrl());
                                    pInfo.setSize(info.getData().getFsize());
                                    pInfo.setHeight(String.valueOf(media.getCropHeight()));
                                    pInfo.setWidth(String.valueOf(media.getCropWidth()));
                                    qyerImageInfoList.add(pInfo);
                                }
                            }
                        }
                    }
                }
            }
            if (CollectionUtil.isNotEmpty(qyerImageInfoList)) {
                postItem.setCover(((PostQyerImageInfo) qyerImageInfoList.get(0)).getUrl());
            }
            return JSON.toJSONString(qyerImageInfoList);
        }

        /*PostVoices参数信息*/
        String getPostVoiceInfo() {
            // Returns an empty string when there is no voice. An unchanged voice on an edit reuses
            // the old URL, size and duration. Otherwise the uploaded result is used, with duration
            // from milliseconds to seconds, so 12,500 ms gives "12.5".
            if (mediaModel == null || mediaModel.getTotalVoice() == null) {
                return "";
            }
            if (TextUtil.isNotEmpty(mediaModel.getPostId()) && postVoice != null) {
                String voiceKey = MD5Util.md5(postVoice.getUrl());
                if (voiceKey != null && mediaModel.getTotalVoice().getFilePath().endsWith(voiceKey)) {
                    PostQyerVoiceInfo pInfo = new PostQyerVoiceInfo();
                    pInfo.setUrl(postVoice.getUrl());
                    pInfo.setSize(postVoice.getSize());
                    pInfo.setDuration(postVoice.getDuration());
                    List<PostQyerVoiceInfo> mInfo = new ArrayList<>();
                    mInfo.add(pInfo);
                    return JSON.toJSONString(mInfo);
                }
            }
            String key = pathKeyMap.get(mediaModel.getTotalVoice().getFilePath());
            if (key != null) {
                PostResult result = resultMap.get(key);
                if (result != null && result.response != null) {
                    UgcUploadResponse info = JSON.parseObject(result.response.toString(), UgcUploadResponse.class);
                    if (info != null && info.getData() != null) {
                        PostQyerVoiceInfo pInfo = new PostQyerVoiceInfo();
                        pInfo.setUrl(info.getData().getUrl());
                        pInfo.setSize(info.getData().getFsize());
                        pInfo.setDuration(String.valueOf(mediaModel.getTotalVoice().getLength() / 1000f));
                        List<PostQyerVoiceInfo> mInfo = new ArrayList<>();
                        mInfo.add(pInfo);
                        return JSON.toJSONString(mInfo);
                    }
                }
            }
            return "";
        }

        /*PostVideo参数信息*/
        String getPostVideoInfo() {
            // On an edit the old video data wins, then the model's server fields. Otherwise the
            // uploaded video and frame results are used, with duration in seconds (15,000 ms gives
            // "15.0") and the cover URL empty when the frame has no result.
            VideoModel videoModel = mediaModel.getVideoModel();
            if (videoModel == null) {
                return "";
            }
            LocalMedia video = videoModel.getVideo();
            if (video == null) {
                return "";
            }
            PostQyerVideoInfo mInfo = new PostQyerVideoInfo();
            if (TextUtil.isNotEmpty(mediaModel.getPostId())) {
                if (postVideo != null) {
                    mInfo.setUrl(postVideo.getUrl());
                    mInfo.setSize(postVideo.getSize());
                    mInfo.setDuration(postVideo.getDuration());
                    mInfo.setCover(postVideo.getCover());
                    mInfo.setHeight(String.valueOf(postVideo.getHeight()));
                    mInfo.setWidth(String.valueOf(postVideo.getWidth()));
                    return JSON.toJSONString(mInfo);
                } else if (TextUtil.isNotEmpty(video.getServerPath())) {
                    mInfo.setUrl(video.getServerPath());
                    mInfo.setSize(video.getServerFileSize());
                    mInfo.setDuration(String.valueOf(video.getDuration()));
                    mInfo.setCover(videoModel.getFisrtFrame().getServerPath());
                    mInfo.setHeight(String.valueOf(video.getHeight()));
                    mInfo.setWidth(String.valueOf(video.getWidth()));
                    return JSON.toJSONString(mInfo);
                }
            }
            String videoKey = pathKeyMap.get(video.getCompressPath());
            String coverKey = "";
            if (videoModel.getFisrtFrame() != null) {
                // When the frame was never uploaded its path has no key, and the result lookup
                // below then finds nothing, leaving the cover empty.
                coverKey = pathKeyMap.get(videoModel.getFisrtFrame().getPath());
            }
            if (videoKey != null) {
                PostResult videoResult = resultMap.get(videoKey);
                PostResult coverReuslt = resultMap.get(coverKey);
                if (videoResult != null && videoResult.response != null) {
                    UgcUploadResponse info = JSON.parseObject(videoResult.response.toString(), UgcUploadResponse.class);
                    if (info != null && info.getData() != null) {
                        mInfo.setUrl(info.getData().getUrl());
                        mInfo.setSize(info.getData().getFsize());
                        mInfo.setDuration(String.valueOf(video.getDuration() / 1000f));
                        String coverStr = "";
                        if (coverReuslt != null) {
                            UgcUploadResponse coverInfo = JSON.parseObject(coverReuslt.response.toString(), UgcUploadResponse.class);
                            if (coverInfo != null && coverInfo.getData() != null) {
                                coverStr = coverInfo.getData().getUrl();
                            }
                        }
                        mInfo.setCover(coverStr);
                        mInfo.setCoverTime(videoModel.getFrameTime());
                        mInfo.setHeight(String.valueOf(video.getHeight()));
                        mInfo.setWidth(String.valueOf(video.getWidth()));
                        return JSON.toJSONString(mInfo);
                    }
                }
            }
            return "";
        }

        /**
         * Each tag uses its id as both id and key, with position and target id fixed at "0"; an
         * empty string is returned when there are no tags.
         */
        String getPostTagInfo() {
            if (CollectionUtil.isNotEmpty(noteTags)) {
                List<PostTagInfo> tags = new ArrayList<>();
                for (SearchUgcItem item : noteTags) {
                    PostTagInfo tagInfo = new PostTagInfo();
                    tagInfo.setId(item.getId());
                    tagInfo.setKey(item.getId());
                    tagInfo.setName(item.getName());
                    tagInfo.setType(item.getType());
                    tagInfo.set_x("0");
                    tagInfo.set_y("0");
                    tagInfo.setTarget_id("0");
                    tagInfo.setCity_id(item.getCity_id());
                    tagInfo.setCountry_id(item.getCountry_id());
                    tagInfo.setHotel_id(item.getHotel_id());
                    tagInfo.setPoi_id(item.getPoi_id());
                    tagInfo.setPtype(item.getPtype());
                    tags.add(tagInfo);
                }
                return JSON.toJSONString(tags);
            }
            return "";
        }

        /**
         * Contact and start and end times in seconds, narrowed to int, so 90,000 ms gives 90; an
         * int holds up to 2,147,483,647 seconds. Returns an empty string for non-together posts.
         */
        String getTogetherInfo() {
            if (togetherEntity != null) {
                PostTogetherInfo postTogetherInfo = new PostTogetherInfo();
                postTogetherInfo.setContact(togetherEntity.getContactInfo());
                postTogetherInfo.setStart_time((int) (togetherEntity.getStartMilliTime() / 1000L));
                postTogetherInfo.setEnd_time((int) (togetherEntity.getFinishMilliTime() / 1000L));
                return JSON.toJSONString(postTogetherInfo);
            }
            return "";
        }

        /**
         * True for the three together media types only; it decides which parameter builder and
         * which broadcast action are used.
         */
        boolean isBiuTogether() {
            if (mediaModel != null) {
                MediaModel.MEIDA_TYPE mediaType = mediaModel.getMeidaType();
                if (mediaType == MediaModel.MEIDA_TYPE.TOGETHER_TEXT
                        || mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE
                        || mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 图片数目
         */
        private int getUploadImagesNum() {
            // An edit counts only images without an http server path. A new panorama counts a
            // fixed 2 for cover plus image, and any other new post counts every image.
            if (TextUtil.isNotEmpty(mediaModel.getPostId())) {
                int size = 0;
                if (CollectionUtil.isNotEmpty(mediaModel.getImages())) {
                    for (LocalMedia media : mediaModel.getImages()) {
                        if (!TextUtil.isEmpty(media.getServerPath()) && media.getServerPath().startsWith("http")) {
                            continue;
                        }
                        size++;
                    }
                }
                return size;
            } else {
                if (mediaModel.getMeidaType() == MediaModel.MEIDA_TYPE.PANORAMA) {
                    return 2;
                } else {
                    return CollectionUtil.size(mediaModel.getImages());
                }
            }
        }

        /**
         * 【biu同行必走】
         * 清数据
         */
        void cleanTogetherData() {
            // Runs only for together posts, before counting and uploading. It deletes the local
            // files of the media kinds the chosen type does not use and nulls them in the model,
            // so later steps see only that kind.
            if (isBiuTogether()) {
                switch (mediaModel.getMeidaType()) {
                    case TOGETHER_TEXT://纯文字 清语音 视频
                        clearVoiceFile();
                        clearVideoFile();
                        break;
                    case TOGETHER_VOCIE://语音 清视频
                        clearVideoFile();
                        break;
                    case TOGETHER_VIDEO://视频 清图片 语音
                        clearImageFile();
                        clearVoiceFile();
                        break;
                }
            }
        }

        /**
         * 判断是否为本地存储中的文件
         */
        boolean isLocalFile(String path) {
            // Only paths under the storage prefix are deleted by the clear methods; other paths
            // are left on disk, though the model's references are still cleared.
            if (TextUtil.isEmpty(path)) {
                return false;
            }

            if (path.startsWith(KSchemeSdCard)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Deletes only the cut copies of the images, then drops the image list from the model.
         */
        void clearImageFile() {
            if (CollectionUtil.isNotEmpty(mediaModel.getImages())) {
                for (LocalMedia media : mediaModel.getImages()) {
                    if (isLocalFile(media.getCutPath())) {
                        IOUtil.deleteFile(new File(media.getCutPath()));
                    }
                }
            }
            mediaModel.setImages(null);
        }

        /**
         * Deletes the first frame, the original video and the compressed video when they are on
         * device storage, then removes the video model.
         */
        void clearVideoFile() {

            VideoModel videoModel = mediaModel.getVideoModel();
            if (videoModel != null) {
                LocalMedia videoFrame = videoModel.getFisrtFrame();
                if (videoFrame != null) {
                    if (isLocalFile(videoFrame.getPath())) {
                        IOUtil.deleteFile(new File(videoFrame.getPath()));
                    }
                }

                if (videoModel.getVideo() != null) {

                    if (isLocalFile(videoModel.getVideo().getPath())) {
                        IOUtil.deleteFile(new File(videoModel.getVideo().getPath()));
                    }

                    if (isLocalFile(videoModel.getVideo().getCompressPath())) {
                        IOUtil.deleteFile(new File(videoModel.getVideo().getCompressPath()));
                    }
                }

            }

            mediaModel.setVideoModel(null);


        }

        /**
         * Deletes the whole recording and each segment file, then clears both from the model.
         */
        void clearVoiceFile() {
            if (mediaModel.getTotalVoice() != null) {
                if (isLocalFile(mediaModel.getTotalVoice().getFilePath())) {
                    IOUtil.deleteFile(new File(mediaModel.getTotalVoice().getFilePath()));
                }
            }
            if (CollectionUtil.isNotEmpty(mediaModel.getVoiceSegments())) {
                for (Voice segment : mediaModel.getVoiceSegments()) {
                    if (isLocalFile(segment.getFilePath())) {
                        IOUtil.deleteFile(new File(segment.getFilePath()));
                    }
                }
            }
            mediaModel.setTotalVoice(null);
            mediaModel.setVoiceSegments(null);
        }

    }

    /**
     * One finished upload as reported by the library. response can be null; the builders check it
     * before parsing its text as UgcUploadResponse.
     */
    public static class PostResult {
        String key;
        ResponseInfo info;

        JSONObject response;

        public PostResult(String key, ResponseInfo info, JSONObject response) {
            this.key = key;
            this.info = info;
            this.response = response;
        }

        public String toString() {
            return "key = " + key + "\nResponseInfo = " + " " + info + "\nJSONObject = " + response;
        }
    }


    /**
     * Body of the add and update responses, parsed only for the id passed to onPostSuccess and set
     * on the preview.
     */
    public static class QyerPostAddResult {
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    private static final String TAG = "UgcPostTask";
    /**
     * Replaced by each entry point; upload and request callbacks read this field when they run,
     * not the value it had when they were created.
     */
    private AllInfo mAllInfo;


    /**
     * Created in the constructor and used for every file of every run on this instance.
     */
    private UploadManager mUploadManager;

    private List<PostTaskCallback> mCallbackList;  // 上传结果回调接口。
    /**
     * Reset to false by each entry point and set by the first failure of a run. The cancellation
     * signal reads it to stop remaining uploads, and every failure path checks it to report only
     * once.
     */
    private boolean isUploadFailed;

    /**
     * Notified in this order: onStart, then progress calls and onOneComplete per successful file,
     * then onAllComplete once the count is reached. onAllComplete is also called directly when a
     * together post needs no uploads. A run ends with onPostSuccess or onPostError.
     */
    public interface PostTaskCallback {
        void onStart();

        /**
         * 一个文件回调。
         */
        void onOneComplete(String key, PostResult result);

        /**
         * 全部文件上传完成。
         */
        void onAllComplete();

        /**
         * key is the upload key from the token and percent the fraction reported for that one
         * file.
         */
        void onProcess(String key, double percent);

        /**
         * 所有任务的百分比
         */
        void onTotalProcess(double percent);

        /**
         * 上传失败或者发布失败会执行这个。
         */
        void onPostError(MediaModel mediaModel, Throwable e);

        /**
         * 发布成功会执行这个。
         */
        void onPostSuccess(MediaModel mediaModel, PostItem postItem, String postId);
    }
}
