/*
 * Plain holder for one student's row of overview values, each a String, plus the user's name and
 * id. It uses no serialization annotations, and toString prints every field.
 */
package com.brivetro.teacher.javabean;

public class StudentsOverviewInfo{


	/**
	 * RHDH and BSKC keep their uppercase spelling in the accessors too, as getRHDH and setBSKC.
	 */
	private String RHDH, BSKC, listening, spoken, reading, vocabulary, comprehensive, grammar;
	/**
	 * Package-private, so classes in this package can read or assign these fields directly,
	 * bypassing the setters.
	 */
	String userName, userId;

	public StudentsOverviewInfo() {
	}

	/**
	 * Sets only userId; every other field stays null until its setter runs.
	 */
	public StudentsOverviewInfo(String userId) {
		this.userId = userId;
	}

	public String getBSKC() {
		return BSKC;
	}
	public String getComprehensive() {
		return comprehensive;
	}

	public String getGrammar() {
		return grammar;
	}

	public String getListening() {
		return listening;
	}

	public String getRHDH() {
		return RHDH;
	}

	public String getReading() {
		return reading;
	}

	public String getSpoken() {
		return spoken;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getVocabulary() {
		return vocabulary;
	}

	public void setBSKC(String BSKC) {
		this.BSKC = BSKC;
	}



	public void setComprehensive(String comprehensive) {
		this.comprehensive = comprehensive;
	}

	public void setGrammar(String grammar) {
		this.grammar = grammar;
	}


	public void setListening(String listening) {
		this.listening = listening;
	}

	public void setRHDH(String RHDH) {
		this.RHDH = RHDH;
	}

	public void setReading(String reading) {
		this.reading = reading;
	}

	public void setSpoken(String spoken) {
		this.spoken = spoken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVocabulary(String vocabulary) {
		this.vocabulary = vocabulary;
	}

	@Override
	public String toString() {
		// Prints userName and userId first, then the values in a fixed order. A null field shows
		// as 'null' inside quotes, which looks the same as the string "null".
		return "StudentsOverviewInfo{" +
				"userName='" + userName + '\'' +
				", userId='" + userId + '\'' +
				", RHDH='" + RHDH + '\'' +
				", BSKC='" + BSKC + '\'' +
				", listening='" + listening + '\'' +
				", spoken='" + spoken + '\'' +
				", reading='" + reading + '\'' +
				", vocabulary='" + vocabulary + '\'' +
				", comprehensive='" + comprehensive + '\'' +
				", grammar='" + grammar + '\'' +
				'}';
	}
}
