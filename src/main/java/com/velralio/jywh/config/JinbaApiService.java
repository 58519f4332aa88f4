/*
 * Declares the backend HTTP contract that Retrofit turns into a client: each abstract method maps
 * to one request, and its annotations fix the verb, the path template and whether arguments become
 * path segments, query parameters, form fields or a raw body. A method returning Call gives back a
 * deferred request that the caller runs with execute or enqueue. A method returning Observable
 * sends its request when subscribed and needs an RxJava 2 call adapter on the Retrofit instance.
 * Paths that start with a slash replace any path in the base URL, so requests land under /jinba or
 * /msgsystem on that host.
 */
package com.velralio.jywh.config;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jywh.alerts.entity.NewsDetailInfo;
import com.velralio.jywh.alerts.entity.NewsInfo;
import com.velralio.jywh.alerts.entity.NewsTitleInfo;
import com.velralio.jywh.alerts.entity.NewsUpdateInfo;
import com.velralio.jywh.circle.entity.CoffeeInfo;
import com.velralio.jywh.circle.entity.DiscloseInfo;
import com.velralio.jywh.circle.entity.ImageInfo;
import com.velralio.jywh.circle.entity.NewsbrokeInfo;
import com.velralio.jywh.circle.entity.NoteInfo;
import com.velralio.jywh.circle.entity.TopicDetailInfo;
import com.velralio.jywh.common.entity.ArticleV2Info;
import com.velralio.jywh.common.entity.BaseBodyInfo;
import com.velralio.jywh.common.entity.CheckVersionInfo;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.common.entity.CommentListInfo;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.common.entity.CreateUserIndo;
import com.velralio.jywh.common.entity.DatingarticleInfo;
import com.velralio.jywh.common.entity.DynamicInfo;
import com.velralio.jywh.common.entity.GetUserInfo;
import com.velralio.jywh.common.entity.ImUserInfo;
import com.velralio.jywh.common.entity.ListInfoResponse;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.common.entity.LoginInfo;
import com.velralio.jywh.common.entity.NewslistInfo;
import com.velralio.jywh.common.entity.ProtocolTypeInfo;
import com.velralio.jywh.common.entity.ReplyCommentDetailInfo;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.common.entity.SplashScreeInfo;
import com.velralio.jywh.hot.entity.AdDetail;
import com.velralio.jywh.hot.entity.AllAudioTopicInfo;
import com.velralio.jywh.hot.entity.AllAudioTopicListInfo;
import com.velralio.jywh.hot.entity.AtlasItemNews;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.velralio.jywh.hot.entity.AtlasNewsListInfo;
import com.velralio.jywh.hot.entity.AudioDetailInfo;
import com.velralio.jywh.hot.entity.HotBanner;
import com.velralio.jywh.hot.entity.HotNewsflashInfo;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.hot.entity.RecommendsInfo;
import com.velralio.jywh.hot.entity.SpecialIndexInfo;
import com.velralio.jywh.hot.entity.SpecialMoreInfo;
import com.velralio.jywh.hot.entity.SubjectInfo;
import com.velralio.jywh.hot.entity.SwitchInfo;
import com.velralio.jywh.hot.entity.VideoDetailInfo;
import com.velralio.jywh.mine.entity.ActivityLinkInfo;
import com.velralio.jywh.mine.entity.AllUnReadCountInfo;
import com.velralio.jywh.mine.entity.CollectionInfo;
import com.velralio.jywh.mine.entity.FeedBackInfo;
import com.velralio.jywh.mine.entity.FeedBackInfoSend;
import com.velralio.jywh.mine.entity.HistoryListInfo;
import com.velralio.jywh.mine.entity.MessageInfo;
import com.velralio.jywh.mine.entity.ReplyDetailsnfo;
import com.velralio.jywh.mine.entity.SystemInfo;
import com.velralio.jywh.mine.entity.SystemMessageInfo;
import com.velralio.jywh.mine.entity.TopicInfo;
import com.velralio.jywh.search.entity.AutoCompleteInfo;
import com.velralio.jywh.search.entity.DeleteHistoryInfo;
import com.velralio.jywh.search.entity.HotWord;
import com.velralio.jywh.search.entity.SearchHistoryInfo;
import com.velralio.jywh.search.entity.SearchResultInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit.create builds the implementation at runtime through a proxy, so adding an endpoint
 * means adding an annotated method here. A bad annotation set, such as FormUrlEncoded with no
 * Field parameter or a Path name missing from the template, fails when that method is first
 * invoked, not at startup. Several server paths are bound by more than one method, among them
 * /jinba/comment/add, /jinba/favorite/add/{id} and /jinba/common/uploadtoken. Those twins differ
 * in return style, reply type or form fields, so callers pick the one whose result they want to
 * handle.
 */
