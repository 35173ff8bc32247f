/*
 * Does the Android steps of the build in one run of main: it unpacks AARs and copies their jar
 * classes into the class folders, rewrites AAR values XML so aapt accepts the combined resources,
 * runs aapt, copies chosen R files as R2 and syncs the R sources into the generated folder. main
 * sets the static target and base first. rank and order give one AAR sequence, and that sequence
 * decides both which copy of a class is kept and the order of aapt's -S folders.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, JDK only (run by exec-maven-plugin as `java src/build/AndroidBuild.java`).
 *
 * 1. Unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and target/aar-test (test only), and
 *    puts the classes of each AAR's classes.jar and libs/*.jar into target/classes (target/test-classes), which every
 *    compile and test class path holds. androidx/** classes come only from androidx AARs, android/support/** only from
 *    support AARs.
 * 2. Runs Debian's aapt over src/main/res and every AAR's res/ (app first: with aapt v1 the first -S that defines a
 *    resource wins) into target/android/resources.ap_, with R for the app package, every R package the code uses and
 *    every AAR package, into target/generated-sources/r.
 * 3. Writes Robolectric's test_config.properties.
 *
 * 4. Writes R2, the same ids under the name Butterknife library modules use, for the packages whose R2 the code imports.
 *
 * Arguments: targetDir frameworkRes appPackage extraPackages(':'-separated) r2Packages(':'-separated)
 */
public class AndroidBuild {
    static Path target, base;

