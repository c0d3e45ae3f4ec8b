package com.nokia.em.launcher;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared set-up of the launcher tests: a working folder with jre/current and manager descriptions under
 * NodeManagers, and the launcher (PoseidonStarter, or CLViewDriver in front of it) run there in a child JVM whose
 * output goes to out.txt.
 */
final class LauncherTestSupport
{
    private LauncherTestSupport()
    {
    }

    /**
     * Gives the stand-in manager's classes as a path relative to a manager folder under home/NodeManagers.
     */
    static String standInClasses(File home) throws Exception
    {
        Path classes = Paths.get(standin.StandInManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return Paths.get(home.getPath(), "NodeManagers", "standin").toAbsolutePath().relativize(classes).toString();
    }

    /**
     * Gives the sample manager description with its class path leading from home to the stand-in manager.
     */
    static String sampleClXml(File home) throws Exception
    {
        return new String(Files.readAllBytes(Paths.get("stubs/launcher-home/NodeManagers/standin/cl.xml")), "UTF-8")
            .replace("../../../../target/classes", standInClasses(home));
    }

    /**
     * Writes the description as NodeManagers/folder/cl.xml and links jre/current to this JVM's java home.
     */
    static void install(File home, String folder, String description) throws Exception
    {
        Path managerDir = Files.createDirectories(Paths.get(home.getPath(), "NodeManagers", folder));
        Files.write(managerDir.resolve("cl.xml"), description.getBytes("UTF-8"));
        Path jre = Paths.get(home.getPath(), "jre", "current");
        if (!Files.exists(jre, LinkOption.NOFOLLOW_LINKS))
        {
            Files.createDirectories(jre.getParent());
            Files.createSymbolicLink(jre, Paths.get(System.getProperty("java.home")));
        }
    }

    /**
     * Starts the main class in home with the launcher's configuration: CLViewDriver takes the first two arguments,
     * the launcher gets launcherArgs and then the rest.
     */
    static Process start(File home, String mainClass, String[] args, String... launcherArgs) throws IOException
    {
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home,
            "-Dposeidon.settings.dir=" + new File(home, "settings"), "-cp", System.getProperty("java.class.path"),
            mainClass));
        int split = mainClass.endsWith("CLViewDriver") ? 2 : 0;
        command.addAll(Arrays.asList(args).subList(0, split));
        command.addAll(Arrays.asList("-confFile", "conf/CLConf.xml"));
        command.addAll(Arrays.asList(launcherArgs));
        command.addAll(Arrays.asList(args).subList(split, args.length));
        return new ProcessBuilder(command).directory(home).redirectErrorStream(true)
            .redirectOutput(new File(home, "out.txt")).start();
    }

    /**
     * Waits up to 25 s for the launcher to end, failing when it does not.
     *
     * @return its exit value
     */
    static int end(Process launcher) throws InterruptedException
    {
        assertTrue("the launcher ends", launcher.waitFor(25, TimeUnit.SECONDS));
        return launcher.exitValue();
    }

    /**
     * Gives what the last launcher started in home printed.
     */
    static String output(File home) throws IOException
    {
        return read(new File(home, "out.txt"));
    }

    /**
     * Gives the text of the file, empty when there is none.
     */
    static String read(File file) throws IOException
    {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Waits up to 20 s until the file holds the text.
     *
     * @return whether it does
     */
    static boolean waitFor(File file, String text) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end)
        {
            if (read(file).contains(text))
            {
                return true;
            }
            Thread.sleep(200);
        }
        return false;
    }
}
