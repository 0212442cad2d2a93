package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): opens the app as a person would, from
 * its launcher intent under Robolectric, with the backend stand-in running; follows each activity
 * the app starts until MainActivity shows, prints the texts on screen and saves a picture of it,
 * then switches to each tab and does the same (pictures in target/start/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void start() throws IOException {
        Activity main = openApp("com.veldanix.wikilocandroid.view.activities.MainActivity");
        show(main, "main");
        List<RadioButton> tabs = tabButtons(main);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).performClick();
            idle(1);
            show(main, "tab" + i);
            // a tab that asks for an account first opens the log-in screen instead
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                show(Robolectric.buildActivity(classOf(started), started).setup().get(), "tab" + i + "-opens");
            }
        }
    }

    /** The buttons of the main screen's navigation bar (R.id.barNavigation), one per tab. */
    static List<RadioButton> tabButtons(Activity main) {
        int id = main.getResources().getIdentifier("barNavigation", "id", main.getPackageName());
        ViewGroup bar = main.findViewById(id);
        List<RadioButton> buttons = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            buttons.addAll(all(bar.getChildAt(i), RadioButton.class));
        }
        return buttons;
    }

    /** Starts the launcher activity and each activity that it starts in turn, up to the one named. */
    static Activity openApp(String until) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        for (int step = 0; step < 20 && intent != null; step++) {
            activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            System.out.println("start: " + activity.getClass().getName());
            if (activity.getClass().getName().equals(until)) {
                idle(2);
                return activity;
            }
            intent = null;
            for (int wait = 0; wait < 100 && intent == null; wait++) {
                idle(0.1);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("the app did not reach " + until + "; last screen: " + activity);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Prints the visible texts of the activity's window and saves a picture of it. */
    static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the TextViews (buttons, labels, fields) that show under the given view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
