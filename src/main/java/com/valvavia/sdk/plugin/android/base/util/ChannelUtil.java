package com.valvavia.sdk.plugin.android.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Desc: 通过获取读取apk内容的方法来获取channel id
 */
public class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "default";

    public static String getChannel(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // The APK is scanned as a zip. The first entry name starting with META-INF/valvavia_
            // wins, so entry order decides the result when there are several.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/valvavia_")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On a read error ret stays "", and the method returns "".
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, "META-INF/valvavia_abc_1" splits into "META-INF/valvavia", "abc" and "1", and the
        // text after the first "_" is "abc_1". An empty ret, or a bare "META-INF/valvavia_" (the
        // trailing empty piece is dropped), splits into fewer than 2 parts and gives "".
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);

        }
        return "";
    }
}