public interface JinbaApiService {

    /**
     * Sends thirteen form fields, each URL-encoded by Retrofit in declared order. An argument
     * passed as null is left out of the form instead of being sent empty, so the server sees that
     * field as absent. Every argument is a String, including sex and the device fields, so the
     * caller must format any number itself. The reply is parsed into CreateUserIndo, the same type
     * that uploadtoken below returns.
     */
    @POST("/jinba/user/create")
    @FormUrlEncoded
    Call<CreateUserIndo> user_create(@Field("unionId") String unionId,
                                     @Field("openId") String openId,
                                     @Field("accessToken") String accessToken,
                                     @Field("validateToken") String validateToken,
                                     @Field("nickName") String nickName,
                                     @Field("headImg") String headImg,
                                     @Field("city") String city,
                                     @Field("country") String country,
                                     @Field("province") String province,
                                     @Field("platForm") String platForm,
                                     @Field("sex") String sex,
                                     @Field("deviceType") String deviceType,
                                     @Field("deviceId") String deviceId);


    /**
     * Takes no arguments, so the GET carries only the path and headers. getQiniuToken, further
     * down, binds the same path but returns an Observable of ResponseEntity<String>. The two
     * differ in how the body is parsed and in when the request runs: a Call waits for execute or
     * enqueue, and an Observable waits for a subscriber. A Call object may run only once, so a
     * retry needs clone().
     */
    @GET("/jinba/common/uploadtoken")
    Call<CreateUserIndo> uploadtoken();


    /**
     * Posts one form field, avatarUrl, as plain text. No file part is sent, because this interface
     * declares no Multipart method. The result is the shared BaseResponseEntity from the common
     * retrofit package, not the app's own ResponseEntity, so status checks follow that class.
     */
    @POST("/jinba/user/setAvatar")
    @FormUrlEncoded
    Call<BaseResponseEntity> user_setAvatar(@Field("avatarUrl") String avatarUrl);

    /**
     * Same shape as user_setAvatar: one form field and a BaseResponseEntity reply. If nickName is
     * null, the field is dropped and the POST carries an empty form body with no pairs.
     */
    @POST("/jinba/user/setNickName")
    @FormUrlEncoded
    Call<BaseResponseEntity> user_setNickName(@Field("nickName") String nickName);

    //获取用户信息
    @GET("/jinba/user/userinfo")
    Call<ImUserInfo> user_userinfo();

    //获取手机验证码（登录获取验证码）
    @FormUrlEncoded
    @POST("/jinba/user/send_verify_code")
    Call<BaseResponseEntity> send_verify_code(@Field("phone") String phone);

    /**
     * This POST has no parameters at all, so Retrofit still sends a body, an empty one, because
     * the verb requires it. Since FormUrlEncoded is absent, no form content type is attached.
     * user_userinfo above reads user data with GET into ImUserInfo, while this call parses its
     * reply into GetUserInfo.
     */
    @POST("/jinba/user/getUser")
    Call<GetUserInfo> user_getUser();

    /**
     * Pairs with send_verify_code above, whose comment marks it as the login code request: that
     * call posts the phone, and this one posts user_name together with verify_code. The device
     * type and id travel with the login, as they do in user_create. The interface holds no state,
     * so any session value taken from LoginInfo must be kept by the caller. commentAdd, for
     * example, expects a token to be passed back in explicitly as jrbgnv_user_token.
     */
    @FormUrlEncoded
    @POST("/jinba/user/login")
    Call<LoginInfo> login(@Field("user_name") String user_name,
                          @Field("verify_code") String verify_code,
                          @Field("deviceType") String deviceType,
                          @Field("deviceId") String deviceId);

    //更新推送设备token
    @FormUrlEncoded
    @POST("/jinba/user/update/devicetoken")
    Call<BaseResponseEntity> updateUmengToken(@Field("deviceType") String deviceType,
                                              @Field("deviceToken") String deviceToken);

