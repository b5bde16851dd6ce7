/*
 * Runs the app's start under Robolectric. It starts the local RiverServer on port 18765 and
 * launches whichever activity the package manager lists as the launcher for cn.fenlerio.river. It
 * then prints every visible text in that activity's window and saves a PNG of the window. The
 * server is stopped in a finally block, so a failed launch still releases the port.
 */
package cn.fenlerio.river;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import riverserver.RiverServer;

/**
 * The app's start: the server stand-in on this machine, then the manifest's launcher activity
 * under Robolectric; prints the first screen's texts and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		RiverServer server = RiverServer.start(18765);
		try {
			// The launch intent comes from the manifest's launcher entry, and its component gives
			// the activity class to build, so no screen is named here.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("cn.fenlerio.river");
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() takes the activity through create, start, resume and visible, so the decor
			// view has a size before the bitmap is made from it.
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			View screen = activity.getWindow().getDecorView();
			System.out.println("Screen: " + launcher.getSimpleName());
			printTexts(screen);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved target/app-start.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first. A view that isn't VISIBLE is skipped together with all of
	 * its children.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty TextView prints its hint instead, so input fields still show what they ask
			// for.
			System.out.println(text.getText().length() > 0 ? text.getText() : text.getHint());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
