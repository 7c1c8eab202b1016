/*
 * Covers the three ways SplashScreen can end: a timer that starts Main at five seconds, a tap on
 * the image that starts Main at once, and Back before the timer, which must start nothing. Time is
 * advanced on Robolectric's paused main looper, so no test really waits.
 */
package ir.talvetia.sahiferazavie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensMainAfterFiveSeconds() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.splash_img)).getDrawable());
		ShadowActivity shadow = shadowOf(splash);

		// 4900 ms falls just short of the delay and the extra 200 ms crosses it, which pins the
		// start between 4.9 and 5.1 seconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadow.getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Main.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tapOnTheImageOpensMainOnce() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);

		splash.findViewById(R.id.splash_img).performClick();
		assertEquals(Main.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Idling past the delay after the tap proves that the pending timer does not start Main a
		// second time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void backBeforeFiveSecondsOpensNoMain() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		// The activity is destroyed before the clock moves, so the check covers a timer outliving
		// its screen.
		controller.pause().stop().destroy();

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
