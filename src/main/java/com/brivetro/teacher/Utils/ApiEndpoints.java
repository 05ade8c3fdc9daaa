/*
 * Builds the full request and page addresses the app calls by appending a fixed path to one of the
 * base address fields inherited from ApiConfig, and holds shared static flags. Every getter
 * concatenates at call time, so an address reflects whatever applyEnvironment or resetToDefault
 * last wrote to its base field. Most getters use teacherToolApiBase; the District and User pages,
 * the teacher verify page, the image upload and the resource list use studentBase, teacherBase,
 * teacherWebBase, httpsTeacherBase or httpsTeacherToolBase instead. The flags are plain public
 * statics with no locking, read and written from elsewhere, and resetFlags clears only six of
 * them.
 */
package com.brivetro.teacher.Utils;

/**
 * 后台接口地址汇总类
 */
public class ApiEndpoints extends ApiConfig {

    /**
     * The thirteen needRefresh flags, down to needRefreshSchoolInfo, start false and nothing in
     * this class sets them; resetFlags leaves every one of them untouched, so once another class
     * sets one it stays set until other code clears it.
     */
    public static boolean needRefreshClassList;

    public static boolean needRefreshHomeworkList;

    public static boolean needRefreshMessageList;

    public static boolean needRefreshStudentList;

    public static boolean needRefreshTaskList;

    public static boolean needRefreshWeikeList;

    public static boolean needRefreshCompositionList;

    public static boolean needRefreshReportList;

    public static boolean needRefreshLiveList;

    public static boolean needRefreshUserInfo;

    public static boolean needRefreshBookInfo;

    public static boolean needRefreshVacationList;

    /**
     * Copied from serverBase once, when the class is initialized. Neither applyEnvironment nor
     * resetToDefault rebuilds it, so a later change to serverBase does not reach this field or
     * anything derived from it.
     */
    public static String staticBaseUrl = serverBase;

    public static boolean needRefreshSchoolInfo;

    /**
     * Also fixed at class initialization as staticBaseUrl + "book/". Assigning staticBaseUrl
     * afterwards does not update this string, because the concatenation already ran.
     */
    public static String bookBaseUrl = staticBaseUrl + "book/";

    public static boolean isDebugSession = false;

    public static boolean autoRefreshEnabled = false;

    public static boolean hasUnreadMessage = false;

    public static boolean isSyncing = false;

    public static boolean needsReload = false;

    public static boolean firstLaunch = false;

    /**
     * Thirteen flags in one declaration with no initializer, so Java starts each at false;
     * resetFlags does not touch any of them.
     */
    public static boolean autoLoginEnabled, offlineModeEnabled, showSplashAd, showHomeBanner, enableAnalytics, showUpdatePrompt,
            allowCellularDownload, showTutorial, enableVoicePrompt, enablePushNotice, showRatingPrompt, allowOfflineEdit, pendingSync;

    /**
     * 重置部分标志位
     */
    public static void resetFlags() {
        // Restores exactly the six flags from isDebugSession to firstLaunch to their initial
        // false; the needRefresh flags and the combined declaration keep whatever values they
        // hold.
        isDebugSession = false;
        autoRefreshEnabled = false;
        hasUnreadMessage = false;
        isSyncing = false;
        needsReload = false;
        firstLaunch = false;
    }

    /**
     * The District pages are built on studentBase, which resetToDefault rebuilds from serverBase.
     * The mode=app query is part of the fixed suffix, so this returns studentBase +
     * "District/city.html?mode=app" with nothing else appended.
     */
    public static String getDistrictCityPageUrl() {
        return studentBase + "District/city.html?mode=app";
    }

    /**
     * Most getters below follow this pattern: teacherToolApiBase, which resetToDefault sets to
     * serverBase + "Teachertool/", plus a server method name, so this returns serverBase +
     * "Teachertool/fillBase". The base is read on each call, so a call made after resetToDefault
     * sees the rebuilt value.
     */
    public static String fillBaseUrl() {
        return teacherToolApiBase + "fillBase";
    }


    /**
     * Same District pattern as the city page; only the page file name differs.
     */
    public static String getDistrictClassesPageUrl() {
        return studentBase + "District/classes.html?mode=app";
    }

    public static String logoutUrl() {
        return teacherToolApiBase + "logout";
    }

    public static String getDistrictProvincePageUrl() {
        return studentBase + "District/province.html?mode=app";
    }