    /**
     * Both values go into the query string of a GET, URL-encoded. Called with "2.1" and "android",
     * the request becomes check_version?current_version=2.1&plat_form=android. A null argument
     * drops that parameter rather than sending it empty.
     */
    @GET("/jinba/common/check_version")
    Call<CheckVersionInfo> checkVersion(@Query("current_version") String current_version,
                                        @Query("plat_form") String plat_form);

    /**
     * Posts the feedback text as a single content field in a form body, so long text stays out of
     * the URL, unlike a Query argument. The reply type FeedBackInfoSend is used only by this
     * endpoint. getFeedbackList below is a GET on the sibling list path.
     */
    @FormUrlEncoded
    @POST("/jinba/feedback/send")
    Call<FeedBackInfoSend> feedBackSend(@Field("content") String content);

    /**
     * A parameterless GET with no page or cursor argument, so whatever the server returns arrives
     * in one FeedBackInfo. Right after it, Splashscreen is the first method returning an
     * Observable, and from there on both return styles are mixed. specialMore documents id 0 as
     * the default home-page case and any other id as a specific special.
     */
    @GET("/jinba/feedback/list")
    Call<FeedBackInfo> getFeedbackList();

    /**
     * 获取开屏页
     */
    @GET("/jinba/splashscreen")
    Observable<SplashScreeInfo> Splashscreen();

    /**
     * 获取专题详细（首页）
     *
     * @param id 默认0 ， 有输入时为专题详情
     * @return
     */
    @GET("/jinba/special/index/{id}")
    Call<SpecialMoreInfo> specialMore(@Path("id") int id);

    //获取当前开关状态
    @GET("/jinba/switch/detail/{code}")
    Call<SwitchInfo> switch_detail(@Path("code") String code);

    //获取单个专题详情
    @GET("/jinba/special/v2/index/{mSubjectId}")
    Call<SpecialIndexInfo> specialDetail(@Path("mSubjectId") String mSubjectId);

    /**
     * The audio list under a topic, paged by a pubTime string sent as a query parameter. The name
     * getTopicList is overloaded further down with an (int, int) signature for
     * /jinba/leave/message/list. Java picks the overload by argument types, so two ints reach that
     * path and two Strings reach this one. getUpdateNum below takes topicId as an int, and
     * Retrofit writes it as decimal text, so 5 and "5" produce the same query topicId=5.
     */
    @GET("/jinba/audio/list")
    Observable<AllAudioTopicListInfo> getTopicList(@Query("topicId") String topicId,
                                                   @Query("pubTime") String pubTime);

    /**
     * 获取更新数量
     */
    @GET("/jinba/new/newsflash/latest")
    Observable<ResponseEntity<NewsUpdateInfo>> getUpdateNum(@Query("currentLastTime") String currentLastTime,
                                                            @Query("topicId") int topicId);

    /**
     * Paged by the pubTime string alone, with AtlasNewsListInfo wrapped in the app's generic
     * ResponseEntity. getMoreAtlasNews, further down, takes no cursor and returns a
     * ListResponseEntity of AtlasItemNews instead, so the two atlas lists are parsed through
     * different wrappers.
     */
    @GET("/jinba/atlasNews/page")
    Observable<ResponseEntity<AtlasNewsListInfo>> getAllAtlasNews(@Query("pubTime") String pubTime);



    /**
     * The id is URL-encoded before it is substituted into the path, so a value such as a/b becomes
     * a%2Fb instead of adding a path segment. A null id makes Retrofit throw
     * IllegalArgumentException before any request is built. sendAtlasNews, next, puts the same id
     * on the incr path with GET and returns only a BaseResponseEntity status.
     */
    @GET("/jinba/atlasNews/detail/{id}")
    Observable<ResponseEntity<AtlasNewsInfo>> getAtlasNews(@Path("id") String id);


    /**
     * 增加图集计数
     *
     * @param id
     * @return
     */
    @GET("/jinba/atlasNews/incr/{id}")
    Observable<BaseResponseEntity> sendAtlasNews(@Path("id") String id);

    /**
     * 评论点赞
     *
     * @return
     */
    @POST("/jinba/comment/agreement/{id}")
    Call<BaseResponseEntity> agreement(@Path("id") String id);

    /**
     * 取消评论点赞
     */
    @POST("/jinba/comment/cancel_agreement/{id}")
    Call<BaseResponseEntity> cancelAgreement(@Path("id") String id);

    /**
     * 删除评论
     */
    @GET("/jinba/comment/del/{id}")
    Call<BaseResponseEntity> delComment(@Path("id") String id);


