/*
 * Immutable pair of an int code and an optional payload; the one-argument constructor leaves data
 * null.
 */
package com.brivetro.teacher.Utils;

//结果容器
public class ResultHolder<T>{
    private int code;
    private T data;

    public int getCode() {
        return code;
    }



    public T getData() {
        return data;
    }

    public ResultHolder(int code, T data) {
        this.code = code;
        this.data = data;
    }


    public ResultHolder(int code) {
        this.code = code;
    }
}
