/*
 * Central table of Umeng event ids that screens pass to sendEvent, plus two static helpers that
 * report an event through MobclickAgent using the application context. Each constant's string
 * literal, not its Java name, is the id that gets counted, so renaming a constant changes nothing
 * reported, while editing a literal starts a separate event series. Callers either send a bare
 * event or an event plus one string label. Nothing here holds state, so calls can come from any
 * screen in any order as long as MainApplication.getInstance() returns the running application.
 */
package com.velralio.jywh.analytics;

import android.content.Context;

import com.velralio.jywh.MainApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Only static members, so callers never need an instance. Ids are plain strings, so a misspelled
 * id passed as a literal instead of through these constants is still sent without any compile
 * error.
 */
public class AnalyticsEvents {
    /**
     * Ids mix underscore and camel-case styles, such as Home_tab and HomeList, and each is sent
     * verbatim, so casing and underscores are part of the id.
     */
    public static final String HOME_TAB = "Home_tab";  //首页一级入口
    public static final String HOME_SLIDE = "Home_Slide";//首页轮播点击
    public static final String HOME_LIST = "HomeList"; //首页列表
    public static final String HOME_GOSSIP_BANNER = "HomeGossip_Banner"; //首页百态轮播
    public static final String HOME_GOSSIP_LIST = "HomeGossip_List"; //首页百态列表
    public static final String HOME_ORIGINAL = "Home_Original"; //‘原创’板块点击 板块入口
    public static final String ORIGINAL_LIST = "OriginalList"; //原创列表
    public static final String ORIGINAL_AUDIO_PLAY = "OriginalAudio_Play"; //‘原创音频’播放
    /**
     * The literal here begins OriginaAudio while the constant name says ORIGINAL. The literal is
     * what gets reported, so keep it as written unless the event is meant to be counted
     * separately.
     */
    public static final String ORIGINAL_AUDIO_SHARE_ICON = "OriginaAudio_ShareIcon"; //原创‘音频分享’点击
    public static final String ORIGINAL_AUDIO_SUSPEND = "OriginaAudio_Suspend"; //原创‘音频暂停’按钮点击量
    public static final String ORIGINAL_VIDEO_SHARE_ICON = "OriginalVideo_ShareIcon"; //原创‘视频分享’点击
    public static final String HOME_SPECIAL_ARTICLE = "Home_SpecialArticle";  //文章板块点击 板块入口
    public static final String HOME_VIDEO_SHARE_ICON = "HomeVideo_ShareIcon"; //首页视频分享图标点击量
    public static final String HOME_AUDIO_PLAY = "HomeAudio_Play"; //首页音频播放点击量
    public static final String HOME_GOSSIP_SHARE_ICON = "HomeGossip_ShareIcon"; //首页百态分享图标点击量
    public static final String HOME_PHOTO_SHARE_ICON = "HomePhoto_ShareIcon"; //首页图集列表中的‘分享’按钮点击量
    public static final String HOME_AUDIO_SHARE_ICON = "HomeAudio_ShareIcon"; //首页音频分享图标点击量
    public static final String HOME_AUDIO_SUSPEND = "HomeAudio_Suspend"; //音频播放，点击‘暂停’键切换至暂停状态点击量

    public static final String SETTINGS = "Settings"; //‘设置’页面入口
    public static final String ABOUT = "About"; //‘关于我们’入口
    public static final String FEEDBACK = "Feedback"; //‘意见反馈’页面入口
    public static final String PUSH_OPEN = "Push_OpenPush"; //‘开启推送’点击量
    public static final String PUSH_NOT_NOW = "Push_NotNow"; //‘暂不推送’点击量
    public static final String MINE_AVATAR = "Mine_Avatar"; //头像点击量
    public static final String MINE_NAME = "Mine_Name"; //用户名点击量
    public static final String MINE_NEWS = "Mine_News"; //‘消息’一级入口
    public static final String ABOUT_SUB_WEIBO = "About_SubWeibo";//‘订阅新浪微博’页面链接
    public static final String ABOUT_COPY = "About_Copy";//复制‘订阅新浪微博’的地址
    public static final String MINE_BROWSING_HISTORY = "Mine_BrowsingHistory";//‘浏览历史’一级入口
    public static final String MINE_TAB = "Mine_Tab";//‘我’一级入口
    public static final String MINE_LOGIN_BUTTON = "Mine_LoginButton";//‘我’页面登录按钮
    public static final String MINE_ACTIVITIES = "Mine_Activities";//‘活动’一级入口
    public static final String MY_GOSSIP_TOPIC_BACK = "MyGossipTopicBack";//我的百态-话题详情返回
    public static final String MY_COLLECTION_BACK = "MyCollectionBack";//我的收藏-详情返回按钮
    public static final String MINE_COLLECTION = "Mine_Collection";//‘收藏’一级入口