    /**
     * 删除评论
     */
    @GET("/jinba/comment/del/{id}")
    Observable<BaseResponseEntity> delComment2(@Path("id") String id);

    /**
     * 按完整地址获取动态列表
     */
    @GET()
    Call<DynamicInfo> dynamicInfo(@Url String url);

    /**
     * 添加收藏
     *
     * @param id
     * @return
     */
    @POST("/jinba/favorite/add/{id}")
    Call<BaseResponseEntity> favoriteAdd(@Path("id") String id);

    /**
     * 取消收藏
     *
     * @param id
     * @return
     */
    @POST("/jinba/favorite/cancel/{id}")
    Call<BaseResponseEntity> favoriteCancel(@Path("id") String id);

    /**
     * 新用户
     *
     * @param imei
     * @param deviceToken
     * @param channel
     * @param appVersion
     * @param osType
     * @return
     */
    @FormUrlEncoded
    @POST("/jinba/popu/save")
    Observable<BaseResponseEntity> popu_save(@Field("imei") String imei,
                                             @Field("deviceToken") String deviceToken,
                                             @Field("channel") String channel,
                                             @Field("appVersion") String appVersion,
                                             @Field("osType") String osType);

    /**
     * Reads a single audio topic by path id into AllAudioTopicInfo, the single-topic counterpart
     * of the AllAudioTopicListInfo from getTopicList(String, String). Among the comment endpoints
     * below, comment_type fills three segments: type 1, objectId 42 and currentPage 1 give
     * /jinba/comment/1/42/1. commentListDetail fills two, giving
     * /jinba/comment/{commentId}/{currentPage}. commentList puts the literal word article where
     * comment_type puts the numeric type.
     */
    @GET("/jinba/audio/detail/topic/{topicId}")
    Call<AllAudioTopicInfo> topicDetail(@Path("topicId") String topicId);


    /**
     * 客户端搜索自动填充信息
     */
    @GET("/jinba/search/autoComplete")
    Call<AutoCompleteInfo> autoComplete(@Query("word") String word);

    /**
     * 搜索热词
     */
    @GET("/jinba/search/hotword")
    Call<HotWord> hotWord();

    /**
     * 取消评论点赞
     */
    @POST("/jinba/comment/cancel_agreement/{id}")
    Call<BaseResponseEntity> cancel_agreement(@Path("id") String id);

    /**
     * 获取搜索历史记录
     */
    @GET("/jinba/search/history")
    Call<SearchHistoryInfo> searchHistory();

    /**
     * 删除搜索历史记录
     */
    @GET("/jinba/search/history/delete")
    Call<DeleteHistoryInfo> deleteHistory();

    /**
     * 通过搜索获取查询结果
     */
    @GET("/jinba/search")
    Call<SearchResultInfo> searchResult(@Query("currentPage") int currentPage,
                                        @Query("word") String word,
                                        @Query("osType") int osType,
                                        @Query("deviceNum") String deviceNum);

    /**
     * 获取每条文章的评论列表
     *
     * @param type   (系统通知评论回复（通用）)
     * @param objectId
     * @param currentPage
     * @return
     */
    @GET("/jinba/comment/{type}/{objectId}/{currentPage}")
    Call<CommentSystemListInfo> comment_type(@Path("type") int type,
                                             @Path("objectId") int objectId,
                                             @Path("currentPage") int currentPage);


    /**
     * 获取评论列表_评论点赞列表
     *
     * @param commentId
     * @return
     */
    @GET("/jinba/comment/{commentId}/{currentPage}")
    Call<ReplyCommentDetailInfo> commentListDetail(@Path("commentId") String commentId,
                                                   @Path("currentPage") int currentPage);


    /**
     * 获取视频介绍
     */
    @GET("/jinba/video/detail/{id}")
    Call<VideoDetailInfo> videoDetail(@Path("id") String id);

    /**
     * 增加视频播放量
     */
    @GET("/jinba/video/incri_play/{type}/{id}")
    Call<BaseResponseEntity> incri_video_play(@Path("type") String type, @Path("id") String id);



    /**
     * 取消点赞
     */
    @GET("/jinba/video/cancelAgree/{id}")
    Call<BaseResponseEntity> video_cancelAgree(@Path("id") String id);

