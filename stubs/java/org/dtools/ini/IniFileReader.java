// Small replacement for the Java INI Package's IniFileReader: reads a UTF-8 INI file into an IniFile.
package org.dtools.ini;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IniFileReader {
    private final IniFile ini;
    private final File file;

    public IniFileReader(IniFile ini, File file) {
        this.ini = ini;
        this.file = file;
    }

    /** "[name]" opens a section, "name=value" adds an item to it; blank lines, ";" and "#" comments and lines outside a section are skipped. */
    public void read() throws IOException {
        IniSection section = null;
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new IniSection(line.substring(1, line.length() - 1).trim());
                    ini.addSection(section);
                } else if (section != null && eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    section.addItem(new IniItem(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
                }
            }
        }
    }
}
