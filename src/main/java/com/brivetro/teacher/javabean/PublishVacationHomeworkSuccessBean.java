/*
 * Wraps a timestamp, two server strings and a list of ResultBean entries; each entry holds a
 * TeacherPublishHomework object, an Integer homework_id, a Boolean status and a String id. Nothing
 * here checks homework_id against id or the homework object, and the list is null until set and is
 * returned by reference.
 */
package com.brivetro.teacher.javabean;

import com.brivetro.teacher.widget.TeacherPublishHomework;

import java.util.List;

public class PublishVacationHomeworkSuccessBean {

    private String updateTime;
    private String _ip;
    private String _server;
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public static class ResultBean {
        private TeacherPublishHomework homework;
        /**
         * homework_id is an Integer while id is a String; unboxing a null homework_id into an int
         * throws NullPointerException.
         */
        private Integer homework_id;

        public TeacherPublishHomework getHomework() {
            return homework;
        }

        public Integer getHomework_id() {
            return homework_id;
        }

        public String getId() {
            return id;
        }

        /**
         * status is a boxed Boolean, so if (result.getStatus()) throws NullPointerException when
         * it was never set, while Boolean.TRUE.equals(result.getStatus()) returns false for null.
         */
        public Boolean getStatus() {
            return status;
        }

        public void setHomework(TeacherPublishHomework homework) {
            this.homework = homework;
        }

        public void setHomework_id(Integer homework_id) {
            this.homework_id = homework_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        private Boolean status;
        private String id;

    }
}
