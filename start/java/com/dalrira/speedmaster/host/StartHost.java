package com.dalrira.speedmaster.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrira.speedmaster.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: plays Android's part for the app under Robolectric. It starts the API server
 * stand-in, lets Robolectric create the real App, launches StartActivity as the launcher would, runs the
 * main looper, starts each activity the app asks for and destroys the ones it finishes. It prints the
 * front activity and its visible texts whenever they change, and saves a screenshot of each screen in
 * target/screens (where Robolectric's native graphics run). It never taps and never calls the app's classes.
 * Settings (system properties): start.consent=true (consent stored, as an earlier run's agree leaves it),
 * start.seconds (how long to run, default 25).
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    public static void main(String[] args) throws Exception {
        Class.forName("apiserver.ApiServer").getMethod("start").invoke(null);
        if (System.getProperty("robolectric.graphicsMode") == null
                && System.getProperty("os.arch", "").matches("amd64|x86_64")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(StartHost.class);
        result.getFailures().forEach(f -> System.out.println("host: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private String lastShown = "";
    private int screens = 0;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.consent")) {
            app.getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
        }
        System.out.println("host: App created: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(launcher);
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 25) * 1000;
        ShadowApplication shadowApp = shadowOf(app);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                start(next);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    running.remove(c);
                    System.out.println("host: destroys finished " + c.get().getClass().getSimpleName());
                    c.pause().stop().destroy();
                    if (!running.isEmpty()) running.get(running.size() - 1).resume();
                }
            }
            show();
        }
        System.out.println("host: stopped after " + Long.getLong("start.seconds", 25) + " s");
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("host: outside intent " + intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!running.isEmpty()) running.get(running.size() - 1).pause();
        System.out.println("host: starts " + cls.getSimpleName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        running.add(c);
        c.setup();
        show();
    }

    private void show() throws Exception {
        if (running.isEmpty()) return;
        Activity front = running.get(running.size() - 1).get();
        View root = front.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        String shown = front.getClass().getSimpleName() + texts;
        if (shown.equals(lastShown)) return;
        lastShown = shown;
        System.out.println("host: front " + front.getClass().getSimpleName() + " shows" + texts);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++screens, front.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("host: screenshot " + file);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
