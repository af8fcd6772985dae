/*
 * Reports game analytics through the DC SDK classes from a single shared instance. init must run
 * first to start the agent with the channel read from the app's DC_CHANNEL meta-data. onLogin
 * records the account and role and keeps the role and its level in fields. onLogout clears the
 * role, and setLevel needs that role state. The remaining methods forward currency, level,
 * payment, event and lifecycle calls, and several are empty.
 */
package com.hg.dataeyereport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.splus.sdk.api.ga.DCAccount;
import cn.splus.sdk.api.ga.DCAgent;
import cn.splus.sdk.api.ga.DCCoin;
import cn.splus.sdk.api.ga.DCEvent;
import cn.splus.sdk.api.ga.DCLevels;
import cn.splus.sdk.api.ga.DCRole;
import cn.splus.sdk.api.ga.DCVirtualCurrency;

public class DataEyeReport {
    private static DataEyeReport m_uniqueInstance;

    private DCRole curRole = null;
    private int curLevel = 0;

    public static DataEyeReport getInstance() {
        // The instance is created lazily on first call and then reused.
        if (m_uniqueInstance == null)
            m_uniqueInstance = new DataEyeReport();
        return m_uniqueInstance;
    }

    public boolean init(Context act) {
        String ChannelID = "";
        try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the package lookup fails, the exception is printed and ChannelID keeps its
            // initial value.
            ChannelID = appInfo.metaData.getString("DC_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DCAgent.initWithAppIdAndChannelId(act, "", ChannelID);
        return true;
    }

    public void onLogin(String accountId, String gameServer, String name, int lev, boolean isUsrNew, String roleID, boolean isRoleNew) {
        // An account is created only for new users, but login is reported on every call.
        if (isUsrNew) {
            DCAccount account = DCAccount.newBuilder().setAccountId(accountId).build();
            DCAccount.createAccount(account);
        }
        DCAccount.login(accountId);
        //用户登录上报
        curRole = DCRole.newBuilder().setRoleId(roleID).setGameServer(gameServer).setLevel(lev).setRoleName(name).setCareer("DEFC").setRace("DEFR").build();
        // Kept so setLevel can report the level the role is leaving.
        curLevel = lev;
        DCRole.enable(curRole);
        // The role is enabled before createRole, so creation is reported for the role just made
        // current.
        if (isRoleNew)
            DCRole.createRole(accountId, curRole);

    }

    public void setGameServer(String gameServer) {
    }

    public void onLogout() {
        // Clearing curRole makes later setLevel calls no-ops until the next onLogin.
        if (curRole != null) {
            DCRole.disable();
            curRole = null;
        }

    }


    public void setLevel(int lev) {
        if (curRole != null) {
            // Reports the move from the stored level to the new one, then stores it. For example,
            // after onLogin with level 5, setLevel(7) reports 5 to 7 and the next call starts from
            // 7.
            DCRole.levelUp(curRole.getRoleId(), curLevel, lev, 60);//60秒
            curLevel = lev;
        }
    }

    public void setVipLev(int lev) {

    }

    public void setMapLevBeg(String mapName) {
    }

    public void setMapLevEnd(String mapName) {
        DCLevels.complete(mapName, "", 60, true, true, "");//60秒
    }

    public void setMoney(long coinNum) {
        // setMoney and setRMB make the same call and differ only by the type tag.
        DCCoin.setCoinNum(coinNum, "MONEY");
    }

    public void setRMB(long rmbNum) {
        DCCoin.setCoinNum(rmbNum, "RMB");
    }

    public void onPaySuc(String orderID, String goodsID, long val) {
        Log.w("xxxx", "" + orderID + " goodsID: " + goodsID + " val: " + val);
        DCVirtualCurrency.paymentSuccess(orderID, goodsID, val, "", "", "");
        Log.w("xxxx", "" + "");

    }

    public void onEvent(String key, String val) {
        // Each call counts one occurrence of key; val is not passed on.
        DCEvent.onEventCount(key, 1);
    }

    public void onEventDur(String key, long duration) {
        DCEvent.onEventDuration(key, duration);
    }

    public void onEventBeforeLogin(String key, String val) {

    }

    public void onResume(Context act) {
        DCAgent.resume(act);
    }

    public void onPause(Context act) {
        DCAgent.pause(act);
    }

    public void onExit() {

    }

}