    /**
     * 获取专栏
     *
     * @param id
     * @return
     */
    @GET("/jinba/datingarticle/{id}")
    Call<DatingarticleInfo> datingarticle(@Path("id") String id);


    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/jinba/comment/add")
    Call<CommentAddInfo> commentAdd(@Field("jrbgnv_user_token") String jrbgnv_user_token,
                                    @Field("uniqueObjectId") String uniqueObjectId,
                                    @Field("commentType") String commentType,
                                    @Field("comment") String comment,
                                    @Field("nickName") String nickName,
                                    @Field("headImgurl") String headImgurl);

    /**
     * Posts to the same /jinba/comment/add path as commentAdd and ArticleCommentAdd. commentAdd
     * sends comment, nickName and headImgurl, while this method and ArticleCommentAdd send
     * content, parentId and rootId, so the server receives a different field set depending on
     * which one is called. A null parentId or rootId is omitted from the form rather than sent
     * empty. The token is a plain form field, not a header.
     */
    @FormUrlEncoded
    @POST("/jinba/comment/add")
    Observable<CommentAddInfo> commentAddAll(@Field("jrbgnv_user_token") String jrbgnv_user_token,
                                             @Field("uniqueObjectId") String uniqueObjectId,
                                             @Field("commentType") String commentType,
                                             @Field("content") String content,
                                             @Field("parentId") String parentId,
                                             @Field("rootId") String rootId);

    /**
     * 文章详情添加评论
     */
    @FormUrlEncoded
    @POST("/jinba/comment/add")
    Observable<CommentAddInfo> ArticleCommentAdd(@Field("jrbgnv_user_token") String jrbgnv_user_token,
                                                 @Field("uniqueObjectId") String uniqueObjectId,
                                                 @Field("commentType") String commentType,
                                                 @Field("content") String content,
                                                 @Field("parentId") String parentId,
                                                 @Field("rootId") String rootId);

    /**
     * 获取音频详情
     * @param id
     * @return
     */
    @GET("/jinba/audio/detail/{id}")
    Call<AudioDetailInfo> audioDetail(@Path("id") String id);

    /**
     * 取消点赞
     * @param id
     * @return
     */
    @GET("/jinba/audio/cancelAgree/{id}")
    Call<BaseResponseEntity> audio_cancelAgree(@Path("id") String id);

    /**
     * 获取相关歌曲
     * @param id
     * @return
     */
    @GET("/jinba/audio/recommends/{id}")
    Call<RecommendsInfo> recommends_topicId(@Path("id") String id);

    /**
     * 分享接口调用
     * @param body
     * @return
     */
    @Headers({
        "Content-Type: application/json",
        "Accept: application/json"
    })//需要添加头
    @POST("/jinba/common/doshare")
    Call<BaseResponseEntity> doshare(@Body RequestBody body);

    /**
     * 分享接口调用
     * @param body
     * @return
     */
    @Headers({
        "Content-Type: application/json",
        "Accept: application/json"
    })//需要添加头
    @POST("/jinba/common/doshare")
    Observable<ResponseEntity> share(@Body RequestBody body);


    /**
     * 获取协议
     * @return
     */
    @GET("/jinba/protocol/getProtocol/{protocolType}")
    Call<ProtocolTypeInfo> getProtocol(@Path("protocolType") String protocolType);

    /**
     * 获取收藏列表
     * @param page
     * @return
     */
    @GET("/jinba/favorite/list/{page}")
    Call<CollectionInfo> favorite_list(@Path("page") String page);

    /**
     *
     * 检查手机绑定状态  0 没有绑定定手机 1已经绑定手机
     */
    @FormUrlEncoded
    @POST("/jinba/userCheck/mobileCheck")
    Call<BaseBodyInfo> mobileCheck(@Field("isMobile") boolean isMobile);

    /**
     *
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/jinba/userCheck/send")
    Call<BaseBodyInfo> userCheckSend(@Field("mobile") String mobile);

    /**
     *
     * 验证发送的验证码
     */
    @FormUrlEncoded
    @POST("/jinba/userCheck/verify")
    Call<BaseBodyInfo> userCheckVerify(@Field("mobile") String mobile,
                                       @Field("code") String code);


    /**
     * 图片详情
     */
    @GET()
    Observable<ImageInfo> imageInfo(@Url String url);

    /**
     * 获取各管理器未读数量
     *
     * @return
     */
    @GET("/jinba/message/allUnReadCount")
    Call<AllUnReadCountInfo> message_allUnReadCount(@Query("publishTimeInMillis") String currentPage);

