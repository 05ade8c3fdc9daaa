/*
 * Plain data holder for an update response: timestamps, three change sets, server details and
 * release details such as version, URL, notes and force-update flags. It only stores values: every
 * field is null until its setter runs, and no getter validates, parses or supplies defaults, so
 * counts and flags arrive as strings.
 */
package com.brivetro.teacher.widget;

import java.util.List;
import java.util.Map;

public class UpdateDataBean {
    /**
     * Times are strings in whatever form the source supplied; nothing here parses or compares
     * them.
     */
    private String startUpdateTime;
    private String updateEnded;
    private String importantUpdateTime;

    /**
     * Each change set maps a string key to a list of records, each record a string-keyed map of
     * arbitrary values; the getter returns the stored map itself, so changes made through it
     * affect this bean.
     */
    private Map<String,List<Map<String,Object>>> update;
    private Map<String,List<Map<String,Object>>> insert;
    private Map<String,List<Map<String,Object>>> delete;
    private String classUpdateTime;

    private  String oss_name;
    private String _ip;
    private String _server;
    /**
     * Kept as a string, so it has to be parsed before any numeric comparison.
     */
    private String release_count;
    private String lastUpdateTime;
    private String configUpdateTime;
    private String status;
    private String release_time;
    private String release_note;
    /**
     * ForceUpdate and force_update are separate fields with their own accessors; setting one
     * leaves the other untouched, so a reader has to check whichever one was filled.
     */
    private String ForceUpdate;
    private String force_update;
    private String level;
    private String url;
    private String version;

    public String getClassUpdateTime() {
        return classUpdateTime;
    }

    public String getConfigUpdateTime() {
        return configUpdateTime;
    }

    public Map<String, List<Map<String, Object>>> getDelete() {
        return delete;
    }

    public String getForceUpdate() {
        return ForceUpdate;
    }

    public String getForce_update() {
        return force_update;
    }

    public String getImportantUpdateTime() {
        return importantUpdateTime;
    }

    public Map<String, List<Map<String, Object>>> getInsert() {
        return insert;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLevel() {
        return level;
    }

    public String getOss_name() {
        return oss_name;
    }

    public String getRelease_count() {
        return release_count;
    }

    public String getRelease_note() {
        return release_note;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getStartUpdateTime() {
        return startUpdateTime;
    }

    public String getStatus() {
        return status;
    }

    public Map<String, List<Map<String, Object>>> getUpdate() {
        return update;
    }

    public String getUpdateEnded() {
        return updateEnded;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setClassUpdateTime(String classUpdateTime) {
        this.classUpdateTime = classUpdateTime;
    }

    public void setConfigUpdateTime(String configUpdateTime) {
        this.configUpdateTime = configUpdateTime;
    }

    public void setDelete(Map<String, List<Map<String, Object>>> delete) {
        this.delete = delete;
    }

    /**
     * Assigns without this because the field name starts with a capital letter and does not clash
     * with the parameter.
     */
    public void setForceUpdate(String forceUpdate) {
        ForceUpdate = forceUpdate;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public void setImportantUpdateTime(String importantUpdateTime) {
        this.importantUpdateTime = importantUpdateTime;
    }

    public void setInsert(Map<String, List<Map<String, Object>>> insert) {
        this.insert = insert;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOss_name(String oss_name) {
        this.oss_name = oss_name;
    }

    public void setRelease_count(String release_count) {
        this.release_count = release_count;
    }

    public void setRelease_note(String release_note) {
        this.release_note = release_note;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setStartUpdateTime(String startUpdateTime) {
        this.startUpdateTime = startUpdateTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdate(Map<String, List<Map<String, Object>>> update) {
        this.update = update;
    }

    public void setUpdateEnded(String updateEnded) {
        this.updateEnded = updateEnded;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }
}
