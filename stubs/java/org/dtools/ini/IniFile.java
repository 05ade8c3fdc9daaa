// Small replacement for the Java INI Package's IniFile: the sections of an INI document in file order.
package org.dtools.ini;

import java.util.ArrayList;
import java.util.List;

public abstract class IniFile {
    private final List<IniSection> sections = new ArrayList<>();

    public int getNumberOfSections() { return sections.size(); }

    public IniSection getSection(int index) { return sections.get(index); }

    void addSection(IniSection section) { sections.add(section); }
}
