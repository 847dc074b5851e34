/*
 * Used as the Application under Robolectric; the folder is set before super.onCreate(), so
 * MyApplication's own setup already sees it.
 */
package loan.kmmob.com.loan2;

/**
 * MyApplication with the one thing that Robolectric leaves unset: the native library folder, which
 * Fresco's SoLoader reads (no native code is loaded).
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
