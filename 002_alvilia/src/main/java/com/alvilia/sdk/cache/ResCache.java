/*
 * Finds the newest versioned resource zip in the SD card download folder, the app's files folder
 * or the bundled assets, copies it into the files folder and unzips it there. It then serves
 * images and the opening sound from the unzipped folder, and keeps a separate folder of cached PNG
 * pictures. Versions are 8-character strings compared as text. The static version and resFileName
 * set the bar that a zip must beat to count as newer, and release resets them. One static instance
 * holds both folders: its constructor runs initResources, and loadNewestRes replaces it after
 * unzipping.
 */
package com.alvilia.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.alvilia.sdk.common.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源包的查找、加载与图片缓存
 */
public class ResCache {
    private static final String TAG = "CacheImage";

    /**
     * Shared instance, set by the constructor and loadNewestRes and cleared by release; loadBitmap
     * creates it on demand, getOpeningSoundFd does not.
     */
    private static ResCache instance;
    private static FileInputStream openingSound; // 开启音文件流，保持打开直到release
    private File picDir; // 图片缓存目录
    private File resDir; // 资源包解压目录

    /********
     * 资源包相关参数 *
     ********/
    private static final String FILENAME = "game_cache"; // 图片缓存目录名称
    /**
     * Must contain no underscore: names are split on "_" and the first part must equal this prefix
     * exactly. It also names the folder that unzipRes extracts into.
     */
    public static final String RES_FILE_PREFIX = "QbaoPay.Sdk.Res";
    private static final String ZIP_SUFFIX = ".zip";

    /**
     * SD卡中资源包所在目录
     */
    private static final String DOWNLOAD_DIR = "/Download/data/com.alvilia.sdk/";

    // 资源包文件名格式："QbaoPay.Sdk.Res" + "_" + 8位版本号 + ZIP_SUFFIX
    public static String version = "00000000";// 资源包默认的版本号，8位字串，资源升级后其文件名会对应为升级版本号
    /**
     * Current baseline name, by default "QbaoPay.Sdk.Res_00000000.zip"; findResFile only returns
     * zips with a version strictly above the one in this name.
     */
    public static String resFileName = RES_FILE_PREFIX + "_" + version
            + ZIP_SUFFIX;

