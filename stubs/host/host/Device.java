/*
 * Host stand-in: plays the part of the device under Robolectric. It starts the activities and the
 * DexService that the app asks for, binds DexService with its own binder, finishes what the app
 * finishes, runs the main looper while the same real time passes (the app's java.util.Timer counts
 * real time), draws each screen to a PNG and keeps the app's data between starts.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.meizu.dynamic.DexService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Device {
    private static final long STEP = 50;

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final File store;

    /** @param store where the app's data is kept between starts, or null to keep none */
    public Device(File store) throws IOException {
        this.store = store;
        if (store != null) {
            copy(new File(store, "data").toPath(), app.getDataDir().toPath());
            copy(new File(store, "sdcard").toPath(), Environment.getExternalStorageDirectory().toPath());
        }
        Intent intent = new Intent(app, DexService.class);
        DexService service = Robolectric.buildService(DexService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DexService.class), service.onBind(intent));
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return start(new Intent(main).setClassName(app, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The activity in front, or null when none is left. */
    public Activity top() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** Lets ms of time pass, on the main looper's clock and in real time. */
    public void run(long ms) throws Exception {
        for (long done = 0; done < ms; done += STEP) {
            Thread.sleep(STEP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
            step();
        }
    }

    /** Lets time pass until done holds, for at most ms. */
    public void runUntil(BooleanSupplier done, long ms) throws Exception {
        for (long waited = 0; waited < ms && !done.getAsBoolean(); waited += 100) {
            run(100);
        }
    }

    private void step() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric lists a bound service as started too; only a start brings extras
            if (DexService.class.getName().equals(intent.getComponent().getClassName()) && intent.getExtras() != null) {
                Robolectric.buildService(DexService.class, intent).create().startCommand(0, 1);
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                start(intent);
            } else {
                System.out.println("Device: no app here opens " + intent);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
            }
        }
    }

    /** The dialogs on screen now. */
    public List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** Draws the activity in front and each dialog over it into name.png, name-1.png, ... */
    public void screenshot(File dir, String name) throws IOException {
        dir.mkdirs();
        List<View> views = new ArrayList<>();
        if (top() != null) {
            views.add(top().getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) {
            views.add(dialog.getWindow().getDecorView());
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, name + (i == 0 ? "" : "-" + i) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Keeps the app's data for the next start. */
    public void save() throws IOException {
        delete(store.toPath());
        copy(app.getDataDir().toPath(), new File(store, "data").toPath());
        copy(Environment.getExternalStorageDirectory().toPath(), new File(store, "sdcard").toPath());
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.exists(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void delete(Path root) throws IOException {
        if (Files.exists(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(path);
                }
            }
        }
    }
}
