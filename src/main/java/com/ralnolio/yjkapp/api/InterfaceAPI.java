/*
 * Wraps many backend endpoints as one method each: a method puts its arguments into a new HashMap
 * of request parameters and passes it to doGetRequest, doPostRequest or doPostFileRequest,
 * inherited from APIConfig, along with one of the relative path fields and the caller's
 * ReqCallBack<String>. Every method returns void, so callers get results only through the
 * listener. Optional arguments are left out of the map when they are empty, zero or negative. A
 * few methods read a stored value from PreUtils just before sending. There is a single instance
 * from getInstance, so all callers share the same object and path fields.
 */
package com.ralnolio.yjkapp.api;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Extends APIConfig to use its request helpers. Each string field below holds only a path, with no
 * host, and starts with a service segment: /yjk-app, /yjk-pay, /yjk-shop or /yjk-campaign.
 */
public class InterfaceAPI extends APIConfig {

    private String URL_SEND_VERIFY_CODE = "/yjk-app/open/login/sendVerifycodeToMobile"; // 成功 获取验证码
    private String URL_LOGIN = "/yjk-app/open/login/login"; // 成功 登陆
    private String URL_GET_SAVE_CLIENT_ID = "/yjk-app/appUser/saveUserLoginInfo"; // 保存cid
    private String URL_GET_PEND_ORDER = "/yjk-app/appUser/getUserOrderDetails"; // 刷新订单
    private String URL_REFRESH_NIM_TOKEN = "/yjk-app/token/refreshToken"; // 刷新Token
    private String URL_GET_INFORM_PAYMENT = "/yjk-app/sysNotice/getAppUserPaymentList"; // 支付通知
    private String URL_GET_INFORM_FEEDBACK = "/yjk-app/sysNotice/getAppUserNoticeFeedbackList"; // 效果反馈通知
    private String URL_GET_INTEGRA = "/yjk-app/sysNotice/getAppUserNoticeIntegralList"; // VIP积分收支列表
    /**
     * getTaskList and getTaskMonthList build the same one-key map with date, so this path and the
     * monthly one are the only thing that tells the two requests apart.
     */
    private String URL_GET_TASK_LIST = "/yjk-app/task/getUserTaskByDay150"; //话课计划状态
    private String URL_GET_TASK_MONTH_LIST = "/yjk-app/task/getUserTaskByMonth"; //话课计划状态;
    private String URL_GET_WX_PAY = "/yjk-pay/open/wx/wxPay"; // 微信支付
    private String URL_GET_ALIPAY_ALREAYPAY = "/yjk-pay/open/ali/aliPay"; // 支付宝支付
    private String URL_GET_USER_INFO = "/yjk-app/appUser/getUserById160"; // 获取个人信息
    private String URL_GET_CONSULTANT_INFO = "/yjk-app/appConsultant/getConsultantById"; // 顾问信息
    private String URL_GET_NEWEST_NOTICE = "/yjk-app/sysNotice/getNewestSysNotice"; // 系统通知
    private String URL_GET_ORDER_LIST = "/yjk-app/order/getOrderList"; // 订单列表
    /**
     * One of five public path fields, along with URL_UPLOAD_PIC, UP_LOAD_AUDIO,
     * UPDATE_PRACTITIONER_DETAILS and SEARCH_PRACTITIONER_LIST. None of the fields is final, so
     * code outside the class can reassign them, and because there is only one instance the change
     * applies to every later call.
     */
    public String URL_UPDATE_UDER_INFO = "/yjk-app/appUser/updateUserInfoById"; // 修改个人信息
    private String URL_USER_PAYMENT = "/yjk-app/appUser/getUserPayment"; // 订单支付信息
    private String URL_USER_PAY_ORDER = "/yjk-app/appUser/getUserPayOrder"; // 订单支付信息
    private String URL_REPORT_LIST = "/yjk-app/appUserExamReport/getReportList"; // 检查报告列表
    private String URL_SAVE_REPORT = "/yjk-app/appUserExamReport/saveReport"; // 上传报告
    public String URL_UPLOAD_PIC = "/yjk-app/appUserExamReport/uploadPic"; // 上传图片
    private String URL_DELETE_REPORT = "/yjk-app/appUserExamReport/deleteReport"; // 删除报告
    private String URL_DRUG_DETAIL = "/yjk-app/appUser/getDrugDetail"; // 药品详情
    private String URL_FINISH_DRUG = "/yjk-app/appUser/finishDrug"; // 确认已购药
    private String URL_DELETE_ORDER = "/yjk-app/appUser/delByOrderId1710"; // 删除订单
    private String URL_GET_ADDRESS_LIST = "/yjk-app/appUserAddress/getAddressByUserId"; // 地址列表信息
    private String URL_ADD_ADDRESS = "/yjk-app/appUserAddress/addAddress"; // 新增地址
    private String URL_EDIT_DEFAULT_ADDRESS = "/yjk-app/appUserAddress/editDefaultAddress"; // 设置默认地址
    private String URL_DELETE_ADDRESS = "/yjk-app/appUserAddress/deleteAddress"; // 删除地址
    private String URL_EDIT_ADDRESS = "/yjk-app/appUserAddress/editAddress"; // 修改地址
    private String URL_SAVE_DRUG_FEEDBACK = "/yjk-app/appEffectFeedback/saveAppEffectFeedback"; // 效果反馈
    private String URL_CONSSULTANT_RESERVATION = "/yjk-app/consultantReservation/getConsultantReservation"; //预约问题反馈信息列表
    private String URL_GET_DAY = "/yjk-app/appEffectFeedback/getDay"; //获取疗程第几天的服药反馈内容
    private String URL_SAVE_RESERVATION = "/yjk-app/consultantReservation/saveConsultantReservation"; //问题反馈
    private String URL_EFFECT_FEEDBACK_HISTORY_LIST = "/yjk-app/appEffectFeedback/getAppEffectFeedbackList"; //历史反馈
    private String URL_GET_FIND_TYPE = "/yjk-app/article/getArticleType"; // 文章类型
    /**
     * This path is the same string as URL_GET_ARTICLE. getArticleList adds an id and getArticle
     * does not, and that is the only difference between the two requests.
     */
    private String URL_GET_ARTICLE_LIST = "/yjk-app/article/getArticle"; //获取基础分类文章内容
    private String URL_GET_ARTICLE = "/yjk-app/article/getArticle"; // 获取热门分类文章内容
    private String URL_GET_HOT_SEACH = "/yjk-app/article/getHotspot"; // 获取热搜词列表
    private String URL_SAVE_CLICK_NUM = "/yjk-app/article/saveClickNum"; //文章点赞
    private String URL_GET_VERIFY_CODE = "/yjk-app/appUser/verifycodeVerify"; // 验证验证码是否正确
    private String URL_GET_UPDATE_MOBILE = "/yjk-app/appUser/updateUserMobile"; // 修改手机号码
    private String URL_GET_PWD_LOGIN = "/yjk-app/open/login/pwdLogin"; // 获取登陆
    private String URL_GET_RESET_PWD = "/yjk-app/appUser/upUserPwd"; // 登陆后修改密码
    private String URL_GET_REGISTER = "/yjk-app/open/login/pwdRegistration"; // 注册
    private String URL_GET_REGISTER_VERIFY_CODE = "/yjk-app/appUser/verifycodeVerifyNoTonken"; // 登陆验证码

    private String URL_GET_QQ_OPENID = "/yjk-app/appUser/VerificationUserQQOpenid"; // QQ第三方登录
    private String URL_GET_WX_OPENID = "/yjk-app/appUser/getUserWxOpenid"; // 微信第三方登录
    private String URL_GET_BINDLOGIN = "/yjk-app/open/login/bindingLogin"; // 绑定注册

    // 实名认证
    private String URL_GET_IDENTITY_AUTH = "/yjk-app/appUserIdCard/getAppUser"; //获取身份验证的信息
    private String URL_POST_IDENTITY_AUTH = "/yjk-app/appUserIdCard/updateAppUser"; //上传身份信息认证

    private String UPLOAD_PIC_GET_URL = "/yjk-app/appUserIdCard/uploadPic"; // 上传图片返回url

    private String GET_MEMBER_GRADE_INFO= "/yjk-app/member/getUserMemberGradeInfo"; //获取用户的会员等级详情
    private String GET_USER_GROWTH_VALUE_RECORD = "/yjk-app/member/getUserGrowthValueRecord"; //获取用户的成长值记录（收入、支出）
    /**
     * Path used by getUserIntegralRecord, which sends a type filter on top of the two paging keys.
     */
    private String GET_USER_REECORD = "/yjk-app/member/getUserIntegralRecord";
    /**
     * Path used by getContentTask, which posts one id here.
     */
    private String GET_FINISHTRSK = "/yjk-app/appUser/finishTask"; //完成任务
    /**
     * Path used by getTaskContent, which sends taskId together with orderId.
     */
    private String GET_TRASCONTENT = "/yjk-app/appUser/getTaskContent"; // 第三步的内容

    // 底部数字
    private String URL_GET_ORDER_NUMBER = "/yjk-app/order/getOrderNum";//计算订单数量

    private String URL_GET_BANNER = "/yjk-app/article/getSlideshow"; //首页轮播图

    private String URL_LINKCS = "/yjk-app/appUser/linkcs160"; //客服功能

    //病史
    private String URL_GET_DISEASE_HISTORY = "/yjk-app/appDiseaseHistory/getAppDiseaseHistory"; //获取个人病史
    private String URL_POST_DISEASE_HISTORY = "/yjk-app/appDiseaseHistory/saveAppDiseaseHistory"; //编辑个人病史

    //重新获取token
    private String URL_GET_RENEWTOKEN = "/yjk-app/token/renewToken"; //重新获取token

    //版本更新
    private String URL_GET_CHECK_VERSION = "/yjk-app/open/versionUpgrade"; //版本更新

    //退出登陆
    private String URL_GET_LOGOUT = "/yjk-app/appUser/logout"; //退出登陆

    //商城
    private String URL_GET_GOODS_LIST = "/yjk-app/goods/getGoodsList"; //获取商品列表
    private String URL_GET_GOODS_INFO = "/yjk-app/goods/getGoodsInfo"; //获取商品详情
    private String URL_GET_SAVE_SHOP_CART = "/yjk-app/goods/saveShopCart"; //添加到购物车
    private String URL_GET_SHOP_CART_NUM = "/yjk-app/goods/getShopCartNum"; //获取购物车数量
    private String URL_GET_SHOP_CART = "/yjk-app/goods/getShopCart";// 获取购物车列表
    private String URL_UP_GOODS_NUMBER = "/yjk-app/goods/upGoodsNumber"; //更改商品购物车数量
    private String URL_DEL_GOODS = "/yjk-app/goods/delGoods"; //删除商品
    private String URL_SETTLEMENT_GOODS = "/yjk-app/goods/toSettlementGoods"; //直接购买商品
    private String URL_PAY_SHOPCART_GOODS = "/yjk-app/goods/payShopCartGoods"; //购物车购买商品
    private String URL_GET_MALL_ORDER = "/yjk-app/appUser/getOnlineOrderDetails"; // 商城订单详情
    private String URL_POINTS_GOODS_WX_PAY = "/yjk-pay/open/wx/pointsGoodsWxPay"; // 微信支付
    private String URL_POINTS_GOODS_ALIPAY = "/yjk-pay/open/ali/pointsGoodsAliPay"; // 支付宝支付
    private String URL_POINTS_GOODS_PAY = "/yjk-pay/open/pointsGoods/pointsGoodsPay"; // 积分支付

