package com.autostart.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for an autostart helper library (com.autostart.helper.BrandAutoStart): the phone brands
 * whose system keeps apps from starting in the background, the packages of their autostart
 * managers, and one method per brand that opens its autostart settings screen.
 */
public final class BrandAutoStart {
    private static final String TAG = "BrandAutoStart";
    private static BrandAutoStart instance;

    // Lower-case Build.BRAND values
    public final String brandA5 = "xiaomi";
    public final String brandB = "redmi";
    public final String brandC = "letv";
    public final String brandD = "honor";
    public final String brandE = "huawei";
    public final String brandF = "oppo";
    public final String brandG = "vivo";
    public final String brandH = "asus";
    public final String brandI = "nokia";
    public final String brandJ = "samsung";
    public final String brandK = "oneplus";

    private static final String PACKAGE_XIAOMI = "com.miui.securitycenter";
    private static final String PACKAGE_LETV = "com.letv.android.letvsafe";
    private static final String PACKAGE_HUAWEI = "com.huawei.systemmanager";
    private static final String PACKAGE_OPPO = "com.coloros.safecenter";
    private static final String PACKAGE_VIVO = "com.vivo.permissionmanager";
    private static final String PACKAGE_ASUS = "com.asus.mobilemanager";
    private static final String PACKAGE_NOKIA = "com.evenwell.powersaving.g3";
    private static final String PACKAGE_SAMSUNG = "com.samsung.android.lool";
    private static final String PACKAGE_ONEPLUS = "com.oneplus.security";

    /** The autostart manager packages of the brands above. */
    public final List<String> packageNames = Collections.unmodifiableList(Arrays.asList(
            PACKAGE_XIAOMI, PACKAGE_LETV, PACKAGE_HUAWEI, PACKAGE_OPPO, PACKAGE_VIVO,
            PACKAGE_ASUS, PACKAGE_NOKIA, PACKAGE_SAMSUNG, PACKAGE_ONEPLUS));

    private BrandAutoStart() {
    }

    public static BrandAutoStart getInstance() {
        if (instance == null) {
            instance = new BrandAutoStart();
        }
        return instance;
    }

    /** Xiaomi and Redmi share MIUI's security center. */
    public void openDefault(Context context) {
        open(context, PACKAGE_XIAOMI, "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }

    public void openBrandC(Context context) {
        open(context, PACKAGE_LETV, "com.letv.android.letvsafe.AutobootManageActivity");
    }

    public void openBrandD(Context context) {
        open(context, PACKAGE_HUAWEI, "com.huawei.systemmanager.optimize.process.ProtectActivity");
    }

    public void openBrandE(Context context) {
        open(context, PACKAGE_HUAWEI, "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
    }

    public void openBrandF(Context context) {
        open(context, PACKAGE_OPPO, "com.coloros.safecenter.permission.startup.StartupAppListActivity");
    }

    public void openBrandG(Context context) {
        open(context, PACKAGE_VIVO, "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
    }

    public void openBrandH(Context context) {
        open(context, PACKAGE_ASUS, "com.asus.mobilemanager.autostart.AutoStartActivity");
    }

    public void openBrandI(Context context) {
        open(context, PACKAGE_NOKIA, "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
    }

    public void openBrandJ(Context context) {
        open(context, PACKAGE_SAMSUNG, "com.samsung.android.sm.ui.battery.BatteryActivity");
    }

    public void openBrandK(Context context) {
        open(context, PACKAGE_ONEPLUS, "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
    }

    private static void open(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No autostart screen " + packageName + "/" + className, e);
        }
    }
}
