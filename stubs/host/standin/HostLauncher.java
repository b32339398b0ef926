/*
 * Stand-in for the Android device that hosts the app: starts the API stand-in on 127.0.0.1, points
 * the app's "bilettm.api_url" setting at it, opens the launcher activity under Robolectric and
 * prints the screen the app lands on, its activity and the texts it shows. It is the host's part,
 * not a test: the test command does not run it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevik.bilettm_organisers.activities.EventsActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

public class HostLauncher {

    public static void main(String[] args) throws Exception {
        HttpServer server = new ApiStandIn(Paths.get("stubs/api-server/seed.json")).listen(0);
        System.setProperty("bilettm.api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.println("API stand-in at " + System.getProperty("bilettm.api_url"));
        Result result = new JUnitCore().run(Device.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void openLauncher() throws Exception {
            // Android installs the manifest's providers at the app's start; Robolectric leaves it out.
            Robolectric.setupContentProvider(PicassoProvider.class, "com.obtevik.bilettm_organisers.com.squareup.picasso");
            Activity screen = Robolectric.buildActivity(EventsActivity.class).setup().get();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