    //敏感词
    private String URL_GET_FILTER_CHAT = "/yjk-app/chat/filterChat"; //敏感词

    //影音
    private String URL_GET_VIDEO = "/yjk-app/video/getVideoList";//视频列表
    private String URL_GET_VIDEO_TYPE = "/yjk-app/video/getVdCategoryList";
    private String URL_GET_HOME_VIDEO_LIST = "/yjk-app/video/getHomeVideoList";
    private String URL_ADD_VIDEO_PV = "/yjk-app/video/addVdStatistics";//播放次数
    private String URL_RECOMMEND_VIDEO = "/yjk-app/video/getRecommendVideoList";//推荐视频


    private String URL_GET_NEWS_ORDER = "/yjk-app/appUser/getUserNewsOrder";

    //复测标准商品
    private String URL_GET_STANDERD_PRODUCT = "/yjk-app/standardProduct/standardProduct";
    private String URL_GET_PRODUCT_WXPAY = "/yjk-pay/open/wx/standardProductWxPay";
    private String URL_GET_PRODUCT_ALIPAY = "/yjk-pay/open/ali/standardProductAliPay";
    private String URL_GET_EVALUATION_RESULT ="/yjk-app/standardProduct/getUserLabelInfo";
    private String URL_GET_EVALUATION_LIST = "/yjk-app/standardProduct/getLabelLibList";
    private String URL_GET_STANDARD_PRODUCT = "/yjk-app/standardProduct/getStandardProductInfo";
    private String URL_GET_PRODUCT_DETAIL = "/yjk-app/standardProduct/getStandardProductDetail";
    private String URL_GET_IS_TESTED = "/yjk-app/standardProduct/isTested";

    private String URL_MEDIACHATTER_LIST = "/yjk-app/mediaChatter/getMediaChatterList";
    private String URL_WX_ONLINE_PAY = "/yjk-pay/open/wx/wxOnlinePayment";
    private String URL_ALI_ONLINE_PAY = "/yjk-pay/open/ali/aliOnlinePayment";

    private String GET_APP_PAY_LIST = "/yjk-app/appPaybill/getAppPaybillList";
    private String GET_APP_PAY_DETAIL="/yjk-app/appPaybill/getAppPaybillDetail";
    private String GET_EBEAN_PAYMENT_DETAIL = "/yjk-app/ebean/getUserEbeanInfo";
    private String POST_REFUND_ONLINE = "/yjk-pay/open/refund/OrAliRefundOnline173";

    private String GET_INDEX_NOTICES = "/yjk-app/appUser/getIndexNotices";
    private String GET_INDEX_TASKS = "/yjk-app/task/getIndexTasks";
    private String GET_CHECKIN_STATUS = "/yjk-app/appUser/isUserCheckin";
    private String POST_CHECKIN = "/yjk-app/appUser/userCheckin";
    private String GET_CLAMOUR_THEME = "/yjk-app/disc/getColumnLayoutList";
    /**
     * Shared by getChoicenessContent, which filters by columnid, and getArticleListByWord, which
     * filters by title.
     */
    private String GET_CHOICENESS_CONTENT = "/yjk-app/disc/getFlowLayoutList";
    private String POST_SAVE_CLICK_NUM = "/yjk-app/disc/saveClickNum";
    private String GET_SCORE_DAILYRISE = "/yjk-app/charmScore/getEarnPointsList";
    private String GET_LOGIN_SCORE = "/yjk-app/charmScore/loginScoreDailyrise";
    private String GET_CHAT_VOID_SCCORE = "/yjk-app/charmScore/mcScoreDailyrise";
    private String GET_TOPIC_TYPE = "/yjk-app/disc/getColumnById";
    private String GET_VIDEO_LIST = "/yjk-app/disc/getVideoList";
    private String GET_HOT_LINE = "/yjk-app/open/csUserHotline";
    private String GET_LISTENER_SETTING = "/yjk-app/task/listenerSetting";
    private String GET_CHATTER_INFO = "/yjk-app/mediaChatter/getMediaChatterInfo";
    private String GET_HOME_ACTIVE_LIST = "/yjk-app/marketCam/homePageMarketCampaign173";
    private String GET_POINTS_EVENT = "/yjk-app/goods/pointsEvent";
    private String GET_CAMPAIGN_LIST = "/yjk-app/marketCam/MarketCampaignList";
    private String GET_CAMPAIGN_DETAILS = "/yjk-app/marketCam/MarketCampaignInfo";
    private String GET_URL_MARKET_AD_INFO = "/yjk-app/marketCam/MarketAdInfo";
    private String GET_USER_EBEAN = "/yjk-app/ebean/getUserEbean";
    private String GET_WX_EBEAN_PAY = "/yjk-pay/open/wx/wxEbeanPay";
    private String GET_ALI_EBEAN_PAY = "/yjk-pay/open/ali/aliEbeanPay";
    private String GET_EBEAN_RECORD = "/yjk-app/ebean/getUserEbeanRecord";
    private String GET_EBEAN_INSUFFICIENT = "/yjk-app/mediaChatter/ebeanInsufficient";


    private String URL_MEDIA_CHATTER_LIST = "/yjk-app/mediaChatter/getMediaChatterOnlineList";
    private String GET_RED_PACKET_ACTIVE = "/yjk-app/open/getRedPacketPicUrl";
    private String GET_RED_PACKET_INFO = "/yjk-app/redPacket/getRedPacketInfo";
    private String OPEN_RED_PACKET = "/yjk-app/redPacket/lottery";
    private String GET_URL_RED_PRACKET_LIST = "/yjk-app/redPacket/getRedPacketList";
    private String GET_URL_DEDUCTION_OPTION="/yjk-app/redPacket/getDeductionOption";
    private String GET_URL_INDEX_BANNER = "/yjk-app/index/getIndexBanner";
    private String GET_URL_CONSULTANT = "/yjk-app/index/getIndexConsultant";
    private String GET_URL_INDEX_DIS_CONTENT = "/yjk-app/index/getIndexDiscContent175";
    private String GET_URL_INDEX_MEDIA_CHATTER = "/yjk-app/index/getIndexMediaChatter";
    private String GET_URL_GETCLASSIFY_MENU = "/yjk-app/index/getClassifyMenu";
    private String GET_URL_CONSULTAN_LIST = "/yjk-app/index/getConsultantList";
    private String GET_URL_TASK_ATTENTION = "/yjk-app/index/taskAttention";
    private String GET_URL_TOKEN_BYID = "/yjk-app/open/getTokenById";
    private String GET_EMOTIONAL_CHATTER = "/yjk-app/index/getIndexEmotionalChatter1720";
    private String GET_MEDIA_LISTENER_INDEX = "/yjk-app/mediaChatter/getMediaListenerIndex";
    private String GET_MEDIA_COUNSELING_INDEX = "/yjk-app/mediaChatter/getMediaCounselingIndex";
    private String GET_CONSULTANT_DETAIL_INFO = "/yjk-app/index/getConsultantInfo";
    private String GET_URL_ATTENTION_LIST = "/yjk-app/index/getAttentionList";
    private String GET_URL_CHAT_INFO = "/yjk-app/chat/getChatInfo";
    private String GET_MESSAGE_LIST = "/yjk-app/chat/getMessageList";
    private String GET_RED_PACKET_URL = "/yjk-app/redEnvelopeActivity/getOnlineRedEnvelopeActivity";
    private String GET_USER_RED_PACKET_COUNT = "/yjk-app/redEnvelopeActivity/getUserRedPacketCount";
    private String GET_URL_SEARCH_CONSULT_LIST = "/yjk-app/index/searchConsultantList";
    private String IS_GET_RED_ENVELOPE = "/yjk-app/redEnvelopeActivity/judgeUserRedPacketShow";
    private String GET_RED_ENVELOPE = "/yjk-app/redEnvelopeActivity/getRedPacket";
    private String GET_URL_CHANGE_ACCOUNT = "/yjk-app/role/interchangeAccount";
    private String GET_URL_SELECT_CHAT = "/yjk-app/mediaChatter/getMediaChatterByAccount";
    private String GET_URL_MEDIA_CHATTER = "/yjk-app/mediaChatter/bindingMediaChatter";
    private String GET_URL_SET_SERVICE_STATE = "/yjk-app/appUser/setServiceState";
    private String GET_URL_CHANGE_STATE = "/yjk-app/appUser/interchangeState";
    private String GET_URL_WX_SERVICE_PAY = "/yjk-pay/open/wx/wxServicePay1730";
    private String GET_URL_ALI_SERVICE_PAY = "/yjk-pay/open/ali/aliServicePay1730";
    private String GET_URL_SERVICE_ORDER_REFUND = "/yjk-pay/open/refund/serviceOrderRefund";
    private String GET_SERVICE_ITEMS_INFO = "/yjk-app/order/getServiceItemInfo";
    private String GET_UNIFIED_SERVICE_ORDER = "/yjk-app/order/unifiedServiceOrder1730";
    private String GET_URL_CANCEL_SERVICE_ORDER = "/yjk-app/order/cancelServiceOrder";
    private String GET_URL_MC_SERVICE = "/yjk-app/mcService/getMcServiceList";
    private String GET_URL_MC_SERVICE_DETAILS = "/yjk-app/mcService/getMcServiceDetail";
    private String GET_IN_MC_SERVICE = "/yjk-app/mcService/inMcService";
    private String GET_YY_MC_SERVICE = "/yjk-app/mcService/yyMcService";
    private String START_TEXT_SERVICE = "/yjk-app/mcService/startTextService";
    private String GET_MC_STATE = "/yjk-app/chat/getMcState";
    private String GET_URL_ORDER_DETAILS = "/yjk-app/order/getServiceOrderDetail";
    private String MY_CUSTOMER_LIST = "/yjk-app/mcService/getMcClientsByMcId";
    private String MY_EXCLUSIVE_CUSTOMER_LIST = "/yjk-app/chat/getMyUserListBySecond";
    private String GET_NOTICE_INFO = "/yjk-app/sysNotice/getHomeNotice";
    private String GET_NOTICE_LIST = "/yjk-app/sysNotice/getNoticeList";
    private String GET_AUDIT_DETAILS = "/yjk-app/chat/getauditDataDetails";
    private String GET_MC_APPLY_DETAILS = "/yjk-app/chat/getMcApplyDetails";
    private String GET_MY_DETAIL_URL = "/yjk-app/my/getMyDetails";
    private String GET_PRACTITIONER_INFO = "/yjk-app/mediaChatter/getPractitionerInfo";
    /**
     * The field name starts with get even though it is a path string. getPractitionerList reads it
     * directly.
     */
    private String getGET_PRACTITIONER_LIST = "/yjk-app/mediaChatter/getPractitionerList";
    private String GET_CHANGE_ACCOUNT = "/yjk-app/role/clickInterchangeAccount";
    private String UPDATE_ISREAD_BY_ID = "/yjk-app/mediaChatter/updateIsReadById";
    public String UP_LOAD_AUDIO = "/yjk-app/file/uploadAudio";
    public String UPDATE_PRACTITIONER_DETAILS = "/yjk-app/my/upPractitionerDetails";
    public String SEARCH_PRACTITIONER_LIST = "/yjk-app/index/searchPractitionerList";
    private String GET_SHOP_LOGIN = "/yjk-shop/customer/login";
    private String GET_MY_ORDER_LIST = "/yjk-app/order/getMyOrderList";
    private String GET_CLIENT_ORDER_LIST = "/yjk-app/order/getClientOrderList";
    private String GET_MY_MC_SERVICE = "/yjk-app/mcService/getMcServiceListByUserId";
    private String GET_CLIENT_MC_SERVICE = "/yjk-app/mcService/getMcServiceListByRoleId";
    private String GET_MY_WALLET = "/yjk-app/wallet/myWallet";
    private String GET_PERFORMANCE_LIST = "/yjk-app/wallet/getAggPerformanceByListener";
    private String BIND_THIRD_PARTY_PAY = "/yjk-app/wallet/bindThirdPartyPay";
    private String UNBIND_ACCWAY = "/yjk-app/wallet/unbindAccWay";
    private String CHECK_VERIFY_CODE = "/yjk-app/wallet/checkVerifyCode";
    private String WALLET_SETTIN_GINFO = "/yjk-app/wallet/walletSettingInfo";
    private String UPDATE_PAYPWD = "/yjk-app/wallet/updatePayPwd";
    private String GET_THIRD_PARAMETER = "/yjk-app/wallet/getThirdParameter";
    private String GET_BALANCE_LIST = "/yjk-app/wallet/getBalanceList";
    private String GET_BALANCE_DETAIL = "/yjk-app/wallet/getBalanceDetail";
    private String WX_RECHARGE_WALLET_PAY = "/yjk-pay/open/wx/wxRechargeWalletPay";
    private String ALI_RECHARGE_WALLET_PAY = "/yjk-pay/open/ali/aliRechargeWalletPay";
    private String SEND_CUSTOM_MESSAGE = "/yjk-app/customMessage/sendCustomMessage";
    private String GET_IS_ON_SERVICE = "/yjk-app/mcService/onMcService";
    private String GET_UPDATE_CHANNEL = "/yjk-app/appUser/updateChannel";
    /**
     * Shared by getBillList and getOtherBillList. Only the second one adds businessType.
     */
    private String GET_BILL_LIST = "/yjk-app/wallet/getBillList";
    private String GET_BILL_DETAIL = "/yjk-app/wallet/getBillDetail";
    private String GET_PRE_WITHDRAW_INFO = "/yjk-app/wallet/getPreWithdrawInfo";
    private String POST_WITHDRAW = "/yjk-app/wallet/withdraw";
    private String GET_LAST_WITHDRAW_INFO = "/yjk-app/wallet/getLastWithdrawInfo";
    private String GET_POINT_INFO = "/yjk-app/goods/getPointsInfo";
    private String GET_DISC_SHARE = "/yjk-app/disc/discShare";
    private String GET_DISC_CONFIG = "/yjk-app/disc/getDiscConfig";
    private String POST_READ_TASK_REWARD = "/yjk-app/disc/onReadTaskReward";
    private String GET_BILL_BUINESS_TYPE = "/yjk-app/wallet/getBillBusinessType";
    private String GET_SERVICE_BALANCE_PAY = "/yjk-pay/open/yibang/serviceBalancePay";
    private String GET_OLINE_BALANCE_PAY = "/yjk-pay/open/yibang/onlineBalancePay";
    private String GET_VERIFY_PSW = "/yjk-app/wallet/verifyPassword";
    private String GET_GOODS_BALANCE_PAY = "/yjk-pay/open/yibang/pointsGoodsBalancePay";
    private String GET_NOTICE_DETAIL = "/yjk-app/sysNotice/getNoticeDetail";
    private String GET_INVITE_USER = "/yjk-app/chat/inviteUser";
    private String GET_BIND_CONSULTANT = "/yjk-app/role/bindConsultant";
    private String GET_ISBIND_CONSULTANT = "/yjk-app/my/getSettingInfo";
    private String GET_PAY_BILL_STATE = "/yjk-app/appPaybill/getPayBillState";
    private String GET_PAY_BILL_LIST = "/yjk-app/appPaybill/getPayBillList";
    private String GET_PAY_BILL_DETAIL = "/yjk-app/appPaybill/getPayBillDetail";
    private String GET_CAM_CONDITIONALITY = "/yjk-campaign/marketCampaign/camPaignConditionality";
    private String GET_CAM_PAIGN_TIGGER = "/yjk-campaign/marketCampaign/camPaignTigger";

