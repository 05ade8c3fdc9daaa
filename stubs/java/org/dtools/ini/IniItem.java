// Small replacement for the Java INI Package's IniItem: one name=value line.
package org.dtools.ini;

public class IniItem {
    private final String name, value;

    IniItem(String name, String value) { this.name = name; this.value = value; }

    public String getName() { return name; }

    public String getValue() { return value; }
}
