/*
 * Presenter contract for the registration screen, bound to RegisterView through MvpPresenter's
 * type parameter. Besides login, logout and sending a code, it covers phone checks and a
 * twelve-field registration submit. It also has a chain of textbook lookups, each keyed by an id:
 * course, unit by book id, chapter by unit, and lesson by chapter.
 */
package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;

public interface RegisterPresenter extends MvpPresenter<RegisterView> {
    /**
     * 登录
     * @param code 验证码
     */
    void login(String robotId, String code,String account);

    /**
     * 退出登录
     */
    void logout();


    /**
     * 发送验证码
     */
    void sendCode();

    /**
     * 校验手机号
     * @param phone 手机号
     */
    void checkPhone(String phone);

    /**
     * 提交注册信息
     */
    void submitRegistration(String phone, String authCode,
                            String password, String realName, String role, String userName,
                            String workTime, String workName, String province,
                            String city, String district, String detailPlace);

    /**
     * 加载课程数据
     */
    void loadCourse(String abc);

    /**
     * 加载单元数据
     */
    void loadUnit(String tchBookId);

    /**
     * 加载章节数据
     * @param unit
     */
    void loadChapter(String unit);

    /**
     * 加载课时
     * @param chapter
     */
    void loadLesson(String chapter);
}