    /**
     * Private so that getInstance is the only way to get an object. The instance holds nothing
     * except the path fields.
     */
    private InterfaceAPI() {
    }

    /**
     * Created lazily by getInstance. It is volatile so that a thread reading it outside the lock
     * sees a fully constructed object, not a partly initialised one.
     */
    private static volatile InterfaceAPI api = null;

    public static InterfaceAPI getInstance() {
        // Checked first without the lock, so once the instance exists a call never enters the
        // synchronized block.
        if (api == null) {
            synchronized (InterfaceAPI.class) {
                // Checked again under the lock because two threads can both see null above.
                // Without this second test, the later thread would replace the instance the
                // earlier one already returned.
                if (api == null) {
                    api = new InterfaceAPI();
                }
            }
        }
        // Every later call returns this same object, so all callers share the path fields and the
        // inherited request setup.
        return api;
    }

    /**
     * 获取验证码
     */

    public void getVerifyCide(String mobile, ReqCallBack<String> listener) {
        // The only parameter is mobile, sent by GET. The code the user receives goes to getLogin
        // as verifycode, or to the other calls that take smsVerifycode.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        doGetRequest(URL_SEND_VERIFY_CODE, map, listener);
    }

    /**
     * 登陆
     */

    public void getLogin(String mobile, String verifycode, String invitationCode, ReqCallBack<String> listener) {
        // The verifycode argument is sent under the key smsVerifycode. getVerifyCode,
        // getUpdateMobile, getRegisterVerifyCode, getBindLogin and checkVerifyCode use the same
        // key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsVerifycode", verifycode);

        // invitationCode is optional. When StringUtils.isNullOrEmpty is true the key is left out
        // entirely instead of being sent blank. getRegister and getBindLogin follow the same rule.
        if (!StringUtils.isNullOrEmpty(invitationCode)) {
            map.put("invitationCode", invitationCode);// 选填
        }
        // category is always the fixed string a. No argument can change it.
        map.put("category", "a");
        doPostRequest(URL_LOGIN, map, listener);
    }

    /**
     * 保存客户端id及设备信息
     */
    public void getSaveClientId(String deviceId, String gtClientid, String appVersion,String systemVersion,
                                String deviceModel, ReqCallBack<String> listener) {
        // No key here is conditional, so all five device fields are sent even when a caller passes
        // null for one of them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("gtClientid", gtClientid);
        // deviceType is a fixed 2, not taken from an argument. getWxEbeanPay and getAliEbeanPay
        // send the same fixed value.
        map.put("deviceType", 2);
        map.put("appVersion", appVersion);
        // 操作系统版本
        map.put("systemVersion", systemVersion);
        // 设备型号
        map.put("deviceModel",deviceModel );

        doPostRequest(URL_GET_SAVE_CLIENT_ID, map, listener);
    }

    /**
     * 刷新订单
     */

    public void getOrderInfo(int orderId, ReqCallBack<String> listener) {
        // The int orderId is sent under the key salesOrderId, the same key getOnlineOrderDetails
        // uses for its own path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("salesOrderId", orderId);
        doGetRequest(URL_GET_PEND_ORDER, map, listener);
    }

    /**
     * 刷新 NIM token
     */

    public void refreshNimToken(ReqCallBack<String> listener) {
        // Posts an empty map, so this method adds no parameters. getRenewToken uses a different
        // path and sends by GET.
        HashMap<String, Object> map = new HashMap<>();
        doPostRequest(URL_REFRESH_NIM_TOKEN, map, listener);
    }

    /**
     * 获取支付通知列表
     */

