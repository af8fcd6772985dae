/*
 * Drives the report singleton through a login, level and money changes, a payment, events, pause
 * and resume, a logout and a second login. It then checks the exact ordered list of calls that the
 * recording agent collects in DCAgent.reports.
 */
package com.hg.dataeyereport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.splus.sdk.api.ga.DCAgent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataEyeReportTest {
    @Test
    public void eachReportReachesDataEyeWithItsValues() {
        Context context = RuntimeEnvironment.getApplication();
        DataEyeReport report = DataEyeReport.getInstance();
        // The list is static and the report is a singleton, so the list is emptied before anything
        // runs.
        DCAgent.reports.clear();
        report.init(context);
        report.onLogin("u1", "s2", "Ann", 3, true, "r9", true);
        // Each levelUp carries the previous level as well as the new one: 3 from the login to 4,
        // then 4 to 5.
        report.setLevel(4);
        report.setLevel(5);
        report.setMapLevEnd("map7");
        report.setMoney(1200);
        report.setRMB(60);
        report.onPaySuc("G1", "P1", 6);
        // Only the event id and a count of 1 reach the agent; the second argument does not appear.
        report.onEvent("shop_open", "tapped");
        report.onEventDur("battle", 45);
        report.onPause(context);
        report.onResume(context);
        report.onLogout();
        // This level change comes after the role was disabled and records nothing.
        report.setLevel(6);
        // Both flags are false here, so no createAccount or createRole follows, only login and
        // enable.
        report.onLogin("u2", "s2", "Bo", 1, false, "r10", false);
        assertEquals(Arrays.asList(
                "DCAgent.initWithAppIdAndChannelId:,official",
                "DCAccount.createAccount:u1",
                "DCAccount.login:u1",
                "DCRole.enable:r9/Ann/3/s2/DEFC/DEFR",
                "DCRole.createRole:u1,r9/Ann/3/s2/DEFC/DEFR",
                "DCRole.levelUp:r9,3,4,60",
                "DCRole.levelUp:r9,4,5,60",
                "DCLevels.complete:map7,,60,true,true,",
                "DCCoin.setCoinNum:1200,MONEY",
                "DCCoin.setCoinNum:60,RMB",
                "DCVirtualCurrency.paymentSuccess:G1,P1,6,,,",
                "DCEvent.onEventCount:shop_open,1",
                "DCEvent.onEventDuration:battle,45",
                "DCAgent.pause",
                "DCAgent.resume",
                "DCRole.disable",
                "DCAccount.login:u2",
                "DCRole.enable:r10/Bo/1/s2/DEFC/DEFR"), DCAgent.reports);
    }
}
