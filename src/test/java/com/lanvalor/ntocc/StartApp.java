/*
 * Starts MainActivity against the unchanged backend data and reports what a user would see: the
 * tab labels, branch code and stored phone go to the console, and the drawn window is saved as a
 * PNG. It pumps the main looper until the branch code arrives, then waits half a second more and
 * runs one last idle before reading anything. Native graphics mode with the fixed 360x640 dp
 * qualifiers makes the drawing real pixels of a phone-sized screen.
 */
package com.lanvalor.ntocc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalor.ntocc.utils.Constant;
import com.lanvalor.ntocc.utils.MyPreferenceManager;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Starts the app under Robolectric, its host here, against the backend stand-in (not a test; the test
 * command leaves it out): mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer backend = BackendServer.start(0, Paths.get("stubs/server/backend.data"));
        Constant.setHttpUrl("http://127.0.0.1:" + backend.getAddress().getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 250 rounds of 20 ms allow about five seconds; if the code never arrives nothing fails,
        // and the output simply shows it empty.
        for (int i = 0; i < 250 && Constant.getBranchCode().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The extra wait lets answers other than the branch code come in, and the idle after it
        // runs their callbacks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder tabs = new StringBuilder();
        texts(activity.bottomNavigationBar, tabs);
        System.out.println("tabs:" + tabs);
        System.out.println("branch code: " + Constant.getBranchCode());
        System.out.println("phone: " + MyPreferenceManager.getString("mobilePhone", ""));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so layout must already have run; a
        // width or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
        backend.stop(0);
    }

    /**
     * Walks the tree depth first and appends each TextView's text after a space, so child order
     * gives label order; views that are neither are skipped.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
