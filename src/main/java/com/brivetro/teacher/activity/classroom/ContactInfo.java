/*
 * Holds one contact's name, email, phone, count and user id as plain strings, each null until its
 * setter runs, with no validation or conversion.
 */
package com.brivetro.teacher.activity.classroom;

public class ContactInfo {
    private String name;

    private String email;
    private String phone;
    public String getEmail() {
        return email;
    }
    public String getName() {
        return name;
    }
    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    /**
     * Kept as a String like the other fields, so nothing here checks that it is numeric.
     */
    private String count;
    private String userId;
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    /** The student's user id. */
    public String getId() {
        return userId;
    }
    /**
     * Writes the value that getId returns; the two names differ but share userId.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
