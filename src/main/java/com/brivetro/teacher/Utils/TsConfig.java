/*
 * Holds the current data's version and update-time settings plus the selected province, city and
 * zone, as a plain bean of String fields with getter and setter pairs. No method validates, parses
 * or converts a value, so a null or empty string that is set here comes back unchanged.
 */
package com.brivetro.teacher.Utils;

/*
 * @category 当前数据的版本信息
 */
public class TsConfig {
	/**
	 * Version and DataVersion are separate values, each read and written through its own accessor
	 * pair.
	 */
	private String Version;
	private String DataVersion;
	private String dataVersion;
	/**
	 * Every update-time field is stored as a raw string; nothing here parses or orders them, so
	 * comparing two of them needs parsing wherever they are read.
	 */
	private String update_time;
	private String start_update_time;
	private String config_update_time;
	private String class_update_time;
	private String province_id;//表示选中省
	private String city_id;//表示选中市
	private String zone_id;// 表示选中区
	private String resource_update_time;
	private String show_account;
	/**
	 * Kept as a string like the other fields, with no check on its content.
	 */
	private String group;
	private String last_update_time;
	private String important_update_time;
	
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getDataVersion() {
		return DataVersion;
	}
	public void setDataVersion(String DataVersion) {
		this.DataVersion = DataVersion;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getStart_update_time() {
		return start_update_time;
	}
	public void setStart_update_time(String start_update_time) {
		this.start_update_time = start_update_time;
	}
	public String getConfig_update_time() {
		return config_update_time;
	}
	public void setConfig_update_time(String config_update_time) {
		this.config_update_time = config_update_time;
	}
	public String getClass_update_time() {
		return class_update_time;
	}
	public void setClass_update_time(String class_update_time) {
		this.class_update_time = class_update_time;
	}
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getZone_id() {
		return zone_id;
	}
	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}
	public String getResource_update_time() {
		return resource_update_time;
	}
	public void setResource_update_time(String resource_update_time) {
		this.resource_update_time = resource_update_time;
	}
	public String getShow_account() {
		return show_account;
	}
	public void setShow_account(String show_account) {
		this.show_account = show_account;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getLast_update_time() {
		return last_update_time;
	}
	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}
	public String getImportant_update_time() {
		return important_update_time;
	}
	public void setImportant_update_time(String important_update_time) {
		this.important_update_time = important_update_time;
	}
}