    public static String getDistrictSchoolsPageUrl() {
        return studentBase + "District/schools.html?mode=app";
    }

    public static String getDistrictZonePageUrl() {
        return studentBase + "District/zone.html?mode=app";
    }

    /**
     * The User pages use teacherBase, which only applyEnvironment reassigns, setting it to
     * serverBase; resetToDefault leaves it as it was.
     */
    public static String getSnValidatePageUrl() {
        return teacherBase + "User/snValidate.html?mode=app";
    }

    public static String getRegisterBySnPageUrl() {
        return teacherBase + "User/registerBySn.html?mode=app";
    }

    public static String checkUsernamePageUrl() {
        return teacherBase + "User/checkUsername.html?mode=app";
    }

    /**
     * teacherWebBase is rebuilt by resetToDefault. Unlike the District and User pages, this suffix
     * carries no mode=app query.
     */
    public static String teacherVerifyUploadPageUrl() {
        return teacherWebBase + "TeacherVerify/upload.html";
    }

    /**
     * Appending adds no separator. teacherToolPath already ends in a slash, so each suffix is a
     * bare segment; a suffix starting with a slash would yield a double slash in the address.
     */
    public static String getTestListUrl() {
        return teacherToolApiBase + "getTestList";
    }

    public static String getMicroAnalyzeUrl() {
        return teacherToolApiBase + "getMicroAnalyze";
    }

    public static String getDistrictVersionsUrl() {
        return teacherToolApiBase + "getDistrictVersions";
    }

    public static String getUserAgreementUrl() {
        return teacherToolApiBase + "getUserAgreement";
    }

    /**
     * Uses httpsTeacherBase, rebuilt by resetToDefault, and the path Composition/uploadTestImg
     * rather than the Teachertool/ prefix, so it returns serverBase + "Composition/uploadTestImg"
     * after a reset.
     */
    public static String uploadTestImgUrl() {
        return httpsTeacherBase + "Composition/uploadTestImg";
    }

    public static String unboundUrl() {
        return teacherToolApiBase + "unbound";
    }

    /**
     * auth, authBound and unbound differ only in the last segment; each getter returns only a
     * string, and the caller chooses the HTTP method and body.
     */
    public static String authUrl() {
        return teacherToolApiBase + "auth";
    }

    public static String authBoundUrl() {
        return teacherToolApiBase + "authBound";
    }

    public static String testIsBindWeixinUrl() {
        return teacherToolApiBase + "TestIsBindWeixin";
    }

    public static String changePasswordUrl() {
        return teacherToolApiBase + "changePassword";
    }

    public static String setUserPasswordUrl() {
        return teacherToolApiBase + "setUserPassword";
    }

    public static String getSchoolByIdUrl() {
        return teacherToolApiBase + "getSchoolById";
    }

    /**
     * With the base as resetToDefault builds it, this yields serverBase + "Teachertool/login"; if
     * serverBase lacks a trailing slash, the two parts run together with no separator.
     */
    public static String loginUrl() {
        return teacherToolApiBase + "login";
    }

    public static String getUserHomeworkDetailUrl() {
        return teacherToolApiBase + "getUserHomeworkDetail";
    }

    public static String checkVersionUrl() {
        return teacherToolApiBase + "checkVersion";
    }

    /**
     * 获取验证码地址
     */

    public static String getResetPasswordCodeUrl() {
        // The three code getters that follow share the teacherToolApiBase prefix and differ only
        // in the server method name.
        return teacherToolApiBase + "getResetPasswordCode";
    }

    public static String getDynamicPasswordCodeUrl() {
        return teacherToolApiBase + "getDynamicPasswordCode";
    }

    public static String getRegPhoneCodeUrl() {
        return teacherToolApiBase + "getRegPhoneCode";
    }

    /**
     * 以下为账号相关接口地址
     */

    public static String dynamicLoginUrl() {
        // The account getters all read teacherToolApiBase at call time, so they move together when
        // that base is rebuilt.
        return teacherToolApiBase + "dynamicLogin";
    }

    public static String verifyPhoneRegisterCodeUrl() {
        return teacherToolApiBase + "verifyPhoneRegisterCode";
    }

    public static String phoneRegisterUrl() {
        return teacherToolApiBase + "phoneRegister";
    }

    public static String verifyResetPasswordCodeUrl() {
        return teacherToolApiBase + "verifyResetPasswordCode";
    }

