/*
 * Gives tests a Robolectric copy of the running app, started against a local ApiStandIn server.
 * The helpers share the one RuntimeEnvironment application and its shadow queues of started
 * activities and services: each "open" or "run" helper takes the next queued intent and builds it.
 * Tests call them in a set order. First newProcess resets the process-wide state. Then startApi
 * writes the server's address into the app's debug settings, signIn stores a session, and only
 * after that are screens opened. idleUntil and layOut drive the main looper and the view tree,
 * because nothing here runs on its own.
 */
package com.argotea.argotea.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.levelup.whitelabel.app.ui.ArgoTeaLaunchActivity;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.apistandin.OrderAheadHandler;
import com.meldelia.levelup.core.storage.provider.AppDatabaseHelper;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.fragment.navigation.NavigationDrawerListFragment;
import com.meldelia.levelup.ui.util.DebugSettings;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The app's start under Robolectric, its host here (README: "Start"). It starts the API stand-in
 * on a loopback port and points the app at it, boots the Application from the manifest, grants
 * the manifest's permissions as an install does, opens the launcher (or the activity named by -Dstart.activity), runs the services the app starts and
 * follows each screen that hands on to another, then prints the visible text of the screen that
 * shows and saves a picture of it to target/screen.png. Not a test: surefire runs it only when
 * asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The server starts and its menus are added before any screen is built, because screens
     * request data as soon as they are set up. The server stops in finally, so an exception from a
     * screen still frees the port.
     */
    @Test
    public void start() throws Exception {
        final ApiStandIn api = startApi();
        // The cafés' pickup menu, for order ahead.
        for (final ApiState.LocationRecord cafe : api.getState().getLocations()) {
            // Every café gets the same menu. Item 100 costs 450 and the Soy option adds 50, so a
            // soy latte comes to 500.
            OrderAheadHandler.addMenu(api.getState(), cafe, "http://" + api.getAuthority(), cafe.id)
                    .addCategory(10, "Tea").addItem(100, "Green Tea Latte", 450)
                    .addOptionGroup(200, "Milk", 1, 1L).addOption(201, "Soy", 50)
                    .addOption(202, "Whole", 0);
        }
        grantManifestPermissions();
        try {
            show();
        } finally {
            api.stop();
        }
    }

    private static void show() throws Exception {
        // An empty property (the default) means the launcher's intent is followed. Otherwise the
        // named class in this package is opened.
        final String name = System.getProperty("start.activity", "");
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity. In
        // that case the loop below never runs and nothing is printed.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Activity shown = null;
        // The ten-hop cap stops screens that keep forwarding to one another, for example two
        // screens that start each other.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            final String className = intent.getComponent().getClassName();
            final Class<? extends Activity> type;
            try {
                type = Class.forName(className).asSubclass(Activity.class);
            } catch (final ClassNotFoundException e) {
                // The screen that handed on stays in shown, so it is still printed below.
                System.out.println("== next screen " + className + " is not in the build yet");
                break;
            }
            System.out.println("== opening " + className);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            // Services started during the activity's lifecycle run before the looper idles,
            // because their results may decide which screen comes next.
            runStartedServices();
            ShadowLooper.idleMainLooper();
            // Only the first activity queued by the screen is followed. A null result (nothing
            // started) ends the loop.
            intent = shadowOf(shown).getNextStartedActivity();
        }
        // A screen that finished itself after handing on is not printed, since it would not be
        // visible.
        if (shown != null && !shown.isFinishing()) {
            final View root = shown.getWindow().getDecorView();
            System.out.println("== screen " + shown.getClass().getName() + " (title \""
                    + shown.getTitle() + "\") shows:");
            printText(root);
            // The relative path is resolved against the working directory, and the target folder
            // must already exist or FileOutputStream throws.
            savePicture(root, "target/screen.png");
        }
    }

    /**
     * Runs each service that the app has started, as Android would, and waits for an
     * IntentService's worker to finish it.
     */
    public static void runStartedServices() throws Exception {
        Intent started;
        // The queue is read again after each service, so a service that starts another one is also
        // run before this returns.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                != null) {
            final Class<? extends Service> type =
                    Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            final ServiceController<? extends Service> service =
                    Robolectric.buildService(type, started).create().startCommand(0, 1);
            if (service.get() instanceof IntentService) {
                // An IntentService queues its intent on a private worker looper. Idling that
                // looper runs onHandleIntent here, which must happen before destroy quits it.
                final Field looper = IntentService.class.getDeclaredField("mServiceLooper");
                looper.setAccessible(true);
                shadowOf((Looper) looper.get(service.get())).idle();
            }
            service.destroy();
        }
    }

    /**
     * Robolectric gives each test a new application and data folder but keeps the app's static
     * state and the earlier test's threads, which a new process would not have. Waits for the
     * requests and loads that the earlier test left running, then puts a database helper for the
     * new application's folder in place of the singleton, with no moment without one, in which a
     * late provider of the earlier test could make one for its own folder. The app's provider was
     * installed with the application and took the earlier helper, so it is created again, as in a
     * new process. The new application is a new install, so it has the manifest's permissions.
     */
    public static void newProcess() throws Exception {
        awaitIdle(AsyncTask.THREAD_POOL_EXECUTOR);
        // ModernAsyncTask's pool is read reflectively, and the loaders it runs must finish before
        // the helper is swapped.
        final Field loads = Class.forName("android.support.v4.content.ModernAsyncTask")
                .getField("THREAD_POOL_EXECUTOR");
        loads.setAccessible(true);
        awaitIdle((Executor) loads.get(null));
        final Application context = RuntimeEnvironment.getApplication();
        final Constructor<AppDatabaseHelper> helper =
                AppDatabaseHelper.class.getDeclaredConstructor(Context.class);
        helper.setAccessible(true);
        final Field instance = AppDatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The helper's constructor is private, so it is called reflectively with the new
        // application. Its database therefore lives in this test's data folder.
        instance.set(null, helper.newInstance(context));
        try (ContentProviderClient provider = context.getContentResolver()
                .acquireContentProviderClient(LevelUpProvider.getAuthorityUri(context))) {
            // Running onCreate again makes the already-installed provider take the new helper
            // instead of the one it got at install.
            provider.getLocalContentProvider().onCreate();
        }
        grantManifestPermissions();
    }

    private static void awaitIdle(final Executor executor) throws InterruptedException {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        // Polls every 10 ms, up to 1000 times (about ten seconds), until no task is running or
        // queued. On timeout it returns quietly rather than failing.
        for (int i = 0; i < 1000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Grants each permission that the manifest asks for, as an install does for an app that
     * targets an SDK below runtime permissions.
     */
    private static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        final Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Stores a session of the stand-in's user the way the log in does.
     */
    public static void signIn(final ApiState state, final long userId) {
        final Context context = RuntimeEnvironment.getApplication();
        final ContentValues session = new ContentValues();
        // The token is issued by the server's state, so requests made with this session are
        // accepted as coming from this user.
        session.put("oauth_token", state.issueToken(userId, null).token);
        session.put("user_id", userId);
        // Inserting through the provider's access token URI puts the session where the app reads
        // it after its own log in.
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), session);
    }

    /**
     * Signs Jane Doe (jane@example.com, password secret1) up on the stand-in and stores her session
     * the way the log in does.
     *
     * @return the user.
     */
    public static ApiState.UserRecord signInJane(final ApiState state) {
        final ApiState.UserRecord jane =
                state.addUser("jane@example.com", "secret1", "Jane", "Doe");
        signIn(state, jane.id);
        return jane;
    }

    /**
     * Starts the API stand-in with its default records on a free loopback port and points the app
     * at it.
     */
    public static ApiStandIn startApi() throws IOException {
        // Port 0 lets the system pick a free port, and the chosen port is reported by
        // getAuthority.
        return pointAppAt(ApiStandIn.start(0));
    }

    /**
     * Starts the API stand-in with the given records on a free loopback port and points the app at
     * it.
     */
    public static ApiStandIn startApi(final ApiState state) throws IOException {
        return pointAppAt(ApiStandIn.start(0, state));
    }

    private static ApiStandIn pointAppAt(final ApiStandIn api) {
        // The app reads its API scheme and host from debug settings, so this must run before any
        // screen or service makes a request.
        DebugSettings.putApiAddress(RuntimeEnvironment.getApplication(), "http", api.getAuthority());
        return api;
    }

    /**
     * Opens the app from its launcher as far as the home screen.
     */
    public static HomeActivity openHome() {
        // The launch screen's first started intent is taken as the home intent, and HomeActivity
        // is built with it so it sees the same extras.
        final Intent home = shadowOf(Robolectric.buildActivity(ArgoTeaLaunchActivity.class)
                .setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /**
     * Taps the row of the screen's navigation drawer that opens the activity named by the string
     * resource, and opens the screen that the tap starts.
     */
    public static <T extends Activity> T openFromDrawer(final FragmentActivity from,
            final int activityName) throws ClassNotFoundException {
        return AppStart.<T>startFromDrawer(from, activityName).get();
    }

    /**
     * Taps the drawer's row as {@link #openFromDrawer} does.
     *
     * @return the controller of the screen that the tap starts, for leaving and turning it.
     */
    public static <T extends Activity> ActivityController<T> startFromDrawer(
            final FragmentActivity from, final int activityName) throws ClassNotFoundException {
        // The drawer fragment is looked up by its class name as tag. Rows match only when the
        // adapter's item equals the resource string.
        final ListView rows = ((ListFragment) from.getSupportFragmentManager().findFragmentByTag(
                NavigationDrawerListFragment.class.getName())).getListView();
        final String name = from.getString(activityName);
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(rows.getItemAtPosition(i))) {
                // A fresh row view from the adapter is clicked at position i, with i as its ID,
                // which is what a tap on that row reports.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                return startNextScreen(from);
            }
        }
        // Reached only when no row's item equals the name.
        throw new AssertionError(name + " is not in the drawer");
    }

    /**
     * Waits until the drawer's item fragment of the type shows its row, taps the row and opens
     * the screen that the tap starts.
     */
    public static <T extends Activity> T tapDrawerItem(final FragmentActivity from,
            final Class<? extends Fragment> item) throws Exception {
        final View view =
                from.getSupportFragmentManager().findFragmentByTag(item.getName()).getView();
        final View row = view.findViewById(R.id.levelup_fragment_content);
        // Waits up to about ten seconds for the row to show. The assertion then names the fragment
        // if it never did.
        idleUntil(() -> row.getVisibility() == View.VISIBLE);
        Assert.assertEquals(item.getSimpleName(), View.VISIBLE, row.getVisibility());
        (row.hasOnClickListeners() ? row : view).performClick();
        return openNextScreen(from);
    }

    /**
     * Opens the screen that {@code from} started last.
     */
    private static <T extends Activity> T openNextScreen(final Activity from)
            throws ClassNotFoundException {
        return AppStart.<T>startNextScreen(from).get();
    }

    private static <T extends Activity> ActivityController<T> startNextScreen(final Activity from)
            throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once.
        final Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        // setup drives create, start, resume and visible before the controller is returned.
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Lets the app find the device: gives the network and passive providers a fix at the
     * position.
     *
     * @return the fix.
     */
    public static Location placeDevice(final double latitude, final double longitude) {
        final ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.LOCATION_SERVICE));
        // Accuracy is 20 m and the time is now, so the fix reads as fresh and precise.
        final Location device = new Location(LocationManager.NETWORK_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        device.setAccuracy(20);
        device.setTime(System.currentTimeMillis());
        // The network provider is enabled as well as given a fix, so code that checks enabled
        // providers also finds one.
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, device);
        // The passive provider reports the last fix of any provider.
        manager.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, device);
        return device;
    }

    /**
     * Measures and lays out a screen as a 1080 by 4000 pixel window would, which also runs the
     * scroll and selection listeners of its lists.
     */
    public static void layOut(final View root) {
        // EXACTLY specs force 1080 by 4000 whatever the views ask for. Layout then gives the root
        // a nonzero size, which savePicture needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /**
     * Runs the main looper until {@code condition} holds, giving the app's background loaders and
     * requests up to ten seconds.
     */
    public static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round of idle and a 10 ms sleep, for at most 1000
        // rounds. It never fails, so callers assert afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // This final idle also runs when the loop never ran, so idleUntil(() -> true) drains the
        // main looper exactly once.
        ShadowLooper.idleMainLooper();
    }

    private static void printText(final View view) {
        // A view that is not VISIBLE skips its whole subtree, so hidden children are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }

    private static void savePicture(final View root, final String path) throws IOException {
        // A screen that was never laid out has zero size and is not drawn. The method returns
        // without a picture.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        final Bitmap bitmap =
                Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + path);
    }
}
