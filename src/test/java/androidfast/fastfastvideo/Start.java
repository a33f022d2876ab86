/*
 * Resolves the start activity by its launcher intent filter instead of by class, so it follows
 * whichever activity the manifest marks. The build runs the full setup lifecycle before the class
 * is printed.
 */
package androidfast.fastfastvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: finds the launcher activity through the package manager, starts it in Robolectric
 * and prints which activity is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app and get(0) takes the first match; an empty list
        // throws, failing the run when no launcher activity is declared.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("On screen: " + activity.getClass().getName());
    }
}
