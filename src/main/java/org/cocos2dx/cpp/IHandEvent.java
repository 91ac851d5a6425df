/*
 * Wires the game's lifecycle, login and payment events to the Reyun `Tracking` SDK and, through
 * the `l2` calls, to a second SDK set up in `douyinginit`. `onEventCreate` must run first, because
 * it stores the activity that every later call uses. `bDouyinInit` gates every `a_2` and `b_2`
 * call after setup. `Tracking` calls are not gated.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import java.util.UUID;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import app.buildinfo.BuildConfig;
import l2.a_2;
import l2.b_2;
import l2.l_2;

public class IHandEvent {

    /**
     * Assigned only in `onEventCreate`. `ReyunInit` calls `getApplication()` on it, so calling
     * `ReyunInit` before `onEventCreate` throws a `NullPointerException`.
     */
    private AppActivity _handleApp;

    /**
     * Becomes true as the first step of `douyinginit` and never goes back to false. While it is
     * false, resume, pause, pay and login skip their `a_2` and `b_2` calls.
     */
    public boolean bDouyinInit = false;

    public void ReyunInit(String channelId) {
        Tracking.setDebugMode(false);
        // 实例化InitParameters类
        InitParameters par = new InitParameters();
        par.appKey = BuildConfig.APP_KEY;
        par.channelId = channelId;
        // 初始化 Tracking
        Tracking.initWithKeyAndChannelId(_handleApp.getApplication(), par);
    }

    public void douyinginit(String channel) {
        bDouyinInit = true;
        l_2 config = new l_2("com.kyzgame.batugame.ssbt1125", channel);
        config.J0(0); // 日志级别
        config.s0((message, throwable) -> Log.d("douyin", message, throwable)); // 捕获 SDK 的日志
        config.j0(true);
        config.X(true);
        config.e0(true);
        a_2.D(_handleApp, config);
        config.j0(true);
        a_2.D(_handleApp, config);
    }

    /**
     * The activity has to be stored before either init method runs, because both pass it on. The
     * second SDK is set up before `Tracking`, and both receive the same channel string.
     */
    public  void onEventCreate(AppActivity activity, String channel) {
        _handleApp = activity;
        douyinginit(channel);
        ReyunInit(channel);
    }

    public  void onEventDestroy() {
        Tracking.exitSdk();
    }

    public void onEventResume()
    {
        if (bDouyinInit) a_2.U(_handleApp);
    }

    public void onEventPause()
    {
        if (bDouyinInit) a_2.T(_handleApp);
    }

    public void onEventLoginout(){
    }

    public void onEventPay(int total_fee, int pay_type, int taskid) {
        // Every payment gets a new random UUID as its transaction id, and the task id is passed as
        // text. With taskid 7 and total_fee 600, `Tracking` receives a fresh UUID, "7", "CNY" and
        // 600 unchanged.
        Tracking.setPayment(UUID.randomUUID().toString(), String.valueOf(taskid), "CNY", total_fee);
        if (bDouyinInit) b_2.h("yuanbao", "yuanbao", "001", pay_type, String.valueOf(taskid), "¥", true, total_fee);
    }

    public void onEventLogin(String openid, String loginway)
    {
        // Registers the account with `Tracking` whether or not the second SDK was set up.
        Tracking.setRegisterWithAccountID(openid);

        if (bDouyinInit) b_2.j(loginway, true);
    }

    public void onEventNewRoleData(String userId,String role_id,String role_name,String role_level,String serverId){

    }
    public  void onEventJoinGame(String userId,String role_id,String role_name,String role_level,String serverId,String trigger){

    }

    public  void do_PlatformPay(String cost, String busitype, String orderid, String accountid, String serverid, String accessToken, String paybilltype, String fieldname, String zoneid) {
    }

    public  void do_PlatformLogin(String accountid) {

    }
    public void do_PlatformLogout(){

    }
    public void do_Platfrom_buy( String productname, String productdesc, String productprice, String orderid, String rolename, String viplevel, String rolelevel, String serverid){

    }
}
