package standin;

import com.bratavik.BrataVikExtend.UHPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the game's native side (the Cocos2d-x engine is not rebuilt): a Robolectric shadow
 * that implements UHPlatform's native callbacks by recording each call, name and argument in
 * order, and printing it. Registered for every run in robolectric.properties.
 */
@Implements(UHPlatform.class)
public class ShadowUHPlatform {
	/** What the game received, as "name(argument)". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String name, String argument) {
		String call = name + "(" + argument + ")";
		calls.add(call);
		System.out.println("[game] " + call);
	}

	@Implementation
	protected void goToLoginCallback(String loginCallbackJson) {
		record("goToLoginCallback", loginCallbackJson);
	}

	@Implementation
	protected void goToLoginOutCallback(String msg) {
		record("goToLoginOutCallback", msg);
	}

	@Implementation
	protected void goToLogoffCallback(String msg) {
		record("goToLogoffCallback", msg);
	}

	@Implementation
	protected void buyCallback(String params) {
		record("buyCallback", params);
	}

	@Implementation
	protected void startCallback(String json) {
		record("startCallback", json);
	}

	@Implementation
	protected void registerForRemoteNotifications(int x, int y) {
		record("registerForRemoteNotifications", x + "," + y);
	}
}