    public static void main(String[] args) throws Exception {
        // Made absolute so getParent works on a bare name: for "target", a relative path would
        // have no parent and base would be null.
        target = Paths.get(args[0]).toAbsolutePath();
        base = target.getParent();
        String frameworkRes = args[1], appPackage = args[2];
        Set<String> extra = new LinkedHashSet<>(Arrays.asList(args[3].split(":")));

        List<Path> mainAars = list(target.resolve("aar")), testAars = new ArrayList<>();
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        for (Path p : list(target.resolve("aar-test"))) {
            // A test AAR whose file name is also among the main AARs is dropped, so that library
            // is unpacked only once, into classes.
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }
        Path unpacked = target.resolve("aar-unpacked");
        String stamp = stamp(mainAars) + "|" + stamp(testAars);
        Path stampFile = unpacked.resolve(".stamp");
        // fresh is false only when the .stamp file in the unpack folder holds exactly this stamp
        // and target/classes exists; in every other case everything is unpacked again.
        boolean fresh = !(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes")));
        if (fresh) {
            // The unpack folder is emptied first so files of AARs no longer listed are gone.
            // target/classes is not cleared: unpack only adds class files that don't exist yet.
            deleteTree(unpacked);
            // Main AARs go before test ones, and each list runs in order's sequence, so the first
            // AAR here that provides a class file is the one kept.
            for (Path aar : order(mainAars)) unpack(aar, unpacked, target.resolve("classes"));
            for (Path aar : order(testAars)) unpack(aar, unpacked, target.resolve("test-classes"));
            Files.createDirectories(unpacked);
        }

        // resources: the app's first, then the AARs' (androidx appcompat before the other families)
        List<Path> resDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        // The app's folder must stay at index 0, because fixResources reads that index as the
        // app's own resources and never rewrites it.
        resDirs.add(appRes);
        for (Path aar : order(mainAars)) {
            Path dir = unpacked.resolve(name(aar));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && list(res).size() > 0) resDirs.add(res);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package="..." in the AAR manifest joins the extra packages, so aapt
                // writes an R for it too; e.g. package="com.example.lib" gives
                // com/example/lib/R.java under r-tmp.
                Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) extra.add(m.group(1));
            }
        }
        // Only freshly unpacked files are rewritten; on a reused unpack folder the AAR values
        // files were already rewritten on disk by the run that unpacked them.
        if (fresh) fixResources(resDirs);
        extra.remove(appPackage);

        Path android = target.resolve("android");
        Files.createDirectories(android);
        Path rTmp = android.resolve("r-tmp");
        // r-tmp is rebuilt from nothing each run, so an R that is no longer generated is missing
        // from it, and syncTree then deletes it from the generated folder.
        deleteTree(rTmp);
        Files.createDirectories(rTmp);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path assets = base.resolve("src/main/assets");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-F", android.resolve("resources.ap_").toString(),
                "-J", rTmp.toString(), "--custom-package", appPackage, "--extra-packages", String.join(":", extra)));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Each package here must have an R in r-tmp, meaning it is the app package or one of the
        // extra packages, or readString throws. Only the class declaration is renamed and the
        // fields are copied as they are; R2.java goes into r-tmp so the sync below treats it like
        // any R.
        for (String pkg : args[4].split(":")) {
            Path r = rTmp.resolve(pkg.replace('.', '/')).resolve("R.java");
            String src = Files.readString(r).replaceFirst("public final class R \\{", "public final class R2 {");
            Files.writeString(r.resolveSibling("R2.java"), src);
        }

        // R sources: replace only what changed, and force a full recompile when an R changed (its fields are inlined)
        Path rDir = target.resolve("generated-sources/r");
        boolean changed = syncTree(rTmp, rDir);
        // target/maven-status holds maven-compiler-plugin's incremental build state; deleting it
        // after any R or R2 file was added, changed or removed makes the next compile rebuild
        // every class.
        if (changed) deleteTree(target.resolve("maven-status"));

        // Written under test-classes so it is on the test class path; the keys point at the
        // unmerged app manifest, res and assets and at the aapt package.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_merged_resources=" + appRes + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    static String name(Path aar) {
        String n = aar.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    static int rank(Path aar) {
        // Lower ranks come first in order: 0 appcompat, 1 other androidx and material, 2 anything
        // else, 3 support and arch. The rank also picks which class tree unpack leaves out, and it
        // is read from file-name prefixes only.
        String n = aar.getFileName().toString();
        if (n.startsWith("androidx.appcompat.")) return 0;
        if (n.startsWith("androidx.") || n.startsWith("com.google.android.material.")) return 1;
        if (n.startsWith("com.android.support.") || n.startsWith("android.arch.")) return 3;
        return 2;
    }

    static List<Path> order(List<Path> aars) {
        List<Path> out = new ArrayList<>(aars);
        out.sort(Comparator.comparingInt(AndroidBuild::rank).thenComparing(Path::toString));
        return out;
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static String stamp(List<Path> aars) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : aars) sb.append(p.getFileName()).append(':').append(Files.size(p)).append(';');
        return sb.toString();
    }

    static void unpack(Path aar, Path unpacked, Path classes) throws IOException {
        Path dir = unpacked.resolve(name(aar));
        Files.createDirectories(dir);
        List<Path> jars = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) jars.add(out);
            }
        }
        int r = rank(aar);
        // Rank 3 AARs skip androidx/, ranks 0 and 1 skip android/support/, and rank 2 skips
        // nothing.
        String skip = r == 3 ? "androidx/" : r <= 1 ? "android/support/" : null;
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory() || n.startsWith("META-INF/") || (skip != null && n.startsWith(skip))) continue;
                    Path out = classes.resolve(n).normalize();
                    // An existing file is kept, so the first jar in unpack order wins; Files.copy
                    // without REPLACE_EXISTING would throw on it anyway.
                    if (!out.startsWith(classes) || Files.exists(out)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out);
                }
            }
        }
    }

    static final Pattern ID = Pattern.compile("<id\\s+name=");
    /**
     * group(1) is the attr's attribute text, and group(3) is its body, or null when the element is
     * self-closed; the lazy DOTALL body stops at the first </attr>.
     */
    static final Pattern TOP_ATTR = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);

    /** aapt v1's traps: `<id name>` in values, and a second definition of an attr (BUILD-NOTES.md). */
    static void fixResources(List<Path> resDirs) throws IOException {
        // Names of attrs defined so far, the app's first and then each AAR's in -S order. A later
        // definition of a name already here becomes a bare reference inside a styleable and is
        // removed outside one; e.g. after the app's <attr name="tint" format="color"/>, an AAR
        // styleable's <attr name="tint" format="color"/> becomes <attr name="tint"/>.
        Set<String> defined = new HashSet<>();
        for (int i = 0; i < resDirs.size(); i++) {
            boolean own = i == 0;
            List<Path> files;
            try (Stream<Path> s = Files.walk(resDirs.get(i))) {
                files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                        && f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
            }
            for (Path f : files) {
                String xml = Files.readString(f, StandardCharsets.UTF_8), orig = xml;
                if (!own) xml = ID.matcher(xml).replaceAll("<item type=\"id\" name=");
                // attrs inside declare-styleable: a later definition is reduced to a reference
                StringBuilder sb = new StringBuilder();
                // First pass: the text between blocks is copied unchanged and each styleable block
                // is reduced. Because this pass runs before the top-level one, a definition in a
                // styleable claims its name ahead of a top-level one in the same file, and that
                // top-level one is then removed.
                Matcher sm = STYLEABLE.matcher(xml);
                int last = 0;
                while (sm.find()) {
                    sb.append(xml, last, sm.start());
                    sb.append(own ? sm.group() : reduce(sm.group(), defined, true));
                    last = sm.end();
                }
                sb.append(xml.substring(last));
                xml = sb.toString();
                // top-level attrs (outside any declare-styleable)
                sb = new StringBuilder();
                sm = STYLEABLE.matcher(xml);
                last = 0;
                while (sm.find()) {
                    // Second pass: only the text outside styleable blocks is reduced, and
                    // definitions there are dropped rather than turned into references.
                    sb.append(own ? xml.substring(last, sm.start()) : reduce(xml.substring(last, sm.start()), defined, false));
                    sb.append(sm.group());
                    last = sm.end();
                }
                sb.append(own ? xml.substring(last) : reduce(xml.substring(last), defined, false));
                xml = sb.toString();
                if (own) collect(xml, defined);
                if (!xml.equals(orig)) Files.writeString(f, xml, StandardCharsets.UTF_8);
            }
        }
    }

    static void collect(String xml, Set<String> defined) {
        Matcher m = TOP_ATTR.matcher(xml);
        while (m.find()) if (isDefinition(m)) defined.add(name(m));
    }

    /** The attr's name, or null for a framework attr (android:...). */
    static String name(Matcher m) {
        Matcher n = NAME.matcher(m.group(1));
        return n.find() && !n.group(1).contains(":") ? n.group(1) : null;
    }

    static boolean isDefinition(Matcher m) {
        // A definition has "format" anywhere in its attributes, or a child element such as <enum>
        // in its body; <attr name="x"/> is a reference, and framework attrs never count.
        return name(m) != null && (m.group(1).contains("format") || (m.group(3) != null && m.group(3).contains("<")));
    }

    static String reduce(String xml, Set<String> defined, boolean inStyleable) {
        Matcher m = TOP_ATTR.matcher(xml);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        Set<String> here = new HashSet<>();
        while (m.find()) {
            sb.append(xml, last, m.start());
            String name = name(m);
            if (isDefinition(m) && defined.contains(name)) {
                // Inside a styleable the attr stays listed as a bare reference; outside one it is
                // dropped entirely.
                if (inStyleable) sb.append("<attr name=\"").append(name).append("\"/>");
            } else {
                sb.append(m.group());
                if (isDefinition(m)) here.add(name);
            }
            last = m.end();
        }
        sb.append(xml.substring(last));
        defined.addAll(here);
        return sb.toString();
    }

    /**
     * Copies each file of from whose bytes differ from its twin under to, then deletes files under
     * to that from lacks, and returns true when anything was written or deleted. Unchanged files
     * keep their timestamps.
     */
    static boolean syncTree(Path from, Path to) throws IOException {
        boolean changed = false;
        Set<Path> seen = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            Path rel = from.relativize(f), out = to.resolve(rel);
            seen.add(rel);
            byte[] data = Files.readAllBytes(f);
            if (Files.exists(out) && Arrays.equals(Files.readAllBytes(out), data)) continue;
            Files.createDirectories(out.getParent());
            Files.write(out, data);
            changed = true;
        }
        if (Files.isDirectory(to)) {
            try (Stream<Path> s = Files.walk(to)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!seen.contains(to.relativize(f))) { Files.delete(f); changed = true; }
                }
            }
        }
        return changed;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts "a/b/c" before "a/b", so each folder is already empty when
            // it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
