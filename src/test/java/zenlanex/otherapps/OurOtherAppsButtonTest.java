/*
 * Two Robolectric tests launch the app to its menu, tap the other-apps button and check the dialog
 * it shows. The first starts a loopback HttpServer that answers from files under
 * stubs/otherapps-server and points the app at it through the otherapps.baseUrl System property.
 * It then checks the listed names, the store link a row opens, and that closing and tapping again
 * gives a new dialog. The second points the property at a port that nothing listens on and checks
 * the names shown then. stopServer runs after each test, so one test's URL or server never reaches
 * the next.
 */
package zenlanex.otherapps;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launchToMenu;
import static belrenex.hearts.MenuRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.databinding.FragmentMenuBinding;

@RunWith(RobolectricTestRunner.class)
public class OurOtherAppsButtonTest {
    /**
     * Stays null in the test that serves nothing, which is why stopServer checks it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        System.clearProperty("otherapps.baseUrl");
        // A delay of 0 stops the server without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void menuButtonListsServedAppsOpensLinksAndClosesAndReopens() throws Exception {
        serveStubs();
        BaseActivity activity = launchToMenu();
        // Polls at most 400 times, 25 ms apart (about 10 s), and stops early once any log entry
        // under the "OutOtherApps" tag exists; idle(0) lets the main looper run what was posted
        // meanwhile.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("OutOtherApps").isEmpty(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        idle(100);
        FragmentMenuBinding menu = binding(activity);

        Dialog dialog = open(menu);
        assertEquals(Arrays.asList("Example Card Game (served example)", "Example Board Game (served example)",
                "Example Puzzle Game"), names(dialog));
        // Index 1 is the second row, the board game, so the intent must carry that app's store
        // link.
        list(dialog).getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.boardgame", view.getDataString());

        dialog.findViewById(android.R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
        idle(100);
        Dialog again = open(menu);
        // Reopening must build a fresh dialog rather than show the closed one again.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void unreachableServerListsTheBundledAppsButThisOne() throws Exception {
        // Port 0 picks a free loopback port; the socket closes when the try block ends, so nothing
        // listens on the port the property names.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("otherapps.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        BaseActivity activity = launchToMenu();
        // Waits at most 80 × 25 ms = 2 s, and only while the main looper has nothing queued.
        for (int i = 0; i < 80 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        idle(100);

        Dialog dialog = open(binding(activity));
        assertEquals(Arrays.asList("Example App One (example)", "Example App Two (example)"), names(dialog));
    }

    private void serveStubs() throws Exception {
        // Port 0 picks a free port and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path is joined onto a folder relative to the working directory, so a
            // request for /a/b reads stubs/otherapps-server/a/b.
            Path file = Paths.get("stubs/otherapps-server", exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing or empty file is answered 404, and length -1 tells HttpServer there is no
            // body.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("otherapps.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Taps the menu's other-apps button where it shows on the screen. */
    private static Dialog open(FragmentMenuBinding menu) {
        tap(menu.otherButton.findViewById(R.id.button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ViewGroup list(Dialog dialog) {
        return dialog.findViewById(android.R.id.list);
    }

    private static List<String> names(Dialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(dialog).getChildCount(); i++) {
            // Each row is a ViewGroup whose child at index 1 must be the TextView holding the
            // name, or the casts throw.
            names.add(((TextView) ((ViewGroup) list(dialog).getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }
}
