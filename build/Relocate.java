/*
 * Unpacks the class files of the jar named by the first argument into the folder named by the
 * second, rewriting the type names inside each class with ASM as it goes. Each name is checked
 * against a prefix table, and the first matching prefix is swapped for its replacement. Directory
 * entries and entries that are not classes are skipped. Each output file sits at the same relative
 * path the entry had in the jar, and any file already there is overwritten.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build tool: unpacks a jar compiled against the old Android support library into a class folder,
 * with its support-library names moved to the androidx ones (usage: Relocate in.jar outDir).
 */
public class Relocate {
  /**
   * A LinkedHashMap keeps the order in which entries were added, and map relies on that order.
   * More specific prefixes, such as the ViewPager and animation ones, must come before the broader
   * "android/support/v4/view/" entry, or the broader one would win.
   */
  static final Map<String, String> PREFIXES = new LinkedHashMap<>();

  static {
    PREFIXES.put("android/support/annotation/", "androidx/annotation/");
    PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
    PREFIXES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
    PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
    PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
    PREFIXES.put("android/support/v4/view/animation/", "androidx/interpolator/view/animation/");
    PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
    PREFIXES.put("android/support/v4/widget/", "androidx/core/widget/");
    PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
  }

  public static void main(String[] args) throws Exception {
    Remapper remapper = new Remapper() {
      @Override
      public String map(String name) {
        // The first prefix that matches wins. For example, "android/support/v4/view/animation/X"
        // hits the animation entry before the view entry, so it becomes
        // "androidx/interpolator/view/animation/X". An entry without a trailing slash also matches
        // nested names, so "...AppBarLayout$Behavior" keeps its "$Behavior" suffix.
        for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
          if (name.startsWith(e.getKey())) {
            return e.getValue() + name.substring(e.getKey().length());
          }
        }
        // Names that match no prefix pass through unchanged.
        return name;
      }
    };
    Path out = Paths.get(args[1]);
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(args[0])))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
          continue;
        }
        // Flags 0 mean the writer copies the class's existing frames and max sizes, with their
        // names remapped. It does not recompute them, so it never has to look up the class
        // hierarchy.
        ClassWriter writer = new ClassWriter(0);
        // On a ZipInputStream, readAllBytes reads only up to the end of the current entry.
        new ClassReader(in.readAllBytes()).accept(new ClassRemapper(writer, remapper), 0);
        Path target = out.resolve(entry.getName());
        Files.createDirectories(target.getParent());
        Files.write(target, writer.toByteArray());
      }
    }
  }
}
