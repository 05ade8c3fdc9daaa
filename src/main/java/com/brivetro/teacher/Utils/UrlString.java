/*
 * Holds the endpoint URLs the teacher app calls as static strings built from two bases.
 * Teacher-tool calls append an action name to ApiConfig.teacherToolApiBase. User-registration and
 * district lookups append a page path ending in mode=app to ApiConfig.serverBase. Callers read the
 * constants directly; nothing here is computed at request time.
 */
package com.brivetro.teacher.Utils;


public class UrlString {
    /**
     * Must stay above the fields that use it, because Java initializes static fields in textual
     * order and rejects a forward reference by simple name.
     */
    private static final String BASE_URL = ApiConfig.teacherToolApiBase;
    public static final String TEST_URL = BASE_URL + "conncetionTest";
    public static final String LOGIN = BASE_URL + "login";
    public static final String CHANGE_PASSWORD = BASE_URL + "changePassword";
    public static final String UPDATA_PERSONAL_DATA_URL = BASE_URL+"updatePersonalData";

    /**
     * These three use the server base with .html pages and a mode=app query, rather than
     * teacher-tool action names.
     */
    public static final String GET_USERNAME = ApiConfig.serverBase + "User/checkUsername.html?mode=app";
    public static final String GET_SN = ApiConfig.serverBase + "User/snValidate.html?mode=app";
    public static final String GET_REGISTER = ApiConfig.serverBase + "User/registerBySn.html?mode=app";

    public static final String EDIT_CLASS_URL = BASE_URL + "editClass";
    public static final String ADD_CLASS_URL = BASE_URL + "addClass";
    public static final String DELETE_CLASS_URL = BASE_URL + "deleteClass";
    public static final String CLASS_HOMEWORK_URL = BASE_URL + "publishSmartClassHomework";
    public static final String SMART_HOMEWORK_URL = BASE_URL + "publishSmartPersonalHomework";
    public static final String PUBLISH_HOMEWORK_URL = BASE_URL + "publishHomework";
    public static final String CANCE_HOMEWORK_URL = BASE_URL + "cancelHomework";
    public static final String DELETE_STUDENTS_URL = BASE_URL + "deleteStudents";
    public static final String MOVE_CLASS_URL = BASE_URL + "moveStudentsTo";
    public static final String ADD_CLASS_TASK_URL = BASE_URL + "addClassTask";
    public static final String UPDATE_CLASS_TASK = BASE_URL + "updateClassTask";
    public static final String DELETE_CLASS_TASK_URL = BASE_URL + "deleteClassTask";
    public static final String UPDATE_CLASS_TASK_LINK = BASE_URL + "updateClassTaskLink";
    public static final String DELETE_CLASS_TASK_LINK_URL = BASE_URL + "deleteClassTaskLink";
    public static final String REFUSE_CLASS_LEAVE_URL = BASE_URL + "refuseClassLeaveApply";
    public static final String AGREE_CLASS_LEAVE_URL = BASE_URL + "agreeClassLeaveApply";
    public static final String AGREE_CLASS_JOIN_URL = BASE_URL + "agreeClassJoinApply";
    public static final String REFUSE_CLASS_JOIN_URL = BASE_URL + "refuseClassJoinApply";
    public static final String GET_RESOURCE_LIST_URL = BASE_URL + "getResourceList";
    public static final String GET_SCHOOL_BY_ID = BASE_URL + "getSchoolById";
    public static final String CHECK_VERSION = BASE_URL + "checkVersion";
    public static final String EDIT_USER_URL = BASE_URL + "editUser";

    /**
     * Same value as GET_RESOURCE_LIST_URL, since both append getResourceList to BASE_URL.
     */
    public static final String GET_RESOURCE_LIST = BASE_URL + "getResourceList";
    public static final String PUBLISH_PAPER_URL = BASE_URL + "publishPaper";

    /**
     * Province, city, zone, school and class lists come from the District pages of the server
     * base, each with mode=app.
     */
    public static final String  GET_PROVINCE = ApiConfig.serverBase + "District/province.html?mode=app";
    public static final String  GET_CITY = ApiConfig.serverBase + "District/city.html?mode=app";
    public static final String  GET_ZONE = ApiConfig.serverBase + "District/zone.html?mode=app";
    public static final String  GET_SCHOOL = ApiConfig.serverBase + "District/schools.html?mode=app";
    public static final String  GET_CLASS = ApiConfig.serverBase + "District/classes.html?mode=app";




}