    public static String resetPasswordUrl() {
        return teacherToolApiBase + "resetPassword";
    }

    public static String connectionTestUrl() {
        return teacherToolApiBase + "conncetionTest";
    }

    public static String teacherVerifyCancelUrl() {
        return teacherToolApiBase + "teacherVerifyCancel";
    }

    public static String teacherVerifyInfoUrl() {
        return teacherToolApiBase + "teacherVerifyInfo";
    }

    /**
     * 绑定及班级相关
     */

    public static String getBoundCodeUrl() {
        return teacherToolApiBase + "getBoundCode";
    }

    public static String operateTeacherApplyUrl() {
        return teacherToolApiBase + "operateTeacherApply";
    }

    public static String boundUrl() {
        return teacherToolApiBase + "bound";
    }

    public static String getUnBoundCodeUrl() {
        return teacherToolApiBase + "getUnBoundCode";
    }

    public static String addClassUrl() {
        return teacherToolApiBase + "addClass";
    }

    public static String changeDefaultBookUrl() {
        return teacherToolApiBase + "changeDefaultBook";
    }

    public static String deleteClassUrl() {
        return teacherToolApiBase + "deleteClass";
    }

    /**
     * 班级数据相关接口
     */

    public static String getAllClassesUrl() {
        // getAllClasses and getAllClassesCountLevels share a prefix but are separate paths; the
        // longer one is not built from the shorter.
        return teacherToolApiBase + "getAllClasses";
    }

    public static String getAllClassesCountLevelsUrl() {
        return teacherToolApiBase + "getAllClassesCountLevels";
    }

    public static String getUsersCoursesUrl() {
        return teacherToolApiBase + "getUsersCourses";
    }

    public static String editClassUrl() {
        return teacherToolApiBase + "editClass";
    }

    public static String getClassApplyCodeUrl() {
        return teacherToolApiBase + "getClassApplyCode";
    }

    public static String removeTeacherFromClassUrl() {
        return teacherToolApiBase + "removeTeacherFromClass";
    }

    public static String getUserMobileUrl() {
        return teacherToolApiBase + "getUserMobile";
    }

    public static String refuseClassLeaveApplyUrl() {
        return teacherToolApiBase + "refuseClassLeaveApply";
    }

    /**
     * The message getters build separate paths for listing, type lists, reading and removing;
     * nothing here ties a message id to the address, so ids travel in the request body or query
     * the caller supplies.
     */
    public static String getMessageUrl() {
        return teacherToolApiBase + "getMessage";
    }

    public static String getMessageTypeListUrl() {
        return teacherToolApiBase + "getMessageTypeList";
    }

    public static String agreeClassJoinApplyUrl() {
        return teacherToolApiBase + "agreeClassJoinApply";
    }

    public static String editUserUrl() {
        return teacherToolApiBase + "editUser";
    }

    public static String getClassSubjectTeachersUrl() {
        return teacherToolApiBase + "getClassSubjectTeachers";
    }

    public static String agreeClassLeaveApplyUrl() {
        return teacherToolApiBase + "agreeClassLeaveApply";
    }

    public static String getRefuseMessageUrl() {
        return teacherToolApiBase + "getRefuseMessage";
    }

    public static String refuseClassJoinApplyUrl() {
        return teacherToolApiBase + "refuseClassJoinApply";
    }

    public static String readMessageUrl() {
        return teacherToolApiBase + "readMessage";
    }

    public static String removeMessageUrl() {
        return teacherToolApiBase + "removeMessage";
    }

    /**
     * httpsTeacherToolBase is set only when ApiConfig is initialized. resetToDefault and
     * applyEnvironment do not rebuild it, so this address keeps the serverBase value from load
     * time even after the other bases are rebuilt.
     */
    public static String getResourceListUrl() {
        return httpsTeacherToolBase + "getResourceList";
    }

    /**
     * The homework getters from here on use teacherToolApiBase, not homeworkApiBase, so their
     * paths start with "Teachertool/" rather than "TeacherHomework/".
     */
    public static String getHomeworkModelForAppUrl() {
        return teacherToolApiBase + "getHomeworkModelForApp";
    }

    public static String getSmartHomeworkTestsUrl() {
        return teacherToolApiBase + "getSmartHomeworkTests";
    }

    public static String updatePersonalDataUrl() {
        return teacherToolApiBase + "updatePersonalData";
    }

    public static String updateViewCountUrl() {
        return teacherToolApiBase + "updateViewCount";
    }

