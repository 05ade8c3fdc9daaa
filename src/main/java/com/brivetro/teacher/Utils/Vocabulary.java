/*
 * Mutable holder for a word id and its display properties; the setter keeps the caller's list
 * itself, so later changes to that list show through the getter.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class Vocabulary {
	private String Word_id;
	private List<String> Show_Properties;
	
	public String getWord_id() {
		return Word_id;
	}

    public List<String> getShow_Properties() {
		return Show_Properties;
	}

    public void setWord_id(String wordid) {
		Word_id = wordid;
	}

    public void setShow_properties(List<String> Propertieslist) {
		Show_Properties = Propertieslist;
	}
}
