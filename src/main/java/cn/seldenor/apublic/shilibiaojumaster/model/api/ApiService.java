/*
 * Declares the driver app's backend calls as a Retrofit interface, turned into a working client by
 * Retrofit.create. Each method binds one relative endpoint path to a request. All but one are
 * POSTs whose whole payload is the caller-built okhttp3 RequestBody, so the field names and
 * encoding are decided by whoever builds that body, not here. The GET for the recommend share
 * takes no parameters. Each call returns an RxJava 1 Observable of a response class, which needs
 * an Rx call adapter and a body converter registered on the Retrofit builder. The request is sent
 * when the Observable is subscribed, not when the method is called. Many endpoints answer with
 * BaseBean when the caller only needs a status; list and detail calls map to their own bean types.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.api;

import cn.seldenor.apublic.shilibiaojumaster.model.entity.AcceptorderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AccreditBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AuthinfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BankBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigEntity;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluatingBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GrabOrderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MessagessBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MycodeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderLocationBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderModeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PayBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.QuxiaoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.RecommendBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.StrokeEntity;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnderwayStrokeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnreadMsgCountBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UpdateInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersModeBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * None of the paths start with a slash, so Retrofit resolves each one against the base URL's full
 * path. With a base ending in "/api/", "user/signin" becomes ".../api/user/signin". A leading "/"
 * would resolve from the host root and drop the "api/" segment. Retrofit also rejects a base URL
 * whose path does not end in "/". Subscribing twice to the same returned Observable issues two
 * HTTP requests. That matters for non-idempotent calls such as withdraw, grabOrder or
 * getAccportorder, where a retry or a second subscriber repeats the action on the server.
 */
public interface ApiService {
    //登录
    @POST("user/signin")
    Observable<UserEntry> Login(@Body RequestBody body);

    //修改手机号
    @POST("user/changemobile")
    Observable<BaseBean> modifyPhoneNumber(@Body RequestBody body);

    /*修改手机号-验证身份(验证码)*/
    @POST("user/judge_code")
    Observable<BaseBean> Verificationisright(@Body RequestBody body);

    //修改密码获取验证码
    @POST("user/sendverifycode")
    Observable<BaseBean> ObtainCode(@Body  RequestBody parms);

    //修改登录密码
    @POST("user/changepassword")
    Observable<BaseBean> changeLoginPassword(@Body RequestBody parms);
    //注册登录
    @POST("user/verifycodelogin")
    Observable<UserEntry> phoneLogin(@Body RequestBody parms);
    //注册的时候判断手机号是否已经注册
    @POST("user/is_reg")
    Observable<BaseBean> Verificationisreg(@Body RequestBody parms);
//设置登录密码
    @POST("user/set_password")
    Observable<UserEntry> setPsw(@Body RequestBody parms);
    //退出登录
    @POST("user/signout")
    Observable<BaseBean> signout(@Body RequestBody parms);

    /**
     * Answers with UserEntry, the same type as the login calls, so the profile response is decoded
     * through the user structure. The method itself keeps no state: any copy the app holds is
     * updated only by what the subscriber does with the result.
     */
    @POST("user/personalinformation")
    Observable<UserEntry> personalinformation(@Body RequestBody parms);
//忘记密码
    @POST("user/forgetpassword")
    Observable<UserEntry> Forgetpassword(@Body RequestBody parms);
//绑定银行卡
    @POST("bankcard/bindbankcard")
    Observable<BaseBean> bindbank(@Body RequestBody parms);
    /**
     * Bank cards are listed through BankBean, while bindbank and deletecard return only BaseBean.
     * After a bind or delete, the caller has to call this again to see the updated card list,
     * since neither response carries it.
     */
    @POST("bankcard/bankcardlists")
    Observable<BankBean> mycard(@Body RequestBody parms);
   //信息修改
    @POST("user/editprofile")
    Observable<UserEntry> UpdatePersonnal(@Body RequestBody parms);
    //删除银行卡
    @POST("bankcard/deletecard")
    Observable<BaseBean> deletecard(@Body RequestBody parms);


    /**
     * Returns BaseBean, so the response gives status only and not the stored address. Whatever the
     * address fields are, they travel entirely inside the caller's RequestBody, because this
     * method adds no parameters of its own.
     */
    @POST("user/setcommonaddress")
    Observable<BaseBean> setCommonAddress(@Body RequestBody body);
//订单列表
    @POST("errand/orderList")
    Observable<NewTaskBean> orderList(@Body RequestBody body);
//获取新任务
    @POST("errand/nearbyOrders")
    Observable<NewTaskBean> newtask(@Body RequestBody body);
//提现
    @POST("withdraw/applywithdraw")
    Observable<BaseBean> withdraw(@Body RequestBody body);

    //提现支付宝
    @POST("bind/putmoney")
    Observable<PayBean> withdrawAli(@Body RequestBody body);

    //提现微信
    @POST("bind/wx_putmoney")
    Observable<PayBean> withdrawWX(@Body RequestBody body);