    public static String getHomeworkDetailUrl() {
        return teacherToolApiBase + "getHomeworkDetail";
    }

    public static String callSubmitHomeWorkUrl() {
        return teacherToolApiBase + "callSubmitHomeWork";
    }

    public static String deletedHomeworkUrl() {
        return teacherToolApiBase + "deletedHomework";
    }

    public static String changeEndtimeUrl() {
        return teacherToolApiBase + "changeEndtime";
    }

    public static String changeStarttimeUrl() {
        return teacherToolApiBase + "changeStarttime";
    }

    public static String smartHomeworkUrl() {
        return teacherToolApiBase + "smartHomework";
    }

    public static String publishSmartPersonalHomeworkUrl() {
        return teacherToolApiBase + "publishSmartPersonalHomework";
    }

    public static String getSchoolTypesAndVersionsUrl() {
        return teacherToolApiBase + "getSchoolTypesAndVersions";
    }

    public static String markHomeworkUrl() {
        return teacherToolApiBase + "markHomework";
    }

    public static String publishHomeworkUrl() {
        return teacherToolApiBase + "publishHomework";
    }

    public static String publishHomeworkAgainUrl() {
        return teacherToolApiBase + "publishHomeworkAgain";
    }

    public static String settingMultipleHomeworkTimeUrl() {
        return teacherToolApiBase + "settingMultipleHomeworkTime";
    }

    /**
     * Class task and task link getters pair add, update and delete paths; each is a separate
     * server method name under the same prefix.
     */
    public static String updateClassTaskUrl() {
        return teacherToolApiBase + "updateClassTask";
    }

    public static String deleteClassTaskUrl() {
        return teacherToolApiBase + "deleteClassTask";
    }

    public static String addClassTaskUrl() {
        return teacherToolApiBase + "addClassTask";
    }

    public static String addNewClassTaskLinkUrl() {
        return teacherToolApiBase + "addNewClassTaskLink";
    }

    public static String getClassTestLevelsByHidAndCidUrl() {
        return teacherToolApiBase + "getClassTestLevelsByHidAndCid";
    }

    public static String getClassTestLevelsByHidAndCidForHomeworkUrl() {
        return teacherToolApiBase + "getClassTestLevelsByHidAndCidForHomework";
    }

    public static String addSaveCompositionTestUrl() {
        return teacherToolApiBase + "addSaveCompositionTest";
    }

    public static String getLtsPaperUrl() {
        return teacherToolApiBase + "getLtsPaper";
    }

    public static String publishPaperUrl() {
        return teacherToolApiBase + "publishPaper";
    }

    public static String getTeachingIndexVideosUrl() {
        return teacherToolApiBase + "getTeachingIndexVideos";
    }

    public static String getWeikeTestListUrl() {
        return teacherToolApiBase + "getWeikeTestList";
    }

    public static String getWeikeListUrl() {
        return teacherToolApiBase + "getWeikeList";
    }

    public static String getCompositionTestListUrl() {
        return teacherToolApiBase + "getCompositionTestList";
    }

    public static String getAutonomousCompositionUrl() {
        return teacherToolApiBase + "getAutonomousComposition";
    }

    public static String getClassUsersByUidsUrl() {
        return teacherToolApiBase + "getClassUsersByUids";
    }

    public static String getWeikeDetailByWeikeUrl() {
        return teacherToolApiBase + "getWeikeDetailByWeike";
    }

    public static String getWeikeForWeikeWorkUrl() {
        return teacherToolApiBase + "getWeikeForWeikeWork";
    }

    public static String getUserWeikeForWeikeWorkUrl() {
        return teacherToolApiBase + "getUserWeikeForWeikeWork";
    }

    public static String getVacationHomeworksUrl() {
        return teacherToolApiBase + "getVacationHomeworks";
    }

    public static String getCompositionCijuDataUrl() {
        return teacherToolApiBase + "getCompositionCijuData";
    }

    public static String getCompositionStatusUrl() {
        return teacherToolApiBase + "getCompositionStatus";
    }

    public static String getCompositionScoreDataUrl() {
        return teacherToolApiBase + "getCompositionScoreData";
    }

    public static String deleteClassTaskLinkUrl() {
        return teacherToolApiBase + "deleteClassTaskLink";
    }

    public static String getClassReportMonthCountsAndlistsUrl() {
        return teacherToolApiBase + "getClassReportMonthCountsAndlists";
    }

