package cn.albevex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.albevex.activity.Launch;
import cn.albevex.activity.MMHomeActivity;
import cn.albevex.start.Screens;
import cn.albevex.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.backend.BackendServer;

/**
 * The start example, not part of the test run: run it by name ({@code mvn test -Dtest=StartExample}).
 * It starts the backend stand-in, builds Launch as Android starts the app (the Application named in the
 * manifest, then the launcher activity), runs the main looper through the splash until MMHomeActivity
 * shows, lets the home screen's requests come back, prints the texts on screen and writes
 * target/start-home.png.
 * It is an ordinary start of the installed app: the version of the previous start is stored (on the first
 * start of a new version the splash hands over to the video guide and the welcome guide instead).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer backend = Screens.backend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("backend stand-in: " + backend.base());
            System.out.println("application: " + app.getClass().getName());
            app.getSharedPreferences("guide", Context.MODE_PRIVATE).edit()
                    .putString("version", AppInfo.getInstance(app).getVersionName()).commit();

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(Launch.class, launcher).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + Screens.texts(screen));
            for (int i = 0; i < 100 && !(screen instanceof MMHomeActivity); i++) {
                Screens.run(100);
                Activity next = Screens.next();
                if (next != null) {
                    screen = next;
                    System.out.println("screen: " + screen.getClass().getSimpleName());
                }
            }
            if (!(screen instanceof MMHomeActivity)) {
                throw new AssertionError("the home screen did not show; last screen: " + screen);
            }
            Screens.settle(3000);

            System.out.println("texts on the home screen:");
            for (String text : Screens.texts(screen)) {
                System.out.println("  " + text);
            }
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-home.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