    public void getUserPaymentList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        // pageNum and pageSize are sent exactly as given. No range check is done, so zero or
        // negative values reach the endpoint unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_GET_INFORM_PAYMENT, map, listener);
    }

    /**
     * 获取效果反馈通知列表
     */

    public void getFeedbackList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        // Builds the same two paging keys as getUserPaymentList. Only the path differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_GET_INFORM_FEEDBACK, map, listener);
    }

    /**
     * 获取VIP积分收支列表
     */

    public void getVipIntegralList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        // Same paging pair again. The VIP integral list path is the only difference from the two
        // notice lists above.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_GET_INTEGRA, map, listener);
    }

    /**
     * 根据时间获取顾问计划列表
     */

    public void getTaskList(String date, ReqCallBack<String> listener) {
        // date is passed as the string given, with no format check.
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        doGetRequest(URL_GET_TASK_LIST, map, listener);
    }
    /**
     * 根据月份获取顾问计划列表
     */

    public void getTaskMonthList(String date, ReqCallBack<String> listener) {
        // Identical map to getTaskList. Only URL_GET_TASK_MONTH_LIST changes which list comes
        // back.
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", date);
        doGetRequest(URL_GET_TASK_MONTH_LIST, map, listener);
    }
    /**
     * 支付
     */

    public void getWxPay(int orderNum, int type, int amountType, ReqCallBack<String> listener) {
        // orderNum, type and amountType are all sent as given and none is optional. getAlipay
        // builds the same three keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("type", type);
        map.put("amountType", amountType);
        doPostRequest(URL_GET_WX_PAY, map, listener);
    }

    public void getAlipay(int orderNum, int type, int amountType, ReqCallBack<String> listener) {
        // Builds the same map as getWxPay for the ali path. If either method's key set changes,
        // the other should be changed to match.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("type", type);
        map.put("amountType", amountType);
        doPostRequest(URL_GET_ALIPAY_ALREAYPAY, map, listener);
    }

    /**
     * 获取个人信息
     */

    public void getUserInfo(ReqCallBack<String> listener) {
        // Sends an empty map. This method passes no user id.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_USER_INFO, map, listener);
    }

    /**
     * 获取顾问信息
     */

    public void getConsultantInfo(String userId, ReqCallBack<String> listener) {
        // userId is a String here, but most of the other order and payment calls use an int.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        doGetRequest(URL_GET_CONSULTANT_INFO, map, listener);
    }

    /**
     * 获取最新系统通知
     */

    public void getNewestSysNotice(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_NEWEST_NOTICE, map, listener);
    }

    /**
     * 获取订单列表数据
     */

    public void getOrderList(int pageNum, int pageSize, String roleType, ReqCallBack<String> listener) {
        // roleType is always sent, even when it is null or empty. getOrderListByStatus requests
        // the same path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("roleType", roleType);
        doGetRequest(URL_GET_ORDER_LIST, map, listener);
    }

    /**
     * 通过状态获取订单列表数据
     */

    public void getOrderListByStatus(int pageNum, int pageSize, int status,String roleType, ReqCallBack<String> listener) {
        // Same path as getOrderList. The only difference is the status key, which is always sent
        // here, including 0. getMyOrderList leaves status out unless it is positive.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("status", status);
        map.put("roleType", roleType);
        doGetRequest(URL_GET_ORDER_LIST, map, listener);
    }

    /**
     * 根据Id更新个人信息
     */
    public void updateUserInfo(HashMap<String, Object> map, ReqCallBack<String> listener) {
        // The caller builds the whole map with its own key names. This method adds nothing and
        // passes that same map object to doPostRequest.
        doPostRequest(URL_UPDATE_UDER_INFO, map, listener);
    }

    /**
     * 获取订单支付信息
     */
    public void getUserPayment(int orderNum, ReqCallBack<String> listener) {
        // Sends orderNum by GET. getPayOrder below sends the same single key to
        // URL_USER_PAY_ORDER.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNum);
        doGetRequest(URL_USER_PAYMENT, map, listener);
    }

    /**
     * 获取未支付订单支付信息
     */
    public void getPayOrder(int orderNum, ReqCallBack<String> listener) {
        // Same one-key map as getUserPayment. Only the path decides which payment view comes back.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNum);
        doGetRequest(URL_USER_PAY_ORDER, map, listener);
    }

    /**
     * 获取检查报告列表
     */

    public void getReportList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        // Plain paging request for the report list. Nothing is filtered by date here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_REPORT_LIST, map, listener);
    }

    /**
     * 上传检查报告
     */

    public void getSaveReport(String hospital, String examDate, String examResult, String fileId, ReqCallBack<String> listener) {
        // All four report fields are always sent, even when null. fileId is passed through as a
        // string and is not checked.
        HashMap<String, Object> map = new HashMap<>();
        map.put("hospital", hospital);
        map.put("examDate", examDate);
        map.put("examResult", examResult);
        map.put("fileId", fileId);
        doPostRequest(URL_SAVE_REPORT, map, listener);
    }

    /**
     * 上传报告图片
     */

    public void getUploadPic(File file, ReqCallBack<String> listener) {
        // The field map is empty. The only payload is file, which doPostFileRequest receives under
        // the name file. uploadPicGetUrl makes the same call against UPLOAD_PIC_GET_URL.
        HashMap<String, Object> map = new HashMap<>();
        doPostFileRequest(URL_UPLOAD_PIC, map, "file", file, listener);
    }

    /**
     * 删除检查报告
     */

    public void getDeleteReport(int id, ReqCallBack<String> listener) {
        // Posts only the report id. The delete call sends no other identifying key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        doPostRequest(URL_DELETE_REPORT, map, listener);
    }

    /**
     * 查看药品详情
     */

    public void getDrugDetail(int orderId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // orderId keeps its own name as the key, unlike getOrderInfo, which renames it to
        // salesOrderId.
        map.put("orderId", orderId);
        doGetRequest(URL_DRUG_DETAIL, map, listener);
    }

    /**
     * 确认已购药
     */

    public void getFinishDrug(int id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Posts the given id to mark the drug as bought. No other key is sent.
        map.put("id", id);
        doPostRequest(URL_FINISH_DRUG, map, listener);
    }

    /**
     * 删除订单
     */

    public void deleteOrder(int orderId, int salesLine, ReqCallBack<String> listener) {
        // orderId and salesLine are both always sent. Neither is checked for zero.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("salesLine", salesLine);
        doPostRequest(URL_DELETE_ORDER, map, listener);
    }

    /**
     * 获取地址列表信息
     */

    public void getAddressList(ReqCallBack<String> listener) {
        // Sends an empty map. No user id is added here.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_ADDRESS_LIST, map, listener);
    }

    /**
     * 新增地址
     */

    public void addAddress(String receiver, String mobile, String address, String area, int status, ReqCallBack<String> listener) {
        // status is an int sent as given. editAddress sends the same five keys plus id, so if a
        // key is renamed in one method it should be renamed in the other.
        HashMap<String, Object> map = new HashMap<>();
        map.put("receiver", receiver);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("area", area);
        map.put("status", status);
        doPostRequest(URL_ADD_ADDRESS, map, listener);
    }

    /**
     * 设置默认地址
     */

    public void editDefaultAddress(int id, ReqCallBack<String> listener) {
        // Posts only the address id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        doPostRequest(URL_EDIT_DEFAULT_ADDRESS, map, listener);
    }

    /**
     * 删除地址
     */

    public void deleteAddress(int id, ReqCallBack<String> listener) {
        // Posts only the address id, the same shape as editDefaultAddress but to the delete path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        doPostRequest(URL_DELETE_ADDRESS, map, listener);
    }

    /**
     * 修改收货地址
     */

    public void editAddress(String receiver, String mobile, String address, String area, int status, int id, ReqCallBack<String> listener) {
        // Same five keys as addAddress plus id, which tells the endpoint which stored address to
        // change.
        HashMap<String, Object> map = new HashMap<>();
        map.put("receiver", receiver);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("area", area);
        map.put("status", status);
        map.put("id", id);
        doPostRequest(URL_EDIT_ADDRESS, map, listener);
    }

    /**
     * 保存效果反馈
     */

    public void getSaveDrugFeedBack(String durationBeforeDrug, String durationAfterDrug, String morningErection,
                                    String nightErection, String sexImpulse, String erectionSolidity, String erectionSpeed,
                                    String spermatorrhea, String urinateIssue, String urinateFrequency, String sleepSituation,
                                    int planid, int id, ReqCallBack<String> listener) {
        // The eleven string answers are sent under keys equal to their parameter names, then the
        // two ints. All thirteen keys are always present, even when null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("durationBeforeDrug", durationBeforeDrug);
        map.put("durationAfterDrug", durationAfterDrug);
        map.put("morningErection", morningErection);
        map.put("nightErection", nightErection);
        map.put("sexImpulse", sexImpulse);
        map.put("erectionSolidity", erectionSolidity);
        map.put("erectionSpeed", erectionSpeed);
        map.put("spermatorrhea", spermatorrhea);
        map.put("urinateIssue", urinateIssue);
        map.put("urinateFrequency", urinateFrequency);
        map.put("sleepSituation", sleepSituation);
        // The key planid is all lower case, the same spelling as the parameter.
        map.put("planid", planid);
        // The parameter named id is sent under the key taskId. Renaming only one side changes what
        // the endpoint receives.
        map.put("taskId", id);
        doPostRequest(URL_SAVE_DRUG_FEEDBACK, map, listener);
    }

    /**
     * 预约问题反馈信息列表
     */

    public void getConsultantReservation(int pageNum, int pageSize, int state, ReqCallBack<String> listener) {
        // state is always sent, including 0. There is no value that leaves the filter out.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("state", state);
        doGetRequest(URL_CONSSULTANT_RESERVATION, map, listener);
    }

    /**
     * 获取疗程第几天的服药反馈内容
     */

    public void getDay(int orderId, ReqCallBack<String> listener) {
        // Sends the orderId as given. The feedback day is worked out from it by the endpoint and
        // not computed here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        doGetRequest(URL_GET_DAY, map, listener);
    }

    /**
     * 问题反馈
     */

    public void getSaveReservation(String issue, String sexSituation, String ejaculateSituation, String fingerCrescent,
                                   String erectionAngle, String additional, ReqCallBack<String> listener) {
        // All six problem-report strings are always sent, with keys equal to their parameter
        // names.
        HashMap<String, Object> map = new HashMap<>();
        map.put("issue", issue);
        map.put("sexSituation", sexSituation);
        map.put("ejaculateSituation", ejaculateSituation);
        map.put("fingerCrescent", fingerCrescent);
        map.put("erectionAngle", erectionAngle);
        map.put("additional", additional);
        doPostRequest(URL_SAVE_RESERVATION, map, listener);
    }

    /**
     * 历史反馈
     */

    public void getEffectHistoryList(String startTime, String endTime, int pageNum, int pageSize, ReqCallBack<String> listener) {
        // startTime and endTime are passed as given, with no check that the start is before the
        // end.
        HashMap<String, Object> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_EFFECT_FEEDBACK_HISTORY_LIST, map, listener);
    }

    /**
     * 文章类型
     */

    public void getFindType(ReqCallBack<String> listener) {
        // Sends an empty map to the article type path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_FIND_TYPE, map, listener);
    }

    /**
     * 获取文章内容
     */
    public void getArticleList(int id, int pageNum, int pageSize, ReqCallBack<String> listener) {
        // Same path as getArticle. The id key is the only thing that separates the two requests.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_GET_ARTICLE_LIST, map, listener);
    }

    public void getArticle(int pageNum, int pageSize, ReqCallBack<String> listener) {
        // Sends only the paging keys. There is no id, which is how this request differs from
        // getArticleList on the same path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(URL_GET_ARTICLE, map, listener);
    }

    /**
     * 获取热搜列表
     */

    public void getHotSearchWord(ReqCallBack<String> listener) {
        // Sends an empty map to the hot search word path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_HOT_SEACH, map, listener);
    }

    /**
     * 文章点赞
     */
    public void saveClickNum(String deviceId, int id, ReqCallBack<String> listener) {
        // Sends deviceId with the article id. postClickNum posts a contentid to a different path
        // under /disc.
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("id", id);
        doPostRequest(URL_SAVE_CLICK_NUM, map, listener);
    }

    /**
     * 验证验证码是否正确
     */
    public void getVerifyCode(String mobile, String verifycode, ReqCallBack<String> listener) {
        // Posts mobile and smsVerifycode. checkVerifyCode sends the same two keys by GET to a
        // wallet path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsVerifycode", verifycode);
        doPostRequest(URL_GET_VERIFY_CODE, map, listener);
    }

    /**
     * 修改手机号
     */
    public void getUpdateMobile(String mobile, String verifycode, ReqCallBack<String> listener) {
        // Same two keys as getVerifyCode, sent to the path that updates the mobile number.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsVerifycode", verifycode);
        doPostRequest(URL_GET_UPDATE_MOBILE, map, listener);
    }

    /**
     * 登陆
     */
    public void getPwdLogin(String mobile, String pwd, ReqCallBack<String> listener) {
        // Unlike getLogin, this sends by GET. The password goes in the map under pwd exactly as
        // passed, with no change made here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("pwd", pwd);
        doGetRequest(URL_GET_PWD_LOGIN, map, listener);
    }

    /**
     * 重置密码
     */
    public void getResetPwd(String mobile, String pwd, ReqCallBack<String> listener) {
        // Posts mobile and pwd. These are the same two keys getPwdLogin sends, to a different
        // path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("pwd", pwd);
        doPostRequest(URL_GET_RESET_PWD, map, listener);
    }

    /**
     * 注册
     */
    public void getRegister(String mobile, String pwd, String invitationCode, ReqCallBack<String> listener) {
        // Posts mobile and pwd. invitationCode is added only when present, under the same rule as
        // getLogin.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("pwd", pwd);
        // When invitationCode is empty or null the key is left out, so the endpoint never receives
        // a blank code.
        if (!StringUtils.isNullOrEmpty(invitationCode)) {
            map.put("invitationCode", invitationCode);
        }
        doPostRequest(URL_GET_REGISTER, map, listener);
    }

    /**
     * 校验验证码（未登录）
     */
    public void getRegisterVerifyCode(String mobile, String verifycode, int type, ReqCallBack<String> listener) {
        // type is an int always sent alongside mobile and smsVerifycode. It lets one path serve
        // more than one check.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsVerifycode", verifycode);
        map.put("type", type);
        doPostRequest(URL_GET_REGISTER_VERIFY_CODE, map, listener);
    }

    /**
     * QQ获取openid
     */
    public void getOpenId(String openId, ReqCallBack<String> listener) {
        // The key is spelled openId in camel case. getBindLogin sends the same idea under the
        // lower-case key openid.
        HashMap<String, Object> map = new HashMap<>();
        map.put("openId",openId);
        doGetRequest(URL_GET_QQ_OPENID, map, listener);
    }

    /**
     * 微信获取openid
     */
    public void getWxOpenid(String code, ReqCallBack<String> listener) {
        // Sends only code. The openid comes back through the listener and is not built here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        doGetRequest(URL_GET_WX_OPENID, map, listener);
    }
    /**
     * 第三方登录绑定
     */
    public void getBindLogin(String openid,int type, String mobile, String smsVerifycode, String invitationCode, ReqCallBack<String> listener) {
        // openid, type, mobile and smsVerifycode are always sent. invitationCode is optional as in
        // getLogin.
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("type", type);
        map.put("mobile", mobile);
        map.put("smsVerifycode", smsVerifycode);
        if (!StringUtils.isNullOrEmpty(invitationCode)) {
            map.put("invitationCode", invitationCode);// 选填
        }
        doPostRequest(URL_GET_BINDLOGIN, map, listener);
    }

    /**
     * 实名认证，获取
     */
    public void getIdentityAuth(ReqCallBack<String> listener) {
        // Sends an empty map to read the stored identity details.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_IDENTITY_AUTH, map, listener);
    }

    /**
     * 实名认证，上传
     */
    public void postIdentityAuth(String name, String idcardNo, String idFrontUrl, String idBackUrl, ReqCallBack<String> listener) {
        // Always posts four strings. idFrontUrl and idBackUrl are passed through without checking,
        // so the caller provides them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("idcardNo", idcardNo);
        map.put("idFrontUrl", idFrontUrl);
        map.put("idBackUrl", idBackUrl);
        doPostRequest(URL_POST_IDENTITY_AUTH, map, listener);
    }

    /**
     * 上传图片返回url
     */
    public void uploadPicGetUrl( File file, ReqCallBack<String> listener) {
        // Same multipart shape as getUploadPic. The file goes under the name file, against the
        // id-card upload path.
        HashMap<String, Object> map = new HashMap<>();
        doPostFileRequest(UPLOAD_PIC_GET_URL, map,"file", file, listener);
    }

    /**
     * 获取用户的会员等级详情
     */
    public void getUserMemberGradeInfo(ReqCallBack<String> listener) {
        // Sends an empty map to the member grade path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_MEMBER_GRADE_INFO, map, listener);
    }

    /**
     * 获取用户的成长值记录
     */
    public void getUserGrowthValueRecord(int pageNum, int pageSize, ReqCallBack<String> listener) {
        // Plain paging request for the growth value record.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_USER_GROWTH_VALUE_RECORD, map, listener);
    }

    /**
     * 获取用户的积分记录
     */
    public void getUserIntegralRecord(int pageNum, int pageSize, int type, ReqCallBack<String> listener) {
        // type is always sent next to the paging keys, including 0.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("type", type);
        doGetRequest(GET_USER_REECORD, map, listener);
    }
    /**
     * This posts id to GET_FINISHTRSK. getTaskContent below is the call that fetches content by
     * taskId and orderId.
     */
    public void getContentTask(int id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        doPostRequest(GET_FINISHTRSK, map,listener);
    }

    /**
     * The parameter id is sent as taskId. orderId is sent under its own name.
     */
    public void getTaskContent(int id,int orderId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId",id);
        map.put("orderId",orderId);
        doGetRequest(GET_TRASCONTENT, map,listener);
    }
    /**
     * 计算订单数量
     */
    public void getOrderNum(ReqCallBack<String> listener) {
        // Sends an empty map to the order count path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_ORDER_NUMBER, map, listener);
    }

    /**
     * 首页轮播图
     */
    public void getBanner(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Uses URL_GET_BANNER under /article. getIndexBanner uses a separate /index path.
        doGetRequest(URL_GET_BANNER, map, listener);
    }

    /**
     * 联系客服
     */
    public void getLinkcs(String appVersion, ReqCallBack<String> listener) {
        // csId is read from PreUtils when the method runs, not passed in, so a value stored later
        // is picked up by the next call. Whatever getString returns goes into the map without a
        // check.
        String csUserId = PreUtils.getInstance().getString("csId");
        HashMap<String, Object> map = new HashMap<>();

        map.put("csId", csUserId);
        // appVersion is always sent next to csId.
        map.put("appVersion",appVersion);
        doGetRequest(URL_LINKCS, map, listener);
    }


    /**
     * 获取个人病史
     */
    public void getDiseaseHistory(ReqCallBack<String> listener) {
        // Sends an empty map to read the disease history.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_DISEASE_HISTORY, map, listener);
    }

    /**
     * 编辑个人病史
     */
    public void postDiseaseHistory(String allergyHistory, String diseaseHistory,String surgeryHistory, int taskId, ReqCallBack<String> listener) {
        // The three history strings are always sent. Only taskId is conditional.
        HashMap<String, Object> map = new HashMap<>();
        map.put("allergyHistory",allergyHistory);
        map.put("diseaseHistory",diseaseHistory);
        map.put("surgeryHistory",surgeryHistory);
        // taskId is optional. With 0 or any negative value the key is left out. For example,
        // taskId 12 adds taskId=12, while taskId 0 sends only the three history fields.
        if (taskId>0){
            map.put("taskId",taskId);
        }
        doPostRequest(URL_POST_DISEASE_HISTORY, map, listener);
    }

    /**
     *重新获取token
     */
    public void getRenewToken(ReqCallBack<String> listener) {
        // Sends an empty map by GET. refreshNimToken posts to a different token path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_RENEWTOKEN, map, listener);
    }

    /**
     *版本更新
     */
    public void getCheckVersion( String version,ReqCallBack<String> listener) {
        // appPlatform is a fixed 2, not an argument. version is sent as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("appPlatform",2);
        map.put("version",version);
        doGetRequest(URL_GET_CHECK_VERSION, map, listener);
    }

    /**
     *退出登陆
     */
    public void getLoginOut( ReqCallBack<String> listener) {
        // Posts an empty map to the logout path.
        HashMap<String, Object> map = new HashMap<>();
        doPostRequest(URL_GET_LOGOUT, map, listener);
    }

    /**
     * Plain paging request for the goods list.
     */
    public void getGoodsList( int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(URL_GET_GOODS_LIST, map, listener);
    }

    /**
     * Sends only goodsId.
     */
    public void getGoodsInfo( int goodsId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId",goodsId);
        doGetRequest(URL_GET_GOODS_INFO, map, listener);
    }

    /**
     * The qty argument is sent under the key goodsNum. payType and buyType are always included.
     */
    public void getSaveShopCart( int goodsId,int qty,int payType,int buyType,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId",goodsId);
        map.put("goodsNum",qty);
        map.put("payType",payType);
        map.put("buyType",buyType);
        doPostRequest(URL_GET_SAVE_SHOP_CART, map, listener);
    }

    /**
     * Sends an empty map to read the cart count.
     */
    public void getShopCartNum(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_SHOP_CART_NUM, map, listener);
    }

    /**
     * Plain paging request for the cart contents.
     */
    public void getShopCart(int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(URL_GET_SHOP_CART, map, listener);
    }

    /**
     * shopId and goodsNum are both always sent, and neither is range-checked here.
     */
    public void getUpGoodsNumber(int shopId, int goodsNum,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId",shopId);
        map.put("goodsNum",goodsNum);
        doPostRequest(URL_UP_GOODS_NUMBER, map, listener);
    }

    /**
     * All ids come in one string that is sent unchanged. getSettlementGoods and
     * getPayShopCartGoods take the same shopIds string.
     */
    public void getDelGoods( String shopIds,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopIds",shopIds);
        doPostRequest(URL_DEL_GOODS, map, listener);
    }

    /**
     * Same single key as getDelGoods, sent by GET to the settlement path.
     */
    public void getSettlementGoods( String shopIds,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopIds",shopIds);
        doGetRequest(URL_SETTLEMENT_GOODS, map, listener);
    }

    /**
     * Same shopIds key, sent by GET. Only the path separates it from getSettlementGoods.
     */
    public void getPayShopCartGoods( String shopIds,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopIds",shopIds);
        doGetRequest(URL_PAY_SHOPCART_GOODS, map, listener);
    }

    /**
     * Like getOrderInfo, the int orderId is sent as salesOrderId, but to the online order path.
     */
    public void getOnlineOrderDetails(int orderId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("salesOrderId",orderId);
        doGetRequest(URL_GET_MALL_ORDER, map, listener);
    }

    /**
     * shopId, userId and rightsDescr are always sent. getPointsGoodsAliPay and getPointsGoodsPay
     * build exactly the same map.
     */
    public void getPointsGoodsWxPay(String shopId, int userId, String rightsDescr, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("userId", userId);
        map.put("rightsDescr", rightsDescr);
        doPostRequest(URL_POINTS_GOODS_WX_PAY, map, listener);
    }

    /**
     * Same three keys as getPointsGoodsWxPay, sent to the ali points-goods path.
     */
    public void getPointsGoodsAliPay(String shopId, int userId, String rightsDescr, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("userId", userId);
        map.put("rightsDescr", rightsDescr);
        doPostRequest(URL_POINTS_GOODS_ALIPAY, map, listener);
    }

    /**
     * Same three keys again, sent to the points-only payment path.
     */
    public void getPointsGoodsPay(String shopId, int userId, String rightsDescr, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("userId", userId);
        map.put("rightsDescr", rightsDescr);
        doPostRequest(URL_POINTS_GOODS_PAY, map, listener);
    }

    public void getFilterChat(ReqCallBack<String> listener) {
        // Like getLinkcs, it reads csId from PreUtils at call time and sends it without a check.
        String csUserId = PreUtils.getInstance().getString("csId");
        HashMap<String, Object> map = new HashMap<>();
        map.put("csId", csUserId);
        doGetRequest(URL_GET_FILTER_CHAT, map, listener);
    }

    /**
     * title is always sent, even when null. Java chooses this overload when the first argument is
     * a String. An int first argument selects the getVideoList below, which uses another path.
     */
    public void getVideoList(String title,int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(URL_GET_VIDEO, map, listener);
    }

    /**
     * Same path and keys as the String overload of getVideoList, plus categoryid.
     */
    public void getVideoListByCategoryId(int  categoryid,String title,int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryid", categoryid);
        map.put("title", title);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(URL_GET_VIDEO, map, listener);
    }

    /**
     * Sends an empty map to the video category list path.
     */
    public void getVideoType(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_VIDEO_TYPE,map,listener);
    }

    /**
     * Sends an empty map to the home video list path.
     */
    public void getHomeVideoList(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_HOME_VIDEO_LIST,map,listener);
    }

    /**
     * Sends only videoId, by GET, to the play-count path.
     */
    public void addVideoPv(int videoId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        doGetRequest(URL_ADD_VIDEO_PV,map,listener);
    }

    public void getRecommendVideo(int pageSize,int isFirst, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        //一页的条数
        map.put("pageSize", pageSize);
        // isFirst is an int sent as given next to pageSize. There is no pageNum key in this
        // request.
        map.put("isFirst",isFirst);
        doGetRequest(URL_RECOMMEND_VIDEO,map,listener);
    }

    public void getUserNewsOrder(ReqCallBack<String> listener) {
        // Sends an empty map to the newest order path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_NEWS_ORDER,map,listener);
    }

    public void getStandardProduct(int standardId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends only standardId.
        map.put("standardId",standardId);
        doGetRequest(URL_GET_STANDERD_PRODUCT,map,listener);
    }

    public void getProductWxPay(int userId,int standardId,ReqCallBack<String> listener) {
        // userId and standardId are always sent. getProductAliPay builds the same map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("standardId",standardId);
        doPostRequest(URL_GET_PRODUCT_WXPAY,map,listener);
    }

    public void getProductAliPay(int userId,int standardId,ReqCallBack<String> listener) {
        // Same two keys as getProductWxPay, sent to the ali standard-product path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("standardId",standardId);
        doPostRequest(URL_GET_PRODUCT_ALIPAY,map,listener);
    }

    public void getEvaluationResult(int labelId,ReqCallBack<String> listener) {
        // The labelId argument is sent under the lower-case key labelid.
        HashMap<String, Object> map = new HashMap<>();
        map.put("labelid",labelId);
        doGetRequest(URL_GET_EVALUATION_RESULT,map,listener);
    }

    public void getEvaluationList(ReqCallBack<String> listener) {
        // Sends an empty map to the label list path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_EVALUATION_LIST,map,listener);
    }

    public void getStandardProductInfo(int labelId,ReqCallBack<String> listener) {
        // Uses the same labelid key spelling as getEvaluationResult, with a different path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("labelid",labelId);
        doGetRequest(URL_GET_STANDARD_PRODUCT,map,listener);
    }

    public void getStandardProductDetail(int standardId,ReqCallBack<String> listener) {
        // Sends only standardId.
        HashMap<String, Object> map = new HashMap<>();
        map.put("standardId",standardId);
        doGetRequest(URL_GET_PRODUCT_DETAIL,map,listener);
    }

    public void getIsTested(ReqCallBack<String> listener) {
        // Sends an empty map to the is-tested path.
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(URL_GET_IS_TESTED,map,listener);
    }


    /**
     * mcType is always sent with the paging keys.
     */
    public void getMediaChatterList(int mcType,int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcType",mcType);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(URL_MEDIACHATTER_LIST, map, listener);
    }

    public void getWxOnlinePay(String consultid,int userId,int amount,int useIntegral,int useRedpacket,int deductionType,int deductionAmount,ReqCallBack<String> listener) {
        // userId, amount, useIntegral, useRedpacket, deductionType and deductionAmount are all
        // sent as given. Nothing here checks that deductionAmount fits within amount.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("amount",amount);
        map.put("useIntegral",useIntegral);
        map.put("useRedpacket",useRedpacket);
        map.put("deductionType",deductionType);
        map.put("deductionAmount",deductionAmount);
        // consultid is optional. It is added only when StringUtils.isNullOrEmpty is false.
        if (!StringUtils.isNullOrEmpty(consultid)) {
            map.put("consultid",consultid);
        }
        doPostRequest(URL_WX_ONLINE_PAY, map, listener);
    }

    /**
     * Builds the same map as getWxOnlinePay. getBalanceOnlinePay builds it too and adds secretkey.
     */
    public void getAliOnlinePay(String consultid,int userId,int amount,int useIntegral,int useRedpacket,int deductionType,int deductionAmount,ReqCallBack<String> listener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("amount",amount);
        map.put("useIntegral",useIntegral);
        map.put("useRedpacket",useRedpacket);
        map.put("deductionType",deductionType);
        map.put("deductionAmount",deductionAmount);
        if (!StringUtils.isNullOrEmpty(consultid)) {
            map.put("consultid",consultid);
        }
        doPostRequest(URL_ALI_ONLINE_PAY, map, listener);
    }


    /**
     * Plain paging request for the pay list.
     */
    public void getAppPayList(int pageNum ,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_APP_PAY_LIST,map,listener);
    }

    /**
     * Sends only the record id.
     */
    public void getAppPayDetail(int id,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        doGetRequest(GET_APP_PAY_DETAIL,map,listener);
    }

    /**
     * Sends only flowId.
     */
    public void getEbeanPaymentDetail(int flowId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flowId", flowId);
        doGetRequest(GET_EBEAN_PAYMENT_DETAIL,map,listener);
    }

    /**
     * Posts only billno. The bill is named by this string alone.
     */
    public void refundOnline(String billno,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("billno",billno);
        doPostRequest(POST_REFUND_ONLINE,map,listener);
    }

    /**
     * Sends an empty map to the index notices path.
     */
    public void getIndexNotices(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_INDEX_NOTICES,map,listener);
    }

    public void getIndexTasks(int state,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Both keys depend on state being 0. For example, state 0 with pageSize 5 sends state=0
        // and pageSize=5, while state 1 sends an empty map and pageSize is dropped too.
        if (state==0) {
            map.put("state", state);
            map.put("pageSize", pageSize);
        }
        doGetRequest(GET_INDEX_TASKS,map,listener);
    }

    /**
     * Sends an empty map to read the check-in status. postCheckin below posts the check-in itself.
     */
    public void getCheckinStatus( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_CHECKIN_STATUS,map,listener);
    }

    /**
     * Posts an empty map to the check-in path.
     */
    public void postCheckin( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doPostRequest(POST_CHECKIN,map,listener);
    }

    /**
     * Sends an empty map to the column layout path.
     */
    public void getGlamourTheme( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_CLAMOUR_THEME,map,listener);
    }

    /**
     * columnid uses a lower-case key and is always sent with the paging pair.
     */
    public void getChoicenessContent(int columnid,int pageNum,int pageSize ,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("columnid",columnid);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_CHOICENESS_CONTENT,map,listener);
    }

    /**
     * Same path as getChoicenessContent, but title takes the place of columnid.
     */
    public void getArticleListByWord(String title,int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title",title);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_CHOICENESS_CONTENT,map,listener);
    }

    /**
     * Posts contentid to the /disc click path. saveClickNum is the /article version.
     */
    public void postClickNum(int contentid, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("contentid",contentid);
        doPostRequest(POST_SAVE_CLICK_NUM,map,listener);
    }

    /**
     * Sends an empty map to the earn-points list path.
     */
    public void getScoreDailyrise(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_SCORE_DAILYRISE,map,listener);
    }

    /**
     * Posts an empty map to the login score path.
     */
    public void getLoginScoreDailyrise(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doPostRequest(GET_LOGIN_SCORE,map,listener);
    }

    /**
     * Posts an empty map to the chat score path.
     */
    public void getChatScoreDailyrise(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doPostRequest(GET_CHAT_VOID_SCCORE,map,listener);
    }

    /**
     * The columnId argument is sent under the lower-case key columnid.
     */
    public void getTopicType(int columnId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("columnid",columnId);
        doGetRequest(GET_TOPIC_TYPE,map,listener);
    }

    /**
     * This int overload of getVideoList sends id with paging to GET_VIDEO_LIST, not to
     * URL_GET_VIDEO.
     */
    public void getVideoList(int id,int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_VIDEO_LIST,map,listener);
    }

    /**
     * Sends an empty map to the hotline path.
     */
    public void getHotline(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_HOT_LINE,map,listener);
    }

    /**
     * Sends an empty map by GET to the listener setting path.
     */
    public void getHasAudient(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_LISTENER_SETTING,map,listener);
    }

    /**
     * Sends mcId to GET_CHATTER_INFO.
     */
    public void getMediaChatterIndex(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_CHATTER_INFO,map,listener);
    }

    /**
     * Sends an empty map to the home campaign path.
     */
    public void getHomeActiveList( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_HOME_ACTIVE_LIST,map,listener);
    }

    /**
     * Sends an empty map to the points event path.
     */
    public void getPointsEvent( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_POINTS_EVENT,map,listener);
    }

    /**
     * Plain paging request for the campaign list.
     */
    public void getCampaignList( int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_CAMPAIGN_LIST,map,listener);
    }

    /**
     * Sends only marketCampaignId.
     */
    public void getCampaignDetails( int marketCampaignId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("marketCampaignId",marketCampaignId);
        doGetRequest(GET_CAMPAIGN_DETAILS,map,listener);
    }

    /**
     * Sends only mId.
     */
    public void getMarketAdInfo( int mId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mId",mId);
        doGetRequest(GET_URL_MARKET_AD_INFO,map,listener);
    }

    /**
     * Sends an empty map to the user ebean path.
     */
    public void getUserEbean(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_USER_EBEAN,map,listener);
    }

    /**
     * deviceType is fixed at 2, as in getSaveClientId. userId and amount are sent as given.
     */
    public void getWxEbeanPay(int userId,int amount, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("amount", amount);
        map.put("deviceType",2);
        doPostRequest(GET_WX_EBEAN_PAY,map,listener);
    }

    /**
     * Same three keys as getWxEbeanPay, sent to the ali ebean path.
     */
    public void getAliEbeanPay(int userId,int amount, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("amount", amount);
        map.put("deviceType",2);
        doPostRequest(GET_ALI_EBEAN_PAY,map,listener);
    }

    /**
     * Plain paging request for the ebean record.
     */
    public void getUserEbeanRecord( int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_EBEAN_RECORD,map,listener);
    }

    /**
     * Sends only mcId.
     */
    public void getEbeanInsufficient(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_EBEAN_INSUFFICIENT,map,listener);
    }

    /**
     * The argument named mdId is sent under the key mcId.
     */
    public void getMediaChatterOnlineList(String mdId,int mcType,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mdId);
        map.put("mcType",mcType);
        doGetRequest(URL_MEDIA_CHATTER_LIST, map, listener);
    }

    /**
     * Sends an empty map to the red packet picture path.
     */
    public void getRedPacketActive(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_RED_PACKET_ACTIVE,map,listener);
    }

    /**
     * Sends an empty map to the red packet info path.
     */
    public void getRedPacketInfo(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_RED_PACKET_INFO,map,listener);
    }

    /**
     * Posts only activityid, in lower case.
     */
    public void openRedPacket(int activityid,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityid",activityid);
        doPostRequest(OPEN_RED_PACKET,map,listener);
    }

    /**
     * Plain paging request for the red packet list.
     */
    public void getRedPacketList(int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_URL_RED_PRACKET_LIST, map, listener);
    }

    /**
     * Sends only amount, by GET.
     */
    public void getDeductionOption(int amount,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        doGetRequest(GET_URL_DEDUCTION_OPTION, map, listener);
    }

    /**
     * Uses the /index banner path, not URL_GET_BANNER.
     */
    public void getIndexBanner(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_URL_INDEX_BANNER, map, listener);
    }

    public void getIndexConsultant(String csId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // csId is optional. It is sent only when the uikit StringUtil.isEmpty is false. This
        // method takes the value as an argument, while getLinkcs reads it from PreUtils.
        if (!StringUtil.isEmpty(csId)) {
            map.put("csId", csId);
        }
        doGetRequest(GET_URL_CONSULTANT, map, listener);
    }

    /**
     * Plain paging request for the index disc content.
     */
    public void getIndexDiscContent(int pageNum, int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_URL_INDEX_DIS_CONTENT, map, listener);
    }

    /**
     * Sends an empty map to the index media chatter path.
     */
    public void getIndexMediaChatter(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_URL_INDEX_MEDIA_CHATTER, map, listener);
    }

    /**
     * Sends an empty map to the classify menu path.
     */
    public void getClassifyMenu(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_URL_GETCLASSIFY_MENU, map, listener);
    }

    /**
     * Plain paging request for the consultant list.
     */
    public void getConsultantList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_URL_CONSULTAN_LIST, map, listener);
    }

    /**
     * id is a String, and type and isAttention are ints. All three are always posted, so one path
     * both follows and unfollows, depending on isAttention.
     */
    public void getTaskAttention(String id,int type,int isAttention, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("isAttention", isAttention);
        doPostRequest(GET_URL_TASK_ATTENTION, map, listener);
    }

    /**
     * The key is the lower-case userid, unlike getConsultantInfo, which uses userId.
     */
    public void getTokenById(String userid,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        doGetRequest(GET_URL_TOKEN_BYID, map, listener);
    }

    /**
     * Sends an empty map to the emotional chatter path.
     */
    public void getIndexEmotionalChatter(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_EMOTIONAL_CHATTER, map, listener);
    }

    /**
     * Sends only mcId.
     */
    public void getMediaListenerIndex(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_MEDIA_LISTENER_INDEX,map,listener);
    }

    /**
     * Sends only mcId, with the same shape as getMediaListenerIndex but to the counseling path.
     */
    public void getMediaCounselingIndex(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_MEDIA_COUNSELING_INDEX,map,listener);
    }

    /**
     * Sends only consultantid, in lower case.
     */
    public void getConsultantDetailInfo(String consultantid,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("consultantid", consultantid);
        doGetRequest(GET_CONSULTANT_DETAIL_INFO, map, listener);
    }

    /**
     * Plain paging request for the attention list.
     */
    public void getAttentionList(int pageNum, int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_URL_ATTENTION_LIST, map, listener);
    }

    /**
     * Sends only id.
     */
    public void getChatInfo(String id,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        doGetRequest(GET_URL_CHAT_INFO,map,listener);
    }

    /**
     * Sends an empty map to the message list path.
     */
    public void getMessageList( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_MESSAGE_LIST,map,listener);
    }

    /**
     * Sends an empty map to the red envelope activity path.
     */
    public void getRedPacketUrl( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_RED_PACKET_URL,map,listener);
    }

    /**
     * Sends an empty map to the red packet count path.
     */
    public void getUserRedPacketCount(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_USER_RED_PACKET_COUNT, map, listener);
    }

    /**
     * keyword is always sent, even when null or empty. searchPractitionerList uses the same three
     * keys.
     */
    public void getSearchConsultantList(int pageNum, int pageSize, String keyword, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("keyword",keyword);
        doGetRequest(GET_URL_SEARCH_CONSULT_LIST, map, listener);
    }

    /**
     * Sends only counselorId, to check whether a red envelope applies.
     */
    public void isGetRedEnvelope(String counselorId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("counselorId",counselorId);
        doGetRequest(IS_GET_RED_ENVELOPE, map, listener);
    }

    /**
     * The int id is sent as redActivityId next to counselorId, by GET.
     */
    public void getRedEnvelope(String counselorId,int id,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("counselorId",counselorId);
        map.put("redActivityId",id);
        doGetRequest(GET_RED_ENVELOPE, map, listener);
    }

    /**
     * Posts roleType to switch roles. getRoleList reads a related list from GET_CHANGE_ACCOUNT.
     */
    public void getChangeRole(String roleType,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roleType",roleType);
        doPostRequest(GET_URL_CHANGE_ACCOUNT, map, listener);
    }

    /**
     * Sends only account.
     */
    public void getSearchChat(String account,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        doGetRequest(GET_URL_SELECT_CHAT, map, listener);
    }

    /**
     * mcId is an int here, while most other calls in this class pass mcId as a String.
     */
    public void getBindMediaChatter(int mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_URL_MEDIA_CHATTER, map, listener);
    }

    /**
     * Sends an empty map by GET to the service state path.
     */
    public void getSetServiceState(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_URL_SET_SERVICE_STATE, map, listener);
    }

    /**
     * Posts state as given. No value is filtered out.
     */
    public void getChangeState(int state,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state",state);
        doPostRequest(GET_URL_CHANGE_STATE, map, listener);
    }

    public void getWxServicePay(int orderId,String userId,String mcId,int itemId,int duration,int useRedpacket,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // An existing order is named by orderId alone. Only when orderId is 0 are userId, mcId,
        // itemId and duration sent to describe a new one. For example, orderId 57 sends
        // {orderId=57, useRedpacket}, while orderId 0 sends the four fields plus useRedpacket.
        if (orderId != 0) {
            map.put("orderId", orderId);
        } else {
            map.put("userId",userId);
            map.put("mcId",mcId);
            map.put("itemId",itemId);
            map.put("duration",duration);
        }
        // useRedpacket goes out on both branches.
        map.put("useRedpacket",useRedpacket);
        doPostRequest(GET_URL_WX_SERVICE_PAY, map, listener);
    }

    /**
     * Same branch on orderId as getWxServicePay, against the ali service path.
     */
    public void getAliServicePay(int orderId,String userId,String mcId,int itemId,int duration,int useRedpacket,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        if (orderId != 0) {
            map.put("orderId", orderId);
        } else {
            map.put("userId",userId);
            map.put("mcId",mcId);
            map.put("itemId",itemId);
            map.put("duration",duration);
        }
        map.put("useRedpacket",useRedpacket);
        doPostRequest(GET_URL_ALI_SERVICE_PAY, map, listener);
    }

    /**
     * orderId and remark are always posted, and remark is sent even when null.
     */
    public void getServiceOrderRefund(int orderId,String remark,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("remark",remark);
        doPostRequest(GET_URL_SERVICE_ORDER_REFUND, map, listener);
    }

    /**
     * Sends only mcId.
     */
    public void getChatServiceItems(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_SERVICE_ITEMS_INFO, map, listener);
    }

    public void getUnifiedServiceOrder(int orderId,String mcId,int itemId,int duration,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Same orderId branch as getWxServicePay, but there is no userId on the new-order side, no
        // useRedpacket, and the request is sent by GET.
        if (orderId != 0) {
            map.put("orderId", orderId);
        } else {
            map.put("mcId",mcId);
            map.put("itemId",itemId);
            map.put("duration",duration);
        }
        doGetRequest(GET_UNIFIED_SERVICE_ORDER, map, listener);
    }

    /**
     * Posts only orderId.
     */
    public void getCancelServiceOrder(int orderId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId",orderId);
        doPostRequest(GET_URL_CANCEL_SERVICE_ORDER, map, listener);
    }

    public void getMcService(String mcId,String uId,int state,int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // mcId is added only when the stored roleType equals the string m. This reads PreUtils at
        // call time.
        if (PreUtils.getInstance().getString("roleType").equals("m"))
            map.put("mcId",mcId);
        // state is left out only when it is negative, so -1 means no state filter and 0 is still
        // sent.
        if (state >= 0)
            map.put("state",state);
        // uId is added only when the uikit StringUtil.isEmpty is false. The key is camel case
        // here, but the lower-case uid in getClientMcServiceList.
        if (!StringUtil.isEmpty(uId))
            map.put("uId",uId);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_URL_MC_SERVICE, map, listener);
    }

    /**
     * Sends only serviceId.
     */
    public void getMcServiceDetails(int serviceId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceId",serviceId);
        doGetRequest(GET_URL_MC_SERVICE_DETAILS, map, listener);
    }

    /**
     * Sends only mcId.
     */
    public void getInMcService(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_IN_MC_SERVICE, map, listener);
    }

    /**
     * Sends only mcId.
     */
    public void getYyMcService(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_YY_MC_SERVICE, map, listener);
    }

    /**
     * Posts mcId to start a text service.
     */
    public void startTextService(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doPostRequest(START_TEXT_SERVICE, map, listener);
    }

    /**
     * Sends only mcId.
     */
    public void getMcState(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_MC_STATE, map, listener);
    }

    /**
     * Sends only orderId.
     */
    public void getOrderDetails(int orderId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId",orderId);
        doGetRequest(GET_URL_ORDER_DETAILS, map, listener);
    }

    /**
     * Plain paging request for the customer list.
     */
    public void getMyCustomerList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(MY_CUSTOMER_LIST,map,listener);
    }

    public void getExclusiveCustomerList(String name,int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // name is optional. It is sent only when StringUtils.isNullOrEmpty is false.
        if (!StringUtils.isNullOrEmpty(name)) {
            map.put("name", name);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(MY_EXCLUSIVE_CUSTOMER_LIST,map,listener);
    }

    /**
     * Sends an empty map to the home notice path.
     */
    public void getNoticeInfo( ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_NOTICE_INFO,map,listener);
    }

    /**
     * type is always sent with the paging keys, including 0.
     */
    public void getNoticeList(int type, int pageNum,int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_NOTICE_LIST,map,listener);
    }

    /**
     * Sends only auditDataId.
     */
    public void getauditDataDetails(int auditDataId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("auditDataId", auditDataId);
        doGetRequest(GET_AUDIT_DETAILS,map,listener);
    }

    /**
     * Sends only applyId.
     */
    public void getMcApplyDetails(int applyId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("applyId", applyId);
        doGetRequest(GET_MC_APPLY_DETAILS,map,listener);
    }

    public void getMyDetail(ReqCallBack<String> listener) {
        // Passes null instead of a map, as myWallet, getWalletSettingInfo and getThirdParameter
        // also do.
        doGetRequest(GET_MY_DETAIL_URL,null,listener);
    }

    /**
     * The userId argument is sent under the key mcId. getPractitionerInfo uses the same path with
     * no key.
     */
    public void getPractitionerInfoById(String userId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",userId);
        doGetRequest(GET_PRACTITIONER_INFO,map,listener);
    }

    /**
     * Same path as getPractitionerInfoById, but the map is empty.
     */
    public void getPractitionerInfo(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_PRACTITIONER_INFO,map,listener);
    }

    /**
     * The type argument is sent under the key roleType.
     */
    public void getPractitionerList(String type,int pageNum, int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roleType", type);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(getGET_PRACTITIONER_LIST,map,listener);
    }

    /**
     * Sends an empty map to GET_CHANGE_ACCOUNT.
     */
    public void getRoleList(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_CHANGE_ACCOUNT,map,listener);
    }

    /**
     * Sends auditId by GET.
     */
    public void updateIsReadById(int auditId, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("auditId", auditId);
        doGetRequest(UPDATE_ISREAD_BY_ID,map,listener);
    }

    /**
     * The caller builds the whole map. It is posted unchanged.
     */
    public void updatePractitionerDetails( HashMap<String, Object> map, ReqCallBack<String> listener) {
        doPostRequest(UPDATE_PRACTITIONER_DETAILS,map,listener);
    }

    /**
     * keyword is always sent, even when null or empty.
     */
    public void searchPractitionerList(int pageNum, int pageSize, String keyword, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("keyword",keyword);
        doGetRequest(SEARCH_PRACTITIONER_LIST, map, listener);
    }

    /**
     * Posts an empty map to the /yjk-shop login path, the only /yjk-shop path in this class.
     */
    public void getShopLogin(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doPostRequest(GET_SHOP_LOGIN, map, listener);
    }

    public void getMyOrderList(int pageNum, int pageSize, int status,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // status is added only when it is positive, so 0 and negatives both mean no filter. The
        // service lists below treat 0 as a real filter instead.
        if (status > 0)
            map.put("status", status);
        doGetRequest(GET_MY_ORDER_LIST, map, listener);
    }

    public void getClientOrderList(int pageNum, int pageSize, int status, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // Same positive-only status rule as getMyOrderList.
        if (status > 0)
            map.put("status", status);
        doGetRequest(GET_CLIENT_ORDER_LIST, map, listener);
    }

    public void getMyMcServiceList(int pageNum, int pageSize, int status,String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // status is sent under the key state and is left out only when negative. For example,
        // status 0 sends state=0, while status -1 sends nothing.
        if (status >= 0)
            map.put("state", status);
        // Android TextUtils.isEmpty is true for null or zero length, so in either case mcId is
        // left out.
        if (!TextUtils.isEmpty(mcId)) {
            map.put("mcId", mcId);
        }
        doGetRequest(GET_MY_MC_SERVICE, map, listener);
    }

    public void getClientMcServiceList(int pageNum, int pageSize, int status,String uid,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // Same state rule as getMyMcServiceList. uid is in lower case here.
        if (status >= 0)
            map.put("state", status);
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid",uid);
        }
        doGetRequest(GET_CLIENT_MC_SERVICE, map, listener);
    }

    public void myWallet(ReqCallBack<String> listener) {
        // Passes null instead of a parameter map.
        doGetRequest(GET_MY_WALLET,null, listener);
    }

    public void performanceList(boolean isShowAll,int pageNum,int pageSize,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // isShowAll goes into the map as a Boolean object, not an int flag.
        map.put("isShowAll",isShowAll);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_PERFORMANCE_LIST, map, listener);
    }

    /**
     * code and type are always posted.
     */
    public void bindThirdPartyPay(String code,int type, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code",code);
        map.put("type",type);
        doPostRequest(BIND_THIRD_PARTY_PAY, map, listener);
    }

    /**
     * Sends only accWay, by GET.
     */
    public void unbindAccWay(int accWay, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("accWay", accWay);
        doGetRequest(UNBIND_ACCWAY, map, listener);
    }

    /**
     * Same two keys as getVerifyCode, sent by GET to the wallet path.
     */
    public void checkVerifyCode(String mobile, String smsVerifycode, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsVerifycode", smsVerifycode);
        doGetRequest(CHECK_VERIFY_CODE, map, listener);
    }

    public void getWalletSettingInfo(ReqCallBack<String> listener) {
        // Passes null instead of a parameter map.
        doGetRequest(WALLET_SETTIN_GINFO,null, listener);
    }

    /**
     * pwd, mobile and smsVerifycode are always posted together.
     */
    public void updatePayPwd(String pwd, String mobile, String smsVerifycode, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pwd", pwd);
        map.put("mobile",mobile);
        map.put("smsVerifycode", smsVerifycode);
        doPostRequest(UPDATE_PAYPWD, map, listener);
    }

    public void getThirdParameter(ReqCallBack<String> listener) {
        // Passes null instead of a parameter map.
        doGetRequest(GET_THIRD_PARAMETER,null, listener);
    }

    /**
     * Plain paging request for the balance list.
     */
    public void getBalanceList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        doGetRequest(GET_BALANCE_LIST, map, listener);
    }

    /**
     * Sends only flowNo, as a string.
     */
    public void getBalanceDetail(String flowNo, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flowNo", flowNo);
        doGetRequest(GET_BALANCE_DETAIL, map, listener);
    }

    /**
     * Posts amount as given. getDeductionOption sends an amount key under the same name.
     */
    public void wxRechargeWalletPay(int amount, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount",amount);
        doPostRequest(WX_RECHARGE_WALLET_PAY,map,listener);
    }

    /**
     * Same single key as wxRechargeWalletPay, sent to the ali recharge path.
     */
    public void aliRechargeWalletPay(int amount, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount",amount);
        doPostRequest(ALI_RECHARGE_WALLET_PAY,map,listener);
    }

    /**
     * Five strings are always posted, with keys equal to their parameter names.
     */
    public void getSendCustomMessage(String toId,String title,String imgUrl,String link,String desc, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("toId",toId);
        map.put("title",title);
        map.put("imgUrl",imgUrl);
        map.put("link",link);
        map.put("desc",desc);
        doPostRequest(SEND_CUSTOM_MESSAGE,map,listener);
    }

    /**
     * Sends only mcId.
     */
    public void getOnMcService(String mcId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mcId",mcId);
        doGetRequest(GET_IS_ON_SERVICE,map,listener);
    }

    /**
     * Posts channel as given.
     */
    public void getUpdateChannel(int channel,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel",channel);
        doPostRequest(GET_UPDATE_CHANNEL,map,listener);
    }

    /**
     * Sends only paging. getOtherBillList uses the same path and adds businessType.
     */
    public void getBillList(int pageNum, int pageSize, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        doGetRequest(GET_BILL_LIST,map,listener);
    }

    /**
     * Same path as getBillList, plus businessType.
     */
    public void getOtherBillList(int pageNum, int pageSize, int businessType, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        map.put("businessType",businessType);
        doGetRequest(GET_BILL_LIST,map,listener);
    }

    /**
     * flowNo and businessType are always sent.
     */
    public void getBillDetail(String flowNo, int businessType, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flowNo",flowNo);
        map.put("businessType",businessType);
        doGetRequest(GET_BILL_DETAIL,map,listener);
    }

    /**
     * Sends an empty map to the pre-withdraw info path.
     */
    public void getPreWithdrawInfo(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_PRE_WITHDRAW_INFO,map,listener);
    }

    /**
     * accWay, amount and pwd are always posted together.
     */
    public void postWithdraw(int accWay,int amount,String pwd,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("accWay",accWay);
        map.put("amount",amount);
        map.put("pwd",pwd);
        doPostRequest(POST_WITHDRAW, map, listener);
    }

    /**
     * Sends an empty map to the last withdraw info path.
     */
    public void getLastWithdrawInfo(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_LAST_WITHDRAW_INFO, map, listener);
    }

    /**
     * Sends an empty map to the points info path.
     */
    public void getPointsInfo(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_POINT_INFO, map, listener);
    }

    /**
     * Sends contentid by GET. postReadTaskReward posts the same key to another /disc path.
     */
    public void getDiscShare(int contentid, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("contentid",contentid);
        doGetRequest(GET_DISC_SHARE, map, listener);
    }

    /**
     * Sends an empty map to the disc config path.
     */
    public void getDiscConfig(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_DISC_CONFIG, map, listener);
    }

    /**
     * Posts contentid.
     */
    public void postReadTaskReward(int contentid, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("contentid",contentid);
        doPostRequest(POST_READ_TASK_REWARD,map,listener);
    }

    /**
     * Sends an empty map to the bill business type path.
     */
    public void getBillBusinessType(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_BILL_BUINESS_TYPE,map,listener);
    }

    public void getBalanceServicePay(int orderId,String userId,String mcId,int itemId,int duration,int useRedpacket,String secretkey,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Same orderId branch as getWxServicePay. When orderId is 0, userId, mcId, itemId and
        // duration describe the new order.
        if (orderId != 0) {
            map.put("orderId", orderId);
        } else {
            map.put("userId",userId);
            map.put("mcId",mcId);
            map.put("itemId",itemId);
            map.put("duration",duration);
        }
        map.put("useRedpacket",useRedpacket);
        // secretkey is added on both branches, along with useRedpacket.
        map.put("secretkey",secretkey);
        doPostRequest(GET_SERVICE_BALANCE_PAY,map,listener);
    }

    /**
     * Builds the same map as getWxOnlinePay and adds secretkey.
     */
    public void getBalanceOnlinePay(String consultid,int userId,int amount,int useIntegral,int useRedpacket,int deductionType,int deductionAmount,String secretkey,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("amount",amount);
        map.put("useIntegral",useIntegral);
        map.put("useRedpacket",useRedpacket);
        map.put("deductionType",deductionType);
        map.put("deductionAmount",deductionAmount);
        // consultid is optional, under the same rule as getWxOnlinePay.
        if (!StringUtils.isNullOrEmpty(consultid)) {
            map.put("consultid",consultid);
        }
        map.put("secretkey",secretkey);
        doPostRequest(GET_OLINE_BALANCE_PAY,map,listener);
    }

    /**
     * Posts only pwd.
     */
    public void getVerifyPassword(String pwd, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pwd",pwd);
        doPostRequest(GET_VERIFY_PSW, map,listener);
    }

    /**
     * Same shopId key as the points-goods payments, plus secretkey. It does not include userId or
     * rightsDescr.
     */
    public void getGoodsBalancePay(String shopId,String secretkey, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("secretkey", secretkey);
        doPostRequest(GET_GOODS_BALANCE_PAY, map,listener);
    }

    /**
     * Sends only id.
     */
    public void getNoticeDetail(int id,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        doGetRequest(GET_NOTICE_DETAIL, map,listener);
    }

    /**
     * Sends only userId.
     */
    public void getInviteUser(String userId,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        doGetRequest(GET_INVITE_USER, map,listener);
    }

    /**
     * brmAccount and brmPassword are sent by GET.
     */
    public void getBindConsultant(String brmAccount, String brmPassword,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("brmAccount",brmAccount);
        map.put("brmPassword",brmPassword);
        doGetRequest(GET_BIND_CONSULTANT, map,listener);
    }

    /**
     * Sends an empty map to GET_ISBIND_CONSULTANT.
     */
    public void getIsBindConsultant(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_ISBIND_CONSULTANT, map,listener);
    }

    /**
     * Sends an empty map to the pay bill state path.
     */
    public void getPayBillState(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_PAY_BILL_STATE, map,listener);
    }

    public void getPayBillList(int pageNum, int pageSize, String title, int state,ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // state is always sent, including 0. Only title is optional.
        map.put("state",state);
        //账单来源标题
        if (!StringUtils.isNullOrEmpty(title)) {
            // title is added only when StringUtils.isNullOrEmpty is false.
            map.put("title", title);
        }
        doGetRequest(GET_PAY_BILL_LIST, map,listener);
    }

    /**
     * Sends only id.
     */
    public void getPayBillDetail(int id, ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        doGetRequest(GET_PAY_BILL_DETAIL,map,listener);
    }

    /**
     * Sends an empty map to the /yjk-campaign conditionality path.
     */
    public void getCamPaignConditionality(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_CAM_CONDITIONALITY, map,listener);
    }

    /**
     * Sends an empty map to the /yjk-campaign trigger path.
     */
    public void getCamPaignTigger(ReqCallBack<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        doGetRequest(GET_CAM_PAIGN_TIGGER, map,listener);
    }
}
