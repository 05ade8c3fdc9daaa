/*
 * Holds an ip, a server and a list of LinkBean records, each with orders, id, task_id,
 * parent_task_id and status; every member is a plain getter and setter pair with no checks.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class NewTaskForLinkBean {
    /**
     * This field is package-private and has no initializer here, so getLink_data returns null
     * until setLink_data is called.
     */
    List<LinkBean> link_data;
    private String _ip;
    private String _server;
    public void set_ip(String _ip) {
        this._ip = _ip;
    }
    public String get_ip() {
        return _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }
    public String get_server() {
        return _server;
    }

    public List<LinkBean> getLink_data() {
        return link_data;
    }

    public void setLink_data(List<LinkBean> link_data) {
        this.link_data = link_data;
    }

    /**
     * A non-static inner class, so each LinkBean needs an enclosing NewTaskForLinkBean instance to
     * be created.
     */
    public class LinkBean{
        private String orders;
        private int id;
        private  String task_id;
        private String parent_task_id;
        private String status;
        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getParent_task_id() {
            return parent_task_id;
        }

        public void setParent_task_id(String parent_task_id) {
            this.parent_task_id = parent_task_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
