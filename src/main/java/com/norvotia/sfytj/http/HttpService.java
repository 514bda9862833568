/*
 * Declares the app's Retrofit endpoints: each method maps to a relative path, sends its arguments
 * as query parameters, form fields or a prebuilt JSON body, and returns an RxJava Observable of
 * BaseHttpResult wrapping the typed payload, with nothing sent until a caller subscribes. Several
 * device settings come as a group of calls: a set call, a get call returning a bean, a
 * call-prefixed GET returning Boolean and, for irrigation area and work time, a receive...Res
 * POST. The five methods from handOperation through deviceSwitchMode all post to
 * term/handOperation with the same devAddr, value and paramId fields and differ only in their Java
 * parameter names.
 */
package com.norvotia.sfytj.http;

import com.norvotia.sfytj.base.BaseHttpResult;
import com.norvotia.sfytj.bean.AlarmSettingBean;
import com.norvotia.sfytj.bean.AreaSetJsonBean;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.DeviceNoteBean;
import com.norvotia.sfytj.bean.DeviceTimeStartJsonBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.bean.IrrigationEnableBean;
import com.norvotia.sfytj.bean.LoginBean;
import com.norvotia.sfytj.bean.MessageBean;
import com.norvotia.sfytj.bean.PortBean;
import com.norvotia.sfytj.bean.RealTimeDataBean;
import com.norvotia.sfytj.bean.SunShackRealTimeDataBean;
import com.norvotia.sfytj.bean.SunShackSetBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.bean.WaterFertiConfigBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description 接口定义
 */
public interface HttpService {

    // 用户
    @FormUrlEncoded
    @POST("userlogin")
    Observable<BaseHttpResult<LoginBean>> login(@Field("loginName")String loginName, @Field("password")String password, @Field("loginSign")String loginSign);

    /**
     * Sends the same phone, loginPwd and verCode form fields as resetPassword; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("userRegister")
    Observable<BaseHttpResult<String>> register(@Field("phone")String phone, @Field("loginPwd")String loginPwd, @Field("verCode")String verCode);

    /**
     * The result is a String payload, not a typed bean, like register.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Observable<BaseHttpResult<String>> resetPassword(@Field("phone")String phone, @Field("loginPwd")String loginPwd, @Field("verCode")String verCode);

    /**
     * Unlike the login calls, the phone number travels in the URL query string, not a form body.
     */
    @GET("sendVerCode")
    Observable<BaseHttpResult<String>> sendVerCode(@Query("phone")String phone);
    // 用户信息

    @GET("getUserInfo")
    Observable<BaseHttpResult<UserBean>> getUserInfo();

    /**
     * Yields the MessageBean list that the message screen displays.
     */
    @GET("getUserNotice")
    Observable<BaseHttpResult<List<MessageBean>>> getUserNotice();

    /**
     * A GET with no parameters whose payload is a String.
     */
    @GET("quitlogin")
    Observable<BaseHttpResult<String>> logOut();

    // 访客
    @GET("dev/getVisitUser")
    Observable<BaseHttpResult<List<UserBean>>> getVisitors(@Query("devAddr")int deviceAddress);

    /**
     * Both ids go in the query string of a GET; visitorUpMaster below takes the same devAddr and
     * cuserId pair.
     */
    @GET("dev/delVisitUser")
    Observable<BaseHttpResult<Boolean>> delVisitor(@Query("devAddr")int deviceAddress, @Query("cuserId") int userId);

    /**
     * 升为访客为管理员
     */
    @GET("dev/upgradeMaster")
    Observable<BaseHttpResult<Boolean>> visitorUpMaster(@Query("devAddr")int deviceAddress, @Query("cuserId") int userId);

    // 设备
    @FormUrlEncoded
    @POST("dev/addDevGroup")
    Observable<BaseHttpResult<String>> addDevGroup(@Field("groupName") String groupName, @Field("remake") String remake);

    /**
     * Sends only the device address, as form field devAddr.
     */
    @FormUrlEncoded
    @POST("dev/submitApplyBinding")
    Observable<BaseHttpResult<Boolean>> visitorBindDevice(@Field("devAddr") int deviceAddress);

    /**
     * Groups are addressed by their integer groupId, the same id updateDevGroupName takes.
     */
    @FormUrlEncoded
    @POST("dev/delDevGroup")
    Observable<BaseHttpResult<String>> delDevGroup(@Field("groupId") int groupId);