    //获取系统配置
    @POST("config/redisConfiguration")
    Observable<ConfigEntity> getSystemConfig(@Body RequestBody body);
//订单信息
    @POST("errand/orderInfo")
    Observable<PassengerListBean> getPassengerList(@Body RequestBody parms);
    //获取行程
    @POST("express/strokelist")
    Observable<StrokeEntity>  getroutelist(@Body RequestBody parms);
//收支
    @POST("user/accountdetails")
    Observable<TransactionRecordBean> gettransactionrecordlist(@Body RequestBody parms);
//推荐二维码
    @GET("config/recommend/share")
    Observable<RecommendBean> getrecommend();
//查询未读消息
    @POST("message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMsgCount(@Body RequestBody parms);
    //根据用户id发送验证码
    @POST("user/sendverifycodebyuid")
    Observable<BaseBean> sendverifycodebyuid(@Body RequestBody parms);

    //获取二维码
    @POST("errand/getQrcode")
    Observable<MycodeBean>  getcode(@Body RequestBody parms);
/*版本更新*/
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(@Body  RequestBody parms);
    //接单
    @POST("errand/dispatchVehicle")
    Observable<AcceptorderBean> getAccportorder(@Body  RequestBody parms);
    //出租车取消订单
    @POST("taxi/cancelOrderTwo")
    Observable<BaseBean> taxicancelorder(@Body  RequestBody parms);
//订单操作
    @POST("errand/orderOperation")
    Observable<BaseBean>    orderOperation(@Body  RequestBody parms);
//待接订单取消
    @POST("errand/clientCancelOrders")
    Observable<BaseBean>    clientCancelOrders(@Body  RequestBody parms);
//取消订单
    @POST("tailoredTaxi/cancelOrderTwo")
    Observable<BaseBean> specialcancelorder(@Body  RequestBody parms);
    //代驾取消订单
    @POST("designatedDriver/cancelOrder")
    Observable<BaseBean> designatedDrivercancelorder(@Body  RequestBody parms);
    //取消订单
    @POST("express/cancelorder")
    Observable<QuxiaoBean> cancelorder(@Body  RequestBody parms);
    //进行中行程
    @POST("errand/OrderInProgress")
    Observable<UnderwayStrokeBean>underwayStroke(@Body  RequestBody parms);
//接受抢单接口
    @POST("errand/grabOrder")
    Observable<GrabOrderBean>grabOrder(@Body  RequestBody parms);
//取件验证码
    @POST("errand/receivingValidationCode")
    Observable<BaseBean>receivingValidationCode(@Body  RequestBody parms);
//评价
    @POST("errand/comment")
    Observable<BaseBean>setEvaluate(@Body  RequestBody parms);
//订单评价
    @POST("comments/ordercomments")
    Observable<BaseBean>setSaoEvaluate(@Body  RequestBody parms);

    /**
     * Reads an existing evaluation as EvaluatingBean. Writing one goes through setEvaluate on
     * "errand/comment" or setSaoEvaluate on "comments/ordercomments", and both of those return
     * only BaseBean. Showing a just-submitted evaluation therefore needs a separate call to this
     * method.
     */
    @POST("errand/commentInfo")
    Observable<EvaluatingBean> commentInfo(@Body  RequestBody parms);
//计价规则
    @POST("config/valuationStatic")
    Observable<BaseBean>valuationStatic(@Body  RequestBody parms);
    //认证
    @POST("errand/certifications")
    Observable<BaseBean>certifications(@Body  RequestBody parms);

    //设置接单模式
    @POST("errand/setOrdersMode")
    Observable<OrdersModeBean>setCommit(@Body  RequestBody parms);
    /**
     * Fetches the message list as MessagessBean. Marking a message read (readmessage) and deleting
     * it (deleteMessage) go to other endpoints and return BaseBean, so a list already shown does
     * not change until this is called again. getUnreadMsgCount is likewise separate and may need
     * calling again after a read or delete.
     */
    @POST("message/messagelists")
    Observable<MessagessBean>Message(@Body  RequestBody parms);
    //读取消息
    @POST("message/signread")
    Observable<BaseBean>readmessage(@Body  RequestBody parms);
//检查密码是否合法
    @POST("user/check-password")
    Observable<BaseBean>checkPsw(@Body  RequestBody parms);
    //系统设置检测
   @POST("config/systemSettings")
    Observable<ConfigBean> config(@Body  RequestBody parms);
    //意见反馈
    @POST("feedback/feedback")
    Observable<BaseBean> feedback(@Body  RequestBody parms);

    //授权绑定
    @POST("bind/bind_account")
    Observable<AccreditBean> bindAccount(@Body  RequestBody parms);
    //解除绑定
    @POST("bind/del_bind")
    Observable<BaseBean> unbindAccount(@Body  RequestBody parms);
    //删除消息
    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@Body  RequestBody parms);
    //查询是否授权
    @POST("bind/authinfo")
    Observable<AuthinfoBean> getAuthinfo(@Body  RequestBody parms);
    //获取接单模式
    @POST("user/orderReceivingMode")
    Observable<OrderModeBean> getOrderMode(@Body  RequestBody parms);
    //扫码乘车历史
    @POST("express/strokedetails")
    Observable<PassengerSaoListBean>getPassengerSaoList(@Body  RequestBody parms);
    //根据订单获取订单地址经纬度
    @POST("express/getSendOrderLocation")
    Observable<OrderLocationBean>getSendOrderLocation(@Body  RequestBody parms);

    //设置订单到达地点
    @POST("express/setSendOrderLocation")
    Observable<BaseBean> setSendOrderLocation(@Body  RequestBody parms);
    //根据订单id删除订单地址
    @POST("express/deleteSendOrderLocation")
    Observable<BaseBean> deleteSendOrderLocation(@Body  RequestBody parms);
    //扫码乘车到达目的地接口
    @POST("SweepSizeOrder/arriveDestination")
    Observable<BaseBean>                    arriveDestination(@Body  RequestBody parms);

    //扫码乘车开始行程
    @POST("SweepSizeOrder/tourStart")
    Observable<BaseBean> tourStart(@Body  RequestBody parms);
}