    public static final String GOSSIP_TAB = "Gossip_Tab";  //底部二级菜单“百态”入口
    /**
     * Pull-to-load ids for gossip, the home page and the photo list are separate literals with
     * differing casing, so each section's paging is counted on its own.
     */
    public static final String GOSSIP_PULL_TO_LOAD = "Gossip_PulltoLoad";//百态上拉量
    public static final String GOSSIP_LIST = "GossipList";//百态列表
    public static final String GOSSIP_LIST_SHARE_ICON = "Gossip_ListShareIcon";//百态内容分享图标
    public static final String GOSSIP_LIST_TOPIC = "GossipList_topic";//百态话题跳转
    public static final String GOSSIP_LIST_LIKE = "GossipList_like";//百态列表点赞
    /**
     * Like and un-like are separate ids rather than one event with a label, so each toggle
     * direction is counted on its own.
     */
    public static final String GOSSIP_LIST_UNLIKE = "GossipList_un_like";//百态列表取消点赞
    /**
     * The literal spells unintersted, and that exact spelling is the reported id.
     */
    public static final String GOSSIP_LIST_TOPIC_UNINTERESTED = "GossipList_topic_unintersted";//感兴趣不感兴趣
    public static final String GOSSIP_TOP_RIGHT_CORNER_ICON = "Gossip_TopRightCornerIcon";//发布按钮
    public static final String LOGIN_WEIBO_ICON = "Login_WeiboIcon";//微博登录按钮
    public static final String LOGIN_WECHAT_ICON = "Login_WeChatIcon";//微信登录按钮
    public static final String SHARE_ACTION = "Share_Action";//分享操作
    public static final String GOSSIP_LIST_REPORT = "Gossip_ListReport";//举报

    public static final String LOGIN_FILL_IN_PHONE_NUMBER = "Login_FillinPhonenumber";//登陆页面填写手机号
    public static final String LOGIN_ACQUIRE_VERI_CODE = "Login_AcquisitionVeriCode";//获取验证码
    public static final String LOGIN_FILL_IN_VERI_CODE = "Login_FillinVeriCode";//填写验证码
    public static final String LOGIN_BUTTON = "Login_LoginButton";//登陆
    public static final String DAN_SHEN_HUI_AGREEMENT ="DanShenHuiAgreement";

    public static final String GOSSIP_SUBMIT_BUTTON ="GossipSubmitButton";//发布按钮
    public static final String GOSSIP_WRITE_CONTENT ="GossipWriteContent";//百态填写内容
    /**
     * Shares the literal GossipAgreement with GOSSIP_AGREEMENT below, so clicks sent through
     * either constant merge into one event.
     */
    public static final String GOSSIP_AGREEMENT_COPY ="GossipAgreement";//百态协议

    public static final String NEW_SUBJECT ="NewSubject";//随手拍-添加话题
    public static final String GOSSIP_REAL_NAME ="GossipRealname";//随手拍-实名
    /**
     * Same id as GOSSIP_AGREEMENT_COPY. Counting this screen separately would take a distinct
     * literal here.
     */
    public static final String GOSSIP_AGREEMENT ="GossipAgreement";//随手拍-协议
    public static final String GOSSIP_LIST_CANCEL ="Gossip_ListCancle";//随手拍-取消按钮
    public static final String GOSSIP_LIST_DELETE ="Gossip_ListDelete";//随手拍-确认删除按钮

    public static final String AUDIO_CONTROL_BAR_PLAY = "AudioControlBar_Play";  // 底部播控栏播放
    public static final String AUDIO_CONTROL_BAR_SUSPEND = "AudioControlBar_Suspend";  // 底部播控栏暂停
    public static final String AUDIO_CONTROL_BAR_CLOSE = "AudioControlBar_Close";  //底部播控栏关闭
    public static final String AUDIO_LIKE = "Audio_Like"; //音频点赞
    public static final String VIDEO_LIKE = "Video_Like"; //视频点赞
    /**
     * Events are counted by occurrence. A quantity such as a list size can only travel as the
     * String label of the two-argument sendEvent.
     */
    public static final String BROWSING_HISTORY_COUNT = "BrowsingHistory_Count";  //浏览历史数量
    public static final String MY_NEWS_BACK ="MyNews_Back"; //我的消息-消息列表返回按钮
    public static final String SPECIAL_WRITE_COMMENT ="Special_WriteComment"; //重要新闻-写评论

