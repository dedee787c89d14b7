package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.bratavik.BrataVikExtend.BrataVikExtend;
import com.pelvobex.android.sdk.service.PelvoBexMenuService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The parts of Android that Robolectric leaves to the caller, done as a device does them: the
 * manifest's permissions granted at install, a mounted storage card, the running task list, activities and the menu
 * service started from the intents the app sends, finished activities and stopped services
 * destroyed, and the main looper run until the app's background work has answered.
 */
public final class AndroidHost {
	private static final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();
	/** Intents that name no activity of the app (links, downloads opened outside). */
	public static final List<Intent> outsideIntents = new ArrayList<Intent>();
	private static ServiceController<PelvoBexMenuService> menuService;

	/** Installs and launches the app as its launcher icon does. */
	public static BrataVikExtend launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		activities.clear();
		outsideIntents.clear();
		menuService = null;
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		setForeground(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<BrataVikExtend> game = Robolectric.buildActivity(BrataVikExtend.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		activities.add(game);
		return game.setup().get();
	}

	/** Puts the app's task on top of the running tasks, or another app's. */
	public static void setForeground(boolean foreground) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = foreground ? new ComponentName(app, BrataVikExtend.class)
				: new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Runs the main looper, and what it starts, until the app's own threads have finished. */
	public static void settle() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
			boolean busy = step() | appThreadsRunning();
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(10);
		}
	}

	private static boolean step() {
		Application app = RuntimeEnvironment.getApplication();
		boolean changed = !shadowOf(Looper.getMainLooper()).isIdle();
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
			if (menuService == null) {
				menuService = Robolectric.buildService(PelvoBexMenuService.class, intent).create();
			}
			menuService.withIntent(intent).startCommand(0, 1);
		}
		if (shadowOf(app).getNextStoppedService() != null && menuService != null) {
			menuService.destroy();
			menuService = null;
			changed = true;
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
			launch(intent);
		}
		for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(activities)) {
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
				activities.remove(controller);
				if (!activities.isEmpty() && !top().isFinishing()) {
					activities.get(activities.size() - 1).resume();
				}
				changed = true;
			}
		}
		return changed;
	}

	private static void launch(Intent intent) {
		try {
			Class<?> screen = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
			if (screen == null || !Activity.class.isAssignableFrom(screen)) {
				outsideIntents.add(intent);
				return;
			}
			ActivityController<?> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent);
			if (!activities.isEmpty()) {
				activities.get(activities.size() - 1).pause();
			}
			activities.add(controller);
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean appThreadsRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.pelvobex")) {
				return true;
			}
		}
		return false;
	}

	/** The screen on top. */
	public static Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** Destroys what is still running, as the system does when the app is closed. */
	public static void shutdown() {
		if (menuService != null) {
			menuService.destroy();
			menuService = null;
		}
	}
}
