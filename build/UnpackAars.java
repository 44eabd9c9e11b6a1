// Build step (run by exec-maven-plugin with the JDK's single-file launcher): Maven puts no AAR on a
// class path, so this unpacks every AAR, copies its classes into target/classes (test AARs into
// target/test-classes) and runs Debian's aapt once over the app's and the AARs' resources, making the
// R classes and the packaged resources that Robolectric reads.
// Arguments: <runtime AAR class path> <test AAR class path> <framework-res.apk>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get("target");
        // The LinkedHashSet keeps the command-line order and makes the runtime test exact by path
        // string. all lists the runtime AARs first, then the test AARs that are not also runtime
        // ones, so an AAR on both paths is unpacked once and goes to target/classes.
        Set<String> runtime = new LinkedHashSet<>(split(args[0]));
        List<String> all = new ArrayList<>(runtime);
        for (String aar : split(args[1])) if (!runtime.contains(aar)) all.add(aar);

        List<String> resDirs = new ArrayList<>();
        // The TreeSet drops duplicates and sorts, so --extra-packages comes out in the same order
        // every run. It always holds com.daltelix, even when no AAR adds a package.
        Set<String> packages = new TreeSet<>(Collections.singleton("com.daltelix"));
        int n = 0;
        for (String aar : all) {
            // Each AAR gets its own numbered directory (target/aars/0, target/aars/1, ...) in list
            // order, so two AARs with the same file name never unpack into one place.
            Path dir = target.resolve("aars/" + (n++));
            unzip(Files.newInputStream(Paths.get(aar)), dir);
            Path classes = target.resolve(runtime.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path jar : libs) jars.add(jar);
                }
            }
            for (Path jar : jars) unzipClasses(jar, classes);
            // Test AARs contribute only classes; their resources and packages never reach aapt.
            if (!runtime.contains(aar)) continue;
            Path res = dir.resolve("res");
            // An empty res directory is left out, so aapt gets no -S for it.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res.toString());
            Path rtxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt adds its manifest package. Its
            // AndroidManifest.xml must then exist, or readAllBytes throws and the build stops.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
                // The first package="..." in the manifest text is taken; if none matches, this AAR
                // adds no package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }

        Path apk = target.resolve("resources.ap_");
        Path manifest = Paths.get("src/main/AndroidManifest.xml");
        Path appRes = Paths.get("src/main/res");
        // This is the latest modification time, in milliseconds, of any file under the app
        // manifest, src/main/res and pom.xml. A path that does not exist counts as 0.
        long newest = Math.max(newest(manifest), newest(appRes));
        newest = Math.max(newest, newest(Paths.get("pom.xml")));
        // Only the aapt step is skipped when resources.ap_ is at least as new as all three; the
        // AARs above are unpacked on every run.
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() >= newest) return;

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", args[2], "-S", appRes.toString()));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        // Package names are joined with ':', so the packages a.b and c.d become "a.b:c.d".
        cmd.addAll(Arrays.asList("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to the build console through inheritIO. A non-zero exit stops the
        // build with the full command in the message.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        // Only entries ending in .aar are kept. An empty argument splits to one empty string,
        // which is dropped, so the result is an empty list.
        for (String s : path.split(File.pathSeparator)) if (s.endsWith(".aar")) out.add(s);
        return out;
    }

    static long newest(Path path) throws IOException {
        if (!Files.exists(path)) return 0;
        try (java.util.stream.Stream<Path> s = Files.walk(path)) {
            // Files.walk also yields the starting path itself, so a single file such as pom.xml
            // gives its own time.
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped because createDirectories below makes each file's
                // parent folders.
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only up to the end of the current entry.
                // REPLACE_EXISTING lets a rerun overwrite the earlier unpack.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Only .class entries are copied; resources and META-INF inside the jars are
                // ignored.
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                // The first copy of a class is kept. Without this check, Files.copy without
                // REPLACE_EXISTING would throw FileAlreadyExistsException.
                if (Files.exists(out)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out);
            }
        }
    }
}
