// Small replacement for the Java INI Package's BasicIniFile: the plain in-memory IniFile.
package org.dtools.ini;

public class BasicIniFile extends IniFile {
}
