package standin;

import com.bratavik.BrataVikExtend.UHPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game's activity under Robolectric with the server stand-in, does the
 * game's part (start, then goToLogin) and prints what the game received and the screen that opened.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		SdkServer server = SdkServer.start();
		AndroidHost.launch();
		UHPlatform.getInstance().start();
		AndroidHost.settle();
		UHPlatform.getInstance().goToLogin();
		AndroidHost.settle();
		System.out.println("[app] game received: " + ShadowUHPlatform.calls);
		System.out.println("[app] screen open: " + AndroidHost.top().getClass().getSimpleName());
		AndroidHost.shutdown();
		server.stop();
	}
}
