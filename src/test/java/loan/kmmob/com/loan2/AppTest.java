/*
 * Gives each test a fresh backend and fresh DAO singletons, then drives the app through the main
 * looper. MyNetCall posts network callbacks to the main looper, so waitFor must idle that looper
 * for them to run.
 */
package loan.kmmob.com.loan2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.ui.LoanFragment;
import loan.kmmob.com.loan2.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the tests share: the backend stand-in on a copy of its data file, the app's singletons
 * anew, the start, and a wait for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Tests work on a temporary copy, so a test that changes the data leaves the shared file
        // as it was.
        File data = File.createTempFile("backend", ".json");
        Files.copy(new File("stubs/backend/backend.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = new BackendServer(data);
        server.start();
        // Setting the singletons to null drops anything an earlier test cached in them. UserDao
        // keeps its state in preferences, not in fields.
        ConfigDao.configDao = null;
        ArticleDao.articleDao = null;
        YzDao.yzDao = null;
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails the test once five seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives OkHttp's threads time to finish a reply before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void login(String phone, String password) {
        // BackRest ignores a null view, so only the stored token shows that login worked.
        UserDao.getInstance().login(null, phone, password);
        waitFor(() -> UserDao.getInstance().isLogin());
    }

    /** Starts the app as its launcher does, and waits for the home tab. */
    protected static LoanFragment start() {
        // setup runs create, start and resume, so onCreate's config fetch has already been sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) != null);
        // One more idle lets the new fragment finish any work it posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return (LoanFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }
}