    public static String getStudentReportMonthCountsAndlistsUrl() {
        return teacherToolApiBase + "getStudentReportMonthCountsAndlists";
    }

    public static String getClassCountsAndStudentLevelsUrl() {
        return teacherToolApiBase + "getClassCountsAndStudentLevels";
    }

    /**
     * The returned segment is "generalBasicOCR", with the last three letters in capitals, so it
     * differs in case from the method name.
     */
    public static String generalBasicOcrUrl() {
        return teacherToolApiBase + "generalBasicOCR";
    }

    public static String getTestByKnowledgeUrl() {
        return teacherToolApiBase + "getTestByKnowledge";
    }

    public static String getVacationHomeworkDetailUrl() {
        return teacherToolApiBase + "getVacationHomeworkDetail";
    }

    public static String publishVacationHomeworkUrl() {
        return teacherToolApiBase + "publishVacationHomework";
    }

    /**
     * The method name starts with get, but the segment sent is "publishClassHomework", without
     * that prefix.
     */
    public static String getPublishClassHomeworkUrl() {
        return teacherToolApiBase + "publishClassHomework";
    }

    public static String publishClassWeakHomeworkUrl() {
        return teacherToolApiBase + "publishClassWeakHomework";
    }

    public static String getTestCompositionUrl() {
        return teacherToolApiBase + "getTestComposition";
    }


    public static String publishPersonalWeikeHomeworkUrl() {
        return teacherToolApiBase + "publishPersonalWeikeHomework";
    }

    public static String getStudentWeikeDetailUrl() {
        return teacherToolApiBase + "getStudentWeikeDetail";
    }

    public static String getCompositionScoreDetailUrl() {
        return teacherToolApiBase + "getCompositionScoreDetail";
    }

    public static String getStudentKnowledgeReportDetailUrl() {
        return teacherToolApiBase + "getStudentKnowledgeReportDetail";
    }

    public static String getStudentMainTypeReportDetailUrl() {
        return teacherToolApiBase + "getStudentMainTypeReportDetail";
    }

    public static String getTeachingListUrl() {
        return teacherToolApiBase + "getTeachingList";
    }

    /**
     * The live getters for the file list, info and list share the base and differ only in the
     * segment.
     */
    public static String getLiveFileListUrl() {
        return teacherToolApiBase + "getLiveFileList";
    }

    public static String getLiveInfoUrl() {
        return teacherToolApiBase + "getLiveInfo";
    }

    public static String getLiveListUrl() {
        return teacherToolApiBase + "getLiveList";
    }

    public static String getTeacherKefuQrcodeUrl() {
        return teacherToolApiBase + "getTeacherKefuQrcode";
    }

    public static String getLoveMarkQrcodeUrl() {
        return teacherToolApiBase + "getLoveMarkQrcode";
    }

    public static String getLoveMarkUrlUrl() {
        return teacherToolApiBase + "getLoveMarkUrl";
    }

    public static String checkLoveMarkRoleUrl() {
        return teacherToolApiBase + "checkLoveMarkRole";
    }

    public static String syncHomeworkAreaUrl() {
        return teacherToolApiBase + "syncHomeworkArea";
    }

    public static String syncVersionAliasUrl() {
        return teacherToolApiBase + "syncVersionAlias";
    }

    public static String getWeikeMd5ByIdUrl() {
        return teacherToolApiBase + "getWeikeMd5ById";
    }

    /**
     * The student move and delete paths are plain strings like the rest; which students are
     * affected depends entirely on the request the caller sends to them.
     */
    public static String moveStudentsToUrl() {
        return teacherToolApiBase + "moveStudentsTo";
    }

    public static String deleteStudentsUrl() {
        return teacherToolApiBase + "deleteStudents";
    }

    public static String publishStudentWeakHomeworkUrl() {
        return teacherToolApiBase + "publishStudentWeakHomework";
    }

    public static String getCompositionWordListUrl() {
        return teacherToolApiBase + "getCompositionWordList";
    }

    public static String delCompositionTestUrl() {
        return teacherToolApiBase + "delCompositionTest";
    }

    public static String updateClassTaskLinkUrl() {
        // This is the last getter. Calling any static member, including init, initializes the
        // class first, which is when staticBaseUrl and bookBaseUrl take their values from
        // serverBase.
        return teacherToolApiBase + "updateClassTaskLink";
    }

    // 空实现
    public static void init() {}
}