    /**
     * Sends groupName and remake together with the groupId, so a caller changing only the name
     * must still pass a remake value.
     */
    @FormUrlEncoded
    @POST("dev/updateDevGroup")
    Observable<BaseHttpResult<String>> updateDevGroupName(@Field("groupId") int groupId, @Field("groupName") String groupName, @Field("remake") String remake);

    /**
     * 查询分组下的所有设备列表以及设备量 group集合形式
     * @param groupId 分组id
     */
    @GET("dev/selDevGroups")
    Observable<BaseHttpResult<List<GroupBean>>> getGroups(@Query("groupId") Integer groupId);

    /**
     * Takes no id, unlike getGroups, whose boxed Integer may be null; Retrofit then leaves the
     * groupId query parameter out.
     */
    @GET("dev/getIndexDev")
    Observable<BaseHttpResult<List<GroupBean>>> getGroupsForDevice();

    /**
     * Returns the user's devices as a flat DeviceBean list, not grouped.
     */
    @GET("dev/getUserDeviceStatus")
    Observable<BaseHttpResult<List<DeviceBean>>> getDeviceState();

    /**
     * The form key is spelled QRCode with that exact casing, as in addDevice and
     * queryDeviceUserByCode.
     */
    @FormUrlEncoded
    @POST("dev/getDeviceByQRCode")
    Observable<BaseHttpResult<DeviceBean>> queryDeviceByCode(@Field("QRCode")String QRCode);

    /**
     * This query key is lowercase devaddr while others use devAddr; keys are sent exactly as
     * written, so each must match its endpoint.
     */
    @GET("dev/getDeviceByDevAddr")
    Observable<BaseHttpResult<DeviceBean>> queryDeviceOfAddress(@Query("devaddr")int deviceAddress);

    // 手动操作
    @POST("term/realTimeDate")
    @FormUrlEncoded
    Observable<BaseHttpResult<RealTimeDataBean>> getRealTimeData(@Field("devaddr")int deviceAddress);

    /**
     * Same field and RealTimeDataBean result as getRealTimeData; only the path differs.
     */
    @POST("term/realTimeDateSleep")
    @FormUrlEncoded
    Observable<BaseHttpResult<RealTimeDataBean>> getRealTimeDataSleep(@Field("devaddr")int deviceAddress);

    /**
     * 手动操作
     */
    @POST("term/handOperation")
    @FormUrlEncoded
    Observable<BaseHttpResult<Boolean>> handOperation(@Field("devAddr")int deviceAddress, @Field("value")int operationData, @Field("paramId")int operationId);

    /**
     * 进入自动
     */
    @POST("term/handOperation")
    @FormUrlEncoded
    Observable<BaseHttpResult<Boolean>> autoForDevice(@Field("devAddr")int deviceAddress, @Field("value")int workMode, @Field("paramId")int subMode);

    /**
     * 自动灌溉时段
     */
    @POST("term/handOperation")
    @FormUrlEncoded
    Observable<BaseHttpResult<Boolean>> automaticIrrigationForDevice(@Field("devAddr")int deviceAddress, @Field("value")int period, @Field("paramId")int subMode);

    /**
     * 清零
     */
    @POST("term/handOperation")
    @FormUrlEncoded
    Observable<BaseHttpResult<Boolean>> clearZeroForDevice(@Field("devAddr")int deviceAddress, @Field("value")int data, @Field("paramId")int operationId);

    /**
     * 切换设备模式
     */
    @POST("term/handOperation")
    @FormUrlEncoded
    Observable<BaseHttpResult<Boolean>> deviceSwitchMode(@Field("devAddr")int deviceAddress, @Field("value")int mode, @Field("paramId")int operationId);

    /**
     * The address and port go as separate form fields; getDevicePort reads them back as a
     * PortBean.
     */
    @POST("term/setDevUrlPort")
    @FormUrlEncoded
    Observable<BaseHttpResult<Boolean>> setDevicePort(@Field("devAddr")int deviceAddress, @Field("url")String url, @Field("port")int port);

    /**
     * Query key here is lowercase devaddr, while setDevicePort posts devAddr.
     */
    @GET("term/getDevUrlPort")
    Observable<BaseHttpResult<PortBean>> getDevicePort(@Query("devaddr")int deviceAddress);