    public static final String QUICK_NEWS_TAB ="QuickNews_Tab"; //快闻tab
    public static final String AUDIO_COLLECT_ICON ="Audio_CollectIcon"; //音频详情，收藏按钮
    public static final String VIDEO_COLLECT_ICON ="Video_CollectIcon"; //视频详情，收藏按钮
    public static final String SUBMIT_GOSSIP_BACK ="SubmitGossip_Back";//提交百态-返回
    public static final String SUBMIT_GOSSIP_PROTOCOL ="SubmitGossip_Protocol";//提交百态-协议
    public static final String SUBMIT_GOSSIP_SUBMIT ="SubmitGossip_Submit";//提交百态-提交
    public static final String AUDIO_COMMENT_ICON ="Audio_CommentIcon";//音频详情评论图标
    public static final String AUDIO_WRITE_COMMENT ="Audio_WriteComment";//音频详情-开始评论-发表
    public static final String AUDIO_SHARE_ICON ="Audio_ShareIcon";//音频-分享图标
    public static final String VIDEO_WRITE_COMMENT  ="Video_WriteComment";//视频详情-开始评论-发表
    public static final String ARTICLE_COMMENT_ICON ="Article_CommentIcon";
    public static final String ARTICLE_COLLECT_ICON  ="Article_CollectIcon";
    public static final String ARTICLE_SHARE_ICON  ="Article_ShareIcon";
    public static final String PHOTOS_SHARE_ICON ="Photos_ShareIcon";//分享按钮
    public static final String PHOTOS_LIST ="PhotosList";//图集列表
    public static final String ARTICLE_WRITE_COMMENT  ="Article_WriteComment";
    public static final String ARTICLE_SHARE_DIRECT  ="Article_ShareDirect";
    public static final String MY_NEWS_NOTIFY_LIST_COUNT  ="MyNews_NotifyListCount";//通知信息条目数量信息
    public static final String MY_NEWS_NOTIFY_TAB  ="MyNews_NotifyTab";//通知tab消息，选中
    public static final String MY_NEWS_NEWS_LIST_COUNT  ="MyNews_NewsListCount";//评论信息条目数量信息
    public static final String MY_COLLECTION_LIST_COUNT  ="MyCollectionListCount"; //我的收藏条目数量信息
    public static final String MY_NEWS_NEWS_TAB  ="MyNews_NewsTab";//评论tab,选中
    public static final String MY_GOSSIP_TOPIC_LIST_COUNT  ="MyGossipTopicListCount"; //我的百态信息条目数量信息
    public static final String MINE_GOSSIP_TOPIC  ="Mine_GossipTopic"; //一级入口   点击量
    public static final String SETTING_CHANGE_AVATAR   ="Setting_ChangeAvatar"; //设置-修改头像
    public static final String SETTING_CHANGE_NAME   ="Setting_ChangeName"; //修改昵称
    public static final String CLEAR_CACHE   ="ClearCache"; //点击清除缓存次数
    /**
     * The three UnforceUpdate ids split the optional-update dialog into update, never remind and
     * dismiss, while the two ForceUpdate ids cover the mandatory dialog. Together they let each
     * dialog's outcomes be compared from counts alone.
     */
    public static final String UNFORCE_UPDATE_NOW  ="UnforceUpdate_UpdateNow"; //非强制升级-点击立即升级按钮
    public static final String UNFORCE_UPDATE_NOT_REMIND  ="UnforceUpdate_NotRemind"; //非强制升级-点击不再提示按钮
    //非强制升级-点击页面空白区域或点击关闭按钮
    public static final String UNFORCE_UPDATE_CLOSE  ="UnforceUpdate_Close";
    //强制升级-点击“立即更新”按钮
    public static final String FORCE_UPDATE_NOW ="ForceUpdate_UpdateNow";
    public static final String FORCE_UPDATE_CANCEL  ="ForceUpdate_Cancel"; //强制升级-点击关闭按钮
    public static final String HOMEPAGE_QUICK_NEWS  ="HomePage_QuickNews"; //首页“快闻”板块整体点击
    public static final String HOMEPAGE_PULL_UP_TO_LOAD  ="HomePage_PullUptoLoad"; //首页上拉加载量
    public static final String HOMEPAGE_SEARCH_ENTRY  ="HomePage_SearchEntry"; //首页“搜索”图标点击量

