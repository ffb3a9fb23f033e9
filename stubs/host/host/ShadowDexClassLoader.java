/*
 * Host stand-in: as DexClassLoader did before API 26, writes the optimised dex of each APK into
 * optimizedDirectory as <apk name>.dex (here a copy of the APK's classes).
 */
package host;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexClassLoader.class)
public class ShadowDexClassLoader extends ShadowBaseDexClassLoader {

    @Implementation
    protected void __constructor__(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent)
            throws Exception {
        if (optimizedDirectory == null) {
            return;
        }
        for (String path : dexPath.split(File.pathSeparator)) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            File dex = new File(optimizedDirectory, (dot < 0 ? name : name.substring(0, dot)) + ".dex");
            if (!dex.exists()) {
                Files.copy(new File(path).toPath(), dex.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
