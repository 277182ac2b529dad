import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Resource step of the Maven build (run by antrun as `java tools/AaptStep.java key=value ...`, Java 11+
 * single-file launch, no compile step).
 *
 *  1. copies the res/ folder of every unpacked AAR (target/aar/NAME/res) to target/aar-res/NAME, dropping what
 *     the API-29 framework-res.apk that Debian's aapt links against does not know: android:ATTR items,
 *     attributes and declare-styleable entries for framework attrs newer than API 29 (e.g. android:lStar);
 *  2. runs aapt package over app res (first = highest priority) + those copies, with -I framework-res.apk,
 *     writing R.java for the manifest package and the --extra-packages, R.txt, and the resources apk;
 *  3. writes R.java for every library package from the library's own R.txt with the final ids of step 2
 *     (what AGP does; libraries' compiled code reads their own R class at run time);
 *  4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
 */
public class AaptStep {
  static Map<String, String> opts = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String s : args) { int i = s.indexOf('='); opts.put(s.substring(0, i), s.substring(i + 1)); }
    Path aarDir = Paths.get(opts.get("aarDir"));
    Path filtered = Paths.get(opts.get("filteredRes"));
    Path rOut = Paths.get(opts.get("rOut"));
    Path apk = Paths.get(opts.get("apk"));
    Path manifest = Paths.get(opts.get("manifest"));
    Path framework = Paths.get(opts.get("framework"));
    String aapt = opts.getOrDefault("aapt", "aapt");
    List<String> appRes = Arrays.asList(opts.get("appRes").split(","));

    if (opts.containsKey("aarFiles")) explodeAars(Paths.get(opts.get("aarFiles")), aarDir, Paths.get(opts.get("classesOut")));
    Set<String> fwAttrs = frameworkAttrs(aapt, framework);
    System.out.println("[aapt-step] framework attrs known to " + framework.getFileName() + ": " + fwAttrs.size());

    // 1. libraries' res, filtered
    List<Path> libs = new ArrayList<>();
    if (Files.isDirectory(aarDir)) try (Stream<Path> s = Files.list(aarDir)) { s.sorted().forEach(libs::add); }
    List<String> resArgs = new ArrayList<>();
    for (String r : appRes) if (Files.isDirectory(Paths.get(r))) { resArgs.add("-S"); resArgs.add(r); }
    Map<String, Path> libPkgs = new TreeMap<>(); // package -> R.txt
    Set<String> skipRes = new HashSet<>(Arrays.asList(opts.getOrDefault("skipRes", "").split(",")));
    int dropped = 0;
    for (Path lib : libs) collectMacros(lib.resolve("res"));
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      Path man = lib.resolve("AndroidManifest.xml");
      String name = lib.getFileName().toString();
      if (Files.exists(man)) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
        Path rtxt = lib.resolve("R.txt");
        if (m.find() && Files.exists(rtxt) && Files.size(rtxt) > 0) libPkgs.put(m.group(1), rtxt);
      }
      if (!Files.isDirectory(res) || skipRes.contains(name)) continue;
      Path dst = filtered.resolve(name);
      dropped += copyFiltered(res, dst, fwAttrs);
      resArgs.add("-S"); resArgs.add(dst.toString());
    }
    System.out.println("[aapt-step] " + libs.size() + " AARs, " + (resArgs.size() / 2) + " res dirs, "
        + dropped + " references to post-API-29 framework attrs dropped; res folders left out: " + skippedDirs);

    // 2. aapt package
    Files.createDirectories(rOut);
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", rOut.toString(),
        "--output-text-symbols", rOut.toString(), "-F", apk.toString()));
    String extra = opts.getOrDefault("extraPackages", "");
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extra); }
    String assets = opts.getOrDefault("assets", "");
    if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    cmd.addAll(resArgs);
    Files.writeString(apk.resolveSibling("aapt-command.txt"), String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(apk.resolveSibling("aapt.log"), out);
    if (rc != 0) {
      System.out.println(out.lines().limit(60).collect(Collectors.joining("\n")));
      throw new RuntimeException("aapt failed (rc=" + rc + "), full log: " + apk.resolveSibling("aapt.log"));
    }

    // 3. library R classes from their R.txt, values from the app's R.txt
    Map<String, String> ids = new HashMap<>();      // "type name" -> value
    Map<String, List<String>> styleable = new HashMap<>(); // styleable name -> line(s)
    for (String line : Files.readAllLines(rOut.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length < 4) continue;
      ids.put(f[1] + " " + f[2], f[3]);
    }
    Set<String> own = new HashSet<>(Arrays.asList((opts.get("appPackage") + ":" + extra).split(":")));
    int n = 0, missing = 0;
    for (Map.Entry<String, Path> e : libPkgs.entrySet()) {
      if (own.contains(e.getKey())) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (String line : Files.readAllLines(e.getValue())) {
        String[] f = line.split(" ", 4);
        if (f.length < 4) continue;
        String v = ids.get(f[1] + " " + f[2]);
        if (v == null) { missing++; v = f[0].equals("int[]") ? "{ }" : "0"; }
        byType.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static ").append(f[0].equals("int[]") ? "final int[] " : "int ")
            .append(f[2]).append(" = ").append(v).append(";\n");
      }
      StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\n/** generated by tools/AaptStep.java */\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> t : byType.entrySet())
        sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
      sb.append("}\n");
      Path f = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
      n++;
    }
    System.out.println("[aapt-step] R.java for " + n + " library packages (" + missing + " library symbols absent from the linked table)");

    // 4. Robolectric config
    Path cfg = Paths.get(opts.get("testConfig"));
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_custom_package=" + opts.get("appPackage") + "\n");
  }

  /**
   * target/aar-files/NAME.aar (dependency:copy-dependencies) -> target/aar/NAME/{classes.jar,res,R.txt,...}, and the
   * content of every classes.jar and libs/*.jar -> classesOut (= target/classes, which both compilers and surefire
   * have on their class path). Kotlin module files (META-INF/*.kotlin_module) that two jars share are renamed,
   * since kotlinc needs each of them to find top-level functions.
   */
  static void explodeAars(Path aarFiles, Path aarDir, Path classesOut) throws IOException {
    if (!Files.isDirectory(aarFiles)) return;
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarFiles)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    Files.createDirectories(classesOut);
    Set<String> seen = new HashSet<>();
    int jars = 0, renamed = 0, dupClasses = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dst = aarDir.resolve(name);
      Path stamp = dst.resolve(".exploded");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        unzip(aar, dst, n -> n.equals("classes.jar") || n.startsWith("libs/") || n.startsWith("res/") || n.equals("R.txt")
            || n.equals("AndroidManifest.xml") || n.startsWith("assets/"));
        Files.writeString(stamp, "");
      }
      List<Path> inner = new ArrayList<>();
      if (Files.exists(dst.resolve("classes.jar"))) inner.add(dst.resolve("classes.jar"));
      if (Files.isDirectory(dst.resolve("libs"))) try (Stream<Path> s = Files.list(dst.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(inner::add); }
      for (Path jar : inner) {
        jars++;
        try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(Files.newInputStream(jar))) {
          java.util.zip.ZipEntry e;
          while ((e = z.getNextEntry()) != null) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module") && !seen.add(n)) {
              n = "META-INF/" + name + "__" + n.substring(9); renamed++;
            } else if (n.endsWith(".class") && !seen.add(n)) dupClasses++;
            Path t = classesOut.resolve(n);
            Files.createDirectories(t.getParent());
            Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    System.out.println("[aapt-step] " + aars.size() + " AARs exploded, " + jars + " jars -> " + classesOut
        + " (" + renamed + " clashing .kotlin_module files renamed, " + dupClasses + " duplicate classes overwritten)");
  }

  static void unzip(Path zip, Path dst, java.util.function.Predicate<String> keep) throws IOException {
    try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(Files.newInputStream(zip))) {
      java.util.zip.ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        Path t = dst.resolve(e.getName()).normalize();
        if (!t.startsWith(dst)) continue;
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** names of the android:attr resources of framework-res.apk, from `aapt dump resources`. */
  static Set<String> frameworkAttrs(String aapt, Path fw) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", fw.toString()).redirectErrorStream(true).start();
    Set<String> s = new HashSet<>();
    Pattern pat = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = r.readLine()) != null) { Matcher m = pat.matcher(line); if (m.find()) s.add(m.group(1)); }
    }
    p.waitFor();
    if (s.size() < 1000) throw new RuntimeException("could not read framework attrs from " + fw);
    return s;
  }

  static final Pattern ITEM = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern DECL = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern XATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

  static int copyFiltered(Path src, Path dst, Set<String> known) throws IOException {
    int[] dropped = {0};
    try (Stream<Path> walk = Files.walk(src)) {
      for (Path f : (Iterable<Path>) walk::iterator) {
        Path t = dst.resolve(src.relativize(f).toString());
        if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
        // folders for API levels above the API-29 framework we link against (-v30 ... -v36): they reference
        // framework resources aapt cannot see (@android:color/system_neutral1_600 ...); the defaults remain
        String dir = src.relativize(f).getNameCount() > 1 ? src.relativize(f).getName(0).toString() : "";
        Matcher vq = Pattern.compile("-v(\\d+)$").matcher(dir);
        if (vq.find() && Integer.parseInt(vq.group(1)) > 29) { skippedDirs.add(dir); continue; }
        if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
        String x = Files.readString(f, StandardCharsets.UTF_8);
        String y = x;
        if (f.getParent().getFileName().toString().startsWith("values")) y = fixValues(y, known, dropped);
        y = inlineMacros(y);
        if (!f.getParent().getFileName().toString().startsWith("values")) y = y.replace("\"@id/", "\"@+id/"); // forward id refs
        y = replace(ITEM, y, known, dropped);
        y = replace(XATTR, y, known, dropped);
        Files.writeString(t, y, StandardCharsets.UTF_8);
      }
    }
    return dropped[0];
  }

  // ---- aapt (v1, Android 10) cannot read some things that newer libraries' res holds; rewrite them ----
  static final Map<String, String> MACROS = new HashMap<>();
  static final Set<String> skippedDirs = new TreeSet<>();
  static final Set<String> DEFINED_ATTRS = new HashSet<>();
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  static final Pattern ATTR_ANY = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
  static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");

  static void collectMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> w = Files.walk(res)) {
      for (Path f : (Iterable<Path>) w::iterator) {
        if (!f.toString().endsWith(".xml") || !f.getParent().getFileName().toString().startsWith("values")) continue;
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) MACROS.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String inlineMacros(String s) {
    s = MACRO.matcher(s).replaceAll("");                 // <macro> elements: aapt v1 has no such type
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(MACROS.getOrDefault(m.group(1), "@null")));
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  static String fixValues(String s, Set<String> known, int[] dropped) {
    s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");   // <id name=".."/> -> <item type="id" ../>
    // <dimen>30%</dimen> (material 1.12): aapt v1 wants the fraction format spelled out
    s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    Set<String> mine = new HashSet<>();
    Matcher m = STYLEABLE.matcher(s);
    StringBuilder sb = new StringBuilder();
    int last = 0;
    while (m.find()) {
      sb.append(fixAttrs(s.substring(last, m.start()), false, known, dropped, mine));
      sb.append(m.group(1)).append(fixAttrs(m.group(2), true, known, dropped, mine)).append(m.group(3));
      last = m.end();
    }
    sb.append(fixAttrs(s.substring(last), false, known, dropped, mine));
    DEFINED_ATTRS.addAll(mine);
    return sb.toString();
  }

  /**
   * - android:X attrs: a plain reference if the API-29 framework has X (aapt v1 refuses a format on them:
   *   constraintlayout 2.2 gives android:translationX one), else dropped (android:lStar and other post-29 attrs);
   * - attrs that an earlier library defined (format or enum/flag values): a plain reference inside a
   *   declare-styleable, dropped at top level; else aapt v1 stops at 'Attribute "x" already defined with
   *   incompatible format' (exoplayer2-ui vs media3-ui);
   * - the same attr twice in one declare-styleable: the second dropped.
   */
  static String fixAttrs(String s, boolean inStyleable, Set<String> known, int[] dropped, Set<String> mine) {
    Set<String> names = new HashSet<>();
    Matcher m = ATTR_ANY.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      Matcher nm = NAME.matcher(m.group(1));
      if (!nm.find()) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
      String name = nm.group(1);
      String repl = m.group();
      if (inStyleable && !names.add(name)) repl = "";
      else if (name.startsWith("android:")) {
        if (!known.contains(name.substring(8))) { repl = ""; dropped[0]++; }
        else repl = "<attr name=\"" + name + "\"/>";
      } else {
        boolean def = m.group(1).contains("format=") || (m.group(3) != null && !m.group(3).trim().isEmpty());
        if (def && DEFINED_ATTRS.contains(name) && !mine.contains(name)) repl = inStyleable ? "<attr name=\"" + name + "\"/>" : "";
        else if (def) mine.add(name);
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(repl));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static String replace(Pattern p, String s, Set<String> known, int[] dropped) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      if (known.contains(m.group(1))) m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
      else { m.appendReplacement(sb, ""); dropped[0]++; }
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