    public static final String ARTICLE_DOWNLOAD_PICTURE = "Article_DownloadPicture";//图片详情页保存按钮
    public static final String ARTICLE_BACK = "Article_Back";  //文章详情页返回按钮

    public static final String PHOTOS_LIST_PULL_UP_TO_LOAD  ="PhotosList_PullUptoLoad"; //图集列表页上拉加载量
    public static final String PHOTOS_LIST_SHARE = "Photos_ListShare"; //图集列表分享

    public static final String SPECIAL_COLLECT_ICON = "Special_CollectIcon"; //重要新闻-收藏图标
    public static final String SPECIAL_COMMENT_ICON = "Special_CommentIcon"; //重要新闻-评论图标
    public static final String SPECIAL_BACK = "Special_Back"; //重要新闻-返回图标
    public static final String SPECIAL_SHARE_ICON = "Special_ShareIcon"; //重要新闻-分享图标
    public static final String SPECIAL_MORE_SPECIALS = "Special_MoreSpecials"; //重要新闻-更多专题点击
    public static final String SPECIAL_MORE_CLICK = "Special_More_Click"; //重要新闻-更多按钮
    public static final String SPECIAL_LIST = "SpecialList"; //重要新闻(专题)访问量

    public static final String VIDEO_EXEMPTION_DECLARATION = "Video_ExemptionDeclaration";//视频详情-"免责声明"
    public static final String VIDEO_MORE_VIDEOS = "Video_MoreVideos";//视频详情-"更多视频"
    public static final String VIDEO_BACK = "Video_Back";//视频-后退按钮
    public static final String VIDEO_FULL_SCREEN = "Video_FullScreen";//视频-全屏按钮
    public static final String VIDEO_COMMENT_ICON = "Video_CommentIcon"; //视频-评论图标
    public static final String VIDEO_SHARE_ICON = "Video_ShareIcon";//视频-分享图标
    public static final String AUDIO_MORE_AUDIOS = "Audio_MoreAudios";//音频详情-"更多音频"
    public static final String AUDIO_BACK = "Audio_Back";//音频-后退按钮
    public static final String AUDIO_SHARE_DIRECT = "Audio_ShareDirect";//音频-分享直接
    public static final String VIDEO_SHARE_DIRECT = "Video_ShareDirect";//视频-分享直接

    public static final String ADVERTISING_CLICK = "AdvertisingClick"; //点击广告

    public static final String ADVERTISING_CLOSE = "AdvertisingClose"; //点击广告关闭
    /**
     * Duplicates the literal of VIDEO_EXEMPTION_DECLARATION, so either constant reports the same
     * event.
     */
    public static final String VIDEO_EXEMPTION_DECLARATION_COPY = "Video_ExemptionDeclaration";//视频详情-"免责声明"

    /**
     * Agreements, UserAgreement and the gossip agreement ids are all distinct literals, so
     * agreement views are split by entry point unless callers send them through the same constant.
     */
    public static final String AGREEMENTS = "Agreements";//协议

    public static final String USER_AGREEMENT  ="UserAgreement"; //公用用户协议
    public static final String QUICK_NEWS_CLASS  ="QuickNews_Class"; //快闻-分类

    public static final String LOG_OUT  ="LogOut"; //设置登出
    public static final String PHOTOS_SECTION_LIST  ="Photos_List"; //图集-列表转一级页面
    public static final String RECOMMEND_PHOTOS_LIST  ="RecommendPhotos_List"; //图集界面底部推荐图集列表
    public static final String PHOTOS_BACK  ="Photos_Back"; //图集详情-返回按钮

    /**
     * 事件统计
     * @param eventId 事件id
     */
    public static void sendEvent(String eventId){
        // The application context is used instead of one supplied by the caller. Any code,
        // including non-UI classes and delayed callbacks, can report an event without holding a
        // Context.
        Context context = MainApplication.getInstance().getApplicationContext();
        // Each call counts one occurrence of eventId with no attached value.
        MobclickAgent.onEvent(context,eventId);

    }


    /**
     * 事件统计 传递多个值
     * @param eventId 事件id
     * @param params 事件参数
     */
    public static void sendEvent(String eventId, String  params) {
        // Despite the doc comment, params is a single String, so the caller must join several
        // values into it beforehand.
        Context context = MainApplication.getInstance().getApplicationContext();
        // This MobclickAgent.onEvent overload attaches params as the event's label, so counts can
        // be broken down by that text. For example, sendEvent(SHARE_ACTION, "wechat") counts a
        // share labelled wechat.
        MobclickAgent.onEvent(context,eventId,params);

    }
}