    /**
     * 加载默认的资源包，
     *
     * @param context
     */
    public static void initResources(Context context) {
        // If the files folder already holds a zip newer than resFileName, its name only becomes
        // the default and nothing is unzipped; otherwise the full search, copy and unzip of
        // loadNewestRes runs.
        try {
            File resFile = findResFile(context, context.getFilesDir());
            if (resFile != null) {
                String resFileName = resFile.getName();
                setDefaultRes(resFileName);
            } else {

                loadNewestRes(context);
                Logger.log(TAG, "default res f null " + resFileName, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 设置默认的资源包(检查到新版本，更新资源包后，默认设置为最新的那个版本)
     *
     * @param filename
     */
    public static void setDefaultRes(String filename) {
        // Takes the version from the part after the first "_": "QbaoPay.Sdk.Res_00000002.zip"
        // becomes "QbaoPay.Sdk.Res_00000002", then version "00000002". The name needs at least one
        // "_", as names passing isResFileName have.
        if (!TextUtils.isEmpty(filename)) {
            resFileName = filename;
            String file = resFileName.replace(ZIP_SUFFIX, ""); // 移除后缀
            String[] sp = file.split("_");
            String ver = sp[1]; // 版本号
            version = ver;
            Logger.log(TAG, "default res=" + resFileName, true);
        }
    }

    /**
     * 资源加载策略:
     * 1、SD卡资源目录中有资源包，则拷贝到应用目录下
     * 2、SD卡和应用目录中都没有时，从assets中拷贝默认资源包
     * 3、在应用目录下查找版本最新的资源包，解压并重新加载
     *
     * @param context
     */
    public static void loadNewestRes(Context context) {
        Logger.debug(TAG, "loadNewestRes---------");
        try {
            File sdkRoot = context.getFilesDir();
            if (sdkRoot == null) {
                Logger.debug(TAG, "No available memory to load this app:"
                        + context.getPackageName());
                return;
            }
            String path = sdkRoot.getAbsolutePath();
            File n2SdkRes = null; // 应用目录下的资源包
            File sdkRes = null; // SD卡中的资源包
            // May create the SD folder as a side effect; null when storage is not mounted.
            File f = getSdCardResDir();
            if (f != null && f.exists()) { // SD卡目录存在，则查找其中最新的资源包
                Logger.debug(TAG, f.getAbsolutePath() + " is exist");
                // This search also deletes older zips it meets in the SD folder (see isNewerRes).
                sdkRes = findResFile(context, f);
            }
            if (sdkRes != null && sdkRes.exists()) {
                // 如果SD卡中存在SDK包，则不用去assets包中加载
                Logger.debug(TAG,
                        "Exist newest SDK_RES in sd card:"
                                + sdkRes.getAbsolutePath());
                // Set whenever the SD card has a newer zip, even if the files folder already holds
                // a copy, so the files-folder search below is skipped.
                n2SdkRes = new File(path, sdkRes.getName()); // 新的SDK包生成在应用目录下
                // 应用目录中尚无时拷贝
                if (n2SdkRes != null && !n2SdkRes.exists()) {
                    Logger.debug(TAG,
                            "Copy res file from sd card to:"
                                    + n2SdkRes.getAbsolutePath());
                    Logger.copyFile(sdkRes, n2SdkRes);// 拷贝资源包
                }
            }
            // SD卡和应用目录中都没有时，从assets中拷贝默认资源包
            if ((n2SdkRes == null || !n2SdkRes.exists())
                    && (sdkRes == null || !sdkRes.exists())) {
                // 查找assets中的资源包
                String assetsSdkRes = ResCache.findAssetRes(context);
                if (!TextUtils.isEmpty(assetsSdkRes)) {
                    File apkSdkRes = new File(path, assetsSdkRes);
                    Logger.copyAsset(context, assetsSdkRes, apkSdkRes);
                }
            }

            // 在 /data/data/ 目录下查找最新的SDK RES 包.ZIP
            if (n2SdkRes == null) {
                Logger.debug(
                        TAG,
                        "No SDK_RES file in SD card, then try find it from /data/data/ directory.");
                // Returns null when no zip in the files folder is strictly newer than resFileName;
                // in that case nothing is unzipped and the instance is left as it was.
                n2SdkRes = findResFile(context, sdkRoot);
            }

            // The new instance's constructor reruns initResources, which records this zip as the
            // default if it is newer than resFileName.
            if (n2SdkRes != null) {
                // 解压资源包
                ResCache.unzipRes(n2SdkRes.getAbsolutePath());
                // 重新加载资源目录
                instance = new ResCache(context);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 遍历获得目录下版本号最大的SDK包
     *
     * @param context
     * @param f
     *            需要遍历的目录
     * @return
     */
    private static File findResFile(Context context, File f) {
        // The bar starts at resFileName and rises to each newer file, so the result is the newest
        // zip strictly above the starting version. Deletion depends on listing order: with default
        // 00000000 and files _00000002 then _00000001, the second is compared against 00000002 and
        // deleted; in the reverse order both survive.
        File sdkRes = null;
        String lastest = "";
        Logger.debug(TAG, "findSdkRes....");
        if (context != null && f != null && f.exists()) {
            Logger.debug(TAG, "findSdkRes from" + f.getAbsolutePath());
            File[] fs = f.listFiles();
            if (fs != null && fs.length != 0) {
                Logger.debug(TAG, "findSdkRes CONTEXT,FILES....");
                lastest = resFileName;
                for (File file : fs) {
                    if (isNewerRes(file, lastest)) {
                        sdkRes = file;
                        lastest = sdkRes.getName();
                    }
                }
                Logger.debug(TAG, "findSdkRes CONTEXT,FILES,NEWEST=" + sdkRes);
            }
        }
        return sdkRes;
    }

    /***
     * 比较资源包版本号，版本低于defaultName的资源包文件会被删除
     *
     * @param file
     *            需要检查的文件
     * @param defaultName
     *            需要比对的名字
     * @return 如果File file的版本号大于defaultName版本号，则返回真，否则false
     */
    private static boolean isNewerRes(File file, String defaultName) {
        // Both names must pass isResFileName, so each version is exactly 8 characters. For 8-digit
        // strings, text order matches numeric order: "00000010" compared with "00000009" gives ret
        // > 0. An equal version returns false and keeps the file.
        Logger.debug(TAG, "isNewRes....");
        if (file != null) {
            Logger.debug(TAG, "isNewRes...." + file.getAbsolutePath());
            String fileName = file.getName();
            if (isResFileName(fileName)) {
                if (isResFileName(defaultName)) {
                    fileName = fileName.replace(ZIP_SUFFIX, "");
                    defaultName = defaultName.replace(ZIP_SUFFIX, "");
                    String[] fsps = fileName.split("_");
                    String[] dsps = defaultName.split("_");
                    String v1 = fsps[1];
                    String v2 = dsps[1];
                    Logger.debug(TAG, "isNewRes....v1=" + v1 + ",v2=" + v2);
                    int ret = v1.compareTo(v2); // v1>v2 ret >0
                    if (ret > 0) {
                        Logger.debug(TAG, "isNewRes v1>v2....");
                        return true;
                    } else {
                        // 低版本就删除
                        if (ret < 0) {
                            // Only a strictly lower version is deleted; a failed delete is ignored
                            // and the file is just not chosen.
                            if (file.delete()) {
                                Logger.log(TAG,
                                        "file res " + file.getAbsolutePath()
                                                + " has been deleted, LOW VER...",
                                        true);
                            }
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /***
     * 检查文件名是否为资源包格式：前缀_8位版本号.zip
     *
     * @param name
     * @return
     */
    private static boolean isResFileName(String name) {
        // Example: "QbaoPay.Sdk.Res_00000001.zip" becomes "QbaoPay.Sdk.Res_00000001", then
        // ["QbaoPay.Sdk.Res", "00000001"], which passes. Extra "_" parts after the version are
        // allowed, and the 8 characters are not checked to be digits.
        Logger.debug(TAG, "checkResFileName...." + name);
        if (!TextUtils.isEmpty(name) && name.contains(RES_FILE_PREFIX)
                && name.contains(ZIP_SUFFIX)) {
            name = name.replace(ZIP_SUFFIX, "");
            String[] sps = name.split("_");
            if (sps != null && sps.length >= 2) { // 名称符合条件
                if (!TextUtils.isEmpty(sps[0]) && RES_FILE_PREFIX.equals(sps[0])
                        && !TextUtils.isEmpty(sps[1]) && sps[1].length() == 8) { // 版本号的长度是8
                    Logger.debug(TAG,
                            "checkResFileName Y contains SDK_RES, LEN, NAME, VER....");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <获取SD卡资源目录> 如果SD卡不存在或无法使用，直接返回null
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    private static File getSdCardResDir() {
        // Builds the download path under the canonical external storage root and returns it even
        // if mkdirs fails, so callers still check exists(). An IOException from the canonical path
        // yields null.
        File sdCardDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            File infoDir = null;
            try {
                infoDir = Environment.getExternalStorageDirectory();
                infoDir = new File(infoDir.getCanonicalPath() + DOWNLOAD_DIR);
                if (!infoDir.exists()) {
                    infoDir.mkdirs();
                }
                sdCardDir = infoDir;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sdCardDir;
    }

    /**
     * instance is assigned before initResources runs, so it is already non-null while the resource
     * search is in progress.
     */
    public ResCache(Context context) {
        try {
            instance = this;
            if (context != null) {
                // getFileStreamPath resolves inside the files folder, so resDir is the same folder
                // unzipRes writes to for a zip stored there.
                this.picDir = context.getFileStreamPath(FILENAME);
                this.resDir = context.getFileStreamPath(RES_FILE_PREFIX);
                initResources(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从资源目录下查找名称包含name的图片
     *
     * @param context
     * @param name
     * @return
     */
    public static Bitmap loadBitmap(Context context, String name) {
        // Walks two levels: each entry of resDir is treated as a folder and its files are matched
        // on the prefix name + ".". For example "logo" matches "logo.png" but not "logo_bg.png".
        // The first match is decoded. The result is null when nothing matches, when decoding
        // fails, or when an entry is a plain file and the NullPointerException from its null
        // listing is caught.
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        Bitmap bm = null;
        try {
            if (instance == null) {
                instance = new ResCache(context);
            }
            if (instance.resDir != null && instance.resDir.exists()
                    && instance.resDir.listFiles() != null
                    && instance.resDir.listFiles().length != 0) {
                // The labelled break leaves both loops once the first match has been decoded.
                search:
                for (int j = 0; j < instance.resDir.listFiles().length; j++) {
                    File dir = instance.resDir.listFiles()[j];
                    for (int k = 0; k < dir.listFiles().length; k++) {
                        File file = dir.listFiles()[k];
                        if (file != null && file.getName().startsWith(name + ".")) {
                            fis = new FileInputStream(file);
                            bis = new BufferedInputStream(fis);
                            bm = BitmapFactory.decodeStream(bis); // 返回停止循环
                            break search;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;

    }

    /***
     * 提取开启音资源
     *
     * @return
     */
    public static FileDescriptor getOpeningSoundFd() {
        // Matches any file whose name contains "opening_sound". The stream stays open in the
        // static field so the returned descriptor remains valid until release closes it.
        FileDescriptor fd = null;
        if (instance != null && instance.resDir != null && instance.resDir.exists()
                && instance.resDir.listFiles() != null
                && instance.resDir.listFiles().length != 0) {
            try {
                search:
                for (int j = 0; j < instance.resDir.listFiles().length; j++) {
                    File dir = instance.resDir.listFiles()[j];
                    for (int k = 0; k < dir.listFiles().length; k++) {
                        File file = dir.listFiles()[k];
                        if (file != null
                                && file.getName().contains("opening_sound")) {
                            openingSound = new FileInputStream(file);
                            fd = openingSound.getFD(); // return
                            break search;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fd;
    }

    /**
     * 保存图片到缓存目录
     *
     * @param bitmap
     * @param filename
     */
    public void saveBitmap(Bitmap bitmap, String filename) {
        // The file is saved as filename + ".png", so saveBitmap(bm, "icon") writes icon.png, which
        // loadAllBitmaps reads back under the key "icon". PNG is lossless, so the quality value 80
        // has no effect.
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        File image = new File(picDir.getAbsolutePath() + File.separator
                + filename + ".png");
        BufferedOutputStream bos = null;
        // 保存图片
        try {
            bos = new BufferedOutputStream(new FileOutputStream(image));
            if (bos != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从缓存目录加载所有图片
     *
     * @return
     */
    public Map<String, Bitmap> loadAllBitmaps() {
        // Returns null when picDir is missing and an empty map when it holds no files. Every file
        // is decoded whatever its extension; one that cannot be decoded is stored with a null
        // value.
        Map<String, Bitmap> aMaps = null;
        if (picDir != null && picDir.exists()) {
            aMaps = new HashMap<String, Bitmap>();
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            try {
                for (int i = 0; i < picDir.listFiles().length; i++) {
                    File image = picDir.listFiles()[i];
                    fis = new FileInputStream(image);
                    bis = new BufferedInputStream(fis);
                    Bitmap bm = BitmapFactory.decodeStream(bis);
                    String key = image.getName().replace(".png", "").trim();
                    aMaps.put(key, bm);
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return aMaps;
    }

    /***
     * 通过assets去获取资源包
     *
     * @param context
     * @return sdkres文件名 null if not find it
     */
    public static String findAssetRes(Context context) {
        // Returns the first matching name in the assets "qbao" folder in listing order, not
        // necessarily the highest version, and without the folder prefix.
        try {
            String[] files = context.getAssets().list("qbao"); // assets is readonly
            if (files != null && files.length != 0) {
                for (String name : files) {
                    if (isResFileName(name)) { // 若名称符合SDK包
                        return name;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 释放缓存实例与开启音文件流，并恢复默认的资源包版本
     */
    public static void release() {
        try {
            if (instance != null) {
                instance = null;
            }
            if (openingSound != null) {
                openingSound.close();
                openingSound = null;
            }
            // Resetting to 00000000 makes the next search treat any valid zip with a higher
            // version as newer.
            version = "00000000";
            resFileName = RES_FILE_PREFIX + "_" + version + ZIP_SUFFIX;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********* 以下是解压资源的方法 **********/
    /***
     * 提供解压资源包的方法
     *
     * @param filename
     */
    public static void unzipRes(String filename) {
        // Extracts into a RES_FILE_PREFIX folder next to the zip. Only the part before the first
        // "_" is checked here, so "QbaoPay.Sdk.Res_00000001.zip" qualifies.
        Logger.log(TAG, "release res file=" + filename, true);
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(filename);
            if (f != null && f.exists()) {
                Logger.debug(TAG, "release res file is exists");
                String[] mp = f.getName().split("_");
                if (mp != null && mp.length >= 2) {
                    if (RES_FILE_PREFIX.equals(mp[0])) {
                        try {
                            String p = f.getParentFile().getCanonicalPath();
                            p += File.separator + RES_FILE_PREFIX;
                            Logger.debug(TAG, "release res file to=" + p);
                            Logger.unzip(p, f);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
