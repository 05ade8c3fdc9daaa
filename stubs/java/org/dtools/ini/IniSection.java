// Small replacement for the Java INI Package's IniSection: one [section] and its items, names matched ignoring case.
package org.dtools.ini;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class IniSection {
    private final String name;
    private final Map<String, IniItem> items = new LinkedHashMap<>();

    IniSection(String name) { this.name = name; }

    public IniItem getItem(String name) { return items.get(name.toLowerCase(Locale.ROOT)); }

    void addItem(IniItem item) { items.put(item.getName().toLowerCase(Locale.ROOT), item); }
}
