/*
 * Reports beta status from LogUtil, and writes a given string to test/log.txt in the app's private
 * files directory, creating the folder and the file as needed.
 */
package org.cocos2dx.javascript.test;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.LogUtil;

import org.cocos2dx.javascript.ZhiyuApplication;

public class TestManager {
    public static boolean isBetaVersion() {
        return LogUtil.isBeta();
    }

    private static void onLog(String log) throws IOException {
        File filesDir = ZhiyuApplication.application.getFilesDir();
        File file = new File(filesDir, "test");
        if (!file.exists()) {
            file.mkdir();
        }

        file = new File(file, "log.txt");
        Log.d("TestManager", "file = " + file.getAbsolutePath());

        if (!file.exists()) {
            file.createNewFile();
        }

        // The stream is opened without append mode, so it truncates the file and each call
        // replaces the previous log instead of adding to it.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(log.getBytes("UTF-8"));
        }

        Log.d("TestManager", "onLogged");
    }
}