    /**
     * 系统通知_全部
     *
     * @return
     */
    @GET("/msgsystem/messages/system/all/jinba")
    Call<SystemInfo> system_all();

    /**
     * 系统通知_指定时间之后
     *
     * @return
     */
    @GET("/msgsystem/messages/system/jinba/{lastTime}")
    Call<SystemInfo> system_some(@Path("lastTime") String lastTime);

    /**
     * 单条消息标记已读
     *
     * @return
     */
    @GET("/msgsystem/messages/read/{messageId}/{SERVICE_NAME}")
    Call<BaseResponseEntity> messages_read(@Path("messageId") String messageId,@Path("SERVICE_NAME") String SERVICE_NAME);

    /**
     * 消息_评论详情
     *
     * @return
     */
    @GET("/jinba/comment/message/detail/{messageId}/{commentId}/{currentPage}")
    Call<ReplyDetailsnfo> message_detail(@Path("messageId") String messageId,
                                         @Path("commentId") String commentId,
                                         @Path("currentPage") int currentPage);

    /**
     * 获取文章详情
     */
    @GET("/jinba/v2/article/{articleId}")
    Observable<ArticleV2Info> ArticleV2(@Path("articleId") String articleId);

    /**
     * 文章详情收藏
     */
    @POST("/jinba/favorite/add/{id}")
    Observable<BaseResponseEntity> ArticleAddCollect(@Path("id") String id);

    /**
     * 文章详情取消收藏
     */
    @POST("/jinba/favorite/cancel/{id}")
    Observable<BaseResponseEntity> ArticleCancelCollect(@Path("id") String id);

    /**
     * 获取专题列表
     * @param updateTime 下拉刷新： 当前时间  上拉加载： 当前列表的最后一个updateTime
     * @return
     */
    @GET("/jinba/special/list")
    Observable<ListResponseEntity<SubjectInfo>> getSubjectList(@Query("updateTime") String updateTime);

    /**
     * 首页（头条）
     * @return
     */
    @GET("/jinba/mainpage/v5/head")
    Observable<ListResponseEntity<Manuscript>> getHotList();
    /**
     * Same return type and no arguments as getHotList, but it reads the v6 head path instead of
     * v5, so switching between the two changes only the server version queried. getHotListMore
     * below pairs a pubTime cursor with an int page. doshare and share are the only methods that
     * send a raw RequestBody, with fixed JSON Content-Type and Accept headers. dynamicInfo and
     * imageInfo take their address through Url, where a full address replaces the base URL.
     * allFavoriteAdd and allFavoriteCancel add a form type field to the favorite paths.
     */
    @GET("/jinba/mainpage/v6/head")
    Observable<ListResponseEntity<Manuscript>> getHotList3();

    /**
     * 首页（过往）
     * @return
     */
    @GET("/jinba/mainpage/v3/page")
    Observable<ListResponseEntity<Manuscript>> getHotListMore(@Query("pubTime") String pubTime, @Query("page") int currentPage);

    /**
     * 原创
     * @return
     */
    @GET("/jinba/origin/article/list")
    Observable<ListResponseEntity<Manuscript>> getOrigin(@Query("pubTime") String pubTime);

    /**
     * 获取话题详情
     * @param id
     * @return
     */
    @GET("/jinba/speak/topic/detail/{id}")
    Observable<ResponseEntity<TopicDetailInfo>> getTopicDetail(@Path("id") int id);

    /**
     * 不感兴趣的话题
     * @param id
     * @return
     */
    @POST("/jinba/speak/topic/unInterested/{id}")
    Observable<BaseResponseEntity> unInterested(@Path("id") String id);

    /**
     * 获取评论列表
     * @param id
     * @param currentPage
     * @return
     */
    @GET("/jinba/leave/message/list/{currentPage}")
    Observable<ResponseEntity<ListInfoResponse<NoteInfo>>> getTopicList(@Path("currentPage") int currentPage, @Query("objId") int id);

    /**
     * 添加评论
     * @param UserId
     * @param content
     * @param imgUrl
     * @return
     */
    @FormUrlEncoded
    @POST("/jinba/leave/message/add")
    Observable<ResponseEntity> addMessage(@Field("objId") String UserId, @Field("content") String content,
                                          @Field("imgUrl") String imgUrl, @Field("idea") int idea);
    /**
     * 点赞评论
     * @param id
     * @return
     */
    @POST("/jinba/leave/message/agreement/{id}")
    Observable<ResponseEntity> likeMessage(@Path("id") int id);