    /* 设备节点 */
    @GET("term/getDevTerm")
    Observable<BaseHttpResult<List<DeviceNodeBean>>> getNodesByDevAddress(@Query("devaddr")int deviceAddress);

    /**
     * The caller must serialize the payload into a RequestBody itself; Retrofit passes a
     * RequestBody through without running a converter.
     */
    @Headers({
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("term/editTermEnable")
    Observable<BaseHttpResult<Boolean>> editUpDateDeviceNode(@Body RequestBody body);

    /* 查询记录 */
    @GET("data/getDatDevrecordByDevaddr")
    Observable<BaseHttpResult<List<DeviceNoteBean>>> getNotesByDevAddress(@Query("devAddr")int deviceAddress);

    /*POST /dev/unBindDevice 用户解绑*/
    @FormUrlEncoded
    @POST("dev/unBindDevice")
    Observable<BaseHttpResult<String>> unbindDevice(@Field("devaddr") int devaddr);
    /*POST /dev/bindDevice bind*/
    @FormUrlEncoded
    @POST("dev/bindDevice")
    Observable<BaseHttpResult<String>> addDevice(@Field("QRCode") String QRCode);
    /*POST /dev/updateDevDevDevice 编辑设备*/
    @FormUrlEncoded
    @POST("dev/updateDevDevDevice")
    Observable<BaseHttpResult<String>> updateDevice(@Field("groupId") int groupId,@Field("devAddr") int devaddr, @Field("devName") String devName);

    /*灌溉设置*/
    @Headers({
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("term/setIrrigationArea")
    Observable<BaseHttpResult<Boolean>> updateAreaWorkSetting(@Body RequestBody body);

    /**
     * Needs both the device address and the termId of one site; the Java name siteId is sent as
     * termId.
     */
    @GET("term/getIrrigationArea")
    Observable<BaseHttpResult<AreaSetJsonBean>> queryAreaWorkOfAddress(@Query("devaddr")int deviceAddress, @Query("termId")int siteId);

    /**
     * Same devaddr and termId pair as the query above, but returns only a Boolean.
     */
    @GET("term/callIrrigationArea")
    Observable<BaseHttpResult<Boolean>> callAreaWorkOfAddress(@Query("devaddr")int deviceAddress, @Query("termId") int siteId);

    /**
     * A form POST carrying only devaddr, with no termId, unlike the two GETs before it.
     */
    @FormUrlEncoded
    @POST("term/receiveSetIrrigationAreaRes")
    Observable<BaseHttpResult<Boolean>> receiveSetIrrigationAreaRes(@Field("devaddr")int deviceAddress);

    /* 工作定时设置 */
    @Headers({
            "Content-type:application/json;charset=UTF-8"
    })
    @POST("term/setDeviceWorkTime")
    Observable<BaseHttpResult<Boolean>> updateDeviceWorkTime(@Body RequestBody body);

    /**
     * Work time is per device: no termId is sent, unlike the irrigation area calls.
     */
    @GET("term/getDeviceWorkTime")
    Observable<BaseHttpResult<DeviceTimeStartJsonBean>> queryDeviceWorkTimeOfAddress(@Query("devaddr")int deviceAddress);

    /**
     * Returns Boolean rather than the DeviceTimeStartJsonBean of the query above.
     */
    @GET("term/callDeviceWorkTime")
    Observable<BaseHttpResult<Boolean>> callDeviceWorkTime(@Query("devaddr")int deviceAddress);

    /**
     * Mirrors receiveSetIrrigationAreaRes: a form POST with devaddr alone.
     */
    @FormUrlEncoded
    @POST("term/receiveSetDeviceWorkTimeRes")
    Observable<BaseHttpResult<Boolean>> receiveSetDeviceWorkTimeRes(@Field("devaddr")int deviceAddress);

    /*定时取数*/
    @GET("term/timingData")
    Observable<BaseHttpResult<Boolean>> setTimingData(@Query("devaddr")int deviceAddress);
    /*灌溉使能查询*/
    @FormUrlEncoded
    @POST("term/getIrrigationEnable")
    Observable<BaseHttpResult<IrrigationEnableBean>> getIrrigationEnable(@Field("devaddr")int deviceAddress);

    /**
     * 根据二维码查用户
     */
    @FormUrlEncoded
    @POST("dev/getCustomUserByQRCode")
    Observable<BaseHttpResult<UserBean>> queryDeviceUserByCode(@Field("QRCode")String QRCode);

    /**
     * 根据名称查询
     */
    @GET("dev/getDeviceListByDevName")
    Observable<BaseHttpResult<List<DeviceBean>>> searchDeviceByName(@Query("devName")String deviceName);

    // 报警功能
    @GET("sunlight/getSunlightConfig")
    Observable<BaseHttpResult<SunShackSetBean>> getSunlightConfig(@Query("devAddr")int deviceAddress);

    /**
     * Every argument becomes a form string via toString, so temRV 25.5 is sent as "25.5" and
     * rollerSecond 30 as "30".
     */
    @FormUrlEncoded
    @POST("sunlight/setSunlightConfig")
    Observable<BaseHttpResult<String>> setSunlightConfig(@Field("devAddr")int deviceAddress, @Field("temRV")double temRV, @Field("rollerSecond")int rollerSecond, @Field("upHandSecond")int upHandSecond, @Field("lowHandSecond") int lowHandSecond, @Field("upHandType")int upHandType);

    /**
     * Query key is lowercase devaddr, while the get and set calls for this config use devAddr.
     */
    @GET("sunlight/callSunlightConfig")
    Observable<BaseHttpResult<Boolean>> callSunlightConfig(@Query("devaddr")int deviceAddress);

    /**
     * Returns the stored limits as an AlarmSettingBean for the same device address.
     */
    @GET("sunlight/getDevAlarmSetting")
    Observable<BaseHttpResult<AlarmSettingBean>> getDevAlarmSetting(@Query("devAddr")int deviceAddress);

    @FormUrlEncoded
    @POST("sunlight/setDevAlarmSetting")
    Observable<BaseHttpResult<String>> setDevAlarmSetting(@Field("devAddr")int deviceAddress, @Field("temUpperlimit")Double temUpperlimit, @Field("temLowerlimit")Double temLowerlimit, @Field("humUpperlimit")Double humUpperlimit, @Field("humLowerlimit")Double humLowerlimit, @Field("co2Upperlimit")Double co2Upperlimit, @Field("co2Lowerlimit")Double co2Lowerlimit, @Field("illuUpperlimit")Double illuUpperlimit, @Field("illuLowerlimit")Double illuLowerlimit);

    /**
     * Like the other call-prefixed methods, it sends lowercase devaddr and returns a Boolean.
     */
    @GET("sunlight/callAlarmSetting")
    Observable<BaseHttpResult<Boolean>> callDevAlarmSetting(@Query("devaddr")int deviceAddress);

    /**
     * Form POST returning SunShackRealTimeDataBean rather than the RealTimeDataBean of
     * term/realTimeDate.
     */
    @FormUrlEncoded
    @POST("sunlight/sunlightRealTimeDate")
    Observable<BaseHttpResult<SunShackRealTimeDataBean>> getSunlightRealTimeData(@Field("devaddr")int deviceAddress);

    /**
     * Same field and result as getSunlightRealTimeData; only the path differs.
     */
    @FormUrlEncoded
    @POST("sunlight/sunlightRealTimeDateSleep")
    Observable<BaseHttpResult<SunShackRealTimeDataBean>> getSunlightRealTimeDataSleep(@Field("devaddr")int deviceAddress);

    // 施肥比例
    @FormUrlEncoded
    @POST("/waterFerti/setFertilizerRatio")
    Observable<BaseHttpResult<String>> setFertilizerRatio(@Field("devAddr")int deviceAddress, @Field("crops")String cropsName, @Field("Nratio") int nitrogenRatio, @Field("P2O5")int phosphorusRatio, @Field("K2O")int potassiumRatio);

    /**
     * This path and the other two fertilizer paths start with a slash, so Retrofit resolves them
     * from the host root and drops any path segments of the base URL.
     */
    @GET("/waterFerti/getFertilizerRatio")
    Observable<BaseHttpResult<WaterFertiConfigBean>> getFertilizerRatio(@Query("devAddr")int deviceAddress);

    /**
     * Query key is lowercase devaddr, while the get and set fertilizer calls use devAddr.
     */
    @GET("/waterFerti/callFertilizerRatio")
    Observable<BaseHttpResult<Boolean>> callFertilizerRatio(@Query("devaddr")int deviceAddress);
}
