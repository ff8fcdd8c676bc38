package com.ralnolio.familyhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolio.familyhealth.net.HttpRequest;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The start: the app as its host launches it (README: {@code mvn test -Dtest=AppStart}). It starts the replacement
 * server (stubs/server) and points the app's base URLs at it; Robolectric creates the Application named in the
 * manifest; then the LAUNCHER activity is launched, the app's own timers and network answers run, each screen the app
 * opens is launched in turn, and every screen and dialog is printed, until the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static {
        try {
            BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String url : new String[]{"API_URL", "BOX_API_URL", "PLAN_URL", "H5_URL", "PURCHASE_URL", "PARTNER_PLAN_URL", "UPLOAD_URL", "H5_HEALTH_URL"}) {
            System.setProperty("familyhealth." + url, BackendServer.baseUrl());
        }
        System.setProperty("yjkapp.API_URL", BackendServer.baseUrl() + "/api"); // the older version's back end
    }

    private static final List<Dialog> printedDialogs = new ArrayList<>();
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private static final Map<Activity, Intent> startedBy = new IdentityHashMap<>(); // each screen's intent, for its result

    @Test
    public void start() {
        run(launch());
    }

    /** Launches the activity that the manifest names as the launcher, as a home screen would; or, with -Dstart=class, that activity, as `am start -n` would. */
    static Activity launch() {
        return launch(System.getProperty("start"));
    }

    static Activity launch(String activity) {
        Context app = RuntimeEnvironment.getApplication();
        printedDialogs.clear();
        awaitServer(); // the last test's calls are answered, and their answers go nowhere
        try {
            Field delivery = HttpRequest.class.getDeclaredField("okHttpHandler");
            delivery.setAccessible(true);
            ((Handler) delivery.get(HttpRequest.getInstance())).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<? extends Activity> last : screens) { // the last test's screens no longer hear the app's events
            if (EventBus.getDefault().isRegistered(last.get())) {
                EventBus.getDefault().unregister(last.get());
            }
        }
        screens.clear();
        startedBy.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        return open(activity != null ? new Intent().setClassName(app, activity) : new Intent(main).setClassName(app, launcher.activityInfo.name));
    }

    /** A later start (agreement and guide done): the main screen, waiting for the user. */
    static Activity startAgain() {
        PreUtils.getInstance().clearAll(); // a new install: the app's singletons outlive a test's application
        PreUtils.getInstance().putBoolean2("first_start", true);
        PreUtils.getInstance().putBoolean2("show_guide_page", true);
        return run(launch());
    }

    /** Logs in from the main screen as a user does: the messages tab opens the log-in screen; the phone, the texted code, the agreement. */
    static Activity logIn(Activity main, String phone) {
        Activity login = tap(main, R.id.tv_message);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        touch(login.findViewById(R.id.btnGetVerCode));
        run(login);
        ((EditText) login.findViewById(R.id.etVerCode)).setText(BackendServer.smsCode(phone));
        ((CompoundButton) login.findViewById(R.id.cbAgreement)).setChecked(true);
        touch(login.findViewById(R.id.btnLogin));
        return run(login);
    }

    /** The screen on top made again, as the system does when the device is turned: the new instance. */
    static Activity turn() {
        return screens.peek().recreate().get();
    }

    /** Taps the view with this id on the screen and runs the app until it waits again. */
    static Activity tap(Activity screen, int id) {
        touch(screen.findViewById(id));
        return run(screen);
    }

    /** Taps a view as a finger would: it is shown and laid out with a width and a height to be touched. */
    static void touch(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no room to touch " + (view.getId() > 0 ? entryName(view) : view) + ": "
                    + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : ", not shown"));
        }
        view.performClick();
    }

    /** Runs the app until it waits for the user: no new screen or dialog for eight seconds of its time. Returns the screen on top. */
    static Activity run(Activity top) {
        for (int quiet = 0; quiet < 16; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            sleep(200); // answers from the server arrive on OkHttp's threads, pictures on Glide's
            awaitServer();
            shadowOf(Looper.getMainLooper()).idle();
            Deque<Intent> started = new ArrayDeque<>(); // Robolectric hands them back newest first
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.push(next);
            }
            while (!started.isEmpty()) {
                Intent next = started.pop();
                ComponentName screen = next.getComponent() != null ? next.getComponent() : next.resolveActivity(top.getPackageManager());
                if (screen != null && screen.getPackageName().equals(top.getPackageName())) {
                    top = open(next);
                    startedBy.put(top, next);
                } else {
                    system(top, next);
                }
                quiet = -1;
            }
            while (top.isFinishing() && screens.size() > 1) { // back to the screen below, as the system would
                Activity done = screens.pop().pause().stop().destroy().get();
                top = screens.peek().restart().get();
                answer(top, startedBy.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                screens.peek().resume();
                print("screen " + top.getClass().getSimpleName() + " (back)", top.getWindow().getDecorView());
                quiet = -1;
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !printedDialogs.contains(dialog)) {
                    printedDialogs.add(dialog);
                    print("dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                    quiet = -1;
                }
            }
        }
        return top;
    }

    /** Hands a screen's result to the screen that started it for one (request code 0 or more), as the system does. */
    private static void answer(Activity requester, Intent request, int resultCode, Intent data) {
        if (request != null && requestCode(request) >= 0) {
            shadowOf(requester).receiveResult(request, resultCode, data);
        }
    }

    private static int requestCode(Intent request) {
        try {
            Method find = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            find.setAccessible(true);
            Object target = find.invoke(shadowOf(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()), request);
            Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            return code.getInt(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system's part for an intent that names no screen of the app: it is printed and the screen stays. Bluetooth's
     * enable request turns the adapter on and answers OK; a permission request is granted, as a user would.
     */
    private static void system(Activity top, Intent intent) {
        System.out.println("== started " + intent);
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            answer(top, intent, Activity.RESULT_OK, null);
        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] granted = new int[names.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            answer(top, intent, Activity.RESULT_OK, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        }
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
                screens.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
            screens.push(controller);
            Activity activity = controller.get();
            print("screen " + type.getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""), activity.getWindow().getDecorView());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? entryName(view) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean shown = id != null || (text != null && text.length() > 0);
        if (shown) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text != null && text.length() > 0 ? " \"" + text.toString().replace('\n', ' ') + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }

    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Waits (ten seconds at most) until the app's calls to the server have been answered. */
    private static void awaitServer() {
        try {
            Field client = HttpRequest.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(HttpRequest.getInstance())).dispatcher();
            for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
                sleep(50);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
