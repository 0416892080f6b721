import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step: writes a res/values/public.xml that gives every resource aapt finds the id that
 * the app's R.java holds for it, so that numeric ids in the code keep their values.
 * Usage: java PublicXml.java R.java R.txt public.xml resDir...
 */
public class PublicXml {
    public static void main(String[] args) throws Exception {
        Map<String, String> ids = new HashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            Matcher c = cls.matcher(line), f = field.matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find() && !"styleable".equals(type)) ids.put(type + "/" + f.group(1), f.group(2));
        }
        // R names a style a.b as a_b: the res folders give back the real name.
        Map<String, String> styles = new HashMap<>();
        Pattern style = Pattern.compile("<style\\s+name=\"([^\"]+)\"");
        for (int i = 3; i < args.length; i++) {
            Path values = Paths.get(args[i], "values");
            if (!Files.isDirectory(values)) continue;
            try (DirectoryStream<Path> files = Files.newDirectoryStream(values, "*.xml")) {
                for (Path p : files) {
                    Matcher m = style.matcher(Files.readString(p));
                    while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
                }
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] p = line.split(" ");
            if (p.length < 4 || !"int".equals(p[0]) || "styleable".equals(p[1])) continue;
            String id = ids.get(p[1] + "/" + p[2]);
            if (id == null) continue;
            String name = "style".equals(p[1]) ? styles.getOrDefault(p[2], p[2]) : p[2];
            out.append("    <public type=\"").append(p[1]).append("\" name=\"").append(name)
               .append("\" id=\"").append(id).append("\"/>\n");
            if ("id".equals(p[1])) out.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        Files.createDirectories(Paths.get(args[2]).getParent());
        Files.writeString(Paths.get(args[2]), out.append("</resources>\n").toString());
    }
}
