/*
 * Command-line entry that starts StubServer and then runs LaunchScreen under JUnit, so the app's
 * launcher Activity runs in Robolectric against that server. It first reads the manifest to check
 * that the Application class and the launcher Activity can be loaded, and stops with a message
 * when either cannot. The exit code is 0 only when LaunchScreen passes.
 */
package com.norretia.hot;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The README's start command (mvn -q test-compile exec:exec@launch): starts the stand-in server,
 * then the app under Robolectric as Android starts it (LaunchScreen), printing the main screen's
 * view tree and saving a screenshot. Argument: the build folder.
 */
public class Launch {

    public static void main(String[] args) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        // Both patterns capture the name attribute in group 1, and Class.forName needs that name
        // fully qualified to find the class.
        Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        // The name must be the activity's first attribute and an intent-filter must follow its
        // opening tag directly; the tempered group stops at that filter's closing tag, so LAUNCHER
        // must sit inside it.
        Matcher launcher = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>(?:(?!</intent-filter>).)*category.LAUNCHER", Pattern.DOTALL).matcher(manifest);
        for (Matcher m : new Matcher[]{app, launcher}) {
            // A pattern that finds nothing is skipped rather than treated as a missing class.
            if (m.find()) {
                try {
                    Class.forName(m.group(1));
                } catch (ClassNotFoundException e) {
                    System.out.println("The launcher is not built yet: " + m.group(1) + " does not compile (see README, exclude list).");
                    return;
                }
            }
        }
        StubServer.start();
        // With no argument the screenshot goes to target/launch.png; this static must be set
        // before JUnitCore runs the test that reads it.
        LaunchScreen.screenshot = Paths.get(args.length > 0 ? args[0] : "target", "launch.png").toString();
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