    /**
     * 取消点赞评论
     * @param id
     * @return
     */
    @POST("/jinba/leave/message/cancelAgreement/{id}")
    Observable<ResponseEntity> unlikeMessage(@Path("id") int id);
    /**
     * 点赞动态
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/jinba/speak/topic/idea/{id}")
    Observable<ResponseEntity> addIdea(@Path("id") int id, @Field("status") int status);

    /**
     * 删除动态
     * @param id
     * @return
     */
    @POST("/jinba/newsbroke/delete/{id}")
    Observable<ResponseEntity> coffeeDelete(@Path("id") int id);

    /**
     * 举报动态
     * @param id
     * @param type
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/jinba/newsbroke/tipOff2/{id}")
    Observable<ResponseEntity> coffeeReport(@Path("id") int id, @Field("type") String type, @Field("content") String content);


    /**
     * 获取客户自己的动态列表
     * @param currentPage
     * @return
     */
    @GET("/jinba/mynewsbrokes/v2/{pageNum}")
    Observable<ResponseEntity<TopicInfo>> getMyTopicList(@Path("pageNum") int currentPage);

    /**
     * 获取其他动态列表
     * @param currentPage
     * @return
     */
    @GET("/jinba/newsbrokes/v2/{currentPage}")
    Observable<ResponseEntity<ListInfoResponse<DiscloseInfo>>> getCoffeeList(@Path("currentPage") int currentPage, @Query("pubTime") String mLastTimeStamp);

    /**
     * 获取动态详情
     * @param id
     * @return
     */
    @GET("/jinba/v3/newsbroke/{id}")
    Observable<ResponseEntity<CoffeeInfo>> getCoffeeInfo(@Path("id") String id);

    /**
     * 喜欢动态
     * @param id
     * @return
     */
    @POST("/jinba/newsbroke/agreement/{id}")
    Observable<ResponseEntity> coffeeLike(@Path("id") String id);

    /**
     * 取消点赞动态
     * @param id
     * @return
     */
    @POST("/jinba/newsbroke/cancel_agreement/{id}")
    Observable<ResponseEntity> coffeeCancelLike(@Path("id") String id);

    /**
     * 添加动态
     * @param user
     * @param content
     * @param images
     * @return
     */
    @FormUrlEncoded
    @POST("/jinba/newsbroke/add")
    Observable<ResponseEntity> addNewsBroke(@Field("user") String user, @Field("content") String content, @Field("images") String images);

    /**
     * 获取七牛云token
     * @return
     */
    @GET("/jinba/common/uploadtoken")
    Observable<ResponseEntity<String>> getQiniuToken();

    /**
     * 获取轮播图和图集
     * @return
     */
    @GET("/jinba/article/imageconfig/{id} ")
    Observable<ListResponseEntity<String>> getColumnBanner(@Path("id") int id);

    /**
     * 获取咖啡轮播图
     * @return
     */
    @GET("/jinba/common/imageconfig/{id}")
    Observable<ListResponseEntity<String>> getCoffeeBanner(@Path("id") int id);

    /**
     * 获取专栏
     * @param id
     * @param lastTimeStamp
     * @return
     */
    @GET("/jinba/article/list/{belongNewsSection}")
    Observable<ListResponseEntity<Manuscript>> getColumns(@Path("belongNewsSection") int id, @Query("pubTime") String lastTimeStamp);

    /**
     * 获取评论列表
     * @param id
     * @param objId
     * @param currentPage
     * @return
     */
    @GET("/jinba/comment/{type}/{objectId}/{currentPage}")
    Observable<ResponseEntity<CommentSystemListInfo>> getCommentSystemList(@Path("type") String id,
                                                                           @Path("objectId") String objId,
                                                                           @Path("currentPage") int currentPage);

    /**
     * 获取快报分类标题
     * @return
     */
    @GET("/jinba/new/newsflash/topic")
    Observable<ResponseEntity<NewsTitleInfo>> getNewsTitles();

    /**
     * * 获取快报列表（用于分页）
     * @return
     */
    @GET("/jinba/new/newsflash/list")
    Observable<ListResponseEntity<NewsInfo>> getNewsList(@Query("topicId") int topicId, @Query("pubTime") String lastTimeStamp);

    /**
     * 获取快报详情
     * @param newsInfoId
     * @return
     */
    @GET("/jinba/new/newsflash/v2/detail")
    Observable<ResponseEntity<NewsDetailInfo>> newsflashDetail(@Query("id") int newsInfoId);

