/*
 * A single-file Java program that turns a list of AARs into plain files that a build without AAR
 * support can use. Each AAR's zip entries are streamed once. Jars are saved under the AAR's own
 * folder and also exploded into the shared classes folder by mergeJar. Resource files, the
 * manifest and R.txt are copied, except res folders qualified for API 31 and above. fixValues then
 * rewrites the copied XML in place, and only after that is the stamp file written. Because the
 * classes folder is shared, a class present in two AARs unpacked in one run ends up as the copy
 * from the later argument.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import java.util.regex.*;
import java.nio.charset.StandardCharsets;

/**
 * Unpacks AARs for a Maven build, since Maven puts no AAR on a class path.
 * java UnpackAars.java AARS_DIR CLASSES_DIR file1.aar file2.aar ...
 * For each AAR: res/, AndroidManifest.xml, R.txt, classes.jar go to AARS_DIR/<file name without .aar>/,
 * and the classes of classes.jar and libs/*.jar are merged into CLASSES_DIR.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        // The first two arguments are required; with fewer, indexing args throws before anything
        // is written.
        Path aarsDir = Paths.get(args[0]);
        Path classesDir = Paths.get(args[1]);
        int n = 0;
        for (int i = 2; i < args.length; i++) {
            Path aar = Paths.get(args[i]);
            // Only a trailing ".aar" is removed: "foo.aar" gives the folder "foo", while "foo.zip"
            // keeps its full name as the folder.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarsDir.resolve(name);
            Path stamp = dir.resolve(".unpacked");
            // An AAR is skipped when its stamp is at least as new as the archive and the classes
            // folder still exists. Deleting the classes folder forces every AAR to be unpacked
            // again, because a skipped AAR adds nothing to it.
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                    && Files.exists(classesDir)) {
                continue;
            }
            Files.createDirectories(dir);
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                // getNextEntry moves to the next entry, and every read of zin below stops at the
                // end of that entry.
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    String en = e.getName();
                    if (e.isDirectory()) continue;
                    // Only the top-level classes.jar and jars under libs/ count; a jar anywhere
                    // else falls through to the branches below and is ignored.
                    boolean jar = en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"));
                    if (jar) {
                        // readAllBytes takes just the current entry. The bytes are held in memory
                        // because they are used twice: once written out and once merged.
                        byte[] bytes = zin.readAllBytes();
                        Path out = dir.resolve(en);
                        Files.createDirectories(out.getParent());
                        Files.write(out, bytes);
                        mergeJar(bytes, classesDir);
                    } else if (en.matches("res/[^/]*-v(3[1-9]|[4-9][0-9])(-[^/]*)?/.*")) {
                        continue; // Debian's framework-res.apk is API 29: leave folders for API 31 and above out
                    } else if (en.startsWith("res/") || en.equals("AndroidManifest.xml") || en.equals("R.txt")) {
                        // normalize resolves ".." segments, and the check below skips any entry
                        // whose path would end outside the AAR's folder.
                        Path out = dir.resolve(en).normalize();
                        if (!out.startsWith(dir)) continue;
                        Files.createDirectories(out.getParent());
                        // Copies only the current entry. REPLACE_EXISTING lets a re-run overwrite
                        // files left by an earlier unpack.
                        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // Runs after every entry is written, because the macros of all values files must be
            // known before any file is rewritten.
            fixValues(dir.resolve("res"));
            // Written last, so a run that fails part-way leaves no stamp and the AAR is unpacked
            // again next time.
            Files.write(stamp, new byte[0]);
            n++;
        }
        // The first count is only the AARs actually unpacked; skipped ones are included in the
        // second count only.
        System.out.println("UnpackAars: unpacked " + n + " of " + (args.length - 2) + " AARs into " + aarsDir + " and " + classesDir);
    }

    /**
     * Matches both "<id name=\"x\"/>" and "<id name=\"x\"></id>"; an id element with text between
     * its tags does not match and is left as it is.
     */
    private static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Example: <attr name="android:textColor" format="color"/> becomes <attr
     * name="android:textColor"/>. Groups 1 and 3 keep the android: name whether it comes before or
     * after the format. An attr with a name outside android: does not match, because " name=" then
     * stands where format must follow.
     */
    private static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr((\\s+name=\"android:[^\"]+\")?)\\s+format=\"[^\"]*\"((\\s+name=\"android:[^\"]+\")?)(?=\\s*/?>)");
    /**
     * A percent sign is required: "50%" and "50%p" match, but "12dp" does not.
     */
    private static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    private static final Pattern NEW_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:(lStar)\"\\s*/>|<item\\s+name=\"android:(lStar)\"\\s*>[^<]*</item>");
    /**
     * DOTALL lets a macro body span lines, and the lazy body stops at the first closing tag.
     */
    private static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * The three groups keep the opening tag, the body and the closing tag apart, so that only the
     * body is filtered.
     */
    private static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * The leading whitespace is part of the match, so a removed duplicate takes its indentation
     * with it. The body alternative covers attrs that hold enum or flag children.
     */
    private static final Pattern ATTR = Pattern.compile("\\s*<attr\\s+[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

    /**
     * Rewrites what the AGP resource merger writes for aapt2 into what aapt (v1) reads:
     * {@code <id name=.../>} becomes {@code <item type="id" .../>}, {@code <macro>}s are inlined
     * where they are used, an attr listed twice in one declare-styleable is kept once, and
     * a fraction in a {@code <dimen>} becomes an {@code <item type="dimen">}, and
     * "@id/" in layouts and other XML files becomes "@+id/".
     */
    static void fixValues(Path res) throws IOException {
        // An AAR without a res folder has nothing to rewrite.
        if (!Files.isDirectory(res)) return;
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
            for (Path d : ds) {
                if (!Files.isDirectory(d)) continue;
                try (DirectoryStream<Path> fs = Files.newDirectoryStream(d, "*.xml")) { fs.forEach(files::add); }
            }
        }
        // Macros are shared across every values file of this AAR, so a macro defined in one file
        // is inlined in all of them. A later definition with the same name replaces an earlier
        // one.
        Map<String, String> macros = new HashMap<>();
        // LinkedHashMap keeps the files in scan order for the write pass.
        Map<Path, String> texts = new LinkedHashMap<>();
        for (Path f : files) {
            String t = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            // Every folder whose name begins with "values" counts, including qualified ones such
            // as values-night.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = MACRO.matcher(t);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
                // A fresh matcher is needed here because the first one has already been run to its
                // end by find.
                t = MACRO.matcher(t).replaceAll("");
                // a format on a framework attr reads to aapt as a second definition of it
                t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll("<attr$1$3");
                // aapt takes a fraction only in <item type="dimen">
                t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
                t = ID.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // framework attrs newer than API 29 are unknown to Debian's framework-res.apk
                t = NEW_ANDROID_ATTR.matcher(t).replaceAll("");
                // Rebuilds the text one declare-styleable block at a time. The seen set is new for
                // each block, so the same attr in two different styleables is kept in both.
                Matcher sm = STYLEABLE.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (sm.find()) {
                    Set<String> seen = new HashSet<>();
                    Matcher am = ATTR.matcher(sm.group(2));
                    StringBuilder body = new StringBuilder();
                    while (am.find()) am.appendReplacement(body, seen.add(am.group(1)) ? Matcher.quoteReplacement(am.group(0)) : "");
                    am.appendTail(body);
                    // The block is reassembled as opening tag, filtered body and closing tag.
                    sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group(1) + body + sm.group(3)));
                }
                sm.appendTail(sb);
                t = sb.toString();
            } else {
                // aapt2 takes forward references to ids of the same file, aapt wants @+id
                t = t.replace("\"@id/", "\"@+id/");
            }
            texts.put(f, t);
        }
        // A second pass, because a file may use a macro defined in a file read after it.
        for (Map.Entry<Path, String> e : texts.entrySet()) {
            String t = e.getValue();
            // Each round inlines one level of macros that refer to other macros. After five
            // rounds, or once no "@macro/" is left, the text is written as it stands.
            for (int round = 0; round < 5 && t.contains("@macro/"); round++) {
                for (Map.Entry<String, String> m : macros.entrySet()) {
                    // A reference is replaced only when it ends the text of an element or ends an
                    // attribute value. Example: <item>@macro/m</item> with m defined as @string/x
                    // becomes <item>@string/x</item>. The check on the following character keeps
                    // "@macro/m" from also matching the start of "@macro/mm".
                    t = t.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
                }
            }
            // Every scanned file is written back, whether it changed or not.
            Files.write(e.getKey(), t.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Explodes a jar held in memory into the classes folder. An entry already present there is
     * overwritten, so among jars merged in one run the last one wins.
     */
    static void mergeJar(byte[] jar, Path classesDir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String en = e.getName();
                // The jar manifest is left out, so no AAR's manifest ends up among the classes.
                if (e.isDirectory() || en.equals("META-INF/MANIFEST.MF")) continue;
                // Entries whose normalized path leaves the classes folder, such as ones containing
                // "../", are skipped.
                Path out = classesDir.resolve(en).normalize();
                if (!out.startsWith(classesDir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
