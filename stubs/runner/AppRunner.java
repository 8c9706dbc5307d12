/*
 * Stand-in for the Cocos2d-x engine's host: starts the app under Robolectric (ZhiyuApplication,
 * then AppActivity) and plays the script's part from a calls file, one line a step:
 *   "class/path", "method", "(JNI)signature"[, args...]   a bridge call, printed with its result
 *   wait MS                                               lets MS milliseconds pass
 *   back                                                  presses the back key
 *   screenshot FILE.png                                   saves what the screen shows
 * Prints each result, each string sent to evalString, and each activity started.
 * Run: mvn -q test -Dtest=AppRunner -Dcalls=FILE (default stubs/sample.calls).
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,]+?)\\s*(?:,|$)");

    private AppActivity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        step();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/sample.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 2);
            if (words[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
            } else if (words[0].equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                System.out.println("finishing: " + activity.isFinishing());
            } else if (words[0].equals("screenshot")) {
                screenshot(words[1]);
            } else {
                call(line);
            }
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("startActivity: " + describe(started));
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction() + " data=" + intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=').append(value instanceof Intent
                        ? "{" + describe((Intent) value) + "}"
                        : value instanceof String[] ? String.join(",", (String[]) value) : String.valueOf(value));
            }
        }
        return text.toString();
    }

    private void call(String line) throws Exception {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find() && m.end() > m.start()) {
            String token = m.group(1);
            tokens.add(token.startsWith("\"") ? token.substring(1, token.length() - 1).replace("\\\"", "\"") : token);
            if (m.end() == line.length()) {
                break;
            }
        }
        String signature = tokens.get(2);
        List<Class<?>> types = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        String params = signature.substring(1, signature.indexOf(')'));
        for (int i = 0; i < params.length(); i++) {
            String arg = tokens.get(3 + types.size());
            switch (params.charAt(i)) {
                case 'I': types.add(int.class); args.add(Integer.parseInt(arg)); break;
                case 'F': types.add(float.class); args.add(Float.parseFloat(arg)); break;
                case 'Z': types.add(boolean.class); args.add(Boolean.parseBoolean(arg)); break;
                default:
                    types.add(String.class);
                    args.add(arg);
                    i = params.indexOf(';', i);
            }
        }
        Method method = Class.forName(tokens.get(0).replace('/', '.'))
                .getDeclaredMethod(tokens.get(1), types.toArray(new Class<?>[0]));
        method.setAccessible(true);
        Object result = method.invoke(null, args.toArray());
        System.out.println("result: " + (signature.endsWith(")V") ? "(void)" : result));
    }

    private void screenshot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