    /**
     * 增加阅读记录
     * @param osType
     * @param deviceNum
     * @param objectId
     * @param articleType
     * @return
     */
    @FormUrlEncoded
    @POST("/jinba/history/add")
    Observable<ResponseEntity> reportHistory(@Field("osType") int osType,@Field("deviceNum") String deviceNum,@Field("objectId") int objectId, @Field("browseType") int articleType);

    /**
     * 首页图片轮播
     * @return
     */
    @GET("/jinba/mainpage/images")
    Observable<ListResponseEntity<HotBanner>> getHotBanner();

    /**
     * 获取系统消息列表
     * @return
     */
    @GET("/jinba/message/system/list")
    Observable<ResponseEntity<SystemMessageInfo>> getSystemList(@Query("publishTimeInMillis") String publishTimeInMillis);

    /**
     * 获取私信列表
     * @param currentPage
     * @return
     */
    @GET("/jinba/message/user/v2/{pageNum}")
    Observable<ResponseEntity<MessageInfo>> getUserMessages(@Path("pageNum") int currentPage);

    /**
     * 全部消息标记为已读
     * @return
     */
    @GET("/jinba/message/user/setAllReaded")
    Observable<ResponseEntity> readAllMessage();

    /**
     * 获取广告图片
     * @return
     */
    @GET("/jinba/ad/query")
    Observable<ResponseEntity<AdDetail>> getAd();

    /**
     * 获取首页快报
     * @return
     */
    @GET("/jinba/new/newsflash/mainpage")
    Observable<HotNewsflashInfo> getHotNewsflashs();

    /**
     * 收藏查询
     */
    @GET("/jinba/favorite/newlist/v2/{currentPage}")
    Observable<HistoryListInfo> collectionList(@Path("currentPage") int currentPage);
    /**
     * 更多轮播图
     */
    @GET("/jinba/atlasNews/more")
    Observable<ListResponseEntity<AtlasItemNews>> getMoreAtlasNews();

    /**
     * 浏览历史记录
     *
     */
    @GET("/jinba/history/list/{currentPage}")
    Observable<HistoryListInfo> hisitoryList(@Path("currentPage") int currentPage,
                                             @Query("osType") int osType,
                                             @Query("deviceNum") String deviceNum);

    /**
     * 增加 收藏
     */
    @FormUrlEncoded
    @POST("/jinba/favorite/add/{id}")
    Call<BaseResponseEntity> allFavoriteAdd(@Path("id") String id,
                                    @Field("type") int type);

    /**
     * 取消 收藏
     */
    @FormUrlEncoded
    @POST("/jinba/favorite/cancel/{id}")
    Call<BaseResponseEntity> allFavoriteCancel(@Path("id") String id,
                                            @Field("type") int type);

    /**
     * 评论点赞
     */
    @POST("/jinba/comment/agreement/{id}")
    Call<BaseResponseEntity> agreement_comment(@Path("id") String id);

    /**
     * 获取文章评论列表
     * @param articleId 文章id
     */
    @GET("/jinba/comment/article/{id}/{pageIndex}")
    Call<NewslistInfo> commentList(@Path("id") String articleId,
                                   @Path("pageIndex") String pageIndex);

    /**
     * 获取文章评论列表
     * @param articleId 文章id
     */
    @GET("/jinba/comment/article/{articleId}/{mPageIndex}")
    Call<CommentListInfo> comment_article(@Path("articleId") String articleId,
                                          @Path("mPageIndex") String pageIndex);

    /**
     * 获取动态评论列表
     * @param articleId 动态id
     */
    @GET("/jinba/comment/newsbroke/{articleId}/{mPageIndex}")
    Call<CommentListInfo> comment_newsbroke(
            @Path("articleId") String articleId,
            @Path("mPageIndex") String pageIndex);

    /**
     * 获取咖啡数据
     */
    @GET("/jinba/v2/newsbroke/{id}")
    Call<NewsbrokeInfo> v2_newsbroke(@Path("id") String id);

    /**
     * 音频增加播放量
     */
    @GET("/jinba/audio/incri_play/{type}/{id}")
    Call<BaseResponseEntity> incri_play(@Path("type") String type, @Path("id") String id);

    /**
     * 获取活动链接
     */
    @GET("/jinba/activity/link/get")
    Call<ActivityLinkInfo> activity_link();
}
